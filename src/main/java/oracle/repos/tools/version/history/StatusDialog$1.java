package oracle.repos.tools.version.history;

import oracle.repos.tools.version.diffmerge.SwingWorker;

/**
 * Shows the dialog inside construct(). All exceptions and errors from show() are swallowed, and
 * finished() does nothing.
 */
class StatusDialog$1 extends SwingWorker
{
    private final StatusDialog statusDialog;

    StatusDialog$1(StatusDialog statusDialog)
    {
        this.statusDialog = statusDialog;
    }

    public Object construct() {
        try {
            this.statusDialog.show();
        }
        catch (Exception ex)
        {
        }
        catch (Error er) {
        }
        return null;
    }

    public void finished()
    {
    }
}
