package oracle.repos.tools.version;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.Enumeration;

import javax.swing.JFrame;

import oracle.repos.rs.rsj.WAwt;
import oracle.repos.services.RID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.alert.CWAlertData;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.alert.CWExceptionData;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.ui.CWUi;

/**
 * Base for the embedded tools. All state is static, so one connection, work area, parent handle
 * and frame size are shared by every subclass in the process.
 */
public class EmbeddedComponent
{
    /**
     * Kept across launches while the connect string stays the same, so later calls reuse the open
     * connection.
     */
    protected static RepositoryConnection repCon = null;

	/**
	 * Sets up the repository connection and places the host frame, either
	 * inside the given parent window or centred on the screen.
	 * @param hostFrame
	 * @throws Exception
	 */
	protected void createHostFrame(final JFrame hostFrame) throws Exception
	{
		try
		{
			//  set the generic repository look and feel
			CWUi.setReposLookAndFeel();
		}
		catch (Exception e)
		{
		    // A failed look and feel is only traced, and the frame is still created.
		    if(CWLog.TRACE_LEVEL_1)
		        CWLog.trace(1, this, "Error setting Generic Look and Feel");
		}

		//  if we already have a repository connection then use it
		//  otherwise establish a new one
		if (repCon == null)
		{
    		logMinor("LOG_MINOREVENT", "***New connection with " + withoutPassword(connectstring));
			try {
				//  get the connection
				repCon = new RepositoryConnection(connectstring,
						null, null);
			} catch (ReposServiceException err) {
				//  add the connection alert and pass the error on
				err.addAlert(EmbeddedComponent.getAlertData(1616));

				// Rethrown with alert 1616 added, so the caller sees both the original alerts and
				// this one.
				throw err;
			}
			try 
			{
			    // The work area is set only when a new connection is made; a reused connection
			    // keeps whichever work area it already had.
			    if (workAreaId != null)
			    {
    			    //  explicitly activate the given workarea
    				logMinor("LOG_MINOREVENT", "***Setting Workarea");
    			    repCon.setActiveWorkArea("", workAreaId);
			    }		
		    } catch (CWException err){
			    err.addAlert(EmbeddedComponent.getAlertData(1617));
			    throw err;
		    }
		}
		else
		{
    		logMinor("LOG_MINOREVENT", "***Existing connection with " + withoutPassword(connectstring));
		}

		// The size is applied first. Only a frame with no parent window is resized below, to fit the screen.
		hostFrame.setBounds(0, 0, width, height);

		//  set the component into the parent window
		if (win32hWnd != null && !win32hWnd.equals("0"))
		{
			//  WS_CHILD | WS_CLIPSIBLINGS | WS_CLIPCHILDREN
			int style = 0x46000000;

		    //  WS_EX_NOPARENTNOTIFY
            int exstyle = 4;
			

			try
			{
				//  the parent window handle is given in hex
    			int inthWnd = Integer.parseInt(win32hWnd, 16);
    			// A handle that is not hex and any failure in setCreateParams both end as
    			// HostFrameReparenting. "0" counts as no parent.
    			WAwt.setCreateParams(hostFrame.getClass().getName(), inthWnd, style, exstyle);
    			logMinor("LOG_MINOREVENT", "***parent window " + inthWnd);
			}
			catch (Exception e)
			{
    			logMinor("LOG_MINOREVENT", "***setCreateParamsError");
				throw new EmbeddedException.HostFrameReparenting();
			}
		}
		else
		{
			logMinor("LOG_MINOREVENT", "***no WIndow handle given");
			//  need to work out where in screen we want to put the frame
			//  get the dimensions of the screen
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			//  if the default dimensions are greater than the available dimension
			//  then set to the available dimension
			if (height > screenSize.height) height = screenSize.height;
			// Clamping changes the static size, so later frames in this process start from the
			// clamped values.
			if (width > screenSize.width) width = screenSize.width;

			// Centres the frame: on a 1024x768 screen a 300x500 frame goes to (362, 134).
			hostFrame.setBounds((screenSize.width - width) / 2,
					(screenSize.height - height) / 2, width, height);
		}
	}

	/**
	 * @param e
	 * @return the alert codes of the exception, each followed by "+"
	 */
    protected String buildErrorString(CWException e)
    {
        // Alerts 1616 and 3120 give "1616+3120+"; with no alerts the result is "".
        StringBuffer errorStackString = new StringBuffer();
        Enumeration errorStack = e.getAlerts();
        while (errorStack.hasMoreElements())
        {
            CWExceptionData errorData = (CWExceptionData)errorStack.nextElement();
            errorStackString.append(errorData.getCode());
            errorStackString.append("+");
        }
        
        return (errorStackString.toString());
    }

    protected static CWAlertData getAlertData(int errId)
    {
        // Same alert shape as EmbeddedException builds: the number as key, utility code "CDR".
        CWAlertData alertData = new CWAlertData();

        alertData.setKey(Integer.toString(errId));
        alertData.setUtilityCode("CDR");
        return alertData;
    }    

    //  repository connect string from the command line
    static String connectstring = null;

    //  workarea to activate, from the command line
    protected static RID workAreaId = null;

    //  hex Win32 hWnd of the parent window, from the command line
    protected static String win32hWnd = null;

    protected static EmbeddedComponent component = null;


/**
 * The connect string without its password, for the log: "alice/pw@db" gives "alice@db" and
 * "DSN=db;UID=alice;PWD=pw" gives "DSN=db;UID=alice;".
 */
static String withoutPassword(String connect)
{
	return String.valueOf(connect).replaceAll("(?i)/[^@]*|PWD=[^;]*", "");
}

static void logMajor(String strResID, String strParams)
{
	logEvent(true, strResID, strParams, null);
}

static void logMinor(String strResID, String strParams)
{
	logEvent(false, strResID, strParams, null);
}

/**
 * strResID is ignored, and major events are never traced.
 */
static void logEvent(boolean bMajor, String strResID, String strParams, Object someObject)
{
	//  only minor events are traced, and only at trace level 5
	if (!bMajor && CWLog.TRACE_LEVEL_5)
		CWLog.trace(1, EmbeddedComponent.class, strParams);
}

protected static String moduleName = "EmbeddedComponent";

/**
 * Defaults until a main overwrites them from its arguments.
 */
protected static int width = 300 , height = 500;
}
