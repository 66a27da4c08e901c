package oracle.repos.tools.version.event;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyChangeListener;

import oracle.bali.ewt.graphics.Appearance;
import oracle.bali.ewt.grid.ComplexAppearanceManager;
import oracle.bali.ewt.grid.Grid;
import oracle.bali.ewt.model.ArrayTwoDModel;

//  Display:
//
//  A grid that displays two columns of text.  Features include:
//
//     resetDisplay                 prepare for new data
//
//     registerCellListener         register a property change listener
//
//     increment                    advance the current line counter
//
//     setAttribute                 set value, first arg is column,
//                                  second is offset from current
//                                  line.
//
//     setTextHighlight             flag a text attribute as "highlighted".
//
//     setFontData                  device dependent Font setting, not
//                                  applied until an assessment of the
//                                  display length is made.
//
public class Display extends
   Grid
{
   /**
    * Null until resetDisplay runs, so resetDisplay must come before any setAttribute call. Each
    * reset replaces the model with a new, empty one.
    */
   ArrayTwoDModel dataSource;
   ComplexAppearanceManager am;
   /**
    * Row offset added to every ypos in setAttribute and setTextHighlight. resetDisplay puts it
    * back to 0.
    */
   int currentLine;

   // Manage the resizing.
   private int ratio = 4;
   /**
    * While false, paint re-sizes the font and columns and ResizeListener leaves the columns alone.
    * resetDisplay clears it, so the next paint measures again.
    */
   boolean fontDone = false;

   public Display()
   {
      setBackground(Color.white);
      
      am = new ComplexAppearanceManager();
      setAppearanceManager(am);
      addComponentListener(new ResizeListener(this));
   }
   
   //  Reset to clear for new population of the grid area.
   public void resetDisplay(int lines)
   {
      currentLine = 0;
      fontDone = false;
      //  Two columns.  Give it a height.
      dataSource = new ArrayTwoDModel(2, lines);
      setModel(dataSource);
   }
   
   //  Register a property change listener on this display.
   public void registerCellListener(PropertyChangeListener gl)
   {
      this.addPropertyChangeListener(gl);
   }

   //  Advance the current line.  This essentialy determines the
   //  value add to all row values for the setAttribute and the
   //  setTextHighlight calls.
   public void increment(int nLines)
   {
      //  Increment the next set of lines.
      currentLine += nLines;
   }
      
   //  Set attribute to display.  Null values are ignored.
   public void setAttribute(int xpos,
                            int ypos,
                            Object obj)
   {
      // A null leaves the cell's old value in place. To blank a cell, pass an empty string.
      if (obj != null)
         dataSource.setData(xpos, currentLine + ypos, obj);
   }
   
   //  Set a single attribute at a time to be highlighted using
   //  the ComplexAppearanceManager.
   public void setTextHighlight(int xpos, int ypos)
   {
      // Changes only the foreground of the cell's existing appearance and keeps its other
      // settings.
      Appearance appearance = am.getCellAppearance(xpos,
                                                   currentLine + ypos);
      appearance.setForeground(Color.blue);
      am.setCellAppearance(xpos, currentLine + ypos, appearance);
   }

   //  Set the font and the column widths on the first paint,
   //  once the parent's size is known.
   public void paint(Graphics g)
   {
      //  Handle the font setting only once.
      if (!fontDone)
      {
         // Uses the parent's size, so the display must be inside a container before it is first
         // painted.
         Dimension d = getParent().getSize();
         // Must run before the split, because setFontData may lower ratio. With width 400 and
         // ratio 4, k is 100 and column 1 gets 300.
         setFontData(d);
         int k = d.width/ratio;
         setColumnWidth(0, k);
         setColumnWidth(1, d.width - k);
      }
      super.paint(g);
   }
   
   // Resizing Manager.
   static class ResizeListener extends
      ComponentAdapter
   {
      private final Display display;
      
      ResizeListener(Display display)
      {
         this.display = display;
      }
      
      public void componentResized(ComponentEvent e)
      {
         // Widen the columns once the grid has outgrown them by 10%.
         int width = display.getSize().width;
         int w1 = display.getColumnWidth(0);
         int w2 = display.getColumnWidth(1);
         if (display.fontDone)
         {
            // With columns of 100 + 300, they widen only once the width passes 440. Columns never
            // shrink here.
            if (width > (w1 + w2) * 11 / 10)
            {
               // Splits by the grid's own width, where paint uses the parent's width.
               int k = width/display.ratio;
               w1 = k;
               w2 = width - k;
               display.setColumnWidth(0, w1);
               display.setColumnWidth(1, w2);
            }
         }
      }
   }
   
   public void setFontData(Dimension d)
   {
      // Since we have the dimension available, see if the
      // font size should be adjusted.
      fontDone = true;
      Appearance appearance = am.getColumnAppearance(0);
      // Start with what the Grid has (or a bold 14 point Dialog font), not the column font set
      // here last time, so a new measuring does not enlarge it again.
      Font f = getFont();
      if (f == null)
         f = new Font ("Dialog", Font.BOLD, 14);
      else
         //  Bold, two points larger than the current font.
         f = new Font (f.getName(), 
                       Font.BOLD,
                       f.getSize() + 2);

      FontMetrics fm = getFontMetrics(f);
      // Seven X's serve as the sample width. Column 0 is d.width/ratio wide, so lowering ratio
      // widens it. With width 300 and ratio 4, it is 75 wide; a 90-wide sample moves ratio to 3
      // (100 wide).
      int l = fm.stringWidth("XXXXXXX");
      while (l > d.width/ratio)
      {
         // Ratio stops at 2. At that point the font loses one point once and the loop ends without
         // measuring again, so the sample may still not fit. A lowered ratio is kept for all later
         // paints and resizes.
         if (ratio <= 2)
         {
            // Shrink the font by one point.
            f = new Font (f.getName(), Font.BOLD, f.getSize() - 1);
            break;
         }
         // Decrement the effect of "ratio".
         ratio--;
         fm = getFontMetrics(f);
         l = fm.stringWidth("XXXXXXX");
      }
      appearance.setFont(f);
      appearance.setHorizontalJustify(2);
      appearance.setVerticalJustify(1);
      am.setColumnAppearance(0, appearance);
   }
}
