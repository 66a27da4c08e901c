/*
 * Shows, in a modal dialog, the names of the configurations that contain one object version, read
 * from the repository for the connection and irid/ivid given to init. query selects the matching
 * configuration members, keeping only configurations whose kind is null, then for each returned
 * GID runs a PL/SQL naming call as either a branch or a version label, chosen by the checkbox, and
 * shows the names in the list. Toggling the checkbox reruns query; OK or closing the window hides
 * the dialog.
 */
package oracle.repos.tools.version.history;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.repos.services.GID;
import oracle.repos.services.ReposServiceException;
import oracle.repos.services.connection.RepositoryConnection;
import oracle.repos.services.query.StringDispatchQuery;
import oracle.repos.services.query.VectorGIDSelectQuery;
import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.version.diffmerge.SwingWorker;

public class ConfigsDialog extends JDialog
{
  JList configs;
  Vector list;
  JCheckBox labelBox;

  public JButton helpButton = new JButton();
  JButton okButton = new JButton();
  JPanel buttonPanel;

  ResourcePanel resourcePanel = new ResourcePanel();

  RepositoryConnection reposCon;
  GID irid, ivid;
  CWIHelpDriver helpDriver;
  CWSwingResourcePicker    m_rp = null;

  public ConfigsDialog( JFrame f, String frameName )
  {
    // Because the dialog is modal, show() blocks the thread that calls it until OK or the close
    // box hides the dialog.
    super( f, frameName, true ); // Modal

    // Strings come from the package-level bundle, unlike COStatusDialog, which builds its picker
    // from its own class.
    m_rp = new CWSwingResourcePicker( "oracle.repos.tools.version.history" );
    setName( "Configs" );

    resourcePanel.setName( "Configs" );
    BorderLayout b = new BorderLayout();
    b.setHgap( 2 );
    resourcePanel.setLayout( b );

    // Unchecked, names are fetched as branches; checked, as version labels, and each toggle fires
    // ButtonItemListener, which reruns query.
    labelBox = new JCheckBox();
    labelBox.setSelected(false);
    labelBox.setName( "version" );
    labelBox.addItemListener( new ButtonItemListener() );

    buttonPanel = new JPanel();
    buttonPanel.setLayout( new FlowLayout());
    buttonPanel.setName("panel");
    buttonPanel.add(labelBox);

    list = new Vector();
    // The JList reads this Vector; query() refills it and hands it to the list again.
    configs = new JList( list );
    configs.setVisibleRowCount( 8 );
    configs.setBorder( new TitledBorder( m_rp.getString( "Configs.name.text" )));
    okButton.setName( "Ok" );
    buttonPanel.add( okButton );

    helpButton.setName( "Help" );
    buttonPanel.add( helpButton );

    okButton.addActionListener( new OKActionListener() );
    helpButton.addActionListener( new HelpActionListener() );

    resourcePanel.add(configs, BorderLayout.CENTER );
    resourcePanel.add(buttonPanel, BorderLayout.SOUTH );
    getContentPane().add( resourcePanel );

    addWindowListener( new WL( this ));

    m_rp.start( this );
  }

  /**
   * init must run before the dialog is shown or toggled, since query reads reposCon, irid and
   * ivid, which are null until then.
   */
  public void init( RepositoryConnection con, GID ird, GID ivd ) throws ReposServiceException
  {
    list.clear();
    reposCon = con; irid = ird; ivid = ivd;
    query();
  }

  private void query() throws ReposServiceException
  {
    String sqlStr =  sConfigs;
    // With irid A and ivid B the text becomes sConfigs followed by the join, " AND  CM.OBJECT_IRID
    // = A", " AND  CM.OBJECT_IVID = B", each GID appended in its string form.
    sqlStr += sJoin + sAnd + sIrid +irid+ sAnd + sIvid +ivid;

    configs.removeAll();
    list.clear();
    sqlStr += sAnd + sPrivate;
    VectorGIDSelectQuery query3 = new VectorGIDSelectQuery( reposCon, sqlStr );
    Vector ivids = query3.doQuery( 2 );
    // Only a null result adds the no-configurations entry; an empty Vector leaves the list empty.
    if ( ivids != null )
    {
      Enumeration eIvids = ivids.elements();
      while ( eIvids.hasMoreElements())
      {
        StringDispatchQuery crnQuery;
        // The checkbox is read for each row, so one call to query uses one naming mode for the
        // whole list.
        if ( !labelBox.isSelected() )
        {
          crnQuery = new StringDispatchQuery( reposCon, sCRNNAMEBRANCH );
        }
        else
        {
          crnQuery = new StringDispatchQuery( reposCon, sCRNNAMELABEL );
        }

        // The PL/SQL block assigns the name to its first placeholder; this GID fills the second,
        // and doQuery returns the name as a String.
        crnQuery.addInBind((GID) eIvids.nextElement());
        String crnName = crnQuery.doQuery();
        list.add( crnName );
      }
    }
    else
    {
      list.add( m_rp.getString( "Configs.noconfigs.text" ));
    }
    configs.setListData( list );    // the list shows the Vector's new contents
  }

  public void setHelpDriver( CWIHelpDriver hd )
  {
    helpDriver = hd;

    if ( hd instanceof CWHelpDriver) // Disable for the null help driver
    {
      helpButton.setEnabled( false );
    }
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

  class OKActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      // OK only hides the dialog, so the same instance can be passed to init and shown again.
      setVisible( false );
    }
  }

  class HelpActionListener implements ActionListener
  {
    public void actionPerformed(ActionEvent e)
    {
      if ( helpDriver != null )
      {
        helpDriver.helpButton( ConfigsDialog.this,
                               m_rp.getString( "Configs.help" ));
      }
    }
  }

  class ButtonItemListener implements ItemListener
  {
    public void itemStateChanged( ItemEvent e )
    {
      try
      {
        query();
      }
      catch( ReposServiceException ex )
      {
        // The owner is the frame given to the constructor, so the Frame cast holds, and a failed
        // requery is reported as an alert over it.
        ex.showAlert( (Frame) getOwner( ));
      }
    }
  }

  static class WL extends WindowAdapter
  {
    private final ConfigsDialog dialog;

    WL( ConfigsDialog dialog )
    {
      // The dialog is passed in explicitly because this listener class is static; closing the
      // window hides it just as OK does.
      this.dialog = dialog;
    }

    public void windowClosing( WindowEvent e )
    {
      dialog.setVisible( false );
    }
  }

  // Static query texts
  private static final String sConfigs = "SELECT distinct CM.CONFIG_IRID, CM.CONFIG_IVID, CF.KIND, CF.NAME from i$SDD_CONFIGURATION_MEMBERS CM, I$SDD_CONFIGURATIONS CF WHERE ";
  private static final String sJoin = " CF.IRID = CM.CONFIG_IRID ";
  private static final String sAnd  = " AND ";
  private static final String sPrivate = " CF.KIND IS NULL ";
  private static final String sIrid = " CM.OBJECT_IRID = ";
  private static final String sIvid = " CM.OBJECT_IVID = ";
  /**
   * The two naming calls differ only in the kind passed to jr_name.get_CRN, BRANCH or VLABEL,
   * chosen by labelBox.
   */
  private static final String sCRNNAMEBRANCH =
    "begin ? := jr_name.get_CRN(?,'BRANCH'); end;";
  private static final String sCRNNAMELABEL =
    "begin ? := jr_name.get_CRN(?,'VLABEL'); end;";

}
