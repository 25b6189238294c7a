/*
 * Swing panel for editing the ordered instructions of a compound step. The left list shows the
 * localized function names, and the right list holds VWFunction wrappers for the step's
 * instructions; add and remove buttons sit between them, and up/down actions sit on the toolbar
 * border. init builds the controls and the parameters dialog and must run first; setSelectedStep
 * then swaps in another step and refills the right list from its instructions. Add, remove and
 * move change both the right list and m_stepDefinition and mark m_authPropertyData dirty.
 * Selection handlers keep only one list selected, switch the buttons and drive the shared
 * parameters dialog.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.dialog.VWFunctionParametersDialog;
import filenet.vw.toolkit.design.property.images.VWImageLoader;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWFunctionStrings;
import filenet.vw.toolkit.utils.table.VWSortedListModel;
import filenet.vw.toolkit.utils.uicontrols.border.IVWToolbarBorderActionListener;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorderClientActionEvent;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as its own listener for list selection, button clicks, border toolbar actions and mouse
 * clicks on both lists, telling sources apart by comparing each event source with the fields
 * below.
 */
class VWFunctionsSelectionPanel extends JPanel implements ListSelectionListener, ActionListener, IVWToolbarBorderActionListener, MouseListener
{
	protected VWToolbarBorder			m_functionsBorder 				= null;
	protected JList						m_availableFunctionsList 		= null;
	protected JButton					m_addButton						= null;
	protected JButton					m_removeButton					= null;
	protected JList						m_selectedFunctionsList 		= null;
	/**
	 * Created once in init and reused for every selection; it stays null until init runs, so every
	 * method that shows or queries the dialog depends on init having been called.
	 */
	protected VWFunctionParametersDialog m_functionParametersDialog		= null;

	private VWAuthPropertyData 			m_authPropertyData				= null;
	/**
	 * The step whose instructions the right list mirrors; the remove and move actions edit it
	 * directly, so it must be non-null before those actions run.
	 */
	private VWCompoundStepDefinition	m_stepDefinition				= null;


	/**
	 * Builds nothing; the controls, models and dialog are created only in init.
	 */
	public VWFunctionsSelectionPanel()
	{
	}

	/**
	 * Controls are created before reinitialize because reinitialize skips any list that is still
	 * null, so reversing the order would leave both lists empty.
	 */
	public void init(VWAuthPropertyData authPropertyData, VWCompoundStepDefinition stepDefinition)
	{
		m_authPropertyData = authPropertyData;
		m_stepDefinition = stepDefinition;

		createFunctionPanel();

		setLayout(new BorderLayout());
		add(m_functionsBorder, BorderLayout.CENTER);

		m_functionParametersDialog = new VWFunctionParametersDialog(m_authPropertyData);

		reinitialize();
	}

