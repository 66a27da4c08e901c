/*
 * Shows a modal message dialog with a chosen set of OK, Cancel, Yes and No buttons and reports
 * which one was pressed. The static messageBox builds the box and blocks in show until the dialog
 * closes, normally after a click listener has recorded the button's id and disposed it; it then
 * returns that id. The constructor lays out a multi-line label over a row of buttons, sizes the
 * window with a temporary wide title label, and centres it over its owner.
 */
package oracle.repos.tools.uiutil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class MessageBox extends JDialog
{
    /**
     * Button flags are separate bits so they can be combined with OR; id_all is 3, giving OK and
     * Cancel.
     */
    public final static int    id_ok      = 0x0001;
    public final static int    id_cancel  = 0x0002;
    public final static int    id_all     = id_ok | id_cancel;
    public final static int    id_yes     = 0x0004;
    public final static int    id_no      = 0x0008;
 
    private JButton          m_okButton      = null,
                             m_cancelButton  = null,
                             m_yesButton     = null,
                             m_noButton      = null;
    /**
     * Stays 0, which matches no flag, until a button is clicked.
     */
    private int              m_ret_val       = 0;

    public final static int messageBox(Frame offset_comp, 
                                       String msg,
                                       String title,
                                       int    buttons)
    {
        // A dialog needs an owner frame, so a hidden one stands in when none is given; it is
        // disposed once the box has closed.
        Frame hidden = null;
        if (offset_comp == null) {
            offset_comp = hidden = new JFrame();
            offset_comp.addWindowListener(new SilentWindowClosingListener());
        }

        MessageBox box = new MessageBox(offset_comp,
                                        msg,
                                        title,
                                        buttons);
        // The box is modal, so show returns only after the dialog has been disposed.
        box.show();
        if (hidden != null) {
            hidden.dispose();
        }
        return box.m_ret_val;
    }

    /**
     * Demo entry point: tries the Windows look and feel, shows an OK/Cancel box with no owner,
     * then ends the process.
     */
    public static void main(String[] args)
    {
      try {
        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
      } catch (Exception e) {
        System.out.println(e);
      }

      messageBox(null,
                 "Have i got message 4 u\nThis is 2nd line. Make the line a lot longer",
                 "test message box GVFSI WGI G G RO ",
                 id_all);

      System.exit(0);
    }

    public MessageBox(Frame frame, String msg, String title, int buttons)
    {
        super(frame, true);

        ClickListener clickListener = new ClickListener();

        // The leading newline makes the label start on a blank line, in both its painting and its
        // preferred height.
        Component msg_lbl = new MultiLnLabel("\n" + msg);
        JPanel    msg_pan = new JPanel();
        msg_pan.add(msg_lbl);

        JPanel    btn_pan = new JPanel();
        btn_pan.setLayout(new EquallyCelledRowLayout());

        // Buttons always appear in the order OK, Cancel, Yes, No; for buttons 12 (id_yes|id_no)
        // only Yes and No are added.
        if ((buttons & id_ok) != 0) {
            m_okButton = new JButton("OK");
            btn_pan.add(m_okButton, -1);
            m_okButton.addActionListener(clickListener);
        }

        if ((buttons & id_cancel) != 0) {
            m_cancelButton = new JButton("Cancel");
            btn_pan.add(m_cancelButton, -1);
            m_cancelButton.addActionListener(clickListener);
        }

        if ((buttons & id_yes) != 0) {
            m_yesButton = new JButton("Yes");
            btn_pan.add(m_yesButton, -1);
            m_yesButton.addActionListener(clickListener);
        }

        if ((buttons & id_no) != 0) {
            m_noButton = new JButton("No");
            btn_pan.add(m_noButton, -1);
            m_noButton.addActionListener(clickListener);
        }

        Container content_pan = getContentPane();
        content_pan.setLayout(new BorderLayout());
        content_pan.add(msg_pan, BorderLayout.CENTER);
        content_pan.add(btn_pan, BorderLayout.SOUTH);

        setTitle(title);
        //-- temporary padded label that widens the packed dialog so the title fits;
        //-- it is removed again once the size is set.
        JLabel false_title_label = new JLabel(title + "ABCDEFGHIJKLMNOPQ", JLabel.CENTER);
        content_pan.add(false_title_label, BorderLayout.NORTH);

        pack();
        Dimension   size = getPreferredSize();
        Rectangle   bounds  = frame.getBounds();
        // An owner that was never shown, like the hidden frame from messageBox, has zero size, so
        // the screen is used instead.
        if (bounds.width == 0 || bounds.height == 0) {
            bounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
        }

        // Centred over the owner, or over the screen when the owner has no size.
        setLocation(bounds.x + (bounds.width - size.width) / 2,
                    bounds.y + (bounds.height - size.height) / 2);

        // For an 800-wide owner at x 100 and a 300-wide box, the box lands at x 350; setSize keeps
        // the size measured with the padded title.
        setSize(size);
        setResizable(true);

        // Removing the padding label after setSize leaves the window at the wider size while the
        // content is laid out again.
        content_pan.remove(false_title_label);
        false_title_label = null;
        content_pan.validate();

        addWindowListener(new SilentWindowClosingListener());
    }

    public int getButtonClicked()
    {
        return m_ret_val;
    }

    class ClickListener implements ActionListener
    {
        /**
         * Compares the source with each stored button; an unmatched source leaves the previous
         * value but still closes the dialog.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object src = e.getSource();

            if (src == m_okButton) {
                m_ret_val = id_ok;
            } else if (src == m_cancelButton) {
                m_ret_val = id_cancel;
            } else if (src == m_yesButton) {
                m_ret_val = id_yes;
            } else if (src == m_noButton) {
                m_ret_val = id_no;
            }

            MessageBox.this.dispose();
        }
    }
}
