/*
 * Drives a three-way merge of two versions of a repository object against a base version, for a
 * host process that passes string arguments. main parses those arguments into static state: object
 * and version ids, forms scopes and paths, connect string, workarea and window size. The attempt
 * and resolve methods then read that state through the singleton from instance(), whose first
 * creation opens the connection and registers the delta adapters. Each merge retrieves three
 * versions, turns the two versions into deltas against the base, and then shows, consolidates and
 * saves, or reports them identical. Results and errors return as named properties added to
 * p_outList.
 */
package oracle.repos.tools.version;

import java.awt.Color;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.rs.rsj.CRSjPropList;
import oracle.repos.rs.rsj.CRSjPropValue;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.diffmerge.CBinaryMerge;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.CDeltaRow;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.IListPos;
import oracle.repos.services.diffmerge.ISchemaTables;
import oracle.repos.services.diffmerge.ReposObjectName;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.naming.NamingService;
import oracle.repos.services.version.VersionService;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.version.diffmerge.CMergeFrame;
import oracle.repos.tools.version.diffmerge.ProgressDialog;
import oracle.repos.tools.version.diffmerge.uiComponents.CMergeView;

/**
 * Static entry points of the embedded merge component.
 */
public class EmbeddedMerge extends EmbeddedComponent {
    /**
     * the window containing the display
     */
    private CMergeView m_view;

    /**
     * the host frame to display the merge view (optional)
     */
    private CMergeFrame hostFrame;

    /**
     * the merge factory
     */
    private IDeltaMgr m_deltaManager;

    /**
     * the deltas of different versions
     */
    private static IDeltaTable tableVer1;
    private static IDeltaTable tableVer2;
    /**
     * Label of the base version, read from the base delta list by initDeltaManager or
     * initDeltaManagerForms and passed to doMerge as the ancestor name.
     */
    private String m_strCommonAncestorName;

    /**
     * irid, ivid of different versions
     */
    private static GID m_baseIvid, irid1, ivid1, irid2, ivid2;

    /**
     * forms related
     */
    private static int scopeType1, scopeType2, scopeTypeBase;
    /**
     * Scope ids and paths are read only by initDeltaManagerForms; a null path there is replaced by
     * "" before retrieval, and because these are static the replacement persists.
     */
    private static GID scopeIvid1 = null;
    private static GID scopeIvid2 = null;
    private static GID scopeIvidBase = null;
    private static String path1 = null, path2 = null, pathBase = null;

    /**
     * true if parameters passed indicate forms merge
     */
    private static boolean formsMerge = false;

    /**
     * Cleared by both Connect branches, so the next instance() call builds a new object and runs
     * init against the new arguments.
     */
    private static EmbeddedMerge s_instance;

    /**
     * s_instance is assigned before init runs, so a later call returns it without running init
     * again even if init threw. The inherited component field is also set here, which is what the
     * Show branch of main tests.
     */
    public static EmbeddedMerge instance() throws Exception {
        if (s_instance == null) {
            s_instance = new EmbeddedMerge();
            component = s_instance;
            s_instance.init();
        }

        return s_instance;
    }

    /**
     * Drops only the singleton reference; repCon, the static ids and the delta tables stay as they
     * were.
     */
    private static void resetInstance() {
        s_instance = null;
    }

    public JFrame getHostFrame() {
        return hostFrame;
    }

