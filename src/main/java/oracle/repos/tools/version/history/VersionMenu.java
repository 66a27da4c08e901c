/*
 * Version menu offering check-out, check-in, revoke and compare-with-previous for the graph's
 * target node; the first three delegate to the view's toolbar object, compare to the view. All
 * items start disabled, and each time the menu opens a listener copies the toolbar's check-in and
 * check-out states onto them, so the menu mirrors the buttons. Compare uses the node's cached
 * checkout list, rebuilding it when missing or old, to pick an in-context checkout, and otherwise
 * compares with the previous version.
 */
package oracle.repos.tools.version.history;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class VersionMenu extends JMenu{
    public JMenuItem miCO, miCI, miRevoke, miComparePrevious;
    VHistoryView v;
    
    public VersionMenu(VHistoryView vhv){
        setName("Versionmenu");
        addMenuListener(new VersionMenuMenuListener());
        v=vhv;
        // n is the insertion index, so items land at positions 0 to 4 with the separator at 3.
        int n = 0;
        miCO= new JMenuItem();
        miCO.setName("CO");
        miCO.addActionListener(new COActionListener());
        miCO.addMouseListener(vhv.statusMouseListener);
        add(miCO, n++);
        miCI= new JMenuItem("");
        miCI.setName("CI");
        miCI.addActionListener(new CIActionListener());
        miCI.addMouseListener(vhv.statusMouseListener);
        add(miCI, n++);
        miRevoke = new JMenuItem("");
        miRevoke.setName("Revoke");
        miRevoke.addActionListener(new RevokeActionListener());
        miRevoke.addMouseListener(vhv.statusMouseListener);
        add(miRevoke, n++);
        add(new JSeparator(), n++);
        miComparePrevious = new JMenuItem();
        miComparePrevious.setName("ComparePrev");
        miComparePrevious.addActionListener(new ComparePreviousActionListener());
        miComparePrevious.addMouseListener(vhv.statusMouseListener);
        add(miComparePrevious, n++);
        // Disabled until the menu is first opened with a target node present.
        miCO.setEnabled(false);
        miCI.setEnabled(false);
        miRevoke.setEnabled(false);
        miComparePrevious.setEnabled(false);
        
    }
    
    class VersionMenuMenuListener implements MenuListener {
        
        
        public void menuCanceled(MenuEvent e){
            
        }
        
        public void menuDeselected(MenuEvent e){
            
        }
        
        public void menuSelected(MenuEvent e){
        
            // With no target node, the enabled states are left as they were on the last opening.
            if(v.vg.getTargetNode()!=null){
                boolean ciState= v.bb.isCIButton();
                boolean coState=v.bb.isCOButton();
                v.bb.isConfigsDialogButton();
                miCI.setEnabled(ciState);
                // Revoke follows the check-in state, so it is offered exactly when check-in is.
                miRevoke.setEnabled(ciState);
                miCO.setEnabled(coState);
                // Compare is disabled for the initial version unless it is checked out in context.
                if((v.vg.getTargetNode().getType()&Node.NODE_INITIAL)>0 &&(v.vg.getTargetNode().getType()&Node.NODE_CHECKED_OUT_IN_CONTEXT)==0 ){
                    miComparePrevious.setEnabled(false);
                }
                else{
                    miComparePrevious.setEnabled(true);
                }
            }
        }
    }
    
    
    class COActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            v.bb.coTargetNode();
        }
    }
    
    class CIActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            v.bb.ciTargetNode();
        }
    }
    
    class RevokeActionListener implements ActionListener{
        public void actionPerformed(ActionEvent e) {
            v.bb.revokeTargetNode();
        }
    }
    
    class ComparePreviousActionListener implements ActionListener{
        
        public void actionPerformed(ActionEvent e) {
            
            // Pushes the comparing status for the duration of the compare. The popStatus at the
            // end removes it.
            v.status_panel.setStatus(StatusPanel.MES_COMPARING);
            Node target = v.vg.getTargetNode();
            Cicolist cicolist = target.getCicolist();
            // A missing or old list is rebuilt by findCheckouts and then re-read from the node;
            // the null check below still covers a node that has no list afterwards.
            if(cicolist==null || cicolist.isOld()){
                v.findCheckouts(target);
                cicolist = target.getCicolist();
            }
            
            if(cicolist!=null && cicolist.isInContextCO()){
                // compare against the last checkout that is in context
                int checks = cicolist.getCheckouts();
                // Walks indices from getCheckouts()-1 down to 0 and compares the first in-context
                // one found, so the highest index wins; e.g. with 3 checkouts where 0 and 2 are in
                // context, index 2 is compared. If none is in context, no compare runs.
                while(--checks>=0){
                    if(cicolist.getCOContext(checks)){
                        v.compareCOwithCI(cicolist.getCOIvid(checks), target);
                        break;
                    }
                }
            }
            else{
                v.compareWithPrevious(v.vg.getTargetNode());
            }
            v.status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);
        }
    }
}
