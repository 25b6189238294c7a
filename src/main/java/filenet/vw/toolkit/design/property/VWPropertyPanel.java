/*
 * A property side panel for a workflow map designer. It puts a toolbar above a CardLayout that
 * switches between an empty card, a step card and a route card, plus text-annotation and
 * association cards when the session enables full functionality. The constructor builds only the
 * empty, step and route cards. init must then be called once with the shared property data: it
 * builds the toolbar, initializes the child panels and subscribes to selection changes that
 * retitle the header. The workflow properties dialog is created on first request, and window
 * listeners registered before then wait in a listener list until it exists.
 */
package filenet.vw.toolkit.design.property;

import filenet.vw.api.VWFieldDefinition;
import filenet.vw.api.VWFieldType;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.associations.VWAssociationPropertyPanel;
import filenet.vw.toolkit.design.property.dialog.VWWorkflowPropertiesDialog;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.routes.VWRoutePropertyPanel;
import filenet.vw.toolkit.design.property.steps.VWStepPropertyPanel;
import filenet.vw.toolkit.design.property.textannotations.VWTextAnnotationPropertyPanel;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.images.VWImageLoader;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.JToggleButton;
import javax.swing.event.EventListenerList;

class VWPropertyPanel extends JPanel implements ActionListener, ItemListener
{
	/**
	 * Logical panel ids kept in m_nCurrentPanelIndex and dispatched by showPanel and
	 * performHelpAction; cards themselves are found by the PANEL_NAME strings, not by these
	 * numbers.
	 */
	protected static final int PANEL_INDEX_EMPTY = 0;
	protected static final int PANEL_INDEX_STEPS = 1;
	protected static final int PANEL_INDEX_ROUTES = 2;
	protected static final int PANEL_INDEX_TEXT_ANNOTATIONS = 3;
	protected static final int PANEL_INDEX_ASSOCIATIONS = 4;

	/**
	 * Card keys: the names passed to m_mainPanel.add in init must match those passed to
	 * m_cardLayout.show in showPanel, or the show call finds no card and does nothing.
	 */
	protected static final String PANEL_NAME_EMPTY = "Empty";
	protected static final String PANEL_NAME_STEPS = "Steps";
	protected static final String PANEL_NAME_ROUTES = "Routes";
	protected static final String PANEL_NAME_TEXT_ANNOTATIONS = "Text Annotations";
	protected static final String PANEL_NAME_ASSOCIATIONS = "Associations";

	private JButton m_processButton = null;
	private JButton m_helpButton = null;
	private ButtonGroup m_toggleButtonGroup = null;
	private JToggleButton m_emptyButton = null;
	private JToggleButton m_stepsButton = null;
	private JToggleButton m_routesButton = null;
	private JToggleButton m_textAnnotationsButton = null;
	private JToggleButton m_associationsButton = null;
	private JLabel m_titleLabel = null;

	private CardLayout m_cardLayout = null;
	private JPanel m_mainPanel = null;
	private JPanel m_emptyPanel = null;
	private VWStepPropertyPanel m_stepPanel = null;
	private VWRoutePropertyPanel m_routePanel = null;
	private VWTextAnnotationPropertyPanel m_textAnnotationPanel = null;
	private VWAssociationPropertyPanel m_associationPanel = null;
	private VWWorkflowPropertiesDialog m_workflowDialog = null;
	private VWAuthPropertyData m_authPropertyData = null;
	
	private EventListenerList m_listenerList = null;

	/**
	 * Stays -1 until showPanel succeeds once; with -1 no case in performHelpAction matches, so the
	 * help button does nothing at that point.
	 */
	private int m_nCurrentPanelIndex = -1;

