/*
 * Modal dialog that edits designer display and workflow preferences in a tabbed form. The
 * constructor builds the tabs once, and some controls are created only when the session allows
 * them. reinitialize then loads a preferences object into whichever controls exist. The button
 * event routes to OK, Cancel or Help. OK hides the dialog, sets exit status 0 and writes the
 * controls back into the same preferences object given to reinitialize, so reinitialize must run
 * before OK is pressed; Cancel sets status 1 and changes nothing, and Help opens a page chosen by
 * the selected tab.
 */
package filenet.vw.apps.designer;

import filenet.vw.apps.designer.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.VWDesignerPreferences;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWDialogButtons;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;
import filenet.vw.toolkit.utils.event.IVWDialogButtonsActionListener;
import filenet.vw.toolkit.utils.event.VWDialogButtonsActionEvent;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;
import filenet.vw.toolkit.utils.table.VWColorListCellRenderer;
import filenet.vw.toolkit.utils.uicontrols.border.VWLineBorder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

@SuppressWarnings("serial")
class VWPreferencesDialog extends VWModalDialog implements IVWDialogButtonsActionListener
{
    private JTabbedPane m_tabbedPane = null;
    private JPanel m_displayPanel = null;
    private JPanel m_workflowPanel = null;
	private VWDialogButtons m_dialogButtons = null;

	/**
	 * These stay null until the panel that owns them is built. The background color combo and the
	 * check-in box also stay null when their session flags are false, which is why reinitialize
	 * tests each control before using it.
	 */
	private JCheckBox m_stepNameCheckBox = null;
	private JCheckBox m_routeNameCheckBox = null;
	private JCheckBox m_paintPageBoundaryCkBox = null;
	private JCheckBox m_textAnnotationCheckBox = null;
	private JCheckBox m_milestoneCheckBox = null;
	private JCheckBox m_conditionCheckBox = null;
	private JCheckBox m_collectorCheckBox = null;
	private JComboBox m_bgColorCombo = null;
	private JCheckBox m_validateCheckBox = null;
	private JCheckBox m_addCheckInCheckBox = null;
	private JCheckBox m_enableInheritanceCheckBox = null;

	/**
	 * Preferences being edited: set by reinitialize and changed in place by performOKAction.
	 */
	private VWDesignerPreferences m_designerPrefs = null;

	public VWPreferencesDialog(VWDesignerCoreData designerCoreData)
	{
		super(designerCoreData.getParentFrame());
		Dimension dim;
		try
		{
			getContentPane().setLayout(new BorderLayout());
			setTitle(VWResource.s_preferencesDialogTitle);
			// The size comes from a resource string; when that yields no dimension the dialog
			// falls back to 425 by 225.
			dim = VWStringUtils.stringToDimension(VWResource.s_preferencesDialogDim);
			if ( dim == null )
				dim = new Dimension(425, 225);
			setSize(dim);

			m_tabbedPane = new JTabbedPane();
			m_tabbedPane.setTabPlacement(JTabbedPane.TOP);

			// A panel builder returns null after logging a failure, so a tab whose panel could not
			// be built is left out instead of added empty.
			JPanel tabPanel = getDisplayPanel(designerCoreData.getSessionInfo().getDisplayP8BPMFunctionality());
			if (tabPanel != null)
				m_tabbedPane.addTab(VWResource.s_displayTab, tabPanel);
			// The Workflows tab is added only when the application mode equals 1; otherwise its
			// check boxes stay null.
			if ( designerCoreData.getApplicationMode() == 1 )
			{
				tabPanel = getWorkflowPanel(designerCoreData.getSessionInfo().getCanSaveToDMS());
				if (tabPanel != null)
					m_tabbedPane.addTab(VWResource.s_workflowsTab, tabPanel);
			}
			getContentPane().add(m_tabbedPane, BorderLayout.CENTER);
			getContentPane().add(getButtonPanel(), BorderLayout.SOUTH);
		}
		catch (Exception ex)
		{
			// A failure while building is logged, and the dialog keeps whatever parts were already
			// added.
			VWDebug.logException(ex);
		}
	}

