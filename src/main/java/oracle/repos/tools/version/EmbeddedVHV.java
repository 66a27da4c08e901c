/*
 * Shows a version history view for one object, either embedded in a host window or standalone,
 * driven by command strings passed to main. main sets the static ids and inherited state (connect
 * string, work area, window handle, size, connection) and then builds, requeries, redraws or swaps
 * the single component. The constructor reads that state, so main must set it first. The
 * connection is kept while the connect string is unchanged, and the work area is activated on it
 * at each construction. A standalone frame is view-only and gets a close handler that closes the
 * view and disposes the frame.
 */
package oracle.repos.tools.version;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import oracle.repos.rs.rsj.WAwt;
import oracle.repos.services.GID;
import oracle.repos.services.RID;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.alert.CWException;
import oracle.repos.tools.cws.ui.CWUi;
import oracle.repos.tools.version.history.VHistoryView;

/**
  *                                                                      
  *	Embedded Version History View.
  *                                                                      
  *                                                                      
*/
public class EmbeddedVHV extends EmbeddedComponent
{
   /**
    * Closed before every replacement or teardown: in main's Connect, newVHV, WL, and on frame
    * failure in the constructor.
    */
   private VHistoryView m_view;

   /**
    * Ids of the shown object and version, set by Show and Connect and read by the constructor and
    * newVHV.
    */
   static GID s_gidOid;
   static GID s_gidVid;

   JFrame hostFrame;

   // main method

   public static void main( String args[] )
      throws EmbeddedException,
             EmbeddedException.ReposConnection,
             EmbeddedException.SetWorkarea,
             EmbeddedException.HostFrameReparenting
   {
      moduleName = "EmbeddedVHV"; 
      logMinor("LOG_MINOREVENT", "***Entering main");

      try 
      { 
         // A look-and-feel failure is ignored so the command still runs.
         CWUi.setReposLookAndFeel(); 
      } 
      catch( Exception e ) 
      {
      } 

      // main
      try {
         // Init, Requery and Repaint take 1 argument, Show 3 and Connect 8; Requery, Repaint and
         // Show need an existing component, so for example Requery before any Connect raises
         // DISPATCH_ERROR like any other unmatched call.
         if(args.length == 1 && args[0].equalsIgnoreCase("Init") )
         {
            logMinor("LOG_MINOREVENT", "***Init");
            component = new EmbeddedVHV();
            ((EmbeddedVHV)component).show();
         }
         else if(args.length == 1 && args[0].equalsIgnoreCase("Requery") && component != null )
         {
            logMinor("LOG_MINOREVENT", "***Refresh");
            ((EmbeddedVHV)component).requery();
         }
         else if(args.length == 1 && args[0].equalsIgnoreCase("Repaint") && component != null )
         {
            logMinor("LOG_MINOREVENT", "***Repaint");
            ((EmbeddedVHV)component).repaint();
         }
         else if(args.length == 3 && args[0].equalsIgnoreCase("Show") && component != null )
         {
            logMinor("LOG_MINOREVENT", "***Show");
            s_gidOid = new GID(args[1]);
            s_gidVid = new GID(args[2]);
            ((EmbeddedVHV)component).newVHV();
            ((EmbeddedVHV)component).show();
         }
         else if(args.length == 8 && args[0].equalsIgnoreCase("Connect"))
         {
            logMinor("LOG_MINOREVENT", "***Connect");
            s_gidOid = new GID(args[1]);
            s_gidVid = new GID(args[2]);
            // Arguments are oid, vid, connect string, work area id or empty, window handle as hex
            // or "0", width and height.
            String newConnectstring          = args[3];

            // An empty work area argument leaves workAreaId as it was, so a work area from an
            // earlier Connect is applied again by the constructor.
            if(!args[4].equals(""))
               workAreaId = new RID(new GID(args[4]), (GID) null);

            win32hWnd      = args[5];
            width          = Integer.parseInt(args[6]);
            height         = Integer.parseInt(args[7]);

            // A first or different connect string drops the cached connection; the same string
            // reuses it.
            if(connectstring == null || !newConnectstring.equals(connectstring))
               repCon = null;
            connectstring = newConnectstring;
            
            logMajor("LOG_MAJOREVENT", "******username:" + withoutPassword(connectstring) + " s_gidOid" + s_gidOid + " s_gidVid" + s_gidVid + " workarea " + workAreaId + " win32hWnd:"+win32hWnd+" width: "+width+" height:"+height);


            if(component == null)
            {
              logMinor("LOG_MINOREVENT", "***create EmbeddedVHV");
              component = new EmbeddedVHV();
              ((EmbeddedVHV)component).show();
            }
            else
            {
              // The old view and frame are closed and disposed before the new ones are built.
              logMinor("LOG_MINOREVENT", "***dispose old EmbeddedVHV");
              ((EmbeddedVHV)component).m_view.disposeDialogs();
              ((EmbeddedVHV)component).m_view.close();
              ((EmbeddedVHV)component).hostFrame.dispose();
              component = new EmbeddedVHV();
              ((EmbeddedVHV)component).show();
            }
          }
          else
          {
             logMinor("LOG_MINOREVENT", "***RON command error: check versions");
             EmbeddedException.raise(EmbeddedException.DISPATCH_ERROR);
          }

      }
      catch(EmbeddedException err)
      {
         // Each catch shows an alert on a new owner Frame, so no Exception leaves main.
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
    * Gets or reuses the connection, activates the work area, builds the view through the factory
    * with VHV_SET_DISPATCH, creates and sizes the host frame, titles it from the view, adds and
    * initialises the view, then shows the frame.
    */
   EmbeddedVHV()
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
            // A CWException is rethrown with alert 3120 appended; any other failure becomes
            // ReposConnection.
            if( err instanceof CWException)
            {
               ((CWException)err).addAlert(getAlertData(3120));
               throw err;
            }
            throw new EmbeddedException.ReposConnection();
         }
      }

