/*
 * Shows a version event view for one object in a frame that is either parented to a host window
 * handle or stands alone centred on screen. main reads a command and its arguments into static
 * fields (oid, vid, date_format) and into inherited state (connect string, window handle, size,
 * connection). It then builds, rebuilds or refreshes the single component, whose constructor reads
 * that state, so main must assign it before construction. The connection is reused while the
 * connect string stays the same. A Show on an existing component swaps only the view inside the
 * existing frame through newVEV.
 */
package oracle.repos.tools.version;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JFrame;

import oracle.repos.rs.rsj.CRSjInProcDispatch;
import oracle.repos.rs.rsj.WAwt;
import oracle.repos.services.GID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.version.event.VEventView;

/**
  *                                                                      
  *	Embedded Version Event View.
  *                                                                      
  *                                                                      
*/
public class EmbeddedVEV extends EmbeddedComponent
{
   /**
    * Replaced by newVEV; show asks it for focus, so it is set whenever hostFrame is.
    */
   private VEventView   m_view;

   /**
    * Package-visible so main can dispose the previous component's frame before building a
    * replacement.
    */
   JFrame hostFrame;
   /**
    * Object and version ids set by every command except Init and read by the constructor and
    * newVEV, which is why main assigns them before building a view; Init reuses whatever values
    * are already here.
    */
   static GID oid;
   static GID vid;
   static String date_format;


   // main method

