package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWException;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/*****************************************************************************
** CLASS: VWConfigStepProcessorInfoTableModel
** 
** Table model for editing the step processor info definitions of the
** VW system configuration.
** 
*****************************************************************************/   

public class VWConfigStepProcessorInfoTableModel extends AbstractTableModel
{
	// COLUMN indices:
    public static final int COLUMN_COUNT    = 7;
    public static final int COLUMN_TYPE     = 0;
    public static final int COLUMN_NAME     = 1;
    public static final int COLUMN_LANGUAGE = 2;
    public static final int COLUMN_LOCATION = 3;
    public static final int COLUMN_WIDTH    = 4;
    public static final int COLUMN_HEIGHT   = 5;
    public static final int COLUMN_CLASS    = 6;

    // Status flags of a row
    private static final int STATUS_NONE = 0;
    private static final int STATUS_NEW = 1;
    private static final int STATUS_MODIFIED = 2;
    
	/** A vector containing the rows (ConfigStepProcessInfo) of the table */
	private Vector m_spidList = null; 
	
	// deleted rows, processed on update
	private Vector m_deletedSpidList = null;
	
	private Vector m_allowModifyList = null;
	
	/** the vw system configuration object */
	private VWSystemConfiguration m_sysConfig = null;
	
	/** field that is set to true if the table's content has changed */
	private boolean m_bHasChanged = false; 
	
	// the caption for dialogue
	private String m_title = null;
	
	private VWStepProcessorInfoDefinition[] m_rowData = null;
	
	/** the parent frame of the dialogues */
	private Frame m_parentFrame = null;
        
    /***************************************************************************
    ** Constructor called when creating model
    ** @param system configuration object
    ***************************************************************************/
    public VWConfigStepProcessorInfoTableModel(VWSystemConfiguration sysConfig, Frame parentFrame)
    {
    	super();    
    	
    	m_parentFrame = parentFrame;
    	
    	init(sysConfig);
    }
    
    /***************************************************************************
    ** Method to get in-place default cell editor for the type column
    ** @return the edit cell
    ***************************************************************************/
    public DefaultCellEditor getTypeCellEditor()
    {
    	JComboBox typeCBox = null;
    	DefaultCellEditor cellEditor = null;
    	
    	try 
    	{
			DefaultComboBoxModel model = new DefaultComboBoxModel();
			
			// The order of these labels is only for display. The values stored come from
			// getTypeFromString.
			model.addElement(VWResource.DefaultLaunch);
			model.addElement(VWResource.DefaultStep);
			model.addElement(VWResource.Launch);
			model.addElement(VWResource.Step);
			
			typeCBox = new JComboBox(model);	

			cellEditor = new DefaultCellEditor(typeCBox);			
		} 
    	catch (Exception ex) 
		{
	         VWDebug.logException(ex);
		} 
    	
    	return cellEditor;
    }

    /***************************************************************************
    ** Method to get in-place default cell editor for the language column
    ** 
    ** @return the edit cell
    ***************************************************************************/
    public DefaultCellEditor getLanguageCellEditor()
    {
    	JComboBox languageCBox = null;
    	DefaultCellEditor cellEditor = null;
    	
    	try 
    	{
    		DefaultComboBoxModel model = new DefaultComboBoxModel();
 
    		model.addElement(VWResource.Java);
    		model.addElement(VWResource.HTML);
    		
    		languageCBox = new JComboBox(model);	

			cellEditor = new DefaultCellEditor(languageCBox);			
		} 
    	catch (Exception ex) 
		{
	         VWDebug.logException(ex);
		} 
    	
    	return cellEditor;
    }
    
    /***************************************************************************
    ** Method to add an empty step processor
    ***************************************************************************/
    public void addRow() 
    {
       try
       {
    	  if (m_spidList == null)
    		 m_spidList = new Vector();
        	
    	  VWStepProcessorInfoDefinition aSPDef = new VWStepProcessorInfoDefinition();
          
    	  // A new row starts unlocked with status NEW. The configuration object is created for it
    	  // only in update.
    	  ConfigStepProcessInfo stepInfo = new ConfigStepProcessInfo(aSPDef, STATUS_NEW, true); // new rows may be modified freely

          m_spidList.addElement(stepInfo);
          
          // The row is appended last, so its index is size - 1. For example, with 3 existing rows
          // the new row has index 3.
          int nRow = m_spidList.size() - 1;
          
          fireTableRowsInserted(nRow, nRow);
    			
          m_bHasChanged = true;
        }
    	catch (Exception ex) 
        {
           VWDebug.logException(ex);
        } 
     }
    
