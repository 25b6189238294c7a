/*
 * Swing table model for editing a list of UDDI `Name` objects (text plus language code) taken from
 * a business item, shown as three columns: row number, name and language. Each editing method
 * (`setValueAt`, `setName`, `addRow`, `up`, `down`, `removeRow`, `delete`) changes the row vector.
 * When it makes a change, it sets the model's changed flag, copies that flag into the business
 * item and notifies registered business status listeners with event type 1. `verifyData` checks
 * the rows and shows an error dialog for each problem it finds.
 */
package filenet.vw.toolkit.utils.ws.general;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageElement;
import filenet.vw.toolkit.utils.uicontrols.language.VWLanguageList;
import filenet.vw.toolkit.utils.ws.base.IVWUDDIBusinessStatusListener;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessItem;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessStatusEvent;

import java.awt.Frame;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.EventListenerList;
import javax.swing.table.AbstractTableModel;

import org.apache.juddi.datatype.Name;

/**
 *  This class is used to store name table table model.
 */
public class VWUDDINameTableModel extends AbstractTableModel 
{	
	/**
	 * Column indexes used by `getColumnClass`, `getValueAt` and `setValueAt`; they must match the
	 * header order in `m_columnNames`.
	 */
	protected static final int COLUMN_ID = 0;
	protected static final int COLUMN_NAME = 1;
	protected static final int COLUMN_LANGUAGE = 2;
	
	protected Frame m_parentFrame = null;

	/**
	 * Vector of `Name` rows; it stays null until a business item, `setNameVector` or `addRow`
	 * supplies one, and `getRowCount` reports 0 while it is null.
	 */
	private Vector  m_rowData = null;
	/**
	 * Set to true by the editing methods when they change something and never reset in this class.
	 */
	private boolean m_bHasChanged = false;
	private VWLanguageList  m_languageList = new VWLanguageList();
	/**
	 * Its language is given to new rows and stands in for missing codes, both in the displayed
	 * language and in the duplicate check.
	 */
	private Locale m_defaultLocale = Locale.getDefault();
	private VWUDDIBusinessItem m_vwBusinessItem = null;
	/**
	 * Header texts in column order; the row-number column has an empty header.
	 */
	private String [] m_columnNames = { "",VWResource.s_name, VWResource.s_language };
	/**
	 * Holds class/listener pairs, so `BusinessChanged` and `releaseResources` walk it two entries
	 * at a time.
	 */
	private EventListenerList m_listenerList = null;
	/**
	 * Built on first request by `getLanguageTypeComboBox` and reused after that.
	 */
	private JComboBox m_languageTypeComboBox = null;
       
	/**
	 * Rows come from the business item's name vector when one is given; any exception is logged
	 * and the model is left partly set up.
	 */
	public VWUDDINameTableModel( Frame parent, VWUDDIBusinessItem businessItem )
	{			
		try
		{
			m_parentFrame = parent;
			m_vwBusinessItem = businessItem;
			
			if (m_vwBusinessItem != null)
				m_rowData = m_vwBusinessItem.getNameVector();
			m_listenerList = new EventListenerList();
		} 
		catch (Exception ex) 
		{
			VWDebug.logException(ex);		
		} 
	}

	public Vector  getNameVector()
	{
		return m_rowData;
	}
	public void setNameVector( Vector data )
	{
		m_rowData = data;
		fireTableDataChanged();
	}
	/**
	 * A null item keeps the current rows but stops later changes from being passed to an item's
	 * modified flag.
	 */
	public void setBusinessEntity( VWUDDIBusinessItem businessItem )
	{
                try 
                {
	                m_vwBusinessItem = businessItem;
			if (m_vwBusinessItem != null)
				m_rowData = m_vwBusinessItem.getNameVector();
	                fireTableDataChanged();
                } 
               	catch (Exception ex) 
		{
			VWDebug.logException(ex);		
                } 
	}
	
