/*
 * Configures the inherited status dialog under the resource name COProperties, connects its Help
 * button to a help driver supplied later through setHelpDriver, and displays itself through a
 * SwingWorker in runDialog.
 */
package oracle.repos.tools.version.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.help.nullHelp.CWHelpDriver;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;
import oracle.repos.tools.version.diffmerge.SwingWorker;

class COStatusDialog extends StatusDialog
{
  CWIHelpDriver helpDriver;

  public COStatusDialog( JFrame f,
                       String frameName )
  {
    super( f, frameName );

    m_rp = new CWSwingResourcePicker( COStatusDialog.class );
    setName( "COProperties" );

    // The dialog and its panel share the name COProperties, the same prefix as the help topic key
    // COProperties.help used by the help listener.
    resourcePanel.setName( "COProperties" );

    helpButton.addActionListener( new HelpActionListener() );

    m_rp.start( this );
  }

  public void runDialog()
  {
    SwingWorker worker = new SwingWorker()
    {
      // Any Exception or Error thrown by show() is caught here, construct() returns null and
      // finished() does nothing, so runDialog reports no outcome to its caller.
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

  public void setHelpDriver( CWIHelpDriver hd )
  {
    helpDriver = hd;

    if ( hd instanceof CWHelpDriver) // Disable for the null help driver
    {
      helpButton.setEnabled( false );
    }
  }

  class HelpActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      // helpDriver stays null until setHelpDriver runs, so a click before then does nothing.
      if ( helpDriver != null )
      {
        helpDriver.helpButton( COStatusDialog.this,
                               m_rp.getString( "COProperties.help" ) );
      }
    }
  }
}
