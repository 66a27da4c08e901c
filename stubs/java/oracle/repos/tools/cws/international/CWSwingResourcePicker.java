package oracle.repos.tools.cws.international;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * Stand-in for the tools framework's Swing resource picker. Besides getString, start(root) walks
 * the component tree under root (menus through their items) and dresses each named component from
 * the bundle. A component's key is the dot-joined names of the named components from the root
 * down to it, e.g. "Menubar.Filemenu.Exit"; a ResourceBase component starts a new key with its
 * own name. Keys read, each only when present:
 * key.text (buttons, menu items, labels), key.mnemonic (its first character), key.tooltip or
 * key.tooltips, key.accel (menu items, e.g. "Ctrl+Q"), key.title (dialogs and frames) and
 * key.help (the help topic, kept as the client property "help" for CWSwingHelpUtil).
 */
public class CWSwingResourcePicker extends CWResourcePicker
{
    /**
     * Marks a panel whose name starts a new resource key.
     */
    public interface ResourceBase
    {
    }

    public CWSwingResourcePicker(Class c)
    {
        super(c);
    }

    public CWSwingResourcePicker(String packageName)
    {
        super(packageName);
    }

    public void start(Component root)
    {
        dress(root, "");
    }

    private void dress(Component c, String prefix)
    {
        String name = c.getName();
        String key = prefix;
        if (c instanceof ResourceBase)
            key = name == null ? "" : name;
        else if (name != null)
            key = prefix.length() == 0 ? name : prefix + "." + name;
        if (name != null)
            apply(c, key);

        Component[] children = c instanceof JMenu ? ((JMenu)c).getMenuComponents()
            : c instanceof Container ? ((Container)c).getComponents() : new Component[0];
        for (int i = 0; i < children.length; i++)
            dress(children[i], key);
    }

    private void apply(Component c, String key)
    {
        String text = getString(key + ".text");
        String mnemonic = getString(key + ".mnemonic");
        String tooltip = getString(key + ".tooltip");
        if (tooltip == null)
            tooltip = getString(key + ".tooltips");
        String title = getString(key + ".title");
        String help = getString(key + ".help");

        if (c instanceof AbstractButton)
        {
            AbstractButton b = (AbstractButton)c;
            if (text != null)
                b.setText(text);
            if (mnemonic != null && mnemonic.length() > 0)
                b.setMnemonic(mnemonic.charAt(0));
            String accel = getString(key + ".accel");
            if (accel != null && c instanceof JMenuItem && !(c instanceof JMenu))
                ((JMenuItem)c).setAccelerator(keyStroke(accel));
        }
        else if (c instanceof JLabel)
        {
            if (text != null)
                ((JLabel)c).setText(text);
            if (mnemonic != null && mnemonic.length() > 0)
                ((JLabel)c).setDisplayedMnemonic(mnemonic.charAt(0));
        }
        if (c instanceof JComponent)
        {
            if (tooltip != null)
                ((JComponent)c).setToolTipText(tooltip);
            if (help != null)
                ((JComponent)c).putClientProperty("help", help);
        }
        if (title != null && c instanceof Dialog)
            ((Dialog)c).setTitle(title);
        else if (title != null && c instanceof Frame)
            ((Frame)c).setTitle(title);
    }

    /**
     * "Ctrl+Q", "Ctrl++": modifiers joined by "+", then the key character.
     */
    private static KeyStroke keyStroke(String accel)
    {
        char key = accel.charAt(accel.length() - 1);
        String modifiers = accel.substring(0, accel.length() - 1);
        int mask = 0;
        if (modifiers.indexOf("Ctrl") >= 0)
            mask |= InputEvent.CTRL_DOWN_MASK;
        if (modifiers.indexOf("Shift") >= 0)
            mask |= InputEvent.SHIFT_DOWN_MASK;
        if (modifiers.indexOf("Alt") >= 0)
            mask |= InputEvent.ALT_DOWN_MASK;
        return KeyStroke.getKeyStroke(KeyEvent.getExtendedKeyCodeForChar(key), mask);
    }
}