	/**
	 * An index outside the row range gives null instead of throwing.
	 */
	public Name getName( int rowIndex )
	{
		if (rowIndex >= 0 && rowIndex < m_rowData.size() )
		{
			return (Name)m_rowData.elementAt( rowIndex );
		}
		return null;
	}
	/**
	 * A null name or an out-of-range index is ignored, so nothing is marked changed.
	 */
	public void setName( Name theName, int rowIndex )
	{
		if (rowIndex >= 0 && rowIndex < m_rowData.size() && theName != null)
		{
			m_rowData.setElementAt( theName, rowIndex  );
			fireTableDataChanged();
			m_bHasChanged = true;
			if (m_vwBusinessItem != null)
					m_vwBusinessItem.setModified( m_bHasChanged );
               		BusinessChanged(1);
		}
	}
	
	/**
	 * The new name is appended with the default locale's language, so with two existing rows it
	 * becomes index 2 and is reported as inserted at 2..2.
	 */
	public void addRow()
	{
        	try 
                {
                        if (m_rowData == null)
                                m_rowData = new Vector();

                        
                        Name aName = new Name();
			aName.setLanguageCode( m_defaultLocale.getLanguage() );
                        m_rowData.addElement( aName );

                        int nRow = m_rowData.size()-1;
                        fireTableRowsInserted( nRow, nRow );

                        m_bHasChanged = true;
			if (m_vwBusinessItem != null)
				m_vwBusinessItem.setModified( m_bHasChanged );	
                	BusinessChanged(1);
                } 
                catch (Exception ex) 
                {
			VWDebug.logException(ex);	
                } 
	}


        public boolean hasChanged()
        {
                return m_bHasChanged;
        } 

	/**
	 * The list passed to the combo box is read when the box is first built.
	 */
	public JComboBox getLanguageTypeComboBox()
	{
		try 
		{
			if (m_languageTypeComboBox == null)
				m_languageTypeComboBox = new JComboBox( m_languageList.getLanguageList() );
		} 
		catch (Exception ex) 
		{
			VWDebug.logException(ex);	
		} 

		return m_languageTypeComboBox;
	}

	public Class getColumnClass( int nColumnIndex )
	{
		switch( nColumnIndex )
		{
		// The row-number and name columns both fall through to `String`.
		case COLUMN_ID:
		case COLUMN_NAME:
			return String.class; 
		case COLUMN_LANGUAGE:
			return VWLanguageElement.class; 
		}
		return null;
	}



	public int getColumnCount() 
	{
		return m_columnNames.length;
	}
		
	public String getColumnName(int nColumn)
	{
		if (nColumn >= 0 && nColumn < m_columnNames.length)
			return m_columnNames[nColumn];
		return null;
	}
		
	public int getRowCount()
	{
		if (m_rowData != null)
			return m_rowData.size();
		else
			return 0;
	}

