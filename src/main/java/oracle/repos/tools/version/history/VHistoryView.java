/*
 * Shows the version graph of one repository object in a Swing panel and runs version operations on
 * it; with no object it shows a fixed set of sample nodes in view-only mode. The static factories
 * and constructors only bind a ReadObject r to a connection; init() must then run, with the panel
 * already inside its frame, to build the graph, toolbar, status panel, menu bar, help, key
 * handling and reusable dialogs. Compare, merge, check-out, check-in and undo actions go through
 * r, with the wait cursor and status panel messages around them. In dispatch-server mode,
 * check-out, check-in and undo run instead on a VersionDispatchThread, which hands its result back
 * to the event thread. Nested listeners hide dialogs, dispose them when the window closes and end
 * the process in hard-exit mode, and VHVFrame lets showVHistoryView block until its frame is
 * closed.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.util.Date;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.rs.rsj.CRSjPropList;
import oracle.repos.services.GID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.naming.NamingService;
import oracle.repos.tools.cwe.dialogs.CWAbout;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.bcast.bcclient.CWBroadcastLog;
import oracle.repos.tools.cws.bcast.bcclient.CWIBroadcastSvcUser;
import oracle.repos.tools.cws.dialogs.CWCheckinDialog;
import oracle.repos.tools.cws.dialogs.CWCheckoutDialog;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.dialogs.CWNoteHolder;
import oracle.repos.tools.cws.dialogs.CWUndoCheckoutDialog;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.CWSwingHelpUtil;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;
import oracle.repos.tools.cws.helpers.CWPlatform;
import oracle.repos.tools.cws.icon.CWIcon;
import oracle.repos.tools.cws.icon.CWIconSpec;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.Leaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;
import oracle.repos.tools.cws.ui.CWUi;

/**   
 * Version History Viewer is a Swing panel that
 * displays a typeless representation of a REPOSITORY version history.
 *
 */
public class VHistoryView extends JPanel implements CWIBroadcastSvcUser, CWSwingResourcePicker.ResourceBase
{
    /**
     * Graph component created in init(); nearly every instance method uses it, so they all need
     * init() to have run first.
     */
    VGraph vg;
    JScrollPane sp;
    /**
     * Reader for the repository object; null only after the no-argument constructor, and every
     * null check below picks sample behaviour in that case.
     */
    ReadObject r;
    ButtonBar bb;
    StatusPanel status_panel;
    String typeName = null;
    String objectName = null;
    /**
     * Version to mark as "we are here"; set only by the constructor that takes an ivid, so it is
     * non-null only when r is too.
     */
    GID current_ivid = null;
    /**
     * Assigned in init(); wait_curs swaps it in on the graph and the button bar.
     */
    Cursor wait_cursor;
    /**
     * Cursor to restore in norm_curs; null whenever the view is not in its wait state.
     */
    Cursor old_cursor = null;
    /**
     * When true, check-out, check-in and undo run on VersionDispatchThread, changeSelection
     * forwards to r, merges first consult a settings flag, and init checks the workarea.
     */
    boolean isDispatchServer = false;
    /**
     * Also passed to vg and bb in init(), so it has to be set before init() runs.
     */
    boolean m_bViewOnly = false;         // is true in view-only mode
    /**
     * Read only in init(), so setMenuRequired must come before it.
     */
    boolean isMenuRequired = false;
    boolean helpEnabled = true;
    /**
     * Static, so it holds for every view in the process; when true, WL and Ctrl+Q call System.exit
     * instead of only closing.
     */
    static boolean isHardExit = false;

    /**
     * Last scrollbar value and last change, used by ScrollAdjustmentListener to spot a sudden
     * change in scroll speed.
     */
    int oldadjustval = 0;
    int oldadjustdiff = 0;

    // Dialogs, created once and reused.
    ConfigsDialog confsDialog = null;
    /**
     * Created in init() when a parent frame is found; otherwise the methods that show them create
     * them on first use.
     */
    WorkareaDialog workareaDialog = null;
    StatusDialog propsDialog = null;
    COStatusDialog coPropsDialog = null;

    // turnkey menu enhancements
    VHVMenuBar vMenu = null;

    /**
     * Fetched lazily from CWPlatform by the help file name, then shared by the dialogs and by the
     * check-in, check-out and undo dialogs.
     */
    CWIHelpDriver vhvHelpDriver = null;

    /**
     * Created in init() only when menus are required.
     */
    StatusMouseListener statusMouseListener = null;

    /**
     * Created at the start of init() and started at its end.
     */
    CWSwingResourcePicker m_rp = null;

    // reference to parent frame
    JFrame m_parentFrame = null;

    // hands the frame's Ctrl shortcuts to this view until it leaves the frame (removeNotify)
    private KeyEventPostProcessor m_keyProcessor = null;

    // static constants for design of dialog boxes...
    public static final int CONFIG_DIALOG_WIDTH = 400;
    /**
     * Width and height pairs passed to positionDialog, which sizes and centres each dialog over
     * the frame.
     */
    public static final int CONFIG_DIALOG_HEIGHT = 300;
    public static final int CONTEXT_DIALOG_WIDTH = 250;
    public static final int CONTEXT_DIALOG_HEIGHT = 300;
    public static final int PROPERTY_DIALOG_WIDTH = 450;
    public static final int PROPERTY_DIALOG_HEIGHT = 200;
    public static final int CICO_DIALOG_WIDTH = 250;
    public static final int CICO_DIALOG_HEIGHT = 250;

    // VHV set constants
    public static final int VHV_SET_DISPATCH  = 0x0001;   // set VHV for dispatch server
    /**
     * Each flag is a separate bit, so flags combine with OR; for example VHV_SET_MENUS | VHV_START
     * is 0x000C.
     */
    public static final int VHV_SET_VIEWONLY_MODE = 0x0002;   // use VHV in view-only mode
    public static final int VHV_SET_MENUS     = 0x0004;   // force addition of menu bars
    public static final int VHV_START         = 0x0008;   // call VHV.init() method
    public static final int VHV_HARDEXIT      = 0x0010;   // set clean-up for hard exit

    // Broadcast service
    public static final String BROADCAST_NAME = "VHV";
    /**
     * Static switch read by the factory methods; when true, a view built for an object is
     * registered for broadcast messages.
     */
    public static boolean s_bRunBroadcast = true;
    
