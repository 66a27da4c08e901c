package oracle.repos.tools.version.diffmerge;

import java.awt.Component;

import javax.swing.SwingUtilities;

/**
 * Runs a task off the event-dispatching thread: start() runs construct() on a new thread and
 * returns at once; when construct() returns, finished() runs on the event-dispatching thread.
 * The components given to the constructor are disabled while the task runs and enabled again
 * after finished().
 * Subclasses are often anonymous classes that call members of their enclosing class without
 * qualification (show(), f, fm, ...), so this class declares no such names.
 */
public abstract class SwingWorker
{
    private Object[] m_components;
    private Exception m_exception = null;
    private Error m_error = null;

    public SwingWorker()
    {
        this(null);
    }

    public SwingWorker(Object[] componentsToDisable)
    {
        m_components = componentsToDisable;
    }

    /**
     * The task; runs on the worker thread.
     */
    protected abstract Object construct();

    /**
     * Runs on the event-dispatching thread after construct().
     */
    public void finished()
    {
    }

    public void start()
    {
        enableComponents(false);
        Thread worker = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    construct();
                }
                finally
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            try
                            {
                                finished();
                            }
                            finally
                            {
                                enableComponents(true);
                            }
                        }
                    });
                }
            }
        });
        worker.start();
    }

    private void enableComponents(boolean bEnable)
    {
        if (m_components == null)
            return;
        for (int i = 0; i < m_components.length; i++)
            if (m_components[i] instanceof Component)
                ((Component) m_components[i]).setEnabled(bEnable);
    }

    public void setException(Exception e)
    {
        m_exception = e;
    }

    public Exception getException()
    {
        return m_exception;
    }

    public void setError(Error e)
    {
        m_error = e;
    }

    public Error getError()
    {
        return m_error;
    }
}
