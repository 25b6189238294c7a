/*
 * Shows the work baskets of one queue chosen from a combobox, above the table built by the
 * superclass, with the work basket property panel beside them in a split pane. Queue definitions
 * come from the designer's data dictionary. Picking a queue first announces any unsaved changes as
 * coordination event 771, then loads the new queue. The panel also listens on the same
 * coordination notifier. On events 756, 770 or 771 it rebuilds the queue list while keeping the
 * chosen queue and table row. releaseResources undoes the listener registrations made at
 * construction.
 */
package filenet.vw.toolkit.design.canvas.inbaskets;

import filenet.vw.api.VWQueueDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.property.queue.VWWorkBasketPanel;
import filenet.vw.toolkit.admin.property.queue.VWWorkBasketPropertyPanel;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWSplitPane;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.uicontrols.border.VWLineBorder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

@SuppressWarnings("serial")
class VWDesignerWorkBasketPanel extends VWWorkBasketPanel implements ActionListener, IVWCoordinationEventListener
{
	/**
	 * Supplies the data dictionary and the coordination notifier; cleared by releaseResources.
	 */
	private VWDesignerCoreData m_designerCoreData = null;
	/**
	 * Created in getSelectQueuePanel while the table panel is built. It has no field initializer,
	 * unlike m_designerCoreData, so Java leaves in place any value assigned to it while the
	 * superclass constructor runs.
	 */
	private JComboBox m_queuesCombo;


