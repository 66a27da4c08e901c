package oracle.repos.tools.uiutil.wizard;

/*

	Related Interface: I_WizardPage.java, I_Wizard.java
	Description: Implemented by frame or other enclosing Class, the subclass of WizardPage 
		will set\get the value of widget it managed via WizardPage, and WizardPage will delegate 
		the get\set to frames. 
	
*/
public interface I_WizardTargetInf {

	// to set the appropriate field on its hand.
	public void setValue(int target_ID, Object value);
	
	// to retrieve the state on the interface
	public Object getValue(int	target_ID);
	
	// a helper routine for the wizard page 
	public boolean isValidValue(final int target_ID, final Object value);
	
}
