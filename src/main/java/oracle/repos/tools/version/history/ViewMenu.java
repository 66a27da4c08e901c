/*
 * View menu with two check boxes that show or hide the status bar and the toolbar. When the menu
 * opens, a listener copies the current states from the toolbar (its status button's selection and
 * its own visibility) into the boxes; clicking a box pushes the new state back to the view.
 */
package oracle.repos.tools.version.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class ViewMenu extends JMenu{
    public JCheckBoxMenuItem miStatusBar, miToolBar;
    VHistoryView v;
    
    public ViewMenu(VHistoryView vhv){
        setName("Viewmenu");
        v=vhv;
        int n = 0;
        addMenuListener(new ViewMenuMenuListener());
        miStatusBar = new JCheckBoxMenuItem();
        miStatusBar.addMouseListener(vhv.statusMouseListener);
        miStatusBar.setName("Status");
        miStatusBar.addActionListener(new StatusActionListener());
        add(miStatusBar, n++);
        miToolBar= new JCheckBoxMenuItem();
        miToolBar.setName("Toolbar");
        miToolBar.addActionListener(new ToolActionListener());
        miToolBar.addMouseListener(vhv.statusMouseListener);
        add(miToolBar, n++);
        
    }
    
    class ViewMenuMenuListener implements MenuListener {
        
        
        public void menuCanceled(MenuEvent e){
            
        }
        
        public void menuDeselected(MenuEvent e){
            
        }
        
        public void menuSelected(MenuEvent e){
            
            // Re-synced on every opening because the toolbar's status button can change the same
            // state outside this menu.
            miStatusBar.setSelected(v.bb.showStatusButton.isSelected());
            miToolBar.setSelected(v.bb.isVisible());
            
        }
    }
    
    class StatusActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            boolean state = miStatusBar.isSelected();
            // Keeps the toolbar's status button in step with the check box before the panel is
            // shown or hidden.
            v.bb.showStatusButton.setSelected(state);
            v.enableStatusPanel(state);
        }
    }
    
    class ToolActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            boolean state = miToolBar.isSelected();
            // No button mirrors the toolbar state; the next opening reads it back from
            // v.bb.isVisible().
            v.enableToolbar(state);
        }
    }
}