    /***************************************************************************
    ** Method to return flag determining if the current row is able to be deleted
    ** 
    ** @param nRow row index in table
    ** @return true indicates row can be deleted
    ***************************************************************************/
    public boolean canDeleteRow(int nRow)
    {
    	ConfigStepProcessInfo stepInfo;
    	
    	// This also rejects an index past the end, for example nRow 5 with 5 rows. A negative
    	// index is not rejected here.
    	if (m_spidList == null || m_spidList.size() < (nRow + 1))
    		return false;
    	
    	stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(nRow);
    	
    	if (stepInfo != null)
    		return stepInfo.canDelete();
    	
    	return false;
    }
    
    /***************************************************************************
    ** Method to delete an existing step processor
    ** 
    ** @param nRow row index to delete in table
    ***************************************************************************/
    public void removeRow(int nRow)
    {     
       try
       {
    	  if (m_spidList == null || m_spidList.size() < (nRow + 1))
    		return;
    	  
          ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(nRow);
          
          // if it is not new, put in deleted list for processing on update
          if (stepInfo.m_nStatus != STATUS_NEW)
          {
        	  if (m_deletedSpidList == null)
        		  m_deletedSpidList = new Vector();
        		  
        	  m_deletedSpidList.addElement(stepInfo);
          }
          
          m_spidList.removeElementAt(nRow);
          
    	  fireTableRowsDeleted( nRow, nRow );
    	
    	  m_bHasChanged = true;			
       }
       catch (Exception ex) 
       {
          VWDebug.logException(ex);
       }
    }
    
    /***************************************************************************
    ** Method to get if the model has changed or not
    ** 
    ** @return true implies change has occurred
    ***************************************************************************/
    public boolean hasChanged()
    {
    	return m_bHasChanged;
    }
    
