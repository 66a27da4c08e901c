package oracle.repos.tools.version.diffmerge;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.version.EmbeddedDiff;
import oracle.repos.tools.version.diffmerge.uiComponents.CDiffView;

/**
 * Window of a comparison: two versions of one object, versions of two objects, two workareas,
 * forms modules in their scopes, or a delta computed by the caller. The left side is the base
 * (the second version or object given to Compare), the right side the other one.
 * The constructor does not realise the frame, so that a host can still embed it.
 */
public class CDiffFrame extends JFrame
{
    private CDiffView m_view = new CDiffView();
    private String m_strLeft = null;
    private String m_strRight = null;

    public CDiffFrame(String title)
    {
        super(title);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        getContentPane().add(m_view);
        JMenuBar menuBar = new JMenuBar();
        JMenu help = new JMenu("Help");
        JMenuItem contents = new JMenuItem("Help Contents");
        contents.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                new EmbeddedDiff().onHelpContents();
            }
        });
        help.add(contents);
        menuBar.add(help);
        setJMenuBar(menuBar);
        setSize(600, 500);
    }

    /**
     * The titles of the left and the right side.
     */
    public void setTitle(String left, String right)
    {
        m_strLeft = left;
        m_strRight = right;
        setTitle("Compare " + left + " with " + right);
        m_view.setTitles(left, right);
    }

    /**
     * Two workareas: the objects they hold, with their versions, or, when EmbeddedDiff asks for the
     * specification ("Spec"), with their types.
     */
    public void Compare(CDeltaReg reg, GID oidA, GID oidB) throws Exception
    {
        IDeltaTable left = reg.retrieveWorkarea(oidB, EmbeddedDiff.workareaSpecDiff);
        IDeltaTable right = reg.retrieveWorkarea(oidA, EmbeddedDiff.workareaSpecDiff);
        Compare(left, reg.getManager(null).getDeltaInfo(left, right, false));
    }

    public void Compare(CDeltaReg reg, GID oidA, GID ividA, GID oidB, GID ividB) throws Exception
    {
        IDeltaTable left = CMergeFrame.manager(reg, oidB, ividB).retrieveReposObject(oidB, ividB, null);
        IDeltaTable right = CMergeFrame.manager(reg, oidA, ividA).retrieveReposObject(oidA, ividA, null);
        Compare(left, CMergeFrame.manager(reg, oidB, ividB).getDeltaInfo(left, right, false));
    }

    /**
     * Forms modules: each side is read in its own scope and named by its path.
     */
    public void Compare(CDeltaReg reg, GID oidA, GID ividA, GID scopeIvidA, int scopeTypeA,
                        String pathA, GID oidB, GID ividB, GID scopeIvidB, int scopeTypeB,
                        String pathB) throws Exception
    {
        IDeltaMgr dm = CMergeFrame.manager(reg, oidB, ividB);
        IDeltaTable left = dm.retrieveReposObject(oidB, ividB, pathB, scopeTypeB, scopeIvidB, null);
        IDeltaTable right = dm.retrieveReposObject(oidA, ividA, pathA, scopeTypeA, scopeIvidA, null);
        Compare(left, dm.getDeltaInfo(left, right, false));
    }

    /**
     * Shows a delta against base; sides that have no title yet are named after the tables.
     */
    public void Compare(IDeltaTable base, IDeltaTable diff)
    {
        if (m_strLeft == null)
            setTitle(base.getType() + " " + base.getName(), diff.getType() + " " + diff.getName());
        final CDeltaList delta = (CDeltaList) diff;
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                m_view.setDelta(delta);
            }
        });
    }

    /**
     * Shows the frame and compares two versions of one object, the base ividB on the left.
     */
    public void compare(RepositoryConnection con, GID irid, GID ividA, GID ividB) throws Exception
    {
        appear();
        CDeltaReg.init(con);
        Compare(CDeltaReg.getRegistry(), irid, ividA, irid, ividB);
    }

    /**
     * Shows the frame and compares two forms modules of one object, the target on the left.
     */
    public void compare(RepositoryConnection con, GID irid, GID srcIvid, GID srcScopeId,
                        int srcScope, String srcPath, GID tgtIvid, GID tgtScopeId, int tgtScope,
                        String tgtPath) throws Exception
    {
        appear();
        CDeltaReg.init(con);
        Compare(CDeltaReg.getRegistry(), irid, srcIvid, srcScopeId, srcScope, srcPath,
                irid, tgtIvid, tgtScopeId, tgtScope, tgtPath);
    }

    private void appear()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                setVisible(true);
            }
        });
    }
}
