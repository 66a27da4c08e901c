/*
 * Shows a small screen-centred window holding a progress bar. The constructor builds the bar and
 * reads the screen size, startProgress titles, sizes, centres and shows the window, reportProgress
 * turns a count into a percentage and paints the bar at once, and endProgress hides the window.
 * Closing the window from its title bar also calls endProgress.
 */
package oracle.repos.tools.version.history;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import oracle.repos.tools.cws.log.CWLog;
import oracle.repos.tools.uiutil.ProgressBar;

//--------------------------
	class ProgressBarControl extends Frame
//--------------------------
	{
	ProgressBar pb;
	Dimension dm;
	/**
	 * The bar is built 10 pixels narrower than the window, so 210 wide against 220.
	 */
	final static int BAR_WIDTH = 220, BAR_HEIGHT = 50;	// actually size of window; bar is few pixels smaller

//-----------------------------------------
	public ProgressBarControl( )
//-----------------------------------------
		{
		addWindowListener( new WL(this) );

		try
			{
			pb = new ProgressBar( 0, BAR_WIDTH - 10, 40 );
			dm = Toolkit.getDefaultToolkit().getScreenSize();
			}
		catch( Exception err )
			{
			if (CWLog.TRACE_LEVEL_5)
				CWLog.trace(5, this, "Progress Control init:\n"+err);
			}
		}

//-------------------------------------------
	public void startProgress( String name )
//-------------------------------------------
		{
		try	{
			setTitle( name );
			setSize( BAR_WIDTH, BAR_HEIGHT );
			// Centres the window; on a 1920x1080 screen it lands at x = 960 - 110 = 850 and y =
			// 540 - 25 = 515.
			setLocation( dm.width / 2 - BAR_WIDTH / 2, dm.height / 2 - BAR_HEIGHT / 2 );
			setBackground( Color.blue );
			add( pb, "Center" );
			pb.repaint( );
			show( );
			toFront( );
			}
		catch( Exception err )
			{
			if (CWLog.TRACE_LEVEL_5)
				CWLog.trace(5, this, "Progress Control error:\n"+err);
			}
		}

//--------------------------------------------
	public void reportProgress( int currentValue, int max, String rename )
//--------------------------------------------
		{
		int val = 0;
		if( rename != null ) setTitle( rename );
		// Integer percent: 30 of 120 gives 3000 / 120 = 25, and a max of zero or less gives 0.
		if( max > 0 )	val = ( currentValue * 100 ) / max;
		else			val = 0;

		pb.setValue( val );
		// Paints at once with the bar's own Graphics instead of queuing a repaint.
		pb.paintAll( pb.getGraphics( ));
		}

//------------------------------
	public void endProgress( )
//------------------------------
		{
		setVisible( false );
		}

//-------------------
	static class WL extends WindowAdapter
//-------------------
		{
		private final ProgressBarControl control;

		WL(ProgressBarControl control)
		{
			this.control = control;
		}

	public void windowClosing(WindowEvent e) {
		// The close button only hides the window through endProgress.
		control.endProgress();
		}
	}
}
