/*
 * Serves as the right-click menu for a single version node in the history graph. showPopup must
 * run first: it stores the clicked component as actingNode, calls setHideBranch to enable or
 * disable each item for that node, loads the check-in, revoke and check-out-property submenus, and
 * then shows the menu. Every listener then acts on actingNode through the shared VHistoryView,
 * which does the real work (compare, merge, check out, dialogs) and owns the status panel.
 * setViewOnly may be called at any time after construction, and its flag keeps later setHideBranch
 * calls from re-enabling the items that change the repository.
 */
package oracle.repos.tools.version.history;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import oracle.bali.ewt.util.MenuUtils;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;

//-----------
public class PopMenu extends JPopupMenu
//-----------
	{
	/**
	 * No code in this class clears this flag once setViewOnly sets it, and setHideBranch tests it
	 * before enabling merge, check-in, check-out and revoke, so those items stay disabled.
	 */
	boolean m_bViewOnly = false;		// view only flag
	/**
	 * Mirrors whether actingNode hides its children; it picks which of the hide and show items is
	 * enabled and which way HideActionListener toggles.
	 */
	boolean hideBranch;
	/**
	 * The node the menu was opened on, set only in showPopup and read by setHideBranch and the
	 * node listeners, so it is null until the first showPopup.
	 */
	Node actingNode;
	JMenuItem miHideBranch;
	JMenuItem miShowBranch;
	JMenuItem miMark;
	JMenuItem miComparePrev;
	JMenuItem miCompareMark;
	JMenuItem miCO;
	JMenuItem miRefresh;
	JMenuItem miMerge;
	JMenuItem miConfigs;
	JMenuItem miWorkareas;
	JMenuItem miProperty;
	CicolistMenu miCI;
	CicolistMenu miRevokeCO;
	CicolistMenu miCOProperty;
	VHistoryView vhv;

//-----------------------------------
	public void setViewOnly( )
//-----------------------------------
		{
		// The flag is set first so that setHideBranch, on each later popup, leaves these four
		// items disabled.
		m_bViewOnly = true;
		miMerge.setEnabled( false );
		miCI.setEnabled( false );
		miCO.setEnabled( false );
		miRevokeCO.setEnabled( false );
		}


//-------------------------------------------------------
	public PopMenu( final VHistoryView v )
//-------------------------------------------------------
		{
		CWSwingResourcePicker rp = null;
		int n = 0;
		vhv = v;

		// Supplies every item label and mnemonic from resources keyed on this class.
		rp = new CWSwingResourcePicker(PopMenu.class);

		// Menu item for hiding branch
		miHideBranch = new JMenuItem( rp.getString( "PopMenu.HideSuccess.text" ) );
		// The hide and show items use the same listener type, which reads hideBranch to choose the
		// direction.
		miHideBranch.addActionListener( new HideActionListener( ));
		insert( miHideBranch, n++ );
		setMnemonic( rp, miHideBranch, "PopMenu.HideSuccess.mnemonic" );

		// Menu item for showing previously hidden branch
		miShowBranch = new JMenuItem( rp.getString( "PopMenu.ShowSuccess.text" ));
		miShowBranch.addActionListener( new HideActionListener( ));
		// Starts disabled to match hideBranch starting false, so only the hide item is usable
		// until a node that hides its children is shown.
		miShowBranch.setEnabled( false );
		setMnemonic( rp, miShowBranch, "PopMenu.ShowSuccess.mnemonic" );
		insert( miShowBranch, n++ );

		// separator
		insert( new JPopupMenu.Separator( ), n++ );

			// Menu item for Checking Out
			miCO = new JMenuItem(rp.getString("PopMenu.CO.text"));
			miCO.addActionListener(new COActionListener());
			setMnemonic(rp, miCO, "PopMenu.CO.mnemonic");
			insert(miCO, n++);

			// Menu item for Checking In
			miCI = new CicolistMenu(vhv, rp.getString("PopMenu.CI.text"),
									CicolistMenu.CICOMENU_CI);
			setMnemonic( rp, miCI, "PopMenu.CI.mnemonic" );
			insert( miCI, n++ );

			// Menu item for Revoking CO
			miRevokeCO = new CicolistMenu(vhv, rp.getString("PopMenu.Revoke.text"),
									CicolistMenu.CICOMENU_REVOKE);
			setMnemonic( rp, miRevokeCO, "PopMenu.Revoke.mnemonic" );
			insert( miRevokeCO, n++ );

			// Menu item for Refresh
			miRefresh = new JMenuItem(rp.getString("PopMenu.Refresh.text") );
			miRefresh.addActionListener(new RefreshActionListener());
			setMnemonic(rp, miRefresh, "PopMenu.Refresh.mnemonic");
			insert(miRefresh, n++);

			// separator
			insert(new JPopupMenu.Separator(), n++);

		// Menu item for marking version as a reference
		miMark = new JMenuItem( rp.getString( "PopMenu.Mark.text" ) );
		miMark.addActionListener( new MarkActionListener( ));
		insert( miMark, n++ ) ;
		setMnemonic( rp, miMark, "PopMenu.Mark.mnemonic" );

		// Menu item for comparing with previous
		miComparePrev = new JMenuItem( rp.getString( "PopMenu.CompPrev.text" ));
		miComparePrev.addActionListener( new ComparePrevActionListener( ));
		setMnemonic( rp, miComparePrev, "PopMenu.CompPrev.mnemonic" );
		insert( miComparePrev, n++ );

		// Menu item for comparing with reference version
		miCompareMark = new JMenuItem( rp.getString( "PopMenu.CompMark.text" ));
		miCompareMark.addActionListener( new CompareMarkActionListener( ));
		setMnemonic( rp, miCompareMark, "PopMenu.CompMark.mnemonic" );
		insert( miCompareMark, n++ );

			// Its enabled state is set on each popup by setHideBranch, which allows it only while
			// a marker node exists and the menu is not view-only.
			miMerge = new JMenuItem( rp.getString( "PopMenu.MergeMark.text" ));
			miMerge.addActionListener( new MergeActionListener( ));
			setMnemonic( rp, miMerge, "PopMenu.MergeMark.mnemonic" );
			insert( miMerge, n++ );

		//--------------------------
		// separator
		insert( new JPopupMenu.Separator( ), n++ );


		// Display ancestor configurations
		miConfigs = new JMenuItem( rp.getString( "PopMenu.InclConfigs.text" ));
		miConfigs.addActionListener( new ConfigsActionListener( ));
		setMnemonic( rp, miConfigs, "PopMenu.InclConfigs.mnemonic" );
		insert( miConfigs, n++ );

		// Display ancestor Workareas
		miWorkareas = new JMenuItem( rp.getString( "PopMenu.InclWork.text" ));
		miWorkareas.addActionListener( new WorkareasActionListener( ));
		setMnemonic( rp, miWorkareas, "PopMenu.InclWork.mnemonic" );
		insert( miWorkareas, n++ );

		// properties of version
		miProperty = new JMenuItem( rp.getString( "PopMenu.VerProp.text" ));
		miProperty.addActionListener( new PropertyActionListener( ));
		setMnemonic( rp, miProperty, "PopMenu.VerProp.mnemonic" );
		insert( miProperty, n++ );

		// properties of checked out version
		miCOProperty = new CicolistMenu(vhv, rp.getString("PopMenu.COProps.text"),
										CicolistMenu.CICOMENU_PROP);
		insert(miCOProperty, n++);
		setMnemonic(rp, miCOProperty, "PopMenu.COProps.mnemonic");

		// node to which this object's functions are applied
		actingNode = null;
		// boolean to indicate whether hide branch button has been clicked
		hideBranch = false;
		}		// constructor


	//-----------------------------------------------------------------------------
	private void setMnemonic( CWSwingResourcePicker rp, JMenuItem current,
											String name )
	//-----------------------------------------------------------------------------
		{
		// Only the first character of the resource string becomes the mnemonic; a null string
		// leaves the item without one.
		String mnemonic = rp.getString( name );
		if (mnemonic != null)
			current.setMnemonic( mnemonic.charAt(0));
		}

	//-----------------------------------------------------------------------------
	public void setHideBranch( boolean hide )
	//-----------------------------------------------------------------------------
		{
		// Each of the two blocks acts only on a real change, so passing the current state leaves
		// both hide and show items as they are.
		if( hide && ! hideBranch )
			{
			hideBranch = true;
			miHideBranch.setEnabled( false );
			miShowBranch.setEnabled( true );
			}
		if( ! hide && hideBranch )
			{
			hideBranch = false;
			miHideBranch.setEnabled( true );
			miShowBranch.setEnabled( false );
			}

		// Reloads the node when its check-in/check-out list is missing or marked old, so the
		// check-out tests below read current data.
		if (actingNode.getCicolist() == null || actingNode.getCicolist().isOld())
			actingNode.refresh();

		//disable markNode menu items if no mark
		if( vhv.vg.getMarkerNode( ) != null )
			{
			// Compare-with-mark and merge both need a marker node; without one both are disabled
			// even outside view-only mode.
			miCompareMark.setEnabled( true );
			if (! m_bViewOnly)
				miMerge.setEnabled( true );
			}
		else
			{
			miCompareMark.setEnabled( false );
			miMerge.setEnabled( false );
			}

		//disable previous version menu item for branch points
		if(	(actingNode.getType( ) & Node.NODE_INITIAL) > 0 &&
				(actingNode.getType( ) & Node.NODE_CHECKED_OUT_IN_CONTEXT) == 0 )
			{
			// Reached when the node type has the NODE_INITIAL bit set but not
			// NODE_CHECKED_OUT_IN_CONTEXT, so such a node gets no compare-with-previous.
			miComparePrev.setEnabled( false );
			}
		else
			miComparePrev.setEnabled( true );

		// Check-in and revoke apply only to a node checked out in this context and check-out only
		// to one that is not; in view-only mode the enabling lines are skipped.
		if (actingNode.isCheckedOutInContext())
			{
			miCO.setEnabled( false );
			if (! m_bViewOnly) miCI.setEnabled( true );
			if (! m_bViewOnly) miRevokeCO.setEnabled( true );
			}
		else
			{
			if (! m_bViewOnly) miCO.setEnabled( true );
			miCI.setEnabled( false );
			miRevokeCO.setEnabled( false );
			}

		// Uses isCheckedOut rather than the in-context test, so a node checked out in any context
		// gets the properties submenu.
		if (actingNode.isCheckedOut())
			miCOProperty.setEnabled(true);
		else
			miCOProperty.setEnabled(false);
		}

	//-----------------------------------------------------------
	public void showPopup( Component origin, int x, int y )
	//-----------------------------------------------------------
		{
		// The origin must be a Node, or the cast throws ClassCastException before any item is
		// updated.
		actingNode = (Node) origin;
		// Runs after actingNode is assigned, because setHideBranch reads it throughout.
		setHideBranch( actingNode.isHidingChildren( ));
		// The submenus are loaded with the node only in the cases where setHideBranch has just
		// enabled them.
		if (actingNode.isCheckedOutInContext())
			{
			miCI.go(actingNode);
			miRevokeCO.go(actingNode);
			}
		if (actingNode.isCheckedOut())
			miCOProperty.go(actingNode);
		// Display the menu as a sub-window on the screen
		MenuUtils.showPopupMenu(this, origin, x, y);
		}

//--------------------
	class PropertyActionListener implements ActionListener
	//--------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			vhv.propertiesDialog( );
			}
		}


