package oracle.repos.tools.version.history;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.rs.rsj.CRSjPropList;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.connection.RepositoryCursor;
import oracle.repos.services.diffmerge.CDeltaList;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.ISchemaTables;
import oracle.repos.services.diffmerge.ReposObjectName;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.services.file.FileService;
import oracle.repos.services.file.FileServiceException;
import oracle.repos.services.file.FileServiceNfo;
import oracle.repos.services.file.ReposFolderMapping;
import oracle.repos.services.naming.NamingService;
import oracle.repos.services.version.ReadBranch;
import oracle.repos.services.version.ReadLabel;
import oracle.repos.services.version.VersionEdge;
import oracle.repos.services.version.VersionEdgesHelper;
import oracle.repos.services.version.VersionService;
import oracle.repos.services.workarea.WorkareaService;
import oracle.repos.tools.cwe.bcast.bcclient.CWBroadcastSvc;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.bcast.bcclient.CWBroadcastLog;
import oracle.repos.tools.cws.bcast.bcclient.CWBroadcastLogItem;
import oracle.repos.tools.cws.bcast.bcclient.CWIBroadcastSvcUser;
import oracle.repos.tools.cws.dialogs.CWContextDialog;
import oracle.repos.tools.cws.dialogs.CWMessageBox;
import oracle.repos.tools.cws.helpers.CWSystem;
import oracle.repos.tools.cws.international.CWResourcePicker;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.log.CWLogCategory;
import oracle.repos.tools.version.diffmerge.CDiffFrame;
import oracle.repos.tools.version.diffmerge.CMergeFrame;
import oracle.repos.tools.version.diffmerge.FormsInfoDialog;
import oracle.repos.tools.version.diffmerge.ProgressDialog;
import oracle.repos.tools.version.diffmerge.SwingWorker;
import oracle.repos.tools.version.diffmerge.uiComponents.merge.MergeWindow;

public class ReadObject
{
    private VersionService vs;
    private VersionEdgesHelper versionGraphEdges;
    private VersionEdge[] ve;
    /**
     * pending[i] is true while edge i is still waiting to be attached. It is cleared only when
     * associateNode accepts the edge, and it always has the same length as ve.
     */
    private boolean[] pending;
    /**
     * Loops index ve and pending up to this count, which is reset whenever the edges are
     * reloaded.
     */
    private int edges = 0;
    private GID		irid;                       // object universal id
    private GID		gidNewIVID = null;          // save new ivid of checked in object
    private RID     m_mergeProperties = null;
    GID	m_workareaIrid = null;                  // context workarea
    
    private String  m_strName = null;           // saved object name
    private String  m_strType = null;           // saved object type
    private String  m_strKind = null;           // saved object file kind

    /**
     * Parallel vectors: element i of nodes is the graph node for the version at element i of
     * ivids. They are only filled through addNodeAndIvid and cleared together in refreshGraph.
     */
    private Vector	nodes;
    private Vector	ivids;

    /**
     * Parallel vectors: each element of exIvids is a Vector of every version aggregated onto the
     * node at the same index in exNodes, with no duplicates inside one Vector.
     */
    private Vector	exNodes;
    private Vector	exIvids;

    private VGraph	vg;

    private Connection	myConnection = null;
    private RepositoryConnection reposCon = null;
    /**
     * A value of 0 means no refresh yet, so the first refreshGraph is never throttled; the refresh
     * after a finished merge sets it to 0 too.
     */
    private long		lastRefreshTime = 0;
    private static final String	moduleName = "ReadObject";

    private static boolean	bolLoggerOpen = false;

    //Broadcast service is used by external applications to interact with this module
    //They provide IBroadcastSvcUser objects.
    public CWBroadcastSvc m_svc = null;

    //Progress bar control to give feedback
    public ProgressBarControl pbc;

    private ReadLabel labels = null;
    private ReadBranch branches = null;

    // The following is used to support internationalization
    private CWResourcePicker m_rp = new CWResourcePicker(ReadObject.class);
    private String m_strTitle = null; 	
    /**
     * Set to true when a synch ran before a compare or merge, so that attemptAutomaticMerge also
     * synchronizes the merged target. Nothing in this class sets it back to false.
     */
    private boolean m_canSync = false;  //has the working copy been synchronized?

	private final static String sISCHECKEDIN = 
        "begin ? := jr_version.is_version_checked_in(?,?); end;";
	private final static String sCHECKINONTIP =
        "begin ? := jr_version.check_in_at_tip(?,?,?,?); end;";
	private final static String sCHECKOUT = 
        "begin ? := jr_version.check_out(?,?,";	// must close before using
	private final static String sPRESENT_WORKAREA =
        "begin ? := jr_context.workarea(); end;";

    // a minimum of 5 seconds is allowed between refresh's of the Version graph
    private static final long MINIMUM_REFRESH_WAIT = 5000;

    private static final String
        sSQL_GET_CURRENT_BRANCH =
        // Gets the branch of a version; merge (M) associations are left out
        // so that the branch the version itself lives on is returned.
        "SELECT DISTINCT branch_id " +
        "FROM i$sdd_version_associations " +
        "WHERE to_ivid= ? " +
        "AND edge_kind!='M'";

	/**
	 * Replaced by each compare2 call; WL disposes the current one.
	 */
	CDiffFrame f;
    MergeWindow fm;


    public ReadObject(GID ir)
    {
        if(CWLog.TRACE_LEVEL_5)
            CWLog.trace(5, this, "VHV starting repository functions.");
        
        nodes = new Vector();
        ivids = new Vector();
        exNodes = new Vector();
        exIvids = new Vector();
        irid = ir;
        pbc = new ProgressBarControl();
        
        // used the Resources framework to add textName mapping.
        m_strTitle = m_rp.getString("VHV.name"); 
    }
    
    
    void close()
    {
        pbc.endProgress();
    }

    void closeBroadcastService()
    {		
        if (m_svc != null)
		{
			m_svc.closeDown();	
		}            
    }


    void logoff()
    {
    }
    
 
    public void setUp(RepositoryConnection repCon)
    {
        reposCon = repCon;
        myConnection = reposCon.getConnection();
        setUp(myConnection);
    }
    