	/**
	 * Only the cards that do not depend on session settings are built here; the optional cards
	 * need session info that arrives with init. An exception is logged and leaves the later fields
	 * null.
	 */
	public VWPropertyPanel()
	{
		super();
		try
		{
			m_emptyPanel = new JPanel();
	        m_stepPanel = new VWStepPropertyPanel();
			m_routePanel = new VWRoutePropertyPanel();
		}
		catch(Exception e) {
            VWDebug.logException(e);
        }
	}

	/**
	 * data must be non-null, and m_authPropertyData is assigned before getToolBar runs because the
	 * toolbar reads its session info. The full-functionality test is repeated in getToolBar, so
	 * each optional button exists only when its card does.
	 */
	public void init(VWAuthPropertyData data)
	{
		try
		{
			m_authPropertyData = data;
			
	        // itemStateChanged writes to m_titleLabel, which getToolBar creates on the next lines;
	        // an event arriving before that fails inside itemStateChanged and is only logged.
	        m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
			
			setLayout(new BorderLayout());
			add(getToolBar(),BorderLayout.NORTH);

			m_stepPanel.init(m_authPropertyData);
			m_routePanel.init(m_authPropertyData);
			
			if(m_authPropertyData.getSessionInfo().getDisplayFullBPMFunctionality() == true)
			{
	            m_textAnnotationPanel = new VWTextAnnotationPropertyPanel();
	            m_textAnnotationPanel.init(data);
	            m_associationPanel = new VWAssociationPropertyPanel();
	            m_associationPanel.init(data);
			}

			// Gaps of 6 pixels horizontally and vertically around each card. CardLayout shows the
			// first card added, so the empty card is visible until showPanel picks another.
			m_cardLayout = new CardLayout(6,6);
			m_mainPanel = new JPanel(m_cardLayout);
			m_mainPanel.add(m_emptyPanel, PANEL_NAME_EMPTY);
			m_mainPanel.add(m_stepPanel, PANEL_NAME_STEPS);
			m_mainPanel.add(m_routePanel, PANEL_NAME_ROUTES);
            if(m_authPropertyData.getSessionInfo().getDisplayFullBPMFunctionality() == true)
            {
				m_mainPanel.add(m_textAnnotationPanel, PANEL_NAME_TEXT_ANNOTATIONS);
				m_mainPanel.add(m_associationPanel, PANEL_NAME_ASSOCIATIONS);
            }
			add(m_mainPanel, BorderLayout.CENTER);
		}
		catch(Exception e) {
            VWDebug.logException(e);
        }
	}

	/**
	 * Every case checks m_cardLayout, which is null before init and after releaseReferences, so
	 * calls at those times change nothing. Any index outside the five ids is ignored.
	 */
	public void showPanel(int index)
	{
		switch(index)
		{
			case PANEL_INDEX_EMPTY :
			{
				if(m_cardLayout != null)
				{
					m_cardLayout.show(m_mainPanel, PANEL_NAME_EMPTY);
					m_nCurrentPanelIndex = PANEL_INDEX_EMPTY;
					// Selecting the toggle keeps the toolbar in step when the switch is made in
					// code; the ButtonGroup then deselects the other toggles.
					m_emptyButton.setSelected(true);
				}
				break;
			}

			case PANEL_INDEX_STEPS :
			{
				if(m_cardLayout != null)
				{
					m_cardLayout.show(m_mainPanel, PANEL_NAME_STEPS);
					m_nCurrentPanelIndex = PANEL_INDEX_STEPS;
					m_stepsButton.setSelected(true);
					// Asks the now visible child panel to reselect its item, so the card shows the
					// current selection after the switch.
					m_stepPanel.reselectStep();
				}
				break;
			}

			case PANEL_INDEX_ROUTES :
			{
				if(m_cardLayout != null)
				{
					m_cardLayout.show(m_mainPanel, PANEL_NAME_ROUTES);
					m_nCurrentPanelIndex = PANEL_INDEX_ROUTES;
					m_routesButton.setSelected(true);
					m_routePanel.reselectRoute();
				}
				break;
			}

	        case PANEL_INDEX_TEXT_ANNOTATIONS :
	        {
	            // The optional cards can be absent when full functionality is off; the empty card
	            // is shown instead of a missing key.
	            if (m_cardLayout != null && m_textAnnotationPanel != null)
	            {
	                m_cardLayout.show(m_mainPanel, PANEL_NAME_TEXT_ANNOTATIONS);
	                m_nCurrentPanelIndex = PANEL_INDEX_TEXT_ANNOTATIONS;
	                m_textAnnotationsButton.setSelected(true);
	                m_textAnnotationPanel.reselectTextAnnotation();
	            }
	            else
	            {
	                // The recursion ends at once because the empty case never recurses.
	                showPanel(PANEL_INDEX_EMPTY);
	            }
	            break;
	        }

	        case PANEL_INDEX_ASSOCIATIONS :
	        {
	            if (m_cardLayout != null && m_associationPanel != null)
	            {
	                m_cardLayout.show(m_mainPanel, PANEL_NAME_ASSOCIATIONS);
	                m_nCurrentPanelIndex = PANEL_INDEX_ASSOCIATIONS;
	                m_associationsButton.setSelected(true);
	                m_associationPanel.reselectAssociation();
	            }
	            else
	            {
	                showPanel(PANEL_INDEX_EMPTY);
	            }
	            break;
	        }
	        
	        default :
	        {
	        	break;
	        }
		}
	}

