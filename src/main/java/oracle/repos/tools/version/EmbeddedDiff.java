/*
 * Opens a diff window for repository objects, from either a command line or an in-process call.
 * main parses the argument list into static fields that pick one of three compare modes (two
 * versions or objects, workarea, or forms with scope and path), records the connect string and
 * window placement, then runs init to open or reuse the repository connection and register delta
 * adapters. instance() holds one lazily created EmbeddedDiff, which the Connect branches reset.
 * show() builds a CDiffFrame, places it with createHostFrame and runs the compare. Every call
 * shares the static fields, so main must run before a show.
 */
package oracle.repos.tools.version;

import java.util.Enumeration;
import java.util.Vector;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.rs.rsj.CRSjPropList;
import oracle.repos.rs.rsj.CRSjPropValue;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.ui.CWUi;
import oracle.repos.tools.version.diffmerge.CDiffFrame;

public class EmbeddedDiff extends EmbeddedComponent
{
    //  first object id
    static GID oid1 = null;
    //  second object id
    static GID oid2 = null;
    //  object id of version of first object
    static GID ivid1 = null;
    //  object id of version of second object
    static GID ivid2 = null;
    /**
     * Scope type, scope version id and path for each side are read only by the forms compare in
     * show().
     */
    static int scopeType1 = 0;
    static int scopeType2 = 0;
    static GID scopeIvid1 = null;
    static GID scopeIvid2 = null;
    static String path1 = null;
    static String path2 = null;
    /**
     * Mode flags set by main: in show() workareaDiff wins over formsDiff, and when neither is set
     * a plain version compare runs.
     */
    static boolean formsDiff = false;
    static boolean workareaDiff = false;
    /**
     * Set to true only by the eleven-argument Connect form, when its ninth argument is exactly
     * "Spec".
     */
    public static boolean workareaSpecDiff = false;

	private static EmbeddedDiff s_instance = null;

	/**
	 * Creates the single instance on first use and runs init for it; later calls return the same
	 * object until resetInstance clears it.
	 */
	public static EmbeddedDiff instance() throws EmbeddedException.ReposConnection,
			EmbeddedException.SetWorkarea
	{
		if (s_instance == null)
		{
			s_instance = new EmbeddedDiff();
			init();
		}
		return s_instance;
	}

	private static void resetInstance()
	{
		s_instance = null;
	}

	/**
	 * Opens a repository connection only when none is held, so a kept connection is reused. Any
	 * failure is rethrown as ReposConnection or SetWorkarea, without the original exception. When
	 * an id is set, the workarea is activated on every call, and the delta registry is then
	 * initialised on the connection.
	 */
	private static void init() throws EmbeddedException.ReposConnection,
			EmbeddedException.SetWorkarea
	{
		// Set the repository connection for this application

		try
		{
			logMinor("LOG_MINOREVENT","***Setting Repos Connection");
			if(repCon == null)
				repCon = new RepositoryConnection(connectstring, null, null);
		}
		catch(Exception err)
		{
			throw new EmbeddedException.ReposConnection();
		}

		try
		{
			if (workAreaId!=null)
			{
				logMinor("LOG_MINOREVENT","***Setting Workarea");
				repCon.setActiveWorkArea("",workAreaId);
			}
		}
		catch(Exception err)
		{
			throw new EmbeddedException.SetWorkarea();
		}

		CDeltaReg.init(repCon);
	}

