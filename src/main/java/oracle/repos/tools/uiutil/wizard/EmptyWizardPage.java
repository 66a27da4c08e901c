package oracle.repos.tools.uiutil.wizard;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.TextField;

import oracle.repos.tools.uiutil.FocusedComponentTracker;
import oracle.repos.tools.uiutil.validtextfields.I_ValidTextFieldsConsumer;
import oracle.repos.tools.uiutil.validtextfields.ValidTextFieldsListener;

/*
	Related: I_WizardPage.java, I_Wizard.java, WizardStepButtons.java
	
	Description:
		This is the basic wizard page class. It holds the page ID assigned by 
		the wizard, validates registered text fields and tracks the focused 
		component.
	
*/
public class EmptyWizardPage	extends Panel
								implements I_WizardPage, I_ValidTextFieldsConsumer {
	private I_Wizard m_wiz = null;
	/**
	 * The wizard indexes its valid-page flags with this id, so the id must be set before the
	 * validator reports.
	 */
	private int m_id = -1;// the id assigned to this page by the wizard.
	private ValidTextFieldsListener m_validator = null;
	private boolean validatorStarted = false;
	private FocusedComponentTracker m_focusManager = null;

	
	//natural ctor, hold the ref to the wizard.
	public EmptyWizardPage(I_Wizard wiz) {
		m_wiz = wiz;
		m_validator = new ValidTextFieldsListener(this);
	}
	
	// by default, it is true. to be overrided by a sub-page, to make validation decision.
	public boolean validateInf(boolean dispMessage) {
		return true;
	}
	// the page itself is the component shown by the wizard
	public Component getEnclosingComponent() {
		return this;
	}

	public void setID(int id) {
		m_id = id;
	}
	public int getID() {
		return m_id;
	}
	
	
	/*-------------- below are methods for validate text field in the page ---------*/
	
	// called by sub-class to register the TextField we considered about
	protected void addTextFieldToValidate(TextField field) {
		m_validator.add(field);
	}
	
	// I_ValidTextFieldsConsumer requires that 
	public void textFieldsBecomeValid() {
		// The wizard stores the page flag and re-evaluates its buttons.
		m_wiz.pageBecomeValid(this);
	}

	public void textFieldsBecomeInvalid() {
		m_wiz.pageBecomeInvalid(this);
	}

	/**
	 * With this default, every registered field counts as valid, so start() reports the page
	 * valid.
	 */
	public boolean isValidContent(TextField tf) {
		// every field is valid by default; subclasses override this.
		return true;
	}
	
	/* Text fields are registered by subclass constructors, so the validator 
		is started lazily the first time the page is shown, made visible or 
		painted. Starting it sets the initial valid state of the page, so that 
		the wizard buttons can be enabled or disabled.
	*/
	public void show() {
		if (validatorStarted) {
			super.show();
		}
		else {
			validatorStarted = true;
			m_validator.start();
			super.show();
		}
	}
	
	/**
	 * setVisible(false) before the first showing does not start the validator. Only the first
	 * setVisible(true), show or paint starts it.
	 */
	public void setVisible(boolean vis) {
		if (validatorStarted) {
			super.setVisible(vis);
		}
		else {
			if (vis) {
				validatorStarted = true;
				m_validator.start();
			}
			super.setVisible(vis);
		}
	}
	
	// starts the validator on the first paint if it has not been started yet.
	public void paint(Graphics g) {
		// The flag is set before start(), so start() never runs twice even if it triggers a
		// repaint.
		if (validatorStarted) {
			super.paint(g);
		}
		else {
			validatorStarted = true;
			m_validator.start();
			super.paint(g);
		}
	}
	
	/*---------------- end of method about validate text fields into this page ----*/

	
	/*--------------------- a facility for the focus -----------*/
	public Component getFocusedComponent() {
		return (m_focusManager != null) ? m_focusManager.getFocusedComponent() : null;
	}
	
	protected void addToFocusManager(Component c) {
		// The tracker is created on the first registration. Without it, getFocusedComponent
		// returns null and the wizard leaves the focus alone.
		if (m_focusManager == null) {
			m_focusManager = new FocusedComponentTracker();
		}
		
		m_focusManager.add(c);
	}
	/*------------------- end facility for focused component ------------*/
}
