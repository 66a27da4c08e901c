package oracle.repos.tools.version;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.diffmerge.IDeltaMgr;
import oracle.repos.services.diffmerge.IDeltaTable;
import oracle.repos.services.diffmerge.ISchemaTables;
import oracle.repos.services.diffmerge.typeAdapters.CDeltaReg;
import oracle.repos.tools.cws.ui.CWUi;
import oracle.repos.tools.version.diffmerge.CDiffFrame;
import oracle.repos.tools.version.diffmerge.uiComponents.CDiffView;

/**
 * Compares a repository file version with a file on the operating system. The constructor does all
 * the work, and show only displays the result.
 */
public class EmbeddedFileServDiff extends EmbeddedComponent
{
    //  private component members
    private CDiffView m_view;
    CDiffFrame  hostFrame;

    //  command line argument
    //  <IRID of reposFile to compare>
    static GID reposFileIrid = null;

    //  command line argument
    //  <IVID of reposFile to compare>
    static GID reposFileIvid = null;

    //  command line argument
    //  Original File to Compare
    static String OSFileName = null;

    /**
	 * @param args command line arguments
	 */
    public static void main(String[] args)
            throws EmbeddedException.ReposConnection,
					EmbeddedException.HostFrameReparenting,
					EmbeddedException.SetWorkarea,
					EmbeddedException.MainParameter,
					EmbeddedException.GetDManager,
					EmbeddedException.DeltaRetrieve,
					EmbeddedException.GetDelta,
					EmbeddedException.DiffCompare,
        			Exception
    {
        moduleName = "EmbeddedFileServDiff";
        String newConnectstring;

        // call the routine that sets LnFs              
        CWUi.setReposLookAndFeel();
       
		// Exactly eight arguments, with no command word, in the order given below.
		if( args.length == 8) 
		{
            //  FileServDiff reposFileIrid reposFileIvid OldFileName ConnectString win32hWnd ABSrId Width Height
            reposFileIrid = new GID(args[0]);
            reposFileIvid = new GID(args[1]);
            OSFileName = args[2];
            newConnectstring = args[3];
            win32hWnd = args[4];
            // An empty argument keeps the work area from an earlier call.
            if(!args[5].equals(""))
                workAreaId = new RID(new GID(args[5]), (GID)null);
            width = Integer.parseInt(args[6]);
            height = Integer.parseInt(args[7]);
				
            //  If connectstring changes drop connection
            if (connectstring == null || !newConnectstring.equals(connectstring) )
                repCon = null;

            connectstring = newConnectstring;
            
            // create and show
            component = new EmbeddedFileServDiff();
            ((EmbeddedFileServDiff)component).show();
 		}
		else
		{
    		logMinor("LOG_MINOREVENT", "***Wrong number of arguments passed to EmdeddedFileServDiff.Main");
			throw new EmbeddedException.MainParameter();
		}

    }

    /**
     * Each stage is wrapped in its own exception, so the caller can tell which step failed.
     */
    EmbeddedFileServDiff()
			throws 	EmbeddedException.ReposConnection
					, EmbeddedException.HostFrameReparenting
					, EmbeddedException.GetDManager
					, EmbeddedException.DeltaRetrieve
					, EmbeddedException.GetDelta
					, EmbeddedException.SetWorkarea
					, EmbeddedException.DiffCompare
        			, Exception
    {
		IDeltaTable dl1 = null;
		IDeltaTable dl2 = null;
		IDeltaTable dlDiff = null;
		IDeltaMgr  dm = null;

		hostFrame = new CDiffFrame("");

        //  populate the host frame
        createHostFrame(hostFrame);
        hostFrame.addWindowListener(new WL(this));

        // Must follow createHostFrame, which may be the call that creates repCon.
        CDeltaReg.init(repCon);
 
	    try
	    {
		    ISchemaTables metaData = CDeltaReg.getRegistry().getTables();
		    String strType = metaData.GetObjectType(reposFileIrid, reposFileIvid);

		    //  Get appropriate delta manager
		    dm = CDeltaReg.getRegistry().getManager(strType);
		    // A type with no manager of its own falls back to the default manager, looked up with
		    // a null key.
		    if(null == dm)
			    // Use default delta manager
			    dm = CDeltaReg.getRegistry().getManager(null);
	    }
	    catch (Exception e)
	    {
		    throw new EmbeddedException.GetDManager();
	    }


		try
		{
			//  Get delta from server and as second argument the delta of the OS
			//  file
			if(null != dm)
			{
				dl1 = dm.retrieveReposObject(reposFileIrid, reposFileIvid, null);
				dl2 = dm.retrieveOSObject(OSFileName);
			}
		}
		catch (Exception e)
		{
			throw new EmbeddedException.DeltaRetrieve();
		}

		try
		{
			//  Get the difference between dl1 and dl2
			if(null != dl2)
				dlDiff = dm.getDeltaInfo(dl1, dl2, false);
		}
		catch (Exception e)
		{
			throw new EmbeddedException.GetDelta();
		}

        //  display the comparison
        try
        {
			// Any failure here, including a null delta, hides the frame and is reported as
			// DiffCompare.
			hostFrame.setTitle(dl1.getType() + " " + dl1.getName() ,
					dl2.getType() + " " + dl2.getName());
	        hostFrame.Compare(dl1, dlDiff);
		}
		catch (Exception err) 
		{
			hostFrame.setVisible(false);
			throw new EmbeddedException.DiffCompare();
		}
	}
        
	void show()
	{
		// The comparison is already loaded by the constructor, so this only makes the frame
		// visible and focused.
		if (null != this.hostFrame)
		{
	        //  show the frame with the diff view inside it
	        this.hostFrame.setVisible(true);
        
        	this.hostFrame.requestFocus();	
		}
	}

	/**
	 * Closing the window notifies the host and hides the frame instead of disposing it, so it can
	 * be shown again.
	 */
	static class WL extends WindowAdapter {
		private final EmbeddedFileServDiff owner;
		WL(EmbeddedFileServDiff owner) {
			this.owner = owner;
		}

		public void windowClosing(WindowEvent e) {
			CRSjInProcDispatch objInProc = new CRSjInProcDispatch();
			Vector errStack = new Vector();
			// The host is notified before the frame is hidden. errStack is not read afterwards.
			objInProc.dispatch("CKN_DIFF_BROWSER_HIDDEN", null, null, errStack, null);
			//hide
			this.owner.hostFrame.setVisible(false);
		}
	}
}
