package filenet.vw.eai.crossworlds.export;

import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.eai.crossworlds.export.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This component is the table model for the queue information table component.
 */
public class VWQueueTableModel extends AbstractTableModel
{
   // number of columns
   private static final int NUM_COLUMNS = 4;

   // column indexes
   public static final int COL_SELECTED = 0;
   public static final int COL_NAME = 1;
   public static final int COL_GENERATED_NAME = 2;
   public static final int COL_DETAILS = 3;

   // row data for the queue operations
   private Vector m_rowData = null;

///////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////

   /**
    * Create a new VWQueueTableModel object.
    */
   public VWQueueTableModel(VWSession vwSession)
   {
      // The rows are built once, here, so the table shows the queues and operations as they stood
      // when the model was created; nothing below refreshes them.
      VWQueueTableModelRowItem rowItem = null;

      // Any failure while fetching the configuration is logged and swallowed, leaving whatever
      // rows were added before it, or an empty table.
      try
      {
         // initialize
         m_rowData = new Vector();

         VWSystemConfiguration sysInfo = vwSession.fetchSystemConfiguration();

         VWQueueDefinition[] queueDefs = sysInfo.getQueueDefinitions();
         if (queueDefs != null)
         {
            for (int nIndex=0; nIndex < queueDefs.length; nIndex++)
            {
              // A queue whose operations come back null contributes no rows at all.
              VWOperationDefinition[] operationDefs = queueDefs[nIndex].getOperations();

              if(operationDefs != null)
              {
                 String queueName = queueDefs[nIndex].getName();
                 // Each operation of a queue becomes its own row, so a queue with three operations
                 // yields three rows sharing one queue name.
                 for(int i = 0; i < operationDefs.length; i++)
                 {
                   // create queue table model row item object
                   rowItem = new VWQueueTableModelRowItem(queueName,  operationDefs[i]);
                   if (rowItem != null)
                   {
                      // create a unique name that does not exist
                      int num = 1;
                      // Only rows already added are checked, so the first row with a given
                      // generated name keeps it and later duplicates get a suffix. If the name
                      // clashes, suffix "1" is tried, then "2", and so on until no earlier row has
                      // that name.
                      while (nameExists(rowItem.getGeneratedName()) == true)
                      {
                         rowItem.setGeneratedNameSuffix(String.valueOf(num));
                         num++;
                      }

                      // add the queue row item
                      m_rowData.addElement(rowItem);
                   }
                 }
              }
            }
         }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }
   }

/////////////////////////////////////////////////////////////////////////
// Public methods
/////////////////////////////////////////////////////////////////////////

   /**
    * Check the row items for errors.
    */
   public void checkForErrors() throws Exception
   {
      // check the row items for errors
      VWQueueTableModelRowItem rowItem = null;
      // Rows are checked in table order and the first row that throws ends the check; that
      // exception reaches the caller instead of being logged.
      if ((m_rowData != null) && (m_rowData.size() > 0))
         for (int i=0; i < m_rowData.size(); i++)
         {
            // get the row item
            rowItem = getRowItemAt(i);
            if (rowItem != null)
               rowItem.checkForErrors();
         }
   }

   /**
    * Get the selected row items.
    */
   public VWQueueTableModelRowItem [] getSelectedItems()
   {
      // Returns null rather than an empty array both when the table has no rows and when none are
      // selected, so callers must test for null.
      VWQueueTableModelRowItem rowItem = null;

      try
      {
         // check for empty row data
         if ((m_rowData == null) || (m_rowData.size() <= 0))
            return null;

         // create vector for selected row items
         Vector items = new Vector();

         // check the row data for selected items
         for (int i=0; i < m_rowData.size(); i++)
         {
            // get the row item
            rowItem = getRowItemAt(i);

            // check for selected row item
            if ((rowItem != null) && (rowItem.isSelected() == true))
               items.addElement(rowItem);
         }

         // return null if no rows selected
         if (items.size() <= 0)
            return null;

         // copy selected row items to array
         VWQueueTableModelRowItem [] selItems = new VWQueueTableModelRowItem[items.size()];
         // The array holds the same row item objects as the model, in table order, so changes made
         // through it show in the table.
         items.copyInto(selItems);

         return selItems;
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }

      // return null
      return null;
   }

   /**
    * Set the name prefix to be used in the generated name.
    */
   public void setPrefix(String newPrefix)
   {
      // The prefix goes to every row whether selected or not. Suffixes chosen at construction are
      // kept, so names that were made unique earlier are not checked again here.
      VWQueueTableModelRowItem rowItem = null;

      try
      {
         // set the prefix on each row item
         if ((m_rowData != null) && (m_rowData.size() > 0))
         {
            for (int i=0; i < m_rowData.size(); i++)
            {
               // get the row item
               rowItem = getRowItemAt(i);
               if (rowItem != null)
                  rowItem.setGeneratedNamePrefix(newPrefix);
            }
         }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }
   }

///////////////////////////////////////////////////////////////////////////
// javax.swing.table.AbstractTableModel (overrides AbstractTableModel)
///////////////////////////////////////////////////////////////////////////

   /**
    * Returns the most specific superclass for all the cell values in the
    * column.
    */
   public Class getColumnClass(int nColumnIndex)
   {
      // Returning Boolean for the selection column lets a JTable draw it as a check box; the
      // details column uses its own type so a matching renderer or editor can be registered for
      // it.
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            return Boolean.class;

         case COL_NAME:
            return String.class;

         case COL_GENERATED_NAME:
            return String.class;

         case COL_DETAILS:
            return VWQueueDetails.class;

         default:
            break;
      }