    /**
     * A full connect string may come in as the user name when the password is empty. For example,
     * "u/p@db" gives user "u", password "p" and connect "db", while "u/p" gives connect null.
     */
    public void setUp(String usern, String passw, String con)
    {
        String connectString = null;
        String username = usern;
        String password = passw;
        String connect = con;
        
        // a connect string of the form user/password@connect may be passed as user name
        if((password == null) || (password.length() <= 0))
        {
            connectString = username;
            int ind1 =  connectString.indexOf('/');
            int ind2 = connectString.indexOf('@');
            
            // A '/' at position 0 or no '/' at all leaves the user name untouched.
            if(ind1 > 0)
            {
                username = connectString.substring(0, ind1);
                if(ind2 > 0)
                {
                    password = connectString.substring(ind1+1,ind2);
                    connect = connectString.substring(ind2+1);
                }
                else
                {
                    password = connectString.substring(ind1+1);
                    connect = null;
                }
            }
        }

        try
        {
            // If the connection fails, setUp(Connection) is never reached, so the edge list stays
            // empty.
            reposCon = new RepositoryConnection(username, password, connect);
            myConnection = reposCon.getConnection();
            setUp(myConnection);
        }
        catch(CWException ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, CWLogCategory.SQL_CLIENT, 
                    "Connection failure for " + username + "@" + connect + 
                    ":\n " + ex);
            
            ex.showAlert((vg == null) ? null : vg.parentFrame.getParentFrame(), "Connection failure");
        }
        catch(Exception e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, CWLogCategory.SQL_CLIENT, 
                    "Connection failure for " + username + "@" + connect + 
                    ":\n " + e);
            
        }
    }
    
    /**
     * Loads every version edge of irid into ve and marks them all unprocessed. vs is only set when
     * a RepositoryConnection was given earlier. Failures end the progress bar and are only traced.
     */
    public void setUp(Connection conn)
    {
        Vector edgeVector;
        versionGraphEdges = new VersionEdgesHelper(conn);
        myConnection = conn;
        if(reposCon != null)
            vs = reposCon.getVersionService();
        try{
            edgeVector = versionGraphEdges.getEdges(irid);
            edges = edgeVector.size();
            pbc.startProgress(m_rp.getString("PB.FindingVersions.text"));
            // put the vector into ve
            ve = new VersionEdge[edges];
            pending = new boolean[edges];
            for(int i = 0; i < edges; i++)
            {
                ve[i] = (VersionEdge) edgeVector.elementAt(i);
                pending[i] = true;
                // For 5 edges this reports 0 through 4 out of 4.
                pbc.reportProgress(i, edges - 1, null);
            }
            
        }
        catch(Exception e)
        {
            pbc.endProgress();
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "ReadObject exception: " + e);
        }
    }
    
    //------------------------------------------------------------------
    //Called by the broadcast service via callback when there is a version event
    //If there is, check if it is applicable, and if so update the graph
    //------------------------------------------------------------------
    public void readBroadcastLog(CWBroadcastLog result)
    {
        // Refreshes at most once per log, however many entries concern this object, and
        // refreshGraph may still skip the refresh because of throttling.
        Enumeration e =  result.getEntries();
        CWBroadcastLogItem item;
        while (e.hasMoreElements())
        {
            item = (CWBroadcastLogItem)e.nextElement();
            if (item.getObjectId().getIRID().equals(irid))
            {
                vg.parentFrame.refreshGraph();
                break;
            }
        }
    }
    
    public void setUpBroadcast(CWIBroadcastSvcUser user)
    {
        m_svc = new CWBroadcastSvc(user);
    }
    
    
    /**
     * Builds the graph in three phases. First, the earliest edge of kind "R" gives the base
     * version. Next, non-branch edges are chained outward from that base. Finally, the remaining
     * edges are swept until nothing more attaches. Throws CWException when no "R" edge exists, so
     * the history view is not shown.
     */
    public void createNodes(VGraph v) throws CWException
    {
        GID		outfrom = null;
        boolean success = false;
        boolean processStep = true;
        GID		searchNodeVersion = null; // The version we look for to expand a branch of the graph
        int     outlp = 0;
        String  nodekind = "";

        vg = v;
        
        // vs must already be set, which needs setUp with a RepositoryConnection.
        if("BRANCHSEQ".equals(vs.getVersionFormat()))
            vg.setVDispPref(VGraph.VDISP_BRANCH);
        else
            vg.setVDispPref(VGraph.VDISP_VLABEL);
        
        pbc.reportProgress(0, edges - 1,m_rp.getString("PB.FindingRoot.text"));
        for(outlp = 0; outlp < edges && success == false; outlp++)
        {
            nodekind = ve[outlp].getKind();
            if(nodekind.equals("R"))
            {
                outfrom = ve[outlp].getFrom();
                success = true;
            }
            pbc.reportProgress(outlp, edges - 1, null);
        }
        if (!success)
        {
            pbc.endProgress();
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "No base Node detected!");

            // throw exception here so VHV won't show
            CWAlertData data = new CWAlertData();
            data.setObjectRef(this);
            data.setKey("14069");
            data.setUtilityCode("CDR");
            throw new CWException(data);
            }
        else
        {
            // The for loop increments outlp once more after the match before the success test
            // stops it, so the "R" edge sits at outlp - 1. For example, an "R" edge at index 2
            // leaves the loop with outlp equal to 3.
            associateBaseNode(ve[outlp - 1]);
            searchNodeVersion = ve[outlp - 1].getFrom();
        }
        pbc.reportProgress(0, edges - 1,m_rp.getString("PB.CreatingNodes.text"));
        int count = 0;
        while(processStep == true)
        {
            processStep = false;
            for(outlp = 0; outlp < edges; outlp++)
            {
                if(pending[outlp] == true)
                {
                    outfrom = ve[outlp].getFrom();
                    nodekind = ve[outlp].getKind();
                    // Only edges leaving the current search version are followed here; branch
                    // ("B") edges are left for the later phase. Edges that associateNode rejects
                    // keep pending true and are retried later.
                    if(outfrom.equals(searchNodeVersion) && (!nodekind.equals("B")))
                        if(associateNode(ve[outlp]) == true)
                        {
                            // The chain moves to the version just attached. Because
                            // searchNodeVersion changes during the scan, an edge later in the
                            // array can be attached in the same scan.
                            searchNodeVersion = ve[outlp].getTo();
                            processStep = true;
                            pending[outlp] = false;
                            count++;
                            pbc.reportProgress(count, edges -1, null);
                        }
                    }
                }
            }
            // With searchNodeVersion cleared, the first edge to attach can be any edge whose from
            // version already has a node.
            processStep = true;
            searchNodeVersion = null;
            while(processStep == true)
            {
                processStep = false;
                pbc.reportProgress(0, edges - 1,m_rp.getString("PB.CreatingBranches.text"));
                for(outlp = 0; outlp < edges; outlp++)
                {
                    if(pending[outlp] == true)
                    {
                        outfrom = ve[outlp].getFrom();

                        // if the search version node does not yet exist, look
                        // for it in the nodes that have already been build.
                        if((searchNodeVersion == null || !searchNodeVersion.equals(outfrom)) &&
                                findNode(outfrom) == null)
                        {

                            ; // Do Nothing OK so that loop does not do unnecessary time looping.
                        }
                        else
                        {
                            nodekind = ve[outlp].getKind();
                            // Branch edges go through doBranches, which attaches every branch edge
                            // leaving that version in sequence order and clears their pending
                            // entries itself.
                            if((nodekind != null) && (nodekind.equals("B")))
                                doBranches(outfrom);
                            else
                                if(associateNode(ve[outlp]) == true)
                                {
                                    searchNodeVersion = ve[outlp].getTo();
                                    processStep = true;
                                    pending[outlp] = false;
                                }
                        }
                        pbc.reportProgress(outlp, edges - 1,  null);
                    }
                }
            }
            pbc.endProgress();

            dump_nodes();
        }

    /**
     * Attaches the unprocessed "B" edges that leave searchNodeVersion, lowest branch sequence
     * first. For example, sequences 3, 1, 2 are attached in the order 1, 2, 3. The loop stops when
     * no such edge is left or when associateNode rejects the chosen one.
     */
    public void doBranches(GID searchNodeVersion)
    {
        boolean processStep = true;
        GID loBranchDepth = null;
        int loBranchEdge = 0;
        GID outfrom = null;
        String nodekind = "";
        while(processStep == true)
        {
            processStep = false;
            // An edge is chosen only when its branch sequence compares below the current lowest,
            // starting from 1000, so a sequence of 1000 or more is never picked.
            loBranchDepth = new GID(1000); // Sufficiently large branch depth number for comparison
            loBranchEdge = -1;
            for(int outlp = 0; outlp < edges; outlp++)
            {
                if (pending[outlp] == true)
                {
                    outfrom = ve[outlp].getFrom();
                    nodekind = ve[outlp].getKind();
                    if(searchNodeVersion.equals(outfrom) && (nodekind.equals("B")) && ((ve[outlp].getBranchSeq()).compareTo(loBranchDepth) == -1))
                    {
                        loBranchDepth = ve[outlp].getBranchSeq();
                        loBranchEdge = outlp;
                    }
                }
            }
            // A value of -1 means no branch edge was found; processStep stays false and the outer
            // loop ends.
            if(loBranchEdge >= 0)
            {
                // If associateNode rejects the edge, processStep stays false and the edge stays
                // unprocessed, so the loop ends instead of picking the same edge again.
                if(associateNode(ve[loBranchEdge]) == true)
                {
                    processStep = true;
                    pending[loBranchEdge] = false;
                }
            }
        }
    }
    
    /**
     * Linear search on ivids that returns the node at the matching index, or null when the version
     * has no node.
     */
    public Node findNode(GID ivid)
    {
        Node curNode = null;
        GID curIvid = null;
        boolean bFound = false;
        
        int nLen = 0;
        while(nLen < nodes.size())
        {
            curNode = (Node)nodes.elementAt(nLen);
            curIvid = (GID)ivids.elementAt(nLen);            
            
            if(curIvid.equals(ivid))
            {
                bFound = true;
                nLen = nodes.size(); // break out of loop 
            }
            
            nLen++;
        }
        if(bFound)
            return curNode;
        
        return null;
    }
    
    public Node findExNode(GID ivid)
    {
        Node n = null;
        int nIndex = -1;
         
        nIndex = findExNodeIndexByExIvid(ivid);
        if(nIndex != -1)
            n = (Node) exNodes.elementAt(nIndex);
        
        return n;
    }
    
    /**
     * Returns the index of the node whose aggregated list holds ivid, or -1. The loop is bounded
     * by nodes.size() but indexes exIvids. This works because every node added to nodes is
     * immediately added to exNodes as well, so both hold the same nodes in the same order.
     */
    public int findExNodeIndexByExIvid(GID ivid)
    {
        Vector nodeIvids = null;
        Node curNode = null;
        GID curIvid = null;
        boolean bFound = false;
        
        int index = -1;
        int iLen = 0;
        int nLen = 0;
        
        while(nLen < nodes.size())
        {
            curNode = (Node)nodes.elementAt(nLen);
            nodeIvids = (Vector) exIvids.elementAt(nLen);
            if(nodeIvids != null)
            {
                for(iLen = 0; iLen < nodeIvids.size(); iLen++)
                {
                    curIvid = (GID)nodeIvids.elementAt(iLen);
                    
                    if((curIvid != null) && (curIvid.equals(ivid)))
                    {
                        bFound = true;
                        index = nLen;
                        iLen = nodeIvids.size(); // break out of inner loop
                        nLen = nodes.size(); // break out of outer loop
                    }
                }
            }
            nLen++;
        }
        if(bFound)
            return index;
        
        return -1;
    }
    
    /**
     * Matches by identity (==), not equals, and returns the version at the same index, or null
     * when the node is not in this graph.
     */
    public GID findivid(Node n)
    {
        boolean success = false;
        int i = -1;
        
        Enumeration e = nodes.elements();
        while(e.hasMoreElements() && !success)
        {
            i++;
            Node n2 = (Node)e.nextElement();
            if (n2 == n)
                success = true;
        }
        if (!success)
            return null;
        return (GID)ivids.elementAt(i);
    }
    
    public int findExIvidIndexByExNode(Node n)
    {
        int index = -1;
        boolean bFound = false;
        Node curNode = null;
        
        int nLen = 0;
        
        while(nLen < exNodes.size())
        {
            curNode = (Node)exNodes.elementAt(nLen);
            if(curNode == n)
            {
                bFound = true;
                index = nLen;
                nLen = exNodes.size(); // break out of loop
            }
            nLen++;
        }
        if(bFound)
            return index;
        
        return -1;
    }

    
    protected void addNodeAndIvid(Node n, GID ivid)
    {
        nodes.addElement(n);
        ivids.addElement(ivid);
    }
    
    /**
     * The first call for a node creates its list; later calls append only ivids not already
     * present. For example, adding A, B, A leaves [A, B].
     */
    protected void addExNodeAndExIvid(Node n, GID ivid)
    {
        Vector v = null;
        boolean bFound = false;
        
        int iIndex = findExIvidIndexByExNode(n);
        if(iIndex == -1)
        {
            // node does not exist -- so let's add a node and an associated vector.
            v = new Vector();
            v.addElement(ivid);
            exNodes.addElement(n);
            exIvids.addElement(v);
        }
        else
        {
            // node already exists, so get vector and add ivid if not already added
            Vector nodeIvids = (Vector) exIvids.elementAt(iIndex);
            int nIndex = nodeIvids.indexOf(ivid);
            if(nIndex == -1) // if not already added -- add it
                nodeIvids.addElement(ivid);
        }
    }
    
    public boolean compare(Node target, Node delta)
    {
        return false;
    }

    /**
     * Only PRIMARY_ACCESS_FILE objects qualify. The extension after the last '.' is compared
     * ignoring case, so "menu.MMB" matches, while "x.fmb.bak" and names without a dot do not.
     */
    public boolean isFormsModule(String strName, String strType)
    {
        boolean     ret = false;
        
        if(strType.equalsIgnoreCase("PRIMARY_ACCESS_FILE"))
        {
            int index = strName.lastIndexOf('.');
            if (index != -1) 
            {
                String strExt = strName.substring(index);
                if (strExt.equalsIgnoreCase(".fmb")) 
                    ret = true;
                else if (strExt.equalsIgnoreCase(".olb")) 
                    ret = true;
                else if (strExt.equalsIgnoreCase(".mmb"))
                    ret = true;
            }
        }		
        return ret;
    }
    
    //----------------------------------------------------------------------
    //Determines whether a diff on this object type can be performed.  If the
    // object is a diagram or a binary file, return false.
    //Otherwise return true.  If false is returned, invalidDiffMergeAlert is
    //called.
    //----------------------------------------------------------------------
    protected boolean canDiff(String strName, String strType, String strKind, boolean bIsForms)
    {
        if (	isBinaryFile(strType, strKind, bIsForms)   ||
                strType.equalsIgnoreCase("DIAGRAM"))
        {
            invalidDiffMergeAlert();
            return false;
        }	 			
        return true;
    }

    //----------------------------------------------------------------------
    //Determines whether a merge on this object type can be performed.  If the
    // object is a diagram, return false.
    //Otherwise return true.  If false is returned, invalidDiffMergeAlert is
    //called.
    //----------------------------------------------------------------------
    protected boolean canMerge(String strName, String strType, String strKind, boolean bIsForms)
    {
        if(strType.equalsIgnoreCase("DIAGRAM"))
        {
                invalidDiffMergeAlert();
                return false;
        }				
        return true;
    }

    
    /**
     * Forms modules are never treated as binary, even with file kind "B" or "Y".
     */
    private boolean isBinaryFile(String strType, String strKind, boolean bIsForms)
    {
       return !bIsForms && strType.equalsIgnoreCase("PRIMARY_ACCESS_FILE") &&
        (strKind.equalsIgnoreCase("B") || strKind.equalsIgnoreCase("Y"));
    }
    
    //----------------------------------------------------------------------
    //Put up an alert that the diff/merge action cannot be performed on this
    //specific object
    //----------------------------------------------------------------------
    private void invalidDiffMergeAlert()
    {
        VHistoryView v = vg.parentFrame;
        CWAlertData   cwad = new CWAlertData();

        cwad.setObjectRef(this);
        cwad.setUtilityCode("CDR");
        cwad.setKey("22300");
        ReposServiceException rse = new ReposServiceException(cwad);

        rse.showAlert(v.m_parentFrame, m_strTitle);
    }

    
    /**
     * Opens the diff frame and runs the comparison on a SwingWorker thread. Returns true once the
     * worker has started, not when the comparison ends. Returns false when canDiff rejects the
     * object or the Forms dialog is cancelled.
     */
    public boolean compare2(GID ividMain, GID ividDelta, String targetName, String deltaName) throws Exception
    {
        boolean ret = false;
        FormsInfoDialog fInfoDlg = null;
        
        //create title and fill it with the name of the objects
        VHistoryView v = vg.parentFrame;
        v.wait_curs();
        String strName = getObjectName();
        String strType = getTypeName();
        String strKind = getFileKind();
        v.norm_curs();
        
        boolean bIsForms = isFormsModule(strName, strType);
        if(!canDiff(strName, strType, strKind, bIsForms))
        {
            //can show a msg saying why it failed to diff; eg. binary file or forms
            return false;
        }
        
        // For a forms module, prompt the user for the forms info that is
        // passed on to the worker thread.
        if (bIsForms)
        {
            v.wait_curs();
            fInfoDlg = new FormsInfoDialog(v.m_parentFrame, reposCon, strName, v.getWinHelpFileName(),
                                           irid, ividDelta, ividMain, null,
                                           true /*read-only*/);
            v.norm_curs();
            int retVal = fInfoDlg.runDialog();
            if(retVal == FormsInfoDialog.CANCEL)
                return false;
        }

        v.wait_curs();        
        f = new CDiffFrame("");    
        f.setTitle(targetName, deltaName);
        f.setSize(600, 500);
        CDeltaReg.init(reposCon);
        if(CWLog.TRACE_LEVEL_5)
            CWLog.trace(5, this, "Call compare with irid = " + irid + "ivid1 =" + ividDelta +
                        "ivid2=" + ividMain);

        // The anonymous worker reads only final locals, so each value is copied. The Forms values
        // default to null or 0 when no dialog ran, and the non-Forms path never reads them.
        final boolean sw_bIsForms = bIsForms;
        final GID sw_irid = irid;
        final GID sw_ividDelta = ividDelta;
        final GID sw_ividMain = ividMain;
        final Frame sw_vf = v.getParentFrame();
        final GID sw_srcIvid = (fInfoDlg == null) ? null : fInfoDlg.getSourceIvid();
        final GID sw_srcScopeId = (fInfoDlg == null) ? null : fInfoDlg.getSourceScopeId();
        final int sw_srcScope = (fInfoDlg == null) ? 0 : fInfoDlg.getSourceScope();
        final String sw_srcPath = (fInfoDlg == null) ? null : fInfoDlg.getSourcePath();
        final GID sw_tgtIvid = (fInfoDlg == null) ? null : fInfoDlg.getTargetIvid();
        final GID sw_tgtScopeId = (fInfoDlg == null) ? null : fInfoDlg.getTargetScopeId();
        final int sw_tgtScope = (fInfoDlg == null) ? 0 : fInfoDlg.getTargetScope();
        final String sw_tgtPath = (fInfoDlg == null) ? null : fInfoDlg.getTargetPath();

        // run the comparison off the event-dispatching thread
        SwingWorker worker = 
            new SwingWorker(new Object[] { f })
            {
                private Exception taskException = null;

                protected Object construct()
                {
                    try
                    {
                        if (sw_bIsForms)
                            f.compare(reposCon, sw_irid,
                                      sw_srcIvid, sw_srcScopeId, sw_srcScope, sw_srcPath,
                                      sw_tgtIvid, sw_tgtScopeId, sw_tgtScope, sw_tgtPath);
                        else
                            f.compare(reposCon, sw_irid, sw_ividDelta, sw_ividMain);
                    }
                    catch (Exception e)
                    {
                        // The exception is kept and reported in finished(), on the
                        // event-dispatching thread.
                        taskException = e;
                    }
                    return null;
                }

                //Runs on the event-dispatching thread.
                public void finished()
                {
                    if (taskException != null)
                    {
                        CMergeErrorHandler.processErrors(reposCon, "ReadObject", sw_vf, null,
                                                         taskException);
                    }
                }
            };
        worker.start();
        v.norm_curs();

        ret = true;
        return ret;
    }

    //------------------------------------------------------------------------
    //Given two nodes, ie. target and delta, determine their ivids
    //and pass straight through to the other compare2() method.
    //------------------------------------------------------------------------
    public boolean compare2(Node target, Node delta) throws Exception
    {	
        boolean ret = false;
        GID ividMain, ividDelta;
        String crnMain = null, crnDelta = null;
        
        //get target ivid
        ividMain = findivid(target);
        
        //get delta ivid - get checkout ivid if possible
        ividDelta = null;
	    Cicolist cicolist = delta.getCicolist();
	    if (cicolist != null && cicolist.isInContextCO())
	    {
            //Get IVID from Cicolist...need to get checkout IVID
		    int n = cicolist.getCheckouts();
		    // Checkouts are scanned from the last one back, and the first context checkout met is
		    // used.
		    while (--n >= 0)
		    {				
                if (cicolist.getCOContext(n)) //is context checkout
                {
                    ividDelta = cicolist.getCOIvid(n);
                    GID wId = checkWorkareaContext();
                    boolean mapping = hasFolderMapping(ividDelta, wId);
                    VHistoryView v = vg.parentFrame;
                    if(mapping && (!v.isViewOnly()))
                    {
                        m_canSync = true; 						
                        reposCon.openActivity();
                        synch(ividDelta, wId);  
                        reposCon.closeActivity();
                    }
                    break;
                }
            }
        }
        else //not an in-context checkout
            ividDelta = findivid(delta);
	        
        //get crns
        NamingService ns = new NamingService(reposCon);
        // The CRNs become the titles of the diff frame.
        crnMain = ns.getCRNFromIVID(ividMain, "VLABEL");
        crnDelta = ns.getCRNFromIVID(ividDelta, "VLABEL");
        
        //pass ivid's and crn's on to last remaining compare2 method
        ret = compare2(ividMain, ividDelta, crnMain, crnDelta);
        return ret;
    }
    
    //------------------------------------------------------------------------
    //Given an ivid and a delta node, determine the delta ivid
    //and pass straight through to the other compare2() method.
    // The advantage of this method over the overloaded one of the same name is 
    // that the target node doesn't have to exist in the graph for this method.
    //------------------------------------------------------------------------
    public boolean compare2(GID ividMain, Node delta) throws Exception
    {	
        boolean ret = false;
        GID ividDelta;
        String crnMain = null, crnDelta = null;
        
        ividDelta = findivid(delta);
        GID wId = checkWorkareaContext();
       	boolean mapping = hasFolderMapping(ividMain, wId);
        VHistoryView v = vg.parentFrame;
        if(mapping && (!v.isViewOnly()))
        {
           	m_canSync = true; 						
            reposCon.openActivity();
            synch(ividMain, wId);  
           	reposCon.closeActivity();
        }
        
        //get crns
        NamingService ns = new NamingService(reposCon);
        crnMain = ns.getCRNFromIVID(ividMain, "VLABEL");
        crnDelta = ns.getCRNFromIVID(ividDelta, "VLABEL");
        
        //pass ivid's and crn's on to last remaining compare2 method
        ret = compare2(ividMain, ividDelta, crnMain, crnDelta);
        return ret;
    }
    
    
    //------------------------------------------------------------------------
    //Return the checkout ivid associated with this node
    //If one does not exist, return null
    //------------------------------------------------------------------------
    private GID getCheckedOutIvid(Node node)
    {
        GID nodeIvidCO = null;
        Cicolist cicolist = node.getCicolist();
        if (cicolist != null && cicolist.isInContextCO())
        {
            //Get IVID from Cicolist...need to get checkout IVID
            int n = cicolist.getCheckouts();
            while (--n >= 0)
            {
                if (cicolist.getCOContext(n)) //is context checkout
                {
                    nodeIvidCO = cicolist.getCOIvid(n);
                    break;
                }
            }
        }
        return nodeIvidCO;
    }
    
    //-------------------------------------------------------------------
    //Determine the common ancestor given the two ivids passed in
  	//
    //Input:
    //sourceIvid	- The IVID of the object whose changes are to be 
    //             	applied to the object identified by <target_ivid>.
	//targetIvidCO	- The IVID of a checkedout version of the target object
    //
    //Output: 
    //GID of the closest common ancestor
  	//-------------------------------------------------------------------
    GID findCommonAncestor(GID sourceIvid, GID targetIvidCO) throws ReposServiceException
    {
        GID commonIvid = null;
        
        try
        {
            commonIvid = vs.getCommonAncestor(irid, sourceIvid, targetIvidCO);
        }
        catch(Exception ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Get Common Ancestor failure:" + ex);
            throw ex;
        }
        return commonIvid;
    }
   
   
    /**
     * Starts the merge on a SwingWorker thread and returns at once. It returns true when the
     * worker started or the user cancelled the MergeWindow alert, and false only when the Forms
     * dialog is cancelled. The result is editable only for non-Forms PRIMARY_ACCESS_FILE objects.
     */
    protected boolean merge(String strFrameTitle, GID ividTarget, GID ividContrib, GID ividBase,
                            boolean bIsForms, boolean binaryFile, String strType)
    {
        final VHistoryView v = vg.parentFrame;
        String strName = getObjectName();
        FormsInfoDialog fInfoDlg = null;
        boolean isEditable = false;
        //First allow the user/developer to choose which working copy will be used		
        if (!bIsForms)
            isEditable = strType.equals("PRIMARY_ACCESS_FILE");
        fm = new MergeWindow(strFrameTitle, isEditable, null);
        fm.setSize(600, 500);
        // A result saved in the merge window is synchronized and shown as an automatic one is.
        fm.addPropertyChangeListener("saved", new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent e)
            {
                synchMerged(((MergeWindow) e.getSource()).getCOIvidTarget());
                lastRefreshTime = 0;
                v.refreshGraph();
            }
        });
        // The alert also determines the checkout target, which is read back through
        // fm.getCOIvidTarget() below instead of using ividTarget.
        if(!fm.alert(reposCon, irid, ividTarget, ividContrib, binaryFile))
            return true; //user cancelled from alert
        
        // For a forms module, prompt the user for the forms info that is
        // passed on to the worker thread.
        if (bIsForms)
        {
            v.wait_curs();
            fInfoDlg = new FormsInfoDialog(v.m_parentFrame, reposCon, strName, v.getWinHelpFileName(),
                                           irid, ividContrib, fm.getCOIvidTarget(), ividBase,
                                           false /*read-write*/);
            v.norm_curs();
            int retVal = fInfoDlg.runDialog();
            if(retVal == FormsInfoDialog.CANCEL)
                return false;
        }
        
        if (!binaryFile) 
            CDeltaReg.init(reposCon); 

        final boolean sw_binaryFile = binaryFile;
        final boolean sw_bIsForms = bIsForms;
        final GID sw_irid = irid;
        final GID sw_ividBase = ividBase;
        final GID sw_ividContrib = ividContrib;
        final GID sw_srcIvid = (fInfoDlg == null) ? null : fInfoDlg.getSourceIvid();
        final GID sw_srcScopeId = (fInfoDlg == null) ? null : fInfoDlg.getSourceScopeId();
        final int sw_srcScope = (fInfoDlg == null) ? 
            0 : fInfoDlg.getSourceScope();
        final String sw_srcPath = (fInfoDlg == null) ? null : fInfoDlg.getSourcePath();
        final GID sw_tgtIvid = (fInfoDlg == null) ? null : fInfoDlg.getTargetIvid();
        final GID sw_tgtScopeId = (fInfoDlg == null) ? null : fInfoDlg.getTargetScopeId();
        final int sw_tgtScope = (fInfoDlg == null) ? 
            0 :fInfoDlg.getTargetScope();
        final String sw_tgtPath = (fInfoDlg == null) ? null : fInfoDlg.getTargetPath();
        final GID sw_cmnIvid = (fInfoDlg == null) ? null : fInfoDlg.getCommonIvid();
        final GID sw_cmnScopeId = (fInfoDlg == null) ? null : fInfoDlg.getCommonScopeId();
        final int sw_cmnScope = (fInfoDlg == null) ? 
            0 :fInfoDlg.getCommonScope();
        final String sw_cmnPath = (fInfoDlg == null) ? null : fInfoDlg.getCommonPath();
        
        SwingWorker worker = 
            new SwingWorker(new Object[] { fm } /*have SwingWorker disable fm while it runs*/) 
            {
                private MergeReadObject rb = null;
                private Exception taskException = null;
                
                protected Object construct() 
                {
                    try
                    {
                        // A merge the user reviews opens in fm, a forms module's in its scopes.
                        if (fm.getMergeMode())
                        {
                            ReposObjectName.clearNameCache();
                            if (!sw_bIsForms)
                                fm.merge(CDeltaReg.getRegistry(), sw_irid, sw_ividBase, sw_irid,
                                         fm.getCOIvidTarget(), sw_irid, sw_ividContrib, null);
                            else
                                fm.merge(CDeltaReg.getRegistry(), sw_irid, sw_cmnIvid, sw_cmnScopeId,
                                         sw_cmnScope, sw_cmnPath, sw_irid, sw_tgtIvid, sw_tgtScopeId,
                                         sw_tgtScope, sw_tgtPath, sw_irid, sw_srcIvid, sw_srcScopeId,
                                         sw_srcScope, sw_srcPath, null);
                            return null;
                        }
                        // The merge helper is chosen in this order: binary, configuration, Forms,
                        // default. isConfiguration runs a query on this worker thread.
                        if (sw_binaryFile)
                            rb = new BinaryMergeReadObject(sw_irid, 
                                                           sw_ividBase);
                        else if(isConfiguration() == true)
                            rb = new ConfigMergeReadObject(sw_irid, 
                                                           sw_ividBase);
                        else if (sw_bIsForms) //if this is a forms module
                            rb = new FormsMergeReadObject(sw_irid, 
                                                          sw_ividBase,
                                                          sw_cmnIvid,
                                                          sw_cmnScopeId,
                                                          sw_cmnScope,
                                                          sw_cmnPath,
                                                          sw_tgtIvid,
                                                          sw_tgtScopeId,
                                                          sw_tgtScope,
                                                          sw_tgtPath,
                                                          sw_srcIvid,
                                                          sw_srcScopeId,
                                                          sw_srcScope,
                                                          sw_srcPath);
                        else //this is a normal file...use default config settings
                            rb = new MergeReadObject(sw_irid, 
                                                     sw_ividBase);     
                        rb.m_ro = ReadObject.this; // the merge runs on this viewer's connection
                        rb.attemptAutomaticMerge(sw_irid, sw_ividBase, fm.getCOIvidTarget(),
                                                 sw_ividContrib, fm);
                    } 
                    catch (Exception e)
                    {
                        taskException = e;//will be reported after fm is re-enabled
                    }
                    return null;
                }
            
                //Runs on the event-dispatching thread.
                public void finished() 
                {
                    // fm is re-enabled before any error is reported, so the error dialog does not
                    // appear over a disabled window. The graph shows a finished merge at once.
                    fm.setEnabled( true );
                    lastRefreshTime = 0;
                    v.refreshGraph();
                    rb = null;
                    // report the exception here so that SwingWorker does not
                    // hold up the fm GUI component
                    if (taskException != null)
                    {
                        CMergeErrorHandler.processErrors(reposCon, "ReadObject", v.getParentFrame(), null,
                                                         taskException);
                    }
                }
                
            } ;
        
        worker.start();
        
        return true;
    }

    /**
     * Asks the version service whether coIvid needs a merge to the tip. The returned RID carries
     * the tip version in its IRID and the common ancestor in its IVID. Returns false when no merge
     * is needed or when the merge cannot start.
     */
    public boolean mergeToTip(GID coIvid) throws Exception
    {
        boolean ret = false;
        RID		mergeValues = null;
        GID tipIvid = null, commonIvid = null;
        
        
        mergeValues = vs.isMergeNeeded(irid, coIvid, true);
        if (mergeValues != null)
        {
            //retrieve tip and common ancestor ivids             
            tipIvid = mergeValues.getIRID();
            commonIvid = mergeValues.getIVID();
            VHistoryView v = vg.parentFrame;
            String strName = null;
            String strType = null;
            String strKind = null;
	        FormsInfoDialog fInfoDlg = null;
            
            //create title and fill it with the name of the objects
            v.wait_curs();
            strName = getObjectName();
            strType = getTypeName();
            strKind = getFileKind();
            v.norm_curs();
            
            boolean bIsForms = isFormsModule(strName, strType);
  
            if(!canMerge(strName, strType, strKind, bIsForms))
            {
                //can show a msg saying why it failed to merge; 
                //eg. binary file or forms
                return false;
            }
            
            // Here the checkout is the target, the tip is the contributor and the common ancestor
            // is the base.
            if (!merge("Merge to tip", coIvid, tipIvid, commonIvid,
                       bIsForms, isBinaryFile(strType, strKind, bIsForms), strType))
                return false;
            
            ret = true;
        }
        return ret;
    }

    //----------------------------------------------------------------------------
    //Perform a merge operation between two source nodes and a target, contribute node.
    //-----------------------------------------------------------------------------
    public boolean merge(Node contrib, Node target) throws Exception
    {		
        boolean ret = false;
        GID ividTarget;
        GID ividContrib;
        GID ividBase;
        
        //----------Get Base version from checked out ivids
        ividTarget = getCheckedOutIvid(target);
        ividContrib = findivid(contrib);
        
        if (ividTarget == null)
        {
            //alert user that target should be checked out
            VHistoryView v = vg.parentFrame;
            String strText = m_rp.getString("RO.TargetCheckout");
            CWMessageBox mb = new CWMessageBox(v.getParentFrame(), strText,
                3, 8);
            mb.runDialog();
            return false;
        }
        
        ividBase = findCommonAncestor(ividContrib, ividTarget);
        if(CWLog.TRACE_LEVEL_5)
        {//post trace to show results are coming from the server
            Node n = findNode(ividBase);
            CWLog.trace(5, this, "Common Ancestor found = " + n);
        }
        //----------Get Target checkout
        
        VHistoryView v = vg.parentFrame;
        String strName = null;
        String strType = null;
        String strKind = null;
        FormsInfoDialog fInfoDlg = null;
        //create title and fill it with the name of the objects
        v.wait_curs();
        strName = getObjectName();
        strType = getTypeName();
        strKind = getFileKind();
        v.norm_curs();

        boolean bIsForms = isFormsModule(strName, strType);
        if(!canMerge(strName, strType, strKind, bIsForms))
        {
            //can show a msg saying why it failed to merge; 
            //eg. binary file or forms
            return false;
        }
        
        // synchronize the in-context checkout of the target before merging
        if ((target.getType() & Node.NODE_CHECKED_OUT_IN_CONTEXT) > 0)
        {
            Cicolist cicolist = target.getCicolist();
            if (cicolist != null && cicolist.isInContextCO())
            {
                    //------Get IVID from Cicolist...need to get checkout IVID
                    int n = cicolist.getCheckouts();
                    while (--n >= 0)
                    {
                        GID ividCO = null;
                        
                        if (cicolist.getCOContext(n)) //is context checkout
                        {
                            ividCO = cicolist.getCOIvid(n);		
                            GID wId = checkWorkareaContext();

                            boolean mapping = hasFolderMapping(ividCO, wId);
                            if(mapping && (!v.isViewOnly()))
                            {
                                m_canSync = true; 						
                                reposCon.openActivity();
                                synch(ividCO, wId);  
                                reposCon.closeActivity();
                                if(CWLog.TRACE_LEVEL_5)
                                    CWLog.trace(5, this, "Synch performed before merge");
                            }
                            break;
                        }
                    }
            }
        }
        
        if(CWLog.TRACE_LEVEL_4)
            CWLog.trace(4, this, "Merge starting: " + strName + " " + contrib + " with " + target);
        
        boolean rc = merge("Merge " + strName + 
                           " " + contrib + " with " + target,
                           ividTarget, ividContrib,
                           ividBase, bIsForms,
                           isBinaryFile(strType, strKind, bIsForms),
                           strType);
        
        if(rc == false)
            return false;
        
        ret = true;
        return ret;
    }
    
    
    /**
     * Three-way merge of two versions against a base. Each version is loaded, diffed against the
     * base and consolidated. On a conflict the user chooses manual merge or cancel. Without a
     * conflict the result is saved onto the target and recorded with vs.merge. Any exception
     * aborts every open activity and is rethrown.
     */
    public void attemptAutomaticMerge(Number irid,
                                      Number ividBase,
                                      Number ividTarget,
                                      Number ividContrib,
                                      MergeWindow frame) throws Exception {
        ProgressDialog pd = new ProgressDialog(false);
        try
        {
            //clear name cache
            ReposObjectName.clearNameCache();
            //tell ReposObjectName to not populate ContainerRef and ObjectTypeRef names for now...
            ReposObjectName.delayReferencePopulation(true);

            ISchemaTables metaData = CDeltaReg.getRegistry().getTables();
            String strType = metaData.GetObjectType(irid, ividBase);
            IDeltaMgr mdeltaManager = CDeltaReg.getRegistry().getManager(strType);
            // Falls back to the manager registered under null when the object type has none of its
            // own.
            if (null == mdeltaManager)
                mdeltaManager = CDeltaReg.getRegistry().getManager(null);
        
            IDeltaTable tableVer1 = mdeltaManager.retrieveReposObject(irid, ividTarget, pd);
            IDeltaTable tableVer2 = mdeltaManager.retrieveReposObject(irid, ividContrib, pd);
            IDeltaTable tableBase = mdeltaManager.retrieveReposObject(irid, ividBase, pd);
            // The base is marked before the deltas are computed against it.
            tableBase.makeBase (true);
        
            tableVer1 = mdeltaManager.getDeltaInfo (tableBase, tableVer1, false);
            tableVer2 = mdeltaManager.getDeltaInfo (tableBase, tableVer2, false);
            String mstrCommonAncestorName = ((CDeltaList) tableBase).getName();
            IDeltaTable dtResult = mdeltaManager.consolidate (tableVer1, tableVer2);
            // The progress dialog is closed before any message box appears.
            pd.setVisible(false);
            pd.dispose();
            if (dtResult != null) {

                if(dtResult.hasConflict())
                {
                    String strText = m_rp.getString("RO.ResolveManually");
                    CWMessageBox mb = new CWMessageBox(frame, strText, 
                                                       3, 3);
                    mb.setTitle(m_strTitle);
                    int mergeButtonID = mb.runDialog();
                    
                    // Only button 1 opens the manual merge window; any other result is treated as
                    // a cancel.
                    if(mergeButtonID == 1) 
                    {
                        frame.merge((CDeltaList) tableVer1, (CDeltaList) tableVer2, mstrCommonAncestorName, mdeltaManager.combinable(), null);
                    } else
                    {
                        strText = m_rp.getString("RO.MergeCancelled");
                        mb = new CWMessageBox(frame, strText, 
                                              3, 8);
                        mb.setTitle(m_strTitle);
                        mb.runDialog();
                    }
                } else
                {
                    // The activity stays open through the save, the optional synch and vs.merge.
                    // If any of them throws, closeConnections aborts it.
                    reposCon.openActivity();
                    // set ApiMode on setting the RC_API_MODE variable on the current connection to the table
                    CMergeFrame.setAPIMode(reposCon, true);
                    mdeltaManager.saveAs (dtResult, irid, ividTarget);
                    // Now synchronize the file.
                    if (m_canSync )
                    {
                        // A synch failure must not stop the merge from being recorded, so it is
                        // ignored here.
                        try
                        {
                            synch(new GID(ividTarget), checkWorkareaContext()); 
                        }
                        catch(Exception e)
                        {
                        }
                    }

                    vs.merge(new GID(irid), new GID(ividContrib), new GID(ividTarget), "merge result", "", false);
                    reposCon.closeActivity();
                } 
                mdeltaManager.cleanup();
            }
        }
        catch (Exception err) {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Automatic Merge error");
            //the following rolls back all activities to match number of activites
            //before this method was called
            closeConnections();
            throw err;
        }
        finally
        {
            // set ApiMode on setting the RC_API_MODE variable on the current connection to the table
            CMergeFrame.setAPIMode(reposCon, false);
            pd.dispose();
        }
        
    }
    
    /**
     * Forms variant of the three-way merge. Each version is read with its own scope and path
     * through the SDD_FILES manager. Returns without merging when that manager is missing.
     */
    public void attemptAutomaticMerge(Number irid,
                                      Number ividCmn, Number idCmnScope, int nCmnScopeType, String strCmnPath, 
                                      Number ividTgt, Number idTgtScope, int nTgtScopeType, String strTgtPath, 
                                      Number ividSrc, Number idSrcScope, int nSrcScopeType, String strSrcPath,
                                      MergeWindow frame) throws Exception
    {
        ProgressDialog pd = new ProgressDialog(false);
        try
        {
            ReposObjectName.clearNameCache();
            ReposObjectName.delayReferencePopulation(true);
            IDeltaMgr mdeltaManager = CDeltaReg.getRegistry().getManager("SDD_FILES");
            if (null == mdeltaManager)
                return;
  
            IDeltaTable tableVer1 = mdeltaManager.retrieveReposObject(irid, ividTgt, strTgtPath, nTgtScopeType, idTgtScope, pd);
            IDeltaTable tableVer2 = mdeltaManager.retrieveReposObject(irid, ividSrc, strSrcPath, nSrcScopeType, idSrcScope, pd);
            IDeltaTable tableBase = mdeltaManager.retrieveReposObject(irid, ividCmn, strCmnPath, nCmnScopeType, idCmnScope, pd);
            tableBase.makeBase (true);
        
            tableVer1 = mdeltaManager.getDeltaInfo (tableBase, tableVer1, false);
            tableVer2 = mdeltaManager.getDeltaInfo (tableBase, tableVer2, false);
            String mstrCommonAncestorName = ((CDeltaList) tableBase).getName();
            IDeltaTable dtResult = mdeltaManager.consolidate (tableVer1, tableVer2);
            pd.setVisible(false);
            pd.dispose();
            if (dtResult != null) {

                if(dtResult.hasConflict())
                {
                    String strText = m_rp.getString("RO.ResolveManually");
                    CWMessageBox mb = new CWMessageBox(frame, strText, 
                                                       3, 3);
                    mb.setTitle(m_strTitle);
                    int mergeButtonID = mb.runDialog();
                    
                    if(mergeButtonID == 1) 
                    {
                        frame.merge((CDeltaList) tableVer1, (CDeltaList) tableVer2, mstrCommonAncestorName, mdeltaManager.combinable(), null);
                    } else
                    {
                        strText = m_rp.getString("RO.MergeCancelled");
                        mb = new CWMessageBox(frame, strText, 
                                              3, 8);
                        mb.setTitle(m_strTitle);
                        mb.runDialog();
                    }
                } else
                {
                    reposCon.openActivity();
                    // set ApiMode on setting the RC_API_MODE variable on the current connection to the table
                    CMergeFrame.setAPIMode(reposCon, true);
                    mdeltaManager.saveAs (dtResult, irid, ividTgt);
                    // Now synchronize the file.
                    if (m_canSync )
                    {
                        try
                        {
                            synch(new GID(ividTgt), checkWorkareaContext()); 
                        }
                        catch(Exception e)
                        {
                        }
                    }

                    vs.merge(new GID(irid), new GID(ividSrc), new GID(ividTgt), "merge result", "", false);
                    reposCon.closeActivity();
                } 
                mdeltaManager.cleanup();
            }
        }
        catch (Exception err)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Automatic Merge error");
            //the following rolls back all activities to match number of activites
            //before this method was called
            closeConnections();
            throw err;
        }
        finally
        {
            // set ApiMode on setting the RC_API_MODE variable on the current connection to the table
            CMergeFrame.setAPIMode(reposCon, false);
            pd.dispose();
        }
    }
    
    // aborts all activities still open on the repository connection
    private void closeConnections()
    {
        // The count is read once. A failed abort is only traced, so the remaining activities are
        // still attempted. This also rolls back activities opened by callers on the same
        // connection.
        int openActivities = 
            reposCon.getTransactionService().
            getNumberOfOpenActivities();
        
        for(int i =0; i < openActivities; i++)
        {
            try
            {
                reposCon.abortActivity();
            } catch (Throwable t)
            {
                if(CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Cannot close connections");
            }
        }
    }

    public boolean dispatchChangeSelection(Node n)
    {
        Vector	errStack = new Vector();
        CRSjPropList	list = new CRSjPropList();

        list.addItem("IRID", irid.toString(), 0);
        list.addItem("IVID", (findivid(n)).toString(), 0);
        CRSjInProcDispatch.dispatch("CKN_VHV_CHANGE_SELECTION", list, null,
                errStack, null);
        return true;
    }

    /*
     * Rebuilds the version graph from the version edges in the repository.
     * Refreshes closer together than MINIMUM_REFRESH_WAIT are skipped.
     */
    public boolean refreshGraph()
    {
        boolean change = false;
        String  kind = null;
        int i = 0;

        // Throttle down the redraw rate to once every minimum interval
        // to avoid software thrashing.
        Date d = new Date();
        long refreshTime = d.getTime();
        // Example: a refresh 3000 ms after the last one is skipped and returns false.
        if(lastRefreshTime != 0 && ((refreshTime - lastRefreshTime) < MINIMUM_REFRESH_WAIT))
        {
            return false;
        }

        // The time is stored before loading, so a failed load also throttles the next refresh.
        lastRefreshTime = refreshTime;

        try
        {
            Vector edgeVector = versionGraphEdges.getEdges(irid);
            if(edgeVector == null)
                return false;
            edges    = edgeVector.size();
            ve       = new VersionEdge[edges]; // Track version edges
            pending = new boolean[edges]; // Track which version edges have been processed
            // The graph and all four lookup vectors are cleared before rebuilding; otherwise
            // findNode would return nodes from the previous graph.
            vg.removeAll();
            nodes.removeAllElements();
            ivids.removeAllElements();

            exNodes.removeAllElements();
            exIvids.removeAllElements();

            for(i = 0; i < edges; i++)
            {
                ve[i] = (VersionEdge) edgeVector.elementAt(i);
                pending[i] = true;
            }            
            // Failures in this block are only traced, and the rebuild below runs on whatever ve
            // and pending now hold.
            labels.getAllLabels(irid);
        }
        catch(Exception e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Refresh Graph error");
        }

        if("BRANCHSEQ".equals(vs.getVersionFormat()))
            vg.setVDispPref(VGraph.VDISP_BRANCH);
        else
            vg.setVDispPref(VGraph.VDISP_VLABEL);

        // Start at Base Version -- find first node
        boolean found = false;
        GID outfrom = null; // Ripple Version outer loop
        GID searchNodeVersion = null; // The version we look for to expand
                                          // a graph branch.

        for(i = 0; i < edges && found == false; i++)
        {
            String kind2 = ve[i].getKind();
            if(kind2.equals("R"))
            {
                outfrom = ve[i].getFrom();
                found = true;
            }
        }

        if(found != true)
        {
            // When the load succeeded, the graph was cleared above, so the view is left empty.
            return false;	// no base version ever found!!
        }
        else 
        {
            // As in createNodes, the loop has already moved past the "R" edge, so ve[i-1] is the
            // edge that set found.
            associateBaseNode(ve[i-1]);
            searchNodeVersion = ve[i-1].getFrom();
        }
        
        // Start rippling through version edges
        boolean process = true;
        while(process == true)
        {
            process = false;
            for(i = 0; i < edges; i++)
            {
                if (pending[i] == true)
                {
                    outfrom = ve[i].getFrom();
                    kind = ve[i].getKind();
                    if(outfrom.equals(searchNodeVersion) && (!kind.equals("B")))
                    {
                        if(associateNode(ve[i]) == true)
                        {
                            searchNodeVersion = ve[i].getTo();
                            process = true;
                            // Mark edge as already encountered
                            pending[i] = false;
                        }
                    }
                }
            }
        }

        process = true;
        searchNodeVersion = null;
        while(process == true)
        {
            process = false;
            for(i = 0; i < edges; i++)
            {
                if (pending[i] == true)
                {
                    outfrom = ve[i].getFrom();
                    // if the search version node does not yet exist, look
                    // for it in the nodes that have already been build.
                    if((searchNodeVersion == null || !searchNodeVersion.equals(outfrom)) &&
                       findNode(outfrom) == null)
                    {
                        ;// Do Nothing OK so that loop does not do unnecessary time doing useless work.
                    }
                    else
                    {
                        kind = ve[i].getKind();
                        if((kind != null) && (kind.equals("B")))
                        {
                            doBranches(outfrom);
                        }
                        else
                        {
                            if(associateNode(ve[i]) == true)
                            {
                                searchNodeVersion = ve[i].getTo();
                                process = true;
                                pending[i] = false;
                            }
                        }
                    }
                }
            }
        }
        dump_nodes();
        return change;
    }

    public void resetNodeVLabel(Node n)
    {
        GID ivid = findivid(n);
        String foundLabel = null;
        if(labels == null)
            labels = new ReadLabel(reposCon);
        
        labels.refreshSpecificLabel(irid, ivid);
                
        if(vg.getVDispPref() == VGraph.VDISP_BRANCH)
            foundLabel = labels.findBranch(irid, ivid);
        else
            foundLabel = labels.findLabel(irid, ivid);
        n.setVersionNumberLabel(foundLabel);
    }

    /**
     * Returns false when the node is not in the graph. A service error is traced and the version
     * is treated as checked in.
     */
    public boolean isCheckedOut(Node n)
    {
	GID ivid=null;
	boolean checkedIn=true;

	if ((ivid = findivid(n)) == null)
	    return false;
		
	try
        {
            checkedIn = vs.isCheckedIn(irid, ivid);
	}
	catch(ReposServiceException eSQL)
	{
            CWLog.trace(1, this, "ReposServiceException: check in failed");
	}		

        return !checkedIn;
    }

    boolean hasFolderMapping( Node n, GID workareaIrid) throws Exception
    {
    	GID ivid = null;
     
        if((ivid = findivid(n)) == null)
            return false;

		return hasFolderMapping( ivid, workareaIrid); 
	}

   /**
  	* For version of hasFolderMapping that works with the passed ivid. Use
  	* this when you haven't located the node in graph structure.
  	*
  	*/
	boolean hasFolderMapping( GID ivid, GID workareaIrid) throws Exception
    {
        boolean		bMapping = true;
        GID			rootFolderIrid = null;
        NamingService	nm = null;
        FileServiceNfo mappingNfo = null;
        FileService fs = null;

        try
        {
            // get the path of the selected node 
            String rootpath = null;
            String folderpath = null;
            String pathstr = null;

            // Create objects to enable filesystem synch
            fs = new FileService(reposCon);
            nm = new NamingService(reposCon);

            // Get rootpath so we can get it's irid
            String fullpathstr = nm.getPath(ivid, "NAME", File.separatorChar);
            // Splits at the first separator: "root/a/b" gives root "root". With no separator, or a
            // leading one, the whole path becomes the root.
            int firstsep = fullpathstr.indexOf(File.separatorChar);
            if (firstsep > 0)
            {
                rootpath = fullpathstr.substring(0, firstsep);
                folderpath = fullpathstr.substring(firstsep+1);
            }
            else 
            {
                // all of it put in rootpath and no other path
                rootpath = fullpathstr;
                folderpath=fullpathstr;
            }
            try
            {
                rootFolderIrid = fs.getSyncDetails(fullpathstr, rootpath, null);

                // determine if a mapping exists
                mappingNfo = ReposFolderMapping.getMapping(rootFolderIrid,
                    reposCon.getUID(), workareaIrid);
            }
            catch (Exception ex)
            {
                // a failed lookup is treated as an existing mapping
                mappingNfo = new FileServiceNfo();		
            }
            
        } 
        catch (FileServiceException fsx)
        {
            throw fsx.getCWException();
        }
        finally
        {
            try
            {
                if (fs != null)
                    fs.close();
            }
            catch (FileServiceException fsx)
            {
                throw fsx.getCWException();
            }
        } 

        if(mappingNfo == null)
            bMapping = false;
        
        return bMapping;
    } 

    /**
     * Synchronizes a merge result in the workarea when the working copy has been synchronized. A
     * synch failure must not undo the merge, so it is ignored.
     */
    void synchMerged(GID ividTarget)
    {
        if (m_canSync)
        {
            try
            {
                synch(ividTarget, checkWorkareaContext());
            }
            catch (Exception e)
            {
            }
        }
    }

	/**
	 * Synchronizes, for the current user and workarea, the folder that holds the version:
	 * "root/a/file" gives folder "root/a", and a path without a separator gives "". The file name
	 * comes from the view, not from this path. Returns the synchronized files, or null when synch
	 * failed. Errors are shown or traced, not thrown.
	 */
	Vector synch( GID ivid, GID workareaIrid) throws Exception
    {
        Vector vec = null;
        FileService fs = null;
        
        try
        {
            String pathstr = null;
            NamingService nm = new NamingService(reposCon);
            String fullpathstr = nm.getPath(ivid, "NAME", File.separatorChar);
            int lastsep = fullpathstr.lastIndexOf(File.separatorChar);
            if (lastsep > 0)
                pathstr = fullpathstr.substring(0, lastsep);
            else
                pathstr = "";
            fs = new FileService(reposCon);
            VHistoryView v = vg.parentFrame;
            
            vec = fs.synchronize(reposCon.getUID(), 
                                 workareaIrid, 
                                 pathstr, 
                                 v.getObjectName(), 
                                 false, 
                                 false , 
                                 false);
        }
        catch (FileServiceException fsx)
        {
            Frame f = vg.parentFrame.getParentFrame();
            fsx.getCWException().showAlert(f);
        }
        catch(Exception e)
        {			
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Synch related error");
        }
        finally			
        {
            try
            {
                if (fs != null)
                    fs.close();
            }
            catch (FileServiceException fsx)
            {
                Frame f = vg.parentFrame.getParentFrame();
                fsx.getCWException().showAlert(f);
            }							
        }			
        return vec;
    } 

    /**
     * Each file path is its OS folder, a separator and its name; a failure to set read-only only
     * skips the trace.
     */
    void setFilesReadOnly( Vector vec)
    {
        Enumeration e = vec.elements();
        FileServiceNfo	obj = null;
        String			pathstr = null;
        
        while (e.hasMoreElements())
        {
            obj = (FileServiceNfo)e.nextElement();
            obj.displayValues();
            pathstr = obj.strOSPath + File.separatorChar + obj.strName;
            if (FileService.setReadOnly(pathstr))
                if(CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Set " + pathstr + " read only");
        }
    }
    
    public boolean checkOut(Node n, boolean lock, boolean doSynch, boolean deps, String text) throws Exception 
    {
        boolean ret = false;
        GID ivid = findivid(n);

        if (ivid != null)
        {
            ret = checkOut(ivid, lock, doSynch, deps, text);
        }
        return ret;    
    }


    /**
     * The workarea is resolved before the activity opens, because checkWorkareaContext may open
     * its own activity and a dialog. On failure every open activity is aborted and the exception
     * is rethrown. Synch runs only after a successful checkout.
     */
    public boolean checkOut(GID ivid, boolean lock, boolean doSynch, boolean deps, String text) throws Exception 
    {
        GID workareaIrid = null;
        boolean ret = false;

        if(ivid != null)
        {
            try
            {
                workareaIrid = checkWorkareaContext();
                reposCon.openActivity();
                vs.checkOut(irid, ivid, lock, deps, text); 
                ret = true;
                reposCon.closeActivity();
            }
            catch(Exception ex)
            {
                if(CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Aborting activty.. "+ex);
                
                //the following rolls back all activities to match number of activites
                //before this method was called
                closeConnections();
                
                throw ex;
            }
            if (doSynch)  
            {
                synch(ivid, workareaIrid);
            }
        }		
        return ret;
    }

    /**
     * Undoes the checkout in its own activity and optionally synchronizes afterwards. Any failure
     * aborts every open activity and is rethrown.
     */
    public boolean revoke(GID ivid, boolean doSynch) throws Exception 
    {
        boolean ret = false;

        if(ivid != null)
        {
            try
            {
                GID workareaIrid = checkWorkareaContext();
                GID baseIvid = ivid;    // the workarea holds the checkout's base after the undo
                for (int i = 0; i < edges; i++)
                    if (ve[i].getTo().equals(ivid) && !ve[i].getKind().equals("M"))
                        baseIvid = ve[i].getFrom();
                reposCon.openActivity();
                vs.undoCheckout(irid, ivid);
                reposCon.closeActivity();
                if (doSynch)  
                {
                    synch(baseIvid, workareaIrid);
                }
                ret = true;
                if(CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Revoke successful ");
            }
            catch(Exception ex)
            {
                if(CWLog.TRACE_LEVEL_5)
                    CWLog.trace(5, this, "Aborting activty.. "+ex);
                
                //the following rolls back all activities to match number of activites
                //before this method was called
                closeConnections();
                
                throw ex;
            }
        }		
        return ret;
    }    
        
    
    /*
      Manage the check in branch command, allowing for autobranching
      */
    
    public String getCheckInBranch()
    {
        GID			target_branch = null;
        WorkareaService 		w;
        String branchName = "None";
        
        try
        {
            GID workareaIrid = checkWorkareaContext();
            if(vs.isAutobranch())
            {
                w = reposCon.getWorkareaService();
                target_branch = w.getCheckinBranch(workareaIrid);
                branchName = vs.getBranchName(target_branch);
            }
        }
        catch(Exception ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Get Check in branch failure.");
        }
        
        return branchName;        
    }
    
    public GID getNewIvid()
    {
        return gidNewIVID;
    }

    /**
     * Acts on isMergeNeeded. On 0 it checks in onto targetBranch, and on 2 it checks in at the
     * tip; both synch first. On 1 it hands over to mergeToTip without checking in, and on -1 it
     * shows a message and returns false.
     */
    public boolean checkIn(GID ivid, String text, boolean doSynch, String vlabel, 
                           GID targetBranch) throws Exception 
    {
        boolean ret = false;
        GID workareaIrid = null;
        Vector vec = null;
        Frame f = null;
        
        if(ivid != null)
        {
            // Cleared first, so getNewIvid returns null after any path that did not check in.
            gidNewIVID = null;
            workareaIrid = checkWorkareaContext();
            int mergeNeeded = isMergeNeeded(irid, ivid, targetBranch);
            if(mergeNeeded == 0 || mergeNeeded == 2)
            {
                if (doSynch) 
                {
                    // Synch runs before the activity opens; its files are made read-only only
                    // after a successful return.
                    vec = synch(ivid, workareaIrid);
                }
                try
                {
                   
                    reposCon.openActivity();
                    
                    if(mergeNeeded == 0)
                    {
                        gidNewIVID = vs.checkIn(irid, ivid, targetBranch, text, vlabel);
                    }
                    else
                    {
                        gidNewIVID = vs.checkInAtTip(irid, ivid, text, vlabel);                                                
                    }
                    reposCon.closeActivity();
                    ret = true;
                    if(CWLog.TRACE_LEVEL_5)
                        CWLog.trace(5, this, "Check in successful");
                }
                catch(Exception ex)
                {
                    if(CWLog.TRACE_LEVEL_5)
                        CWLog.trace(5, this, "Aborting activty.. "+ex);
                    
                    //the following rolls back all activities to match number of activites
                    //before this method was called
                    closeConnections();
                    
                    throw ex;
                }
            }
            else if(mergeNeeded == 1)
                ret = mergeToTip(ivid);
            else if(mergeNeeded == -1)
            {
                CWMessageBox mb = new CWMessageBox(f, m_rp.getString("RO.CheckinMergeNotPossible"), 
                3, 8);
                mb.runDialog();
                ret = false;
            }
        }	
        if (vec != null)
        {
            setFilesReadOnly(vec);
        }
        return ret;
    }
  
    /**
     * True when a configuration row exists for irid, and false on an SQL error. Closing is done in
     * a separate try, so a close failure does not change the result.
     */
    boolean isConfiguration()
    {
       boolean ret = false;
       Statement stmt = null;
       ResultSet rs = null;
	
       try
       {
	  Runtime.getRuntime().gc();
	  stmt = myConnection.createStatement();
	  stmt.execute("Select name from i$sdd_configurations where irid = " + irid);
	  rs = stmt.getResultSet();
	  if(rs.next())
	       ret = true;
	  else
	      ret = false;
       }
       catch(java.sql.SQLException e)
       {
		if(CWLog.TRACE_LEVEL_5)
			CWLog.trace(5, this, "Error detecting if object configuration");
        }
        try
		{
		    if (rs != null)
		        rs.close();
		    if (stmt != null)
     	        stmt.close();
		}
		catch (java.sql.SQLException e)
		{
            if(CWLog.TRACE_LEVEL_5)
    			CWLog.trace(5, this, "SQL close error " + e.getMessage());
		}
	    return ret;

    }
    
    
    /*
      Method to check context workarea stored in this class, first checking internal storage
      and if empty getting it from context. If internal value does not exist, call set up
      Workarea dialog.
      */
    
  
	GID checkWorkareaContext() throws Exception
    {
		// retrieve workarea context if not already opened.
        try
        {
            if(m_workareaIrid == null)
                m_workareaIrid = reposCon.getWorkareaService().getContextWorkarea();
        }
            catch(Exception e)
            {
		if(CWLog.TRACE_LEVEL_5)
			CWLog.trace(5, this, "Context problem: " + e);
            }
            
            if(m_workareaIrid == null || m_workareaIrid.equals(GID.valueOf(0)))
            {
                VHistoryView v = vg.parentFrame;
                Frame f = v.getParentFrame();
                try
                {
                    reposCon.openActivity();
                    CWContextDialog cd = new CWContextDialog(reposCon,f,"Set Context Workarea");
                    cd.init();		
                    cd.runDialog();
                    reposCon.closeActivity();
                    m_workareaIrid = reposCon.getWorkareaService().getContextWorkarea();
                }
                catch(Exception ex)
                {
                    if(CWLog.TRACE_LEVEL_5)
                        CWLog.trace(5, this, "Aborting activty.. "+ex);
                    
                    //the following rolls back all activities to match number of activites
                    //before this method was called
                    closeConnections();
                    
                    throw ex;
                }
            }
            return m_workareaIrid;
        }
    
    public RepositoryConnection getReposConnection()
    {
           return reposCon;
    }

    /*
      Initializes the configurations dialog for the version of the given node.
      */
    public void whichConfiguration(Node n, ConfigsDialog cd)
    {
	GID ivid=null;
	
        if((ivid = findivid(n)) == null)
	    return;
	try
        {
            cd.init(reposCon, irid, ivid);
	}
	catch(ReposServiceException e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Context set exception: " + e);
	}
    }
        
    public boolean isPolicyStrictLocking()
    {
        boolean ret = false;
        try
        {
            ret = vs.isStrictLockPolicy();
        }
        catch(Exception ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Policy Strict Locking error: " + ex);
        }
        return ret;
    }
    
    public boolean isPolicyVersionDependency()
    {
        boolean ret = false;
        try
        {
            ret = vs.getCopyDepsOnVersion();
        }
        catch(Exception ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Policy Version Dependency error: " + ex);
        }
        return ret;
    }
    
    /**
     * Unlike the other policy checks, this one defaults to true when the service call fails.
     */
    public boolean isPolicyAutoLabel()
    {
        boolean ret = true;
        CWLog.trace(5, this, "We are here LEFFE ");
        try
        {
            ret = vs.isAutoLabelPolicy();
        }
        catch(Exception ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Policy Auto Label error: " + ex);
        }
        if(CWLog.TRACE_LEVEL_5)
            CWLog.trace(5, this, "is Auto Label Policy:: " + ret);
        return ret;
    }
    
    
    public void whichWorkarea(Node n, WorkareaDialog cd)
    {
        GID ivid = null;
        VHistoryView v = vg.parentFrame;
	
	if((ivid = findivid(n)) == null)
            return;
        
        try
        {
            
            cd.init(reposCon, irid, ivid);
	}
        catch(ReposServiceException e)
        {
            v.norm_curs();
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Context set exception: " + e);
        }
    }
    
    
    /**
     * Takes the notes of the first "C" or "L" edge into coIvid, and "" when there is none.
     */
    public String getCONotes(GID coIvid)
    {
        int		i;
        String notes = "";
        
        for (i = 0; i < edges; i++)
	{
            if (ve[i].getTo().equals(coIvid) &&
                (ve[i].getKind().equals("C") || ve[i].getKind().equals("L")))
            {
                notes = ve[i].getNotes();
                break;
            }
        }
        return notes;
    }
    
    
    /**
     * There is no break, so the last matching "C" or "L" edge supplies the properties.
     */
    public void getCOProperties(COStatusDialog propsDialog, GID coIvid)
    {
        int		i;
        
        for (i = 0; i < edges; i++)
	{
            if (ve[i].getTo().equals(coIvid) &&
                (ve[i].getKind().equals("C") || ve[i].getKind().equals("L")))
            {
                propsDialog.setNotes(ve[i].getNotes());
                propsDialog.setDate(ve[i].getDate());
                propsDialog.setWho(ve[i].getUser());
            }
        }
    }
    
    
    /**
     * Reuses the node's checkout list after clearing it, creating one if missing. Returns null
     * when the node is not in the graph. For each "C" or "L" edge leaving the node's version, the
     * checkout is recorded. Configuration objects record only the checkout version. Other objects
     * record it only when exactly one workarea owns it.
     */
    public Cicolist findCheckouts(Node n)
    {
        int		i;
        GID		ivid = null;
        Cicolist	cl = n.getCicolist();
        boolean		checkedOut = false;
        boolean		found = false;

        if (cl == null)
        {
            // flush the node's cache
            n.setCicolist(cl = new Cicolist());
        }
        else
        {
            cl.clear();
        }
        
	/* check is Configuration */
	String s = getTypeName();
	if (s.equalsIgnoreCase("CONFIGURATION"))
	    cl.setConfiguration();

        try
        {
            if((ivid = findivid(n)) == null)
                return null;
            checkedOut = isCheckedOut(n);
				
            for (i = 0; i < edges; i++)
            {
                // If we find our node ivid and it is an L-check or C-Check
                // get all the associated checkout information.
                if (ve[i].getFrom().equals(ivid) && 
                    (ve[i].getKind().equals("C") || ve[i].getKind().equals("L")))
                {
                    Vector names = null;		// expected to be a single element
                    String waName = "";
                    String waContextName = "Context Workarea";
                    String label = labels.findLabel(irid, ve[i].getTo());							

                    try
                    {
                        WorkareaService ws = reposCon.getWorkareaService();
                        names = ws.findAllWorkareaNames(ve[i].getTo());
                        // With zero or several workarea names, waName stays empty, so a
                        // non-configuration checkout is not listed.
                        if (names.size() == 1)
                        {
                            waName = (String)names.firstElement();
                            checkWorkareaContext();
                            waContextName = ws.getContextWorkareaName();
                    	    if (waName.equalsIgnoreCase(waContextName))
                                n.addTypeFlag(Node.NODE_CHECKED_OUT_IN_CONTEXT);
                        }
                    }
                    catch(Exception ex)
                    {
                        if(CWLog.TRACE_LEVEL_5)
                            CWLog.trace(5, this, "Workarea failed - checkouts not found");
                    }					
            	    if (cl.isConfiguration())
            	    {
					cl.addConfigurationCO(ve[i].getTo());
            	    } 
		    else if (!waName.equals(""))
                    {
					//only add checkouts of workareas...
						cl.addCO("" + waName + " / " + label,
									ve[i].getTo(), 	//ivid
									waName.equalsIgnoreCase(waContextName),
									ve[i].getNotes());
					}
					// A lock is counted for every "L" edge, whether or not its checkout was
					// listed.
					if (ve[i].getKind().equals("L"))
						cl.addLock();
					found = true;
                }
            }
        }
        catch(Exception e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Version service error " + e.getMessage());
        }
        return cl;
    }

    /**
     * Looks up the cached label first. On a miss it refreshes that one version and retries once.
     * VDISP_BRANCH uses branch-style labels.
     */
    public String getVersionLabel(GID ivid)
    {
        String foundLabel = null;
        if(labels == null)
            labels = new ReadLabel(reposCon);
        
        if(vg.getVDispPref() == VGraph.VDISP_BRANCH)
        {
            foundLabel = labels.findBranch(irid, ivid);
            if(foundLabel == null)
            {
                labels.refreshSpecificLabel(irid,ivid);
                foundLabel = labels.findBranch(irid, ivid);
            }
        }
        else
        {
            foundLabel = labels.findLabel(irid, ivid);
            if(foundLabel == null)
            {
                labels.refreshSpecificLabel(irid, ivid);
                foundLabel = labels.findLabel(irid, ivid);
            }
        } 
        return foundLabel;
    }    
/*
  Get the type name of the object for Forms processing and configurations
  */
    public String getTypeName()
    {
        if(m_strType != null)
            return m_strType;
        
        try{
            RepositoryCursor cur = new RepositoryCursor(reposCon);
            cur.addBind(irid);
            cur.doQuery("select distinct e.name from i$sdd_object_versions o, rm_element_types e where o.irid = ? and o.logical_type_id = e.irid");
            if(cur.fetch())
            {
                String strType = cur.getQueryString(1);
                m_strType = strType;
            }
            cur.close();
        }
        catch(Exception e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Failed to get type name" + e.toString());
            m_strType = new String();
        }
        return m_strType;
    }
    
    /*
      Get the file kind of the object  
      */
    public String getFileKind()
    {
        if(m_strKind != null)
            return m_strKind;
        
        String strType = getTypeName();		
        if(!strType.equalsIgnoreCase("PRIMARY_ACCESS_FILE"))
        {
            m_strKind = new String();
            return m_strKind;
        }
        
        try
        {				
            String strKind = new String();
            String strName = getObjectName();
            String strPlatform = new String();
            if (CWSystem.getOS() == 1) 
            {
                strPlatform = "UNIX";
            }
            else if (CWSystem.getOS() == 0) 
            {
                strPlatform = "WIN32";
            }
            RepositoryCursor cur = new RepositoryCursor(getReposConnection());			
            
            cur.addOutputBind(1, new String());
            cur.addInputBind(2, strPlatform);	
            
            String strGetKindQuery = new String(); 
            // quotes in the name are doubled so it stays a single SQL literal
            String safeName = (strName == null) ? null : strName.replace("'", "''");
            String fileName = new String ("'" + safeName + "'");
            strGetKindQuery = "? := jr_file.get_file_registry_LOB_kind( " + 
                fileName + ", ?);";
            cur.doDispatch(strGetKindQuery);
            strKind = (String)cur.getOutputBind(1);
            
            cur.close();
            m_strKind = strKind;
        }
        catch(Exception e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Failed to get file kind" + e.toString());
            m_strKind = new String();
        }
        return m_strKind;		
    }
    
    /**
     * Cached the same way as getTypeName: errors cache an empty string, and a missing row leaves
     * the value null.
     */
    public String getObjectName()
    {
        if(m_strName != null)
            return m_strName;
        try
        {
            RepositoryCursor cur = new RepositoryCursor(reposCon);
            cur.addBind(irid);
            cur.doQuery("select distinct name from i$sdd_object_versions where " +
                        "irid = ?");
            if(cur.fetch())
            {
                String strName = cur.getQueryString(1);
                m_strName = strName;
            }
            cur.close();
        }
        catch(Exception e)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "Failed to get object name" + e.toString());
            m_strName = new String();
        }
        return m_strName;
    }
    
    public Date getFileModDate(Node n)
    {
        GID ivid = null;
        if((ivid = findivid(n)) == null)
            return null;
        
        for (int i = 0; i < edges; i++)
        {
            if (ve[i].getTo().equals(ivid) )
            {
                return ve[i].getDate();
            }
        }
        return null;
    }
    
    public String getUser(Node n)
    {
        GID ivid = null;
        if((ivid = findivid(n)) == null)
            return null;
        
        for (int i = 0; i < edges; i++)
        {
            if (ve[i].getTo().equals(ivid) )
            {
                return ve[i].getUser();
            }
        }
        return null;
    }

    public String getBranchName(Node n)
    {
        GID ivid = null;
        if((ivid = findivid(n)) == null)
            return null;
        
        int i;
        for (i = 0; i < edges; i++)
        {
            if (ve[i].getTo().equals(ivid))
            {
                GID bId = ve[i].getBranchId();
                if(branches == null)
                    branches = new ReadBranch(reposCon);
                
                return branches.findBranchName(bId);
            }
        }
        return null;
    }

    public GID getBranchSeq(Node n)
    {
        GID ivid = null;
        if((ivid = findivid(n)) == null)
            return null;
        
        int i;
        for (i = 0; i < edges; i++)
        {
            if (ve[i].getTo().equals(ivid))
            {
                GID bSeq = ve[i].getBranchSeq();
                return bSeq;
            }
        }
        return null;
    }


    /**
     * The base node takes the notes and branch of the "R" edge and is registered under its from
     * version in both lookup structures.
     */
    public void associateBaseNode(VersionEdge ve)
    {
        Node n;
        
        if(branches == null)
            branches = new ReadBranch(reposCon);
        
        n = vg.createFirstNode(ve.getNotes(), 0, branches.findBranchName(ve.getBranchId()));
        n.setVersionNumberLabel(getVersionLabel(ve.getFrom()));
        addNodeAndIvid(n, ve.getFrom());
        addExNodeAndExIvid(n, ve.getFrom());
    }
    
    /**
     * Attaches one edge to the graph. It returns true only when the edge counts as consumed, and
     * callers then clear its pending entry. Edges of kind "L" and "R", and "C" edges without a
     * workarea, return false, so every sweep revisits them. This is harmless because
     * addExNodeAndExIvid skips ivids already listed.
     */
    public boolean associateNode(VersionEdge ve)
    {
        Node baseNode = null;
        Node toNode = null;
        Node n = null;
        boolean ret = false;

        // find out whether the target version belongs to a workarea
        WorkareaService	ws = null;
        Vector vecWa = null;
        try
        {
            ws = reposCon.getWorkareaService();
            // Workareas of the edge's target version decide whether checkout flags are shown. A
            // failed lookup is handled as if there were no workarea.
            vecWa = ws.findAllWorkareaNames(ve.getTo());
        }
        catch (Exception ex)
        {
            if(CWLog.TRACE_LEVEL_5)
                CWLog.trace(5, this, "ReadObject.associateNode() - failed to get WA SVC");
        }
        
        boolean b_foundToNodeWA = true;
        if(vecWa == null || vecWa.size() == 0)
            b_foundToNodeWA = false;
        
        String nodekind = ve.getKind();
        // An edge with no kind is handled as a "T" edge.
        if(nodekind == null || nodekind.length() == 0)
            nodekind = "T";

        // The from version must already have a node. Otherwise nothing is attached and the edge
        // waits for a later sweep.
        if((baseNode = findNode(ve.getFrom())) != null)
        {
            switch(nodekind.charAt(0))
            {
                case 'B':
                    Node n2;
                    if(branches == null)
                        branches = new ReadBranch(reposCon);
                    n2	= vg.addBranchNode(baseNode, ve.getNotes(), 0, branches.findBranchName(ve.getBranchId()));
                    n2.setVersionNumberLabel(getVersionLabel(ve.getTo()));
                    addNodeAndIvid(n2, ve.getTo());
                    addExNodeAndExIvid(n2, ve.getTo());
                    ret = true;
                    break;
                    
                case 'C':
                    // mark the node if the checkout belongs to a workarea
                    if(b_foundToNodeWA)
                    {
                        baseNode.addTypeFlag(Node.NODE_CHECKED_OUT);
                        ret = true;
                    }
                    // aggregate the checkouts here.
                    addExNodeAndExIvid(baseNode, ve.getFrom());
                    addExNodeAndExIvid(baseNode, ve.getTo());
                    break;
                    
                case 'L':
                    if(b_foundToNodeWA)
                    {
                        // only show L flag if it belongs to a workarea
                        baseNode.addTypeFlag(Node.NODE_CHECKED_OUT);
                        baseNode.addTypeFlag(Node.NODE_LOCKED);
                    }
                    // aggregate checkouts here.
                    addExNodeAndExIvid(baseNode, ve.getFrom());
                    addExNodeAndExIvid(baseNode, ve.getTo());
                    break;					
                    
                case 'M':
                    GID gid = ve.getTo();
                    // The merge target is looked up among the aggregated ivids. If its node does
                    // not exist yet, the edge stays unprocessed and is retried.
                    if((toNode = findExNode(gid)) != null) // Get the destination node
                    {
                        vg.forceMergeNode(baseNode, toNode);
                        ret = true;
                    }
                    break;
                case 'N':
                    // A successor node is created only when no node already lists the target
                    // version. The edge counts as consumed either way.
                    if(findExNodeIndexByExIvid(ve.getTo()) == -1)
                    {
                        n  = vg.addSuccessorNode(baseNode, ve.getNotes(), 0);
                        n.setVersionNumberLabel(getVersionLabel(ve.getTo()));
                        addNodeAndIvid(n, ve.getTo());
                        addExNodeAndExIvid(n, ve.getTo());
                    }
                    ret = true;
                    break;
                    
                case 'R':
                    // check-in and check-out edges to base version
                    addExNodeAndExIvid(baseNode, ve.getFrom());
                    addExNodeAndExIvid(baseNode, ve.getTo());
                    break;
                    
                case 'T':
                    // aggregate from and to Nodes
                    addExNodeAndExIvid(baseNode, ve.getFrom());
                    addExNodeAndExIvid(baseNode, ve.getTo());					
                    // This is normally baseNode itself, since the to version was just added to its
                    // list, unless an earlier node already lists that version.
                    toNode = findExNode(ve.getTo());
                    if(toNode != null)
                    {
                        toNode.addTypeFlag(Node.NODE_LEAF);
                        ret = true;
                    }
                    break;
                default:
                    break;
            }
        }
        return ret;
        
    }
    
    public void dump_nodes()
    {
    }
    
    // Returns 0 for a normal check in, 2 for a check in at the tip,
    // 1 if a merge to the tip is needed and -1 if the branch is wrong.
    private int isMergeNeeded(GID irid, GID ivid, GID branchID)
        throws ReposServiceException
    {
        int result = 0;
        GID currentBranch = null;
        RID tipAndCommon = null;
        boolean needed;
        
        //retrieve current branch via query using ivid
        RepositoryCursor cur = new RepositoryCursor(reposCon);
        Vector v = new Vector(1);
        v.add(ivid.toString());
        cur.doQuery(sSQL_GET_CURRENT_BRANCH, v);
        while (cur.fetch())
        {
            currentBranch = cur.getQueryGID(1);
        }
        cur.close();
        //if currentBranch is still null, this is corrupt data.  All versioned 
        //objects should be stored on a branch, even if it is only the trunk.
        if (currentBranch == null)
        {
            if(CWLog.TRACE_LEVEL_2)
                CWLog.trace(2, this, "Object with irid " + irid + 
                            " has no branch!");
            CWAlertData cda = new CWAlertData();
            cda.setPackageName("oracle.repos.tools.version.history");
            cda.setKey("RO.ObjectHasNoBranchError");
            throw new ReposServiceException(cda);
        }
        
        //double check workarea is checked in onto correct branch
        needed = vs.isAlreadyOnBranch(irid, branchID);
        if (needed)	{
            if (branchID.equals(currentBranch))
            {
                tipAndCommon = vs.isMergeNeeded(irid, ivid, true);
                if (tipAndCommon == null)
                {
                    // No tip and common ancestor information means check-in at the tip can proceed
                    // without a merge.
                    result = 2;
                }
                else
                {
                    result = 1;
                }
            }
            else
                //branch is wrong, cannot check-in
                result = -1;
        }	
        else
        {
            result = 0;
        }
        return result;
    }

    // disposes the diff frame when its window is closed
    class WL extends WindowAdapter
    {
        public void windowClosing(WindowEvent e)
        {
            f.dispose();
        }
    }

}