	/***********************************************************************************
	 * Constructor for this class.
	 * @param designerCoreData
	 **********************************************************************************/
	public VWDesignerWorkBasketPanel(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getSessionInfo());
		// The core data must be stored before initQueueComboBox, which reads the data dictionary
		// from it. The combobox must already exist at that point.
		m_designerCoreData = designerCoreData;
		initQueueComboBox();
		// Registers for coordination events; releaseResources removes this registration.
		designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
	}


	/***********************************************************************************
	 * Handles a queue selection change in the combobox.
	 * @param event
	 **********************************************************************************/
	public void actionPerformed(ActionEvent event)
	{
		if ( event.getSource().equals(m_queuesCombo) == true)
		{
			// Pending changes are announced before setQueueDefinition switches the panel to the
			// newly selected queue.
			notifyListeners();
			VWQueueDefinition queuedef = (VWQueueDefinition) m_queuesCombo.getSelectedItem();
			// A null selection, as with an empty list, leaves the current queue definition loaded.
			if ( queuedef != null)
				setQueueDefinition(queuedef);
		}
	}
	
	
	/***********************************************************************************
	 * This method handles all coordination events received from other panels.
	 * @param event
	 **********************************************************************************/
	public void handleCoordinationEvent(VWCoordinationEvent event)
	{
		// Only IDs 756, 770 and 771 are handled and the rest are ignored; 771 is also the ID this
		// panel sends from notifyListeners.
		switch (event.getID()) 
		{
			case 756:
			case 770:
			case 771: 
			{
				// Finish any cell edit, then remember the queue and table row so they survive the
				// list being rebuilt.
				stopEditing();
				VWQueueDefinition queueDef = (VWQueueDefinition) m_queuesCombo.getSelectedItem();
				int nRow = m_workBasketTable.getSelectedRow();
				// Rebuilding selects index 0, so the remembered queue is selected again
				// afterwards. JComboBox fires an action event on that selection, which goes
				// through actionPerformed.
				initQueueComboBox();
				if ( queueDef != null)
					m_queuesCombo.setSelectedItem(queueDef);
				
				// If the selected row index is unchanged, it is cleared first so that selecting it
				// below is a real selection change. Example: nRow 2 with 5 rows left is cleared
				// and then selected again. With only 2 rows left, 2 < 2 fails and it stays
				// cleared.
				if ( nRow == m_workBasketTable.getSelectedRow())
					m_workBasketTable.clearSelection();
				
				if ( nRow != -1 && nRow < m_workBasketTable.getModel().getRowCount())
					m_workBasketTable.setRowSelectionInterval(nRow, nRow); 
				break;
			}
		}
	}

	
	/***********************************************************************************
	 * Override to create the dialog using different components.
	 **********************************************************************************/
	protected void createControls()
	{
		try 
		{
			// Replaces the superclass layout: queue selector and table on the left, property panel
			// on the right.
			setLayout(new BorderLayout());
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));

			JPanel leftPanel = createWorkBasketTablePanel();

			/*
			 * Instantiate the workbasket property  panel.
			 */
			m_workBasketPropertyPanel = new VWWorkBasketPropertyPanel(m_sessionInfo, false);

			/*
			 * Use a split pane to allow the user to drag the divider to resize
			 * the two sides.
			 */
			VWSplitPane splitPane = new VWSplitPane(
					1,
					leftPanel,
					m_workBasketPropertyPanel);

			// The divider starts at a quarter of the width, and the left side takes a quarter of
			// any extra space on resize.
			splitPane.setDividerLocation(.25);
			splitPane.setResizeWeight(.25);
			add(splitPane, BorderLayout.CENTER);
		}
		catch (Exception ex) 
		{
			// Errors are only logged, so the panel can be left partly built.
			VWDebug.logException(ex);
		}
	}


	/**********************************************************************************
	 * Create the work basket table panel with the queue selector above it.
	 * @return the panel, or null on failure
	 **********************************************************************************/
	protected JPanel createWorkBasketTablePanel()
	{
		try 
		{
			/*
			 * Including the panel to select the queue.
			 */
			JPanel workBasketTablePanel = new JPanel(new BorderLayout(6, 6));
			workBasketTablePanel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			// The queue selector sits above the table panel built by the superclass.
			workBasketTablePanel.add(getSelectQueuePanel(), BorderLayout.NORTH);
	
			/*
			 * Call super to create it and add to this.
			 */
			JPanel wbPanel = super.createWorkBasketTablePanel();
			wbPanel.setBorder(new VWLineBorder());
			workBasketTablePanel.add(wbPanel, BorderLayout.CENTER);
			return workBasketTablePanel;
		}
		catch (Exception ex) 
		{
			VWDebug.logException(ex);
		}
		// Reached only after an exception was logged.
		return null;
	}

	
	/**********************************************************************************
	 * Notify listeners that the selected queue definition was modified.
	 *********************************************************************************/
	protected void notifyListeners()
	{
		// Sends nothing unless the superclass reports changes and a queue definition is loaded.
		// The flag is reset only after sending, so the same changes are not announced twice.
		if (isModified())
		{
			VWQueueDefinition queueDef = getQueueDefinition();
			if ( queueDef != null)
			{
				// The queue name tells other listeners which definition changed.
				m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 771, queueDef.getName());
				resetModifiedFlag();
			}
		}
	}	
	
	
	/**********************************************************************************
	 * Release any resources associated with this instance.
	 *********************************************************************************/
	protected void releaseResources()
	{
		// Detach this panel from the combobox before dropping it.
		if ( m_queuesCombo != null) {
			m_queuesCombo.removeActionListener(this);
			m_queuesCombo.removeAll();
			m_queuesCombo = null;
		}
		if ( m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().removeCoordinationEventListener(this);
		m_designerCoreData = null;
		// Superclass cleanup runs last, after this class's own references are gone.
		super.releaseResources();
	}

	
	/***********************************************************************************
	 * Create the queue selection panel.
	 * @return a panel containing the label and the queues combobox
	 **********************************************************************************/
	private JPanel getSelectQueuePanel()
	{ 
		JPanel queuePanel = new JPanel(new BorderLayout(3, 3));

		queuePanel.add(new JLabel(VWResource.s_queueForInbaskets), BorderLayout.NORTH);
		m_queuesCombo = new JComboBox();
		// Every selection in the combobox reaches actionPerformed.
		m_queuesCombo.addActionListener(this);
		queuePanel.add(m_queuesCombo, BorderLayout.SOUTH);
		
		return(queuePanel);
	}

	
	/***********************************************************************************
	 * Get the definitions and add to the combobox.
	 **********************************************************************************/
	private void initQueueComboBox()
	{
		try 
		{
			int nTypes = 3;
			VWQueueDefinition[] queueDefs = m_designerCoreData.getDataDictionary().getQueueDefinitions(nTypes);
			if ( queueDefs != null) {
				// The array is sorted, then wrapped in a new model. A null result keeps whatever
				// model the combobox already had.
				VWQubbleSort.sort(queueDefs);
				DefaultComboBoxModel cbModel = new DefaultComboBoxModel(queueDefs);
				m_queuesCombo.setModel(cbModel);
			}
		}
		catch (Exception ex) 
		{
			VWDebug.logException(ex);
		}
		
		// Runs even after an exception. With at least one queue, selecting index 0 fires
		// actionPerformed and loads it; with none, both the combobox and the whole panel are
		// disabled.
		if ( m_queuesCombo.getModel().getSize() > 0)
			m_queuesCombo.setSelectedIndex(0);
		else {
			m_queuesCombo.setEnabled(false);
			setEnabled(false);
		}
	}
}