    /**
     * The branch is chosen by argument count together with the first word, compared without regard
     * to case. A Show request made before any instance exists, and any other count or word, falls
     * to the last branch and throws MainParameter.
     */
    public static void main(String[] args) throws EmbeddedException.MainParameter,
                                                   EmbeddedException.MergeHeterogenous,
                                                   EmbeddedException.ReposConnection,
                                                   EmbeddedException.SetWorkarea, EmbeddedException.MemoryError,
                                                   Exception {
        moduleName = "EmbeddedMerge";

        if (args.length == 1 && args[0].equalsIgnoreCase("Init")) {
            // *******************************************************************************
            // *** Embedded init
            // *******************************************************************************
            instance();
            // When instance() has just created the singleton, init runs a second time here; the
            // connection made the first time is kept because repCon is no longer null.
            init();
        } else if (args.length == 1 && args[0].equalsIgnoreCase("Show") && component != null) {
            // *******************************************************************************
            // *** Show merge window
            // *******************************************************************************
            instance().show();
        } else if (args.length == 6 && args[0].equalsIgnoreCase("Test")) {
            // *******************************************************************************
            // *** This should only be used by developers for debugging. To run this test
            // *** method in a non dispatched environment,
            // *** run with parms of TEST wid wid wid wid "DSN=XXX;UID=XXX;PWD=XXX"
            // *******************************************************************************

            // Set the parameters
            formsMerge = false;
            // Test layout: Test, irid1, ivid1, irid2, ivid2, connect string. Unlike Connect, this
            // branch does not require the two irids to match.
            irid1 = new GID(args[1]);
            ivid1 = new GID(args[2]);
            irid2 = new GID(args[3]);
            ivid2 = new GID(args[4]);
            String newConnectstring = args[5];

            // Set the connect string
            if (connectstring == null || !newConnectstring.equals(connectstring))
                repCon = null;
            connectstring = newConnectstring;

            // Set default width and height for the window
            instance();
            init();
            // Width and height are assigned only after init, so init never sees them.
            width = 400;
            height = 500;

        } else if (args.length == 7 && args[0].equalsIgnoreCase("TestManual")) {
            // *******************************************************************************
            // *** This should only be used by developers for debugging. To run this test
            // *** method in a non dispatched environment,
            // *** run with parms of TESTMANUAL wid wid wid wid "DSN=XXX;UID=XXX;PWD=XXX" workarea
            // *******************************************************************************

            // Set the parameters
            formsMerge = false;
            irid1 = new GID(args[1]);
            ivid1 = new GID(args[2]);
            irid2 = new GID(args[3]);
            ivid2 = new GID(args[4]);
            String newConnectstring = args[5];
            // An empty workarea argument leaves any workAreaId from an earlier call in place.
            if (!args[6].equals(""))
                workAreaId = new RID(new GID(args[6]), (GID) null);

            // Set the connect string
            if (connectstring == null || !newConnectstring.equals(connectstring))
                repCon = null;
            connectstring = newConnectstring;

            // Set default width and height for the window
            instance();
            init();
            width = 400;
            height = 500;

            try {
                // The merge runs at once with no input list; its result properties go into a list
                // that is then discarded.
                attemptManualMerge(null, new CRSjPropList());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else if (args.length == 10 && args[0].equalsIgnoreCase("Connect")) {
            // *******************************************************************************
            // *** This is the normal running option - run with parms of Connect wid wid wid
            // wid
            // *** "DSN=XXX;UID=XXX;PWD=XXX"
            // *******************************************************************************

            // Set the parameters
            formsMerge = false;
            // Connect layout (10 arguments): Connect, irid1, ivid1, irid2, ivid2, connect string,
            // window handle, workarea, width, height. Only state is set here; the connection is
            // opened later, when an attempt method calls instance().
            resetInstance();
            irid1 = new GID(args[1]);
            ivid1 = new GID(args[2]);
            irid2 = new GID(args[3]);
            ivid2 = new GID(args[4]);
            String newConnectstring = args[5];
            win32hWnd = args[6];
            if (!args[7].equals(""))
                workAreaId = new RID(new GID(args[7]), (GID) null);

            // Set the (optional) host window width and height
            width = Integer.parseInt(args[8]);
            // A width or height that is not an integer makes parseInt throw NumberFormatException
            // before the connect string is stored.
            height = Integer.parseInt(args[9]);

            // Set the connect string
            if (connectstring == null || !newConnectstring.equals(connectstring))
                repCon = null;
            connectstring = newConnectstring;

            // A merge needs both versions to belong to the same object, so differing irids throw
            // MergeHeterogenous.
            if (!irid1.equals(irid2))
                throw new EmbeddedException.MergeHeterogenous();

        } else if (args.length == 19 && args[0].equalsIgnoreCase("Connect")) {
            // This is the forms case
            formsMerge = true;
            // Forms layout (19 arguments): irid, ivid1, scope type, scope id and path of version 1
            // (1 to 5); ivid2 and its scope type, scope id and path (6 to 9); the base ivid and
            // its scope type, scope id and path (10 to 13); then connect string, window handle,
            // workarea, width and height (14 to 18).
            resetInstance();

            irid1 = new GID(args[1]);
            ivid1 = new GID(args[2]);
            // Both versions of a forms merge belong to the one object given in argument 1.
            irid2 = irid1;

            scopeType1 = Integer.valueOf(args[3]).intValue();
            scopeIvid1 = new GID(args[4]);
            path1 = args[5];
            ivid2 = new GID(args[6]);
            scopeType2 = Integer.valueOf(args[7]).intValue();
            scopeIvid2 = new GID(args[8]);
            path2 = args[9];
            // Here the base version comes from the arguments, whereas initDeltaManager computes it
            // as the common ancestor.
            m_baseIvid = new GID(args[10]);
            scopeTypeBase = Integer.valueOf(args[11]).intValue();
            scopeIvidBase = new GID(args[12]);
            pathBase = args[13];

            String newConnectstring = args[14];
            win32hWnd = args[15];
            if (!args[16].equals(""))
                workAreaId = new RID(new GID(args[16]), (GID) null);

            // Set the (optional) host window width and height
            width = Integer.parseInt(args[17]);
            height = Integer.parseInt(args[18]);

            // Set the connect string
            if (connectstring == null || !newConnectstring.equals(connectstring))
                repCon = null;
            connectstring = newConnectstring;

            if (!irid1.equals(irid2))
                throw new EmbeddedException.MergeHeterogenous();

        } else {
            logMinor("LOG_MINOREVENT", "***Wrong number of arguments passed to EmdeddedMerge.Main");
            throw new EmbeddedException.MainParameter();
        }
    }

    /**
     * Every failure is rethrown: a CWException first gains alert 3120 when the connection cannot
     * be built, or 3121 when the workarea cannot be set.
     */
    private static void init() throws Exception {
        // *******************************************************************************
        // *** Make sure repository connection is set (construct it if necessary)
        // *******************************************************************************
        try {
            logMinor("LOG_MINOREVENT", "***Setting Repos Connection");
            if (repCon == null)
                repCon = new RepositoryConnection(connectstring, null, null);
        } catch (oracle.repos.tools.cws.alert.CWException err) {
            err.addAlert(getAlertData(3120));
            throw err;
        }

        try {
            // *******************************************************************************
            // *** Set our workarea
            // *******************************************************************************
            if (workAreaId != null) {
                logMinor("LOG_MINOREVENT", "***Setting Workarea");
                // The workarea is set only when one was passed; otherwise the connection keeps its
                // current workarea.
                repCon.setActiveWorkArea("", workAreaId);
            }
        } catch (oracle.repos.tools.cws.alert.CWException err) {
            err.addAlert(getAlertData(3121));
            throw err;
        }

        // Registers the delta adapters against this connection; initDeltaManager and
        // initDeltaManagerForms look up schema tables and delta managers through this registry.
        CDeltaReg.init(repCon);
    }

    public static void attemptManualMerge(CRSjPropList p_inList, CRSjPropList p_outList)
        throws Exception, Throwable {
        // Failures inside the try are held in ex or er and reported only after the dialog is
        // closed. instance() runs before the try, so a failure there reaches the caller rather
        // than p_outList.
        Exception ex = null;
        Throwable er = null;
        // The dialog is created once the instance is set up and is hidden and disposed in the finally
        // block on every path, including Errors, because Throwable is caught as well.
        EmbeddedMerge instance = instance();
        ProgressDialog pd = new ProgressDialog(true);

        try {
            if (formsMerge) {
                instance.initDeltaManagerForms();
            } else {
                // The forms flag set by main picks the loader: forms use the given base and
                // scopes, others compute the common ancestor and update the progress dialog.
                instance.initDeltaManager(pd);
            }

            // *** See if either delta set is different than their common ancestor.
            if (instance.identical()) {
                CRSjPropValue prop = new CRSjPropValue("IDENTICAL", true);
                p_outList.addElement(prop);
            } else {
                // even if there are no conflicts, the merge view will pop up
                CMergeFrame f =
                    instance.doMerge((CDeltaList)tableVer1, (CDeltaList)tableVer2, instance.m_strCommonAncestorName, pd,
                                     formsMerge);
                if (f != null)
                    f.setVisible(true);
            }
        } catch (Exception cex) {
            ex = cex;
        } catch (Throwable cer) {
            er = cer;
        } finally {
            pd.setVisible(false);
            pd.dispose();

            System.gc();
        }

        // Only one catch runs, so at most one of er and ex is set. A CWException is turned into
        // text by buildErrorString; anything else is reported with the fixed string "CDR-03130+".
        // Either way the error goes out as MANUAL_ERROR_FLAG and MANUAL_ERRORS instead of being
        // thrown.
        if (er != null) {
            String errorString = "";

            if (er instanceof CWException)
                errorString = instance.buildErrorString((CWException)er);
            else
                errorString = "CDR-03130+";

            // Both the toString form and the message are traced, since either can be empty
            // depending on the throwable.
            CWLog.trace(1, EmbeddedMerge.class, er.toString());
            CWLog.trace(1, EmbeddedMerge.class, er.getMessage());

            CRSjPropValue errorFlag = new CRSjPropValue("MANUAL_ERROR_FLAG", true);
            p_outList.addElement(errorFlag);
            CRSjPropValue errors = new CRSjPropValue("MANUAL_ERRORS", errorString);
            p_outList.addElement(errors);
        } else if (ex != null) {
            String errorString = "";

            if (ex instanceof CWException)
                errorString = instance.buildErrorString((CWException)ex);
            else
                errorString = "CDR-03130+";

            CWLog.trace(1, EmbeddedMerge.class, ex.toString());
            CWLog.trace(1, EmbeddedMerge.class, ex.getMessage());

            CRSjPropValue errorFlag = new CRSjPropValue("MANUAL_ERROR_FLAG", true);
            p_outList.addElement(errorFlag);
            CRSjPropValue errors = new CRSjPropValue("MANUAL_ERRORS", errorString);
            p_outList.addElement(errors);
        }
    }

    /**
     * Consolidates the two deltas without a window. Conflicts are only counted and reported; a
     * result without conflicts is saved as version 1, its workfile is synchronized, and version 2
     * is recorded as merged into it, all inside one activity.
     */
    public static void attemptAutomaticMerge(CRSjPropList p_inList, CRSjPropList p_outList)
        throws Exception, Throwable {
        IDeltaTable dtResult = null;
        EmbeddedMerge instance = instance();

        try {
            if (formsMerge) {
                instance.initDeltaManagerForms();
            } else {
                // A null progress dialog is passed since this path shows no window.
                instance.initDeltaManager(null);
            }

            try {
                // Any failure from consolidate is replaced by EmbeddedException.Consolidate, so
                // its own alerts are lost.
                dtResult = instance.m_deltaManager.consolidate(tableVer1, tableVer2);
            } catch (Exception e) {
                throw new EmbeddedException.Consolidate();
            }

            // A null result adds no property at all to p_outList.
            if (dtResult != null) {
                if (dtResult.hasConflict()) {
                    // *** there are conflicts. Send notification back to the client: no messages,
                    // just 2 properties saying that conflicts exist and how many
                    CRSjPropValue conflictValue = new CRSjPropValue("CONFLICTS", true);

                    CRSjPropValue countValue = new CRSjPropValue("CONFLICTCOUNT", dtResult.countConflicts());

                    p_outList.addElement(conflictValue);
                    p_outList.addElement(countValue);
                } else {
                    // *******************************************************************************
                    // *** no conflicts. Set the entry type (to java) to API and save the item
                    // *******************************************************************************

                    repCon.openActivity();
                    // API mode is switched off again in the finally block, whatever happens after
                    // this.
                    CMergeFrame.setAPIMode(repCon, true);

                    try {
                        instance.m_deltaManager.saveAs(dtResult, irid1, ivid1);
                        CRSjPropValue savedValue = new CRSjPropValue("SAVED", true);
                        p_outList.addElement(savedValue);
                    } catch (Exception err) {
                        // The activity is aborted before rethrowing so a failed save leaves no
                        // partial changes in an open activity.
                        repCon.abortActivity();
                        if (err instanceof CWException) {
                            Enumeration alerts = ((CWException)err).getAlerts();
                            while (alerts.hasMoreElements()) {
                                oracle.repos.tools.cws.alert.CWExceptionData alert =
                                    (oracle.repos.tools.cws.alert.CWExceptionData)alerts.nextElement();
                                // Example: an alert whose code or failed code contains "3112" is
                                // rethrown untouched so the caller sees that code; only when no
                                // alert matches is alert 3131 added.
                                if ((alert.getCode() != null && alert.getCode().indexOf("3112") > -1) ||
                                    (alert.getFailedCode() != null && alert.getFailedCode().indexOf("3112") > -1))
                                    throw err; // keep same error code
                            }
                            ((CWException)err).addAlert(getAlertData(3131));
                            throw err;
                        } else
                            throw new EmbeddedException.SaveMerge();
                    }

                    // sync the merge result item
                    try {
                        // Synchronization is best effort: a failure is traced and does not stop
                        // the merge association or the closing of the activity.
                        GID ivid = new GID(ivid1);
                        if (hasFolderMapping(ivid, repCon.getWorkareaService().getContextWorkarea()))
                            synch(ivid);
                    } catch (Exception e) {
                        CWLog.trace(1, EmbeddedMerge.class, e.toString());
                        CWLog.trace(1, EmbeddedMerge.class, e.getMessage());
                    }

                    // finally do the merge association

                    try {
                        VersionService vs = repCon.getVersionService();
                        // Records that version 2 was merged into version 1 of object irid1, with
                        // "merge result" as the note.
                        vs.merge(irid1, ivid2, ivid1, "merge result", "", false);
                        CRSjPropValue mergeValue = new CRSjPropValue("MERGE_ASSOCIATION", true);
                        p_outList.addElement(mergeValue);
                    } catch (Exception e) {
                        // The saved result is abandoned with the activity when the association
                        // fails.
                        repCon.abortActivity();
                        throw new EmbeddedException.MergeAssociation();
                    }

                    // close the activity

                    repCon.closeActivity();
                }
            }
        } catch (Exception e) {
            // Only CWExceptions become ERROR_FLAG and ERRORS properties; any other exception,
            // including those built in this method, is rethrown to the caller.
            if (e instanceof CWException) {
                String errorString = instance.buildErrorString((CWException)e);
                CRSjPropValue errorFlag = new CRSjPropValue("ERROR_FLAG", true);
                p_outList.addElement(errorFlag);
                CRSjPropValue saveErrors = new CRSjPropValue("ERRORS", errorString);
                p_outList.addElement(saveErrors);
            } else
                throw e;
        } finally {
            CMergeFrame.setAPIMode(repCon, false);

            // The delta manager can still be null here when its lookup failed during
            // initialization.
            if (instance.m_deltaManager != null)
                instance.m_deltaManager.cleanup();
        }
    }

    /**
     * Unlike the other merges this builds no delta tables: CBinaryMerge works directly on ivid1
     * and ivid2 of object irid1.
     */
    public static void attemptBinaryMerge(CRSjPropList p_inList, CRSjPropList p_outList)
        throws Exception, Throwable {
        try {
            // A connection already open from init is reused as is; only when there is none is one
            // opened and the stored workarea set.
            if (repCon == null) {
                repCon = new RepositoryConnection(connectstring, null, null);
                repCon.setActiveWorkArea("", workAreaId);
            }

            CBinaryMerge bm = new CBinaryMerge(repCon);
            bm.mergeBinaryFiles(irid1, ivid1, ivid2);
        } catch (Exception e) {
            if (e instanceof CWException) {
                CWException col = (CWException)e;
                // instance() is needed only for buildErrorString; if no instance exists yet this
                // also runs init.
                EmbeddedMerge instance = instance();

                String errorString = instance.buildErrorString(col);

                CRSjPropValue errorFlag = new CRSjPropValue("ERROR_FLAG", true);
                p_outList.addElement(errorFlag);

                CRSjPropValue saveErrors = new CRSjPropValue("ERRORS", errorString);
                p_outList.addElement(saveErrors);
            } else
                throw e;
        }
    }

    /**
     * Retrieves the two versions and their common ancestor and computes their deltas.
     *
     * @param pd the progress dialog, may be null
     */
    private boolean initDeltaManager(ProgressDialog pd) throws Exception {
        // *** clear the cache

        oracle.repos.services.diffmerge.ReposObjectName.clearNameCache();

        IDeltaTable tableBase = null;

        try {
            // *******************************************************************************
            // Get the common ancestor using VersionService.getCommonAncestor()
            // *******************************************************************************

            VersionService vs = repCon.getVersionService();
            // Arguments are the object, then version 2 and version 1. A null ancestor is turned
            // into an exception so that it, like any lookup failure, becomes CommonAncestor; the
            // original cause is not kept.
            m_baseIvid = vs.getCommonAncestor(irid1, ivid2, ivid1);
            if (m_baseIvid == null) {
                throw new Exception();
            }

        } catch (Exception e) {
            throw new EmbeddedException.CommonAncestor();
        }

        try {
            // *******************************************************************************
            // Get a delta manager for this entry
            // *******************************************************************************

            ISchemaTables metaData = CDeltaReg.getRegistry().getTables();
            // The manager is chosen by the object type of the base version; when no manager is
            // registered for that type the registry's null-key manager is used instead.
            String strType = metaData.GetObjectType(irid1, m_baseIvid);
            m_deltaManager = CDeltaReg.getRegistry().getManager(strType);
            if (null == m_deltaManager)
                m_deltaManager = CDeltaReg.getRegistry().getManager(null);
        } catch (Exception err) {
            if (err instanceof CWException) {
                ((CWException)err).addAlert(getAlertData(1621));
                throw err;
            } else
                throw new EmbeddedException.GetDManager();
        }

        try {
            // *******************************************************************************
            // Retrieve ver1, ver2 and base tables using the delta manager
            // *******************************************************************************

            tableVer1 = m_deltaManager.retrieveReposObject(irid1, ivid1, pd);
            tableVer2 = m_deltaManager.retrieveReposObject(irid1, ivid2, pd);
            tableBase = m_deltaManager.retrieveReposObject(irid1, m_baseIvid, pd);

        } catch (OutOfMemoryError oom) {
            throw new EmbeddedException.MemoryError();
        } catch (Exception err) {
            if (err instanceof CWException) {

                ((CWException)err).addAlert(getAlertData(3126));
                throw err;
            } else
                throw new EmbeddedException.DeltaRetrieve();
        } catch (Throwable err) {
            CWLog.trace(1, this, "Check the file service dll jrnfs");
            throw new EmbeddedException.DeltaRetrieve();
        }

        try {
            // *******************************************************************************
            // Get the base, ver1 and ver2 deltas
            // *******************************************************************************
            tableBase.makeBase(true);
            tableVer1 = m_deltaManager.getDeltaInfo(tableBase, tableVer1, false);
            tableVer2 = m_deltaManager.getDeltaInfo(tableBase, tableVer2, false);
        } catch (Exception err) {
            if (err instanceof CWException) {

                ((CWException)err).addAlert(getAlertData(3127));
                throw err;
            } else
                throw new EmbeddedException.GetDelta();
        }

        // *** get the name of the base for labeling
        m_strCommonAncestorName = ((CDeltaList)tableBase).getName();

        // Never returns false; every failure leaves by an exception.
        return true;
    }

    /**
     * Retrieves the two forms versions and their given base and computes their deltas.
     */
    private boolean initDeltaManagerForms() throws Exception, Throwable {
        IDeltaTable tableBase = null;

        // *** clear the cache
        oracle.repos.services.diffmerge.ReposObjectName.clearNameCache();

        try {
            // *******************************************************************************
            // Get a delta manager for this entry
            // *******************************************************************************

            ISchemaTables metaData = CDeltaReg.getRegistry().getTables();
            // m_baseIvid must already hold the base from argument 10; this method never computes
            // it.
            String strType = metaData.GetObjectType(irid1, m_baseIvid);
            m_deltaManager = CDeltaReg.getRegistry().getManager(strType);
            // The null case is thrown inside the try, so it passes through the catch below, where
            // a CWException would gain alert 3125.
            if (m_deltaManager == null)
                throw new EmbeddedException.GetDManager();

        } catch (Exception err) {
            if (err instanceof CWException) {
                ((CWException)err).addAlert(getAlertData(3125));
                throw err;
            } else
                throw new EmbeddedException.GetDManager();
        }
        try {
            if (path1 == null)
                path1 = "";

            if (path2 == null)
                path2 = "";

            if (pathBase == null)
                pathBase = "";

            // No progress dialog is passed for forms retrieval, so nothing is updated during these
            // calls.
            tableVer1 = m_deltaManager.retrieveReposObject(irid1, ivid1, path1, scopeType1, scopeIvid1, null);
            tableVer2 = m_deltaManager.retrieveReposObject(irid1, ivid2, path2, scopeType2, scopeIvid2, null);
            tableBase =
                m_deltaManager.retrieveReposObject(irid1, m_baseIvid, pathBase, scopeTypeBase, scopeIvidBase, null);

        } catch (OutOfMemoryError oom) {
            throw new EmbeddedException.MemoryError();
        } catch (Exception err) {
            if (err instanceof CWException) {
                ((CWException)err).addAlert(getAlertData(3126));
                throw err;
            } else
                throw new EmbeddedException.DeltaRetrieve();
        } catch (Throwable err) {
            if (err instanceof CWException) {
                ((CWException)err).addAlert(getAlertData(3126));
                throw err;
            } else
                throw new EmbeddedException.DeltaRetrieve();
        }

        try {
            // *******************************************************************************
            // Get the base, ver1 and ver2 deltas
            // *******************************************************************************

            tableBase.makeBase(true);
            tableVer1 = m_deltaManager.getDeltaInfo(tableBase, tableVer1, false);
            tableVer2 = m_deltaManager.getDeltaInfo(tableBase, tableVer2, false);
        } catch (Exception err) {
            if (err instanceof CWException) {
                ((CWException)err).addAlert(getAlertData(3127));
                throw err;
            } else
                throw new EmbeddedException.GetDelta();
        }

        // *** get the name of the base for labeling
        m_strCommonAncestorName = ((CDeltaList)tableBase).getName();

        return true;
    }

    /**
     * Relies on tableVer1, tableVer2 and the ancestor name left by an earlier initialization, such
     * as an automatic attempt that found conflicts. The frame is built but not shown; a later Show
     * call to main displays it.
     */
    public static void resolveAutomaticMerge(CRSjPropList p_inList, CRSjPropList p_outList)
        throws EmbeddedException.HostFrameReparenting, Exception {
        EmbeddedMerge instance = instance();

        // Reference population is delayed before the view is built.
        ReposObjectName.delayReferencePopulation(true);
        instance.doMerge((CDeltaList)tableVer1, (CDeltaList)tableVer2, instance.m_strCommonAncestorName, null,
                         formsMerge);
    }

    /**
     * Builds a new frame on each call, replacing any earlier hostFrame, and returns it without
     * showing it; the caller decides on visibility.
     */
    private CMergeFrame doMerge(CDeltaList listA, CDeltaList listB, String ancestor, ProgressDialog pd,
                                boolean isForms) throws EmbeddedException.HostFrameReparenting, Exception {
        boolean isEditable = false;

        // Only non-forms lists of type "File" can be edited in the view; forms merges are always
        // read-only.
        if (!isForms)
            isEditable = listA.getType().equals("File");

        // *** create the host frame

        hostFrame = new CMergeFrame("Merge view", pd);

        if (hostFrame != null) {
            createHostFrame(hostFrame);

            // *** create the merge view
            m_view = new CMergeView();
            m_view.setEditable(isEditable);
            hostFrame.setTitle("Merge View ");

            m_view.setBackground(Color.white);

            hostFrame.setResizable(false);
            // WL notifies the dispatcher and hides the frame when the user closes it.
            hostFrame.addWindowListener(new WL(this));
            // A result saved in the window is synchronized as an automatic merge's is.
            hostFrame.addPropertyChangeListener("saved", new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    try {
                        if (hasFolderMapping(ivid1, repCon.getWorkareaService().getContextWorkarea()))
                            synch(ivid1);
                    } catch (Exception ex) {
                        CWLog.trace(1, EmbeddedMerge.class, ex.toString());
                    }
                }
            });

            try {
                // *** now merge
                m_view.merge(listA, listB, ancestor, m_deltaManager.combinable(), pd);
                hostFrame.init(m_view, repCon, irid1, ivid1, ivid2);
            } catch (CWException err) {
                err.addAlert(getAlertData(3130));
                throw err;
            }
        }
        return hostFrame;
    }