	/**
	 * With the dialog already built, the listener goes straight onto it; otherwise it is queued
	 * until showWorkflowProperties builds the dialog. Removing before adding keeps one queued copy
	 * when the same listener is added twice.
	 */
	public void addWorkflowPropertiesWindowListener(WindowListener listener)
	{
		if (m_workflowDialog != null) {
			m_workflowDialog.addWindowListener(listener);
		}
		else {
			if (m_listenerList == null) {
				m_listenerList = new EventListenerList();
			}
			removeWorkflowPropertiesWindowListener(listener);
			m_listenerList.add(WindowListener.class, listener);
		}
	}

	/**
	 * Touches only the queued list; a listener already attached to a built dialog stays on that
	 * dialog.
	 */
	public void removeWorkflowPropertiesWindowListener(WindowListener listener)
	{
		if (m_listenerList != null) {
			m_listenerList.remove(WindowListener.class, listener);
		}
	}
	
	/**
	 * Tab type -1 matches no case below, so the dialog opens on tab 0.
	 */
	public void showWorkflowProperties()
	{
		showWorkflowProperties(true, -1, null);
	}

	/**
	 * Builds the dialog on first use, selects a tab derived from nTabType and itemName, and
	 * applies bShow. Calling it with bShow false can change the tab without showing the dialog.
	 */
	public void showWorkflowProperties(boolean bShow, int nTabType, String itemName)
	{
		if(m_workflowDialog == null)
		{
			try
			{
                // The wait cursor covers dialog construction; the finally block restores it even
                // when construction throws.
                m_authPropertyData.displayWaitCursor(this);
                
				m_workflowDialog = new VWWorkflowPropertiesDialog(m_authPropertyData);
				if (m_listenerList != null) {
	    			 Object[] listeners = m_listenerList.getListenerList();
	 				// Attach the window listeners registered before the dialog existed
	 				for (int i = listeners.length-2; i>=0; i-=2) {
	 				    // getListenerList returns a flat array of class/listener pairs, so the
	 				    // loop steps two at a time from the last pair and reads each listener at
	 				    // i+1. Queued listeners are attached in reverse order of registration and
	 				    // also stay in m_listenerList.
	 				    if (listeners[i]==WindowListener.class) {
	 				    	m_workflowDialog.addWindowListener((WindowListener)listeners[i+1]);
	 				    }
	 				}	
				}

			}
			catch (Exception e) {
                VWDebug.logException(e);
            }
			finally
			{
                m_authPropertyData.restoreDefaultCursor(this);
			}
		}
		
        // Map the container item type to the dialog tab index
        switch (nTabType)
        {
	        // Type 4 chooses the tab from the field's type: attachment goes to 3, participant to
	        // 4, XML to 24, any other type to 2. Each inner case returns after setVisible because
	        // the outer case has no break and would otherwise fall through into case 8.
	        case 4 :
	        {
	            // Fields open on the tab matching their field type
	            switch (findFieldType(itemName))
	            {
		            case VWFieldType.FIELD_TYPE_ATTACHMENT :
		            {
		                m_workflowDialog.showTab(3, itemName);
		            	m_workflowDialog.setVisible(bShow);
		                return;
		            }
		
		            case VWFieldType.FIELD_TYPE_PARTICIPANT :
		            {
		                m_workflowDialog.showTab(4, itemName);
		            	m_workflowDialog.setVisible(bShow);
		                return;
		            }
		
		            case VWFieldType.FIELD_TYPE_XML :
		            {
		                m_workflowDialog.showTab(24, itemName);
		            	m_workflowDialog.setVisible(bShow);
		                return;
		            }
		
		            default :
		            {
		                m_workflowDialog.showTab(2, itemName);
		            	m_workflowDialog.setVisible(bShow);
		                return;
		            }
	            }
	        }

	        // The remaining types map to fixed tabs, for example nTabType 10 gives showTab(22,
	        // itemName) followed by setVisible(bShow) below.
	        case 8 :
	        {
	            m_workflowDialog.showTab(6, itemName);
	            break;
	        }

	        case 9 :
	        {
	            m_workflowDialog.showTab(1, itemName);
	            break;
	        }

	        case 10 :
	        {
	            m_workflowDialog.showTab(22, itemName);
	            break;
	        }

	        case 11 :
	        {
	            m_workflowDialog.showTab(23, itemName);
	            break;
	        }

	        // Covers -1 from the no-argument overload and every type not listed above.
	        default :
	        {
	        	m_workflowDialog.showTab(0, itemName);
	        	break;
	        }
        }

        m_workflowDialog.setVisible(bShow);
	}

