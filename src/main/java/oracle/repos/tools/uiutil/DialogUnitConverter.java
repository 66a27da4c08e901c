package oracle.repos.tools.uiutil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Rectangle;

/**
 * Converts dialog grid units to pixels from the component's font, so layouts scale with the font
 * size.
 */
public class DialogUnitConverter {
  private Component m_component;

  /** The base scale of a dialog unit. The scale is downscaled from
   * the font metrics data in order to better match the size of a
   * Java dialog with the corresponding Windows dialog.
   */
  private int m_x_unit = 7;
  /**
   * These defaults stay in use until refreshBaseUnit runs with a non-null font.
   */
  private int m_y_unit = 15;

  /** In order to better match the size of Java dialogs to the same
   * dialogs in Windows, use a additional scale factor which is
   * applied to the base measurement.
   */
  private static final int m_x_div = 4;
  private static final int m_y_div = 8;

  /** Create a new instance of the dialog unit convertor, attached to
   * the source component.
   * @param c the component to attach to
   */
  public DialogUnitConverter(Component c) {
    super();

    m_component = c;
  }

  /** The size of a dialog grid unit is dependent upon the size of the
   * font used for the dialogs. This method will refresh the size of
   * the dialog unit to reflect the current font.
   */
  synchronized public void refreshBaseUnit() {
    // With no font set the previous unit sizes are kept.
    Font f = m_component.getFont();

    if (f != null) {
      // Establish the base X and Y unit sizes

      FontMetrics fm = m_component.getFontMetrics(f);
      m_y_unit = fm.getHeight();

      // getWidths covers the first 256 characters, so indexing by ASCII letters stays in range.
      int[] tot = fm.getWidths();
      int ch;
      m_x_unit = 0;
      for (ch = 'a'; ch <= 'z'; ch++) m_x_unit += tot[ch];
      for (ch = 'A'; ch <= 'Z'; ch++) m_x_unit += tot[ch];
      // Average width of the 52 ASCII letters, rounded down by integer division.
      m_x_unit /= 52;
    }
  }

  /** Scale a grid rectangle to the current display.
   * @param x the x location of the grid rectangle to translate
   * @param y the y location of the grid rectangle to translate
   * @param width the width of the grid rectangle to translate
   * @param height the height of the grid rectangle to translate
   * @return the scaled grid rectangle in the current system displays
   */
  public Rectangle getRectangle(int x, int y, int width, int height) {
    return new Rectangle(toX(x), toY(y), toX(width), toY(height));
  }

  /** Scale a grid dimension to the current display.
   * @param width the width of the dimension
   * @param height the height of the dimensio
   * @return the scaled dimension
   */
  public Dimension getDimension(int width, int height) {
    return new Dimension(toX(width), toY(height));
  }

  /** Scale a grid unit size to the current display.
   * @param x the grid unit measure to convert to a pixel size.
   * @return the size of a grid unit in pixels
   */
  public int toX(int x) {
    // Multiplying before dividing keeps precision. For example, with a unit of 7, 8 grid units
    // give 56 / 4 = 14 pixels.
    return (x * m_x_unit) / m_x_div;
  }

  /** Translate a dialog unit to display Y units.
   * @param y the vertical measurement
   * @return the scaled vertical measurement
   */
  public int toY(int y) {
    // For example, with a unit of 15, 8 grid units give 120 / 8 = 15 pixels.
    return (y * m_y_unit) / m_y_div;
  }
}