	/**
	 * The ID column shows a 1-based number, so row 0 shows "1"; the language column returns the
	 * language list's element for the row's code.
	 */
	public Object getValueAt( int nRowIndex, int nColumnIndex )
	{
		try 
		{
			if (m_rowData == null)
				return null;
			
			Name oName = (Name) m_rowData.elementAt( nRowIndex);
			if (oName == null)
				return null;
			String value = null;
				
			switch( nColumnIndex )
			{
			case COLUMN_ID: // ID
				return String.valueOf(nRowIndex+1);
			case COLUMN_NAME: // name
				value = oName.getValue();
				if (value == null)
					value= "";
				return value;
			case COLUMN_LANGUAGE: // language
				{				
					String language = oName.getLanguageCode(); 
					if (language == null || language.length() <=0)
					{
						// Reading a row with no language code writes the default code into the
						// `Name` without setting the changed flag.
						oName.setLanguageCode( m_defaultLocale.getLanguage() );
						language = oName.getLanguageCode();
					}
					
					return m_languageList.find( language, 1 );
				}
			}
		}
		catch (Exception ex)	
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * Only the row-number column is read-only.
	 */
	public boolean isCellEditable(int nRow, int nColumn)
	{
		if( nColumn == 0 )
			return false;
		return true;
	}

        /**
         * Two nulls compare equal and null sorts before any string; callers only test for nonzero,
         * so this serves as a null-aware change check.
         */
        private int compareStrings( String str1, String str2 )
        {
                if (str1 == null && str2 == null)
                        return 0;
                if (str1 == null && str2 != null)
                        return -1;
                if (str1 != null && str2 == null)
                        return +1;

                return str1.compareTo( str2 );
        }

	/**
	 * Only a value that differs from the current one marks the model changed and notifies
	 * listeners; exceptions, including a bad cast, are logged and swallowed.
	 */
	public void setValueAt(Object aValue, int nRowIndex, int nColumnIndex)
	{
		try 
		{
			if (m_rowData == null)
				return;

			Name oName = (Name) m_rowData.elementAt( nRowIndex );
			if (oName == null)
				return;

			switch( nColumnIndex )
			{
			case COLUMN_NAME:
                        {
				String newValue = (String)aValue;
				String orgValue = oName.getValue();

				if (compareStrings( newValue, orgValue ) != 0)
				{
					oName.setValue( (String) aValue );
					m_bHasChanged = true;
					if (m_vwBusinessItem != null)
						m_vwBusinessItem.setModified( m_bHasChanged );
               				BusinessChanged(1);	
				}
                        }
			break;
			case COLUMN_LANGUAGE:
                        {
                                // A String is matched against the language list and replaced by
                                // the element's code when found, otherwise stored as given. A
                                // `VWLanguageElement` gives its code. Null or any other type
                                // leaves the language null, which clears an existing code.
                                String language = null;
				if (aValue != null)
				{
					if (aValue instanceof String)
					{
						language = (String) aValue;
						VWLanguageElement le = m_languageList.find( language, 0 );
						if (le != null)
						{
							language = le.getCode();
						}
					}
					else	
					if (aValue instanceof VWLanguageElement)
					{
						VWLanguageElement le = (VWLanguageElement) aValue;
						language = le.getCode();
					}
				}

                                String orgLanguage = oName.getLanguageCode();
                                if (compareStrings( language, orgLanguage ) != 0)
                                {
					oName.setLanguageCode( language );
                                        m_bHasChanged = true;
                                        if (m_vwBusinessItem != null)
                                                m_vwBusinessItem.setModified( m_bHasChanged );
               				BusinessChanged(1);   
                                }
                        }
			break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * A null row vector passes with no dialog, while an empty one fails with the missing-name
	 * message. A missing name stops the check at once. A duplicate stops only the scan for row i,
	 * so rows en, EN, en produce two dialogs: rows 1 and 2, then rows 2 and 3.
	 */
	public boolean verifyData()
	{
                boolean bSuccess = true;
                                
		if (m_rowData != null)
		{
			int sz = m_rowData.size(); 

			if (sz > 0)
			{

				// Check that every name is set and no language codes are repeated.
				for(int i=0; i < sz; i++)
				{
					Name nameItem = (Name) m_rowData.elementAt( i );
					String strName = nameItem.getValue();
					if (strName == null || strName.length() < 1)
					{
						VWMessageDialog.showOptionDialog( m_parentFrame,
                                                                 VWResource.s_missingBusinessNameInRow.toString(String.valueOf(i+1)),
                                                                 VWResource.s_errorMessage,
                                                                 1 );
						bSuccess = false;
						break;
					}
					String language = nameItem.getLanguageCode();
					if (language == null || language.length() <= 0)
						language = m_defaultLocale.getLanguage();
	
					// Each pair is compared once, against later rows only.
					for(int j=i+1; j < sz; j++)
					{
						Name targetItem = (Name) m_rowData.elementAt( j );
						// Language codes are compared without case, so "en" and "EN" count as a
						// duplicate. A missing code is compared as the default locale's language,
						// the same value getValueAt gives it when the row is shown.
						String targetLanguage = targetItem.getLanguageCode();
						if (targetLanguage == null || targetLanguage.length() <= 0)
							targetLanguage = m_defaultLocale.getLanguage();
						if (language.compareToIgnoreCase( targetLanguage ) == 0)
		                                {
         		                               VWMessageDialog.showOptionDialog( m_parentFrame,
                                                                                 VWResource.s_duplicateBusinessNameLanguageTypeInRow.toString(String.valueOf(i+1),String.valueOf(j+1)),
                                                                                 VWResource.s_errorMessage,
                                                                                 1 );

              		                        
						bSuccess = false;
                               	                break;
                                		}
	
					}
				}
			}
			else
			{
					// No business name has been specified.
					VWMessageDialog.showOptionDialog( m_parentFrame,
                                                         VWResource.s_missingBusinessName,
                                                         VWResource.s_errorMessage,
                                                         1 );
                                		bSuccess = false;				
			}
		}
		return bSuccess;
	}


	/**
	 * Listeners are removed from the last pair back to the first, and the fields are nulled.
	 */
	public void releaseResources()
	{
		m_languageList.releaseResources();
		m_languageList = null;
		m_defaultLocale = null;
		m_columnNames = null;
		if (m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
			for( int i=listeners.length-2; i>=0; i-=2 )
			{
				m_listenerList.remove( IVWUDDIBusinessStatusListener.class, (IVWUDDIBusinessStatusListener)listeners[i+1] );
				// Clears the entries of the array returned by `getListenerList`.
				listeners[i] = listeners[i+1] = null;
			}
			m_listenerList = null;
		}
	}

	// take the specified row up
        public void up( int rowIndex )
        {
                try 
                {
                        if (rowIndex != 0)
                        {
                                Object currentObj = m_rowData.elementAt( rowIndex );
                                Object previousObj = m_rowData.elementAt( rowIndex-1 );

                                m_rowData.setElementAt( currentObj, rowIndex-1 );
                                m_rowData.setElementAt( previousObj, rowIndex );

                                m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					m_vwBusinessItem.setModified( m_bHasChanged );
                		BusinessChanged(1);
                                fireTableDataChanged();
                        }
                } 
                catch (Exception ex) 
                {
			VWDebug.logException(ex);	
                } 
        }

	// take the specified row down
        public void down( int rowIndex )
        {
                try 
                {
                        if (rowIndex < getRowCount() - 1)
                        {
                                Object currentObj = m_rowData.elementAt( rowIndex );
                                Object previousObj = m_rowData.elementAt( rowIndex+1 );

                                m_rowData.setElementAt( currentObj, rowIndex+1 );
                                m_rowData.setElementAt( previousObj, rowIndex );

                                m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					m_vwBusinessItem.setModified( m_bHasChanged );
                		BusinessChanged(1);
                                fireTableDataChanged();
                        }
                } 
                catch (Exception ex) 
                {
			VWDebug.logException(ex);	
                } 
        }


	// remove specified row.
	public void removeRow( int nRow)
	{
		try 
		{
			if (m_rowData == null || nRow < 0 || nRow >= m_rowData.size())
				return;

			Name rowItem = (Name)m_rowData.elementAt( nRow );
			if (rowItem != null)
			{
				m_rowData.removeElementAt( nRow );
		
				fireTableRowsDeleted( nRow, nRow );
		
				m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					m_vwBusinessItem.setModified( m_bHasChanged );
                		BusinessChanged(1);
			}
		} 
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

        /**
         * Removes whatever element sits at the index, null or not, and reports the single-row
         * deletion.
         */
        public void delete( int rowIndex )
        {
                try 
                {
                        if (rowIndex >= 0 && rowIndex < m_rowData.size())
                        {
                                m_rowData.removeElementAt( rowIndex );
                                fireTableRowsDeleted( rowIndex, rowIndex );
  
                                m_bHasChanged = true;
				if (m_vwBusinessItem != null)
					m_vwBusinessItem.setModified( m_bHasChanged );
                		BusinessChanged(1);
                        }
                } 
                catch (Exception ex) 
                {
			VWDebug.logException(ex);
                } 
        }

			
	/**
	 * Listeners are stored under the status-listener class key that `BusinessChanged` looks for.
	 */
	public void addBusinessStatusListener( IVWUDDIBusinessStatusListener listener )
	{
		m_listenerList.add( IVWUDDIBusinessStatusListener.class, listener );
	}

	/**
	 * The event carries this model, the current business item and the given type. The listener
	 * array holds class/listener pairs, so the loop starts at the last pair and steps back by two,
	 * calling only entries registered under the status-listener class.
	 */
	private void BusinessChanged( int evtType )
	{
		// Guaranteed to return a non-null array
        	Object[] listeners = m_listenerList.getListenerList();
        	// process the listeners last to first, notifying
        	// those that are interested in this event
        	VWUDDIBusinessStatusEvent evt = new VWUDDIBusinessStatusEvent( this, m_vwBusinessItem, evtType );
        	
		for (int i = listeners.length-2; i>=0; i-=2) 
        	{
            		if (listeners[i]== IVWUDDIBusinessStatusListener.class) 
            		{
                		((IVWUDDIBusinessStatusListener)listeners[i+1]).businessChanged( evt );
            		}
        	}                           
	}
}