	/**
	 * Updates the shared flag first; an existing dialog is then rebuilt by reinitialize so it
	 * reflects the new setting.
	 */
	public void showInheritedWorkflowInformation(boolean bShowInheritedWorkflowInformation) {
		m_authPropertyData.setShowInheritedProperties(bShowInheritedWorkflowInformation);
		if (m_workflowDialog != null) {
			m_workflowDialog.reinitialize();
		}
	}
	
	/**
	 * Unhooks this panel from its buttons, releases each child panel and the dialog, and drops the
	 * queued listeners. Buttons leave the group before their fields are nulled, and m_cardLayout
	 * is cleared last, so later showPanel calls do nothing.
	 */
	public void releaseReferences()
	{
		if (m_toggleButtonGroup != null) {
			m_toggleButtonGroup.remove(m_emptyButton);
			m_toggleButtonGroup.remove(m_stepsButton);
			m_toggleButtonGroup.remove(m_routesButton);
			// The optional toggles exist only under full functionality, hence the null checks here
			// and below.
			if (m_textAnnotationsButton != null) {				
	            m_toggleButtonGroup.remove(m_textAnnotationsButton);
			}
			if (m_associationsButton != null) {				
				m_toggleButtonGroup.remove(m_associationsButton);
			}
			m_toggleButtonGroup = null;
		}
		if (m_emptyButton != null) {
			m_emptyButton.removeActionListener(this);
			m_emptyButton = null;
		}
		if (m_processButton != null) {
			m_processButton.removeActionListener(this);
			m_processButton = null;
		}
		if (m_stepsButton != null) {
			m_stepsButton.removeActionListener(this);
			m_stepsButton = null;
		}
		if (m_routesButton != null) {
			m_routesButton.removeActionListener(this);
			m_routesButton = null;
		}
		if (m_textAnnotationsButton != null) {				
		    m_textAnnotationsButton.removeActionListener(this);
		    m_textAnnotationsButton = null;
		}
		if (m_associationsButton != null) {				
		    m_associationsButton.removeActionListener(this);
		    m_associationsButton = null;
		}
		m_emptyPanel = null;
		if (m_stepPanel != null) {
			m_stepPanel.releaseReferences();
			m_stepPanel = null;
		}
		if (m_routePanel != null) {
			m_routePanel.releaseReferences();
			m_routePanel = null;
		}
		if (m_textAnnotationPanel != null) {				
		    m_textAnnotationPanel.releaseReferences();
		    m_textAnnotationPanel = null;
		}
		if (m_associationPanel != null) {				
	        m_associationPanel.releaseReferences();
	        m_associationPanel = null;
		}
		if (m_workflowDialog != null) {
			m_workflowDialog.releaseReferences();
			m_workflowDialog = null;
		}
		if(m_listenerList != null)
		{
			Object[] listeners = m_listenerList.getListenerList();
			// Unregister every pending window listener
			for (int i = listeners.length-2; i>=0; i-=2) {
			    // EventListenerList.remove builds a new internal array instead of editing the one
			    // returned, so removing inside this loop does not disturb the pairs still being
			    // read.
			    if (listeners[i]==WindowListener.class) {
			    	removeWorkflowPropertiesWindowListener((WindowListener)listeners[i+1]);
			    }
			}				
			m_listenerList = null;
		}
		m_cardLayout = null;
	}

