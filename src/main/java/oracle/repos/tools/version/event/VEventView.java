package oracle.repos.tools.version.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import oracle.repos.services.GID;
import oracle.repos.services.OracleDateConvert;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.helpers.CWPlatform;
import oracle.repos.tools.cws.helpers.CWSystem;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.cws.log.CWLogCategory;
import oracle.repos.tools.cws.persist.CWILeaf;
import oracle.repos.tools.cws.persist.settings.CWSettings;
import oracle.repos.tools.cws.ui.CWUi;

/**
 * Panel listing the version events of the GIDs in basis. The connections are static, so every
 * constructor overwrites the connection seen by all instances.
 */
public class VEventView extends JPanel implements CWSwingResourcePicker.ResourceBase {
	private static Connection myConnection;
	private static RepositoryConnection myReposCon;
	private static final int minFrameWidth = 500;
	private static final int minFrameHeight = 330;
	CWSwingResourcePicker m_rp = null;
	JScrollPane sp;
	JButton helpButton;
	JButton reQueryButton;
	JButton closeButton;
	Display dp;
	PositionPanel keyPanel;
	JPanel topPanel;
	JPanel buttonPanel;
	SettingsPanel settingsPanel;
	ReportPosition rp;
	Vector basis;
	Component m_parent;
	CWIHelpDriver helpDriver;
	
	/**
	 * Builds the viewer into the given frame, or into a new VEVFrame if frame is null. In the
	 * second case this call blocks until that window is closing or closed; a caller-supplied frame
	 * is returned at once.
	 */
	public static Frame showVEventView(JFrame frame, GID oid, RepositoryConnection i_repCon)
	{

                // Sets the date and time formats from the connection first, so they are in place
                // before the panel is built.
                OracleDateConvert.setDefaultOracleDateFormat (i_repCon.getConnection());
                OracleDateConvert.setDefaultOracleTimeFormat (i_repCon.getConnection());
		VEVFrame vevFrame = null;
		
		if(frame == null)
		{
			frame = vevFrame = new VEVFrame("Version Event Viewer");
			frame.setSize(650,600);
		    frame.setLocation(25,25);
		}
		else
			frame.setSize(650,600);
		
		// The panel is added to the frame before init() because init() searches its parents for
		// the JFrame. Run in the other order, it finds none, so no minimum-size listener is
		// attached and Help gets no parent frame.
		VEventView vev = new VEventView(oid, i_repCon);
	    frame.getContentPane().add(vev, BorderLayout.CENTER);
	    vev.init();
	    frame.setVisible(true); 
	    
	    if (vevFrame != null)
	    	vevFrame.waitToExit();
	    
	    return frame;
	  
	}
	
	/**
	 * This constructor takes a vector of GID's as an argument.
	 * @param oids A vector of GID's.
	 * @param conn A database connection.
	 */
	public VEventView(Vector oids, Connection conn) {
		basis=oids;
		myConnection=conn;
	}

	/**This constructor takes a vector of GID's as an argument.
	 *
	 * @param oids A vector of GID's.
	 * @param i_repCon A Repository Connection object.
         */

	public VEventView(Vector oids, RepositoryConnection i_repCon) {
		basis=oids;
		myReposCon=i_repCon;
	}

	public VEventView(GID oid, RepositoryConnection i_repCon) {
			basis = new Vector();
			basis.addElement(oid);
			myReposCon = i_repCon;
		}
	
	/**
	 * Constructor which takes a vector of GID's for selection and
	 * string details to construct a JDBC connection.
	 * @param oids A vector of GID's.
	 * @param username A repository user identifier.
	 * @param password A password for the user.
	 * @param connect A connect string to identify the database in the $TNS_ADMIN/tnsnames.ora file.
	 * @throws ReposServiceException if the connection cannot be made.
	 */
	public VEventView(Vector oids, String username, String password,
		String connect) throws ReposServiceException {
		basis=oids;
		try {
			myReposCon=new RepositoryConnection(username,password,connect);
		} catch (Exception e) {
			if (CWLog.TRACE_LEVEL_5)
				CWLog.trace(5,this,"Connection failure for "+username+"@"+
					connect+":\n "+e);
			throw e;
		}
	}
	/**
	 * Private function used by report methods to access the current order settings.
	 * @return The report position settings.
	 */
	ReportPosition getReportPosition() {
		return rp;
	}
	/**
	 * Sets the date format for the Oracle date conversion. 
	 * @param format The date format.
	 */
	public void setDateFormat(String format) {
		VersionEvent.dateConvert.setOracleDateFormatString(format);
	}
	
