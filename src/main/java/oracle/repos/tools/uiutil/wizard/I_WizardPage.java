package oracle.repos.tools.uiutil.wizard;

import java.awt.Component;

/*
	Description
	the interface that a type of interface components should implement
	basicly, the wizard will require page to do a validation and return 
	whether we can go to next page.

	this wizard class does not care which type of components will be added
	into the page, it can be any component. some components may hold the 
	focus; after going to a new page, the wizard asks the page for its 
	focused component and gives it the focus.
	
*/
public interface I_WizardPage {
	/*--------------- information verify ------------------*/
	// validate the page's input; the flag says whether messages may be shown to the user.
	public boolean validateInf(boolean dispMessage);
	
	/*--------------------- enclosing ------------------------------*/
	// get the enclosing components for showing it in the frame.
	public Component getEnclosingComponent();
	
	// id facility
	// set the id of the i\f, duplicated id will cause problems.
	public void setID(int id);
	// get the id of the i\f.
	public int getID();
	
	/* get the Component that has focus in a page. if it returns null, wizard will not do 
		anything.
	*/
	public Component getFocusedComponent();
}
