/*
 * Shows the designer's roles editor, a roles panel wrapped around a designer role property panel,
 * and keeps it in step with the selected application space and with other canvases through the
 * coordination event notifier. The constructor builds the controls, loads the currently selected
 * application space and only then registers for events. notifyListeners pushes this panel's
 * unsaved edits outward as events 761 and 771. handleCoordinationEvent reacts to events from other
 * sources by reloading the application space or refreshing the work basket table.
 * updateApplicationSpaceSetting needs both the core data and the roles panel to be set.
 */
package filenet.vw.toolkit.design.canvas.roles;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.admin.property.appspace.VWRolesPanel;
import filenet.vw.toolkit.design.canvas.IVWDesignerCanvasPanel;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;

import java.awt.BorderLayout;

import javax.swing.JMenu;
import javax.swing.JPanel;

public class VWRoleCanvasPanel extends JPanel implements IVWDesignerCanvasPanel, IVWCoordinationEventListener
{
	private VWDesignerCoreData m_designerCoreData = null;

	private VWRolesPanel m_rolesPanel = null;
	private VWDesignerRolePropertyPanel m_rolePropertyPanel = null;

	/**
	 * The order matters: createControls must come first because updateApplicationSpaceSetting
	 * dereferences m_rolesPanel, and the listener is added last so no event arrives before the
	 * panels exist.
	 */
	public VWRoleCanvasPanel(VWDesignerCoreData coreData)
	{
		m_designerCoreData = coreData;

		createControls();

		updateApplicationSpaceSetting();

		// add self as listener
		m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
	}

	/**
	 * Does nothing unless the roles panel reports edits and holds an application space. It sends
	 * one 761 event with the space name, then one 771 event per modified queue name, so three
	 * names give four events in all. It then resets the flag, so a second call sends nothing until
	 * new edits are made.
	 */
	public void notifyListeners()
	{
		if (m_rolesPanel != null && m_rolesPanel.isModified())
		{
			VWApplicationSpaceDefinition appSpaceDef = m_rolesPanel.getApplicationSpace();
			if (appSpaceDef != null)
			{
				// broadcast application space change in canvas
				m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 761, appSpaceDef.getName());
				
				// broadcast (modified) queue name list in canvas
				String[] queueNames = m_rolesPanel.getModifiedQueueNames();
				// With a null list no queue events are sent, but the modified flag is still reset
				// below.
				if (queueNames != null)
				{
					for (int nIndex=0; nIndex < queueNames.length; nIndex++)
						m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 771, queueNames[nIndex]);
				}

				// reset modified flag
				m_rolesPanel.resetModifiedFlag();
			}
		}
	}
	
	@Override
	public void initializeActionMenu(javax.swing.JMenu actionMenu)
	{
		// This canvas adds no items of its own, so any items left by another canvas are cleared.
		if (actionMenu != null)
			actionMenu.removeAll();
	}

	@Override
	public void initializeEditMenu(JMenu editMenu)
	{
		if (editMenu != null)
			editMenu.removeAll();
	}

	/**
	 * The listener added in the constructor is removed here, but this method never clears
	 * m_rolePropertyPanel.
	 */
	@Override
	public void releaseReferences()
	{
		if (m_rolesPanel != null)
		{
			m_rolesPanel.removeAll();
			m_rolesPanel = null;
		}
		if (m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().removeCoordinationEventListener(this);
		m_designerCoreData = null;
	}

	/**
	 * Skipping self-sent events stops this panel from reacting to its own 761 and 771 broadcasts
	 * from notifyListeners.
	 */
	@Override
	public void handleCoordinationEvent(VWCoordinationEvent event)
	{
		// listener should not handle events sent by myself
		if (event.getSource() == this)
			return;
		
		switch(event.getID())
		{
			case 700:
			case 703:
				updateApplicationSpaceSetting();
				break;

			// Refreshes the work basket table first, then reloads the selected application space.
			case 756:
				if (m_rolePropertyPanel != null)
					m_rolePropertyPanel.refreshWorkBasketTable();
				updateApplicationSpaceSetting();
				break;
				
			case 761:
				if (m_rolesPanel != null)
				{
					// apply application space change made in another canvas
					m_rolesPanel.handleAppSpaceChangeEvent((String)event.getEventParam());
				}
				break;

			case 770:
			case 771:
				if (m_rolePropertyPanel != null)
					m_rolePropertyPanel.refreshWorkBasketTable();
				break;
		}
	}

	/**
	 * The property panel is built first because the roles panel's constructor takes it.
	 */
	private void createControls()
	{
		// set border layout
		setLayout(new BorderLayout(6,6));
		
		// create the role property panel
		m_rolePropertyPanel = new VWDesignerRolePropertyPanel(m_designerCoreData);
		
		// create the roles panel
		m_rolesPanel = new VWRolesPanel(m_designerCoreData.getSessionInfo(), m_designerCoreData.getDataDictionary(), m_rolePropertyPanel);
		add(m_rolesPanel, BorderLayout.CENTER);		
	}
	
	private void updateApplicationSpaceSetting()
	{
		// The selection may be null, and it is passed on unchanged.
		VWApplicationSpaceDefinition appSpaceDef = m_designerCoreData.getProcessMenuHelper().getSelectedApplicationSpaceDefinition();
		m_rolesPanel.setApplicationSpace(appSpaceDef);
	}
}