	/**
	 * This initialises all of the panels.
	 */
	public void init() {
		// Resources are resolved against SettingsPanel.
		m_rp = new CWSwingResourcePicker(SettingsPanel.class);

		this.setLayout(new BorderLayout());
		this.setBackground(Color.lightGray);
		try {
			CWUi.setReposLookAndFeel();
		} catch(Exception e) {
			if (CWLog.TRACE_LEVEL_4)
				CWLog.trace(4,this,CWLogCategory.USER_PREFERENCES, "Look and Feel unavailable");
		}
		// Set up the components
		rp=new ReportPosition();
		rp.setDefault();
		topPanel=new JPanel();
		topPanel.setBackground(Color.lightGray);
		keyPanel=new PositionPanel(rp);
		keyPanel.setBackground(Color.lightGray);
		settingsPanel=new SettingsPanel(basis);
		settingsPanel.setBackground(Color.lightGray);
		//Set the date editor format for the required oracle date format
		settingsPanel.startDateEditor.setDateFormat(VersionEvent.dateConvert.getOutDateFormat());
		settingsPanel.endDateEditor.setDateFormat(VersionEvent.dateConvert.getOutDateFormat());
		topPanel.setLayout(new BorderLayout());
		topPanel.add(keyPanel,BorderLayout.EAST);
		topPanel.add(settingsPanel);
		topPanel.setSize(100,100);
			// Connection, report position and display must all be registered before
			// displayQueryResults() runs the query.
			settingsPanel.registerRepositoryConnection(myReposCon);
		settingsPanel.registerReportPosition(rp);
		dp=new Display();
		settingsPanel.registerDisplay(dp);

		//Execute the query and build a displayable graph.
		settingsPanel.displayQueryResults();
		buttonPanel=new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		helpButton=new JButton();
		helpButton.setName("Help");
		helpButton.setDefaultCapable(false);
		helpButton.addActionListener(new HelpActionListener());
		reQueryButton=new JButton();
		reQueryButton.setName("Rescan");
		reQueryButton.setDefaultCapable(false);
		closeButton=new JButton();
		closeButton.setName("Close");
		closeButton.setDefaultCapable(false);
		reQueryButton.addActionListener(new reQueryButtonActionListener());
		buttonPanel.add(helpButton);
		buttonPanel.add(reQueryButton);
		this.add(buttonPanel,BorderLayout.SOUTH);

		sp=new JScrollPane(dp);
		sp.setSize(500,500);
		sp.setBorder(new TitledBorder("Reports"));

		dp.setVisible(true);
		sp.setVisible(true);
		this.add(topPanel,BorderLayout.NORTH);
		this.add(sp,BorderLayout.CENTER);
		sp.setLocation(5,5);
		
		// Walks up to the nearest enclosing JFrame; m_parent stays null if there is none.
		m_parent = this.getParent();
		while ( (m_parent instanceof JFrame) != true && m_parent != null)
			m_parent = m_parent.getParent();
		
		if (m_parent != null)
		{
			m_parent.addComponentListener(new FrameListener());
			settingsPanel.requestFocus();
		}

		// Retrieve the help driver (Windows only)
		if (CWSystem.getOS()==0)
		{
			try
			{
				// Any failure leaves helpDriver null, and the Help button then does nothing.
				helpDriver = CWPlatform.getHelpDriver(this.getWinHelpFileName());
			}
			catch (Exception e)
			{
			}
		}
		
		m_rp.start(this);
		
	}
	
	public void requestEmbeddedFocus(){
		settingsPanel.requestEmbeddedFocus();
	}
	
	/**
	 * Returns null if the settings container or leaf cannot be read.
	 */
	public String getWinHelpFileName() {
		String regContainer = "chelp72";
		String regLeaf = "HELP72_RON";
		String filename = null;

		try
		{
			CWSettings reg = new CWSettings();

			reg.setContext(regContainer);

			CWILeaf leafObject = (CWILeaf) reg.readObjectFromContainer(regLeaf);

			filename = (String) leafObject.getValue();
		}
		catch (Exception e)
		{
		}

		return filename;
	}
	
