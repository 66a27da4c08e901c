/*
 * Lets the user pick a workarea in a modal dialog and make it the connection's context workarea.
 * init reads every workarea name from i$sdd_workareas into the list and selects the first; Apply
 * passes the selected name to the connection's workarea service and, on success, records it in
 * workarea and disables itself. Close and the window's close box only hide the dialog.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.query.VectorStringSelectQuery;
import oracle.repos.tools.version.diffmerge.SwingWorker;

public class ContextDialog extends JDialog
{
  JList was;
  Vector list;
  JButton closeButton, applyButton;
  JLabel waLabel = new JLabel( "Select workarea:" );
  RepositoryConnection m_connection;
  String workarea = null;

  public ContextDialog( RepositoryConnection con, Frame f, String frameName )
  {
    super( f, frameName, true );
    m_connection = con;
    
    BorderLayout b = new BorderLayout();
    b.setHgap( 2 );
    getContentPane().setLayout( b );

    closeButton = new JButton( "Close" );
    closeButton.addActionListener( new CloseActionListener() );
    applyButton = new JButton( "Apply" );
    applyButton.addActionListener( new ApplyActionListener() );
    JPanel buttonPanel = new JPanel();
    buttonPanel.add( closeButton );
    buttonPanel.add( applyButton );
    getContentPane().add( buttonPanel, BorderLayout.SOUTH );

    list = new Vector();
    // JList(Vector) reads the Vector directly, so names that init adds later appear without
    // building a new model.
    was = new JList( list );
    was.setVisibleRowCount( 8 );
    getContentPane().add( was );
    getContentPane().add( waLabel, BorderLayout.NORTH );

    addWindowListener( new WL( this ));
  }

  public void init() throws ReposServiceException
  {
    String sqlStr =  "select name from i$sdd_workareas";
    VectorStringSelectQuery query = new VectorStringSelectQuery( m_connection, sqlStr );

    Vector v = query.doQuery( 1 );

    // Collect the workarea names
    Enumeration e = v.elements();
    while (e.hasMoreElements())
    {
      // list is not cleared first, so each call to init appends the names again.
      list.add((String)e.nextElement());
    }
    // The first workarea becomes the default for Apply; with no workareas nothing is selected and
    // getSelectedValue returns null.
    was.setSelectedIndex( 0 );
  }

  public void runDialog()
  {
    SwingWorker worker = new SwingWorker()
    {
      public Object construct()
      {
        try
        {
          show();
        }
        catch ( Exception ex )
        {
        }
        catch ( Error er )
        {
        }
        return null;
      }

      public void finished()
      {
        ;
      }
    };
    worker.start();
  }

  boolean setWorkareaContext()
  {
    String wa = (String)was.getSelectedValue();
    boolean res = false;


    try
    {
      // workarea is updated only when setContextWorkarea returns without throwing; any exception
      // is printed and false returned, leaving Apply enabled for another try.
      m_connection.getWorkareaService().setContextWorkarea( wa );
      workarea = wa;
      res = true;
    }
    catch ( Exception eSQL )
    {
      System.out.println( "\nContext set error" + eSQL );
    }
    return res;
  }

  class ApplyActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      if ( setWorkareaContext())
      {
        // Once disabled here, nothing in this class enables Apply again.
        applyButton.setEnabled( false );
      }
    }
  }

  class CloseActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      setVisible( false );
    }
  }

  static class WL extends WindowAdapter
  {
    private final ContextDialog dialog;

    WL( ContextDialog dialog )
    {
      this.dialog = dialog;
    }

    public void windowClosing( WindowEvent e )
    {
      dialog.setVisible( false );
    }
  }

  // SQL Strings

  private static final String sSET_CONTEXT = "begin jr_context.set_workarea(?); end;";
}
