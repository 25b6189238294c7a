/*
 * Renders the stored properties of the selected workflow map node as a read-only HTML page in a
 * non-editable text pane. When a new node is selected while the map is not editable,
 * displayReadOnlyProperties picks a section builder by step type. The builders read the node from
 * m_mapNode and append table rows to one shared StringBuffer through appendTextLine and
 * appendTableLine. The finished markup then replaces the pane's text in one step. Each page opens
 * with TABLE_START1 and closes with TABLE_END1, and each nested table opened with TABLE_START2
 * must be closed with TABLE_END2.
 */
package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWCompoundStepDefinition;
import filenet.vw.api.VWEventDefinition;
import filenet.vw.api.VWFaultDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.api.VWInstructionDefinition;
import filenet.vw.api.VWInvokeInstruction;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWModeType;
import filenet.vw.api.VWOperationDefinition;
import filenet.vw.api.VWParameterDefinition;
import filenet.vw.api.VWParticipant;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWReceiveInstruction;
import filenet.vw.api.VWReplyInstruction;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWSimpleInstruction;
import filenet.vw.api.VWStepDefinition;
import filenet.vw.api.VWWebServiceParameterDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWFunctionStrings;
import filenet.vw.toolkit.utils.VWInstruction;
import filenet.vw.toolkit.utils.VWStepUtils;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * VWReadOnlyStepPropertiesPanel is a UI panel used to display the read-only properties of a map step in the VWToolset.  
 */
public class VWReadOnlyStepPropertiesPanel extends VWBaseStepPropertiesPanel 
{
	//
	// Define constants used to control the formatting of an HTML table
	//
	private final static int TABLE_START1         = 0;
	/**
	 * Opens a bordered, centered table at 95% width that sits between the surrounding outer rows;
	 * addAttributes and the instruction builders close it with TABLE_END2 after writing the header
	 * and data rows.
	 */
	private final static int TABLE_START2         = 1;
	/**
	 * TABLE_HEADER and TABLE_ROW each emit one table row whose cells come from the String array
	 * passed to appendTableLine; the other codes ignore that array.
	 */
	private final static int TABLE_HEADER         = 2;
	private final static int TABLE_ROW            = 3;
	/**
	 * Closes the outer table together with the html and body wrapper that TABLE_START1 opened; it
	 * is used only at the end of displayReadOnlyProperties.
	 */
	private final static int TABLE_END1           = 4;
	private final static int TABLE_END2           = 5;

	//
	// Define constants used when appending text to a StringBuffer
	//
	private final static int TYPE_SECTION      = 0;   // Section labels
	private final static int TYPE_HEADER       = 1;   // Subsection header (gray bar)
	/**
	 * The six row levels differ only in indentation: appendTextLine prefixes the text with 1, 3,
	 * 5, 7, 9 or 11 non-breaking spaces respectively.
	 */
	private final static int TYPE_ROW1         = 2;   // Top level rows
	private final static int TYPE_ROW2         = 3;   // Second level rows
	private final static int TYPE_ROW3         = 4;   // Third level rows
	private final static int TYPE_ROW4         = 5;   // Fourth level rows
	private final static int TYPE_ROW5         = 6;   // Fifth level rows
	private final static int TYPE_ROW6         = 7;   // Sixth level rows



	//
	//	Data members
	//
	private VWMapNode                      m_mapNode                  = null;
	/**
	 * The HTML view built in initUIControls. m_mapNode, declared beside it, holds the node last
	 * rendered and also lets performStepSelection skip a repeated selection.
	 */
	private JTextPane                      m_propertiesPane           = null;
	
	/**
	 * Left empty, so a help request on this panel does nothing.
	 */
	public void displayHelpPage()
	{
	}

	/**
	 * Clears this panel's node and pane references, then delegates so the base class can release
	 * its own.
	 */
	public void releaseReferences()
	{
		m_mapNode          = null;
		m_propertiesPane   = null;

		super.releaseReferences();
	}

    /**
     * Builds the panel's only child: a scrollable text pane in the BorderLayout center, into which
     * each rendered HTML page is later written.
     */
    protected void initUIControls()
    {
    	// Set the layout
    	setLayout(new BorderLayout());

		// Display Read Only data
		m_propertiesPane = new JTextPane();
		// The HTML content type has to be set before any setText call; otherwise the markup
		// produced by the builders would appear as literal text instead of rendered tables.
		m_propertiesPane.setContentType("text/html");
		// Editing is disabled, so the user can select and scroll the report but not change it.
		m_propertiesPane.setEditable(false);

		// Long reports scroll inside this scroll pane instead of stretching the panel.
		JScrollPane scrollPane = new JScrollPane(m_propertiesPane);
		add(scrollPane, BorderLayout.CENTER);
    }

	protected void performStopTableEditing()
	{
		// No implementation needed for Read Only Panel
	}

	/**
	 * Renders the newly selected node. It stores the node in m_mapNode first, because every add
	 * builder reads the node from that field rather than from a parameter.
	 */
	protected void performStepSelection(VWMapNode mapNode)
	{
		// Make sure we are not editing the current map.
		if((m_mapNode != mapNode) && (m_authPropertyData.isCurrentMapEditable() != true))
		{
			// The assignment must come before displayReadOnlyProperties, since the builders it
			// calls dereference m_mapNode.
			m_mapNode = mapNode;
			displayReadOnlyProperties(mapNode);
		}
	}

	protected void performNewMapDefinition()
	{
		// No implementation needed for Read Only Panel
	}

	protected void performItemsAddedToMap()
	{
		// Ignore for Read Only Panel
	}

    protected void performItemsRemovedFromMap()
	{
		// Ignore for Read Only Panel
    }

	protected void performPropertyChange(int propertyChangeId, Vector vPropertyData)
	{
		// No implementation needed for Read Only Panel
	}



	/**
	 * Appends a TYPE_ROW1 row with empty text; its single leading non-breaking space keeps the row
	 * visible as a spacer line.
	 */
	private void appendBlankline(StringBuffer sb)
	{
		appendTextLine(sb, "", TYPE_ROW1);
	}