    /**
     * Both lists must be fully unchanged; the second is checked only when the first is.
     */
    private boolean identical() {
        // check out the delta set was changed
        if (isAllEqual((CDeltaList)tableVer1))
            return isAllEqual((CDeltaList)tableVer2);
        else
            return false;
    }

    /**
     * A row counts as unchanged when its delta mark is '='. Nested member lists are checked
     * recursively, and the first changed row at any depth ends the search. An empty list counts as
     * unchanged.
     */
    private boolean isAllEqual(CDeltaList p_list) {
        // look for differences
        IListPos pos = p_list.getFirstRow();
        while (pos != null) {
            CDeltaRow dRow = p_list.getDeltaRow(pos);
            if (dRow.cDelta != '=')
                return false;
            if (dRow.dlMembers != null)
                if (!isAllEqual(dRow.dlMembers))
                    return false;
            pos = p_list.nextRow(pos);
        }

        // all equal
        return true;
    }

    /**
     * Does nothing when no merge window has been built yet.
     */
    private void show() {
        if (hostFrame != null) {
            hostFrame.setVisible(true);
            hostFrame.requestFocus();
        }
    }

    /**
     * The item's path without its last component names the folder to sync. For example, "A/B/item"
     * becomes "A/B", and "item" becomes "". A failure is thrown to the caller, which traces it.
     */
    private static Vector synch(GID ivid) throws Exception {
        // synch the workfile of the item

        Vector vec = null; // result of the synchronize

        FileService fs = null;
        try {

            String pathstr = null;
            NamingService nm = new NamingService(repCon);
            String fullpathstr = nm.getPath(ivid, "NAME", java.io.File.separatorChar);

            // strip the last component so the path names the containing folder

            int lastsep = fullpathstr.lastIndexOf(java.io.File.separatorChar);
            // Example with separator "/": "A/B/item" gives lastsep 3 and path "A/B"; "item" gives
            // -1 and "/item" gives 0, both yielding "".
            if (lastsep > 0)
                pathstr = fullpathstr.substring(0, lastsep);
            else
                pathstr = "";

            fs = new FileService(repCon);

            // The folder is synchronized in the current context workarea for the connected user;
            // the name passed is that of object irid1, whatever ivid was given.
            vec = fs.synchronize(repCon.getUID(), repCon.getWorkareaService().getContextWorkarea(), pathstr,
                                 getObjectName(irid1), false,
                                 false,
                                 false);

        } catch (FileServiceException fsx) {
            // FileServiceException is rethrown as its CWException so callers handle a single
            // exception type.
            throw fsx.getCWException();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                if (fs != null)
                    fs.close();
            } catch (FileServiceException fsx) {
            }
        }

