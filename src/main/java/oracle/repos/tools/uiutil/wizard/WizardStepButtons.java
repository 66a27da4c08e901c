/*
 * Builds a row of wizard navigation buttons chosen by a bit mask and forwards each button's click
 * to the matching I_Wizard step method. The constructor adds only the buttons whose bit is set, in
 * back, next, finish, cancel, help order, and leaves each absent button null. Callers then enable,
 * disable or focus one button by its single-bit id; a request for an absent button or an unknown
 * id does nothing.
 */
package oracle.repos.tools.uiutil.wizard;

import java.awt.Button;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import oracle.repos.tools.uiutil.EquallyCelledRowLayout;

/*
	Description: a panel that contains some buttons, indicate user can go actions in a wizard. this 
class simply put the buttons evenly on the panel. and delegate their function to wizard. 

*/
public class WizardStepButtons	extends Panel {
	
	// indexes of all the buttons. used for locating a button in this panel.
	public static final int id_back = 1;
	public static final int id_next = 2;
	public static final int id_finish = 4;
	public static final int id_cancel = 8;
	public static final int id_help = 16;
	/**
	 * id_all has all five bits set (value 31), so passing it creates every button.
	 */
	public static final int id_all = id_back | id_next | id_finish | id_cancel | id_help;
	
	
	private I_Wizard m_wizard = null;
	
	private Button m_backButton = null;
	private Button m_nextButton = null;
	private Button m_finishButton = null;
	private Button m_cancelButton = null;
	private Button m_helpButton = null;
	
	// ctor
	public WizardStepButtons(I_Wizard wizard, int buttons) {
		m_wizard = wizard;
		
		setLayout(new EquallyCelledRowLayout());
		
		// Each test checks one bit of the mask; for example a mask of 6 (id_next | id_finish)
		// creates only the Next and Finish buttons.
		if ( (buttons & id_back) != 0) {
			m_backButton = new Button("< Back");
			add(m_backButton, -1);
			m_backButton.addActionListener(new backButtonListener());
		}
		
		if ( (buttons & id_next) != 0) {
			m_nextButton = new Button("Next >");
			add(m_nextButton, -1);
			m_nextButton.addActionListener(new nextButtonListener());
		}
		
		if ( (buttons & id_finish) != 0) {
			m_finishButton = new Button("Finish");
			add(m_finishButton, -1);
			m_finishButton.addActionListener(new finishButtonListener());
		}
		
		if ( (buttons & id_cancel) != 0) {
			m_cancelButton = new Button("Cancel");
			add(m_cancelButton, -1);
			m_cancelButton.addActionListener(new cancelButtonListener());
		}
		
		if ( (buttons & id_help) != 0) {
			m_helpButton = new Button("Help");
			add(m_helpButton, -1);
			m_helpButton.addActionListener(new helpButtonListener());
		}
	}
	
	
	/**
	 * Each inner listener only forwards the click to the wizard; whether the action is allowed is
	 * governed by the enabled state set through setBtnEnabled.
	 */
	class backButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_wizard.backStep();
		}
	}
	
	class nextButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_wizard.nextStep();
		}
	}
	
	class finishButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_wizard.finishStep();
		}
	}
	
	class cancelButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_wizard.cancelStep();
		}
	}
	
	class helpButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			m_wizard.helpStep();
		}
	}
	
	// enable or disable the specified button
	public synchronized void setBtnEnabled(int which, boolean on) {
		Button btn = whichButton(which);
		if (btn != null) {
			btn.setEnabled(on);
		}
	}
	
	// move the focus to the specified button.
	public synchronized void setBtnFocus(int which) {
		Button btn = whichButton(which);
		if (btn != null) {
			btn.requestFocus();
		}
	}
	private Button whichButton(int which) {
		Button btn = null;
		
		// Matching is by exact value, so a combined mask such as id_all or 3 reaches default and
		// yields null, and a single call never affects more than one button.
		switch (which) {
			case id_back:
				btn = m_backButton;
				break;
			case id_next:
				btn = m_nextButton;
				break;
			case id_finish:
				btn = m_finishButton;
				break;
			case id_cancel:
				btn = m_cancelButton;
				break;
			case id_help:
				btn = m_helpButton;
				break;
			default:
				;
		}
		return btn;
	}
}