	// java.awt.event.ActionListener
	public void actionPerformed(ActionEvent actionevent)
	{
		// Compares the event source with each button in turn and acts on the first match; a button
		// field that is null never equals the source, so missing buttons are skipped.
		if( actionevent.getSource().equals( m_emptyButton ) )
			showPanel(PANEL_INDEX_EMPTY);

		else
		if( actionevent.getSource().equals( m_processButton ) )
			showWorkflowProperties();

		else
		if( actionevent.getSource().equals( m_stepsButton ) )
			showPanel(PANEL_INDEX_STEPS);

		else
		if( actionevent.getSource().equals( m_routesButton ) )
			showPanel(PANEL_INDEX_ROUTES);

        else
        if( actionevent.getSource().equals( m_textAnnotationsButton ) )
            showPanel(PANEL_INDEX_TEXT_ANNOTATIONS);

        else
        if( actionevent.getSource().equals( m_associationsButton ) )
            showPanel(PANEL_INDEX_ASSOCIATIONS);

		else
		if( actionevent.getSource().equals( m_helpButton ) )
			performHelpAction();
	}

	/**
	 * Only SELECTED events matter; the matching deselection event returns at once. A non-null item
	 * sets the title to the plain properties text for editable maps, or to the read-only label
	 * formatted with that text otherwise.
	 */
	public void itemStateChanged(ItemEvent itemevent)
	{
		try
		{
			int nState = itemevent.getStateChange();
			if(nState != ItemEvent.SELECTED)
				return;
			
			Object obj = itemevent.getItem();
			if( obj != null )
			{
				if(m_authPropertyData.isCurrentMapEditable() == true)
					m_titleLabel.setText( VWResource.s_properties );
				else
					m_titleLabel.setText( VWResource.s_readOnlyLabel.toString( VWResource.s_properties ) );
			}
		} 
		catch (Exception e) {
            VWDebug.logException(e);
        }
	}

