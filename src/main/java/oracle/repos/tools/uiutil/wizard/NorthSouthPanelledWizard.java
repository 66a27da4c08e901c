package oracle.repos.tools.uiutil.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Panel;

/**
 * Shows the pages in a CardLayout above a row of step buttons. Subclasses supply the title, the
 * location and the finish, cancel and help actions.
 */
public abstract class NorthSouthPanelledWizard	implements I_Wizard {
	// the very panel that holds the whole wizard.
	private Container m_parent;
	private int m_startStepIdx = 0, m_endStepIdx = 0;
	private int m_curStepIdx = m_startStepIdx;
	private I_WizardPage[]	m_pages = null;
	private boolean[]	m_isValidPage = null;
	private boolean m_lastPageVisited = false;
	
	private Panel m_encloserPanel = null;
	private WizardStepButtons m_buttonsPanel = null;
	private Dimension m_btns_dim, m_infc_dim, m_tot_dim;
	private final int m_hgap = 1, m_vgap = 7;
	private boolean m_bFixedSize = true;
	private Panel m_card_pan = null;
	private CardLayout m_card_lay = null;
	
	// callback for setting parent panel's title
	protected abstract void callBack_setTitle(int step_idx);
	// callback for setting parent panel's location
	protected abstract void callBack_setLocation(Dimension preferred_size);
	// callback for finishStep
	public abstract void finishStep();
	// callback for cancelStep
	public abstract void cancelStep();
	// callback for helpStep
	public abstract void helpStep();
	
	// parent: the top-level container of the wizard, pages: the wizard pages
	protected void go(Container parent, I_WizardPage[] pages, int startPageIdx, 
		int endPageIdx) {
		go(parent, pages, startPageIdx, endPageIdx, startPageIdx);
	}
	
	
	/**
	 * pages is indexed by absolute step number. The valid-flag array has endPageIdx+1 entries, so
	 * page ids index it directly, and entries before startPageIdx stay unused.
	 */
	protected void go(Container parent, I_WizardPage[] pages, int startPageIdx,
		int endPageIdx, int curPageIdx) {
		m_encloserPanel = new Panel();
		m_buttonsPanel = new WizardStepButtons(this, 
			WizardStepButtons.id_all);
		m_card_pan = new Panel();
		m_card_lay = new CardLayout();
		
		m_parent = parent;
		
		m_pages = pages;
		m_startStepIdx = startPageIdx;
		m_curStepIdx = curPageIdx;/*must be after startStep*/
		m_endStepIdx = endPageIdx;
		
		// add all pages to this and prepare all things
		m_isValidPage = new boolean[endPageIdx + 1];
		m_card_pan.setLayout(m_card_lay);
		
		// Each page's id equals its array index and its card name is "Step" plus the index, for
		// example "Step3". Pages start invalid, so Next stays disabled until a page reports valid.
		for (int i = m_startStepIdx; i <= m_endStepIdx; ++i) {
			m_card_pan.add(pages[i].getEnclosingComponent(), getPageName(i));
			pages[i].setID(i);
			m_isValidPage[i] = false;
		}
		
		m_encloserPanel.add(m_card_pan, BorderLayout.NORTH);
		m_encloserPanel.add(m_buttonsPanel, BorderLayout.SOUTH);

		// add encloser into the parent.
		m_parent.add(m_encloserPanel);

		// call the parent's addNotify so that when we calculate its size request, 
		// it will be ready.
		
		try {
			// This creates the native peers, so insets and preferred sizes are meaningful when the
			// size is computed below.
			m_parent.addNotify();
		}
		catch (Exception e) {
		}
		// calculate the layout, size, then set it
		calRequiredSize();
		setRequiredSize();
		
		// call back to adjust the location
		callBack_setLocation(m_tot_dim);
		
		// now show the page
		gotoPage(m_curStepIdx);
		
		callBack_setTitle(m_curStepIdx);
		// call this to change buttons' state(enable disable)
		checkBtnState();
		
		// tell system to restore the focused object
		Component cmp = m_pages[m_curStepIdx].getFocusedComponent();
		if (cmp != null) {
			cmp.requestFocus();
		}
		
		// if everything's done, then really show this panel.
		m_parent.setVisible(true);
	}

	// according to the global state, readjust control's location.
	private synchronized void refreshPaint(int direction) {
		if (!m_bFixedSize) {
			// recalculate layout of all pannels
			calRequiredSize();
			
			// The buttons are centred horizontally and placed m_vgap above the bottom edge.
			int btn_x = (m_tot_dim.width - m_btns_dim.width) / 2;
			int btn_y = m_tot_dim.height - m_vgap - m_btns_dim.height;
			
			// set new size to the wizard
			setRequiredSize();
			
			// use set bounds to move controls's position
			m_card_pan.setBounds(m_hgap, m_vgap, m_infc_dim.width, m_infc_dim.height);
			m_buttonsPanel.setBounds(btn_x, btn_y, m_btns_dim.width, m_btns_dim.height);
		}
		
		// call back to adjust the title
		callBack_setTitle(m_curStepIdx);
		
		// switch the card layout to the previous or next page.
		if (direction < 0) {
			// previous and next move one card in add order. This matches the index change because
			// cards were added in index order and steps move by one.
			m_card_lay.previous(m_card_pan);
		}
		else if (direction > 0) {
			m_card_lay.next(m_card_pan);
		}
	}

