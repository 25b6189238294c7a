package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWAssociationDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.api.VWTextAnnotationDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.VWDesignerPropertyPane;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.ItemSelectable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;

/**
 * Property pane for the diagram with one card per selectable item kind: process, steps, routes
 * and, only when the session shows full BPM functionality, text annotations and associations. The
 * toolbar toggle buttons and showPanel keep the visible card, the selected button and
 * m_nCurrentPanelIndex in step.
 */
public class VWDiagramPropertyPanel extends VWDesignerPropertyPane implements ActionListener, ItemListener {

	/**
	 * The set of possible panel indexes
	 */
	protected static final int PANEL_INDEX_PROCESS = 0;
	/**
	 * Indexes are the switch keys in showPanel and performHelpAction, and each one pairs with the
	 * PANEL_NAME_* string used as its CardLayout key. Changing one without the other leaves a case
	 * that shows nothing.
	 */
	protected static final int PANEL_INDEX_STEPS = 1;
	protected static final int PANEL_INDEX_ROUTES = 2;
	protected static final int PANEL_INDEX_TEXT_ANNOTATIONS = 3;
	protected static final int PANEL_INDEX_ASSOCIATIONS = 4;
	/**
	 * These strings are the card names passed to m_cardPanel.add and CardLayout.show, so each must
	 * match exactly in both places.
	 */
	protected static final String PANEL_NAME_PROCESS = "Process";
	protected static final String PANEL_NAME_STEPS = "Steps";
	protected static final String PANEL_NAME_ROUTES = "Routes";
	protected static final String PANEL_NAME_TEXT_ANNOTATIONS = "Text Annotations";
	protected static final String PANEL_NAME_ASSOCIATIONS = "Associations";

	/**
	 * The title panel, which contains the toolbar buttons and title.
	 */
	private JPanel m_toolBarPanel = null;

	/**
	 * The title label
	 */
	private JLabel m_titleLabel = null;

	/**
	 * The group of toolbar buttons.
	 */
	private ButtonGroup m_toggleButtonGroup = null;

	/**
	 * Process (diagram background) button
	 */
	private JToggleButton m_processButton = null;

	/**
	 * Step (map node) button
	 */
	private JToggleButton m_stepsButton = null;

	/**
	 * Route button
	 */
	private JToggleButton m_routesButton = null;

	/**
	 * Text annotations button
	 */
	private JToggleButton m_textAnnotationsButton = null;

	/**
	 * Associations button
	 */
	private JToggleButton m_associationsButton = null;

	/**
	 * The help button
	 */
	private JButton m_helpButton = null;

	/**
	 * Card layout
	 */
	private CardLayout m_cardLayout = null;

	/**
	 * The card panel for the various card panes
	 */
	private JPanel m_cardPanel = null;

	/**
	 * The card pane for process metadata
	 */
	private VWDiagramProcessPropertyPanel m_processPanel = null;

	/**
	 * The card pane for process steps
	 */
	private VWDiagramStepPropertyPanel m_stepPanel = null;

	/**
	 * The card pane for process routes
	 */
	private VWDiagramRoutePropertyPanel m_routePanel = null;

	/**
	 * The card pane for process text annotations
	 */
	private VWDiagramTextAnnotationPropertyPanel m_textAnnotationPanel = null;

	/**
	 * The card pane for process associations
	 */
	private VWDiagramAssociationPropertyPanel m_associationPanel = null;

	/**
	 * The index of the current panel
	 */
	private int m_nCurrentPanelIndex = PANEL_INDEX_PROCESS;

