/*
 * Builds the File menu with Print, which starts disabled, a separator, and Exit, each item
 * carrying the view's status mouse listener. Exit gets the view's parent frame and disposes the
 * view's dialogs, then either ends the process or sends the frame a window-closing event and
 * disposes it, depending on the view's isHardExit flag.
 */
package oracle.repos.tools.version.history;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;

class FileMenu extends JMenu
{
  public FileMenu( VHistoryView vhv )
  {
    setName( "Filemenu" );

    v = vhv;
    int n = 0;

    miPrint = new JMenuItem();
    miPrint.setName( "Print" );
    miPrint.addActionListener( new PrintActionListener() );
    miPrint.setEnabled( false );
    miPrint.addMouseListener( vhv.statusMouseListener );
    add( miPrint, n++ );

    add( new JSeparator(), n++ );

    miExit = new JMenuItem();
    miExit.setName( "Exit" );
    miExit.addActionListener( new ExitActionListener() );
    miExit.addMouseListener( vhv.statusMouseListener );
    add( miExit, n++ );
  }

  class RequeryActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      v.refreshGraph();
    }
  }

  class PrintActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
    }
    }

  class ExitActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      Frame f = v.getParentFrame();
      v.disposeDialogs();
      if ( v.isHardExit )
      {
        System.exit( 0 );
      }
      else
      {
        // Dispatching the closing event runs the frame's own window listeners before dispose
        // releases it.
        f.dispatchEvent( new WindowEvent( f, WindowEvent.WINDOW_CLOSING ));
        f.dispose();
      }
    }
  }

  JMenuItem miRequery, miPrint, miExit;
  VHistoryView v;
}
