/*
 * Builds the Edit menu, whose single Requery item calls refreshGraph on the owning view and
 * carries the view's status mouse listener.
 */
package oracle.repos.tools.version.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class EditMenu extends JMenu
{
  public EditMenu( VHistoryView vhv )
  {
    setName( "Editmenu" );

    v = vhv;
    int n = 0;

    miRequery = new JMenuItem();
    miRequery.setName( "Requery" );
    miRequery.addActionListener( new RequeryActionListener() );
    miRequery.addMouseListener( vhv.statusMouseListener );
    add( miRequery, n++ );
  }

  class RequeryActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      v.refreshGraph();
    }
  }

  JMenuItem miRequery;
  VHistoryView v;
}
