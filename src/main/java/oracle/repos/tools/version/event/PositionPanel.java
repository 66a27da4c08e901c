package oracle.repos.tools.version.event;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import oracle.bali.ewt.selection.Cell;
import oracle.bali.ewt.selection.TwoDSelection;
import oracle.repos.tools.cws.international.CWSwingResourcePicker;

//  PositionPanel:
//
//  A Panel of User Interface Components collected together into a
//  single GUI Object.  In this case, the Object collects the report
//  control selection screen.
//
class PositionPanel extends
   JPanel implements
   PropertyChangeListener,
   CWSwingResourcePicker.ResourceBase
{
   //  References to the child components so they can be
   //  individually manipulated.
   JPanel controlPanel;
   JPanel exampleDisplayPanel;
   Display exampleDisplay;

   JComboBox componentChoice;

   JButton addButton;
   JButton removeButton;
   JButton upButton;
   JButton downButton;

   JButton leftButton;
   JButton rightButton;

   //  This is a reference to the report position values.
   ReportPosition rp;

   //  The international resource picker provided for "l10n".
   CWSwingResourcePicker m_rp = null;

   //  Construct.
   public PositionPanel(ReportPosition rep)
   {
      //  Layout and background.
      this.setLayout(new BorderLayout());
      this.setBackground(Color.lightGray);

      //  Pick up the localized resources for this class.
      m_rp = new CWSwingResourcePicker(PositionPanel.class);

      this.setName("PositionPanel");

      //  A reference for use.
      rp = rep;

      controlPanel = new JPanel();
      controlPanel.setName("controlPanel");

      //  Seven rows: the choice box and six buttons.
      controlPanel.setLayout(new GridLayout(7, 1));

      //  The choice box's selections are the localized names
      //  from the ReportPosition's static member.
      componentChoice = new JComboBox();
      // The listener is attached before any items are added. Adding the first item selects it and
      // fires an event; newSelection ignores that event because the buttons do not exist yet.
      componentChoice.addItemListener(new choiceItemListener());
      //  Add selections.
      for (int i = 0; i < ReportPosition.TOTAL_COMPONENTS; i++)
         componentChoice.addItem(m_rp.getString(ReportPosition.componentName[i]));
      
      //  Mount the panels into the parent panel.
      this.add(controlPanel, "East");
      // Combo index i stands for component i, so componentName must hold at least seven entries.
      this.add(exampleDisplayPanel = new JPanel(), "Center");

      //  With it occupying the center area, this will stretch
      //  to use up the most available space.
      exampleDisplayPanel.setLayout(new BorderLayout());
      // resetDisplay(7) must come before the setAttribute calls below. Rows 0 to 6 hold one entry
      // each per side.
      exampleDisplayPanel.add(exampleDisplay = new Display(), "Center");

      //  Register this panel as a property change listener on the display.
      exampleDisplay.registerCellListener(this);

      //  Seven rows of component names.
      exampleDisplay.resetDisplay(7);
      //  Listen for the "cell selection".
      exampleDisplay.getGridSelectionManager().addPropertyChangeListener(new ExampleDisplayListener());

      //  Assemble the controlPanel.
      controlPanel.add(componentChoice);

      // The buttons get no text here. Each is named before m_rp.start(this) runs.
      controlPanel.add(addButton = new JButton());
      //  Give the JButtons names for loading.
      addButton.setName("Add");
      controlPanel.add(removeButton = new JButton());
      removeButton.setName("Remove");

      controlPanel.add(upButton = new JButton());
      upButton.setName("Higher");
      controlPanel.add(downButton = new JButton());
      downButton.setName("Lower");

      controlPanel.add(leftButton = new JButton());
      leftButton.setName("Left");
      controlPanel.add(rightButton = new JButton());
      rightButton.setName("Right");

      // Start loading internationalized elements.
      m_rp.start(this);

      //  Set single class user action listeners.
      addButton.addActionListener(new addButtonActionListener());
      // Each handler changes rp, then calls newSelection, then updateExample, so the buttons and
      // highlight follow rp's new state before the grid text is rewritten.
      removeButton.addActionListener(new removeButtonActionListener());
      leftButton.addActionListener(new leftButtonActionListener());
      rightButton.addActionListener(new rightButtonActionListener());
      upButton.addActionListener(new upButtonActionListener());
      downButton.addActionListener(new downButtonActionListener());
      
      //  Set up the current "report control settings" in the
      //  display.
      for (int i = 0; i < rp.getTotalLeftSideComponents(); i++)
         exampleDisplay.setAttribute(0, i,
                                     m_rp.getString(ReportPosition.componentName[rp.getLeftSideComponent(i)]));

      for (int i = 0; i < rp.getTotalRightSideComponents(); i++)
         exampleDisplay.setAttribute(1, i,
                                     m_rp.getString(ReportPosition.componentName[rp.getRightSideComponent(i)]));

      //  Title the example display.
      exampleDisplay.setBorder(new TitledBorder(m_rp.getString("PositionPanel.report.Title")));

      //  Start with the last component selected.
      componentChoice.setSelectedIndex(6);

      //  Highlight its cell if it is on either side.
      int pos;
      // setSelectedIndex(6) has already fired newSelection. Here the left side is searched before
      // the right. A failed selection is ignored and leaves no cell selected.
      if ((pos = rp.findLeftSideComponent(6)) != -1)
      {
         try
         {
            //  Highlight that cell.
            Cell cell = new Cell(0, pos);
            exampleDisplay.getGridSelectionManager().setSelection(new TwoDSelection(cell), cell);
         }
         catch (Exception ex)
         {
         }
      }
      else if ((pos = rp.findRightSideComponent(6)) != -1)
      {
         try
         {
            //  Highlight that cell.
            Cell cell = new Cell(1, pos);
            exampleDisplay.getGridSelectionManager().setSelection(new TwoDSelection(cell), cell);
         }
         catch (Exception ex)
         {
         }
      }
   }

   /**
    * Events the display sends to this panel are ignored.
    */
   public void propertyChange(PropertyChangeEvent evt)
   {
   }

   //  Re-initialize the on-screen example from the values
   //  "inside" the ReportPosition.
   public void updateExample()
   {
         //  Lay it out on the screen.
         for (int i = 0; i < rp.getTotalLeftSideComponents(); i++)
            exampleDisplay.setAttribute(0, i,
                                        m_rp.getString(ReportPosition.componentName[rp.getLeftSideComponent(i)]));

         //  "Clean up the extra entries.
         for (int i = rp.getTotalLeftSideComponents(); i < ReportPosition.TOTAL_COMPONENTS; i++)
            exampleDisplay.setAttribute(0, i, "");

         //  Lay it out on the screen.
         for (int i = 0; i < rp.getTotalRightSideComponents(); i++)
            exampleDisplay.setAttribute(1, i,
                                        m_rp.getString(ReportPosition.componentName[rp.getRightSideComponent(i)]));

         //  "Clean up the extra entries.
         for (int i = rp.getTotalRightSideComponents(); i < ReportPosition.TOTAL_COMPONENTS; i++)
            exampleDisplay.setAttribute(1, i, "");

         //  Force it to draw the new data layout.
         exampleDisplay.repaint();
   }
   
   //  Item listener for the combination box.
   class choiceItemListener implements
      ItemListener
   {
      public void itemStateChanged(ItemEvent e)
      {
         newSelection();
      }
   }
   
   //  The ComboBox selection has changed.  Determine whether the
   //  component is on the right side, the left side or absent, and
   //  set the buttons and the highlighted cell accordingly.
   void newSelection()
   {
      //  Get the current choice.
      int choice = componentChoice.getSelectedIndex();
      
      int pos;
      // max stays -1 when the component is on neither side. It only matters when pos is not -1.
      int max = -1;

      //  Called while the combo box is filled, before the buttons exist.
      if (addButton == null)
         return;

      //  The component is either on the right, on the left, or not present.
      if ((pos = rp.findRightSideComponent(choice)) != -1)
      {
         // Index of the last entry on the right side. The right side is searched before the left.
         max = rp.getTotalRightSideComponents() - 1;
         addButton.setEnabled(false);
         removeButton.setEnabled(true);
         leftButton.setEnabled(true);
         rightButton.setEnabled(false);
         try
         {
            //  Highlight that cell.
            Cell cell = new Cell(1, pos);
            exampleDisplay.getGridSelectionManager().setSelection(new TwoDSelection(cell), cell);
         }
         catch (Exception ex)
         {
         }
      }
      else if ((pos = rp.findLeftSideComponent(choice)) != -1)
      {
         // Index of the last entry on the left side.
         max = rp.getTotalLeftSideComponents() - 1;
         addButton.setEnabled(false);
         removeButton.setEnabled(true);
         leftButton.setEnabled(false);
         rightButton.setEnabled(true);
         try
         {
            //  Highlight that cell.
            Cell cell = new Cell(0, pos);
            exampleDisplay.getGridSelectionManager().setSelection(new TwoDSelection(cell), cell);
         }
         catch (Exception ex)
         {
         }
      }
      //  The component is not in the display.
      else
      {
         //  Only the Add button applies, not the move buttons.
         addButton.setEnabled(true);
         // An absent component can only be added; no move or remove applies.
         removeButton.setEnabled(false);
         upButton.setEnabled(false);
         downButton.setEnabled(false);
         leftButton.setEnabled(false);
         rightButton.setEnabled(false);
         //  Show in the "initial" location of a no-selection.
         try
         {
            //  Highlight that cell.
            Cell cell = new Cell(1, rp.getTotalRightSideComponents());
            // Highlights the row just past the last right-side entry.
            exampleDisplay.getGridSelectionManager().setSelection(new TwoDSelection(cell), cell);
         }
         catch (Exception ex)
         {
         }
      }

      //  With the list position determined, set up the vertical
      //  position move buttons.
      if (pos != -1)
      {
         // Both start disabled. At pos 0 Up stays off, and at pos == max Down stays off.
         upButton.setEnabled(false);
         downButton.setEnabled(false);
         
         //  Up requires not being top item in list.
         if (pos > 0)
            upButton.setEnabled(true);

         //  Down requires not being last item in list.
         if (pos < max)
            downButton.setEnabled(true);
      }
   }

   //  Add component to end of the right side list.
   class addButtonActionListener implements
      ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
            // A new component always goes to the right side.
            rp.addRightSideComponent(componentChoice.getSelectedIndex());

            //  Update the button states.
            newSelection();

            //  Refresh the example display.
            updateExample();
      }
   }

   class removeButtonActionListener implements
      ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
         //  Keep at least one component in the report.
         if ((rp.getTotalLeftSideComponents()
                  + rp.getTotalRightSideComponents()) > 1)
         {
            // Keeps at least one component in the report. When only one is left, the click does
            // nothing and nothing is refreshed.
            rp.removeComponent(componentChoice.getSelectedIndex());

            //  Update the button states.
            newSelection();

            //  Refresh the example display.
            updateExample();
         }
      }
   }

   class leftButtonActionListener implements
      ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
            // Moves the selected component to the left side. newSelection then works out its new
            // side and row.
            rp.addLeftSideComponent(componentChoice.getSelectedIndex());

            //  Update the button states.
            newSelection();

            //  Refresh the example display.
            updateExample();
      }
   }

   class rightButtonActionListener implements
      ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
            rp.addRightSideComponent(componentChoice.getSelectedIndex());

            //  Update the button states.
            newSelection();

            //  Refresh the example display.
            updateExample();
      }
   }

   //  Listen for moves up and down from the actual position of
   //  the selection.
   class upButtonActionListener implements
      ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
            int toRaise = componentChoice.getSelectedIndex();
            int pos;

            // At row 0 nothing moves, but the buttons and display are still refreshed.
            if ((pos = rp.findRightSideComponent(toRaise)) != -1)
            {
                  if (pos > 0)
                     rp.insertInRightSide(toRaise, pos - 1);
            }
            else if ((pos = rp.findLeftSideComponent(toRaise)) != -1)
            {
                  if (pos > 0)
                     rp.insertInLeftSide(toRaise, pos - 1);
            }

            //  Set up the correct state of the "button group".
            newSelection();

            //  Refresh the example display.
            updateExample();
      }
   }

   class downButtonActionListener implements
      ActionListener
   {
      public void actionPerformed(ActionEvent e)
      {
            int toLower = componentChoice.getSelectedIndex();
            int toRaise;
            int pos;

            //  Lowering moves the next component up into this position.
            if ((pos = rp.findRightSideComponent(toLower)) != -1)
            {
                  // Row 6 is the last of seven rows and has no next entry. Lowering is done by
                  // raising the entry below into pos.
                  if (pos < 6)
                  {
                     toRaise = rp.getRightSideComponent(pos + 1);
                     // -1 means there is no entry below, so the last entry on a side stays put.
                     if (toRaise != -1)
                        rp.insertInRightSide(toRaise, pos);
                  }
            }
            else if ((pos = rp.findLeftSideComponent(toLower)) != -1)
            {
                  if (pos < 6)
                  {
                     toRaise = rp.getLeftSideComponent(pos + 1);
                     if (toRaise != -1)
                        rp.insertInLeftSide(toRaise, pos);
                  }
            }

            //  Set up the correct state of the "button group".
            newSelection();

            //  Refresh the example display.
            updateExample();
      }
   }

   class ExampleDisplayListener implements
      PropertyChangeListener
   {
      //  The new value of the event is the grid's TwoDSelection;
      //  select the component shown in its cell.
      public void propertyChange(PropertyChangeEvent evt)
      {
         // The new value is taken to be the grid's TwoDSelection, and it must hold one cell.
         TwoDSelection obj = (TwoDSelection)evt.getNewValue();
         Cell cell = obj.getSingleCell();
         int row = cell.row;
         int col = cell.column;
         int component = -1;

         //  Which side in the cell, and which row on that side.
         if (col == 0)
            component = rp.getLeftSideComponent(row);
         else
            component = rp.getRightSideComponent(row);

         //  Set that into the ComboBox.
         if (component != -1)
            componentChoice.setSelectedIndex(component);

         //  Make sure all is up-to-date.
         newSelection();
      }
   }
}