    /***************************************************************************
    ** Method to update changes in the model
    ** 
    ** @return true if update operation is successful
    ***************************************************************************/
    public boolean update()
    {
        try
        {      
        	// A null m_spidList throws here and is caught below, so update returns false without
        	// showing a message.
        	int rowCount = m_spidList.size();
        	
        	for (int i = 0; i < rowCount; i++) 
        	{
        		try 
        		{
        			ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(i);

        			// Status values are bit flags. A new row that was later edited carries both
        			// NEW and MODIFIED, so NEW is tested first and the row is created, not copied.
        			if ((stepInfo.m_nStatus & STATUS_NEW) == STATUS_NEW) // added new row, must create it in the configuration
        			{
        				VWStepProcessorInfoDefinition aSPDef = stepInfo.m_stepInfoDef;

        				// The configuration creates the definition it will own, and the local
        				// edits are copied onto it field by field. The local object from addRow is
        				// never handed to the configuration.
        				VWStepProcessorInfoDefinition newSPDef = m_sysConfig.createStepProcessorInfoDefinition();
        				
        				newSPDef.setName(aSPDef.getName());
        				
        				String appName = aSPDef.getApplicationName();
        				// The application name is copied only when set, so an HTML row with no
        				// class name leaves the new definition's default in place.
        				if (appName != null)
        					newSPDef.setApplicationName(appName);
        				// The first failing row stops the update and reports its 1-based number.
        				// Rows before it have already been applied to the configuration, and
        				// nothing is rolled back.
        				newSPDef.setHasChanged(aSPDef.hasChanged());
        				newSPDef.setHeight(aSPDef.getHeight());
        				newSPDef.setWidth(aSPDef.getWidth());
        				newSPDef.setLocations(aSPDef.getLocations());
        				newSPDef.setProcessorType(aSPDef.getProcessorType());
        				newSPDef.setAppType(aSPDef.getAppType());
        			}
        			else if ((stepInfo.m_nStatus & STATUS_MODIFIED) == STATUS_MODIFIED) // modified existing row, update the configuration's object
        			{
        				VWStepProcessorInfoDefinition aSPDef = stepInfo.m_stepInfoDef;
        				// The row keeps the index into m_rowData of the definition it was copied
        				// from in init, so deletions and reordering do not affect the target.
        				m_rowData[stepInfo.m_nRowDataIndex].getCopy(aSPDef);
        			}
        		}
        		catch (Exception ex)
        		{
            		VWDebug.logException(ex);

            		JOptionPane.showMessageDialog(null, VWResource.SPDefProcessError.toString(String.valueOf(i+1), ex.getLocalizedMessage()), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
            		return false;
        		}
        	}

        	// Deletions are applied after creations and modifications. A failure in the first loop
        	// returns before any definition is deleted.
        	if (m_deletedSpidList != null)
        	{
        		rowCount = m_deletedSpidList.size();

        		for (int i = 0; i < rowCount; i++) 
        		{
        			try 
        			{
        				ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_deletedSpidList.elementAt(i);
        				
        				// if it isn't new then let's delete it
        				if ((stepInfo.m_nStatus & STATUS_NEW) != STATUS_NEW)
        				{
        					// the configuration's own definition, not the row's copy
        					m_sysConfig.deleteStepProcessorInfoDefinition(m_rowData[stepInfo.m_nRowDataIndex]);
        				}
        			}
        			catch (Exception ex)
        			{
        				VWDebug.logException(ex);

        				// The number shown here is the position in the deleted list, not a row of
        				// the table.
        				JOptionPane.showMessageDialog(null, VWResource.SPDefProcessError.toString(String.valueOf(i+1), ex.getLocalizedMessage()), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
        				return false;
        			}
        		}
        	}
 		}
        catch (Exception ex) 
        {
            VWDebug.logException(ex);
    		return false;
        }
   		
		return true;
    }
    
    /***************************************************************************
    ** Method to verify the rows in the model are all valid
    ** 
    ** @return true if all rows in the model are valid
    ***************************************************************************/
    public boolean verifyStepProcessorInfoDefinitons()
    {
    	// This stops at the first invalid row and shows one message naming its 1-based row number.
    	// It returns true only if every row passes and exactly one default launch (type 1) and one
    	// default step (type 2) exist.
    	boolean bSuccess = true;
    	
        try
        {      	
        	int rowCount = m_spidList.size();
        	VWStepProcessorInfoDefinition aSPDef = null;
    		boolean bHasDefaultLauncher = false;
    		boolean bHasDefaultStep = false;
    		
        	for (int i = 0; i < rowCount; i++) 
        	{
        		ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(i);
    			aSPDef = stepInfo.m_stepInfoDef;
    			
    			// check the various fields making up the step processor
    			String name = aSPDef.getName();    			
    			if (name == null || name.length() < 1) // name
    			{
    				JOptionPane.showMessageDialog(null, VWResource.MissingSPDName.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
    				return false;
    			}
    			
    					
    			Hashtable locations = aSPDef.getLocations(); // locations
    			if (locations == null || locations.isEmpty() == true)
    			{
    				JOptionPane.showMessageDialog(null, VWResource.MissingSPDLocation.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
    				return false;
    			}
    					
    			int processorType = aSPDef.getProcessorType(); // type
    			// The type codes match getStringFromType: 1 is default launch, 2 default step, 4
    			// launch and 8 step. Any other value, including a new row's unset type, is
    			// rejected.
    			if (processorType == 1) // default launch
    			{
    				// ensure we don't have more than one of these type
    				if (bHasDefaultLauncher == true)
    				{
    					JOptionPane.showMessageDialog(null, VWResource.MultipleDefaultLauncherType.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE); 
    					return false;
    				}
    				
    				bHasDefaultLauncher = true;
    			}
    			else if (processorType == 2) // default step
    			{
    				// ensure we don't have more than one of these type
    				if (bHasDefaultStep == true)
    				{
    					JOptionPane.showMessageDialog(null, VWResource.MultipleDefaultStepType.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE); 
    					return false;
    				}
    				
    				// this is the one
    				bHasDefaultStep = true;
    			}
    			else if (processorType == 8 ||
    					 processorType == 4) // step and launch are the valid non-default values
    					 ;
    			else 
    			{
    				JOptionPane.showMessageDialog(null, VWResource.InvalidSPDType.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
    				return false;
    			}
    					
    			int languageType = aSPDef.getAppType(); // language
    			// The language codes match getStringFromLanguage: 64 is Java and 32 is HTML. A
    			// Java row must have a class name. An empty string passes this check, because only
    			// null is rejected.
    			if (languageType == 64) // Java
    			{
    				if (aSPDef.getApplicationName() == null)
    				{
    					JOptionPane.showMessageDialog(null, VWResource.MissingSPDClass.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
    					return false;
    				}
    			}
    			else if (languageType != 32) // HTML
    			{
    				JOptionPane.showMessageDialog(null, VWResource.InvalidSPDLanguage.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
    				return false;
    			}
    			
    			// Width and height must each be at least 1. For example, a row with width 0 and
    			// height 300 fails.
    			if (aSPDef.getWidth() < 1 ||
    				aSPDef.getHeight() < 1)
    			{
    				JOptionPane.showMessageDialog(null, VWResource.InvalidDimension.toString(String.valueOf(i+1)), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
    				return false;
    			}
         	}
        	
        	// ensure we have a default launcher and a default step
        	if (bHasDefaultLauncher == false)
        	{
        		JOptionPane.showMessageDialog(null, VWResource.MissingDefaultLauncher, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE); 
        		return false;
        	}
        	
        	if (bHasDefaultStep == false)
        	{
        		JOptionPane.showMessageDialog(null, VWResource.MissingDefaultStep, VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE); 
        		return false;
        	}
 		}
        catch (Exception ex) 
        {
            VWDebug.logException(ex);
    		return false;
        }
   		
		return true;
    }
    
    
    /***************************************************************************
    ** Method to release model's resources.
    ***************************************************************************/
    public void releaseResources()
    {
    	if (m_spidList != null)
    	{
    		m_spidList.removeAllElements();
    		m_spidList = null;
    	}
    	
    	if (m_deletedSpidList != null)
    	{
    		m_deletedSpidList.removeAllElements();
    		m_deletedSpidList = null;
    	}
    	
    	m_sysConfig = null;
    	m_title = null;
    	
    	// The array entries are cleared before the array is released. After this call the model
    	// must not be used again.
    	if (m_rowData != null)
    	{
    		for (int i=0; i < m_rowData.length; i++)
    			m_rowData[i] = null;
    		
    		m_rowData = null;
    	}
    }
    
    /***************************************************************************
    ** Method to get the class of a column, used for the initialization of the 
	** table.
	**
	** @param columnIndex
    ** @return Class
    ***************************************************************************/
    public Class getColumnClass(int columnIndex) 
    {
    	switch (columnIndex) 
    	{
			case COLUMN_TYPE:
			case COLUMN_NAME:
			case COLUMN_LANGUAGE:
				return String.class;
			// The location column holds the Hashtable itself, so its renderer and editor must
			// handle that class.
			case COLUMN_LOCATION:
				return Hashtable.class;
			case COLUMN_WIDTH:
			case COLUMN_HEIGHT:
			case COLUMN_CLASS:
				return String.class;
			default:
				return null;
    	}
    } 
    
    /***************************************************************************
    ** Method to get the number of columns in the model
    ** @return int number of columns in table model
    ***************************************************************************/
    public int getColumnCount() 
    {
		return COLUMN_COUNT;         
    }
    
    /***************************************************************************
    ** Method to return name of column header
    ** 
    ** @param nColumn
    ** @return String name of header
    ***************************************************************************/
    public String getColumnName(int nColumn) 
    {
		switch (nColumn) 
		{
			case COLUMN_TYPE:
				return VWResource.Type;
			case COLUMN_NAME:
				return VWResource.Name;
			case COLUMN_LANGUAGE:
				return VWResource.Language;
			case COLUMN_LOCATION:
				return VWResource.Location;
			case COLUMN_WIDTH:
				return VWResource.Width;
			case COLUMN_HEIGHT:
				return VWResource.Height;
			case COLUMN_CLASS:
				return VWResource.ClassName;
			default:
				return null;
		}
    }
    
    /***************************************************************************
    ** Method to get total number of rows in the model
    ** @return number of rows in table model
    ***************************************************************************/
    public int getRowCount() 
    {
    	if (m_spidList != null)
    		return m_spidList.size();
    	else 
    		return 0;
    }
    
    /***************************************************************************
    ** getValueAt
    ** 
    ** @param rowIndex  row selected
    ** @param columnIndex column selected
    ** @return the value of the cell
    ***************************************************************************/
    public Object getValueAt(int rowIndex, int columnIndex) 
    {
    	try 
    	{
    		if (m_spidList == null)
    			return null;
    		
    		ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(rowIndex);
    		
    		if (stepInfo == null)
    			return null;
    		
    		VWStepProcessorInfoDefinition stepInfoDef = stepInfo.m_stepInfoDef;
    		
    		if (stepInfoDef == null)
    			return null;
    		
    		switch (columnIndex) 
    		{
    			case COLUMN_TYPE:
    				return getStringFromType(stepInfoDef.getProcessorType());
    			case COLUMN_NAME:
    				return stepInfo.m_stepInfoDef.getName();
    			case COLUMN_LANGUAGE:
    				return getStringFromLanguage(stepInfoDef.getAppType());
    			case COLUMN_LOCATION:
    				return stepInfoDef.getLocations();
    			case COLUMN_WIDTH:
    				return Integer.toString(stepInfoDef.getWidth());
    			case COLUMN_HEIGHT:
    				return Integer.toString(stepInfoDef.getHeight());
    			case COLUMN_CLASS:
    				return stepInfoDef.getApplicationName();
    			default:
    				return null;
    		}
    	} 
    	catch (Exception ex) 
    	{
    		VWDebug.logException(ex);
    		return null;
    	}
    }
    
    /***************************************************************************
    ** setValueAt
    ** 
    ** @param aValue
    ** @param rowIndex  row selected
    ** @param columnIndex column selected
    ***************************************************************************/
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) 
    {
    	String strValue = null;
    	
   	    if (m_spidList == null)
   	    	return;
   	    
    	try 
      	{
    		ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(rowIndex);
    		
    		if (stepInfo == null)
    			return;
    		
    		// Rows loaded from the configuration are locked. The first edit asks the user to
    		// confirm, and the row stays unlocked afterward. Rows for which canDelete is true are
    		// never locked.
    		if (stepInfo.canModify() == false)
    		{
    			// existing step processors may only be modified after confirmation
    			Frame frame = m_parentFrame;
    			
                int nResult = VWMessageDialog.showConfirmDialog(frame, 
                                                                VWResource.ModifyStepProcessorWarning.toString(stepInfo.getName()), 
                                                                VWResource.s_warning, 
                                                                3);
                // Only a dialog result of 1 counts as confirmation. Any other answer drops the
                // edit.
                if (nResult != 1)
                	return;
                
                // The user acknowledged the message, unlock this row
                stepInfo.setCanModify(true);
    		}
    		
			VWStepProcessorInfoDefinition stepInfoDef = stepInfo.m_stepInfoDef;
			
			if (stepInfoDef == null)
				return;
    		
			// Only String values are trimmed into strValue. For the location column aValue is used
			// directly as a Hashtable instead.
			if (aValue instanceof java.lang.String)
				strValue = ((java.lang.String)aValue).trim();
			
			switch (columnIndex) 
			{
				case COLUMN_TYPE: 
				{
					int nType = getTypeFromString(strValue);
					
					// An unrecognised type string is ignored silently, leaving the row's type and
					// status unchanged.
					if (nType != -1) // -1 implies invalid type
					{
						stepInfoDef.setProcessorType(nType);
						stepInfoDef.setHasChanged(true);
						// MODIFIED is ORed in so that a NEW flag already set is kept. update
						// relies on that to still create the row.
						stepInfo.m_nStatus |= STATUS_MODIFIED;						
						m_bHasChanged = true;
					}
					
					break;
				}
				case COLUMN_NAME: 					
					stepInfoDef.setName(strValue);
					stepInfoDef.setHasChanged(true);
					stepInfo.m_nStatus |= STATUS_MODIFIED;	
					m_bHasChanged = true;
					break;
				case COLUMN_LANGUAGE: 
				{
					int nLanguage = getLanguageFromString(strValue);
					
					if (nLanguage != -1) // -1 implies invalid language
					{
						stepInfoDef.setAppType(nLanguage);
						stepInfoDef.setHasChanged(true);
						stepInfo.m_nStatus |= STATUS_MODIFIED;	
						m_bHasChanged = true;
					}
					
					break;
				}
				case COLUMN_LOCATION: 
					stepInfoDef.setLocations((Hashtable)aValue);
					stepInfoDef.setHasChanged(true);
					stepInfo.m_nStatus |= STATUS_MODIFIED;	
					m_bHasChanged = true;
					break;
				case COLUMN_WIDTH:
				{
					// A blank or non-numeric entry throws NumberFormatException, which the handler
					// below reports using the trimmed text and the 1-based row number. The old
					// value is kept.
					int iWidth = Integer.parseInt(strValue);	
					stepInfoDef.setWidth(iWidth);
					stepInfoDef.setHasChanged(true);
					stepInfo.m_nStatus |= STATUS_MODIFIED;	
					m_bHasChanged = true;
					break;
				}
				case COLUMN_HEIGHT: 
				{
					int iHeight = Integer.parseInt(strValue);	
					stepInfoDef.setHeight(iHeight);
					stepInfoDef.setHasChanged(true);
					stepInfo.m_nStatus |= STATUS_MODIFIED;	
					m_bHasChanged = true;
					break;
				}
				case COLUMN_CLASS: 
					stepInfoDef.setApplicationName(strValue);
					stepInfoDef.setHasChanged(true);
					stepInfo.m_nStatus |= STATUS_MODIFIED;	
					m_bHasChanged = true;
					break;
			}					
      	} 
      	catch (NumberFormatException ex)
      	{
      		// Other runtime exceptions are not caught here and propagate to the caller.
      		JOptionPane.showMessageDialog(m_parentFrame,  VWResource.InvalidNumberFormat.toString(strValue, String.valueOf(rowIndex+1)), m_title, JOptionPane.WARNING_MESSAGE);
      	}
      	catch (VWException ex) 
      	{
            JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), m_title, JOptionPane.ERROR_MESSAGE);
	        VWDebug.logException(ex);
      	} 
    }
    
    /***************************************************************************
    ** Method to fill in model
    ***************************************************************************/
    private void init(VWSystemConfiguration sysConfig)
    {
       try 
       {
          m_sysConfig = sysConfig;
          
    	  // The list is created before the definitions are fetched, so getRowCount works even when
    	  // none exist or the fetch fails.
    	  m_spidList = new Vector();
    	  
    	  m_title = VWIDMBaseFactory.instance().getVWString(4).toString();
    	  
          m_rowData = sysConfig.getStepProcessorInfoDefinitions();
          
          if (m_rowData == null) // none to display
          	return;
          
          // go through and copy the step processor information so edits stay
          // local until update is called
          for ( int nIndex = 0; nIndex < m_rowData.length; nIndex++ )
          {
        	  // Each definition is copied so that edits stay local until update. hasChanged is
        	  // cleared so that the copy itself does not count as a change.
        	  VWStepProcessorInfoDefinition aSPID = new VWStepProcessorInfoDefinition();
        	  
        	  aSPID.getCopy(m_rowData[nIndex]);
        	  aSPID.setHasChanged(false);
        	  // Loaded rows start with status NONE and locked. Only setValueAt sets MODIFIED,
        	  // after the user confirms.
        	  ConfigStepProcessInfo stepInfo = new ConfigStepProcessInfo(aSPID, STATUS_NONE, false); // existing rows are locked until confirmed
        	  stepInfo.m_nRowDataIndex = nIndex;
        	  m_spidList.addElement(stepInfo);
          }
       } 
       catch (Exception ex) 
       {
    	   VWDebug.logException(ex);
       } 
    }
    
    /***************************************************************************
    ** Method to get and return the type string from the specified integer 
	** type, where the string is one of the type literals found in 
	** VWResource.
    **
    ** @param int nType the type
    ** @return String the type string equivalent
	***************************************************************************/
    private String getStringFromType(int nType)
    {       
    	// Returns null for any code outside 1, 2, 4 and 8, so the type cell shows as empty.
    	if (nType == 1)
    		return VWResource.DefaultLaunch;
    	else if (nType == 2)
    		return VWResource.DefaultStep;
    	else if (nType == 4)
    		return VWResource.Launch;
    	else if (nType == 8)
    		return VWResource.Step;
    	else
    		return null;
    }
    
	/***************************************************************************
	** Method to get and return the step processor type from the specified string 
	** where the string should match one of the type literals found in 
	** VWResource.
	**
	** @param String type the type
	** @return int the type integer equivalent
	***************************************************************************/
    private int getTypeFromString(String type)
    {
    	// Returns -1 when no type label matches, and setValueAt treats -1 as "ignore the edit".
    	if (VWStringUtils.compare(type, VWResource.DefaultLaunch) == 0)
    		return 1;
    	else if (VWStringUtils.compare(type, VWResource.DefaultStep) == 0)
    		return 2;
    	else if (VWStringUtils.compare(type, VWResource.Launch) == 0)
    		return 4;
    	else if (VWStringUtils.compare(type, VWResource.Step) == 0)
    		return 8;
    	else
    		return -1;
    }
    
	/***************************************************************************
	** Method to get and return the language string from the specified 
	** integer type
	**
	** @param int the language type
	** @return String the language string equivalent
	***************************************************************************/
	private String getStringFromLanguage(int nType)
	{
		if (nType == 32)
			return VWResource.HTML;
		else if (nType == 64)
			return VWResource.Java;
		else
			return null;	
	}

	/***************************************************************************
	** Method to get and return the language integer type from the specified string 
	**
	** @param String the language string
	** @return int the language integer equivalent
	***************************************************************************/
	private int getLanguageFromString(String lang)
	{
		// Returns -1 when no language label matches, and setValueAt treats -1 as "ignore the
		// edit".
		if (VWStringUtils.compare(lang, VWResource.HTML) == 0)
			return 32;
		else if (VWStringUtils.compare(lang, VWResource.Java) == 0)
			return 64;		
		else
			return -1;
	}
	
    /*************************************************************************
     * Method to get isCellEditable.
     *
     * @param nRowIndex
     * @param nColumnIndex
     * @return boolean indicating if cell is editable or not
     *************************************************************************/
    public boolean isCellEditable(int nRowIndex, int nColumnIndex) 
    {
    	// This assumes m_spidList is not null. Every column except the name stays editable even on
    	// locked rows, and editing it triggers the unlock prompt in setValueAt.
    	ConfigStepProcessInfo stepInfo = (ConfigStepProcessInfo)m_spidList.elementAt(nRowIndex);
    	
    	if (stepInfo == null)
  	    	return false;
    	
		switch (nColumnIndex) 
		{
			case COLUMN_NAME:
				return stepInfo.canModify(); // the name is only editable on unlocked rows
			default: 
				break;
		}

		return true;
    }
    
    private class ConfigStepProcessInfo
    {
    	public VWStepProcessorInfoDefinition m_stepInfoDef = null;
    	public int m_nStatus = STATUS_NONE;
    	public boolean m_bCanModify = false;
    	public int m_nRowDataIndex = -1;
    	
    	ConfigStepProcessInfo(VWStepProcessorInfoDefinition stepInfoDef, int nStatus, boolean bCanModify)
    	{
    		m_stepInfoDef = stepInfoDef;
    		m_nStatus = nStatus;
    		m_bCanModify = bCanModify;
    	}
    	
    	public String getName()
    	{
    		return m_stepInfoDef.getName();
    	}
    	
    	public boolean canDelete()
    	{
    		if (m_stepInfoDef != null)
    			return (m_stepInfoDef.getId() == -1); // only definitions without an id can be deleted
    		else
    			return false;
    	}

    	public boolean canModify()
    	{
    		if (canDelete())
    			return true;
    		
    		return m_bCanModify;
    	}
    	
    	public void setCanModify(boolean bCanModify)
    	{
    		m_bCanModify = bCanModify;
    	}
    }
}
