/*
 * Builds the history view's menu bar from six menus, each given the same view, then starts the
 * resource picker on the finished bar.
 */
package oracle.repos.tools.version.history;

import javax.swing.JMenuBar;

import oracle.repos.tools.cws.international.CWSwingResourcePicker;

public class VHVMenuBar extends JMenuBar {
    VHistoryView v;
    CWSwingResourcePicker m_rp = null;
    
    public VHVMenuBar(VHistoryView vhv) {
        
        super();
        
        m_rp = new CWSwingResourcePicker("oracle.repos.tools.version.history");
        
        setName("Menubar");
        v = vhv;
        add(new FileMenu(v));
        add(new EditMenu(v));
        add(new ViewMenu(v));
        add(new VersionMenu(v));
        add(new OptionMenu(v));
        add(new HelpMenu(v));
        
        // Called last, once all six menus are attached, so they are in place when the picker
        // starts on this bar.
        m_rp.start(this);
    }
    
    
}
