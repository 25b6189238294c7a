package filenet.vw.eai.crossworlds.export;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.eai.crossworlds.export.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * This component is the table model for the work class information table
 * component.
 */
public class VWWorkClassTableModel extends AbstractTableModel
{
   // number of columns
   private static final int NUM_COLUMNS = 3;

   // column indexes
   public static final int COL_SELECTED = 0;
   public static final int COL_NAME = 1;
   public static final int COL_GENERATED_NAME = 2;

   // row data for the work classes
   private Vector m_rowData = null;

///////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////

   /**
    * Create a new VWWorkClassTableModel object.
    */
   public VWWorkClassTableModel(VWSession vwSession)
   {
      // Work class names are read once, here, so later changes on the server do not reach this
      // table.
      VWWorkClassTableModelRowItem rowItem = null;

      // Any failure is logged and swallowed, and the table keeps the rows already added, possibly
      // none.
      try
      {
         // initialize
         m_rowData = new Vector();

         // get the work class names
         String [] workClassNames = vwSession.fetchWorkClassNames(false);
         // Excluded names are skipped before uniqueness is checked, so they never take up a
         // generated name.
         if ((workClassNames != null) && (workClassNames.length > 0))
         {
            // create row items for the work classes
            for (int nIndex=0; nIndex < workClassNames.length; nIndex++)
            {
               // is this one of the excluded work classes?
               if (isWorkClassExcluded(workClassNames[nIndex]) == true)
                  continue;

               // create work class table model row item object
               rowItem = new VWWorkClassTableModelRowItem(workClassNames[nIndex]);
               if (rowItem != null)
               {
                  // create a unique name that does not exist
                  int num = 1;
                  // Only rows already added are compared, so the first work class keeps the base
                  // generated name. A later clash tries suffix "1", then "2", and so on until no
                  // earlier row has that name.
                  while (nameExists(rowItem.getGeneratedName()) == true)
                  {
                     rowItem.setGeneratedNameSuffix(String.valueOf(num));
                     num++;
                  }

                  // add the work class row item
                  m_rowData.addElement(rowItem);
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
      VWWorkClassTableModelRowItem rowItem = null;
      // An error from a row propagates to the caller, and the rows after it are not checked.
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
   public VWWorkClassTableModelRowItem [] getSelectedItems()
   {
      // Null, not an empty array, means there are no rows or nothing is selected.
      VWWorkClassTableModelRowItem rowItem = null;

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
         VWWorkClassTableModelRowItem [] selItems = new VWWorkClassTableModelRowItem[items.size()];
         // The returned array shares the model's row item objects in table order.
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
      // Every row receives the prefix regardless of selection; suffixes already assigned are kept
      // and names are not checked for uniqueness again.
      VWWorkClassTableModelRowItem rowItem = null;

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
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            return Boolean.class;

         case COL_NAME:
            return String.class;

         case COL_GENERATED_NAME:
            return String.class;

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
            return new String();

         case COL_NAME:
            return VWResource.s_workflowName;

         case COL_GENERATED_NAME:
            return VWResource.s_generatedName;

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
      // A missing row reads as selected with empty strings; an unknown column or a logged
      // exception yields null.
      VWWorkClassTableModelRowItem rowItem = null;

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
                  return rowItem.getName();
               else
                  return new String();

            case COL_GENERATED_NAME:
               if (rowItem != null)
                  return rowItem.getGeneratedName();
               else
                  return new String();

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
      // Only the check-box column is editable, which matches setValueAt, the only place that
      // handles a column.
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            return true;

         case COL_NAME:
            return false;

         case COL_GENERATED_NAME:
            return false;

         default:
            return false;
      }
   }

   /**
    * Set the value for the cell at columnIndex and rowIndex.
    */
   public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
   {
      // update the selection
      switch (nColumnIndex)
      {
         case COL_SELECTED:
            onUpdateSelection(aValue, nRowIndex);
            break;

         default:
            break;
      }
   }

   /**
    * Check if the work class should be excluded from the table.
    */
   protected boolean isWorkClassExcluded(String workClassName)
   {
      // A null name is treated as excluded so that no row is built for it.
      if (workClassName == null)
         return true;

      // The comparison is exact and case-sensitive. This method is protected, so a subclass can
      // change which work classes the constructor leaves out.
      if (workClassName.equals("WorkObject") || workClassName.equals("WorkObjectEx"))
         return true;
      else
         return false;
   }

/////////////////////////////////////////////////////////////////////////
// Private methods
/////////////////////////////////////////////////////////////////////////

   /**
    * Get the row item.
    */
   private VWWorkClassTableModelRowItem getRowItemAt(int nRowIndex)
   {
      VWWorkClassTableModelRowItem rowItem = null;

      // valid row?
      if ((m_rowData != null) && (nRowIndex >= 0) && (nRowIndex <= m_rowData.size()))
      {
         if (nRowIndex < m_rowData.size())
            rowItem = (VWWorkClassTableModelRowItem)m_rowData.elementAt(nRowIndex);

         return rowItem;
      }

      return null;
   }

   /**
    * Check if the given name exists in one of the row items.
    */
   private boolean nameExists(String name)
   {
      VWWorkClassTableModelRowItem rowItem = null;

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
      VWWorkClassTableModelRowItem rowItem = null;

      try
      {
         // check the value parameter
         if ((aValue != null) && (aValue instanceof Boolean))
         {
            // get the row item
            rowItem = getRowItemAt(nRowIndex);
            // The row-update event fires even when the index matched no row item.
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

}