	/**
	 * Display flags and the annotation background color are read from the map attributes, and the
	 * three workflow flags from the preferences object itself. Controls that were never created
	 * are skipped.
	 */
	public void reinitialize(VWDesignerPreferences designerPrefs)
	{
		m_designerPrefs = designerPrefs;
		VWMapAttribs mapAttribs = m_designerPrefs.getMapAttributes();
		if (m_stepNameCheckBox != null)
			m_stepNameCheckBox.setSelected(mapAttribs.isStepNameVisible());
		if (m_routeNameCheckBox != null)
			m_routeNameCheckBox.setSelected(mapAttribs.isRouteNameVisible());
		if (m_paintPageBoundaryCkBox != null)
			m_paintPageBoundaryCkBox.setSelected(mapAttribs.isPageBoundaryVisible());
		if (m_textAnnotationCheckBox != null)
			m_textAnnotationCheckBox.setSelected(mapAttribs.isTextAnnotationsVisible());
		if (m_milestoneCheckBox != null)
			m_milestoneCheckBox.setSelected(mapAttribs.isMilestoneVisible());
		if (m_conditionCheckBox != null)
			m_conditionCheckBox.setSelected(mapAttribs.isConditionAttrsVisible());
		if (m_collectorCheckBox != null)
			m_collectorCheckBox.setSelected(mapAttribs.isCollectorAttrsVisible());
		if (m_bgColorCombo != null)
			m_bgColorCombo.setSelectedItem(mapAttribs.getTextAnnotationDefaultBgColor());
		if (m_validateCheckBox != null)
			m_validateCheckBox.setSelected(m_designerPrefs.getShouldValidateBeforeTransfer());
		if (m_addCheckInCheckBox != null)
			m_addCheckInCheckBox.setSelected(m_designerPrefs.getShouldAddCheckIn());
		if (m_enableInheritanceCheckBox != null)
			m_enableInheritanceCheckBox.setSelected(m_designerPrefs.getShouldDisplayInheritedInformation());
	}

	/**
	 * The event ID picks the action: 1 runs OK, 2 runs Cancel, 32 runs Help, and any other ID is
	 * ignored.
	 */
	public void dialogButtonsActionPerformed(VWDialogButtonsActionEvent event)
	{
		int id = event.getID();

		switch (id)
		{
			case 1:
				performOKAction();
			break;

			case 2:
				performCancelAction();
			break;

			case 32:
				performHelpAction();
			break;

			default:
			break;
		}
	}