	// according to the situation of the current page, enable or disable the buttons
	private synchronized void checkBtnState() {
		// Back is disabled on the first page. Next is disabled on the last page and on any page
		// not reported valid. Help is always disabled.
		if (m_curStepIdx == m_startStepIdx) {
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_back, false);
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_next, true);
		}
		else if (m_curStepIdx == m_endStepIdx) {
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_back, true);
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_next, false);
		}
		else {
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_back, true);
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_next, true);
		}
		m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_help, false);
		
		if (!m_isValidPage[m_curStepIdx]) {
			m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_next, false);
		}
		
		// check wether can the finish step be satisfied, if satisified, finish button 
		// should be enabled. conditions are:
		// 	1. visit last page before
		// 	2. all pages following after curStepIdx are valid.
		if (m_curStepIdx == m_endStepIdx) {
			m_lastPageVisited = true;
		}
		// Finish needs two things: the last page has been visited at least once (this flag is
		// never cleared), and every page from the current one to the end passes
		// validateInf(false), which shows no messages.
		boolean finish_ok = m_lastPageVisited;
		
		for (int i = m_curStepIdx; i <= m_endStepIdx && finish_ok; ++i) {
			finish_ok = finish_ok && m_pages[i].validateInf(false);
		}
		m_buttonsPanel.setBtnEnabled(WizardStepButtons.id_finish, finish_ok);
	}
	
	private void restoreFocus() {
		Component cmp = m_pages[m_curStepIdx].getFocusedComponent();
		if (cmp != null) {
			cmp.requestFocus();
		}
	}

	/*
		implementation of interface I_wizard
	*/
	// get current step index
	public final int getCurStepIdx() {
		return m_curStepIdx;
	}
	
	// go to previous page, if current step is the first step, then do nothing.
	public synchronized void backStep() {
		if (m_curStepIdx > m_startStepIdx) {
			--m_curStepIdx;
			
			// The index changes first, so the button states and the title already reflect the new
			// page.
			checkBtnState();
			refreshPaint(-1);/*transposition to last page*/
			restoreFocus();
		}
	}
	
	// go to next page, if current step is the last step, then do nothing.
		// if validateInf() of current page failed, do nothing.
	public synchronized void nextStep() {
		if (m_curStepIdx < m_endStepIdx) {
			// validateInf(true) may show messages. A page that fails keeps the user on it.
			if (m_pages[m_curStepIdx].validateInf(true)) {
				++m_curStepIdx;
			
				checkBtnState();
				refreshPaint(1);/*transposition to next page*/
				restoreFocus();
			}
		}
	}
	
	/*-------------- end implementation of interface I_Wizard ------------*/
	
	private String getPageName(int pageIdx) {
		return	new StringBuffer().append("Step").append( String.valueOf(pageIdx) ).toString();
	}
	
	// go to specified page, window focus will also be moved to this page. if the go to page index
	// is not in the scope, do nothing.
	// takes care that it will not change m_isValidPage attribute.
	public void gotoPage(int pageIdx) {
		// Out-of-range indices are ignored. The card is shown by name, so jumps of any distance
		// work.
		if (pageIdx >= m_startStepIdx && pageIdx <= m_endStepIdx) {
			m_curStepIdx = pageIdx;
	
			checkBtnState();
			restoreFocus();
			callBack_setTitle(m_curStepIdx);
			m_card_lay.show(m_card_pan, getPageName(pageIdx));
		}
	}
	
	
	// compute required size to represent this panel.
	private synchronized void calRequiredSize() {
		// 1, get size of buttons panel
		m_btns_dim = m_buttonsPanel.getPreferredSize();
		
		// 2, get size of current user interface component
		if (!m_bFixedSize) {
			// in case of changable size
			m_infc_dim = m_pages[m_curStepIdx].getEnclosingComponent().getPreferredSize();
		}
		else {
			// With a fixed size, the card panel's preferred size is the largest page under
			// CardLayout, so the window does not resize between steps.
			m_infc_dim = m_card_pan.getPreferredSize();
		}
		
		// 3, compute based on above info
		int w = Math.max(m_btns_dim.width, m_infc_dim.width);
		int h = m_btns_dim.height + m_infc_dim.height;
		
		Insets inset = m_parent.getInsets();
		
		// 4, calculate the new requied size and setting it
		m_tot_dim = new Dimension(
			w + 2 * m_hgap + inset.left + inset.right, 
			h + 3 * m_vgap + inset.top + inset.bottom);
	}
	
	private synchronized void setRequiredSize() {
		m_parent.setSize(m_tot_dim);
	}
	
	public void pageBecomeValid(I_WizardPage p) {
		// The id is used directly as the array index, so it must be one that go() assigned.
		m_isValidPage[p.getID()] = true;
		checkBtnState();
	}
	
	public void pageBecomeInvalid(I_WizardPage p) {
		m_isValidPage[p.getID()] = false;
		checkBtnState();
	}

}