    /** 
     * Displays the Version History Viewer using an outboard connection.  
     * If no frame is provided, one is created and this call blocks until it is closed.
     * If no object is provided, a set of sample icons is displayed.
     *<pre><code>
     * Example: 
     *   VHistoryView.showVHistoryView(frame, oid, ivid, connection);
     *</code></pre>
     * @param     frame     The JFrame to show the viewer in, or null.
     * @param     oid       The GID of the object for which to display the variants.
     * @param     ivid      The IVID of the version to assume is checked out.
     *                      The default is NULL.
     * @param     i_repCon  A connection object, oracle.repos.services.connection.RepositoryConnection, 
     *                      to a repository.
     */
    public static JFrame showVHistoryView (JFrame frame, GID oid, GID ivid, RepositoryConnection i_repCon)
    {
        // Get the time formats
        if (i_repCon != null)
        {
            // The connection's date and time formats become the defaults before any version dates
            // are read.
            OracleDateConvert.setDefaultOracleDateFormat(i_repCon.getConnection());
            OracleDateConvert.setDefaultOracleTimeFormat(i_repCon.getConnection());
        }

        // Stays null when the caller supplies a frame, and that is what decides whether this call
        // blocks at the end.
        VHVFrame vhvFrame = null;
        // With no frame, a VHVFrame is made whose WL listener disposes the view's dialogs on close
        // and exits in hard-exit mode.
        if (frame == null)
        {
            vhvFrame = new VHVFrame("Version History Viewer");
            vhvFrame.addWindowListener(new WL());   // window close disposes it, or exits
            frame = vhvFrame;
            frame.setSize(650, 600);
            frame.setLocation(25, 25);
        }
        else if (frame instanceof JFrame) 
        {
            // A supplied frame is resized to the same 650 by 600 but keeps its own location.
            frame.setSize(650, 600);
        }            

        VHistoryView vhv;
        // An object id selects a repository-backed view, and only that branch sets up the
        // broadcast link; without one, the sample view is forced to view-only.
        if (oid != null) 
        {
            if (ivid != null)
            {
                vhv = new VHistoryView(oid, ivid, i_repCon);
            }
            else
            {
                vhv = new VHistoryView(oid, i_repCon);
            }
            
            if (s_bRunBroadcast)
            {
                vhv.r.setUpBroadcast(vhv);
            }
        }
        else 
        {
            vhv = new VHistoryView();
            vhv.setViewOnly();                       // set the VHV to view-only mode
        }

        // The menu flag and the add to the content pane must both come before init(), because
        // init() reads the flag and walks up the parent chain to find this frame.
        vhv.setMenuRequired(true);                  // make sure menu bar gets added        
        frame.getContentPane().add(vhv, "Center");
        vhv.init();                                 // complete all initialization
        // Component.setVisible reaches VHVFrame.show, which sets the exit lock that the wait below
        // depends on.
        frame.setVisible(true);  

        // Only the frame built here blocks the caller, until its window is closing or closed; a
        // caller's own frame returns at once.
        if (vhvFrame != null)   
            vhvFrame.waitToExit();   // block until the frame is closed

        return frame;
    }
    /**
     * Displays the Version History Viewer in a new frame using an outboard connection.
     * This function displays a set of sample icons if no object is provided.  
     *<pre><code> 
     * Example:
     *    VHistoryView.showVHistoryView(oid, ivid, connection);
     *</code></pre>
     * @param      oid      The GID of the object for which to display the variants.
     * @param      ivid     The IVID of the version to assume is checked out.
     * @param      i_repCon  A connection object, oracle.repos.services.connection.RepositoryConnection, 
     *                      to a repository.
     */
    public static void showVHistoryView (GID oid, GID ivid, RepositoryConnection i_repCon)
    {
        showVHistoryView (null, oid, ivid, i_repCon);
    }
    /**  
     * Displays a set of sample icons using the static, embedded data.  
     *<pre><code>
     * Example:
     *    VHistoryView.showVHistoryView();
     *</code></pre>
     */
    public static void showVHistoryView ()
    {
        showVHistoryView(null, null, null, null);
    }
    /**
     * Creates the Version History Viewer using an outboard connection but does not show it.
     * @param      oid     The GID of the object for which to display the variants.
     * @param      ivid    The IVID of the version to assume is checked out.
     *                     The default is NULL.
     * @param      i_repCon  A connection object, oracle.repos.services.connection.RepositoryConnection,
     *                     to a repository.
     * @param      flags   The bitfield that has the following flag values set:<br>
     *                      VHV_START, VHV_SET_MENUS, VHV_SET_VIEWONLY_MODE, VHV_SET_DISPATCH, VHV_HARDEXIT.
     */
    public static VHistoryView createVHistoryView (GID oid, GID ivid,
                                                   RepositoryConnection i_repCon,
                                                   int flags)
    {
        // Unlike showVHistoryView, this leaves the panel unparented; the caller has to add it to a
        // frame before init() for menus, keys and dialogs to be set up.
        VHistoryView vhv;

        if (oid != null)
        {
            if (ivid != null)
            {
                vhv = new VHistoryView(oid, ivid, i_repCon);
            }
            else
            {
                vhv = new VHistoryView(oid, i_repCon);
            }
        }
        else
        {
            vhv = new VHistoryView();
            vhv.setViewOnly();                       // set the VHV to view-only mode
        }

        // Flags are tested in this order, so VHV_START runs init() only after the mode and menu
        // flags are applied; for example 0x000D sets dispatch, sets menus, then calls init().
        // Flags of zero turn menus off and leave init() to the caller.
        if (flags != 0)
        {
            // set VHV for dispatch server use
           if ((flags & VHV_SET_DISPATCH) != 0)
                vhv.setDispatchServer();
           if ((flags & VHV_SET_VIEWONLY_MODE) != 0)
                vhv.setViewOnly();
           if ((flags & VHV_SET_MENUS) != 0)
                vhv.setMenuRequired(true);          // make sure menu bar gets added
           // The hard-exit flag is static and never cleared here, so once one view asks for it,
           // every later close exits the process.
           if ((flags & VHV_HARDEXIT) != 0)
                isHardExit = true;                  // set for a hard close
           if ((flags & VHV_START) != 0)
                vhv.init();                         // complete all initialization
        }
        else
        {
            vhv.setMenuRequired(false);
        }

        // Broadcast setup needs r, so the sample view (r null) is never registered.
        if( s_bRunBroadcast && vhv.r != null )
        {
            vhv.r.setUpBroadcast( vhv );
        }

        return vhv;           // be sure to call vhv.init()
    }
    /**
     * Creates the Version History Viewer using an outboard connection but does not show it.
     * @param      oid      The GID of the object for which to display the variants.
     * @param      ivid     The IVID of the version to assume is checked out.
     *                      The default is NULL.
     * @param      i_repCon  A connection object, oracle.repos.services.connection.RepositoryConnection,
     *                      to a repository.
     */ 
    public static VHistoryView createVHistoryView (GID oid, GID ivid, RepositoryConnection i_repCon)
    {
        return createVHistoryView(oid, ivid, i_repCon, 0);
    }

