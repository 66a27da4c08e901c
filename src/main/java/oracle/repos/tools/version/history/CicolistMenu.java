/*
 * Builds a menu of one node's checkouts from the node's Cicolist and acts on the chosen checkout
 * according to the mode fixed at construction: properties, check-in or revoke. go rebuilds the
 * items on each call, and each listener turns the clicked label back into a checkout index and
 * passes that checkout's GID to the VHistoryView. After a successful check-in or revoke on a view
 * that is not a dispatch server, the graph is refreshed and the node's Cicolist cleared.
 */
package oracle.repos.tools.version.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

class CicolistMenu extends JMenu
{
  public CicolistMenu( VHistoryView v, String name, int m )
  {
    super(name);
    vhv = v;
    n = 0;
    mode = m;
    MenuItems = new JMenuItem[MAX_CO];
  }

  public void go( Node newNode )
  {
    JMenuItem miLine = null;
    String line = null;

    removeAll(); // Remove old items

    // Fresh items are made on every call, so listeners added by an earlier go are not carried
    // over.
    for ( int i=0; i<MAX_CO; i++ )
    {
      MenuItems[i] = new JMenuItem();
    }
    node = newNode;
    n = 0;
    cl = newNode.getCicolist();

    // Generate the info for each cico.
    cl.startIter();
    while (( line = cl.cicoInfoline()) != null )
    {
      // Lines past MAX_CO (10) get no item, but the loop keeps calling cicoInfoline until it
      // returns null; an eleventh checkout is simply not shown.
      if ( n >= MAX_CO )
      {
        continue;
      }
      miLine = MenuItems[n];
      // The item's action command falls back to this label, which is how the listeners later
      // recover the number before the dot.
      miLine.setLabel( line );

      // In properties mode every item is active; in check-in and revoke modes only checkouts in
      // the context workarea get a listener and the rest are greyed out.
      if ( mode == CICOMENU_PROP )
      {
        miLine.addActionListener( new PropMenuActionListener());
      }
      else if ( cl.getCOContext( n ))  // Add listener only if it is in the context workarea
      {
        if ( mode == CICOMENU_CI )
        {
          miLine.addActionListener( new CIMenuActionListener());
        }
        if ( mode == CICOMENU_REVOKE )
        {
          miLine.addActionListener( new RevokeMenuActionListener());
        }
      }
      else
      {
        miLine.setEnabled( false ); // Not in the context workarea
      }
      // n is both the menu position and the Cicolist index checked by getCOContext, so items stay
      // in checkout order.
      insert( miLine, n++ );
    }
  }

  static final int CICOMENU_CI = 1, CICOMENU_REVOKE = 2, CICOMENU_PROP = 3;

  class PropMenuActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      int i;

      String action = e.getActionCommand();
      // The index comes from the number before the dot of the item label, so "3. user" gives index 2.
      i = Integer.parseInt( action.substring( 0, action.indexOf( '.' ))) - 1;
      vhv.propertiesDialog( cl.getCOIvid( i ));
    }
  }

  class CIMenuActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      int i;
      vhv.status_panel.setStatus( StatusPanel.MES_CHECKING_IN );

      String action = e.getActionCommand();
      i = Integer.parseInt( action.substring( 0, action.indexOf( '.' ))) - 1;

      if ( vhv.checkIn( cl.getCOIvid( i )))
      {
        // On a dispatch server the refresh, clear and status pop are skipped; the status panel is
        // still repainted below.
        if ( !vhv.isDispatchServer )
        {
          vhv.refreshGraph();
          cl.clear();  // Clear this cico data
          vhv.status_panel.popStatus( StatusPanel.MES_CHECKED_IN );
          vhv.resizeCanvas();
        }
      }
      else
      {
        vhv.status_panel.popStatus( StatusPanel.MES_OPERATION_FAILED );
      }

      vhv.status_panel.repaint();
    }
  }

  class RevokeMenuActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      int i;
      vhv.status_panel.setStatus( StatusPanel.MES_REVOKING );

      String action = e.getActionCommand();
      i = Integer.parseInt( action.substring( 0, action.indexOf( '.' ))) - 1;

      if ( vhv.revoke( cl.getCOIvid( i )))
      {
        if ( !vhv.isDispatchServer )
        {
          vhv.refreshGraph();
          cl.clear();  // Clear this cico data
          vhv.status_panel.popStatus( StatusPanel.MES_OPERATION_COMPLETE );
        }
      }
      else
      {
        vhv.status_panel.clearStatus( StatusPanel.MES_OPERATION_FAILED );
      }
      vhv.status_panel.repaint();
    }
  }

  static final int MAX_CO = 10;

  VHistoryView vhv;
  Node node;
  Cicolist cl;
  JMenuItem[] MenuItems;
  int n, mode;
}