        // Both callers ignore this vector.
        return vec;

    }

    public static String getObjectName(GID irid) {
        String strName = null;
        try {
            RepositoryCursor cur = new RepositoryCursor(repCon);
            cur.addBind(irid);
            // Only the first returned name is used; no row, or any exception, returns null.
            cur.doQuery("select distinct name from i$sdd_object_versions where irid = ?");
            if (cur.fetch()) {
                strName = cur.getQueryString(1);
            }
            cur.close();
        } catch (Exception e) {
            if (CWLog.TRACE_LEVEL_5) {
            }
        }
        return strName;
    }

    /**
     * check if ivid of item in workarea has folder mapping in the workarea
     * 
     * @param ivid the ivid of the item
     * @param workareaIrid the irid of the workarea
     * @throws Exception if the file service fails
     */
    static boolean hasFolderMapping(GID ivid, GID workareaIrid) throws Exception {
        GID rootFolderIrid = null;
        NamingService nm = null;
        FileServiceNfo mappingNfo = null;
        FileService fs = null;

        try {
            String rootpath = null;
            String folderpath = null;
            String pathstr = null;

            fs = new FileService(repCon);

            nm = new NamingService(repCon);
            String fullpathstr = nm.getPath(ivid, "NAME", java.io.File.separatorChar);
            int firstsep = fullpathstr.indexOf(java.io.File.separatorChar);

            // Example: "Root/A/item" gives root "Root" and folder "A/item"; a path with no
            // separator, or one starting with it, uses the whole path for both.
            if (firstsep > 0) {
                rootpath = fullpathstr.substring(0, firstsep);
                folderpath = fullpathstr.substring(firstsep + 1);
            } else {
                rootpath = fullpathstr;
                folderpath = fullpathstr;
            }

            try {
                // The root folder id comes from the sync details of the full path and root name,
                // and the mapping is then looked up for that folder, the connected user and the
                // given workarea.
                rootFolderIrid = fs.getSyncDetails(fullpathstr, rootpath, null);
                mappingNfo = ReposFolderMapping.getMapping(rootFolderIrid, repCon.getUID(), workareaIrid);
            } catch (Exception ex) {
                // A failure in either lookup leaves a fresh FileServiceNfo, so the method then
                // returns true; only a null from getMapping gives false.
                mappingNfo = new FileServiceNfo();
            }
        } catch (FileServiceException fsx) {
            // A FileServiceException outside the inner try is rethrown as its CWException.
            throw fsx.getCWException();

        } finally {
            try {
                if (fs != null) {
                    fs.close(); // close fs to ensure proper clean up
                }
            } catch (FileServiceException fsx) {
                // Unlike synch, a failure while closing is rethrown here, so it can replace the
                // result.
                throw fsx.getCWException();
            }
        }

        if (mappingNfo == null)
            return false;
        else
            return true;
    }

    /**
     * Window listener that holds the merge object explicitly so it can reach hostFrame.
     */
    static class WL extends WindowAdapter {
        private final EmbeddedMerge outer;

        WL(EmbeddedMerge outer) {
            this.outer = outer;
        }

        public void windowClosing(WindowEvent e) {
            CRSjInProcDispatch jrsjDispatchEx = new CRSjInProcDispatch();
            Vector errStack = new Vector();
            // notify that the merge browser has been hidden

            jrsjDispatchEx.dispatch("CKN_MERGE_BROWSER_HIDDEN", null, null, errStack, null);

            // The frame is only hidden, not disposed, so a later Show call can display it again.
            outer.hostFrame.setVisible(false);
        }
    }
}