	/**
	 * Console entry point. If any step fails, the error is printed and the program exits with 1.
	 */
	public static void main(String[] args) {
		RepositoryConnection repcon=null;
		Connection con=null;
		Vector b=null;
		JFrame f=new JFrame("Version Event Viewer");

		stdin=new BufferedReader(new InputStreamReader(System.in));
		System.out.println("Version Event Viewer\n----------------------\n");
		System.out.println("Establish a connection");
		try {
			String username=readString("Repository User");
			String password=readString("Repository Password");
			String alias=readString("Repository Alias (blank for local)");
			repcon=new RepositoryConnection(username,password,alias);
			con=repcon.getConnection();
			System.out.println("These oids have version information associated with them:");
			Statement stmt=con.createStatement();
			stmt.execute("select distinct IRID from sdd_version_associations");
			ResultSet rs=stmt.getResultSet();
			while (rs.next())
				System.out.println("      "+rs.getString(1));
			rs.close();
			stmt.close();
			String oid=readString("Select an oid target from the list:");
			GID gid=new GID(oid);
			b = new Vector();
			b.addElement(gid);
		}
		catch (IOException e) {
			if (CWLog.TRACE_LEVEL_5)
			CWLog.trace(5,null,"String read error\n"+e);
			System.out.println("String read error\n"+e);
			System.exit(1);
		}
		catch (SQLException e) {
			if (CWLog.TRACE_LEVEL_5)
			CWLog.trace(5,null,"Invalid user details, or the table has changed.\n"+e);
			System.out.println("Invalid user details, or the table has changed.\n"+e);
			System.exit(1);
			}
		catch (Exception e) {
			if (CWLog.TRACE_LEVEL_5)
			CWLog.trace(5,null,"Error"+e);
			System.out.println("Error: "+e.getMessage());
			System.exit(1);
		}
		VEventView vEvent=new VEventView(b, repcon);
		f.setSize(650,600);
		f.getContentPane().add(vEvent);
		vEvent.init();
		f.setVisible(true);
		f.toFront();
		f.addWindowListener(new WL());
	}

	static class WL extends WindowAdapter {
		public void windowClosing(WindowEvent e) {
			((Window)e.getSource()).dispose();
		}
	} 

	  private static BufferedReader stdin;

	  /**
	   * Reads one line, ended by '\n', '\r' or both.
	   */
	  private static String readString(String heading) throws IOException {
		  System.out.println(heading+"=");
		  return stdin.readLine();
	  }

	  /**
	   * Frame that lets the caller block in waitToExit() until the window is closed. show() sets
	   * m_locked, and closing or closed clears it.
	   */
	  static class VEVFrame extends JFrame
	  implements WindowListener
	  {
		  private boolean m_locked;

		  /**
		   * Invoked to create the VEVFrame object - adds Window Listener
		   * @param title Title to display in the Title Bar
		   */
		  VEVFrame(String title)
		  {
			  super(title);
			  addWindowListener(this);
		  }

		  /**
		   * Invoked to "wait" for the Frame (Window) to be closed - allows the caller to block
		   */
		  public synchronized void waitToExit()
		  {
			  while (m_locked)
			  {
				  try
				  {
					  wait();
				  }
				  catch (Exception ex)
				  {
				  }
			  }
		  }

		  /**
		   * Invoked when the window is closing or closed
		   */
		  public synchronized void allowExit()
		  {
			  m_locked = false;
			  notifyAll();
		  }

		  /**
		   * Invoked to indicate that the Frame (Window) is now active, so it cannot be closed
		   */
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
			  // Covers a window disposed without a preceding closing event.
			  if (m_locked)
			  {
				  allowExit();
			  }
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

		  /**
		   * setVisible(true) reaches this override, so the lock is set before showVEventView calls
		   * waitToExit().
		   */
		  public void show()
		  {
			  preventExit();
			  super.show();
			  super.toFront();
		  }

	  }
	  
		class FrameListener implements ComponentListener
		{
			public void componentHidden(ComponentEvent e){}
			public void componentMoved(ComponentEvent e){}
			public void componentShown(ComponentEvent e){}
			/**
			 * Enforces a minimum of 500 x 330; for example, 400 x 600 becomes 500 x 600. The
			 * setSize call fires another resize, but that one is within bounds, so it does not
			 * repeat.
			 */
			public void componentResized(ComponentEvent e)
			{
				Component cmp = e.getComponent();
				Dimension d = cmp.getSize();

				int height = d.height;
				int width = d.width;
		
				if (width < minFrameWidth || height < minFrameHeight)
				{
					if (width < minFrameWidth)
						width = minFrameWidth;
		
					if (height < minFrameHeight)
						height = minFrameHeight;
							
					cmp.setSize(width, height);
				}
			}
		}// end class FrameListener	

		class HelpActionListener implements ActionListener {
			public void actionPerformed(ActionEvent e) {
				Frame f = null;
				if(m_parent != null)
				{
					// m_parent is either null or a JFrame, because of the search in init().
					f = (Frame) m_parent;
				}
				if(helpDriver != null)
					helpDriver.helpButton(f, "131230");
			}
		}
		
		class reQueryButtonActionListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// Re-runs the query using the current settings.
			settingsPanel.displayQueryResults();
		}
	          }
	  }
