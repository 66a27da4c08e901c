package oracle.repos.tools.uiutil;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.awt.SystemColor;

/*
	This class describes a progress bar that shows the current value as a percentage.
	Only the horizontal orientation is painted; the vertical one draws nothing.
*/

public class ProgressBar extends Canvas {
	/**
	 * Demo entry point. It shows a modal dialog holding one bar for each border style from 0 to 3,
	 * and it ends the VM once that dialog is closed.
	 */
	public static void main(final String[] args) {
		Frame frame = new Frame();
		Dialog dlg = new Dialog(frame, true);
		
		frame.addWindowListener(new SilentWindowClosingListener());
		dlg.addWindowListener(new SilentWindowClosingListener());
		
		// one bar for each border style 0..3
		ProgressBar	lowered_bar = new ProgressBar(ProgressBar.HORIZONTAL, 390, 0, ComponentBorder.id_lowered);
		ProgressBar	raised_bar = new ProgressBar(ProgressBar.HORIZONTAL, 390, 0, ComponentBorder.id_raised);
		ProgressBar	inset_bar = new ProgressBar(ProgressBar.HORIZONTAL, 390, 0, ComponentBorder.id_inset);
		ProgressBar	outset_bar = new ProgressBar(ProgressBar.HORIZONTAL, 390, 0, ComponentBorder.id_outset);

		dlg.setLayout(null);
		dlg.setSize(660, 350);
		
		dlg.add(lowered_bar, -1);
		lowered_bar.setLocation(150, 30);
		dlg.add(raised_bar, -1);
		raised_bar.setLocation(150, 90);
		dlg.add(inset_bar, -1);
		inset_bar.setLocation(150, 150);
		dlg.add(outset_bar, -1);
		outset_bar.setLocation(150, 210);
		
		// The timer is given the four bars in the order they were added to the dialog.
		new MyTimer(dlg.getComponents()).start();
		// The dialog is modal, so show() blocks until the closing listener disposes it, and only
		// then does System.exit run.
		dlg.show();
		System.exit(0);
	}

	private ComponentBorder m_border = null;
	
	// orientation of the progress bar
	private int m_orientation = HORIZONTAL; 
	
	public final static int HORIZONTAL = 0;
	public final static int VERTICAL = 1;
	
	// size of the component; a non-positive value given to the constructor
	// is replaced by a size computed from the border and the text font
	private int m_width = 0;
	private int m_height = 0;
	
	// the width of the margin along the orientation
	private int m_marginAlongOritn = 2;
	// the width of the margin right to the orientation direct.
	private int m_marginRight2Orientn = 2;
	
	// the maximum progress.
	private int m_maximum = 100;
	// the current progress.
	private int m_curVal = 0;
	
	Color m_fillColor = null;
	Color m_textColor = null;
	Font m_textFont = new Font("Dialog", Font.BOLD, 12);
	boolean isRepaintingAll = true;
	
	public ProgressBar(final int orientation, final int width, final int height) {
		this(orientation, width, height, ComponentBorder.id_lowered);
	}
	
	public ProgressBar(final int orientation, final int width, final int height,
		final int style) {
		m_orientation = orientation;
		this.m_width = width;
		this.m_height = height;
		
		// Create the border. it will modify our insets to make room for border
		m_border = new ComponentBorder(this, style, 2);
		
		Insets insets = m_border.getModifiedCompInsets();
		
		FontMetrics fm = this.getFontMetrics(m_textFont);
		
		// The default width is the insets plus both margins plus the widest character advance of
		// the text font. It is then rounded up to an odd value, matching getPreferredSize.
		if (m_width <= 0) {
			m_width = insets.left + insets.right + 2 * m_marginRight2Orientn + 
				fm.getMaxAdvance();
			
			if ( (m_width & 0x01) == 0) {
				++m_width;
			}
		}
		
		// For example, insets 3+3, margins 2+2 and font height 15 give 25, which is odd and kept.
		// A result of 26 would become 27.
		if (m_height <= 0) {
			m_height = insets.top + insets.bottom + 2 * m_marginRight2Orientn + 
				fm.getHeight();
			
			if ( (m_height & 0x01) == 0) {
				++m_height;
			}
		}

		setSize(m_width, m_height);
	}
	
	/*------------------------------- Methods about size ------------------------*/
		
