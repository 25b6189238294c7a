/*
 * Swing panel for editing a list of events and the parameters of the selected event. It holds an
 * events table with a copy and delete toolbar, a description text area below it, and a parameters
 * table with a delete toolbar to its right. The panel listens to both table models, both selection
 * models, the description document and both toolbars. Selecting an event row shows its
 * description, reloads the parameter model from that row and selects the first parameter. Typing
 * in the text area writes the text back to column 1 of the selected event row. Insert and delete
 * events from either model move the selection so that the dependent views refresh.
 */
package filenet.vw.integrator.adaptors.jms;

import filenet.vw.base.VWDebug;
import filenet.vw.integrator.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.DefaultCellEditor;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class VWEventPanel extends JPanel implements TableModelListener, ListSelectionListener, DocumentListener, IVWToolbarBorderActionListener
{
   private VWToolbarBorder   m_eventsToolBar     = null;
   private VWTable           m_eventTable        = null;
   private JTextArea         m_descriptionTextArea = null;

   private VWToolbarBorder   m_parametersToolBar = null;
   private VWTable           m_parameterTable      = null;
   private JDialog           m_parentDialog      = null;
    
    /**
     * The two models hold the edited state that callers read back through getEventItems and
     * isModified.
     */
    private VWEventTableModel    m_eventTableModel   = null;
    private VWParameterTableModel  m_parameterTableModel = null;

   /**
    * The controls must exist before the first selection. Selecting row 0 runs onSelectedEvent
    * through the selection listener, which fills the description and the parameter table for the
    * first event.
    */
   public VWEventPanel(JDialog parentDialog)
   {
      /*
      * Set parent dialog
      */
      m_parentDialog = parentDialog;
      /*
      * Create the controls
      */
      createControls();
      /*
      * Init selected events
      */
      updateTableSelection(m_eventTable, 0);
   }

   public VWEventItem[] getEventItems()
   {
      // Returns null only if createControls failed before the event model was built.
      if(m_eventTableModel != null) return m_eventTableModel.getEventItems();
      return null;
   }

   /**
    * Reports a change if either model does, and expects both models to have been created.
    */
   public boolean isModified()
   {
      if(((m_eventTableModel.isModified() == false) && (m_parameterTableModel.isModified() == false)))
      {
         return false;
      }
      else
         return true;
   }

   /**
    * The null checks allow this call even if control creation stopped part way.
    */
   public void stopEditing()
   {
      if(m_eventTable != null) m_eventTable.stopEditing();
      if(m_parameterTable != null) m_parameterTable.stopEditing();
   }

   public void tableChanged(TableModelEvent event)
   {
      switch(event.getType())
      {
         case TableModelEvent.DELETE:
         case TableModelEvent.INSERT:
         {
            // A negative last row is clamped, so -1 becomes row 0. A row past the end is handled
            // in updateTableSelection.
            int nRow = event.getLastRow();
            if(nRow < 0)
            {
                nRow = 0;
            }

            // The source model is matched by identity to choose which table to reselect.
            if(event.getSource() == (Object)m_eventTable.getModel())
            {
               updateTableSelection(m_eventTable, nRow);
            }
            else if(event.getSource() == (Object)m_parameterTable.getModel())
            {
               updateTableSelection(m_parameterTable, nRow);
            }
            break;
         }
      }
   }

   public void valueChanged(ListSelectionEvent event)
   {
        try
        {
            // Adjusting events are skipped so that each finished selection change triggers one
            // refresh.
            if(event.getValueIsAdjusting()) return;
            if(event.getSource() == m_eventTable.getSelectionModel())
            {
               onSelectedEvent();
            }
            else if(event.getSource() == m_parameterTable.getSelectionModel())
            {
               onSelectedParameter();
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
   }

   /**
    * Attribute changes leave the text as it is, so there is nothing to write back.
    */
   public void changedUpdate(DocumentEvent event)
   {
   }

   /**
    * Both insertions and removals write the whole current description back to the model.
    */
   public void insertUpdate(DocumentEvent event)
   {
        try
        {
            if(event.getDocument() == (Object)m_descriptionTextArea.getDocument())
            {
                onUpdateDescription();
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
   }

   public void removeUpdate(DocumentEvent event)
   {
        try
        {
            if(event.getDocument() == (Object)m_descriptionTextArea.getDocument())
            {
                onUpdateDescription();
            }
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
        }
   }

   public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
   {
      try
      {
         // Editing in both tables is ended before any row is acted on.
         m_eventTable.stopEditing();
         m_parameterTable.stopEditing();

         if(event.getSource() == m_eventsToolBar)
         {
            int nRowIndex = m_eventTable.getSelectedRow();
            // With no selected row the action is ignored.
            if(nRowIndex == -1) return;
            switch(event.getID())
            {
               case VWToolbarBorder.COPY:
               {
                  m_eventTableModel.copyItem(nRowIndex);
                  // After the copy the model's last row is selected, which fires a selection
                  // change and refreshes the description and parameters for that row.
                  m_eventTable.setRowSelectionInterval(m_eventTableModel.getRowCount() -1,
                     m_eventTableModel.getRowCount() -1);
                  break;
               }
               case VWToolbarBorder.DELETE:
               {
                  // No selection is set here; tableChanged reselects a row if the model reports a
                  // DELETE.
                  m_eventTableModel.deleteItem(nRowIndex);
                  break;
               }
            }
         }
         else if(event.getSource() == m_parametersToolBar)
         {
             int nRowIndex = m_parameterTable.getSelectedRow();
             if(nRowIndex == -1) return;
             // Only delete is handled for parameters; any other action id does nothing.
             switch(event.getID())
             {
                 case VWToolbarBorder.DELETE:
                 {
                       m_parameterTableModel.deleteItem(nRowIndex);
                       break;
                 }
             }
         }
      }
      catch(Exception ex)
      {
         VWDebug.logException(ex);
      }
   }

   public void createControls()
   {
      try
      {
         setBorder(new EmptyBorder(5, 5, 5, 5));
         setLayout(new GridBagLayout());
         GridBagConstraints gbCons = new GridBagConstraints();
         gbCons.anchor = GridBagConstraints.NORTHWEST;
         gbCons.fill = GridBagConstraints.BOTH;
         // The events panel goes in column 0, row 0 and takes 75% of the spare height. The
         // description goes under it with 25%. The parameters span both rows of column 1 and take
         // 80% of the spare width against 20%.
         gbCons.gridx = 0; gbCons.gridy = 0;
         gbCons.weightx = 0.2; gbCons.weighty = 0.75;
         gbCons.gridheight = 1; gbCons.gridwidth = 1;
         gbCons.insets = new Insets(2, 2, 2, 2);
         add(createEventsPanel(),gbCons);
         gbCons.gridy ++; gbCons.weightx = 0.2; gbCons.weighty = 0.25;
         add(createDescriptionPanel(), gbCons);
         gbCons.gridx ++; gbCons.gridy = 0; gbCons.weightx = 0.8; gbCons.weighty = 1.0; gbCons.gridheight = 2;
         add(createParametersPanel(), gbCons);
      }
      catch(Exception ex)
      {
         VWDebug.logException(ex);
      }
   }

   /*
    * Create the Events panel
    */

    private JPanel createEventsPanel()
    {
        try
        {
            /*
                * Create toolbar border (copy and delete buttons)
                */
            m_eventsToolBar = new VWToolbarBorder(VWResource.s_events, 20);
            m_eventsToolBar.addToolbarBorderActionNotifier(this);
            // The toolbar border itself is returned for placement, and the table goes into its
            // client panel.
            JPanel panel = m_eventsToolBar.getClientPanel();
            panel.setLayout(new BorderLayout());
            /*
                * Create events table
                */
            m_eventTableModel = new VWEventTableModel(m_parentDialog);
            // The panel listens to the model for inserts and deletes and to the selection model
            // for row changes; only one row can be selected at a time.
            m_eventTableModel.addTableModelListener(this);
            m_eventTable = new VWTable(m_eventTableModel);
            m_eventTable.setRowSelectionAllowed(true);
            m_eventTable.getSelectionModel().addListSelectionListener(this);
            m_eventTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            panel.add(new JScrollPane(m_eventTable), BorderLayout.CENTER);

            return m_eventsToolBar;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    /*
    * Create the Description panel
    */
    private JPanel createDescriptionPanel()
    {
        try
        {
            JPanel panel = new JPanel(new BorderLayout());
            panel.setBorder(new VWTitledBorder(VWResource.s_eventDescription));
            /*
                * Create description text area
                */
            m_descriptionTextArea = new JTextArea();
            m_descriptionTextArea.setLineWrap(true);
            m_descriptionTextArea.setWrapStyleWord(true);
            m_descriptionTextArea.setRows(5);
            panel.add(new JScrollPane(m_descriptionTextArea),"Center");
            return panel;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

    /*
    * Create the Parameters panel
    */
    private JPanel createParametersPanel()
    {
        try
        {
            /*
                * Create parameter toolbar (delete button)
                */
            m_parametersToolBar = new VWToolbarBorder(VWResource.s_parameters, 16);
            m_parametersToolBar.addToolbarBorderActionNotifier(this);
            JPanel panel = m_parametersToolBar.getClientPanel();
            panel.setLayout(new BorderLayout());

            m_parameterTableModel = new VWParameterTableModel(m_parentDialog);
            m_parameterTableModel.addTableModelListener(this);
            m_parameterTable = new VWTable(m_parameterTableModel);
            m_parameterTable.setRowSelectionAllowed(true);
            m_parameterTable.getSelectionModel().addListSelectionListener(this);
            m_parameterTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            panel.add(new JScrollPane(m_parameterTable),BorderLayout.CENTER);

            // Column 1 holds the parameter type
            TableColumnModel columnModel =  m_parameterTable.getColumnModel();
            TableColumn tcElement = columnModel.getColumn(1);
            if (tcElement != null)
            {
                // Type cells are edited with the combo box supplied by the parameter model.
                tcElement.setCellEditor(new DefaultCellEditor(m_parameterTableModel.getParameterTypeComboBox()));
            }

            return m_parametersToolBar;
        }
        catch(Exception ex)
        {
            VWDebug.logException(ex);
            return null;
        }
    }

  /*
   * Update table selection
   */

    private void updateTableSelection(JTable table, int nRow)
    {
        // If the target row is already selected it is cleared first, so that setting it again is a
        // real change and the selection listener refreshes the dependent views. If the row is past
        // the end, for example row 0 of an empty table, nothing is selected; for the parameter
        // table onSelectedParameter is then called directly so that its toolbar is still updated.
        if(table == null) return;
        if(nRow == table.getSelectedRow()) table.clearSelection();
        if(nRow <= (table.getRowCount() -1))
        {
           table.setRowSelectionInterval(nRow, nRow);
        }
        else
        {
            if(table.equals(m_parameterTable))
            {
               onSelectedParameter();
            }
        }
    }

   private void onSelectedEvent()
   {   
      try
      {
         int nRowIndex = m_eventTable.getSelectedRow();
         String name = (String)m_eventTableModel.getValueAt(nRowIndex, 0);
         // An empty or missing event name sends client action id 2 to the events toolbar, and any
         // other name sends id 1.
         if(name == null || name.length() == 0)
         {
            m_eventsToolBar.clientActionPerformed(
                               new VWToolbarBorderClientActionEvent(m_eventsToolBar.getClientPanel(), 2, 20));
         }
         else
         {
            m_eventsToolBar.clientActionPerformed(
                           new VWToolbarBorderClientActionEvent(m_eventsToolBar.getClientPanel(), 1, 20));
         }
            /*
                * Update description
                */
            m_descriptionTextArea.getDocument().removeDocumentListener(this);
            m_descriptionTextArea.setText((String)m_eventTableModel.getValueAt(nRowIndex, 1));
            m_descriptionTextArea.getDocument().addDocumentListener(this);
            /*
                * Update parameters
                */
            m_parameterTable.stopEditing();
            m_parameterTableModel.refresh(m_eventTableModel.getRowItemAt(nRowIndex));
            /*
                * Put on clean selection
                */
            updateTableSelection(m_parameterTable, 0);
      }
      catch(Exception ex)
      {
         VWDebug.logException(ex);
      }
   }

   private void onSelectedParameter()
   {
      try
      {
            int nRowIndex = m_parameterTable.getSelectedRow();
            String name = (String)m_parameterTableModel.getValueAt(nRowIndex, 0);
            // Same rule as for events: an empty name sends id 2 to the parameters toolbar, and a
            // non-empty one sends id 1.
            if(name == null || name.length() == 0)
            {
                m_parametersToolBar.clientActionPerformed(
                                                    new VWToolbarBorderClientActionEvent(m_parametersToolBar.getClientPanel(), 2, 16));
            }
            else
            {
               m_parametersToolBar.clientActionPerformed(
                                             new VWToolbarBorderClientActionEvent(m_parametersToolBar.getClientPanel(), 1, 16));
            }
      }
      catch(Exception ex)
      {
         VWDebug.logException(ex);
      }
   }

   private void onUpdateDescription()
   {
      try
      {
         // Skips document events that arrive before the event model and table exist. The whole
         // current text replaces column 1 of the selected event row.
         if(m_eventTableModel != null && m_eventTable != null)
         {
            int nRowIndex = m_eventTable.getSelectedRow();
            String  currentDesc = m_descriptionTextArea.getText();
            m_eventTableModel.setValueAt(currentDesc, nRowIndex, 1);
         }
      }
      catch(Exception ex)
      {
         VWDebug.logException(ex);
      }
   }
}
