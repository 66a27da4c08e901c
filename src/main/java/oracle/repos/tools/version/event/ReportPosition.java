/*
 * Keeps a report's column layout as two ordered lists, the left side and the right side, of
 * component ids taken from the POSITION_* constants. Each side is an array of TOTAL_COMPONENTS
 * slots, where -1 marks an empty slot. Filled slots are kept at the front of each array. Adding or
 * inserting a component first removes it from both sides, so it sits in at most one place. Removal
 * closes the gap by shifting later entries down.
 */
package oracle.repos.tools.version.event;

class ReportPosition {
	public static final int POSITION_NAME = 0;
	public static final int POSITION_DATE = 1; 
	public static final int POSITION_LABEL = 2;
	public static final int POSITION_USER = 3;
	public static final int POSITION_BRANCH = 4;
	public static final int POSITION_NOTES = 5;
	public static final int POSITION_ACTION = 6;
	public static final int TOTAL_COMPONENTS = 7;
		
	/**
	 * Resource keys for the column titles, indexed by each component's POSITION_* value.
	 */
	public static final String[] componentName = {
		"ReportPosition.name.Title",
		"ReportPosition.date.Title",
	    "ReportPosition.label.Title",
	    "ReportPosition.user.Title",
	    "ReportPosition.branch.Title",
	    "ReportPosition.notes.Title",
	    "ReportPosition.action.Title"
		};
	int leftside[] = new int[TOTAL_COMPONENTS];
	int rightside[] = new int[TOTAL_COMPONENTS];
	
	public ReportPosition() {
		for (int i=0; i<TOTAL_COMPONENTS; i++) {
			leftside[i] = -1; 
			rightside[i] = -1;
		}
	}
	
	/**
	 * Puts action on the left, and label, name, branch, date and notes on the right in that order.
	 * User is placed on neither side.
	 */
	public void setDefault() {
		addLeftSideComponent(POSITION_ACTION);
		addRightSideComponent(POSITION_LABEL);
		addRightSideComponent(POSITION_NAME);
		addRightSideComponent(POSITION_BRANCH);
		addRightSideComponent(POSITION_DATE);
		addRightSideComponent(POSITION_NOTES);
	}
	
	public int getLeftSideComponent(int position) { return leftside[position];}
	/**
	 * Returns the slot index holding the component, or -1 if it is not on this side.
	 */
	public int findLeftSideComponent(int component) {
		for (int i = 0; i < TOTAL_COMPONENTS; i = i + 1) {
			if (leftside[i] == component) return i;
		}
		return -1;
	}
	public int getRightSideComponent(int position) { return rightside[position];}
	public int findRightSideComponent(int component) {
		for (int i = 0; i < TOTAL_COMPONENTS; i = i + 1) {
			if (rightside[i] == component) return i;
		}
		return -1;
	}
	public int getTotalLeftSideComponents() {
		int total = 0;
		for (int i = 0; i < TOTAL_COMPONENTS; i = i + 1) {
			if (leftside[i] != -1) total++;
		}
		return total;
	}
	public int getTotalRightSideComponents() {
		int total = 0;
		for (int i = 0; i < TOTAL_COMPONENTS; i = i + 1) {
			if (rightside[i] != -1) total++;
		}
		return total;
	}
	
	/**
	 * Appends to the first empty slot after removing any earlier placement; if no slot is free,
	 * nothing is added.
	 */
	public void addLeftSideComponent(int component) {
		removeComponent(component);
		int i =0;
		while (leftside[i] != -1 && i < TOTAL_COMPONENTS) i++;
		if (i < TOTAL_COMPONENTS) {
			leftside[i] = component;
		}
	}
	
	/**
	 * Puts the component just before the one now at init_position and shifts the later entries
	 * right by one. It returns false when init_position is empty or out of range.
	 */
	public boolean insertInLeftSide(int component, int init_position) {
		if (init_position < TOTAL_COMPONENTS && leftside[init_position] != -1) {
			int target = leftside[init_position];
			// already at init_position: nothing moves
			if (target == component) return true;
			removeComponent(component);
			int i =0;
			while (leftside[i] != target && i < TOTAL_COMPONENTS) i++;
			int new_position = i; 
			for (i=TOTAL_COMPONENTS-1; i > new_position; i--) {
				leftside[i] = leftside[i-1];
				leftside[i-1] = -1;
			}
			leftside[new_position] = component;
			return true;
		} else {
			return false;
		}
	}
	
	public boolean insertInRightSide(int component, int init_position) {
		if (init_position < TOTAL_COMPONENTS && rightside[init_position] != -1) {
			int target = rightside[init_position];
			// already at init_position: nothing moves
			if (target == component) return true;
			removeComponent(component);
			int i =0;
			while (rightside[i] != target && i < TOTAL_COMPONENTS) i++;
			int new_position = i; 
			for (i=TOTAL_COMPONENTS-1; i > new_position; i--) {
				rightside[i] = rightside[i-1];
				rightside[i-1] = -1;
			}
			rightside[new_position] = component;
			return true;
		} else {
			return false;
		}
	}
		
	public void addRightSideComponent(int component) {
		removeComponent(component);
		int i =0;
		while (rightside[i] != -1 && i < TOTAL_COMPONENTS) i++;
		if (i < TOTAL_COMPONENTS) {
			rightside[i] = component;
		}
	}
	
	/**
	 * One pass pulls each entry into an empty slot just before it. This closes the single gap a
	 * removal leaves on a side when the component was held once there.
	 */
	void bubbleUp() {
		for (int i=0; i < (TOTAL_COMPONENTS-1); i = i + 1) {
			if (leftside[i] == -1) {
				leftside[i] = leftside[i+1];
				leftside[i+1] = -1;
			}
			if (rightside[i] == -1) {
				rightside[i] = rightside[i+1];
				rightside[i+1] = -1;
			}
		}
	}
	
	/**
	 * Clears the component from both sides, then compacts them. It returns whether it was found
	 * anywhere.
	 */
	boolean removeComponent(int component) {
		boolean removed = false;
		for (int i = 0; i < TOTAL_COMPONENTS; i = i + 1 ) {
			if (leftside[i] == component) {
				leftside[i] = -1;
				removed = true;
			}
			if (rightside[i] == component) {
				rightside[i] = -1;
				removed = true;
			}
		}
		if (removed) bubbleUp();
		return removed;
	}
}