	// ensure to draw the border correctly, we should provide an odd size to it
	public Dimension getPreferredSize() {
		// An even size is bumped by one, for example 390 becomes 391, so the border is always
		// given an odd size.
		int	w = ( (m_width & 0x01) == 0)	?	(m_width + 1)	:	(m_width);
		int	h = ( (m_height & 0x01) == 0)	?	(m_height + 1)	:	(m_height);
		
		return new Dimension(w, h);
	}
	
	
	/**
	 * Every size query reports the preferred size, so layouts never stretch or shrink the bar.
	 */
	public java.awt.Dimension getMaximumSize() {
		return getPreferredSize();
	}
	public java.awt.Dimension getMinimumSize() {
		return getPreferredSize();
	}
	public java.awt.Dimension minimumSize() {
		return getPreferredSize();
	}
	public java.awt.Dimension preferredSize() {
		return getPreferredSize();
	}
	
	/*------------------------------- End of Methods about size ------------------------*/
	
	
	/*-------------------------------Methods about Orientation and Value ------------------------*/
	public int getOrientation() {
		return m_orientation;
	}
	
	// set new value, clamped to 0..maximum
	public synchronized void setValue(final int val) {
		int old_val = m_curVal;
		
		m_curVal = val;
		if (m_curVal < 0) {
			m_curVal = 0;
		}
		if (m_curVal > m_maximum) {
			m_curVal = m_maximum;
		}
		
		// The value is clamped first, so 150 becomes 100 and -5 becomes 0. Only a real change on a
		// showing bar repaints. Clearing isRepaintingAll makes that repaint skip the background
		// and border and redraw just the bar.
		if (old_val != m_curVal && isShowing()) {
			isRepaintingAll = false;
			repaint();	
		}
	}

	// get current value
	public int getValue() {
		return m_curVal;
	}
	/*---------------------------- End of Methods about Orientation and Value ------------------------*/
	
	/*--------------------------------- Methods about Graphic ------------------------------*/

	public void update(Graphics g) {
		// update is overridden so AWT does not clear the background first; the bar image covers
		// the whole inner area anyway.
		paint(g);
	}
	public synchronized void paint(Graphics g) {
		if (isRepaintingAll) {
			super.paint(g);
			m_border.paint(g);			
		}
		Color old_c = g.getColor();
		Font old_f = g.getFont();

		g.setFont(m_textFont);
		
		// build the color
		m_fillColor = new Color(SystemColor.activeCaption.getRGB());
		m_textColor = new Color(SystemColor.activeCaptionText.getRGB());
		
		if (m_orientation == ProgressBar.HORIZONTAL) {
			paintHBar(g);
		}
		else {
			paintVBar(g);
		}
		
		g.setColor(old_c);
		g.setFont(old_f);
		// The flag is reset so any repaint not started by setValue, such as an expose or a resize,
		// redraws the border too.
		isRepaintingAll = true;
	}
	
	public void paintHBar(Graphics g) {
		Dimension sz = getSize();
		
		int image_width, image_height;
		Image image;
		Graphics image_graf;
		
		// The cached size is refreshed from the actual size, since a layout may have resized the
		// bar.
		m_width = sz.width;
		m_height = sz.height;

		Insets insets = m_border.getModifiedCompInsets();

		image_width = m_width - insets.left - insets.right;
		image_height = m_height - insets.top - insets.bottom;
		// The bar is drawn off-screen first and then copied inside the border with one drawImage,
		// so the fill and the text appear together.
		image = createImage(image_width, image_height);
		image_graf = image.getGraphics();

		image_graf.setColor(getBackground());
		image_graf.fillRect(0, 0, image_width, image_height);
		image_graf.setColor(m_fillColor);
		// The fill width scales with the value. For example, an inner width of 100 minus 4 for the
		// margins gives 96, so a value of 30 out of 100 fills 96*30/100 = 28 pixels.
		image_graf.fillRect(m_marginAlongOritn, m_marginRight2Orientn, 
			(image_width - 2 * m_marginAlongOritn) * m_curVal / m_maximum, 
			image_height - 2 * m_marginRight2Orientn);

		// draw the text while the bar has been drawn
		image_graf.setColor(m_textColor);
		image_graf.setFont(m_textFont);
		
		FontMetrics fm = image_graf.getFontMetrics();
		// The percentage uses integer division, so it is truncated; 2 out of 3 shows "66 %".
		String percent_String = new StringBuffer()
			.append(String.valueOf(m_curVal * 100 / m_maximum))
			.append(" %").toString();
			
		// The text is centred horizontally. The baseline is the ascent plus half of the spare
		// height, which centres it vertically.
		image_graf.drawString(percent_String, 
			(image_width - fm.stringWidth(percent_String)) / 2, 
			fm.getAscent() + (image_height - fm.getHeight()) / 2);
		
		g.drawImage(image, insets.left, insets.top, null);

		image_graf.dispose();
		image_graf = null;
	}
	
	public void paintVBar(Graphics g) {
		
	}
	
	/*---------------------------------- End of Methods about Graphic-----------------------*/
	
}
