package filenet.vw.toolkit.design.message;

import filenet.vw.api.VWValidationError;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.message.resources.VWResource;
import filenet.vw.toolkit.utils.IVWMouseActionListener;
import filenet.vw.toolkit.utils.VWMouseAdapter;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.table.VWTable;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * This class manages the validation panel.
 * 
 */
class VWValidationPanel extends JPanel implements IVWMouseActionListener
{
	// fixed width for the icon columns
	private final static int FIXED_COLUMN_WIDTH = 20;
	
	// member variables
	private AbstractTableModel m_tableModel;
	/**
	 * Created once and kept; setting a new workflow or new errors only replaces its model.
	 */
	private VWTable m_table;
	/**
	 * Shared with column 1 across model rebuilds so the workflow set on it persists.
	 */
	private VWValidationErrorTypeTableCellRenderer m_errorTypeRenderer;
	
	private Frame m_parentFrame;
	private VWDesignerMessagePanel m_parentPanel;
	
	/**
	 * Set to false on the first paint so column widths are fitted only once and later user
	 * resizing is kept.
	 */
	private boolean m_bFirstTime;
	
	public VWValidationPanel(Frame parentFrame, VWDesignerMessagePanel parentPanel)
	{
		super();
		
		// initialize member variables
		m_tableModel = null;
		m_table = null;
		m_errorTypeRenderer = null;
		
		m_parentFrame = null;
		m_parentPanel = null;

		m_bFirstTime = true;

		try
		{
			m_parentFrame = parentFrame;
			m_parentPanel = parentPanel;
			
			// define the layout manager
			setLayout(new BorderLayout());
			
			// create the table cell renderers
			m_errorTypeRenderer = new VWValidationErrorTypeTableCellRenderer(null);
	
			// create the table controls
			createValidationErrorTableModel(null);
	
			// add the table
			add(new JScrollPane(m_table), BorderLayout.CENTER);

	        // add a mouse listener to handle mouse actions
	        m_table.addMouseListener(new VWMouseAdapter(this));
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Paint this component.
	 */
	public void paint(Graphics g)
	{
		super.paint(g);
		
		// fit the columns on the first paint
		if(m_bFirstTime)
		{
			// one time only
			m_bFirstTime = false;
			
			if(m_table != null)
			{
				// fit columns in table
				int[] columnSizes = new int[5];
				// The two icon columns take 40 pixels and the other three split the rest. E.g. a
				// 640 wide viewport gives 200, so name, message and info get 185, 215 and 200.
				int width = (m_table.getViewPortWidth()-40) / 3;
				columnSizes[0] = FIXED_COLUMN_WIDTH;
				columnSizes[1] = FIXED_COLUMN_WIDTH;
				columnSizes[2] = width-15;
				columnSizes[3] = width+15;
				columnSizes[4] = width;
				m_table.fitColumnsInTable(columnSizes);
			}
		}
	}

	/**
	 * Method called when the table area is double clicked.
	 * @param event The mouse event.
	 */
	public void doubleClickedItem(MouseEvent event)
	{
		try
		{
			if(m_table == null || m_tableModel == null || m_parentPanel == null)
				return;

			// make sure we're dealing with the right type of table model
			if(!(m_tableModel instanceof VWValidationTableModel))
				return;

			// get the row and column of the item that was clicked
			Point pt = event.getPoint();
			int nRowIndex = m_table.rowAtPoint(pt);
			int nColumnIndex = m_table.columnAtPoint(pt);
			// A click outside any cell returns -1 and is ignored.
			if(nRowIndex == -1 || nColumnIndex == -1)
				return;

			// get the selected item
			VWValidationError error = ((VWValidationTableModel)m_tableModel).getErrorAtRow(nRowIndex);
			if(error != null)
			{
				// notify the parent panel listeners
				VWDesignerValidationItem validationItem = new VWDesignerValidationItem(error,(String)null,6);
				// Level 6 is passed to the parent listeners for a double-clicked row.
				m_parentPanel.notifyListeners(validationItem, null);
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}
	
	/**
	 * Method called when the popup menu should be displayed.
	 * @param event The mouse event.
	 */
	public void createPopup(MouseEvent event)
	{
	}

	/**
	 * Set the workflow definition for this panel.
	 * @param workflowDefinition The desired workflow definition.
	 */
	protected void setWorkflowDefinition(VWWorkflowDefinition workflowDefinition)
	{
		// Does nothing until the constructor has created the table.
		if(m_table != null)
		{
			// set the work flow definition in the error type renderer
			if(m_errorTypeRenderer != null)
				m_errorTypeRenderer.setWorkflowDefinition(workflowDefinition);

			// recreate the table model
			createValidationErrorTableModel(null);
		}
	}
	
	/**
	 * Display the validation messages in the message panel.
     * @param validationErrors The validation errors to display - may be null.
	 */
	protected void displayValidationMessages(VWValidationError[] validationErrors)
	{
	    try
	    {
	    	createValidationErrorTableModel(validationErrors);
			// The dialog is shown only for a non-null array; an empty array still shows it.
			if(validationErrors != null)
			{
				// display a modal dialog
	    		VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_invalidMessage, 1);
			}
	    }
	    catch(Exception e)
	    {
	    	// log the exception
	    	VWDebug.logException(e);
	    	
	    	// display a modal dialog
    		VWMessageDialog.showOptionDialog(m_parentFrame, e.getLocalizedMessage(), 1);
	    }
	}
	
	/**
	 * Release references.
	 */
	protected void releaseReferences()
	{
	}

	/**
	 * Create the table model for validation errors.
	 * @param arrErrors The validation errors to add to the table model - May be null.
	 */
	private void createValidationErrorTableModel(VWValidationError[] arrErrors)
	{
		// setModel makes the table rebuild its columns, so every renderer and width below must be
		// set again after each model change.
		m_tableModel = new VWValidationTableModel(arrErrors);
		if(m_table == null)
		{
			m_table = new VWTable(m_tableModel);
		}
		m_table.setModel(m_tableModel);

		TableColumn tcElement;

		// set the level column to be a renderer that displays the level image instead
		tcElement = m_table.getColumnModel().getColumn(0);
		// Columns 0 and 1 hold icons only and are pinned to 20 pixels so fitting cannot widen
		// them.
		if(tcElement != null)
		{
			// set the renderer for this column
			tcElement.setCellRenderer(new VWValidationErrorLevelTableCellRenderer());
			tcElement.setMaxWidth(FIXED_COLUMN_WIDTH);
			tcElement.setMinWidth(FIXED_COLUMN_WIDTH);
		}

		// set the type column to be a renderer that displays the error type image instead
		tcElement = m_table.getColumnModel().getColumn(1);
		if(tcElement != null)
		{
			// set the renderer for this column
			tcElement.setCellRenderer(m_errorTypeRenderer);
			tcElement.setMaxWidth(FIXED_COLUMN_WIDTH);
			tcElement.setMinWidth(FIXED_COLUMN_WIDTH);
		}

		// set the name column
		tcElement = m_table.getColumnModel().getColumn(2);
		if(tcElement != null)
		{
			// set the renderer for this column
			tcElement.setCellRenderer(new VWValidationNameTableCellRenderer());
		}

		// set the message column
		tcElement = m_table.getColumnModel().getColumn(3);
		if(tcElement != null)
		{
			// set the renderer for this column
			tcElement.setCellRenderer(new VWValidationMessageTableCellRenderer());
		}

		// set the info column
		tcElement = m_table.getColumnModel().getColumn(4);
		if(tcElement != null)
		{
			// set the renderer for this column
			tcElement.setCellRenderer(new VWValidationInfoTableCellRenderer());
		}
	}
}
