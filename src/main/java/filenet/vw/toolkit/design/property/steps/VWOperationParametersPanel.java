package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.tables.VWOperationParameterTableModel;
import filenet.vw.toolkit.design.property.tables.VWParamExpressionCellEditor;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.table.VWTable;
import filenet.vw.toolkit.utils.table.VWToolTipTableCellItem;
import filenet.vw.toolkit.utils.table.VWToolTipTableCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.Graphics;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

public class VWOperationParametersPanel extends JPanel implements ListSelectionListener 
{

	private IVWSelectParametersParentFrame m_parent = null;
	private VWAuthPropertyData m_authPropertyData = null;
	private VWToolbarBorder m_toolbarBorder = null;
	private VWTable m_parameterTable = null;
	private VWOperationParameterTableModel m_parameterTableModel = null;
	private boolean m_isFirstTime = true;

	/**
	 * Constructs a new panel for select operations parameters.
	 * 
	 * @param parent The parent dialog.
	 * @param authPropertyData The authoring data.
	 */
	public VWOperationParametersPanel(IVWSelectParametersParentFrame parent, VWAuthPropertyData authPropertyData)
	{
		super();
		m_parent = parent;
		m_authPropertyData = authPropertyData;
		createControls();
	}
	
    // We can't resize the column widths until the controls are visible.
    // So we go ahead and resize once the first time we paint the panel.
    //
    public void paint(Graphics g) {
        super.paint(g);
        // Column widths depend on the viewport width, which is only known once the table is
        // displayed, so this runs on the first paint only.
        if (m_isFirstTime)
        {
            m_isFirstTime = false;
            if (m_parameterTable != null)
            {
                // Establish column widths.
                //
                int columnSizes[] = new int[]{
                    (m_parameterTable.getViewPortWidth()-20)/3,     // Name
                    (m_parameterTable.getViewPortWidth()-20)/3-30,  // Data Type
                    20,                                             // sign
                    (m_parameterTable.getViewPortWidth()-20)/3+30   // Expression
                };
                m_parameterTable.fitColumnsInTable(columnSizes);
            }
        }
    }

	/**
	 * Returns the currently selected parameter name.
	 * 
	 * @return the selected parameter name
	 */
	public String getSelectedParameterName()
	{
		try
		{
			// With no selected row the index is -1 and the model lookup may throw; the exception
			// is logged and null is returned.
			return (String) m_parameterTableModel.getValueAt(m_parameterTable.getSelectedRow(), 0);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
	
	/**
	 * Retrieves the currently selected parameter names.
	 * 
	 * @return the selected parameter names
	 */
	public String[] getSelectedParameterNames()
	{
		try
		{
			int[] nRows = m_parameterTable.getSelectedRows();
			if (nRows == null)
				return null;
			String[] names = new String[nRows.length];
			for (int nIndex = 0; nIndex < nRows.length; nIndex++)
				names[nIndex] = (String) m_parameterTableModel.getValueAt(nRows[nIndex], 0);
			return names;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}
	
	/**
	 * Determines whether a given parameter is currently selected or not.
	 * 
	 * @param itemName the parameter name to test.
	 * @return true if parameter is selected, otherwise false.
	 */
	public boolean isSelected(String itemName)
	{
		String paramName = null;

		try
		{
			int[] nRows = m_parameterTable.getSelectedRows();
			if (nRows != null)
			{
				for (int nIndex = 0; nIndex < nRows.length; nIndex++)
				{
					paramName = (String) m_parameterTableModel.getValueAt(nRows[nIndex], 0);

					if (VWStringUtils.compare(paramName, itemName) == 0)
						return true;
				}
			}
			
			return false;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return false;
		}
	}
	
	public void refreshUI()
	{
		try
		{
			m_parameterTableModel.fireTableDataChanged();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void reinitialize(VWStepDefinition stepDefinition, VWParameterDefinition[] paramDefs)
	{
		 try 
		 {
		 	m_parameterTableModel.reinitialize(stepDefinition, paramDefs);
		 }
		 catch (Exception ex)
		 {
		 	VWDebug.logException(ex);
		 }
	}
	
    /**
     * Update the properties table to show the details of the item that
     * has been selected.  Remember to ignore when in the middle change.
     */
    public void valueChanged(ListSelectionEvent event) 
    {
        // Waits until the selection stops adjusting so the parent is updated once per finished
        // selection.
        if (!event.getValueIsAdjusting()) {
            // With no selection this passes -1, and the parent receives whatever getItemAt returns
            // for it.
            int nRowIndex = m_parameterTable.getSelectedRow();
            m_parent.updateParameterProperties(m_parameterTableModel.getItemAt(nRowIndex));
        }
    }
    
	/**
	 * Create the controls/table for this panel.
	 */
	private void createControls() 
	{
		JPanel paramPanel = null;
		TableColumn tcElement = null;
		
		 try 
		 {
            // Create the operation parameters border.
            m_toolbarBorder = new VWToolbarBorder(VWResource.s_operationParametersStr, 0);
            paramPanel = m_toolbarBorder.getClientPanel();
            paramPanel.setLayout(new BorderLayout());

            // Create a table.
            m_parameterTableModel = new VWOperationParameterTableModel(m_authPropertyData);
            m_parameterTable = new VWTable(m_parameterTableModel);
            m_parameterTable.setDefaultRenderer(String.class, new VWToolTipTableCellRenderer());
            m_parameterTable.setDefaultRenderer(VWToolTipTableCellItem.class, new VWToolTipTableCellRenderer());
		
            // Listen for selection of rows so that properties will be 
            // displayed for the selected row.
            //
            m_parameterTable.getSelectionModel().addListSelectionListener(this);
            
            // Create a cell editor for the expression column.
            //
            tcElement = m_parameterTable.getColumnModel().getColumn(3);
            if (tcElement != null)
            {
                tcElement.setCellEditor(new VWParamExpressionCellEditor(m_authPropertyData));
            }
            paramPanel.add(new JScrollPane(m_parameterTable), BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(m_toolbarBorder, BorderLayout.CENTER);
		}
		catch (Exception ex)
		{
			// If building the controls fails, the error is only logged and later calls on the
			// table or model may throw.
			VWDebug.logException(ex);
		}		
	}
}