	/**
	 * Initialize the property panel.
	 * 
	 * @param authPropertyData
	 */
	public void init(VWAuthPropertyData authPropertyData) {
		// Any failure while building the controls is logged and swallowed, so the fields may stay
		// null afterwards. Later methods that check for null depend on this.
		try {
			m_authPropertyData = authPropertyData;
			// Registers this pane with the shared property data, so it should be set before
			// createControls hands m_authPropertyData to each card panel.
			m_authPropertyData.setWorkflowPropertyPane(this);
			createControls();
		} 
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 * Add a workflow properties window listener. Does nothing for the diagram
	 * property panel.
	 * 
	 * @param listener
	 */
	public void addWorkflowPropertiesWindowListener(WindowListener listener) 
	{
	}

	/**
	 * Remove a workflow properties window listener. Does nothing for the
	 * diagram property panel.
	 * 
	 * @param listener
	 */
	public void removeWorkflowPropertiesWindowListener(WindowListener listener) 
	{
	}

	/**
	 * Show workflow properties in the card pane.
	 */
	public void showWorkflowProperties() {
		showPanel(PANEL_INDEX_PROCESS);
	}

	/**
	 * Utility method used to to set the preferred size of the panel and all
	 * panels in card layout.
	 * 
	 * @param preferredSize
	 */
	public void setPreferredSize(Dimension preferredSize) {
		// The panel itself keeps the full size. Only the card panel gets the reduced size below.
		// The passed Dimension object is changed in place, so after this call the caller's object
		// holds the reduced values.
		super.setPreferredSize(preferredSize);
		if ((m_toolBarPanel != null) && (m_cardPanel != null) && (m_scrollPane != null)) {
			// Takes the toolbar and scroll bar sizes out of the size given to the card panel. For
			// example, 400x300 with a 30-high toolbar, a 15-wide vertical bar and a 15-high
			// horizontal bar gives 385x255. getHeight and getWidth are 0 until the components are
			// laid out.
			preferredSize.height -= m_toolBarPanel.getHeight();
			JScrollBar scrollBar = m_scrollPane.getVerticalScrollBar();
			if (scrollBar != null) {
				preferredSize.width -= scrollBar.getWidth();
			}
			scrollBar = m_scrollPane.getHorizontalScrollBar();
			if (scrollBar != null) {
				preferredSize.height -= scrollBar.getHeight();
			}
			m_cardPanel.setPreferredSize(preferredSize);
		}
	}

	/**
	 * Handle selection changes in the diagram or the content tree.
	 * 
	 * @param nStateChange
	 *            The item state change.
	 * @param items
	 *            The currently selected items. The first may be a workflow, a
	 *            step, a route, a text annotation, or an association; the
	 *            second may be the name of its map.
	 */
	public void handleItemStateEvent(int nStateChange, Object[] items) {
		// items must be non-null and non-empty, or this line throws. itemStateChanged filters out
		// a null array but not an empty one.
		if (items[0] != null) {
			if (nStateChange == ItemEvent.SELECTED) {
				// If we can't edit the current map, set the properties
				// label to read-only.
				if (m_authPropertyData.isCurrentMapEditable()) {
					// The title is only updated on SELECTED. On DESELECTED the previous title text
					// stays.
					m_titleLabel.setText(VWResource.s_properties);
				} else {
					m_titleLabel.setText(VWResource.s_readOnlyLabel.toString(VWResource.s_properties));
				}
			}

			if (items[0] instanceof VWWorkflowDefinition) {
				// A workflow switches to the process card only when a second element is present. A
				// lone workflow item leaves the current card in place.
				if (items.length > 1) {
					showWorkflowProperties();
				}
			} 
			else if ((items[0] instanceof VWMapNode)
					|| (items[0] instanceof VWRouteDefinition)
					|| (items[0] instanceof VWTextAnnotationDefinition)
					|| (items[0] instanceof VWAssociationDefinition)) {
				if (items.length > 1) {
					// The second element is treated as a map name only when it is a String. The
					// toolbar notification that follows switches to that map before the selection
					// is announced.
					if (items[1] instanceof String) {
						String mapName = items[1].toString();

						// When selecting a subprocess, make sure
						// we are on the right map.
						m_authPropertyData.getToolbarActionNotifier()
								.notifyToolbarAction(this, 503, mapName);
					}
				}

				// Notifier selection change
				m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(nStateChange, items[0]);

				// Show the appropriate property panel.
				if (items[0] instanceof VWMapNode) {
					// Steps and routes are checked apart from annotations and associations. The
					// two if/else chains are independent, but each item matches at most one type.
					showPanel(PANEL_INDEX_STEPS);
				} else if (items[0] instanceof VWRouteDefinition) {
					showPanel(PANEL_INDEX_ROUTES);
				}//end if (items[0] instanceof VWMapNode)

				if (items[0] instanceof VWTextAnnotationDefinition) {
					// With no annotation panel built, showPanel falls back to the process card.
					showPanel(PANEL_INDEX_TEXT_ANNOTATIONS);
				} else if (items[0] instanceof VWAssociationDefinition) {
					showPanel(PANEL_INDEX_ASSOCIATIONS);
				}//end if (items[0] instanceof VWTextAnnotationDefinition)
			}//end if (items[0] instanceof VWWorkflowDefinition)
		}//end if (items[0] != null)
	}//end handleItemStateEvent(int nStateChange, Object[] items)

	/**
	 * Clear references to resources and controls.
	 */
	public void releaseReferences() {
		// Tears down in order: toolbar, button group, button listeners, card panels, then the
		// superclass and child components. After this every showPanel case leaves the cards alone,
		// because m_cardLayout is null.
		if (m_toolBarPanel != null) {
			m_toolBarPanel.removeAll();
			m_toolBarPanel = null;
		}//end if (m_toolBarPanel != null)

		if (m_toggleButtonGroup != null) {
			m_toggleButtonGroup.remove(m_processButton);
			m_toggleButtonGroup.remove(m_stepsButton);
			m_toggleButtonGroup.remove(m_routesButton);
			
			// The annotation and association buttons exist only with full BPM functionality, so
			// they are null-checked. The first three buttons are assumed present.
			if (m_textAnnotationsButton != null) {
				m_toggleButtonGroup.remove(m_textAnnotationsButton);
			}//end if (m_textAnnotationsButton != null)
			
			if (m_associationsButton != null) {
				m_toggleButtonGroup.remove(m_associationsButton);
			}//end if (m_associationsButton != null)
			
			m_toggleButtonGroup = null;
		}//end if (m_toggleButtonGroup != null)

		if (m_processButton != null) {
			m_processButton.removeActionListener(this);
			m_processButton = null;
		}//end if (m_processButton != null)

		if (m_stepsButton != null) {
			m_stepsButton.removeActionListener(this);
			m_stepsButton = null;
		}//end if (m_stepsButton != null)

		if (m_routesButton != null) {
			m_routesButton.removeActionListener(this);
			m_routesButton = null;
		}//end if (m_routesButton != null)
		
		if (m_textAnnotationsButton != null) {
			m_textAnnotationsButton.removeActionListener(this);
			m_textAnnotationsButton = null;
		}//end if (m_textAnnotationsButton != null)
		
		if (m_associationsButton != null) {
			m_associationsButton.removeActionListener(this);
			m_associationsButton = null;
		}//end if (m_associationsButton != null)

		if (m_processPanel != null) {
			m_processPanel.releaseReferences();
			m_processPanel = null;
		}//end if (m_processPanel != null)

		if (m_stepPanel != null) {
			m_stepPanel.releaseReferences();
			m_stepPanel = null;
		}//end if (m_stepPanel != null)

		if (m_routePanel != null) {
			m_routePanel.releaseReferences();
			m_routePanel = null;
		}//end if (m_routePanel != null)

		if (m_textAnnotationPanel != null) {
			m_textAnnotationPanel.releaseReferences();
			m_textAnnotationPanel = null;
		}//end if (m_textAnnotationPanel != null)

		if (m_associationPanel != null) {
			m_associationPanel.releaseReferences();
			m_associationPanel = null;
		}//end if (m_associationPanel != null)

		m_cardLayout = null;

		super.releaseReferences();

		removeAll();
	}//end releaseReferences()

	/**
	 * Handle actions from the event sources. That is, the buttons in the
	 * toolbar.
	 * 
	 * @param event
	 *            The action event detected by this adapter.
	 */
	public void actionPerformed(ActionEvent event) {
		// The sources are compared with equals against fields that may be null. That is fine
		// because the event source itself is never null here.
		if (event.getSource().equals(m_processButton)) {
			showPanel(PANEL_INDEX_PROCESS);
		} 
		else if (event.getSource().equals(m_stepsButton)) {
			showPanel(PANEL_INDEX_STEPS);
		} 
		else if (event.getSource().equals(m_routesButton)) {
			showPanel(PANEL_INDEX_ROUTES);
		} 
		else if (event.getSource().equals(m_textAnnotationsButton)) {
			showPanel(PANEL_INDEX_TEXT_ANNOTATIONS);
		}
		else if (event.getSource().equals(m_associationsButton)) {
			showPanel(PANEL_INDEX_ASSOCIATIONS);
		}
		else if (event.getSource().equals(m_helpButton)) {
			performHelpAction();
		}
	}//end actionPerformed(ActionEvent event)

	/**
	 * Handle item state (select) events in the tree view.
	 * 
	 * @param event
	 *            The item state event detected by this adapter.
	 */
	public void itemStateChanged(ItemEvent event) {
		ItemSelectable itemSel = event.getItemSelectable();
		// A null selection array means nothing is selected, so the pane falls back to the process
		// card.
		if (itemSel == null) {
			return;
		}//end if (itemSel == null)

		Object[] items = itemSel.getSelectedObjects();
		if (items == null) {
			showPanel(PANEL_INDEX_PROCESS);
			return;
		}//end if (items == null)

		handleItemStateEvent(event.getStateChange(), items);
	}//end itemStateChanged(ItemEvent event)

	/**
	 * Show the panel corresponding to nPanelIndex.
	 * 
	 * @param nPanelIndex
	 *            The index of the panel to show.
	 */
	protected void showPanel(int nPanelIndex) {
		// Every case first requires m_cardLayout, which is null before createControls succeeds and
		// after releaseReferences. The first three cases then also assume their button and card
		// panel are non-null. Any index not listed is ignored.
		switch (nPanelIndex) {
			case PANEL_INDEX_PROCESS:
				if (m_cardLayout != null) {
					m_cardLayout.show(m_cardPanel, PANEL_NAME_PROCESS);
					m_nCurrentPanelIndex = PANEL_INDEX_PROCESS;
					// Selecting the toggle keeps the button group showing the same card as the
					// layout. reselect* then refreshes that card's contents for the current
					// selection.
					m_processButton.setSelected(true);
					m_processPanel.reselectProcess();
				}

				break;

			case PANEL_INDEX_STEPS:
				if (m_cardLayout != null) {
					m_cardLayout.show(m_cardPanel, PANEL_NAME_STEPS);
					m_nCurrentPanelIndex = PANEL_INDEX_STEPS;
					m_stepsButton.setSelected(true);
					m_stepPanel.reselectStep();
				}

				break;

			case PANEL_INDEX_ROUTES:
				if (m_cardLayout != null) {
					m_cardLayout.show(m_cardPanel, PANEL_NAME_ROUTES);
					m_nCurrentPanelIndex = PANEL_INDEX_ROUTES;
					m_routesButton.setSelected(true);
					m_routePanel.reselectRoute();
				}

				break;

			case PANEL_INDEX_TEXT_ANNOTATIONS:
				// Optional cards also check their panel. If it is missing, the call recurses once
				// to the process case, which cannot recurse again.
				if ((m_cardLayout != null) && (m_textAnnotationPanel != null)) {
					m_cardLayout.show(m_cardPanel, PANEL_NAME_TEXT_ANNOTATIONS);
					m_nCurrentPanelIndex = PANEL_INDEX_TEXT_ANNOTATIONS;
					m_textAnnotationsButton.setSelected(true);
					m_textAnnotationPanel.reselectTextAnnotation();
				} else {
					showPanel(PANEL_INDEX_PROCESS);
				}
				break;

			case PANEL_INDEX_ASSOCIATIONS:
				if ((m_cardLayout != null) && (m_associationPanel != null)) {
					m_cardLayout.show(m_cardPanel, PANEL_NAME_ASSOCIATIONS);
					m_nCurrentPanelIndex = PANEL_INDEX_ASSOCIATIONS;
					m_associationsButton.setSelected(true);
					m_associationPanel.reselectAssociation();
				} else {
					showPanel(PANEL_INDEX_PROCESS);
				}
				break;
		}//end switch (nPanelIndex)
	}//end showPanel(int nPanelIndex)

	/**
	 * Utility method used to create the controls in the panel.
	 */
	private void createControls() {
		try {
			setLayout(new BorderLayout());

			// Create the toolbar panel
			m_toolBarPanel = getToolBar();
			add(m_toolBarPanel, BorderLayout.NORTH);

			// Create the card layout and add the card layout panel
			// to the parent panel.
			m_cardLayout = new CardLayout(6, 6);
			m_cardPanel = new JPanel(m_cardLayout);

			// Create and add the process property panel
			m_processPanel = new VWDiagramProcessPropertyPanel(m_authPropertyData);
			m_cardPanel.add(m_processPanel, PANEL_NAME_PROCESS);

			// Create and add the step property panel
			m_stepPanel = new VWDiagramStepPropertyPanel(m_authPropertyData);
			m_cardPanel.add(m_stepPanel, PANEL_NAME_STEPS);

			// Create and add the route property panel
			m_routePanel = new VWDiagramRoutePropertyPanel(m_authPropertyData);
			m_cardPanel.add(m_routePanel, PANEL_NAME_ROUTES);

			// The same session flag decides the toolbar buttons in getToolBar, so the optional
			// cards and their buttons are either all present or all absent.
			if (m_authPropertyData.getSessionInfo().getDisplayFullBPMFunctionality()) {
				// Create and add the text annotation property panel
				m_textAnnotationPanel = new VWDiagramTextAnnotationPropertyPanel(
						m_authPropertyData);
				m_cardPanel.add(m_textAnnotationPanel, PANEL_NAME_TEXT_ANNOTATIONS);

				// Create and add the association property panel
				m_associationPanel = new VWDiagramAssociationPropertyPanel(
						m_authPropertyData);
				m_cardPanel.add(m_associationPanel, PANEL_NAME_ASSOCIATIONS);
			}

			// Create the scroll pane and add the card layout panel
			m_scrollPane = new JScrollPane(m_cardPanel);
			add(m_scrollPane, BorderLayout.CENTER);
		} 
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}//end createControls()

	/**
	 * Utility method used to get the toolbar panel containing the title label
	 * and the toolbar buttons from the VWImageLoader.
	 * 
	 * @return The toolbar panel containing the toolbar buttons.
	 */
	private JPanel getToolBar() {
		try {
			// Create the initial toolbar panel with a grid bag layout.
			JPanel toolbarPanel = new JPanel(new GridBagLayout());
			// Medium gray background, behind the white title text.
			toolbarPanel.setBackground(new Color(153, 153, 153));
			GridBagConstraints gbCons = new GridBagConstraints();
			gbCons.gridx = 0;
			gbCons.gridy = 0;
			gbCons.fill = java.awt.GridBagConstraints.HORIZONTAL;
			// Only the title takes extra width, because its weightx is 1 and the buttons' is 0.
			// That pushes the buttons to the right.
			gbCons.weightx = 1.0;
			gbCons.weighty = 0.0;
			gbCons.anchor = GridBagConstraints.WEST;
			gbCons.gridheight = 1;
			gbCons.gridwidth = 1;
			gbCons.insets = new Insets(2, 2, 2, 2);

			// Create the title label to the toolbar panel.
			m_titleLabel = new JLabel();
			m_titleLabel.setForeground(java.awt.Color.WHITE);
			// Must come after m_titleLabel is created, because setBigHeader reads its font.
			setBigHeader(true);
			toolbarPanel.add(m_titleLabel, gbCons);

			// Create the toolbar buttons and the button group.
			gbCons.fill = java.awt.GridBagConstraints.NONE;
			gbCons.weightx = 0;
			gbCons.insets = new Insets(0, 0, 0, 0);
			m_toggleButtonGroup = new ButtonGroup();

			// Create the empty property panel button
			m_processButton = (JToggleButton) VWImageLoader
			.createToolBarButton("wflprops.gif", VWResource.s_workflowPropertiesDlgTitle, true);
			if (m_processButton != null) {
				m_processButton.addActionListener(this);
				m_processButton.setName("m_emptyButton_VWPropertyPanel");
				m_toggleButtonGroup.add(m_processButton);
				// Each button that was created takes the next grid column. A button that failed to
				// load leaves no gap.
				gbCons.gridx++;
				toolbarPanel.add(m_processButton, gbCons);
			}

			// Create the steps property panel button
			m_stepsButton = (JToggleButton) VWImageLoader
			.createToolBarButton("step.gif", VWResource.s_steps, true);
			if (m_stepsButton != null) {
				// Select the step button by default
				m_stepsButton.setSelected(true);
				m_stepsButton.addActionListener(this);
				m_stepsButton.setName("m_stepsButton_VWPropertyPanel");
				m_toggleButtonGroup.add(m_stepsButton);
				gbCons.gridx++;
				toolbarPanel.add(m_stepsButton, gbCons);
			}

			// Create the routes property panel button
			m_routesButton = (JToggleButton) VWImageLoader
			.createToolBarButton("route.gif", VWResource.s_routes, true);
			if (m_routesButton != null) {
				m_routesButton.addActionListener(this);
				m_routesButton.setName("m_routesButton_VWPropertyPanel");
				m_toggleButtonGroup.add(m_routesButton);
				gbCons.gridx++;
				toolbarPanel.add(m_routesButton, gbCons);
			}

			// Create the text annotation property panel button
			if (m_authPropertyData.getSessionInfo().getDisplayFullBPMFunctionality()) {
				m_textAnnotationsButton = (JToggleButton) VWImageLoader.createToolBarButton("text_annotation.gif", VWResource.s_textAnnotations, true);
				if (m_textAnnotationsButton != null) {
					m_textAnnotationsButton.addActionListener(this);
					m_textAnnotationsButton.setName("m_textAnnotationsButton_VWPropertyPanel");
					m_toggleButtonGroup.add(m_textAnnotationsButton);
					gbCons.gridx++;
					toolbarPanel.add(m_textAnnotationsButton, gbCons);
				}
				
				// Create the associations property panel button
				m_associationsButton = (JToggleButton) VWImageLoader.createToolBarButton("association.gif", VWResource.s_associations, true);
				if (m_associationsButton != null) {
					m_associationsButton.addActionListener(this);
					m_associationsButton.setName("m_associationsButton_VWPropertyPanel");
					m_toggleButtonGroup.add(m_associationsButton);
					gbCons.gridx++;
					toolbarPanel.add(m_associationsButton, gbCons);
				}
			}

			// Create the separator.
			ImageIcon icon = VWImageLoader.createImageIcon("dkseparator.gif");
			// toolbarPanel cannot be null here. Only a missing icon skips the separator.
			if ((toolbarPanel != null) && (icon != null)) {
				gbCons.gridx++;
				toolbarPanel.add(new JLabel(icon), gbCons);
			}

			// Create the help button
			m_helpButton = (JButton) VWImageLoader.createToolBarButton(
					"help.gif", VWResource.s_help, false);
			if (m_helpButton != null) {
				m_helpButton.addActionListener(this);
				m_helpButton.setName("m_helpButton_VWPropertyPanel");
				gbCons.gridx++;
				toolbarPanel.add(m_helpButton, gbCons);
			}
			
			return toolbarPanel;
		} 
		catch (Exception ex) {
			VWDebug.logException(ex);
			// A null return leaves m_toolBarPanel null. setPreferredSize then skips adjusting the
			// card size.
			return null;
		}
	}//end getToolBar()

	/**
	 * Utility method to change the border font mode.
	 * 
	 * @param bBigHeaderMode
	 *            Indicates whether to use big header mode or not. If true,
	 *            bolds and increases the font size specified by the resources;
	 *            otherwise, does the opposite.
	 */
	private void setBigHeader(boolean bBigHeaderMode) {
		try {
			Font font = m_titleLabel.getFont();

			if (font != null) {
				// Style 0 is Font.PLAIN, so turning big header mode off also removes bold.
				int nStyle = 0;
				// The resource string must parse as an integer. If it does not, the
				// NumberFormatException is caught below and the font stays unchanged.
				int nLargeFontSize = Integer.valueOf(
						VWResource.s_toolbarBorderLargeFontSize).intValue();
				int nSize = 0;
				if (bBigHeaderMode) {
					nStyle = Font.BOLD;
					nSize = nLargeFontSize;
				} else {
					nSize = font.getSize();
				}

				font = new Font(font.getName(), nStyle, nSize);
				if (font != null) {
					m_titleLabel.setFont(font);
				}
			}
		}// end try()
		catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}//end setBigHeader(boolean bBigHeaderMode)

	/**
	 * Utility method used to call the help action of the particular panel if it
	 * exists.
	 */
	private void performHelpAction() {
		// Uses the last index set by showPanel. That index only changes when a card is actually
		// shown, so it follows the visible card.
		switch (m_nCurrentPanelIndex) {
			case PANEL_INDEX_PROCESS:
				m_processPanel.displayHelpPage();
				break;

			case PANEL_INDEX_STEPS:
				m_stepPanel.displayHelpPage();
				break;

			case PANEL_INDEX_ROUTES:
				m_routePanel.displayHelpPage();
				break;

			case PANEL_INDEX_TEXT_ANNOTATIONS:
				if (m_textAnnotationPanel != null) {
					m_textAnnotationPanel.displayHelpPage();
				} else {
					// The optional cards fall back to a generic help page when their panel was
					// never built.
					VWHelp.displayPage("designer/emptypanel.htm");
				}//end if (m_textAnnotationPanel != null)
				break;

			case PANEL_INDEX_ASSOCIATIONS:
				if (m_associationPanel != null) {
					m_associationPanel.displayHelpPage();
				} else {
					VWHelp.displayPage("designer/emptypanel.htm");
				}//end if (m_associationPanel != null)
				break;
		}//end switch (m_nCurrentPanelIndex)
	}
}