//-----------------------
	class WorkareasActionListener implements ActionListener
	//-----------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			vhv.whichWorkarea( );
			}
		}


//----------------------
	class ConfigsActionListener implements ActionListener
	//----------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			vhv.whichConfiguration( );
			}
		}


//----------------
	class MergeActionListener implements ActionListener
	//----------------
		{
		public void actionPerformed( ActionEvent e )
			{
			// The merging status is pushed here and popped after the merge and canvas resize
			// finish.
			vhv.status_panel.setStatus(StatusPanel.MES_MERGING);
			Node marker = vhv.vg.getMarkerNode();
			// The marker gets the same stale-list reload that setHideBranch gives the acting node
			// before the merge reads it.
			if (marker.getCicolist() == null || marker.getCicolist().isOld())
				marker.refresh();
			vhv.mergeWithMark(actingNode);
			vhv.resizeCanvas();
			vhv.status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);
			}
		}


//------------------------
	class CompareMarkActionListener implements ActionListener
	//------------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			vhv.status_panel.setStatus(StatusPanel.MES_COMPARING);
			// With no r on the view nothing is compared, but the status below is still popped.
			if( vhv.r != null )
				{
				// for version activity; need a dialog to differentiate between
				//	  compare mark with CI vs CO
				Cicolist cicolist = actingNode.getCicolist();
				if( cicolist != null && cicolist.isInContextCO() )
					{
					// Walks the checkouts from the last index down and compares only the first one
					// in this context; with getCheckouts() of 3, j takes 2, 1, 0, and if none is
					// in context nothing is compared.
					for (int j = cicolist.getCheckouts(); --j >= 0; )
						if( cicolist.getCOContext(j) )
							{
							vhv.compareWithMark( cicolist.getCOIvid(j) );
							break;
							}
					}
				else
					vhv.compareWithMark( actingNode );
				}
			vhv.status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);
			}
		}


