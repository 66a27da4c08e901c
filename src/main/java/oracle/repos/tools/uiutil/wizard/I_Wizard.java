package oracle.repos.tools.uiutil.wizard;

/**
 * The step methods are called from the WizardStepButtons buttons, and the validity callbacks are
 * called from the pages.
 */
public interface I_Wizard {
	// go to next page
	public void nextStep();
	// go to previous page
	public void backStep();
	// call back when "finish" button clicked
	public void finishStep();
	// call back when "cancel" button clicked
	public void cancelStep();
	// call back when "help" button clicked
	public void helpStep();
	// perform the work a wizard should do
	public void go();
	// get the current step index.
	public int getCurStepIdx();
	
	// tell the frame a page become valid, then it will refresh the control states
	public void pageBecomeValid(I_WizardPage p);
	// tell the frame a page become invalid
	public void pageBecomeInvalid(I_WizardPage p);
}