   public static void main( String args[] )
      throws EmbeddedException
   {
      moduleName = "EmbeddedVEV"; 
      logMinor("LOG_MINOREVENT", "***Entering main");
      // Reset on every call, so a format from an earlier ConnectWithDate does not carry over to a
      // later Connect, Test or Init.
      date_format = null;

      // main
      try {
         // Commands are chosen by name, in any case, and by argument count: Init 1, Show 3, Test
         // 4, Connect 7, ConnectWithDate 8; anything else raises DISPATCH_ERROR.
         if(args.length == 1 && args[0].equalsIgnoreCase("Init") )
         {
            logMinor("LOG_MINOREVENT", "***Init");
            component = new EmbeddedVEV();
            ((EmbeddedVEV)component).show();
         }
         else if(args.length != 3 || !args[0].equalsIgnoreCase("Show") || component == null )
         {
            // Reached whenever the call is not a Show on an existing component; for example Show
            // with 3 arguments before any component exists fails every later test and ends in
            // DISPATCH_ERROR.
            if(args.length != 4 || !args[0].equalsIgnoreCase("Test") )
            {
              if(args.length != 7 || !args[0].equalsIgnoreCase("Connect"))
              {
                 if(args.length == 8 && args[0].equalsIgnoreCase("ConnectWithDate"))
                 {
                    // Arguments are oid, vid, connect string, window handle as hex or "0", date
                    // format, width and height.
                    oid = new GID(args[1]);
                    vid = new GID(args[2]);
                    String newConnectstring          = args[3];
                    win32hWnd      = args[4];
                    date_format    = args[5];
                    // A non-numeric size makes parseInt throw, and that reaches the generic catch,
                    // which shows alert 17055.
                    width          = Integer.parseInt(args[6]);
                    height         = Integer.parseInt(args[7]);
                    
                    // A first or changed connect string drops the cached connection so the
                    // constructor opens a new one; two calls with the same string share one
                    // RepositoryConnection.
                    if(connectstring == null || !newConnectstring.equals(connectstring))
                      repCon = null;
                    connectstring = newConnectstring;
                    
                    logMajor("LOG_MAJOREVENT", "******username:" + withoutPassword(connectstring) + " oid" + oid + " vid" + vid + " win32hWnd:"+win32hWnd+" width: "+width+" height:"+height);


                    if(component == null)
                    {
                       logMinor("LOG_MINOREVENT", "***create EmbeddedVEV");
                       component = new EmbeddedVEV();
                       ((EmbeddedVEV)component).show();
                    }
                    else
                    {
                       logMinor("LOG_MINOREVENT", "***dispose old EmbeddedVEV");
                       ((EmbeddedVEV)component).hostFrame.dispose();
                       component = new EmbeddedVEV();
                       ((EmbeddedVEV)component).show();
                    }
                 }
                 else
                 {
                    logMinor("LOG_MINOREVENT", "***RON command error: check versions");
                    EmbeddedException.raise(EmbeddedException.DISPATCH_ERROR);
                 }
              }
              else
              {
                 logMinor("LOG_MINOREVENT", "***Connect");
                 // Same layout as ConnectWithDate without the date format, so date_format stays
                 // null from the reset above.
                 oid = new GID(args[1]);
                 vid = new GID(args[2]);
                 String newConnectstring          = args[3];
                 win32hWnd      = args[4];
                 width          = Integer.parseInt(args[5]);
                 height         = Integer.parseInt(args[6]);
                 
                 if(connectstring == null || !newConnectstring.equals(connectstring))
                   repCon = null;
                 connectstring = newConnectstring;
                 
                 logMajor("LOG_MAJOREVENT", "******username:" + withoutPassword(connectstring) + " oid" + oid + " vid" + vid + " win32hWnd:"+win32hWnd+" width: "+width+" height:"+height);


                 if(component == null)
                 {
                    logMinor("LOG_MINOREVENT", "***create EmbeddedVEV");
                    component = new EmbeddedVEV();
                    ((EmbeddedVEV)component).show();
                 }
                 else
                 {
                    // The old frame is disposed before the new one is built.
                    logMinor("LOG_MINOREVENT", "***dispose old EmbeddedVEV");
                    ((EmbeddedVEV)component).hostFrame.dispose();
                    component = new EmbeddedVEV();
                    ((EmbeddedVEV)component).show();
                 }
              }
            }
            else 
            {
              logMinor("LOG_MINOREVENT", "***Test");
              oid = new GID(args[1]);
              vid = new GID(args[2]);
              String newConnectstring          = args[3];

              // Test has no size or window arguments, so it is standalone at a fixed 400 x 500,
              // and it always drops the connection.
              win32hWnd      = "0";
              width          = 400;
              height         = 500;
              
              repCon = null;
              connectstring = newConnectstring;
              // Test builds a new component without disposing the frame of an existing one.
              component = new EmbeddedVEV();
              ((EmbeddedVEV)component).show();
            }
         }
         else
         {
            logMinor("LOG_MINOREVENT", "***Show");
            // Show keeps the frame, connection and size and only replaces the view for the new
            // ids.
            oid = new GID(args[1]);
            vid = new GID(args[2]);
            ((EmbeddedVEV)component).newVEV();
            ((EmbeddedVEV)component).show();
         }
      }
      catch(EmbeddedException err)
      {
         // Each catch shows an alert on a new owner Frame, so no Exception from any branch leaves
         // main.
         Frame frame = new Frame();
         err.showAlert(frame, "Embedded Component Error");
      }
      catch(CWException err) 
      {
         Frame frame = new Frame();   
         err.showAlert(frame, "Embedded Component Error");
      }
      catch(Exception e)
      {
         // Every other failure, such as a bad size number, shows as a Java runtime error.
         logMinor("LOG_MINOREVENT", "***Non UI exception " + e);
         new EmbeddedException(EmbeddedException.JDK_ERROR).showAlert(new Frame(), "Embedded Component Error");
      }
   }

