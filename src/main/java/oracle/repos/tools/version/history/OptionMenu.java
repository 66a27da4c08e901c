package oracle.repos.tools.version.history;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

//----------------------------------------------------------------
	class OptionMenu extends JMenu
//----------------------------------------------------------------
	{
	JMenuItem				miNodes;
	JCheckBoxMenuItem		miHideInsignificant;
	JRadioButtonMenuItem	miNotesHide;
	JRadioButtonMenuItem	miNotesMajor;
	JRadioButtonMenuItem	miNotesAll;
	JMenuItem				miZoomMax;
	JMenuItem				miZoomMin;
	JMenuItem				miZoomDefault;
	ButtonGroup				bg;
	VHistoryView			v;

//-------------------------------------------------------------------------
	public OptionMenu( final VHistoryView vhv )
//-------------------------------------------------------------------------
		{
		// n is the insertion index, so the items appear in the order they are built here.
		int n = 0;
		this.setName( "Optionsmenu" );
		v = vhv;
		addMenuListener( new OptionMenuListener( ));

		// The group keeps the three notes items mutually exclusive; the other items are not in it.
		bg = new ButtonGroup( );

		// menu item for Node Colour popup
		miNodes = new JMenuItem( );
		miNodes.setName( "Colour" );
		miNodes.addActionListener( new NodeColourActionListener( this ));
		miNodes.addMouseListener( vhv.statusMouseListener );
		add( miNodes, n++ );

		// separator
		add( new JSeparator( ), n++ );

		// menu item for hide insignificants
		miHideInsignificant = new JCheckBoxMenuItem( );
		miHideInsignificant.setName( "HideInsignificant" );
		miHideInsignificant.addItemListener( new InsignificantItemListener( ));
		miHideInsignificant.addMouseListener( vhv.statusMouseListener );
		add( miHideInsignificant, n++ );

		// separator
		add( new JSeparator( ), n++ );

		// menu item for Show Notes
		miNotesAll = new JRadioButtonMenuItem( );
		miNotesAll.setName( "NotesAll" );
		miNotesAll.addActionListener( new NotesAllActionListener( ));
		miNotesAll.addMouseListener( vhv.statusMouseListener );
		add( miNotesAll, n++ );
		bg.add( miNotesAll );

		// menu item for Major Notes
		miNotesMajor = new JRadioButtonMenuItem( );
		miNotesMajor.setName( "NotesMajor" );
		miNotesMajor.addActionListener( new NotesMajorActionListener( ));
		miNotesMajor.addMouseListener( vhv.statusMouseListener );
		add( miNotesMajor, n++ );
		bg.add( miNotesMajor );

		// menu item for Hide Notes
		miNotesHide = new JRadioButtonMenuItem( );
		miNotesHide.setName( "NotesHide" );
		miNotesHide.addActionListener( new NotesHideActionListener( ));
		miNotesHide.addMouseListener( vhv.statusMouseListener );
		add( miNotesHide, n++ );
		bg.add( miNotesHide );

		// separator
		add( new JSeparator( ), n++ );

		// menu item for ZoomMin
		miZoomMin = new JMenuItem( );
		miZoomMin.setName( "ZoomMin" );
		miZoomMin.addActionListener( new ZoomMinActionListener( ));
		miZoomMin.addMouseListener( vhv.statusMouseListener );
		add( miZoomMin, n++ );

		// menu item for ZoomMax
		miZoomMax = new JMenuItem( );
		miZoomMax.setName( "ZoomMax" );
		miZoomMax.addActionListener( new ZoomMaxActionListener( ));
		miZoomMax.addMouseListener( vhv.statusMouseListener );
		add( miZoomMax, n++ );

		// menu item for ZoomDefault
		miZoomDefault = new JMenuItem( );
		miZoomDefault.setName( "ZoomDef" );
		miZoomDefault.addActionListener( new ZoomDefaultActionListener( ));
		miZoomDefault.addMouseListener( vhv.statusMouseListener );
		add( miZoomDefault, n++ );

		// This is only the starting state. menuSelected re-syncs the radio items from the graph
		// each time the menu opens.
		miNotesHide.setSelected(true);
		}

	class OptionMenuListener implements MenuListener
		{
		public void menuCanceled( MenuEvent e )
			{}

		public void menuDeselected( MenuEvent e )
			{}

		/**
		 * Runs every time the menu opens, so the items follow changes made from the button bar
		 * since the last opening.
		 */
		public void menuSelected( MenuEvent e )
			{
			// Any label mode but LABEL_MAJOR and LABEL_ALL, including the LABEL_NONE the hide
			// listener sets, shows Hide as selected.
			int lm = v.vg.getLabelMode( );

			if( lm == VGraph.LABEL_MAJOR )
				miNotesMajor.setSelected( true );
			else if( lm == VGraph.LABEL_ALL )
				miNotesAll.setSelected( true );
			else	// default: notes hidden
				miNotesHide.setSelected( true );

			miHideInsignificant.setSelected( v.vg.hideInsignificant );
			}
		}

	//for node colour menu item
	static class NodeColourActionListener implements ActionListener
	{
		/**
		 * The class is static, so it reaches the view through the menu it is given.
		 */
		private final OptionMenu menu;

		NodeColourActionListener(OptionMenu menu)
		{
			this.menu = menu;
		}

		public void actionPerformed( ActionEvent e )
		{
			JFrame f = menu.v.getParentFrame( );
			// A new non-modal dialog is built on each click, so several can be open at once.
			JDialog bd = new JDialog( f, "Node Colours", false );	// non-modal dialog
			ModeButtons md = new ModeButtons( menu.v.vg );
			bd.getContentPane( ).add( md );
			bd.addWindowListener( new WL(this) );
			VHistoryView.positionDialog(f, bd, 200, 250);
			bd.setVisible( true );
		}

		static class WL extends WindowAdapter
		{
			private final NodeColourActionListener listener;

			WL(NodeColourActionListener listener)
			{
				this.listener = listener;
			}

			public void windowClosing( WindowEvent e )
			{
				Window w = e.getWindow( );
				// Closing disposes this dialog instance; the next click builds a fresh one.
				w.dispose( );
			}
		}
	}

	//for show all notes menu item
	class NotesAllActionListener implements ActionListener
		{
		public void actionPerformed( ActionEvent e )
			{
			// LABEL_ALL is the value menuSelected maps back to NotesAll. The button bar's matching
			// button is selected so both controls agree.
			v.vg.setLabelMode( VGraph.LABEL_ALL );
			v.bb.notesAllButton.setSelected( true );
			v.vg.repaint( );
			}
		}

	//for hide insignificants
	class InsignificantItemListener implements ItemListener
		{
		public void itemStateChanged( ItemEvent e )
			{
			// Takes the box's new state, so syncing the box from the flag changes nothing.
			v.vg.hideInsignificant = ( e.getStateChange() == ItemEvent.SELECTED );
			v.bb.hideInsignificantButton.setSelected( v.vg.hideInsignificant );
			// The graph is refreshed here, while the notes listeners only repaint.
			v.refreshGraph();
			}
		}

	//for hide notes
	class NotesHideActionListener implements ActionListener
		{
		public void actionPerformed( ActionEvent e )
			{
			// LABEL_NONE falls into menuSelected's default branch, so Hide is selected again on
			// reopen.
			v.vg.setLabelMode( VGraph.LABEL_NONE );
			v.bb.notesNoneButton.setSelected( true );
			v.vg.repaint( );
			}
		}

	//for show major notes
	class NotesMajorActionListener implements ActionListener
		{
		public void actionPerformed( ActionEvent e )
			{
			// LABEL_MAJOR maps back to NotesMajor in menuSelected.
			v.vg.setLabelMode( VGraph.LABEL_MAJOR );
			v.bb.notesMajorButton.setSelected( true );
			v.vg.repaint( );
			}
		}

	//for minimize slider
	class ZoomMinActionListener implements ActionListener
		{
		public void actionPerformed( ActionEvent e )
			{
			// The zoom items only forward to the button bar's slider; the menu keeps no zoom
			// state.
			v.bb.sl.minimizeSlider( );
			}
		}

	//for maximize slider
	class ZoomMaxActionListener implements ActionListener
		{
		public void actionPerformed( ActionEvent e )
			{
			v.bb.sl.maximizeSlider( );
			}
		}

	//for default slider
	class ZoomDefaultActionListener implements ActionListener
		{
		public void actionPerformed( ActionEvent e )
			{
			v.bb.sl.defaultSlider( );
			}
		}
	}