      return null;
   }

   /**
    *  Returns the number of columns in the model.
    */
   public int getColumnCount()
   {
      return NUM_COLUMNS;
   }

   /**
    * Returns the name of the column.
    */
   public String getColumnName(int nColumnIndex)
   {
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            // The check-box column has an empty heading.
            return new String();

         case COL_NAME:
            return VWResource.s_queueOperation;

         case COL_GENERATED_NAME:
            return VWResource.s_generatedName;

         case COL_DETAILS:
            return VWResource.s_details;

         default:
            break;
      }

      return null;
   }

   /**
    * Returns the number of rows in the model.
    */
   public int getRowCount()
   {
      if (m_rowData != null)
         return m_rowData.size();
      else
         return 0;
   }

   /**
    *  Returns the value for the cell at columnIndex and rowIndex.
    */
   public Object getValueAt(int nRowIndex, int nColumnIndex)
   {
      // Every path returns a fresh object. A missing row reports as selected with empty text, and
      // an unknown column or a logged exception gives null.
      VWQueueTableModelRowItem rowItem = null;

      try
      {
         // get the row item
         rowItem = getRowItemAt(nRowIndex);

         switch (nColumnIndex)
         {
            case COL_SELECTED:
               if (rowItem != null)
                  return new Boolean(rowItem.isSelected());
               else
                  return new Boolean(true);

            case COL_NAME:
               if (rowItem != null)
                  return rowItem.getDisplayName();
               else
                  return new String();

            case COL_GENERATED_NAME:
               if (rowItem != null)
                  return rowItem.getGeneratedName();
               else
                  return new String();

            case COL_DETAILS:
               if (rowItem != null)
                  return rowItem.getDetails();
               else
                  return new VWQueueDetails();

            default:
               break;
         }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }

      return null;
   }

   /**
    * Returns true if the cell at rowIndex and columnIndex is editable.
    */
   public boolean isCellEditable(int nRowIndex, int nColumnIndex)
   {
      // Only the selection and details cells can be edited; setValueAt ignores every other column.
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            return true;

         case COL_NAME:
            return false;

         case COL_GENERATED_NAME:
            return false;

         case COL_DETAILS:
            return true;

         default:
            return false;
      }
   }

   /**
    * Set the value for the cell at columnIndex and rowIndex.
    */
   public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
   {
      // update the selection or the details
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            onUpdateSelection(aValue, nRowIndex);
            break;

         case COL_DETAILS:
            onUpdateDetails(aValue, nRowIndex);
            break;

         default:
            break;
      }
   }

/////////////////////////////////////////////////////////////////////////
// Private methods
/////////////////////////////////////////////////////////////////////////

   /**
    * Get the row item.
    */
   private VWQueueTableModelRowItem getRowItemAt(int nRowIndex)
   {
      // An index equal to the size passes the first test but the inner test rejects it, so it
      // gives null the same way an out-of-range index does. Callers depend on null and must not
      // expect an exception.
      VWQueueTableModelRowItem rowItem = null;

      // valid row?
      if ((m_rowData != null) && (nRowIndex >= 0) && (nRowIndex <= m_rowData.size()))
      {
         if (nRowIndex < m_rowData.size())
            rowItem = (VWQueueTableModelRowItem)m_rowData.elementAt(nRowIndex);

         return rowItem;
      }

      return null;
   }

   /**
    * Check if the given name exists in one of the row items.
    */
   private boolean nameExists(String name)
   {
      VWQueueTableModelRowItem rowItem = null;

      try
      {
         if (m_rowData != null)
         {
            for (int i=0; i < m_rowData.size(); i++)
            {
               // get the row item
               rowItem = getRowItemAt(i);
               if (rowItem != null)
               {
                  // match?
                  if (VWStringUtils.compare(name, rowItem.getGeneratedName()) == 0)
                     return true;
               }
            }
         }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }

      return false;
   }

   /**
    * Handle a request to update the selection.
    */
   private void onUpdateSelection(Object aValue, int nRowIndex)
   {
      VWQueueTableModelRowItem rowItem = null;

      try
      {
         // check the value parameter
         if ((aValue != null) && (aValue instanceof Boolean))
         {
            // get the row item
            rowItem = getRowItemAt(nRowIndex);
            // The table is notified even when no row item exists at that index, so listeners may
            // get an update for a row that does not exist.
            if (rowItem != null)
               rowItem.setSelected(((Boolean)aValue).booleanValue());

            // update for a row change
            fireTableRowsUpdated(nRowIndex, nRowIndex);
         }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }
   }

   /**
    * Handle a request to update the details for a particular item.
    */
   private void onUpdateDetails(Object aValue, int nRowIndex)
   {
      VWQueueTableModelRowItem rowItem = null;

      try
      {
         // check the value parameter
         if ((aValue != null) && (aValue instanceof VWQueueDetails))
         {
            // get the row item
            rowItem = getRowItemAt(nRowIndex);
            if (rowItem != null)
               rowItem.setDetails((VWQueueDetails)aValue);

            // update for a row change
            fireTableRowsUpdated(nRowIndex, nRowIndex);
         }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
      }
   }

}