//------------------------
	class ComparePrevActionListener implements ActionListener
	//------------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			vhv.status_panel.setStatus(StatusPanel.MES_COMPARING);
			if( vhv.r != null )
				{
				// for version activity; need a dialog to differentiate between
				//		compare with previous CI vs CO
				Cicolist cicolist = actingNode.getCicolist();
				if( cicolist != null && cicolist.isInContextCO() )
					{
					for (int j = cicolist.getCheckouts(); --j >= 0; )
						if( cicolist.getCOContext(j) )
							{
							// The in-context check-out is compared against the acting node itself,
							// not against the node's predecessor.
							vhv.compareCOwithCI(cicolist.getCOIvid(j), actingNode);
							break;
							}
					}
				else
					vhv.compareWithPrevious(actingNode);
				}
			vhv.status_panel.popStatus(StatusPanel.MES_OPERATION_COMPLETE);
			}
		}


//----------------
	class MarkActionListener implements ActionListener
	//----------------
		{
		public void actionPerformed( ActionEvent e )
			{
			// Only the acting node is repainted after it becomes the marker.
			vhv.vg.setMarkerNode(actingNode);
			actingNode.repaint();
			}
		}


//----------------------
	class RefreshActionListener implements ActionListener
	//----------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			actingNode.refresh();
			}
		}


//----------------
	class COActionListener implements ActionListener
	//----------------
		{
		public void actionPerformed( ActionEvent e )
			{
			// Check-out returns whether it succeeded; the graph cleanup runs only then, and only
			// when the view is not a dispatch server.
			vhv.status_panel.setStatus(StatusPanel.MES_CHECKING_OUT);
			//let the vhv check out, then clean up the graph
			if (vhv.checkOut(actingNode)
				&& ! vhv.isDispatchServer)
				vhv.vg.coCleanup();
			}
		}


//------------------
	class HideActionListener implements ActionListener
	//------------------
		{
		public void actionPerformed( ActionEvent e )
			{
			// hideBranch is not changed here; the next showPopup re-reads it from
			// isHidingChildren.
			if( hideBranch )
				actingNode.setHidingChildren( false );
			else
				actingNode.setHidingChildren( true );
			// Repaints the whole graph, not just the acting node, after the hiding state changes.
			vhv.vg.repaint( );
			}
		}

	}