    /**
	 * @param args command line arguments
	 */
    public static void main(String[] args)
            throws EmbeddedException.ReposConnection,
					EmbeddedException.HostFrameReparenting,
					EmbeddedException.SetWorkarea,
        			EmbeddedException.DiffCompare,
					EmbeddedException.MainParameter,
        			EmbeddedException.MemoryError,
        			Exception
    {
        moduleName = "EmbeddedDiff";
        String newConnectstring;

        // call the routine that sets LnFs              
        CWUi.setReposLookAndFeel();
       
        // Init creates the component and connects without showing. Show needs a component from an
        // earlier call; otherwise the one-argument list matches no later branch and ends in
        // MainParameter. All keywords are matched ignoring case.
        if( args.length == 1 && args[0].equalsIgnoreCase("Init"))
        {
            component = new EmbeddedDiff();
            init();
		}
		else
        	if( args.length == 1 && args[0].equalsIgnoreCase("Show") && component!=null)
            	instance().show();
			else
				if( args.length == 9 && args[0].equalsIgnoreCase("Connect"))
				{
					// Nine arguments: Connect, object id, two version ids of that object, connect
					// string, hex window handle, workarea id or empty, width, height.
					formsDiff = false;
					workareaDiff = false;
					resetInstance();

					oid1 = new GID(args[1]);
					// Both sides are versions of the same object.
					oid2 = oid1;
					ivid1 = new GID(args[2]);
					ivid2 = new GID(args[3]);
					newConnectstring = args[4];
					win32hWnd = args[5];
					if(!args[6].equals(""))
						workAreaId = new RID(new GID(args[6]), (GID)null);
					width = Integer.parseInt(args[7]);
					height = Integer.parseInt(args[8]);

                    //  If connectstring changes drop connection
                    if (connectstring == null || !newConnectstring.equals(connectstring) )
                        repCon = null;

					// repCon was cleared just above when the string differs, so init below opens a
					// new connection for it; an unchanged string keeps the old connection.
					connectstring = newConnectstring;

					component = new EmbeddedDiff();
					init();
				}
			else	
				if( args.length == 10 && args[0].equalsIgnoreCase("Connect"))
				{
					// Ten arguments: each side has its own object id and version id, and the
					// workarea argument is skipped when it is empty or a single space.
					formsDiff = false;
					workareaDiff = false;
					resetInstance();

					oid1 = new GID(args[1]);
					ivid1 = new GID(args[2]);
					oid2 = new GID(args[3]);
					ivid2 = new GID(args[4]);
					newConnectstring = args[5];
					win32hWnd = args[6];
					if(!args[7].equals("") && !args[7].equals(" "))
						workAreaId = new RID(new GID(args[7]), (GID)null);
					width = Integer.parseInt(args[8]);
					height = Integer.parseInt(args[9]);

                    //  If connectstring changes drop connection
                    if (connectstring == null || !newConnectstring.equals(connectstring) )
                        repCon = null;

					connectstring = newConnectstring;

					component = new EmbeddedDiff();
					init();
				}
				else
					if( args.length == 11 && args[0].equalsIgnoreCase("Connect"))
					{
							// Eleven arguments select a workarea compare between the ids in
							// arguments one and two, and the ninth argument sets the spec flag.
							formsDiff = false;
							workareaSpecDiff = false;
							workareaDiff = true;
							resetInstance();

							oid1 = new GID(args[1]);
							oid2 = new GID(args[2]);
							newConnectstring = args[3];
							win32hWnd = args[4];
							if(!args[5].equals(""))
								workAreaId = new RID(new GID(args[5]), (GID)null);
							width = Integer.parseInt(args[6]);
							height = Integer.parseInt(args[7]);
							if(args[8].equals("Spec"))
								workareaSpecDiff = true;

                            //  If connectstring changes drop connection
                            if (connectstring == null || !newConnectstring.equals(connectstring) )
                                repCon = null;

							connectstring = newConnectstring;
							component = new EmbeddedDiff();
							init();
					}
					else
						if( args.length == 15 && args[0].equalsIgnoreCase("Connect"))
						{
							// Fifteen arguments select a forms compare of two versions of one
							// object, each side with its own scope type, scope version id and
							// path. A scope type, width or height that is not an integer throws
							// NumberFormatException.
							formsDiff = true;
							workareaDiff = false;
							resetInstance();

							oid1 = new GID(args[1]);
							oid2 = oid1;
							ivid1 = new GID(args[2]);
							scopeType1 = Integer.valueOf(args[3]).intValue();
							scopeIvid1 = new GID(args[4]);
							path1 = args[5];
							ivid2 = new GID(args[6]);
							scopeType2 = Integer.valueOf(args[7]).intValue();
							scopeIvid2 = new GID(args[8]);
							path2 = args[9];
							newConnectstring = args[10];
							win32hWnd = args[11];
							if(!args[12].equals(""))
								workAreaId = new RID(new GID(args[12]), (GID)null);
							width = Integer.parseInt(args[13]);
							height = Integer.parseInt(args[14]);

                            //  If connectstring changes drop connection
                            if (connectstring == null || !newConnectstring.equals(connectstring) )
                                repCon = null;

							connectstring = newConnectstring;

							component = new EmbeddedDiff();
							init();
						}
						else
						{
							// Any other argument count, or a first argument other than Connect,
							// Init or Show, is rejected here.
							logMinor("LOG_MINOREVENT", "***Wrong number of arguments passed to EmdeddedDiff.Main");
							throw new EmbeddedException.MainParameter();
						}
    }