	/**
	 * Reinitialize first clears the right list, so the instructions read afterwards replace the
	 * old entries instead of being appended to them.
	 */
	public void setSelectedStep(VWAuthPropertyData authPropertyData, VWCompoundStepDefinition stepDef)
	{
		try
		{
			m_authPropertyData = authPropertyData;
			m_stepDefinition = stepDef;
			reinitialize();

			if (m_stepDefinition != null)
			{
				VWInstructionDefinition[] instructionDefs = m_stepDefinition.getInstructions();

				if (instructionDefs != null)
				{
					int instructionCount = instructionDefs.length;

					if (instructionCount > 0)
					{
						DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();

						// The listener is detached while the model is filled so no selection
						// handling runs on a half-built list, and it is re-attached once every
						// instruction has been added.
						m_selectedFunctionsList.removeListSelectionListener(this);

						for (int i = 0; i < instructionCount; i++)
						{
							// One VWFunction per instruction, in the order getInstructions returns
							// them; the up/down actions rely on this position-for-position match.
							VWFunction function = createFunction(instructionDefs[i]);

							listModel.addElement(function);
						}

						m_selectedFunctionsList.addListSelectionListener(this);
					}
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Restores both lists to their starting state: the left list holds the full sorted catalogue
	 * of localized names and the right list is emptied. Each list's selection listener is detached
	 * during the rebuild so clearing the models triggers none of the button or dialog logic.
	 */
	public void reinitialize()
	{
		if (m_availableFunctionsList != null)
		{
			m_availableFunctionsList.removeListSelectionListener(this);

			VWSortedListModel listModel = (VWSortedListModel) m_availableFunctionsList.getModel();

			listModel.removeAllElements();

			String[] functionNames = VWFunctionStrings.getLocalizedStrings();
			int functionCount = functionNames.length;

			if (functionCount > 0)
			{
				for (int i = 0; i < functionCount; i++)
				{
					listModel.addElement(functionNames[i]);
				}

				// Sorting runs once after all names are added rather than per insert; an empty
				// name array skips both the loop and the sort.
				listModel.sort();
			}

			m_availableFunctionsList.addListSelectionListener(this);
		}

		if (m_selectedFunctionsList != null)
		{
			m_selectedFunctionsList.removeListSelectionListener(this);

			DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();

			listModel.removeAllElements();

			m_selectedFunctionsList.addListSelectionListener(this);
		}
	}

	public void valueChanged(ListSelectionEvent event)
	{
		Object src = event.getSource();

		if (src == m_availableFunctionsList)
		{
			onAvailableFunctionsListValueChanged();
		}
		else if (src == m_selectedFunctionsList)
		{
			// Passing the dialog's current visibility keeps it as it is: an open dialog is
			// refreshed with the new selection, a closed one stays closed.
			onSelectedFunctionsListValueChanged(isParamDialogVisible());
		}
	}

	public void actionPerformed(ActionEvent event)
	{
		Object object = event.getSource();

		if (object == m_addButton)
		{
			performAddAction();
		}
		else if (object == m_removeButton)
		{
			performRemoveAction();
		}
	}

	/**
	 * Only UP and DOWN are handled; any other toolbar id falls through to the empty default. An
	 * exception from a move is logged rather than thrown back to the border.
	 */
	public void toolbarBorderActionPerformed(VWToolbarBorderActionEvent event)
	{
		try
		{
			event.getSource();
			int		id	= event.getID();

			switch (id)
			{
				case VWToolbarBorder.UP:
				{
					performUpAction();
				}
				break;

				case VWToolbarBorder.DOWN:
				{
					performDownAction();
				}
				break;

				default:
				{
				}
				break;
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	public void mouseClicked(MouseEvent event)
	{
		Object src = event.getSource();

		if (src == m_availableFunctionsList)
		{
			// The add button is enabled only after a selection in the left list, so a double-click
			// there adds the selection just as the button would.
			if (m_addButton.isEnabled())
			{
				if (event.getClickCount() == 2) // is double-click?
				{
					performAddAction();
				}
			}
		}
		else if (src == m_selectedFunctionsList)
		{
			int clickCount = event.getClickCount();

			// Always asks for the dialog, unlike valueChanged, so a double-click opens it even
			// when hidden, while a single click only updates it when it is already open.
			if ((clickCount == 1 && isParamDialogVisible()) || clickCount == 2) // single-click while the dialog is visible OR is double-click?
			{
				onSelectedFunctionsListValueChanged(true);
			}
		}
	}

	public void mouseEntered(MouseEvent event)
	{
	}

	public void mouseExited(MouseEvent event)
	{
	}

	public void mousePressed(MouseEvent event)
	{
	}

	public void mouseReleased(MouseEvent event)
	{
	}

	/**
	 * The client event sent right after the border is created is the same reset event that
	 * onSelectedFunctionsListValueChanged sends first, so the toolbar starts in the state it has
	 * before any right-list item is selected.
	 */
	protected void createFunctionPanel()
	{
		m_functionsBorder = new VWToolbarBorder(VWResource.s_functionsStr, 3);
		m_functionsBorder.addToolbarBorderActionNotifier(this);

		m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 2, 268435456));

		JPanel functionsPanel = m_functionsBorder.getClientPanel();

		functionsPanel.setLayout(new GridBagLayout());

		// The three add calls fill grid columns 0, 1 and 2 of the client panel, left list, buttons
		// and right list in that order.
		addAvailableFunctionsControls(functionsPanel);
		addButtons(functionsPanel);
		addSelectedFunctionsControls(functionsPanel);
	}

	/**
	 * Inside its own sub-panel the label takes row 0 with no vertical weight, and the list takes
	 * row 1 with weighty 1.0, so extra height goes only to the list.
	 */
	protected void addAvailableFunctionsControls(JPanel functionsPanel)
	{
		JPanel availableFunctionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();

		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(0, 0, 0, 0);

		JLabel availableFunctionsLabel = new JLabel(VWResource.s_availableFunctionsStr);

		availableFunctionsPanel.add(availableFunctionsLabel, gbCons);

		gbCons.gridy++;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weighty = 1.0;

		m_availableFunctionsList = new JList();
		m_availableFunctionsList.setName("m_availableFunctionsList_VWFunctionSelectionPanel");
		m_availableFunctionsList.setModel(new VWSortedListModel());
		m_availableFunctionsList.addMouseListener(this);
		m_availableFunctionsList.addListSelectionListener(this);

		availableFunctionsPanel.add(new JScrollPane(m_availableFunctionsList), gbCons);

		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.BOTH;
		// Both list panels use weightx 0.5 and the button column uses 0, so extra width is split
		// evenly: 200 extra pixels give each list 100 and leave the buttons at their preferred
		// size.
		gbCons.weightx = 0.5;
		gbCons.weighty = 1.0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(0, 0, 0, 0);

		functionsPanel.add(availableFunctionsPanel, gbCons);
	}

	protected void addButtons(JPanel functionsPanel)
	{
		JPanel buttonsPanel = new JPanel(new GridBagLayout());

		buttonsPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		GridBagConstraints gbCons = new GridBagConstraints();

		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.NONE;
		gbCons.weightx = 0.0;
		gbCons.weighty = 0.0;
		gbCons.anchor = GridBagConstraints.CENTER;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(3, 0, 3, 0);

		m_addButton = new JButton(VWImageLoader.createImageIcon("add.gif"));
		m_addButton.setName("m_addButton_VWFunctionSelectionPanel");
		m_addButton.setToolTipText(VWResource.s_addFunctionStr);
		// Both buttons start disabled and are enabled only by the selection handlers, so nothing
		// can be added or removed before a list item is chosen.
		m_addButton.setEnabled(false);
		m_addButton.addActionListener(this);

		buttonsPanel.add(m_addButton, gbCons);

		gbCons.gridy++;

		m_removeButton = new JButton(VWImageLoader.createImageIcon("remove.gif"));
		m_removeButton.setName("m_removeButton_VWFunctionSelectionPanel");
		m_removeButton.setToolTipText(VWResource.s_removeFunctionStr);
		m_removeButton.setEnabled(false);
		m_removeButton.addActionListener(this);

		buttonsPanel.add(m_removeButton, gbCons);

		// The button panel fills vertically but has no horizontal weight, so it stays as narrow as
		// its icons plus the five-pixel empty border.
		gbCons.gridx = 1;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.VERTICAL;
		gbCons.weightx = 0.0;
		gbCons.weighty = 1.0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(0, 0, 0, 0);

		functionsPanel.add(buttonsPanel, gbCons);
	}

	protected void addSelectedFunctionsControls(JPanel functionsPanel)
	{
		JPanel selectedFunctionsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gbCons = new GridBagConstraints();

		gbCons.gridx = 0;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.HORIZONTAL;
		gbCons.weightx = 1.0;
		gbCons.weighty = 0.0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(0, 0, 0, 0);

		JLabel selectedFunctionsLabel = new JLabel(VWResource.s_selectedFunctionsStr);

		selectedFunctionsPanel.add(selectedFunctionsLabel, gbCons);

		gbCons.gridy++;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weighty = 1.0;

		m_selectedFunctionsList = new JList();
		m_selectedFunctionsList.setName("m_selectedFunctionsList_VWFunctionSelectionPanel");
		// A plain DefaultListModel, not the sorted model of the left list, because entries here
		// keep step order and are reordered only by the up/down actions.
		m_selectedFunctionsList.setModel(new DefaultListModel());
		m_selectedFunctionsList.addMouseListener(this);
		m_selectedFunctionsList.addListSelectionListener(this);

		selectedFunctionsPanel.add(new JScrollPane(m_selectedFunctionsList), gbCons);

		gbCons.gridx = 2;
		gbCons.gridy = 0;
		gbCons.fill = GridBagConstraints.BOTH;
		gbCons.weightx = 0.5;
		gbCons.weighty = 1.0;
		gbCons.anchor = GridBagConstraints.NORTHWEST;
		gbCons.gridheight = 1;
		gbCons.gridwidth = 1;
		gbCons.insets = new Insets(0, 0, 0, 0);

		functionsPanel.add(selectedFunctionsPanel, gbCons);
	}

	/**
	 * The right list is cleared with this listener detached; otherwise clearing would run the
	 * right-list handler, which would turn the add button off again and the remove button on.
	 */
	private void onAvailableFunctionsListValueChanged()
	{
		m_selectedFunctionsList.removeListSelectionListener(this);
		m_selectedFunctionsList.clearSelection();
		m_selectedFunctionsList.addListSelectionListener(this);

		m_addButton.setEnabled(true);
		m_removeButton.setEnabled(false);

		// Selecting in the left list always hides the parameters dialog, since it only describes
		// right-list items.
		showParamPanel(false);
	}

	/**
	 * Mirror of the left-list handler: it clears the left list silently, enables only remove, then
	 * resets the toolbar and re-enables the move actions that fit the selected position.
	 */
	private void onSelectedFunctionsListValueChanged(boolean showParamDlg)
	{
		m_availableFunctionsList.removeListSelectionListener(this);
		m_availableFunctionsList.clearSelection();
		m_availableFunctionsList.addListSelectionListener(this);

		m_addButton.setEnabled(false);
		m_removeButton.setEnabled(true);

		// Disable all buttons to start
		m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 2, 268435456));

		DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();
		int listCount = listModel.getSize();

		if (listCount > 0)
		{
			int[] indices = m_selectedFunctionsList.getSelectedIndices();
			int count = indices.length;

			// Move actions are offered only for a single selection in a list of two or more. With
			// three items, index 0 takes the first branch, index 2 the second and index 1 the
			// third; a one-item list gets only the reset. With several rows selected the dialog is
			// neither shown nor hidden here.
			if (count == 1)
			{
				if (listCount > 1)
				{
					int index = indices[0];

					if (index == 0)
					{
						m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 2, 1));
						m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 1, 2));
					}
					else if (index == (listCount - 1))
					{
						m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 1, 1));
						m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 2, 2));
					}
					else
					{
						m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 1, 1));
						m_functionsBorder.clientActionPerformed(new VWToolbarBorderClientActionEvent(m_functionsBorder.getClientPanel(), 1, 2));
					}
				}
				showParamPanel(showParamDlg);
			}
		}
	}

	/**
	 * Each selected name becomes a new VWFunction appended to the end of the right list; the model
	 * is marked dirty only when at least one name was selected.
	 */
	private void performAddAction()
	{
		try
		{
			Object []objects = m_availableFunctionsList.getSelectedValues();
			int		count = objects.length;

			if (count > 0)
			{
				DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();

				for (int i = 0; i < count; i++)
				{
					String functionName = (String) objects[i];
					VWFunction function = createFunction(functionName);

					listModel.addElement(function);
				}
				if (m_authPropertyData != null)
					m_authPropertyData.setDirty();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	private void performRemoveAction()
	{
		try
		{
			// topIndex is the lowest selected position, since getSelectedIndices returns indices
			// in ascending order; it sets where the selection lands after removal.
			int []	indices	= m_selectedFunctionsList.getSelectedIndices();
			int		topIndex = indices[0];
			int		count = indices.length;

			if (count > 0)
			{
				DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();
				int listCount = listModel.getSize();

				m_selectedFunctionsList.removeListSelectionListener(this);

				// Removal goes from the highest index down so the lower indices still point at the
				// same elements; each instruction is deleted from the step by its id before its
				// wrapper leaves the list.
				for (int i = count - 1; i >= 0; --i)
				{
					int index = indices[i];
					VWFunction function = (VWFunction) listModel.getElementAt(index);

					VWInstructionDefinition functionInstructionDef = function.getInstructionDefinition();

					int id = functionInstructionDef.getInstructionId();

					m_stepDefinition.deleteInstruction(id);
					listModel.removeElement(function);
				}
				if (m_authPropertyData != null)
					m_authPropertyData.setDirty();
				// The listener is re-attached before the new selection is set, so that selection
				// fires valueChanged and refreshes the buttons and toolbar. Example: five items
				// with 2 and 3 selected; 3 then 2 are removed, three remain, and index 1 is
				// selected.
				m_selectedFunctionsList.addListSelectionListener(this);

				listCount = listModel.getSize();

				if (listCount > 0)
				{
					if (topIndex == 0)
					{
						m_selectedFunctionsList.getSelectionModel().setSelectionInterval(0, 0);
					}
					else
					{
						m_selectedFunctionsList.getSelectionModel().setSelectionInterval((topIndex - 1), (topIndex - 1));
					}
				}
				else
				{
					m_removeButton.setEnabled(false);
				}
			}
		}
		catch (Exception ex)
		{
				VWDebug.logException(ex);
		 }
		// Runs even after a logged exception, so the dialog shows the current selection, or is
		// hidden and cleared, whatever state the removal left behind.
		showParamPanel(isParamDialogVisible());
	}

	/**
	 * Rebuilds a wrapper for an existing instruction, naming it from its action type; when no
	 * localized string exists for that type, null is returned.
	 */
	private VWFunction createFunction(VWInstructionDefinition instructionDef)
	{
		VWFunction	function = null;
		String	functionName = null;

		int actionType = instructionDef.getAction();

		functionName = VWFunctionStrings.getLocalizedString(actionType);

		if (functionName != null)
		{
			function = new VWFunction(functionName, instructionDef);
		}
		return function;
	}

	/**
	 * Maps a localized name back to its action type and asks the step definition for a new
	 * instruction of that kind with empty or null arguments. For a name whose type has no case, no
	 * instruction is created; any exception is logged and null is returned.
	 */
	private VWFunction createFunction(String functionName)
	{
		VWFunction	function = null;
		VWInstructionDefinition instructionDef = null;

		if (functionName == null)
		return null;

		try
		{
			int actionType = VWFunctionStrings.getActionType(functionName);

			switch (actionType)
			{
				case 0:		{ instructionDef = m_stepDefinition.createAssignInstruction((String [][])null); }		break;
				case 1:		{ instructionDef = m_stepDefinition.createBeginTimerInstruction("", "", "", null); }	break;
				case 5:		{ instructionDef = m_stepDefinition.createCallInstruction(null); }					break;
				case 6:		{ instructionDef = m_stepDefinition.createCreateInstruction("", (String [][])null); }	break;
				case 7:		{ instructionDef = m_stepDefinition.createDelayInstruction(""); }					break;
				case 8:		{ instructionDef = m_stepDefinition.createEndAllTimersInstruction(); }				break;
				case 9:		{ instructionDef = m_stepDefinition.createEndTimerInstruction(""); }				break;
				case 13:	{ instructionDef = m_stepDefinition.createResumeTimerInstruction(""); }				break;
				case 14:	{ instructionDef = m_stepDefinition.createReturnInstruction(""); }					break;
				case 16:	{ instructionDef = m_stepDefinition.createSuspendTimerInstruction(""); }			break;
				case 17:	{ instructionDef = m_stepDefinition.createTerminateBranchInstruction(); }			break;
				case 38:	{ instructionDef = m_stepDefinition.createLogInstruction("", ""); }					break;
				case 39:	{ instructionDef = m_stepDefinition.createInvokeInstruction("", ""); }				break;
				case 40:
							{
								instructionDef = m_stepDefinition.createReceiveInstruction("", "");
								// After a cast, the receive case switches authentication off and
								// the reply case turns attachments on for the new instruction,
								// unlike the other cases, which set no field.
								VWReceiveInstruction receiveInstruction = (VWReceiveInstruction) instructionDef;
								receiveInstruction.setAuthentication(false);
							}																				break;
				case 41:
							{
								instructionDef = m_stepDefinition.createReplyInstruction("", "");
								VWReplyInstruction replyInstruction = (VWReplyInstruction) instructionDef;
								replyInstruction.setHasAttachments(true);
							}																				break;
				case 19:	{ instructionDef = m_stepDefinition.createWFEInstruction("0", ""); }					break;
				case 27:	{ instructionDef = m_stepDefinition.createBeginCheckPointInstruction(); }			break;
				case 28:	{ instructionDef = m_stepDefinition.createEndCheckPointInstruction(); }				break;
				case 29:	{ instructionDef = m_stepDefinition.createRollbackCheckpointInstruction("", null, null); }	break;
				case 37:	{ instructionDef = m_stepDefinition.createDatabaseExecuteInstruction("", "", new String [0]); }	break;
				case 42:	{ instructionDef = m_stepDefinition.createTerminateProcessInstruction(); }			break;

				default:
				{
				}
				break;
			}
			function = new VWFunction(functionName, instructionDef);
	    }
		catch (Exception ex)
		{
			VWDebug.logException(ex);
	    }
		return function;
	}

	/**
	 * Shows or hides the parameters dialog; its contents are always reset first. When bEnable is
	 * false or nothing is selected, it is loaded with a null instruction, action type 0 and a null
	 * name, so stale parameters never remain.
	 */
	private void showParamPanel(boolean bEnable)
	{
		VWInstructionDefinition instructionDef = null;
		String functionName = null;
		int actionType = 0;

		if (bEnable)
		{
			VWFunction function = (VWFunction) m_selectedFunctionsList.getSelectedValue();

			if (function != null)
			{
				functionName = function.getName();
				instructionDef = function.getInstructionDefinition();

				actionType = instructionDef.getAction();
			}
		}

		m_functionParametersDialog.showParameters(instructionDef, actionType, functionName);
		m_functionParametersDialog.setVisible(bEnable);
	}

	/**
	 * Swaps the selected entry with the one above it in both the list model and the step's
	 * instruction array at the same positions. Example: moving index 2 up exchanges entries 1 and
	 * 2 in each and selects index 1, which fires valueChanged and refreshes the toolbar.
	 */
	private void performUpAction()
	{
		try
		{
			int index = m_selectedFunctionsList.getSelectedIndex();
			DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();

			VWFunction	function = (VWFunction) listModel.getElementAt(index);
			VWFunction	temp = (VWFunction) listModel.getElementAt(index - 1);

			listModel.setElementAt(function, index - 1);
			listModel.setElementAt(temp, index);

			m_selectedFunctionsList.getSelectionModel().setSelectionInterval((index - 1), (index - 1));

			// The swapped array is written back with setInstructions, so the step's order matches
			// the list only as long as both started aligned.
			VWInstructionDefinition[] instructionDefs = m_stepDefinition.getInstructions();
			VWInstructionDefinition instructionDef = instructionDefs[index];
			VWInstructionDefinition tempInstructionDef = instructionDefs[index - 1];
			instructionDefs[index] = tempInstructionDef;
			instructionDefs[index - 1] = instructionDef;

			m_stepDefinition.setInstructions(instructionDefs);
			if (m_authPropertyData != null)
				m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Same as moving up, but with the entry below: moving index 1 down exchanges entries 1 and 2
	 * in both the list and the step and selects index 2.
	 */
	private void performDownAction()
	{
		try
		{
			int index = m_selectedFunctionsList.getSelectedIndex();
			DefaultListModel listModel = (DefaultListModel) m_selectedFunctionsList.getModel();

			VWFunction	function = (VWFunction) listModel.getElementAt(index);
			VWFunction	temp = (VWFunction) listModel.getElementAt(index + 1);
			listModel.setElementAt(function, index + 1);
			listModel.setElementAt(temp, index);

			m_selectedFunctionsList.getSelectionModel().setSelectionInterval((index + 1), (index + 1));

			VWInstructionDefinition[] instructionDefs = m_stepDefinition.getInstructions();
			VWInstructionDefinition instructionDef = instructionDefs[index];
			VWInstructionDefinition tempInstructionDef = instructionDefs[index + 1];
			instructionDefs[index] = tempInstructionDef;
			instructionDefs[index + 1] = instructionDef;
			m_stepDefinition.setInstructions(instructionDefs);
 			if (m_authPropertyData != null)
				m_authPropertyData.setDirty();
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/**
	 * Changes only visibility, without reloading parameters; showParamPanel is the path that also
	 * refreshes the dialog's contents.
	 */
	public void showParametersDialog(boolean bShow)
	{
		m_functionParametersDialog.setVisible(bShow);
		return;
	}
	/**
	 * Used by the selection and removal handlers to decide whether a new selection should keep the
	 * dialog open.
	 */
	public boolean isParamDialogVisible()
	{
		return (m_functionParametersDialog.isVisible());
	}
}
