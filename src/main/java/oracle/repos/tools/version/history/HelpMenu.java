/*
 * Builds the Help menu with a contents item and an About item, both disabled when the view reports
 * help as not enabled. On each click the contents item asks CWPlatform for a help driver built
 * from the view's help file name and shows its contents over the parent frame; About calls the
 * view's showAboutBox.
 */
package oracle.repos.tools.version.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import oracle.repos.tools.cws.help.CWIHelpDriver;
import oracle.repos.tools.cws.helpers.CWPlatform;

class HelpMenu extends JMenu
{
  public HelpMenu( VHistoryView vhv )
  {
    setName( "Helpmenu" );
    int n = 0;
    v = vhv;
    miHelp = new JMenuItem();
    miHelp.setName( "HelpVHV" );
    miHelp.addMouseListener( vhv.statusMouseListener );
    miHelp.addActionListener( new HelpActionListener() );
    add( miHelp, n++ );
    if (!v.getHelpEnabled()) miHelp.setEnabled(false);
      
    miAbout = new JMenuItem();
    miAbout.setName( "About" );
    miAbout.addActionListener( new AboutActionListener() );
    miAbout.addMouseListener( vhv.statusMouseListener );
    // The help check below can still turn this item off.
    miAbout.setEnabled(true);
    
    if (!v.getHelpEnabled()) miAbout.setEnabled(false);
      
    add( miAbout, n++ );

  }

  class HelpActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      CWIHelpDriver helpBroker = CWPlatform.getHelpDriver( v.getWinHelpFileName() );
      helpBroker.showContents( v.getParentFrame() );

    }
  }

  class AboutActionListener implements ActionListener
  {
    public void actionPerformed( ActionEvent e )
    {
      v.showAboutBox();
    }
  }

  JMenuItem miHelp, miAbout;
  VHistoryView v;
}