   /**
    * Opens a connection if none is cached, builds the view for oid, creates the host frame at
    * width x height, adds and initialises the view, then shows the frame.
    */
   EmbeddedVEV()
   throws Exception
   {
      // Get session
      if(repCon == null)
      {
         logMinor("LOG_MINOREVENT", "***New connection");

         try
         { 
            logMinor("LOG_MINOREVENT", "***Make ReposConnection");      
            repCon = new RepositoryConnection(connectstring,null,null); 
         } 
         catch(Exception err) 
         { 
            logMinor("LOG_MINOREVENT", "Repos Exception "+err);
            // A CWException is rethrown with alert 3120 appended; any other failure is replaced by
            // a ReposConnection exception that does not carry the original cause.
            if( err instanceof CWException)
            {
               ((CWException)err).addAlert(getAlertData(3120));
               throw err;
            }
            throw new EmbeddedException.ReposConnection();
         } 
      }

      // get a VEV  
      
      logMinor("LOG_MINOREVENT", "***calling VEV");
      
      m_view = new VEventView(oid, repCon);
      
      logMinor("LOG_MINOREVENT", "***VEV called");

      if(date_format != null)
      {
        m_view.setDateFormat(date_format); 
      }         

      try 
      { 

       int style = 0x46000000;
       int exstyle = 0x4;

       // parent window handle is passed as a hex string, "0" means standalone
       int inthWnd = 0;
       if(!win32hWnd.equals("0"))
       {
         // Parsed as hex, so "1A2B" gives 6699; non-hex text or a value above 7FFFFFFF throws and
         // is turned into JDK_ERROR by the catch below.
         inthWnd = Integer.parseInt( win32hWnd, 16 );
       }
       logMinor("LOG_MINOREVENT", "***parent window "+inthWnd);
         hostFrame = new VEVFrame();
         hostFrame.setBounds(0, 0, width, height);
         if(!win32hWnd.equals("0"))
         {
            // Only when embedded: the frame's class name, parent handle and the two style values
            // go to WAwt before the frame is first made visible.
            WAwt.setCreateParams( hostFrame.getClass().getName(), inthWnd, style, exstyle );
         }

      } 
      catch( Exception e ) 
      { 
         EmbeddedException.raise(EmbeddedException.JDK_ERROR); 
      } 

      hostFrame.setResizable( false );
      hostFrame.getContentPane().setLayout(new BorderLayout());
      hostFrame.getContentPane().add( m_view );

      m_view.init();

      // Standalone only: the size is clamped to the screen, then centred. For example, 400 x 500 on
      // a 1024 x 768 screen gives location (312, 134).
      if(win32hWnd.equals("0"))
      {
         Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
         Dimension frameSize  = hostFrame.getSize();
         if (frameSize.height > screenSize.height) 
         {
            frameSize.height = screenSize.height;
         }
         if (frameSize.width > screenSize.width) 
         {
            frameSize.width = screenSize.width;
         }
         hostFrame.setBounds( (screenSize.width - frameSize.width )/2,
                              (screenSize.height- frameSize.height )/2, frameSize.width, frameSize.height );

         hostFrame.addWindowListener(new WL(this));
      }

      hostFrame.setVisible( true );
  }


   /**
    * Does nothing before a frame exists; otherwise shows it again, for example after WL hid it,
    * and gives the view focus.
    */
   public void show()
   {
      if(hostFrame != null)
      {
        hostFrame.setVisible(true);
        m_view.requestEmbeddedFocus();
      }
   }

   /**
    * Replaces the view in the existing frame for the current oid, reusing repCon; JFrame forwards
    * remove and add to its content pane, where the constructor put the view. Only called from
    * Show, which requires an existing component.
    */
   public void newVEV()
   {
      logMinor("LOG_MINOREVENT", "***remove old view");

      hostFrame.remove( m_view );

      logMinor("LOG_MINOREVENT", "***new VEvent");
      
      m_view = new VEventView(oid, repCon);
      
      hostFrame.add( m_view, BorderLayout.CENTER );

      m_view.init();

      hostFrame.setVisible( true );
   }

   /**
    * Standalone close handler: reports CKN_VEV_BROWSER_HIDDEN through the in-process dispatcher,
    * then only hides the frame, so a later Show can reuse it.
    */
   static class WL extends WindowAdapter
   {
      private final EmbeddedVEV owner;

      WL(EmbeddedVEV owner)
      {
         this.owner = owner;
      }

      public void windowClosing( WindowEvent e )
      {
         Vector errStack = new Vector();
         CRSjInProcDispatch.dispatch("CKN_VEV_BROWSER_HIDDEN", null, null, errStack, null);
  
         owner.hostFrame.setVisible(false);
      }
   }
   /**
    * Own subclass so hostFrame.getClass().getName() gives a name specific to this frame for
    * setCreateParams.
    */
   private class VEVFrame extends JFrame
   {
      private VEVFrame()
      {
      }
   }
}