	// Builds the panel for the Display tab.
	private JPanel getDisplayPanel(boolean bDisplayP8BPMFunctionality)
	{		
		// The panel is also kept in m_displayPanel. On any exception the method logs it and
		// returns null, so the constructor skips the tab.
		try {
			m_displayPanel = new JPanel(new BorderLayout(5, 5));
			m_displayPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			      
		    // The check boxes sit in a two-column grid: the left column holds rows 0 to 3 plus a
		    // filler at row 4, and the right column holds rows 0 to 2.
		    JPanel mainPanel = new JPanel (new GridBagLayout ());
		    GridBagConstraints gbCons = new GridBagConstraints ();
		    gbCons.gridx = gbCons.gridy = 0;
		    gbCons.anchor = GridBagConstraints.WEST;
		    gbCons.gridheight = 1;
		    gbCons.gridwidth = 1;
		    gbCons.fill = GridBagConstraints.HORIZONTAL;
		    gbCons.weightx = 0.5;
		    gbCons.weighty = 0;
		    gbCons.insets = new Insets (0, 0, 0, 5);	        		    
			m_stepNameCheckBox = new JCheckBox(VWResource.s_showStepNames);
			mainPanel.add(m_stepNameCheckBox, gbCons);
			++gbCons.gridy;
			
			m_routeNameCheckBox = new JCheckBox(VWResource.s_showRouteNames);
			mainPanel.add(m_routeNameCheckBox, gbCons);
			++gbCons.gridy;
			
			m_paintPageBoundaryCkBox = new JCheckBox(VWResource.s_showPageBoundaries);
			mainPanel.add(m_paintPageBoundaryCkBox, gbCons);
			++gbCons.gridy;
			
			m_textAnnotationCheckBox = new JCheckBox(VWResource.s_showTextAnnotations);
			mainPanel.add(m_textAnnotationCheckBox, gbCons);
			++gbCons.gridy;
			
			// The filler takes all extra height (fill BOTH, weighty 1), which pushes the check
			// boxes to the top of the panel.
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weighty = 1;
			JLabel fillerLabel = new JLabel("");
			mainPanel.add (fillerLabel, gbCons);
			
			// Moving to column 1 resets the row to 0 and restores the non-stretching settings that
			// the filler changed.
			++gbCons.gridx;
			gbCons.gridy = 0;
			gbCons.fill = GridBagConstraints.HORIZONTAL;
			gbCons.weighty = 0;
			m_milestoneCheckBox = new JCheckBox(VWResource.s_showMilestoneIcons);
			mainPanel.add(m_milestoneCheckBox, gbCons);
			++gbCons.gridy;

			m_conditionCheckBox = new JCheckBox(VWResource.s_showConditionalRouteIcons);
			mainPanel.add(m_conditionCheckBox, gbCons);
			++gbCons.gridy;

			m_collectorCheckBox = new JCheckBox(VWResource.s_showCollectorStepIcons);
			mainPanel.add(m_collectorCheckBox, gbCons);		
			m_displayPanel.add (mainPanel, BorderLayout.CENTER);
			
			// The color picker exists only when the session flag is true. Otherwise m_bgColorCombo
			// stays null, and OK leaves the stored color untouched.
			if (bDisplayP8BPMFunctionality)
			{
				JPanel bottomPanel = new JPanel(new BorderLayout (5, 5));
				bottomPanel.setBorder(new VWLineBorder());
				bottomPanel.add(new JLabel(VWResource.s_textAnnotationBgColor), BorderLayout.WEST);
				// The items are Color objects, which performOKAction casts back from the
				// selection.
				m_bgColorCombo = new JComboBox(VWColorListCellRenderer.AVAILABLE_COLORS);
				m_bgColorCombo.setRenderer(new VWColorListCellRenderer());		
				bottomPanel.add(m_bgColorCombo, BorderLayout.CENTER);
				m_displayPanel.add (bottomPanel, BorderLayout.SOUTH);		
			}
        }
        catch(Exception ex) {
            VWDebug.logException(ex);
            return null;
        }
        return m_displayPanel;		
	}

