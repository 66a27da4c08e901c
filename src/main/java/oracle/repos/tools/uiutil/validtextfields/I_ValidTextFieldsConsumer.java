package oracle.repos.tools.uiutil.validtextfields;

import java.awt.TextField;

public interface I_ValidTextFieldsConsumer {
	public void textFieldsBecomeValid(); // all textfields become valid
	
	public void textFieldsBecomeInvalid();// at least one textfield become invalid
	
	/**
	 * This is asked about each registered field on start() and again on every text change of that
	 * field.
	 */
	public boolean isValidContent(TextField tf);
}