	/**
	 * Lays the title label in column 0 with weightx 1 so it takes the spare width, then each
	 * control in the next column via gridx++ at its preferred size. A button the loader fails to
	 * create is skipped without leaving a gap. Any exception is logged and null is returned.
	 */
	private JPanel getToolBar()
	{
		try 
    	{
            JPanel toolbarPanel = new JPanel(new GridBagLayout());
            toolbarPanel.setBackground( new Color(153, 153, 153) );
            GridBagConstraints gbCons = new GridBagConstraints();
            gbCons.gridx = 0;
            gbCons.gridy = 0;
            gbCons.fill = GridBagConstraints.HORIZONTAL;
            gbCons.weightx = 1.0;
            gbCons.weighty = 0.0;
            gbCons.anchor = GridBagConstraints.WEST;
            gbCons.gridheight = 1;
            gbCons.gridwidth = 1;
            gbCons.insets = new Insets(2, 2, 2, 2);
            m_titleLabel = new JLabel();
    		m_titleLabel.setForeground( Color.WHITE );
            // Must run after the label is created because setBigHeader reads its font.
            setBigHeader(true);
            toolbarPanel.add(m_titleLabel, gbCons);
            gbCons.fill = GridBagConstraints.NONE;
            gbCons.weightx = 0.0;
            gbCons.insets = new Insets(0, 0, 0, 0);

            // Workflow properties button
            m_processButton = (JButton)VWImageLoader.createToolBarButton("wflprops.gif", VWResource.s_workflowPropertiesDlgTitle, false);
            if (m_processButton != null) {
                m_processButton.addActionListener(this);
                m_processButton.setName("m_processButton_VWPropertyPanel");
                gbCons.gridx++;
                toolbarPanel.add(m_processButton, gbCons);
            }

            // Separator
            ImageIcon icon = VWImageLoader.createImageIcon("dkseparator.gif");
            if (toolbarPanel != null && icon != null) { 
                gbCons.gridx++;
                toolbarPanel.add(new JLabel(icon), gbCons);
            }

            // Create toggle buttons necessary for switching panels
            m_toggleButtonGroup = new ButtonGroup();
            // Never added to the toolbar: this hidden group member lets
            // showPanel(PANEL_INDEX_EMPTY) select it, which clears every visible toggle.
            m_emptyButton = new JToggleButton();
            m_emptyButton.setName("m_emptyButton_VWPropertyPanel");
            m_toggleButtonGroup.add(m_emptyButton);

            // Steps panel button
            m_stepsButton = (JToggleButton)VWImageLoader.createToolBarButton("step.gif", VWResource.s_steps, true);
            if (m_stepsButton != null) {
                // Only the toggle state is set here; no card switch happens, and
                // m_nCurrentPanelIndex stays -1.
                m_stepsButton.setSelected(true);
                m_stepsButton.addActionListener(this);
                m_stepsButton.setName("m_stepsButton_VWPropertyPanel");
                m_toggleButtonGroup.add(m_stepsButton);
                gbCons.gridx++;
                toolbarPanel.add(m_stepsButton, gbCons);
            }

            // Routes panel button
            m_routesButton = (JToggleButton)VWImageLoader.createToolBarButton("route.gif", VWResource.s_routes, true);
            if (m_routesButton != null) {
                m_routesButton.addActionListener(this);
                m_routesButton.setName("m_routesButton_VWPropertyPanel");
                m_toggleButtonGroup.add(m_routesButton);
                gbCons.gridx++;
                toolbarPanel.add(m_routesButton, gbCons);
            }
            
            // Same test as in init, so these buttons appear only when their cards were added.
            if (m_authPropertyData.getSessionInfo().getDisplayFullBPMFunctionality() == true)
            {
                // Text annotations panel button
                m_textAnnotationsButton = (JToggleButton)VWImageLoader.createToolBarButton("text_annotation.gif", VWResource.s_textAnnotations, true);
                if (m_textAnnotationsButton != null) {
                	m_textAnnotationsButton.addActionListener(this);
                    m_textAnnotationsButton.setName("m_textAnnotationsButton_VWPropertyPanel");
                    m_toggleButtonGroup.add(m_textAnnotationsButton);
                    gbCons.gridx++;
                    toolbarPanel.add(m_textAnnotationsButton, gbCons);
                }
                
                m_associationsButton = (JToggleButton)VWImageLoader.createToolBarButton("association.gif", VWResource.s_associations, true);
                if (m_associationsButton != null) {
                    m_associationsButton.addActionListener(this);
                    m_associationsButton.setName("m_associationsButton_VWPropertyPanel");
                    m_toggleButtonGroup.add(m_associationsButton);
                    gbCons.gridx++;
                    toolbarPanel.add(m_associationsButton, gbCons);
                }
            }
            
            // Separator
            icon = VWImageLoader.createImageIcon("dkseparator.gif");
            if (toolbarPanel != null && icon != null) { 
               	gbCons.gridx++;
               	toolbarPanel.add(new JLabel(icon), gbCons);
            }

            m_helpButton = (JButton)VWImageLoader.createToolBarButton("help.gif", VWResource.s_help, false);
            if (m_helpButton != null) {
                m_helpButton.addActionListener(this);
                m_helpButton.setName("m_helpButton_VWPropertyPanel");
               	gbCons.gridx++;
               	toolbarPanel.add(m_helpButton, gbCons);
            }

            return toolbarPanel;
    	}
    	catch(Exception e) {
            VWDebug.logException(e);
            return null;
        }
	}