	/**
	 * Shows the diff; on failure the error flag and the alert codes are
	 * put into the out-parameter list.
	 * 
	 * @param p_inList in-parameter list
	 * @param p_outList out-parameter list
	 * @exception Exception
	 */
    public static void showDiff
				( CRSjPropList	p_inList
				, CRSjPropList	p_outList
				) throws Exception
    {
		// Only CWException is caught, which covers every EmbeddedException subclass thrown by
		// show; other exceptions reach the caller.
		try
		{
            instance().show();
		}
		catch (CWException e)
		{
		    // Alert codes are joined with a trailing plus, so codes 3120 and 1616 give
		    // "3120+1616+", the same form buildErrorString produces.
		    StringBuffer errorStackString = new StringBuffer();
		    Enumeration errorStack = e.getAlerts();
		    while (errorStack.hasMoreElements())
		    {
		        CWExceptionData errorData = (CWExceptionData)errorStack.nextElement();

				CWLog.trace(1, EmbeddedMerge.class, errorData.getMessage());
		        
		        errorStackString.append(errorData.getCode());
		        errorStackString.append("+");
		     }
		     
		     // On success nothing is added to the out-list, so callers see DIFF_ERROR_FLAG only
		     // after a failure.
		     CRSjPropValue saveErrorFlag = new CRSjPropValue( "DIFF_ERROR_FLAG", true);
		     p_outList.addElement(saveErrorFlag);
		     CRSjPropValue saveErrors = new CRSjPropValue( "DIFF_ERRORS", errorStackString.toString());
		     p_outList.addElement(saveErrors);
		}
	}
        
    /**
     * Re-runs init on every call, then builds a new frame. createHostFrame finds repCon already
     * set by init, so it only places the frame.
     */
    public void show()
            throws Exception
    {
	
        //  Initialize if not already done so
        init();
        
        CDiffFrame hostFrame;
        hostFrame = new CDiffFrame("");

        //  populate the host frame
        createHostFrame(hostFrame);

		hostFrame.setVisible(true);

        // do comparison
        if( path1 == null) path1 = "";
        if( path2 == null) path2 = "";

		// In every mode the second object is passed to Compare before the first. The paths were
		// defaulted to empty strings above, so the forms compare never receives null.
		try	
        {
			if(workareaDiff)
            	hostFrame.Compare(CDeltaReg.getRegistry(), oid2, oid1);
			else
				if(formsDiff)
					hostFrame.Compare(CDeltaReg.getRegistry()
								, oid2
								, ivid2
								, scopeIvid2
								, scopeType2
								, path2
								, oid1
								, ivid1
								, scopeIvid1
								, scopeType1
								, path1);                                            
				else
    				hostFrame.Compare(CDeltaReg.getRegistry(), oid2, ivid2, oid1, ivid1);
		}
		catch(OutOfMemoryError err)
		{
			// An OutOfMemoryError during the compare leaves as MemoryError, so showDiff can report
			// its alert code.
			throw new EmbeddedException.MemoryError();
		}

        hostFrame.requestFocus();
          
	}

	/**
	 * Asks the host, through the in-process dispatcher, to open the diff help contents; the error
	 * vector is created for the call and is not read afterwards.
	 */
	public void onHelpContents() {
      CRSjInProcDispatch objInProc = new CRSjInProcDispatch();
	  Vector errStack = new Vector();
	  objInProc.dispatch("CKN_DIFF_ON_HELP_CONTENTS", null, null, errStack, null);
	}
}