    /**
     * Plain JDBC variant; like the other constructors it only prepares r, and init() does the
     * building.
     */
    public VHistoryView (GID oid, Connection conn)
    {
        r = new ReadObject(oid);
        r.setUp(conn);
    }
    /**
     * A frame given here skips the parent walk in getParentFrame(), so menus, keys and dialogs can
     * be set up even before the panel is inside that frame.
     */
    public VHistoryView (JFrame parentFrame, GID oid, RepositoryConnection i_repCon)
    {
        m_parentFrame = parentFrame;
        r = new ReadObject(oid);
        r.setUp(i_repCon);
    }
    public VHistoryView (GID oid, RepositoryConnection i_repCon)
    {
        r = new ReadObject(oid);
        r.setUp(i_repCon);
    }
    /**
     * Sample mode: with r null, init() draws built-in test nodes and the getters return fixed
     * placeholder values.
     */
    public VHistoryView ()
    {
        r = null;
    }
    /** 
     * Connects with the given user name, password and connect string.
     */
    public VHistoryView (GID oid, String username, String password, String connect)
    {
        r = new ReadObject(oid);
        r.setUp(username, password, connect);
    }
    /**
     * Also records the version that init() will mark as current.
     */
    public VHistoryView (GID oid, GID ivid, RepositoryConnection i_repCon)
    {
        r = new ReadObject(oid);
        r.setUp(i_repCon);
        current_ivid = ivid;
    }
    // CWIBroadcastSvcUser interface implementation
    /**
     * Handles a broadcast message if it carries update information.
     *
     * @param    msg    The unparsed broadcast message.
     */
    public void handleBroadcastMsg(Object msg)
    {
        // Look for update information in the message
        CWBroadcastLog result = r.m_svc.parseMessage( msg );
        
        // parseMessage returns null for messages with no update information, and those are
        // ignored; this handler reads r.m_svc directly, so it relies on r being set up, which only
        // the factories' broadcast setup does.
        if( result != null )
        {
            // If there was update information in the message, read it to
            // determine if anything needs to be updated
            r.readBroadcastLog( result );
        }
    }
    public void setViewOnly()
    {
        // Only sets the flag; init() passes it on to the graph and the button bar, so it has no
        // effect once init() has run.
        m_bViewOnly = true;
    }
    public void setMenuRequired(boolean state)
    {
        isMenuRequired = state;
    }
    public boolean isViewOnly()
    {
        return m_bViewOnly;
    }
    public void close()
    {
        // Both close() and logoff() go straight to r and so are meant for repository-backed views
        // only.
        r.close();
    }
    public void logoff()
    {
        r.logoff();
    }
    /**
     * Returns the reference to the top-level JFrame.
     * @return JFrame
     */
    public JFrame getParentFrame()
    {
        // The parent chain is walked only while nothing is cached, so a view not yet inside a
        // JFrame walks it again on every call.
        if (m_parentFrame == null)
        {
            Component next;
            // The empty loop body climbs getParent() until it hits a JFrame or runs out of
            // parents, which leaves next null.
            for (next = getParent(); !(next instanceof JFrame) && (next != null); next = next.getParent());
            m_parentFrame = (JFrame)next;
        }
        return(m_parentFrame);
    }
    /**
     * Reads the help file name from the settings.
     * @return String, or null if it cannot be read
     */
    public String getWinHelpFileName()
    {
        // Settings container and leaf names under which the help file name is stored.
        String regContainer = "chelp72"; //constant
        String regLeaf = "HELP72_RON";   //constant
        String filename = null;

        // Any failure, such as a missing container or leaf or a value that is not a String, leaves
        // the result null, and null gets passed on to CWPlatform.getHelpDriver.
        try
        {
            CWSettings reg = new CWSettings();
            reg.setContext(regContainer);
            CWILeaf leafObject = (CWILeaf)reg.readObjectFromContainer(regLeaf);
            filename = (String)leafObject.getValue();
        }
        catch (Exception e)
        {
            // If this fails, the filename stays null.
        }

        return (filename);
    }
    public boolean getHelpEnabled()
    {
        return (this.helpEnabled);
    }
    public void init()
    {
        // allocate a resource picker
        m_rp = new CWSwingResourcePicker("oracle.repos.tools.version.history");

        setName("VHV");                             // set the VHV name
        setLayout(new BorderLayout());
        setBackground(Color.lightGray);
        wait_cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

        try
        {
            // A look-and-feel failure is only traced; the view still builds with the current look
            // and feel.
            CWUi.setReposLookAndFeel();
        }
        catch (Exception e)
        {
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "UIManager failed to set look and feel");
        }

        // The graph stays hidden while nodes are added and is made visible once they are laid out.
        vg = new VGraph(this);
        vg.setSize(1000, 50);
        if (m_bViewOnly)                            // then turn on view-only attribute
        {
            vg.setViewOnly();
        }
        vg.setVisible(false);
        // The button bar and the status panel both work on the same graph instance.
        bb = new ButtonBar(vg);
        add(bb, BorderLayout.NORTH);
        status_panel = new StatusPanel(vg);
        add(status_panel, BorderLayout.SOUTH);
        bb.setStatusButton(true);  // default

        // extended turnkey menu additions
        if (isMenuRequired)
        {
            JFrame f = getParentFrame();
            try
            { 
                if (vhvHelpDriver == null)
                {
                    vhvHelpDriver = CWPlatform.getHelpDriver(getWinHelpFileName());
                }
                if (vhvHelpDriver == null || vhvHelpDriver instanceof CWHelpDriver)
                {
                    helpEnabled = false;
                }
            }  
            catch (Exception ex)
            { 
                if (CWLog.TRACE_LEVEL_4) 
                    CWLog.trace(4, this, "CWPlatform failed to get HelpBroker"); 
            } 

            statusMouseListener = new StatusMouseListener(this);

            if (f != null)
            {
                vMenu = new VHVMenuBar(this);
                f.setJMenuBar(vMenu);           // replace with this menu bar
            }
        }
        // add a Key listener if there exists a JFrame at this level
        JFrame f = getParentFrame();
        // The key listener gets the frame's key events after the focused component has had them
        // (a frame is sent none itself while a component in it has the focus), so Ctrl shortcuts
        // only work when a frame was found.
        if (f != null)
        {
            // Final copies so the anonymous processor can reach the frame and the listener.
            final JFrame keyFrame = f;
            final VHVKeyListener keys = new VHVKeyListener(this);
            // A post-processor gets every key event after the focused component has handled it;
            // this one passes on only presses from windows rooted at this frame and returns false
            // so other processing goes on.
            m_keyProcessor = new KeyEventPostProcessor()
            {
                public boolean postProcessKeyEvent(KeyEvent e)
                {
                    if (e.getID() == KeyEvent.KEY_PRESSED && SwingUtilities.getRoot(e.getComponent()) == keyFrame)
                        keys.keyPressed(e);
                    return false;
                }
            };
            // Registered with the process-wide focus manager, so the registration outlives the
            // panel unless removeNotify takes it out.
            KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(m_keyProcessor);
        }

        bb.setStatusButton(true);                   // default button
        // end turnkey mods

        sp = new JScrollPane(vg);
        sp.setSize(500, 500);
        add(sp, BorderLayout.CENTER);
        // Initialize various dialogs. Initialization taken care of once here
        if (f != null)
        {
            // Each dialog gets a WL2 so closing it only hides it and it can be shown again.
            propsDialog = new StatusDialog(f, "Version Properties");
            propsDialog.addWindowListener(new WL2(this));
            coPropsDialog = new COStatusDialog(f, "Version Properties");
            coPropsDialog.addWindowListener(new WL2(this));
            confsDialog = new ConfigsDialog(f, "Which Configurations include this version?");
            confsDialog.addWindowListener(new WL2(this));
            workareaDialog = new WorkareaDialog(f, "Which Workareas include this version?");
            workareaDialog.addWindowListener(new WL2(this));
        }

        try
        {
            // The driver may already be set from the menu block above; it is fetched here only if
            // not.
            if (vhvHelpDriver == null)
            {
                vhvHelpDriver = CWPlatform.getHelpDriver(getWinHelpFileName());
            }
            CWSwingHelpUtil cwshu = new CWSwingHelpUtil(vhvHelpDriver);
            // CWHelpDriver is the null help driver; help is disabled in that case.
            if( vhvHelpDriver instanceof CWHelpDriver )
            {
                helpEnabled = false;
            }
            else
            {
                if (f != null)
                {
                    cwshu.configureComponent( f );
                }
            }
            cwshu.configureComponent( propsDialog );
            // When no frame was found, propsDialog is null here and this call throws, so control
            // goes to the catch, which turns help off.
            propsDialog.setHelpDriver(vhvHelpDriver);
            cwshu.configureComponent( coPropsDialog );
            coPropsDialog.setHelpDriver(vhvHelpDriver);
            cwshu.configureComponent( workareaDialog );
            workareaDialog.setHelpDriver(vhvHelpDriver);
            cwshu.configureComponent( confsDialog );
            confsDialog.setHelpDriver(vhvHelpDriver);
        }
        catch (Exception ex)
        {
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Help failure");

            if ((propsDialog != null) && (propsDialog.helpButton != null))
            {
                propsDialog.helpButton.setEnabled(false);
            }
            if ((coPropsDialog != null) && (coPropsDialog.helpButton != null))
            {
                coPropsDialog.helpButton.setEnabled(false);
            }
            if ((workareaDialog != null) && (workareaDialog.helpButton != null))
            {
                workareaDialog.helpButton.setEnabled(false);
            }
            if ((confsDialog != null) && (confsDialog.helpButton != null))
            {
                confsDialog.helpButton.setEnabled(false);
            }
            helpEnabled = false;
        }