      try
      {
         // Runs on a reused connection too, so the work area from the latest Connect is set on it;
         // a CWException gets alert 3121 appended, others become SetWorkarea.
         if(workAreaId != null)
         {         
            logMinor("LOG_MINOREVENT", "***Set Workarea Id = "+workAreaId);            
            repCon.setActiveWorkArea("", workAreaId); 
         }
      } 
      catch(Exception err) 
      {
        if( err instanceof CWException)
        {
           ((CWException)err).addAlert(getAlertData(3121));
           throw err;
        }
        throw new EmbeddedException.SetWorkarea();
      }

      // get a VHV  
      
      logMinor("LOG_MINOREVENT", "***calling VHV");
      
      m_view = VHistoryView.createVHistoryView( s_gidOid, s_gidVid , repCon, VHistoryView.VHV_SET_DISPATCH );

      // Standalone views are view-only; newVHV repeats this so a swapped view keeps the same mode.
      if(win32hWnd.equals("0"))
        m_view.setViewOnly();
      
      logMinor("LOG_MINOREVENT", "***VHV called");

      try 
      { 

       int style = 0x46000000;
       int exstyle = 0x4;

       // parent window handle is passed as a hex string, "0" means standalone
       int inthWnd = 0;
       if(!win32hWnd.equals("0"))
       {
         // Hex text, so "1A2B" gives 6699; bad text or a value above 7FFFFFFF throws into the
         // catch below.
         inthWnd = Integer.parseInt( win32hWnd, 16 );
       }
       logMinor("LOG_MINOREVENT", "***parent window "+inthWnd);
         hostFrame = new VHVFrame();
         hostFrame.setBounds(0, 0, width, height);
         if(!win32hWnd.equals("0"))
         {
            WAwt.setCreateParams( hostFrame.getClass().getName(), inthWnd, style, exstyle );
         }
      } 
      catch( Exception e ) 
      { 
         // The view already exists here, so it is closed before HostFrameReparenting is thrown.
         if(m_view != null) m_view.close();
         throw new EmbeddedException.HostFrameReparenting();
      } 

      hostFrame.setTitle( "Version History View " + m_view.getTypeName() + " - " +
                          m_view.getObjectName() );


      hostFrame.setBackground(Color.white);
      hostFrame.setForeground(Color.black);
      hostFrame.setResizable( false );
      hostFrame.getContentPane().setLayout(new BorderLayout());
      hostFrame.getContentPane().add( m_view );

      m_view.init();

      // Standalone only: size is clamped to the screen, then centred; 800 x 900 on a 1280 x 800
      // screen clamps the height to 800 and places the frame at (240, 0).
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
    * Does nothing before a frame exists; otherwise shows it again and requests focus on the frame
    * itself.
    */
   public void show()
   {
      if(hostFrame != null)
      {
        hostFrame.setVisible(true);
        hostFrame.requestFocus();
      }
   }


   /**
    * Requery reloads the graph here, while Repaint only calls redraw on the current view.
    */
   public void requery()
   {
      if(m_view != null) m_view.refreshGraph();
   }

   public void repaint()
   {
      logMinor("LOG_MINOREVENT", "*** repaint VHV ***");
      if(m_view != null) m_view.redraw();
   }

   /**
    * Builds the view with the plain constructor plus setDispatchServer, view-only when standalone
    * as in the constructor. The old view is closed and removed before the new one is added.
    */
   public void newVHV()
   {
      logMinor("LOG_MINOREVENT", "***remove old view");

      m_view.disposeDialogs();        // the old view leaves the broadcast service too
      m_view.close();
      hostFrame.remove( m_view );

      logMinor("LOG_MINOREVENT", "***new VHistory");
      
      m_view = new VHistoryView( s_gidOid, s_gidVid, repCon );
      m_view.setDispatchServer();
      if(win32hWnd.equals("0"))
        m_view.setViewOnly();

      hostFrame.setTitle( "Version History View " + m_view.getTypeName() + " - " +
                          m_view.getObjectName() );


      // JFrame forwards add and remove to its content pane, the same place the constructor added
      // the view.
      hostFrame.add( m_view, BorderLayout.CENTER );

      m_view.init();

      hostFrame.setVisible( true );
   }

   /**
    * Standalone close handler: closes the view, then hides and disposes the frame; unlike the
    * event view's handler it sends no dispatch message.
    */
   static class WL extends WindowAdapter
   {
      private final EmbeddedVHV owner;

      WL(EmbeddedVHV owner)
      {
         this.owner = owner;
      }

      public void windowClosing( WindowEvent e )
      {
         if(owner.m_view != null) owner.m_view.close();

         owner.hostFrame.setVisible(false);
         owner.hostFrame.dispose();
      }
   }
   /**
    * Own subclass so the class name passed to setCreateParams is specific to this frame.
    */
   private class VHVFrame extends JFrame
   {
      private VHVFrame()
      {
      }
   }
}