	/**
	 * Appends one full-width row of the outer page table, styled by textType. The text is inserted
	 * as raw HTML, which is why descriptions and expressions are passed through
	 * VWStringUtils.toXMLString before they reach this method.
	 */
	private void appendTextLine(StringBuffer sb, String line, int textType)
	{
		// A null buffer or null text adds nothing. The receive formatter depends on this when an
		// empty sender list leaves its joined string null.
		if((sb == null) || (line == null))
			return;

		// An unknown textType matches no case and also appends nothing.
		switch(textType)
		{
		case TYPE_SECTION:
			// Section titles use a larger bold font and are never indented.
			sb.append("<tr><td width='100%'><font size='4'><b>");
			sb.append(line + "</b></font></td></tr>");
			break;

		case TYPE_HEADER:
			// Subsection headers render as white text on a gray, full-width bar.
			sb.append("<tr><td width='100%' bgcolor='#888888'><font color='#ffffff'>");
			sb.append(line + "</font></td></tr>");
			break;

		case TYPE_ROW1:
			// For example, text X becomes a table row whose single full-width cell holds one
			// non-breaking space followed by X; the deeper levels only add more spaces.
			sb.append("<tr><td width='100%'>" + "&nbsp;" + line + "</td></tr>");
			break;

		case TYPE_ROW2:
			sb.append("<tr><td width='100%'>" + "&nbsp;&nbsp;&nbsp;" + line + "</td></tr>");
			break;

		case TYPE_ROW3:
			sb.append("<tr><td width='100%'>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + line + "</td></tr>");
			break;

		case TYPE_ROW4:
			sb.append("<tr><td width='100%'>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + line + "</td></tr>");
			break;

		case TYPE_ROW5:
			sb.append("<tr><td width='100%'>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + line + "</td></tr>");
			break;

		case TYPE_ROW6:
			sb.append("<tr><td width='100%'>" + "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;" + line + "</td></tr>");
			break;
		}
	}

	/**
	 * @param sb StringBuffer
	 * @param saData String[] cells of a header or data row
	 * @param textType int
	 */
	private void appendTableLine(StringBuffer sb, String[] saData, int textType)
	{
		// Only the buffer is checked; saData may be null for the codes that do not use it.
		if(sb == null)
			return;

		switch(textType)
		{
		case TABLE_START1:
			// Starts the page wrapper and the borderless outer table that holds every row appended
			// by appendTextLine; TABLE_END1 must match it at the end of the page.
			sb.append("<html><body>");
			sb.append("<table border='0' width='100%'>");
			break;

		case TABLE_START2:
			// Starts a nested, bordered table placed straight after the last outer row; it stays
			// open until TABLE_END2 closes it.
			sb.append("<table align='center' border=1  width='95%'>");
			break;

		case TABLE_HEADER:
			sb.append("<tr>");

			// A null or empty cell array still yields an empty table row, with opening and closing
			// row tags and no cells.
			if((saData != null) && (saData.length > 0))
			{
				for (int i = 0; i < saData.length; i++)
				{
					String header = saData[i];
					// Each header cell is left-aligned, unwrapped and gray-backed, and its text is
					// appended unescaped.
					sb.append("<th align='left' bgcolor='#bbbbbb' nowrap><font color='#000000'>");
					sb.append(header + "</font></th>");
				}
			}

			sb.append("</tr>");
			break;

		case TABLE_ROW:
			sb.append("<tr>");

			if((saData != null) && (saData.length > 0))
			{
				for (int i = 0; i < saData.length; i++)
				{
					String cell = saData[i];
					// Data cells use a white background and no wrapping, so long values widen the
					// table instead of wrapping. Because of string concatenation, a null cell
					// value appears as the text null.
					sb.append("<td bgcolor='#ffffff' nowrap><font color='#000000'>");
					sb.append(cell + "</font></td>");
				}
			}

			sb.append("</tr>");
			break;

		case TABLE_END1:
			// Closes both the outer table and the page wrapper opened by TABLE_START1.
			sb.append("</table>");
			sb.append("</body></html>");
			break;

		case TABLE_END2:
			// Closes only the innermost nested table opened by TABLE_START2.
			sb.append("</table>");
			break;
		}
	}


	/**
	 * Builds the complete page for mapNode and replaces the pane's content with it. If a builder
	 * throws, the exception is logged and the pane keeps its previous page, because setText runs
	 * only after the whole buffer is built.
	 */
	private void displayReadOnlyProperties(VWMapNode mapNode)
	{
		try
		{
			//
			//	Create the buffer from which a string will be generated
			//
			StringBuffer sb = new StringBuffer();
			appendTableLine(sb, null, TABLE_START1);

			// The step type reported by VWStepUtils selects the builder. A value outside 0 to 14
			// matches no case, so the page holds only the empty outer table.
			int nStepType = VWStepUtils.getStepType(mapNode);

			switch(nStepType)
			{
			// Type 0 is rendered with isLaunchStep true. This drops the work queue, participant,
			// privilege and deadline blocks and the before-execution assignments.
			case 0:
				addGeneralStepProperties(sb, true);
				break;

			// Types 1 to 8 share the full general-step layout with isLaunchStep false.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
				addGeneralStepProperties(sb, false);
				break;

			// Types 9 and 10 show the called submap, 11 and 12 list system functions, and 13 and
			// 14 list component operations.
			case 9:
			case 10:
				addSubmapStepProperties(sb);
				break;

			case 11:
			case 12:
				addSystemStepProperties(sb);
				break;

			case 13:
			case 14:
				addComponentStepProperties(sb);
				break;
			}

			// Closes the outer table and wrapper opened at the start, matching TABLE_START1.
			appendTableLine(sb, null, TABLE_END1);

			//
			//	Set the content of the properties panel
			//
			m_propertiesPane.removeAll();
			// setText replaces the whole document at once with the generated markup, after
			// removeAll has cleared any child components of the pane.
			m_propertiesPane.setText(sb.toString());
			// Moving the caret to 0 scrolls the view back to the top, so a newly selected step
			// does not open at the old scroll offset.
			m_propertiesPane.setCaretPosition(0);
		}
		catch (Exception ex)
		{
			// Failures are only logged; no message reaches the user and the previous page stays in
			// place.
			VWDebug.logException(ex);
		}
	}

	/**
	 * @param sb StringBuffer
	 * @param isLaunchStep boolean
	 * @throws Exception
	 */
	private void addGeneralStepProperties(StringBuffer sb, boolean isLaunchStep) throws Exception
	{
		// Returns early on a null buffer. The calls below define the section order on the page.
		if(sb == null)
			return;

		// General info, parameters, assignments, attributes, rules and routing appear in this
		// order. isLaunchStep reaches only the two builders whose output differs for type 0.
		addGeneralInfo(sb, isLaunchStep);
		addParameters(sb);
		addAssignments(sb, isLaunchStep);
		addAttributes(sb);
		addRules(sb);
		addRouting(sb);
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addComponentStepProperties(StringBuffer sb) throws Exception
	{
		// Shows the description under a description header. For compound steps it then lists each
		// execute instruction with its component queue and its parameters looked up in the data
		// dictionary, followed by the shared trailing sections.
		if(sb == null)
			return;

		appendTextLine(sb, VWResource.s_general, TYPE_SECTION);
		appendTextLine(sb, VWResource.s_descriptionColon, TYPE_HEADER);

		String s = m_mapNode.getDescription();

		if((s != null) && (s.length() > 0))
		{
			// The description is escaped for HTML, and each &#10; entity produced by the escaping
			// becomes a line break, so multi-line descriptions keep their breaks.
			s = VWStringUtils.toXMLString(s, true);
			s = VWStringUtils.replaceAll(s, "&#10;", "<br>");
			appendTextLine(sb, s, TYPE_ROW1);
		}
		else
		{
			// An empty or null description shows the localized none marker instead of an empty
			// row.
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}

		//
		//	Process the operations for this step definition
		//
		if(m_mapNode instanceof VWCompoundStepDefinition)
		{
			// The operations header appears for every compound step, even when no instruction
			// turns out to be an operation.
			appendTextLine (sb, VWResource.s_colon.toString(VWResource.s_operations), TYPE_HEADER);

			VWInstructionDefinition[] instructionDefs = ((VWCompoundStepDefinition)m_mapNode).getInstructions();

			// A null or empty instruction list goes to the else branch and shows none under the
			// header.
			if((instructionDefs != null) && (instructionDefs.length > 0))
			{
				// Records whether any instruction matched, so that none is printed once after the
				// loop when every instruction was of another kind.
				boolean bHasOperation = false;

				//
				//	 Process the instruction if it is an operation
				//
				for(int i=0; i<instructionDefs.length; i++)
				{
					// action 23 is an execute (operation) instruction
					if((instructionDefs[i] instanceof VWSimpleInstruction) &&
						(instructionDefs[i].getAction() == 23))
					{
						// Flag the presence of an operation
						if(!bHasOperation)
							bHasOperation = true;

						// Get the operation name
						String operationName = VWInstruction.ExecuteInstructionGetOperationName(instructionDefs[i]);

						// Display the operation name and component
						appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operationName) + operationName, TYPE_ROW1);

						// The component queue name is displayed here and also used below as the
						// key for the queue definition lookup.
						String componentQueueName = VWInstruction.ExecuteInstructionGetQueueName(instructionDefs[i]);
						appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_component) + " " + componentQueueName, TYPE_ROW1);

						// The parameters label is printed before the lookups. If the queue,
						// operation or parameter list is not found, no rows follow it.
						appendTextLine(sb, VWResource.s_parametersColon, TYPE_ROW1);

						//
						//	Retrieve the component queue definition from the data dictionary
						//
						VWQueueDefinition queueDef = m_authPropertyData.getDesignerCoreData().getDataDictionary().getQueueDefinition(componentQueueName);

						// When the data dictionary returns no queue definition, the parameters
						// label stays without rows and processing continues with the next
						// instruction.
						if(queueDef != null)
						{
							//
							//	Retrieve the operation definition
							//
							VWOperationDefinition operationDef = queueDef.getOperation(operationName);

							if(operationDef != null)
							{
								//
								//	Display the parameters
								//
								VWParameterDefinition[] parameterDefs = operationDef.getParameterDefinitions();

								if((parameterDefs != null) && (parameterDefs.length > 0))
								{
									// Values are matched to definitions by position: value j
									// belongs to definition j.
									String[] parameterValues = VWInstruction.ExecuteInstructionGetParameterList(instructionDefs[i]);

									for (int j = 0; j < parameterDefs.length; j++)
									{
										String name = parameterDefs[j].getName();
										appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_name) + name, TYPE_ROW2);

										int nType = parameterDefs[j].getDataType();
										appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_type) + " "+VWFieldType.getLocalizedString(nType), TYPE_ROW2);

										int mode = parameterDefs[j].getMode();
										appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_mode) + " "+VWModeType.getLocalizedString(mode), TYPE_ROW2);

										String value = VWResource.s_htmlNone;

										// Definitions beyond the end of the value list keep none.
										// For example, three definitions and two values show none
										// as the third value.
										if(j < parameterValues.length)
										{
											value = parameterValues[j];
										}

										appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_value) + " " + value, TYPE_ROW2);

										// insert blank line (except after last)
										if(j < (parameterDefs.length-1)) appendBlankline(sb);

									} // end for j=0..parameterDefs.length
								} // end if parameterDefs exist
							} // end if operationDef exists
						} // end if queueDef exists

						// insert blank line if not the last instruction
						if (i < (instructionDefs.length-1)) appendBlankline(sb);

					} // end if VWSimpleInstruction with execute action
				} // end for (every instruction)

				// Display <none> if no operations were found.
				if(!bHasOperation)
				{
					// Reached when the list had instructions but none was a simple instruction
					// with action 23.
					appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
				}
			} // end if (there are instructions)
			else
			{
				// Display <none> if no operations were found.
				appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
			}
		} // end if (instanceof VWCompoundStepDefinition)

		// Component steps share the attributes, rules and routing sections with the other step
		// kinds.
		addAttributes(sb);
		addRules(sb);
		addRouting(sb);
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addSubmapStepProperties(StringBuffer sb) throws Exception
	{
		// Submap steps show their description under an instructions header, then the called map
		// name from VWStepUtils, then the shared trailing sections.
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_general), TYPE_SECTION);

		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_instructions), TYPE_HEADER);

		String s = m_mapNode.getDescription();

		if((s != null) && (s.length() > 0))
		{
			s = VWStringUtils.toXMLString(s, true);
			s = VWStringUtils.replaceAll(s, "&#10;", "<br>");
			appendTextLine(sb, s, TYPE_ROW1);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}

		appendTextLine(sb, VWResource.s_submap, TYPE_HEADER);

		// A null or empty called-map name shows none.
		String submapName = VWStepUtils.getCalledMapName(m_mapNode);
		if(submapName != null && submapName.length() > 0)
		{
			appendTextLine(sb, submapName, TYPE_ROW1);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}

		addAttributes(sb);
		addRules(sb);
		addRouting(sb);
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addSystemStepProperties(StringBuffer sb) throws Exception
	{
		// System steps insert the function list between the description and the attributes.
		// addSystemStepFunctions assumes the node is a compound step definition.
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_general), TYPE_SECTION);

		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_instructions), TYPE_HEADER);

		String s = m_mapNode.getDescription();

		if((s != null) && (s.length() > 0))
		{
			s = VWStringUtils.toXMLString(s, true);
			s = VWStringUtils.replaceAll(s, "&#10;", "<br>");
			appendTextLine(sb, s, TYPE_ROW1);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}

		// The order of these four calls is the order of the sections on the page.
		addSystemStepFunctions(sb);
		addAttributes(sb);
		addRules(sb);
		addRouting(sb);
	}

	/**
	 * @param sb StringBuffer
	 * @param bIsLaunchStep boolean
	 * @throws Exception
	 */
	private void addGeneralInfo(StringBuffer sb, boolean bIsLaunchStep) throws Exception
	{
		// The description is always shown. The queue, participant, privilege and deadline blocks
		// appear only for non-launch steps, while the step processor header is shown for any
		// VWStepDefinition.
		appendTextLine(sb, VWResource.s_general, TYPE_SECTION);

		appendTextLine(sb, VWResource.s_instructions, TYPE_HEADER);

		String s = m_mapNode.getDescription();

		if((s != null) && (s.length() > 0))
		{
			s = VWStringUtils.toXMLString(s, true);
			s = VWStringUtils.replaceAll(s, "&#10;", "<br>");
			appendTextLine(sb, s, TYPE_ROW1);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}

		//
		//	Handle Participants
		//
		if(m_mapNode instanceof VWStepDefinition)
		{
			// Only VWStepDefinition nodes reach this block; for other nodes the section ends after
			// the description.
			VWStepDefinition stepDef = (VWStepDefinition)m_mapNode;

			if(bIsLaunchStep == false)
			{
				//
				//	Work Queue
				//
				appendTextLine(sb, VWResource.s_workQueue, TYPE_HEADER);

				// An empty queue name shows none, as do the other empty values in this method.
				s = stepDef.getQueueName();
				if((s != null) && (s.length() > 0))
				{
					appendTextLine(sb, s, TYPE_ROW1);
				}
				else
				{
					appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
				}

				//
				//	Participants
				//
				appendTextLine(sb, VWResource.s_participants, TYPE_HEADER);
				VWParticipant[] participants = stepDef.getParticipants();

				if((participants != null) && (participants.length > 0))
				{
					// Participant names are joined with a comma and a space in array order; for
					// example, two participants A and B become A, B.
					StringBuffer participantBuffer = new StringBuffer();

					for(int i=0; i<participants.length; i++)
					{
						if(i > 0)
						{
							participantBuffer.append(", ");
						}

						participantBuffer.append(participants[i].getParticipantName());
					}

					appendTextLine(sb, participantBuffer.toString(), TYPE_ROW1);
				}
				else
				{
					appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
				}

				//
				//	Ignore Missing Participants
				//
				if(stepDef.getIgnoreInvalidUsers())
				{
					// The ignore-missing flag is shown one level deeper, beneath the participants
					// row.
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_ignoreMissingParticipants) + VWResource.s_true, TYPE_ROW2);
				}
				else
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_ignoreMissingParticipants) + VWResource.s_false, TYPE_ROW2);
				}

				//
				//	Permissions
				//
				appendTextLine(sb, VWResource.s_participantPrivileges, TYPE_HEADER);


				// Each privilege row is built as its label followed by the localized yes or no.
				if(stepDef.getCanReassign())
				{
					s = VWResource.s_colon.toString(VWResource.s_allowReassign) + VWResource.s_yes;
				}
				else
				{
					s = VWResource.s_colon.toString(VWResource.s_allowReassign) + VWResource.s_no;
				}
				appendTextLine(sb, s, TYPE_ROW1);


				if(stepDef.getCanViewStatus())
				{
					s = VWResource.s_colon.toString(VWResource.s_allowViewStatus) + VWResource.s_yes;
				}
				else
				{
					s = VWResource.s_colon.toString(VWResource.s_allowViewStatus) + VWResource.s_no;
				}
				appendTextLine(sb, s, TYPE_ROW1);


				if(stepDef.getCanViewHistory())
				{
					s = VWResource.s_colon.toString(VWResource.s_allowViewHistory) + VWResource.s_yes;
				}
				else
				{
					s = VWResource.s_colon.toString(VWResource.s_allowViewHistory) + VWResource.s_no;
				}
				appendTextLine(sb, s, TYPE_ROW1);

				//
				//	Deadline
				//
				appendTextLine(sb, VWResource.s_deadline, TYPE_HEADER);

				// A stored minute count of zero or less falls back to the deadline expression, or
				// to none when that is empty too. A positive count is spelled out by convertTime.
				long minutes = stepDef.getDeadline();
				if(minutes <= 0)
				{
					String deadlineExp = stepDef.getDeadlineExpr();
					s = VWResource.s_colon.toString(VWResource.s_deadlineWithin) +
								 ((deadlineExp != null && deadlineExp.length() > 0) ? deadlineExp : VWResource.s_htmlNone);
				}
				else
				{
					s = VWResource.s_colon.toString(VWResource.s_deadlineWithin) + convertTime(minutes);
				}
				appendTextLine(sb, s, TYPE_ROW1);

				long reminder = stepDef.getReminder();
				// A reminder of zero or less shows none; unlike the deadline, reminders have no
				// expression fallback.
				if(reminder <= 0)
					s = VWResource.s_colon.toString(VWResource.s_sendReminderBeforeDeadline) + VWResource.s_htmlNone;
				else
					s = VWResource.s_colon.toString(VWResource.s_sendReminderBeforeDeadline) + convertTime(reminder);
				appendTextLine(sb, s, TYPE_ROW1);


				String strDeadlineSubMap = stepDef.getDeadlineMap();
				if(strDeadlineSubMap != null && strDeadlineSubMap.length() > 0)
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_deadlineSubmap) + strDeadlineSubMap, TYPE_ROW1);
				}
				else
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_deadlineSubmap) + VWResource.s_htmlNone, TYPE_ROW1);
				}
			}

			//
			//	Step Processor
			//
			appendTextLine(sb, VWResource.s_stepProcessor, TYPE_HEADER);

			// The step processor header is always printed here, but the interface row only when a
			// name is set, so an empty value leaves the header without rows.
			String sRequestedInterface = stepDef.getRequestedInterface();

			if((sRequestedInterface != null) && (sRequestedInterface.length() > 0))
			{
				appendTextLine(sb, sRequestedInterface, TYPE_ROW1);
			}
		}
	}

	/**
	 * Breaks a positive minute count into weeks, days, hours and minutes by integer division and
	 * drops zero units. For example, 20000 minutes gives 1 week (10080), the remaining 9920 give 6
	 * days (8640), the remaining 1280 give 21 hours (1260), and 20 minutes are left.
	 */
	private String convertTime(long minutes)
	{
		String retVal = new String();
		// 7 * 24 * 60 = 10080 minutes per week. Only this first unit is appended without a leading
		// space.
		if (minutes >= 7 * 24 * 60)
		{
			retVal += Long.toString(minutes / (7 * 24 * 60)) + " " + VWResource.s_weeks;
			minutes %= (7 * 24 * 60);
		}

		if (minutes >= 24 * 60)
		{
			// Lower units are prefixed with a space, so a result without weeks starts with a
			// space. For example, 1500 minutes becomes a space, 1 day and 1 hour, with no minutes
			// part.
			retVal += " " + Long.toString(minutes / (24 * 60)) + " " + VWResource.s_days;
			minutes %= (24 * 60);
		}

		if (minutes >= 60)
		{
			retVal += " " + Long.toString(minutes / 60) + " " + VWResource.s_hours;
			minutes %= 60;
		}

		// A zero remainder adds nothing. An input of 0 would return an empty string, but both
		// callers pass only positive counts.
		if (minutes > 0)
		{
			retVal += " " + Long.toString(minutes) + " " + VWResource.s_minutes;
		}

		return retVal;
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addParameters(StringBuffer sb) throws Exception
	{
		// Parameters exist only on VWStepDefinition nodes, and the section title is printed only
		// when at least one parameter exists.
		if(m_mapNode instanceof VWStepDefinition)
		{
			VWStepDefinition stepDef = (VWStepDefinition)m_mapNode;

			// get the parameters for the node
			VWParameterDefinition[] parameters = stepDef.getParameterDefinitions();

			if((parameters != null) && (parameters.length > 0))
			{
				// add a section header
				appendTextLine(sb, VWResource.s_parameters, TYPE_SECTION);

				// add the list of parameters
				int ix = 0;
				for (int i=0; i<parameters.length; i++)
				{
					// ix always equals i + 1, so the parameter headers are numbered from 1
					// followed by the parameter name.
					ix++;
					appendTextLine(sb, Integer.toString(ix)+". "+
								   parameters[i].getName(),
								   TYPE_HEADER);

					// add the access rights
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_accessRights) +
								   VWModeType.getLocalizedString(parameters[i].getMode()), TYPE_ROW1);

					// add the prompt                     
					String prompt = parameters[i].getDescription();

					// A missing or empty prompt shows none after the prompt label.
					if((prompt != null) && (prompt.length() >= 1))
					{
						appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_prompt) +
									   parameters[i].getDescription(), TYPE_ROW1);
					}
					else
					{
						appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_prompt) +
									   VWResource.s_htmlNone, TYPE_ROW1);
					}
				}
			}
		}
	}

	/**
	 * @param sb StringBuffer
	 * @param bIsLaunchStep boolean
	 * @throws Exception
	 */
	private void addAssignments(StringBuffer sb, boolean bIsLaunchStep) throws Exception
	{
		// Shows milestone and field assignments before execution, which launch steps skip, and
		// after completion. Each assignment is a pair whose element 0 is the field name and
		// element 1 the expression.
		String[][] assignments;
		String sMilestone;

		if(m_mapNode instanceof VWStepDefinition)
		{
			VWStepDefinition stepDef = (VWStepDefinition)m_mapNode;

			appendTextLine(sb, VWResource.s_assignments, TYPE_SECTION);

			if(bIsLaunchStep == false)
			{
				appendTextLine(sb, VWResource.s_beforeExecution, TYPE_HEADER);

				// add the pre-execution milestone if any
				sMilestone = stepDef.getPreMilestone();
				if((sMilestone != null) && (sMilestone.length() > 0))
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_milestone) +
								   sMilestone, TYPE_ROW1);
				}
				else
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_milestone) +
								   VWResource.s_htmlNone, TYPE_ROW1);
				}

				// add the pre-execution field assignments
				assignments = stepDef.getPreAssignments();

				// Only a null array shows none; a non-null empty array prints the
				// field-assignments label with no rows beneath it.
				if(assignments != null)
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_fieldAssignments), TYPE_ROW1);

					// add the assignments
					for (int i=0; i<assignments.length; i++)
					{
						// Assignments are numbered from 1 at the second level, and the escaped
						// expression goes one level deeper beneath its name.
						appendTextLine(sb, Integer.toString(i+1)+". "+
									   VWResource.s_colon.toString(VWResource.s_name) +
									   assignments[i][0], TYPE_ROW2);

						// The expression is escaped because appendTextLine inserts raw HTML;
						// without this, characters such as less-than or ampersand would be read as
						// markup.
						String expression = VWStringUtils.toXMLString(assignments[i][1], true);

						appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_expression) +
									   expression, TYPE_ROW3);
					}
				}
				else
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_fieldAssignments) +
								   VWResource.s_htmlNone, TYPE_ROW1);
				}
			}

			// The after-completion block appears for launch and non-launch steps alike.
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_afterCompletion), TYPE_HEADER);

			// add the post-execution milestone if any
			sMilestone = stepDef.getPostMilestone();
			if((sMilestone != null) && (sMilestone.length() > 0))
			{
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_milestone) +
							   sMilestone, TYPE_ROW1);
			}
			else
			{
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_milestone) +
							   VWResource.s_htmlNone, TYPE_ROW1);
			}

			// add the post-execution field assignments
			assignments = stepDef.getPostAssignments();
			if(assignments != null)
			{
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_fieldAssignments), TYPE_ROW1);

				// add the assignments
				for (int i=0; i<assignments.length; i++)
				{
					appendTextLine(sb, Integer.toString(i+1)+". "+
								   VWResource.s_colon.toString(VWResource.s_name) +
								   assignments[i][0], TYPE_ROW2);

					String expression = VWStringUtils.toXMLString(assignments[i][1], true);

					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_expression) +
								   expression, TYPE_ROW3);
				}
			}
			else
			{
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_fieldAssignments) +
							   VWResource.s_htmlNone, TYPE_ROW1);
			}
		}
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addAttributes(StringBuffer sb) throws Exception
	{
		//
		//	Retrieve the attribute info from the map node
		//
		VWAttributeInfo attributeInfo = m_mapNode.getAttributeInfo();

		// Attributes are listed as a four-column table of name, type, array flag and value. A node
		// without attribute info gets no attributes section at all.
		if(attributeInfo != null)
		{
			// Get attribute names
			String[] attributeNames = attributeInfo.getAttributeNames();

			// Don't display them if there aren't any
			if((attributeNames != null) && (attributeNames.length > 0))
			{
				// The section title and table header are written lazily for the first attribute
				// that passes the filters, so a node whose attributes are all filtered out shows
				// neither a title nor an empty table.
				boolean bDisplayedHeader = false;

				// Extract and display the fields and attributes
				for (int i = 0; i < attributeNames.length; i++)
				{
					// Names of two characters or fewer, names starting with F_, and UI_StepType
					// are skipped. For example, F_Subject and ab are hidden while Priority is
					// listed.
					String name = attributeNames[i];

					//
					// Skip system fields
					//
					if((name.length() > 2) && (name.substring(0, 2).compareTo("F_") != 0))
					{
						// Skip the step type attribute
						if(name.compareTo("UI_StepType") != 0)
						{
							// One array first holds the header labels and is then refilled with
							// this attribute's cells. This works because appendTableLine has
							// already copied the labels into the buffer.
							String[] saAttribute = new String[4];

							if(!bDisplayedHeader)
							{
								//
								//	Add section heading for attributes
								//
								appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_attributes), TYPE_SECTION);

								//
								//	Add names and header line for the attributes table
								//
								appendTableLine(sb, null, TABLE_START2);
								saAttribute[0] = VWResource.s_name;
								saAttribute[1] = VWResource.s_type;
								saAttribute[2] = VWResource.s_array;
								saAttribute[3] = VWResource.s_value;

								appendTableLine(sb, saAttribute, TABLE_HEADER);

								bDisplayedHeader = true;
							}

							// getValueString formats the value and yields an empty cell for types
							// it does not handle.
							Object obj = attributeInfo.getFieldValue(name);

							saAttribute[0] = name;
							saAttribute[1] = VWFieldType.getLocalizedString(attributeInfo.getFieldType(name));
							saAttribute[2] = attributeInfo.isFieldArray(name) ? VWResource.s_yes : VWResource.s_no;

							// Attribute value
							saAttribute[3] = getValueString(obj);

							appendTableLine(sb, saAttribute, TABLE_ROW);
						}
					}
				}

				// The nested table is closed only if it was opened, which keeps TABLE_START2 and
				// TABLE_END2 balanced.
				if(bDisplayedHeader)
					appendTableLine(sb, null, TABLE_END2);
			}
		}
	}

	/**
	 * Formats an attribute value for display. A Boolean, Integer, Double or String becomes its
	 * text, an Object array becomes a brace list through arrayToString, and null or any other type
	 * becomes the empty string.
	 */
	public String getValueString(Object valueObj)
	{
    	String value = "";
    
		if(valueObj instanceof Boolean)
        {
        	value = ((Boolean)valueObj).toString();
        }
        else
        if(valueObj instanceof Integer)
        {
        	value = ((Integer)valueObj).toString();
        }
        else
        if(valueObj instanceof Double)
        {
        	value = ((Double)valueObj).toString();
        }
        else
        if(valueObj instanceof String)
        {
        	value = (String)valueObj;
        }
        else
        if(valueObj instanceof Object[])
        {                               
        	// Arrays are not expanded further: each element is shown through its own toString.
        	value = arrayToString((Object[])valueObj);
        }

        return value;
    }

    /**
     * Joins elements with a bare comma inside braces, so three integers give {1,2,3} and an empty
     * or null array gives {}.
     */
    private String arrayToString(Object[] array)
    {
        StringBuffer buffer = new StringBuffer("{");

        if(array != null)
        {
	        for (int i = 0; i < array.length; i++)
	        {
	            if(i > 0)
                {
	                buffer.append(",");
                }

	            buffer.append(array[i].toString());
	        }
        }

        buffer.append("}");

        return buffer.toString();
    }

	/**
	 * Lists rule set names under up to three headers. The indexes passed to getRuleSetNames are 0
	 * for the before-execution list, 1 for on-save and 2 for after-completion, matching the
	 * headers they appear under.
	 */
	private void addRules(StringBuffer sb) throws Exception
	{
		String[] strRuleSetNames;
		appendTextLine(sb, VWResource.s_rules, TYPE_SECTION);

		int stepType = VWStepUtils.getStepType(m_mapNode);
		// Type 0 steps, which are rendered as launch steps, get no before-execution rules header.
		if(stepType != 0)
		{
			//
			//	Add before execution section
			//
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_beforeExecution), TYPE_HEADER);

			strRuleSetNames = m_mapNode.getRuleSetNames(0);

			if((strRuleSetNames != null) && (strRuleSetNames.length > 0))
			{
				for(int ix=0; ix < strRuleSetNames.length; ix++)
				{
					// Each name is numbered from 1; for example, the second rule set appears as 2.
					// followed by its name.
					appendTextLine(sb, Integer.toString(ix+1) + ". " + strRuleSetNames[ix], TYPE_ROW1);
				}
			}
			else
			{
				appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
			}
		}

		//
		//	Add on save section
		//
		if(VWStepUtils.isGeneralStep(stepType) || VWStepUtils.isStartGeneralStep(stepType))
		{
			// The on-save header appears only for the step types that VWStepUtils reports as
			// general or start-general.
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_onSave), TYPE_HEADER);

			strRuleSetNames = m_mapNode.getRuleSetNames(1);

			if((strRuleSetNames != null) && (strRuleSetNames.length > 0))
			{
				for(int ix=0; ix < strRuleSetNames.length; ix++)
				{
					appendTextLine(sb, Integer.toString(ix+1) + ". " + strRuleSetNames[ix], TYPE_ROW1);
				}
			}
			else
			{
				appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
			}
		}

		//
		//	Add after completion section
		//
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_afterCompletion), TYPE_HEADER);

		// After-completion rules are shown for every step type.
		strRuleSetNames = m_mapNode.getRuleSetNames(2);

		if((strRuleSetNames != null) && (strRuleSetNames.length > 0))
		{
			for(int ix=0; ix < strRuleSetNames.length; ix++)
			{
				appendTextLine(sb, Integer.toString(ix+1) + ". " + strRuleSetNames[ix], TYPE_ROW1);
			}
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addRouting(StringBuffer sb) throws Exception
	{
		// Routing shows the responses, only for VWStepDefinition nodes, followed by the incoming
		// and outgoing route details for any node.
		appendTextLine(sb, VWResource.s_routing, TYPE_SECTION);

		addResponse(sb);

		addInOutRoutes(sb);
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addResponse(StringBuffer sb) throws Exception
	{
		String[] saResponses;
		String sResponses;
		String s;

		if(m_mapNode instanceof VWStepDefinition)
		{
			VWStepDefinition stepDef = (VWStepDefinition)m_mapNode;

			appendTextLine(sb, VWResource.s_responsesColon, TYPE_HEADER);

			saResponses = stepDef.getResponses();
			// A null or empty response list shows none; otherwise the responses are joined with a
			// comma and a space in array order.
			if((saResponses == null) || (saResponses.length <= 0))
			{
				s = VWResource.s_htmlNone;
			}
			else
			{
				sResponses = null;

				for(int i=0; i<saResponses.length; i++)
				{
					// A null sResponses marks the first response, which is taken without a
					// separator; each later response is prefixed with a comma.
					if(sResponses == null)
					{
						sResponses = saResponses[i];
					}
					else
					{
						sResponses += ", " + saResponses[i];
					}
				}

				s = sResponses;
			}

			appendTextLine(sb, s, TYPE_ROW1);
		}
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addInOutRoutes(StringBuffer sb) throws Exception
	{
		// Describes the join behavior, the split mode and the outgoing routes in evaluation order.
		String aLine = null;

		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_IncomingRoutingInfo), TYPE_HEADER);

		// join type 1 is a collector step
		if(m_mapNode.getJoinType() == 1)
		{
			aLine = VWResource.s_collectorStepType;
		}
		else
		{
			aLine = VWResource.s_nonCollectorStepType;
		}

		appendTextLine(sb, aLine, TYPE_ROW1);
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_outgoingRouting), TYPE_HEADER);

		// Split type 1 shows the all-true label, 2 the first-true label, and any other value none.
		int splitType = m_mapNode.getSplitType();
		if(splitType == 1)
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_stepTakeRoutes)+VWResource.s_stepRouteAllTrue, TYPE_ROW1);
		}
		else if(splitType == 2)
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_stepTakeRoutes)+VWResource.s_stepRouteFirstTrue, TYPE_ROW1);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_stepTakeRoutes)+VWResource.s_htmlNone, TYPE_ROW1);
		}

		VWRouteDefinition[] routes = m_mapNode.getNextRoutes();
		if((routes != null) && (routes.length > 0))
		{
			// The evaluation order label goes on the first level and the joined route names one
			// level deeper.
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_evaluationOrder), TYPE_ROW1);

			String routeName;
			String sEvaluationOrder = null;

			for(int i=0; i<routes.length; i++)
			{
				routeName = routes[i].getName();
				// Named routes are escaped for HTML. An unnamed route is labeled by its 1-based
				// position, so an unnamed third route uses the blank label formatted with 3.
				if((routeName != null) && (routeName.length() > 0))
				{
					routeName = VWStringUtils.toXMLString(routeName, true);
				}
				else
				{
					routeName =  VWResource.s_blankLabel.toString(Integer.toString(i+1));
				}

				if(sEvaluationOrder == null)
				{
					sEvaluationOrder = routeName;
				}
				else
				{
					sEvaluationOrder += ", " + routeName;
				}
			}

			appendTextLine(sb, sEvaluationOrder, TYPE_ROW2);
		}
		else
		{
			// Without outgoing routes, the label and none share a single row.
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_evaluationOrder)+VWResource.s_htmlNone, TYPE_ROW1);
		}
	}

	/**
	 * @param sb StringBuffer
	 * @throws Exception
	 */
	private void addSystemStepFunctions(StringBuffer sb) throws Exception
	{
		// display the section header for the functions
		appendTextLine(sb, VWResource.s_functions, TYPE_SECTION);

		// The node is cast without a check. displayReadOnlyProperties reaches this only through
		// addSystemStepProperties for types 11 and 12, and any cast failure would be caught and
		// logged there.
		VWCompoundStepDefinition compoundStepDef = (VWCompoundStepDefinition)m_mapNode;
		VWInstructionDefinition[] instructionDefs = compoundStepDef.getInstructions();
		int nActionType;

		// A null instruction list shows none. A non-null empty array prints only the functions
		// title.
		if(instructionDefs == null)
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
			return;
		}

		for (int i=0; i<instructionDefs.length; i++)
		{
			nActionType = instructionDefs[i].getAction();

			// Each instruction gets a numbered header with its localized function name, even when
			// its action code has no case below and therefore no details.
			appendTextLine(sb, Integer.toString(i+1) + ". " +
						   VWFunctionStrings.getLocalizedString(nActionType), TYPE_HEADER);

			// Each listed action code goes to its own formatter. The group of codes with no
			// details shows none, and unlisted codes show only the header.
			switch(nActionType)
			{
			case 0:
				addAssignmentInstruction(sb, instructionDefs[i]);
				break;

			case 1:
				addBeginTimerInstruction(sb, instructionDefs[i]);
				break;

			case 5:
				addCallInstruction(sb, instructionDefs[i]);
				break;

			case 6:
				addCreateInstruction(sb, instructionDefs[i]);
				break;

			case 7:
				addDelayInstruction(sb, instructionDefs[i]);
				break;

			case 9:
				addEndTimerInstruction(sb, instructionDefs[i]);
				break;

			case 13:
				addResumeTimerInstruction(sb, instructionDefs[i]);
				break;

			case 14:
				addReturnInstruction(sb, instructionDefs[i]);
				break;

			case 29:
				addRollbackCheckpointInstruction(sb, instructionDefs[i]);
				break;

			case 16:
				addSuspendTimerInstruction(sb, instructionDefs[i]);
				break;

			case 19:
				addWaitForConditionInstruction(sb, instructionDefs[i]);
				break;

			case 37:
				addDBExecuteInstruction(sb, instructionDefs[i]);
				break;

			case 38:
				addLogFunction(sb, instructionDefs[i]);
				break;

			// The following have no details to display.
			case 8:
			case 17: 
			case 24:
			case 27:
			case 28:
			case 42:
			{
				appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
				break;
			}

			// Web service instructions
			case 39:
			{
				// Codes 39, 40 and 41 go to formatters that cast the instruction to the invoke,
				// receive and reply classes respectively.
				addInvokeInstruction(sb, instructionDefs[i]);
				break;
			}
			case 40:
			{
				addReceiveInstruction(sb, instructionDefs[i]);
				break;
			}
			case 41:
			{
				addReplyInstruction(sb, instructionDefs[i]);
				break;
			}
			}
		}
	}

	/**
	 * Shows an assign instruction as a two-column table of field name and escaped expression, or
	 * none when there are no assignments.
	 */
	private void addAssignmentInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String[][] assignments;
		String expression;

		// get the list of assignments
		assignments = VWInstruction.AssignInstructionGetAssignment(instDef);

		if((assignments != null) && (assignments.length > 0))
		{
			//
			//	Add assignments header
			//
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_assignments), TYPE_ROW2);

			//
			//	Add the columns for the table
			//
			appendTableLine(sb, null, TABLE_START2);

			// One array holds the header labels and is then reused for each row, since
			// appendTableLine has already written the previous contents.
			String[] saAssignment = new String[2];
			saAssignment[0] = VWResource.s_name;

			saAssignment[1] = VWResource.s_expression;

			appendTableLine(sb, saAssignment, TABLE_HEADER);

			//
			//	Add the assignments
			//
			for (int i=0; i<assignments.length; i++)
			{
				saAssignment[0] = assignments[i][0];
				expression = VWStringUtils.toXMLString(assignments[i][1], true);
				saAssignment[1] = expression;

				appendTableLine(sb, saAssignment, TABLE_ROW);
			}

			//
			//	Close the table
			//
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Shows the timer name expression, expiration time and submap, each replaced by none when null
	 * or empty.
	 */
	private void addBeginTimerInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String strText;

		strText = VWInstruction.BeginTimerInstructionGetName(instDef);

		if((strText != null) && (strText.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   strText, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}

		strText = VWInstruction.BeginTimerInstructionGetExpirationTime(instDef);

		if((strText != null) && (strText.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_expirationTime) +
						   strText, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_expirationTime) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}

		strText = VWInstruction.BeginTimerInstructionGetSubmapName(instDef);

		if((strText != null) && (strText.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_submap) +
						   strText, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_submap) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Shows only the called submap name, or none.
	 */
	private void addCallInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String sSubmap;

		sSubmap = VWInstruction.CallInstructionGetSubmap(instDef);

		if((sSubmap != null) && (sSubmap.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_submap) +
						   sSubmap, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_submap) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	private void addCreateInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		// Unlike the other rows, the work class name is shown exactly as returned, with no
		// fallback to none.
		String sWorkClass    = VWInstruction.CreateInstructionGetWorkClass(instDef);
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_workflowName) +
					   sWorkClass, TYPE_ROW2);

		// Creation assignments use the same name and expression table as addAssignmentInstruction.
		String[][] assignments = VWInstruction.CreateInstructionGetAssignments(instDef);

		if((assignments != null) && (assignments.length > 0))
		{
			//
			//	Add creation assignments header
			//
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_assignments), TYPE_ROW2);

			//
			//	Add the columns for the table
			//
			appendTableLine(sb, null, TABLE_START2);

			String[] saAssignment = new String[2];
			saAssignment[0] = VWResource.s_name;

			saAssignment[1] = VWResource.s_expression;

			appendTableLine(sb, saAssignment, TABLE_HEADER);

			//
			//	Add the assignments
			//
			for(int i=0; i<assignments.length; i++)
			{
				saAssignment[0] = assignments[i][0];
				String expression = VWStringUtils.toXMLString(assignments[i][1], true);
				saAssignment[1] = expression;

				appendTableLine(sb, saAssignment, TABLE_ROW);
			}

			//
			//	Close the table
			//
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Shows the delay expression, or none.
	 */
	private void addDelayInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String sDelayExpression = VWInstruction.DelayInstructionGetTime(instDef);

		if((sDelayExpression != null) && (sDelayExpression.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_delayExpression) +
						   sDelayExpression, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_delayExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * The end, resume and suspend timer formatters each show their single value under the timer
	 * name expression label.
	 */
	private void addEndTimerInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String sEndTimer = VWInstruction.EndTimerInstructionGetTime(instDef);

		if((sEndTimer != null) && (sEndTimer.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   sEndTimer, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	private void addResumeTimerInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String sResumeTimer = VWInstruction.ResumeTimerInstructionGetTime(instDef);
		if(sResumeTimer != null && sResumeTimer.length() > 0)
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   sResumeTimer, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	private void addReturnInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String sRetryOption = VWInstruction.ReturnInstructionGetRetryOption(instDef);

		if((sRetryOption != null) && (sRetryOption.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_returnExpression) +
						   sRetryOption, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_returnExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Database execute details are indented at the third level, deeper than the other system
	 * functions.
	 */
	private void addDBExecuteInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String dbName = VWInstruction.DatabaseExecuteInstructionGetDatabaseName(instDef);

		// strip the enclosing quote characters
		if(dbName.length() > 0)
		{
			// substring(1, length-1) drops exactly one character from each end, so a 5-character
			// value keeps its middle 3.
			dbName = dbName.substring(1, dbName.length()-1);
		}

		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_databaseConnectionAlias)+dbName, TYPE_ROW3);

		String storedProcName = VWInstruction.DatabaseExecuteInstructionGetStoredProcName(instDef);

		// The procedure name is trimmed the same way as the alias.
		if(storedProcName.length() > 0)
		{
			storedProcName = storedProcName.substring(1, storedProcName.length()-1);
		}

		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_procedureName)+
					   storedProcName, TYPE_ROW3);

		String[] parameters = VWInstruction.DatabaseExecuteInstructionGetParameters(instDef);

		// Parameters are joined with a comma and a space on one third-level row. An empty or null
		// list shows the label followed by none.
		if((parameters != null) && (parameters.length > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_parameters), TYPE_ROW3);

			String strParameterList = null;

			for(int i=0; i<parameters.length; i++)
			{
				if(strParameterList == null)
				{
					strParameterList = parameters[i];
				}
				else
				{
					strParameterList += ", " + parameters[i];
				}
			}

			appendTextLine(sb, strParameterList, TYPE_ROW3);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_parameters)+
						   VWResource.s_htmlNone, TYPE_ROW3);
		}
	}

	/**
	 * Shows the event type and event message expressions, each falling back to none.
	 */
	private void addLogFunction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		//
		//	Get and display the event type expression
		//
		String eventTypeExpression = VWInstruction.LogInstructionGetEventType(instDef);

		if((eventTypeExpression != null) && (eventTypeExpression.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_eventTypeExpression) +
						   eventTypeExpression, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_eventTypeExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}

		//
		//	Get and display the event message expression
		//
		String eventMessageExpression = VWInstruction.LogInstructionGetEventMessage(instDef);

		if((eventMessageExpression != null) && (eventMessageExpression.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_eventMessageExpression) +
						   eventMessageExpression, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_eventMessageExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Shows the resume-processing expression, the map, and the fields excluded from rollback,
	 * joined with a comma and a space one level deeper.
	 */
	private void addRollbackCheckpointInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String redoFlag = VWInstruction.RollBackCheckPointInstructionGetReDoFlag(instDef);

		if((redoFlag != null) && (redoFlag.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_resumeProcessingExpression) +
						   redoFlag, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_resumeProcessingExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}

		String submap = VWInstruction.RollBackCheckPointInstructionGetMap(instDef);

		if((submap != null) && (submap.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_map) +
						   submap, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_map) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}

		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_nonRollBackFields), TYPE_ROW2);

		String[] nonRollBackFields = VWInstruction.RollBackCheckPointInstructionGetNonRolledBackFieldList(instDef);

		if((nonRollBackFields != null) && (nonRollBackFields.length > 0))
		{
			String sNonRollbackFields = null;
			for(int i=0; i<nonRollBackFields.length; i++)
			{
				if(sNonRollbackFields == null)
				{
					sNonRollbackFields = nonRollBackFields[i];
				}
				else
				{
					sNonRollbackFields += ", " + nonRollBackFields[i];
				}
			}

			appendTextLine(sb, sNonRollbackFields, TYPE_ROW3);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW3);
		}
	}

	private void addSuspendTimerInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String sSuspendTimer = VWInstruction.SuspendTimerInstructionGetTime(instDef);

		if((sSuspendTimer != null) && (sSuspendTimer.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   sSuspendTimer, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timerNameExpression) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Lists each wait condition with its work class, condition, assignment table, comparison
	 * operator and map. It then shows the timeout and the field that receives the condition
	 * result.
	 */
	private void addWaitForConditionInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String   strText          = null;
		String   sCondition       = null;
		String   sMap             = null;
		String   sOperator        = null;

		//
		// Get list of conditions
		//
		VWEventDefinition[] eventDefs = VWInstruction.WaitForEventInstructionGetEvents(instDef);

		if((eventDefs != null) && (eventDefs.length > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_conditions), TYPE_ROW2);

			for(int i=0; i<eventDefs.length; i++)
			{
				// The work class name is shown exactly as returned, with no fallback to none.
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_workflowName) +
							   eventDefs[i].getWorkClassName(), TYPE_ROW2);

				sCondition = eventDefs[i].getValue();

				if((sCondition != null) && (sCondition.length() > 0))
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_condition) +
								   sCondition, TYPE_ROW2);
				}
				else
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_condition) +
								   VWResource.s_htmlNone, TYPE_ROW2);
				}

				// Assignments header
				String[][] assignments = eventDefs[i].getAssignments();

				if((assignments != null) && (assignments.length > 0))
				{
					//
					//	Add assignments header
					//
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_assignments), TYPE_ROW2);

					//
					//	Add the columns for the table
					//
					appendTableLine(sb, null, TABLE_START2);

					String[] saAssignment = new String[2];
					saAssignment[0] = VWResource.s_name;

					saAssignment[1] = VWResource.s_expression;

					appendTableLine(sb, saAssignment, TABLE_HEADER);

					//
					//	Add the assignments
					//
					for(int j=0; j<assignments.length; j++)
					{
						saAssignment[0] = assignments[j][0];
						String expression = VWStringUtils.toXMLString(assignments[j][1], true);
						saAssignment[1] = expression;

						appendTableLine(sb, saAssignment, TABLE_ROW);
					}

					//
					//	Close the table
					//
					appendTableLine(sb, null, TABLE_END2);
				}
				else
				{
					appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
				}

				// The comparison operator is shown in double quotes and only when set; when it is
				// missing, no row is written.
				sOperator = eventDefs[i].getComparisonOperator();

				if((sOperator != null) && (sOperator.length() > 0))
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_comparisonOperator) +
								   "\"" + sOperator + "\"", TYPE_ROW2);
				}

				sMap = eventDefs[i].getCallISName();

				if((sMap != null) && (sMap.length() > 0))
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_map) +
								   sMap, TYPE_ROW2);
				}
				else
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_map) +
								   VWResource.s_htmlNone, TYPE_ROW2);
				}
			} // for each event entry
		} // if event defs exist
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_conditions) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}

		//
		//	Add timeout
		//
		String sTimeout = VWInstruction.WaitForEventInstructionGetTimeOut(instDef);

		// Only the exact text 0 is shown as none; any other timeout text, including an empty
		// string, is shown unchanged.
		if(sTimeout.equals("0"))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timeout) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timeout) +
						   sTimeout, TYPE_ROW2);
		}

		//
		//	Add condition result data field
		//
		strText = VWInstruction.WaitForEventInstructionGetEventNumLoc(instDef);

		if((strText != null) && (strText.length() > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_conditionResultDataField) +
						   strText, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_conditionResultDataField) +
						   VWResource.s_htmlNone, TYPE_ROW2);
		}
	}

	/**
	 * Shows a web service invoke instruction: partner link, operation, outgoing and incoming
	 * parameter tables, messages, timeout, faults and both correlation sets. Each missing value is
	 * replaced by none.
	 */
	private void addInvokeInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String text;
		String[][] outputCorrelationSets;
		String[][] inputCorrelationSets;

		VWInvokeInstruction invoke = (VWInvokeInstruction)instDef;

		// get partner link
		text = invoke.getPartnerLinkName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_partnerLink) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW1);

		// get operation name
		text = invoke.getOperationName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operation) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW1);

		// get outgoing parameters
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_outgoingParameters), TYPE_ROW1);
		VWWebServiceParameterDefinition[] wsParamDefs = invoke.getOutGoingParameterDefinitions();
		// Index 0 of the parameter definitions is skipped, so a table appears only with at least
		// two entries; exactly one entry shows none.
		if((wsParamDefs != null) && (wsParamDefs.length > 1))
		{
			appendTableLine(sb, null, TABLE_START2);
			// The three-column array carries the header labels first and is then refilled for each
			// row.
			String saParam[] = new String[3];
			saParam[0] = VWResource.s_name;
			saParam[1] = VWResource.s_type;
			saParam[2] = VWResource.s_expression;
			appendTableLine(sb, saParam, TABLE_HEADER);

			// skip the 0-index parameter
			for (int i = 1; i < wsParamDefs.length; i++)
			{
				VWWebServiceParameterDefinition wsParamDef = wsParamDefs[i];
				saParam[0] = wsParamDef.getName();
				saParam[1] = VWFieldType.getLocalizedString(wsParamDef.getDataType());
				saParam[2] = VWStringUtils.toXMLString(wsParamDef.getValue(), true);
				appendTableLine(sb, saParam, TABLE_ROW);
			}
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}

		// get incoming parameters
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_incomingParameters), TYPE_ROW1);
		wsParamDefs = invoke.getInComingParameterDefinitions();
		if((wsParamDefs != null) && ((wsParamDefs.length > 1)))
		{
			appendTableLine(sb, null, TABLE_START2);
			String saParam[] = new String[3];
			saParam[0] = VWResource.s_name;
			saParam[1] = VWResource.s_type;
			saParam[2] = VWResource.s_expression;
			appendTableLine(sb, saParam, TABLE_HEADER);

			// skip the 0-index parameter
			for (int i = 1; i < wsParamDefs.length; i++)
			{
				VWWebServiceParameterDefinition wsParamDef = wsParamDefs[i];
				saParam[0] = wsParamDef.getName();
				saParam[1] = VWFieldType.getLocalizedString(wsParamDef.getDataType());
				saParam[2] = VWStringUtils.toXMLString(wsParamDef.getValue(), true);
				appendTableLine(sb, saParam, TABLE_ROW);
			}
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}

		// get outgoing message
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_outgoingMessage), TYPE_ROW1);
		// A set outgoing message expression is shown on the second level, while none goes on the
		// first.
		text = invoke.getInputMsgExpr();
		if(text != null && text.length() > 0)
		{
			appendTextLine(sb, text, TYPE_ROW2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW1);
		}

		// get incoming XML data field
		text = invoke.getOutputMsgExpr();
		if(text != null && text.length() > 0)
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_incomingXMLDataField) +
						   text, TYPE_ROW1);
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_incomingXMLDataField) +
						   VWResource.s_htmlNone, TYPE_ROW1);
		}

		// get timeout
		text = invoke.getTimeoutExpr();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timeoutExpression) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW1);

		// get map
		text = invoke.getTimeoutMapName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timeoutMap) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW1);

		// get special faults
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_specialFaults), TYPE_ROW1);
		VWFaultDefinition[] faults = invoke.getFaults();
		// Each special fault becomes a row of name, fault message data field and fault submap.
		if((faults != null) && (faults.length > 0))
		{
			appendTableLine(sb, null, TABLE_START2);
			String saFaults[] = new String[3];
			saFaults[0] = VWResource.s_name;
			saFaults[1] = VWResource.s_xmlDataField;
			saFaults[2] = VWResource.s_submap;
			appendTableLine(sb, saFaults, TABLE_HEADER);

			for (int i = 0; i < faults.length; i++)
			{
				VWFaultDefinition fault = faults[i];
				saFaults[0] = fault.getName();
				saFaults[1] = fault.getFaultMessage();
				saFaults[2] = fault.getFaultMapName();
				appendTableLine(sb, saFaults, TABLE_ROW);
			}
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}

		// get other faults
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_otherFaults), TYPE_ROW1);
		text = invoke.getCatchAllMessage();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_xmlDataField) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);
		text = invoke.getCatchAllMap();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_submap) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get correlation sets
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_correlationSet), TYPE_ROW1);
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_incomingMessage), TYPE_ROW2);
		// The incoming-message correlation set comes from the output set name and properties, and
		// the outgoing-message set from the input ones. Each property pairs a name in element 0
		// with its query string in element 1.
		text = invoke.getOutputCorrelationSetName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_name) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);
		outputCorrelationSets = invoke.getOutputCorrelationSetProperties();
		if((outputCorrelationSets != null) && (outputCorrelationSets.length > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties), TYPE_ROW3);
			for (int i=0; i<outputCorrelationSets.length; i++)
			{
				// Properties are numbered from 1 on the fourth level, with their query string one
				// level deeper.
				appendTextLine(sb, (i+1)+". "+outputCorrelationSets[i][0], TYPE_ROW4);
				text = outputCorrelationSets[i][1];
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_xpathQueryString) +
							   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW5);
			}
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties) +
						   VWResource.s_htmlNone, TYPE_ROW3);
		}
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_outgoingMessage), TYPE_ROW2);
		text = invoke.getInputCorrelationSetName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_name) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);
		inputCorrelationSets = invoke.getInputCorrelationSetProperties();
		if((inputCorrelationSets != null) && (inputCorrelationSets.length > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties), TYPE_ROW3);
			for (int i=0; i<inputCorrelationSets.length; i++)
			{
				appendTextLine(sb, (i+1)+". "+inputCorrelationSets[i][0], TYPE_ROW4);
				text = inputCorrelationSets[i][1];
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_xpathQueryString) +
							   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW5);
			}
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties) +
						   VWResource.s_htmlNone, TYPE_ROW3);
		}
	}

	/**
	 * Shows a receive instruction: partner link, operation, parameter table, message data field,
	 * schema, element, timeout, authentication, allowed senders and correlation details.
	 */
	private void addReceiveInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String text;
		String[][] outputCorrelationSets;
		String[] names;

		VWReceiveInstruction receive = (VWReceiveInstruction)instDef;

		// get partner link
		text = receive.getPartnerLinkName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_partnerLink) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get operation name
		text = receive.getOperationName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operation) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get operation parameters
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operationParameters), TYPE_ROW2);
		VWWebServiceParameterDefinition[] wsParamDefs = receive.getParameterDefinitions();
		// As with invoke, index 0 is skipped, so a single entry shows none.
		if((wsParamDefs != null) && (wsParamDefs.length > 1))
		{
			appendTableLine(sb, null, TABLE_START2);
			String saParams[] = new String[3];
			saParams[0] = VWResource.s_name;
			saParams[1] = VWResource.s_type;
			saParams[2] = VWResource.s_expression;
			appendTableLine(sb, saParams, TABLE_HEADER);

			// skip the 0-index parameter
			for (int i = 1; i < wsParamDefs.length; i++)
			{
				VWWebServiceParameterDefinition wsParamDef = wsParamDefs[i];
				saParams[0] = wsParamDef.getName();
				saParams[1] = VWFieldType.getLocalizedString(wsParamDef.getDataType());
				saParams[2] = VWStringUtils.toXMLString(wsParamDef.getValue(), true);
				appendTableLine(sb, saParams, TABLE_ROW);
			}
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}

		// get incoming XML data field
		text = receive.getMessageExpr();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_incomingXMLDataField) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get schema
		text = receive.getMessageFromSchemaName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_schema) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get element
		text = receive.getMessageFromElementName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_element) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get timeout expression
		text = receive.getTimeoutExpr();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timeoutExpression) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get timeout map
		text = receive.getTimeoutMapName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_timeoutMap) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);

		// get security
		text = receive.getAuthentication() ? VWResource.s_yes : VWResource.s_no;
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_authentication) + text, TYPE_ROW3);

		names = receive.getSecurityGroup();
		// A null sender list shows the accept-from label followed by s_none on one row. A non-null
		// empty list leaves sNames null, so only the label row appears.
		if(names == null)
		{
			appendTextLine(sb, VWResource.s_acceptMessagesFrom + VWResource.s_none, TYPE_ROW4);
		}
		else
		{
			appendTextLine(sb, VWResource.s_acceptMessagesFrom, TYPE_ROW4);
			String sNames = null;
			for(int i=0; i<names.length; i++)
			{
				if(sNames == null)
				{
					sNames = names[i];
				}
				else
				{
					sNames += ", " + names[i];
				}
			}

			appendTextLine(sb, sNames, TYPE_ROW5);
		}

		// get correlation set
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_correlationSet), TYPE_ROW3);

		// The correlation parameter is found by matching sequence numbers against every
		// definition, index 0 included. The first match is shown, and none when nothing matches.
		int id = receive.getCorrelationParameterSequenceNumber();
		wsParamDefs = receive.getParameterDefinitions();
		if((wsParamDefs != null) && (wsParamDefs.length > 0))
		{
			boolean found = false;
			for (int i = 0; i < wsParamDefs.length; i++)
			{
				if(wsParamDefs[i].getSequenceNumber() == id)
				{
					appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operationParameterContainsCorrelationSet) +
								   wsParamDefs[i].getName(), TYPE_ROW3);
					found = true;
					break;
				}
			}
			if(!found)
			{
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operationParameterContainsCorrelationSet) +
							   VWResource.s_htmlNone, TYPE_ROW3);
			}
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operationParameterContainsCorrelationSet) +
						   VWResource.s_htmlNone, TYPE_ROW3);
		}

		text = receive.getCorrelationValueExpression();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_correlationExpression) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);

		text = receive.getCorrelationSetName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_name) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);

		outputCorrelationSets = receive.getCorrelationSetProperties();
		if((outputCorrelationSets != null) && (outputCorrelationSets.length > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties), TYPE_ROW3);
			for (int i=0; i<outputCorrelationSets.length; i++)
			{
				appendTextLine(sb, (i+1)+". "+outputCorrelationSets[i][0], TYPE_ROW4);
				text = outputCorrelationSets[i][1];
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_xpathQueryString) +
							   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW5);
			}
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties) +
						   VWResource.s_htmlNone, TYPE_ROW3);
		}
	}

	/**
	 * Shows a reply instruction: partner link, operation, parameter table, outgoing message data
	 * field, schema, element, fault name and correlation set.
	 */
	private void addReplyInstruction(StringBuffer sb, VWInstructionDefinition instDef) throws Exception
	{
		String text;
		String[][] outputCorrelationSets;

		VWReplyInstruction reply = (VWReplyInstruction)instDef;

		// get partner link
		text = reply.getPartnerLinkName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_partnerLink)+
			((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);

		// get operation
		text = reply.getOperationName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_operation) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);

		// get operation parameters
		VWWebServiceParameterDefinition[] wsParamDefs = reply.getParameterDefinitions();
		// Index 0 is skipped as in the other web service tables, and no label row comes before
		// this table.
		if((wsParamDefs != null) && (wsParamDefs.length > 1))
		{
			appendTableLine(sb, null, TABLE_START2);
			String saParams[] = new String[3];
			saParams[0] = VWResource.s_name;
			saParams[1] = VWResource.s_type;
			saParams[2] = VWResource.s_expression;
			appendTableLine(sb, saParams, TABLE_HEADER);

			// skip the 0-index parameter
			for (int i = 1; i < wsParamDefs.length; i++)
			{
				VWWebServiceParameterDefinition wsParamDef = wsParamDefs[i];
				saParams[0] = wsParamDef.getName();
				saParams[1] = VWFieldType.getLocalizedString(wsParamDef.getDataType());
				saParams[2] = VWStringUtils.toXMLString(wsParamDef.getValue(), true);
				appendTableLine(sb, saParams, TABLE_ROW);
			}
			appendTableLine(sb, null, TABLE_END2);
		}
		else
		{
			appendTextLine(sb, VWResource.s_htmlNone, TYPE_ROW2);
		}

		// get outgoing message: xml data field
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_outgoingMessage), TYPE_ROW2);

		text = reply.getMessageExpr();
		// The message data field is shown without a label, directly under the outgoing message
		// row.
		appendTextLine(sb, (text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone, TYPE_ROW3);

		// get schema
		text = reply.getMessageFromSchemaName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_schema) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get element
		text = reply.getMessageFromElementName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_element) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get fault
		text = reply.getFaultName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_faultName)+
			((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW2);

		// get correlation set
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_correlationSet), TYPE_ROW3);

		text = reply.getCorrelationSetName();
		appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_name) +
					   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW3);

		outputCorrelationSets = reply.getCorrelationSetProperties();
		if((outputCorrelationSets != null) && (outputCorrelationSets.length > 0))
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties), TYPE_ROW3);
			for (int i=0; i<outputCorrelationSets.length; i++)
			{
				appendTextLine(sb, (i+1)+". "+outputCorrelationSets[i][0], TYPE_ROW4);
				text = outputCorrelationSets[i][1];
				appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_xpathQueryString) +
							   ((text != null) && (text.length() > 0) ? text : VWResource.s_htmlNone), TYPE_ROW5);
			}
		}
		else
		{
			appendTextLine(sb, VWResource.s_colon.toString(VWResource.s_properties) +
						   VWResource.s_htmlNone, TYPE_ROW3);
		}
	}
}