        if (r != null)
        {
            try
            {
                // On a CWException an alert is shown and init() goes on, so the view still appears
                // with whatever nodes were built.
                r.createNodes(vg);
            }
            catch (CWException ex)
            {
                ex.showAlert(getParentFrame(), "Version History Cannot Start");
            }
        }
        else
        {
            // display a set of sample icons
            Node first = vg.createFirstNode("Hello world",  
                                            0,     
                                            "Main"); 
            Node son = vg.addSuccessorNode(first, "Son", 0);
            Node empty = vg.addSuccessorNode(son, "", 0);
            Node devBranch = vg.addBranchNode(son, "Overlap", 0, "Dev");
            Node someLabelBranch = vg.addBranchNode(son,  
                                                    "Customer special and a long label",
                                                    0, "Some label");
            Node release0 = vg.addSuccessorNode(devBranch, "Release 0", 0);
            Node prototype = vg.addSuccessorNode(someLabelBranch, "Protype", 0);
            Node protoEmpty = vg.addSuccessorNode(prototype, "", 0);
            Node release1 = vg.addSuccessorNode(protoEmpty, "Release 1", 0);
            vg.addBranchNode(protoEmpty, "", 0, "Papoose");
            Node littleMerge = vg.addMergeNode(release1, release0, "Little merge",
                                               0);
            Node afterMerge = vg.addSuccessorNode(littleMerge, "", 0);
            vg.addSuccessorNode(afterMerge, "", 0);
            Node bigMerge = vg.addMergeNode(afterMerge, empty, "Big Merge", 0);
            vg.addSuccessorNode(bigMerge, "Release 3", 0);
        }
        if (current_ivid != null)
        {
            // Uses r without a null check, which holds because current_ivid is set only together
            // with r.
            Node current_node = r.findExNode(current_ivid);
            if (current_node != null)
            {
                vg.setWeAreHereNode(current_node);
            }
        }
        // Layout is refreshed before the graph is shown so the scroll pane sees its final size.
        resizeCanvas();
        if (m_bViewOnly)
        {
            bb.setViewOnly();
        }
        vg.setVisible(true);
        // The selected target starts at the current-version node, whatever setWeAreHereNode left
        // there.
        vg.setTargetNode(vg.getWeAreHereNode());
        sp.setVisible(true);
        m_rp.start(this);
        if (r != null)
        {
            // Only the dispatch server checks the workarea at start-up; any failure is ignored and
            // shows up later when a version operation runs.
            if (isDispatchServer)
            {
                // check if there is proper workarea online
                try
                {
                    r.checkWorkareaContext();
                }
                catch (Exception ex)
                {
                }
            }
        }
    } 
    /**
     * Revalidates and repaints the graph and its scroll pane.
     */
    public void redraw()
    {
        // Invalidate both first, then validate graph before scroll pane so the scroll pane sizes
        // its view from the graph's new layout, then repaint.
        sp.invalidate();
        vg.invalidate();
        vg.validate();
        sp.validate();
        vg.repaint();
        sp.repaint();
    
    } 
    void resizeCanvas()
    {
        // These two return values are discarded; only the invalidate, validate and repaint steps
        // below change anything.
        vg.getPreferredSize();
        vg.getSize();

        sp.invalidate();
        vg.invalidate();
        vg.validate();
        sp.validate();
        vg.repaint();
        sp.repaint();
    }

    void enableStatusPanel(boolean enable)
    {
        // The panel and the scroll pane are invalidated around the visibility change so the
        // BorderLayout hands the freed or needed space to the centre.
        invalidate();
        sp.invalidate();
        status_panel.setVisible(enable);
        validate();
        sp.validate();
        repaint();
    }

    void enableToolbar(boolean enable)
    {
        invalidate();
        sp.invalidate();
        bb.setVisible(enable);
        validate();
        sp.validate();
        repaint();
    }

    public void wait_curs ()
    {
        // The original cursor is saved only on entry; nested calls keep it, so a single norm_curs
        // still restores the pre-wait cursor.
        if (null == old_cursor)
        {
            old_cursor = vg.getCursor();
        }
        vg.setCursor(wait_cursor);
        bb.setCursor(wait_cursor);
    }
    public void norm_curs ()
    {
        // Calling this without a matching wait_curs sets a null cursor, which AWT treats as
        // inheriting the parent's cursor.
        vg.setCursor(old_cursor);
        bb.setCursor(old_cursor);
        // Clearing the saved cursor lets the next wait_curs capture the current one again.
        old_cursor = null;          // prevents reentry
    }

    /**
     * Returns null whenever the view is not in its wait state.
     */
    public Cursor getNormalCursor()
    {
        return(old_cursor);
    }
    public Cursor getWaitCursor()
    {
        return(wait_cursor);
    }
    /**
     * Reloads the graph, keeping the target, marker and current-version selections.
     */
    public void refreshGraph()
    { 
        // Empty labels stand for "no selection"; they are captured by label because r.refreshGraph
        // rebuilds the nodes and the old node objects may no longer be in the graph.
        String targetLabel = new String();
        String markerLabel = new String();
        String weAreHereLabel = new String();

        if (vg.getTargetNode() != null)
        {
            targetLabel = vg.getTargetNode().getVersionNumberLabel();
        }
        if (vg.getMarkerNode() != null)
        {
            markerLabel = vg.getMarkerNode().getVersionNumberLabel();
        }
        if (vg.getWeAreHereNode() != null)
        {
            weAreHereLabel = vg.getWeAreHereNode().getVersionNumberLabel();
        }
        // MES_REFRESHING is shown while the graph reloads and is popped for MES_OPERATION_COMPLETE
        // when done.
        status_panel.setStatus(StatusPanel.MES_REFRESHING);
        wait_curs();
        if (r != null)
        {
            r.refreshGraph();
        }
        // offer chance to re-pack significant nodes
        if (vg.hideInsignificant)
        {
            // With insignificant nodes hidden, the reloaded graph is thinned again so the hiding
            // survives a refresh.
            vg.killInsignificantNode();
        }
        // Selections are put back by version label onto the new nodes; a label no longer present
        // is left to VGraph to resolve.
        vg.setTargetNode(targetLabel);
        vg.setMarkerNode(markerLabel);
        vg.setWeAreHereNode(weAreHereLabel);
        resizeCanvas();
        status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);
        if (vg.getTargetNode() != null)
        {
            vg.getTargetNode().repaint();
            // After a refresh with a target selected, the versioning buttons are disabled.
            bb.disableVersioningButtons();
        }
        status_panel.repaint();
        vg.validate();
        vg.repaint();
        vg.repaintNodes();
        norm_curs();
    } 
    /**
     * Displays a set of sample icons representing versions and branches.
     * @param args   Any argument prints the usage and exits.
     */
    public static void main (String[] args)
    {
        // Any argument prints usage and display_help exits the process, so the sample view is not
        // shown.
        if (args.length > 0)
        {
            display_help(); 
        }
        // Set before showing so closing the sample window ends the process.
        isHardExit = true;
        showVHistoryView();
    }
    static void display_help()
    {
        System.out.println("\nVersion History Viewer");
        System.out.println("----------------------");
        System.out.println("\nusage: no arguments\n"); 

        System.out.println("Displays a graphic representation of the version history for a given repository object.");
        System.out.println("The VHV produced shows disconnected test data. \n");

        System.out.println("Use oracle.repos.tools.version.history.test.VHistoryTest to connect to a repository in standalone mode.\n");
        // Exits with status 0 right after printing the usage.
        System.exit(0);
    }
    /**
     * A view taken out of its frame no longer gets the frame's keys.
     */
    public void removeNotify()
    {
        // Removes the processor that init() registered; without this the focus manager would keep
        // calling it and keep this view reachable.
        super.removeNotify();
        KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(m_keyProcessor);
    }
    /**
     * Closes the broadcast service and disposes the dialogs.
     */
    public void disposeDialogs()
    {
        // Broadcast is closed before the dialogs go, and only when a repository reader exists.
        if (r != null)
            r.closeBroadcastService();

        // Each dialog may still be null if init() found no frame and it was never opened; existing
        // ones are hidden and then disposed.
        if (confsDialog != null)
        {
            confsDialog.setVisible(false);
            confsDialog.dispose();
            CWLog.trace(4, this, "Dispose dislogs");
        }
        if (workareaDialog != null)
        {
            workareaDialog.setVisible(false);
            workareaDialog.dispose();
            CWLog.trace(4, this, "Dispose dislogs");
        }
        if (propsDialog != null)
        {
            propsDialog.setVisible(false);
            propsDialog.dispose();
            CWLog.trace(5, this, "Dispose dislogs");
        }
        if (coPropsDialog != null)
        {
            coPropsDialog.setVisible(false);
            coPropsDialog.dispose();
            CWLog.trace(5, this, "Dispose dislogs");
        }
    }
    public Cicolist findCheckouts(Node n)
    {
        // Null in sample mode; otherwise the lookup runs under the wait cursor.
        Cicolist ret = null;
        if (r != null)
        {
            wait_curs();
            ret = r.findCheckouts(n);
            norm_curs();
        }
        return ret;
    }
    /**
     * Returns false when r is null or any step throws; every catch restores the cursor before
     * reporting the error.
     */
    public boolean compareCOwithCI(GID coIvid, Node base)
    {                                       // check out vs. base  check in
        boolean ret = false;
        try {
            if (r != null)
                ret = r.compare2(coIvid, base);
            else
                ret = false;
        } catch (CWException ex) { 
            norm_curs();
            ex.showAlert(getParentFrame(), "Compare with previous failure");
        } catch (FileServiceException er) { 
            norm_curs();
            er.getCWException().showAlert(getParentFrame(), "Compare with previous failure");
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with previous failure");
        } catch (Exception ex) {
            norm_curs();
            // Any other exception text is shown in a plain message box.
            CWMessageBox mes = new CWMessageBox(getParentFrame(), ex.toString(), 1, 8);
            mes.runDialog();
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with previous failure");
        }
        return ret;
    }
    public boolean compareWithPrevious(Node base)
    {
        boolean ret = false; 
        // Compares base against its parent in the graph, as found by vg.findParent.
        Node previous = vg.findParent(base);
        try {
            if (r != null)
                ret = r.compare2(base, previous);
            else
                ret = false;
        } catch (CWException ex) { 
            norm_curs();
            ex.showAlert(getParentFrame(), "Compare with previous failure");
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with previous failure");
        } catch (FileServiceException er) { 
            norm_curs();
            er.getCWException().showAlert(getParentFrame(), "Compare with previous failure");
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with previous failure");
        } catch (Exception ex) {
            norm_curs();
            CWMessageBox mes = new CWMessageBox(getParentFrame(), ex.toString(), 1, 8);
            mes.runDialog();
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with previous failure");
        }
        return ret;
    }
    public boolean compareWithMark(GID coIvid)
    {
        boolean ret = false;
        // With no marker node there is nothing to compare against, so false comes back without
        // touching r.
        Node marker = vg.getMarkerNode();
        if (marker == null)
            return false;
        try {
            if (r != null)
                ret = r.compare2(coIvid, marker);
            else
                ret = false;
        } catch (CWException ex) { 
            norm_curs();
            ex.showAlert(getParentFrame(), "Compare with mark failure");
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with mark failure");
        } catch (Exception ex) {
            norm_curs();
            CWMessageBox mes = new CWMessageBox(getParentFrame(), ex.toString(), 1, 8);
            mes.runDialog();
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with mark failure");
        }
        return ret;
    }
    /**
     * Same flow as the GID overload but compares two nodes already in the graph.
     */
    public boolean compareWithMark(Node target)
    {   
        boolean ret = false;
        Node marker = vg.getMarkerNode();
        if (marker == null)
            return false;
        try {
            if (r != null)
                ret = r.compare2(target, marker);
            else
                ret = false;
        } catch (CWException ex) { 
            norm_curs();
            ex.showAlert(getParentFrame(), "Compare with mark failure");
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with mark failure");
        } catch (Exception ex) {
            norm_curs();
            CWMessageBox mes = new CWMessageBox(getParentFrame(), ex.toString(), 1, 8);
            mes.runDialog();
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Compare with mark failure");
        }
        return ret;
    }
    public boolean mergeWithMark(Node base)
    {   
        boolean ret = false;

        // only want dispatch server to check for restriction
        if (isDispatchServer)
        {
            // get the value of Repos Admin Setting  REPCOM61->JVM_DISABLE_MERGE
            String strRegVal = "<I>0"; 
            try
            {
                CWSettings registry = new CWSettings();
                registry.setContext("REPCOM61");
                Leaf regVal = (Leaf) (registry.readObjectFromContainer("JVM_DISABLE_MERGE"));                       
                strRegVal = regVal.getValueAsString();
            }
            catch (Exception x)
            {
                // value default will be used
            }

            // Any stored value other than the default string blocks the merge: a message box is
            // shown and false is returned before the marker is even looked at.
            if (!strRegVal.equals("<I>0"))
            {
                CWResourcePicker picker = new CWResourcePicker(VHistoryView.class);
                CWMessageBox mes = new CWMessageBox(getParentFrame(), picker.getString("VHV.merge_disabled"), 
                                                    1, 8);
                mes.runDialog();
                return false;
            }
        }

        // The marker node is the other side of the merge; with none set the merge is skipped.
        Node target = vg.getMarkerNode();
        if (target == null)
            return false;
        try {
            if (r != null)
                ret = r.merge(base, target);
            else
                ret = false;
        } catch (CWException ex) { 
            norm_curs();
            ex.showAlert(getParentFrame(), "Merge to mark failure");
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Merge failure");
        } catch (Exception ex) {
            norm_curs();
            CWMessageBox mes = new CWMessageBox(getParentFrame(), ex.toString(), 1, 8);
            mes.runDialog();
            if (CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Merge failure:" + ex);
        }
        return ret;
    }
    public void whichConfiguration()
    {
        JFrame f = getParentFrame();
        Node target = vg.getTargetNode();
        // The wait cursor covers the dialog being filled and is restored before show().
        wait_curs();
        if (confsDialog == null)
        {
            confsDialog = new ConfigsDialog(f, "Which Configurations include this version?");
            confsDialog.addWindowListener(new WL2(this));
        } 
        positionDialog(f, confsDialog, CONFIG_DIALOG_WIDTH, CONFIG_DIALOG_HEIGHT);
        if (r != null)
        {
            // Without r the dialog is shown with nothing filled in.
            r.whichConfiguration(target, confsDialog);  // fill with strings for this configuration
        }
        norm_curs();
        confsDialog.show();
    }
    public void whichWorkarea()
    {
        JFrame f = getParentFrame();
        Node target = vg.getTargetNode();
        wait_curs();
        if (workareaDialog == null)
        {
            workareaDialog = new WorkareaDialog(f, "Which Workareas include this version?");
            workareaDialog.addWindowListener(new WL2(this));
        }
        // Literal 400 by 300, the same values as the CONFIG constants.
        positionDialog(f, workareaDialog, 400, 300);
        if (r != null)
        {
            r.whichWorkarea(target, workareaDialog);
        }
        norm_curs();
        workareaDialog.show();
    }
    public void propertiesDialog()
    {
        JFrame f = getParentFrame();
        Node target = vg.getTargetNode();
        // target is used without a null check, so a target node must be selected before this runs.
        String bName = getBranchName(target);
        GID branchSeq = getBranchSeq(target);

        if (propsDialog == null)
        {
            propsDialog = new StatusDialog(f, "Version Properties");
            propsDialog.addWindowListener(new WL2(this));
        }
        // Every field is filled before the dialog is positioned and shown; r.resetNodeVLabel then
        // runs after show returns.
        propsDialog.setNotes(target.getNotes());
        propsDialog.setVersionName(getObjectName(), bName, branchSeq);
        propsDialog.setDate(getFileModDate(target));
        propsDialog.setWho(getUser(target));
        propsDialog.setStatus(target.getType());
        positionDialog(f, propsDialog, PROPERTY_DIALOG_WIDTH, PROPERTY_DIALOG_HEIGHT);
        propsDialog.show();
        if (r != null)
        {                         
            r.resetNodeVLabel(target);
        }                       
    }
    /**
     * Check-out properties of the given version; r is used without a null check here, so this
     * overload needs a repository-backed view.
     */
    public void propertiesDialog(GID ivid)
    {
        JFrame f = getParentFrame();
        Node target = vg.getTargetNode();
        String bName = getBranchName(target);
        GID branchSeq = getBranchSeq(target);

        if (coPropsDialog == null)
        {
            coPropsDialog = new COStatusDialog(f, "Check out Properties");
            coPropsDialog.addWindowListener(new WL2(this));
        }
        r.getCOProperties(coPropsDialog, ivid);
        coPropsDialog.setVersionName(getObjectName(), bName, branchSeq);
        positionDialog(f, coPropsDialog, PROPERTY_DIALOG_WIDTH, PROPERTY_DIALOG_HEIGHT);
        coPropsDialog.show();
        if (r != null)
        {                         
            r.resetNodeVLabel(target);
        }                       
    }

    /**  
     * Shows the about box.
     */
    public void showAboutBox()   
    {    
     
            // The about-box icon is loaded from the "vhv" icon spec at size 1.
            CWIconSpec spec = new CWIconSpec("vhv");    
            spec.setSize(1);
            Image icon = CWIcon.gimmage(spec);    
     
        CWAbout about = null;    
     
        if (r != null)    
        {    
            // The connection is passed only when a repository reader exists; the sample view
            // passes null.
            about = new CWAbout(getParentFrame(), "Version History Viewer",     
                                                  r.getReposConnection(), getClass(), icon);    
        }    
        else    
        {    
            about = new CWAbout(getParentFrame(), "Version History Viewer",     
                                                  null, getClass(), icon);    
        }    
     
        about.runDialog();    
   }   //end About dialog
    
    public void setDispatchServer()
    {
        isDispatchServer = true;
    }
    /**
     * Only the dispatch server forwards selection changes to r; the return value says whether it
     * did.
     */
    public boolean changeSelection(Node n)
    {
        if (isDispatchServer)
        {
            r.dispatchChangeSelection(n);
            return true;
        }
        return false;
    }
    public boolean checkOut(Node n)
    {
        boolean succeed = false;

        // In dispatch mode, true means the worker thread was started, not that the check-out
        // worked; a null node returns false.
        if (isDispatchServer)   // dispatch server runs the check out on a thread
        {
            if (n != null)
            {
                GID ivid = r.findivid(n);
                new VersionDispatchThread(this, ivid, VersionDispatchThread.VERSION_CHECKOUT).start();
                succeed = true;
            }
            return succeed;
        }

        if (r != null)
        {
            // The note holder carries the current mapping and policy values into the dialog as
            // defaults and brings the user's choices back out.
            CWNoteHolder nh = new CWNoteHolder();
            JFrame f = getParentFrame();
            boolean mapping = false;
            boolean vd = true;
            boolean strict = true;
            try
            {
                // Workarea, folder mapping, version dependency and strict locking are all read
                // before the dialog opens; a failure here skips the dialog and goes to the
                // catches.
                GID wId = r.checkWorkareaContext();
                mapping =  r.hasFolderMapping(n, wId);	
                vd = r.isPolicyVersionDependency();	
                strict = r.isPolicyStrictLocking();		

                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Mapping=" + mapping);
                nh.setMappingState(mapping);	
                nh.setVersionDependency(vd);	
                nh.setLocked(strict);	
                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Mapping state set");
                CWCheckoutDialog ld = new CWCheckoutDialog(f, "Check out "+n.getVersionNumberLabel(), true, nh);
                ld.addWindowListener(new WL2(this));

                // Help setup failures are swallowed, so the dialog opens without help.
                try
                {
                    if (vhvHelpDriver == null)
                    {
                        vhvHelpDriver = CWPlatform.getHelpDriver(getWinHelpFileName());
                    }
                    CWSwingHelpUtil cwshu;

                    if (vhvHelpDriver == null || vhvHelpDriver instanceof CWHelpDriver) 
                    {
                        helpEnabled = false;
                    }
                    cwshu = new CWSwingHelpUtil(vhvHelpDriver);

                    cwshu.configureComponent(ld);
                    ld.setHelpDriver(vhvHelpDriver);
                }
                catch (Exception ex)
                {
                }
                GID ivid = r.findivid(n);
                NamingService ns = new NamingService(r.getReposConnection());
                // The dialog title gets the object's CRN, looked up from the version's ivid,
                // appended to it.
                String crn = ns.getCRNFromIVID(ivid, null);
                String title = ld.getTitle();
                ld.setTitle(""+title+crn);
                ld.runDialog(); 
                // Only a confirmed dialog checks out, using the lock, dependency and note text the
                // user chose plus the mapping found earlier.
                if (nh.getOk())
                {
                    wait_curs();
                    succeed = r.checkOut(n, nh.getLocked(), mapping, nh.isVersionDependency(), nh.getText()); 
                }
            }
            catch (CWException ex)
            {
                norm_curs(); 
                ex.showAlert(getParentFrame(), "Check out failure");
                if (CWLog.TRACE_LEVEL_5) 
                    CWLog.trace(5, this, "Check-out failure");
            }
            catch (Exception ex)
            {
                norm_curs();
                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Check-out failure:" + ex);
            }
            norm_curs();
            // Failure pops MES_OPERATION_FAILED here; on success the status pop happens in the
            // graph's coCleanup.
            if (!succeed)
                status_panel.popStatus(StatusPanel.MES_OPERATION_FAILED);      // coCleanup pops "Checking out..." on success
        }

        return succeed;
    }
    public boolean checkIn(GID i)
    {
        boolean succeed = false;

        // In dispatch mode the check-in runs on a worker thread, and true only means it was
        // started.
        if (isDispatchServer)   // dispatch server runs the check in on a thread
        {
            new VersionDispatchThread(this, i, VersionDispatchThread.VERSION_CHECKIN).start();
            return true;
        }

        if (r != null)
        {
            CWNoteHolder nh = new CWNoteHolder();
            boolean mapping = false;
            JFrame f = getParentFrame();
            try
            {
                GID wId = r.checkWorkareaContext();
                // The holder is seeded with the mapping, check-in branch, auto-label policy,
                // current check-out notes, ivid and workarea before the dialog opens.
                mapping = r.hasFolderMapping(i, wId);
                nh.setMappingState(mapping);	
                nh.setCIBranch(r.getCheckInBranch());
                nh.setAutoLabel(r.isPolicyAutoLabel());
                nh.setText(r.getCONotes(i));	
                nh.setIvid(i);	
                nh.setWorkareaID(wId);	
                CWCheckinDialog nd = new CWCheckinDialog(f, "Check in ", true, nh, r.getReposConnection());
                nd.addWindowListener(new WL2(this));

                try
                {
                    if (vhvHelpDriver == null)
                    {
                        vhvHelpDriver = CWPlatform.getHelpDriver(getWinHelpFileName());
                    }

                    CWSwingHelpUtil cwshu;

                    if (vhvHelpDriver == null || vhvHelpDriver instanceof CWHelpDriver)
                    {
                        helpEnabled = false;
                    }
                    cwshu = new CWSwingHelpUtil(vhvHelpDriver);

                    cwshu.configureComponent(nd);
                    nd.setHelpDriver(vhvHelpDriver);
                }
                catch (Exception ex)
                {
                }
                NamingService ns = new NamingService(r.getReposConnection());
                String crn = ns.getCRNFromIVID(i, null);
                String title = nd.getTitle();
                nd.setTitle(""+title+crn);
                nd.runDialog();
                if (nh.getOk())
                {
                    wait_curs();
                    String vlabel;
                    // With auto-labelling a null label is passed, so the label is left for
                    // r.checkIn to assign; otherwise the user's label is used.
                    if (nh.isAutoLabel())
                        vlabel = null;
                    else
                        vlabel = nh.getVersionLabel();
                    succeed = r.checkIn(i, nh.getText(), mapping, vlabel, nh.getCIBranchGID());
                    // After a successful check-in the user may ask to check out again: the new
                    // ivid comes from r and is checked out under the current policies with an
                    // empty note.
                    if (nh.isCOAfterCI() && succeed)
                    {
                        // check out the new version again
                        GID iv = r.getNewIvid();
                        r.checkOut(iv, r.isPolicyStrictLocking(), mapping, r.isPolicyVersionDependency(), "");
                    }
                    if (nh.isCIUnchanged())
                    {
                    }
                }
            }
            catch (CWException ex)
            {
                norm_curs();
                ex.showAlert(getParentFrame(), "Check in failure");
                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Check-in failure:");
            }
            catch (FileServiceException er)
            {
                norm_curs();
                er.getCWException().showAlert(getParentFrame(), "Check in failure");
            }
            catch (Exception ex)
            {
                norm_curs();
                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Check-in failure:" + ex);
            }
            norm_curs();
        }

        return succeed;
    }
    public boolean revoke(GID i)
    {
        // In dispatch mode the undo runs on a worker thread, and true only means it was started.
        if (isDispatchServer)   // dispatch server runs the undo on a thread
        {
            new VersionDispatchThread(this, i, VersionDispatchThread.VERSION_UNDO_CHECKOUT).start();
            return true;
        }

        boolean succeed = false;
        if (r != null)
        {
            boolean mapping =  false;
            try
            {
                GID wId = r.checkWorkareaContext();

                JFrame f = getParentFrame();
                CWUndoCheckoutDialog ld = new CWUndoCheckoutDialog(f, "Undo Check out ", true);
                ld.addWindowListener(new WL2(this));
                try
                {
                    if (vhvHelpDriver == null)
                    {
                        vhvHelpDriver = CWPlatform.getHelpDriver(getWinHelpFileName());
                    }
                    CWSwingHelpUtil cwshu;

                    if (vhvHelpDriver == null || vhvHelpDriver instanceof CWHelpDriver)
                    {
                        helpEnabled = false;
                    }
                    cwshu =  new CWSwingHelpUtil(vhvHelpDriver);

                    cwshu.configureComponent(ld);
                    ld.setHelpDriver(vhvHelpDriver);
                }
                catch (Exception ex)
                {
                }
                NamingService ns = new NamingService(r.getReposConnection());
                String crn = ns.getCRNFromIVID(i, null);
                String title = ld.getTitle();
                ld.setTitle(""+title+crn);
                ld.runDialog();

                // The workarea is compared by identity with the two reference GIDs; if it is
                // either one, nothing is undone and succeed stays false even after the dialog is
                // confirmed.
                if (wId == GID.referenceGIDNull() || wId == GID.referenceGIDOne())
                {
                    succeed = false;
                }
                else
                {
                    if (ld.getResult())
                    {
                        wait_curs();
                        // Folder mapping is looked up only after confirmation, just before the
                        // undo.
                        mapping = r.hasFolderMapping(i, wId);
                        succeed = r.revoke(i, mapping);

                        norm_curs();
                    }
                }
            }
            catch (CWException ex)
            {
                norm_curs();
                ex.showAlert(getParentFrame(), "Undo Checkout failure");
                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Revoke failure:");
            }
            catch (Exception ex)
            {
                norm_curs();
                if (CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Revoke failure:" + ex);
            }
            // MES_OPERATION_COMPLETE is popped whether or not the undo happened or failed.
            status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);

        }
        return succeed;
    }
    /**
     * Sizes the dialog and centres it on the frame; for example, a 650 by 600 frame at (25, 25)
     * puts a 450 by 200 dialog at (125, 225). A dialog larger than the frame gets negative offsets
     * and spills past its edges.
     */
    public static void positionDialog(Frame f, Dialog dl, int x, int y)
    {
        dl.setSize(x, y);
        Rectangle d = f.getBounds();
        dl.setLocation(d.x + (d.width - x) / 2, d.y + (d.height - y) / 2);
        dl.setResizable(false);    // always centered
    }
    public String getTypeName()
    {
        try
        {
            // Cached after the first read: "File" in sample mode, and "unknown" if reading throws,
            // which then sticks for later calls.
            if (typeName == null)
            {
                typeName = (r != null)?r.getTypeName():"File";
            }
        }
        catch (Exception e) { typeName = "unknown"; }

        return typeName;
    }
    public String getObjectName()
    {
        try
        {
            // Cached the same way: "MyFile1" in sample mode and "unnamed" after a failed read.
            if (objectName == null)
            {
                objectName = (r != null)?r.getObjectName():"MyFile1";
            }
        }
        catch (Exception e) { objectName = "unnamed"; }

        return objectName;
    }
    public String getBranchName(Node n)
    {
        // Without r these getters return placeholders: "MAIN", the current time, "User unknown"
        // and a GID of zero.
        String branch = (r != null)?r.getBranchName(n):"MAIN";
        return branch;
    } 
    public Date getFileModDate(Node n)
    {
        Date dateMod;
        if (r != null)
        {
            dateMod = r.getFileModDate(n);
        }
        else
        {
            dateMod = new Date();
        }    
        return dateMod;
    }
    public String getUser(Node n)
    {
        String user = (r != null)?r.getUser(n):"User unknown";
        return user;
    } 
    public GID getBranchSeq(Node n)
    {
        GID branchSeq = (r != null)?r.getBranchSeq(n):new GID(0L);
        return branchSeq;
    }
    /**
     * A frame whose waitToExit blocks until the window is closed.
     */
    static class VHVFrame extends JFrame implements WindowListener
    {
        /**
         * True from show() until the window is closing or closed; waitToExit blocks while it is
         * set.
         */
        private boolean m_locked;

        VHVFrame(String title)
        {
            super(title);

            // The frame listens to its own window events to release the lock.
            addWindowListener(this);
        }

        public synchronized void waitToExit()
        {
            // The loop re-checks the flag after each wake-up and swallows interrupts, so only
            // allowExit ends the wait; if show never ran, the flag is false and the method returns
            // at once.
            while (m_locked)
            {
                try
                {
                    wait();
                }
                catch (Exception e)
                {
                }
            }
        }

        public synchronized void allowExit()
        {
            m_locked = false;
            // notifyAll wakes every thread blocked in waitToExit.
            notifyAll();
        }

        public synchronized void preventExit()
        {
            m_locked = true;
        }

        public void windowOpened(WindowEvent e)
        {
        }
        public void windowClosing(WindowEvent e)
        {
            allowExit();
        }
        public void windowClosed(WindowEvent e)
        {
            // Releases the lock if the window is closed, for example by dispose, without a closing
            // event having cleared it first.
            if (m_locked)
                allowExit();
        }
        public void windowIconified(WindowEvent e)
        {
        }
        public void windowDeiconified(WindowEvent e)
        {
        }
        public void windowActivated(WindowEvent e)
        {
        }
        public void windowDeactivated(WindowEvent e)
        {
        }

        public void show()
        {
            // The lock is set before the window appears, so a caller that reaches waitToExit
            // afterwards still blocks.
            preventExit();
            super.show();
            toFront();
        }
    }
    static class StatusMouseListener extends MouseAdapter
    {
        /**
         * Both mouse handlers are empty, so the owner reference is kept but not used.
         */
        private final VHistoryView owner;
        StatusMouseListener(VHistoryView owner)
        {
            this.owner = owner;
        }

        public void mouseEntered(MouseEvent e)
        {
        }
        public void mouseExited(MouseEvent e)
        {
        }
    }
    class ScrollAdjustmentListener implements AdjustmentListener 
    {
        public void adjustmentValueChanged(AdjustmentEvent e)
           {
            // Tracks the second difference of the scroll value; for example, with both values at
            // 0, values 10, 40, 100 give changes 10, 30, 60 and jumps 10, 20, 30, so only the last
            // repaints.
            int val = e.getValue();  
            int diff = val - oldadjustval;

            int diffgrad = diff - oldadjustdiff;
            oldadjustval = val;
            oldadjustdiff = diff;

            // A jump of more than 20 either way forces a full graph repaint.
            if (diffgrad > 20 || diffgrad < -20)
                vg.repaint();
        }
    }
    static class VersionDispatchThread extends Thread
    {
        GID m_ivid;
        int m_action;

        /**
         * Action codes that the constructor takes and run() maps to dispatch action names and
         * status messages.
         */
        static final int VERSION_CHECKOUT = 3;
        static final int VERSION_CHECKIN = 6;
        static final int VERSION_UNDO_CHECKOUT = 11;

        private final VHistoryView owner;
        public VersionDispatchThread(VHistoryView owner, GID ivid, int action)
        {
            this.owner = owner;
            m_ivid = ivid;
            m_action = action;
        }

        public void run()
        {
            String strAction = null;
            int outcome = 0;

            // Separate ifs, so any other code leaves strAction null and outcome 0.
            if (m_action == VERSION_CHECKIN)
            {
                strAction = "CKN_VHV_CHECK_IN";
                outcome = StatusPanel.MES_CHECKED_IN;
            }
            if (m_action == VERSION_CHECKOUT)
            {
                strAction = "CKN_VHV_CHECK_OUT";
                outcome = StatusPanel.MES_CHECKED_OUT;
            }
            if (m_action == VERSION_UNDO_CHECKOUT)
            {
                strAction = "CKN_VHV_UNDO_CHECK_OUT";
                outcome = StatusPanel.MES_CHECKED_IN;
            }

            try
            {
                // A null ivid makes the thread end without dispatching or touching the status.
                if (m_ivid != null)
                {
                    Vector errStack = new Vector();  

                    // build the dispatch arguments
                    CRSjPropList list = new CRSjPropList();
                    // Both arguments go as strings: the version's ivid and the workarea id from
                    // checkWorkareaContext, called on this worker thread.
                    list.addItem("IVID", m_ivid.toString(), 0);
                    list.addItem("Workarea", owner.r.checkWorkareaContext().toString(), 0);

                    // On a non-zero result, a check-out only cleans up the graph's check-out
                    // state, while check-in and undo rebuild the graph. On zero, only the status
                    // is updated. The graph and status change on the event thread, after the
                    // event that started the dispatch.
                    final boolean done = CRSjInProcDispatch.dispatch(strAction, list, null, errStack, null) != 0;
                    final int status = outcome;
                    // The graph and status panel are changed on the event thread, so Swing objects
                    // are not touched from the worker.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            if (done)
                            {
                                // A successful check-out only cleans up the graph's check-out
                                // state; check-in and undo reload the graph and pop their outcome
                                // message.
                                if (m_action == VERSION_CHECKOUT)
                                    owner.vg.coCleanup();   

                                if (m_action != VERSION_CHECKOUT)
                                {
                                    owner.refreshGraph();   
                                    owner.status_panel.popStatus(status);
                                    owner.resizeCanvas();
                                    owner.status_panel.repaint();
                                }
                            }
                            else
                            {
                                owner.status_panel.popStatus(StatusPanel.MES_OPERATION_FAILED);
                            }
                        }
                    });
                }
            }
            catch (Exception ex)
            {
                // A failure before dispatch, such as reading the workarea, is only traced, and the
                // status panel is left unchanged.
                if (CWLog.TRACE_LEVEL_5)
                {
                    CWLog.trace(5, this, "Dispatch failure:" + ex);
                }
            }
        } 
    } 

    static class VHVKeyListener extends KeyAdapter 
    {
        private final VHistoryView owner;
        VHVKeyListener(VHistoryView owner)
        {
            this.owner = owner;
        }

        public void keyPressed(KeyEvent e)
           {
            int code = e.getKeyCode();  
            int mod = e.getModifiers();

            // Only key presses with Ctrl held are handled; the modifiers are passed on so the
            // graph can respond to other held keys.
            if ((mod & KeyEvent.CTRL_MASK) > 0)
            {
                if (code == KeyEvent.VK_UP)
                {
                    owner.vg.moveNodeUp(mod);
                }
                if (code == KeyEvent.VK_DOWN)
                {
                    owner.vg.moveNodeDown(mod);
                }
                if (code == KeyEvent.VK_RIGHT)
                {
                    owner.vg.moveNodeRight(mod);
                }
                if (code == KeyEvent.VK_LEFT)
                {
                    owner.vg.moveNodeLeft(mod);
                }

                // Keypad plus and minus drive the toolbar slider to its extremes; Ctrl with equals
                // resets it.
                if (code == KeyEvent.VK_ADD)   // keypad +
                {
                    owner.bb.sl.maximizeSlider();
                }
                if (code == KeyEvent.VK_SUBTRACT)   // keypad -
                {
                    owner.bb.sl.minimizeSlider();
                }

                if (code == KeyEvent.VK_EQUALS)   // reset to default
                {
                    owner.bb.sl.defaultSlider();
                }

                // Ctrl+Q ends the process only in hard-exit mode; otherwise it does nothing.
                if (code == KeyEvent.VK_Q && isHardExit)  // quit in hard exit situations
                {
                    System.exit(0);
                }
            }
        }
    }

    /**
     * Hides a dialog window when it is closed.
     */
    static class WL2 extends WindowAdapter 
    {
        private final VHistoryView owner;
        WL2(VHistoryView owner)
        {
            this.owner = owner;
        }

        public void windowClosing(WindowEvent e)
        {
            Window w = e.getWindow();
            // Closing a dialog only hides it, which keeps it for reuse until disposeDialogs runs.
            w.setVisible(false);
        }
    }

    /**
     * Disposes the VHV dialogs and closes the window, exiting in hard-exit mode.
     */
    static class WL extends WindowAdapter 
    {
        public void windowClosing(WindowEvent e)
        {
            Window w = (Window)e.getSource();
            // Checks only the window's direct children for views whose dialogs need disposing.
            int n = w.getComponentCount();

            for (int i = 0; i < n; i++)
            {
                Component c = w.getComponent(i);

                if (c instanceof VHistoryView)
                    ((VHistoryView)c).disposeDialogs();
            }
            // The window is hidden first; then a hard exit ends the process, otherwise the window
            // is disposed, which raises windowClosed.
            w.setVisible(false);

            if (isHardExit)
                System.exit(0);
            else
                w.dispose();
        }
    }
}