	/**
	 * Large gives bold at the size parsed from the resource string; otherwise plain at the label's
	 * current size. A resource value such as "14" yields a 14-point bold font. The parse runs in
	 * both cases, so a non-numeric value throws for either, is logged, and the font stays
	 * unchanged.
	 */
	public void setBigHeader(boolean large)
	{
	    try
        {
			Font font = m_titleLabel.getFont();
			if( font != null )
	        {
				int style = large ? Font.BOLD : Font.PLAIN;
	            int largeSize = Integer.valueOf( VWResource.s_toolbarBorderLargeFontSize).intValue();
				int size = large ? largeSize : font.getSize();
				font = new Font( font.getName( ), style, size );
				if( font != null )
	                m_titleLabel.setFont( font );
	        }
        }
        catch (Exception e) {
            VWDebug.logException(e);
        }
	}

	/**
	 * Opens help for the card last shown by showPanel. The step and route panels supply their own
	 * pages, and absent optional cards fall back to the empty-panel page.
	 */
	private void performHelpAction()
	{
		switch(m_nCurrentPanelIndex)
		{
			case PANEL_INDEX_EMPTY :
			{
				VWHelp.displayPage("designer/emptypanel.htm");
				break;
			}

			case PANEL_INDEX_STEPS :
			{
				m_stepPanel.displayHelpPage();
				break;
			}

			case PANEL_INDEX_ROUTES :
			{
				m_routePanel.displayHelpPage();
				break;
			}

            case PANEL_INDEX_TEXT_ANNOTATIONS :
            {                
                if (m_textAnnotationPanel != null) {
                    m_textAnnotationPanel.displayHelpPage();
                }
                else {
                    VWHelp.displayPage("designer/emptypanel.htm");
                }
                break;
            }

            case PANEL_INDEX_ASSOCIATIONS :
            {
                if (m_associationPanel != null) {
                    m_associationPanel.displayHelpPage();
                }
                else {
                    VWHelp.displayPage("designer/emptypanel.htm");
                }
                break;
            }
		}
	}

	/**
	 * Looks up the named field in the shared data and returns its type. It returns 1 when there is
	 * no data, no such field, or the lookup throws; type 4 in showWorkflowProperties then picks
	 * the tab for whichever case 1 matches.
	 */
	private int findFieldType(String name)
	{
		if(m_authPropertyData != null)
		{
			try 
	        {
				VWFieldDefinition fieldDef = m_authPropertyData.getField(name);
				if(fieldDef != null)
					return fieldDef.getFieldType();
				else
					return 1;
	        }
	        catch(Exception e) {
	            VWDebug.logException(e);
	        }
		}
		return 1;
	}
}