	// Builds the panel for the Workflows tab.
	private JPanel getWorkflowPanel(boolean bCanSaveToDMS)
	{
		try
		{
		    // Rows are added top to bottom. When saving is not allowed the check-in box is
		    // skipped, so the inheritance box lands on row 1 instead of row 2 and the filler
		    // follows directly after it.
		    m_workflowPanel = new JPanel (new GridBagLayout ());
		    m_workflowPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		    GridBagConstraints gbCons = new GridBagConstraints ();
		    gbCons.anchor = GridBagConstraints.NORTHWEST;
		    gbCons.gridx = gbCons.gridy = 0;
		    gbCons.gridheight = 1;
		    gbCons.gridwidth = 1;
		    gbCons.fill = GridBagConstraints.HORIZONTAL;
		    gbCons.weightx = 1;
		    gbCons.weighty = 0;
		    gbCons.insets = new Insets (0, 0, 0, 5);	        		    
			
		    m_validateCheckBox = new JCheckBox(VWResource.s_validateBeforeLaunchTransfer);
			m_workflowPanel.add(m_validateCheckBox, gbCons);
						
			if ( bCanSaveToDMS )
			{
				++gbCons.gridy;
				m_addCheckInCheckBox = new JCheckBox(VWResource.s_addCheckInBeforeLaunchTransfer);
				m_workflowPanel.add(m_addCheckInCheckBox, gbCons);
			}

			++gbCons.gridy;
			m_enableInheritanceCheckBox = new JCheckBox(VWResource.s_enableInheritance);
			m_workflowPanel.add(m_enableInheritanceCheckBox, gbCons);

			// This filler also takes all extra height, keeping the check boxes at the top.
			++gbCons.gridy;
			gbCons.fill = GridBagConstraints.BOTH;
			gbCons.weighty = 1;
			JLabel fillerLabel = new JLabel("");
			m_workflowPanel.add (fillerLabel, gbCons);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}

		return m_workflowPanel;
	}

	private JPanel getButtonPanel()
	{
		// OK, Cancel and Help buttons
		m_dialogButtons = new VWDialogButtons(35);
		// Registering this dialog sends button presses to dialogButtonsActionPerformed.
		m_dialogButtons.addDialogButtonsActionListener(this);
		return m_dialogButtons;
	}

	private void performOKAction()
	{
		// Exit status 0 marks acceptance. The dialog hides first and then copies the controls into
		// the preferences held from reinitialize, so callers see the change in that same object.
		m_nExitStatus = 0;
		setVisible(false);

		VWMapAttribs mapAttribs = m_designerPrefs.getMapAttributes();
		mapAttribs.setStepNameVisible(m_stepNameCheckBox.isSelected());
		mapAttribs.setRouteNameVisible(m_routeNameCheckBox.isSelected());
		mapAttribs.setPageBoundaryVisible(m_paintPageBoundaryCkBox.isSelected());
		mapAttribs.setTextAnnotationsVisible(m_textAnnotationCheckBox.isSelected());
		mapAttribs.setMilestoneVisible(m_milestoneCheckBox.isSelected());
		mapAttribs.setConditionAttrsVisible(m_conditionCheckBox.isSelected());
		mapAttribs.setCollectorAttrsVisible(m_collectorCheckBox.isSelected());
		if (m_bgColorCombo != null)
			mapAttribs.setTextAnnotationDefaultBgColor((Color)m_bgColorCombo.getSelectedItem());
		if (m_validateCheckBox != null)
			m_designerPrefs.setShouldValidateBeforeTransfer(m_validateCheckBox.isSelected());
		if (m_addCheckInCheckBox != null)
			m_designerPrefs.setShouldAddCheckIn(m_addCheckInCheckBox.isSelected());
		if (m_enableInheritanceCheckBox != null)
			m_designerPrefs.setShouldDisplayInheritedInformation(m_enableInheritanceCheckBox.isSelected());
	}

	private void performCancelAction()
	{
		// Exit status 1 marks cancellation; the preferences object is left as it was.
		m_nExitStatus = 1;
		setVisible(false);
	}

	private void performHelpAction()
	{
		// The help page is named after the selected tab; for example, the Display tab gives
		// designer/preferencesdialog_display.htm. A title that matches neither tab is used as the
		// name unchanged.
		String helpString = new String("designer/preferencesdialog_");
		String tabName;

		int index = m_tabbedPane.getSelectedIndex();
		tabName = m_tabbedPane.getTitleAt(index);
		if ( VWStringUtils.compare(tabName, VWResource.s_displayTab) == 0 )
			tabName = "display";
		else if ( VWStringUtils.compare(tabName, VWResource.s_workflowsTab) == 0 )
		{
		    tabName = "workflow";
		}
		helpString = helpString + tabName + ".htm";

		VWHelp.displayPage(helpString);
	}
}
