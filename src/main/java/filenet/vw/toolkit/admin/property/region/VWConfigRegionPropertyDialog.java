/*
 * Builds a modal dialog of tabs for an isolated region's properties, all read from and written
 * back to the region node's system configuration. The constructor makes a read-only General tab
 * with the region ID and connection point, then panes for log options, region configuration, step
 * processors, web applications and, only when P8 BPM functionality is displayed, web services.
 * Pressing OK runs each pane's update in a fixed order and stops at the first that returns false.
 * It writes the shared attribute info back only when some pane reports a change. getStatus and
 * isModified give the outcome once the dialog is hidden, and releaseResources drops every
 * reference.
 */
package filenet.vw.toolkit.admin.property.region;

import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.property.base.VWConfigWebApplicationPanel;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWKeyAdapter;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWModalDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class VWConfigRegionPropertyDialog extends VWModalDialog implements ActionListener
{
	//	return status
	public final static int STATUS_OK = 0;
	/**
	 * Values stored in m_nRetStatus by the Cancel and OK branches of actionPerformed.
	 */
	public final static int STATUS_CANCEL = 1;

	//	tab panel
	protected JTabbedPane           m_tabbedPanel = new JTabbedPane();

	//	Region configuration property pane
	protected VWConfigPerformancePane  m_regionConfigPane = null;
	                
	//	Region log option property pane
	protected VWConfigLogOptionPane    m_logOptionPane = null;

	//	Region workflow processor property pane
	protected VWConfigStepProcessorInfoPane m_stepProcessorInfoPane = null;
	
	//	Web application configuration property pane
	protected VWConfigWebApplicationPanel m_webApplicationPanel = null;
	
	//  Web services configuration property tab
	protected VWConfigWebServicesPanel m_webServicesPanel = null;
	
	//	Region ID
	protected JLabel                   m_regionIdLabel = new JLabel(VWResource.s_label.toString(VWResource.IsolatedRegionLabel));
	/**
	 * Its text is set from the region node in createGeneralPanel, so it is empty until the
	 * constructor calls that method.
	 */
	protected JLabel                   m_regionId = new JLabel();

	//	connection point name
	protected JLabel                   m_connectPointLabel = new JLabel(VWResource.s_label.toString(VWResource.ConnectionPoint));
	protected JLabel                   m_connectionPoint = new JLabel();
	
	//	OK/Cancel/Help Buttons
	protected JButton                  m_OKButton = new JButton(VWResource.OK);
	protected JButton                  m_cancelButton = new JButton(VWResource.Cancel);
	protected JButton                  m_helpButton = new JButton(VWResource.Help);

	protected VWConfigRegionNode       m_rNode = null;
	protected VWSystemConfiguration    m_sysConfig = null;
	/**
	 * A single object fetched once from m_sysConfig and handed to both the web application and web
	 * services panels. OK passes it back to m_sysConfig.
	 */
	protected VWAttributeInfo          m_vwAttributeInfo = null;

	/**
	 * Only the OK and Cancel branches of actionPerformed set this, so getStatus returns -1 until
	 * one of them completes.
	 */
	protected int                      m_nRetStatus = -1;
	protected Font                     m_boldFont = null;
	/**
	 * Set true when any pane reports a change and never reset to false here, so a later OK still
	 * sees changes from an earlier one.
	 */
	protected boolean                  m_bIsDirty = false;
	protected VWSessionInfo            m_sessionInfo = null;
	protected Frame					   m_parentFrame = null;
	/**
	 * Stays true when the session info is null, so the web services tab is then built and updated.
	 */
	private boolean m_bDisplayP8Func = true;


	/**
	 * Create property dialog
	 * 
	 * @param parent	the parent frame
	 * @param rNode	an instance of VWConfigRegionNode
	 */
	public VWConfigRegionPropertyDialog(Frame parent, VWConfigRegionNode rNode)
	{
		super(parent);
		
		m_parentFrame = parent;
		
		// Any exception in the build is logged and swallowed, so panes after the failing step stay
		// null and the dialog is still returned to the caller.
		try
		{
			m_rNode = rNode;

			m_sessionInfo = m_rNode.getSessionInfo();
			
			m_sysConfig = rNode.getSystemConfiguration();
			
			if (m_sessionInfo != null)
				m_bDisplayP8Func = m_sessionInfo.getDisplayP8BPMFunctionality();

			Font aFont = getFont();
			// A bold copy of the dialog font, used for the tab titles and for the caption labels
			// on the General tab.
			m_boldFont = new Font(aFont.getName(), Font.BOLD, aFont.getSize());

			setTitle(VWResource.IsolatedRegionProperties);
			getContentPane().setLayout(new BorderLayout(6,6));

			// The size comes from a resource string, and 750 by 430 is used whenever that string
			// yields no Dimension.
			Dimension dim = VWStringUtils.stringToDimension(VWResource.RegionPropertyDialogDim);

			if (dim == null) {
				dim = new Dimension(750,430);
			}
			setSize(dim.width, dim.height);
			setVisible(false);

			//	set up tab panel
			m_tabbedPanel.setFont(m_boldFont);
			
			VWAccessibilityHelper.setAccessibility(m_tabbedPanel, this, VWResource.GeneralPanelTabbedPane, VWResource.GeneralPanelTabbedPane);
			m_tabbedPanel.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			// createGeneralPanel reads m_rNode and m_boldFont, so it must run after both are
			// assigned above.
			m_tabbedPanel.add(VWResource.General, createGeneralPanel());

			//	create and add log option property panel
		    m_logOptionPane = new VWConfigLogOptionPane(m_sysConfig);
			m_tabbedPanel.add(VWResource.EventLogOptions, m_logOptionPane);
			   
			//	create and add region configuration property panel
			m_regionConfigPane = new VWConfigPerformancePane(m_sysConfig);
			m_tabbedPanel.add(VWResource.RegionConfiguration, m_regionConfigPane);

			m_stepProcessorInfoPane = new VWConfigStepProcessorInfoPane(m_parentFrame, m_sysConfig, rNode.getSessionInfo());
			m_tabbedPanel.add(VWResource.StepProcessorInfo, m_stepProcessorInfoPane);

			// Must be fetched before the two panels below, since both hold this same object and
			// edit it in place.
			m_vwAttributeInfo = m_sysConfig.getAttributeInfo();
			
			m_webApplicationPanel = new VWConfigWebApplicationPanel(this, m_vwAttributeInfo, rNode.getSessionInfo());
			
			m_tabbedPanel.add(VWResource.WebApplications, m_webApplicationPanel);
			
			//	web services tab only when P8 BPM functionality is displayed
			if(m_bDisplayP8Func)
			{
				// Created only under this flag, and actionPerformed checks the same flag before
				// touching it, because the field is otherwise null.
				m_webServicesPanel = new VWConfigWebServicesPanel(m_parentFrame, m_sessionInfo, m_vwAttributeInfo);
				m_tabbedPanel.add(VWResource.WebServices, m_webServicesPanel);
			}

			//	add tab panel to content pane (center)
			getContentPane().add(m_tabbedPanel, BorderLayout.CENTER);

			//	add OK/Cancel button to content pane (bottom)
			getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);

			setLocationRelativeTo(m_parentFrame);

		} catch (Exception ex) {
			VWDebug.logException(ex);
		}
	}

	/**
	 *  Overridden method used to set the focus on the tabbed pane.
	 */

	public void addNotify() {
		super.addNotify();
		
		// Requests focus only after super.addNotify has given the dialog its native peer, so the
		// keyboard starts on the tab strip.
		m_tabbedPanel.requestFocus();
	}

	/**
	 * Get return status
	 * 
	 * @return Returns one of the following values:<br>
	 * <code>STATUS_OK</code><br>
	 * <code>STATUS_CANCEL</code>
	 */
	public int getStatus() {
		// Returns -1 if the dialog was hidden without OK or Cancel finishing.
		return m_nRetStatus;
	}

	/**
	 * Specifies if the property data has changed as a result of the user's
	 * interaction with the UI.
	 * 
	 * @return true if the property data has changed; otherwise, false
	 */
	public boolean isModified() {
		return m_bIsDirty;
	}

	/** 
	 * Process all actions from OK/Cancel/Help buttons
	 */
	public void actionPerformed(ActionEvent event) {

		Object obj = event.getSource();

		if (obj == m_cancelButton) {
			try {
				m_nRetStatus = STATUS_CANCEL;
				// No pane's update is called, so edits in the tabs are not pushed to the attribute
				// info or the system configuration.
				setVisible(false);
			} catch (Exception ex) {
			}

		} else if (obj == m_OKButton) {
			try 
			{
				//	update log info
				m_logOptionPane.update();
				if (m_logOptionPane.m_bDirty) {
					m_bIsDirty = true;
				}
		           		           
				//	update region configuration
				if (!m_regionConfigPane.update()) {
					// Returning leaves the dialog open with the status unchanged so the entry can
					// be corrected; panes earlier in the order have already run their update.
					return;
				}
				if (m_regionConfigPane.m_bDirty) {
					m_bIsDirty = true;
				}

				//	update step processor info
				if (!m_stepProcessorInfoPane.update()) {
					return;
				}
				if (m_stepProcessorInfoPane.hasChanged()) {
					m_bIsDirty = true;
				}

				//	update application config info
				if (!m_webApplicationPanel.update()) {
					return;
				}
				if (m_webApplicationPanel.hasChanged()) {
					m_bIsDirty = true;
				}
				
				// Skipped when the web services tab was never built, keeping the null panel out of
				// the update sequence.
				if(m_bDisplayP8Func)
				{
					//	update web services config info
					if (!m_webServicesPanel.update()) {
						return;
					}
					if (m_webServicesPanel.hasChanged()) {
						m_bIsDirty = true;
					}
				}
								
				// Any change marks the dialog dirty, including one in the log or performance pane.
				// In that case the shared attribute info is written back too.
				if (m_bIsDirty) {
					m_sysConfig.setAttributeInfo(m_vwAttributeInfo);
				}

				m_nRetStatus = STATUS_OK;

				setVisible(false);
				
			} catch (Exception ex) {
				// A failure anywhere in the OK sequence shows its message, leaves the dialog
				// visible and keeps the previous status.
				JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(),
						VWResource.s_error, JOptionPane.ERROR_MESSAGE);
			}
			
		} else if (obj == m_helpButton) {
			// Help only opens a page; it changes neither the status nor the dirty flag.
			VWHelp.displayPage("config/vwconfigregionpropertydialog.htm");
		}
	}

	/**
	 * Release system resources.
	 */
	public void releaseResources() {
		// Every field is nulled here, so the dialog must not be shown or its buttons used after
		// this call; the null checks let it run more than once.
		if (m_tabbedPanel != null) {
			m_tabbedPanel.removeAll();
			m_tabbedPanel = null;
		}
		if (m_regionConfigPane != null) {
			m_regionConfigPane.releaseResources();
			m_regionConfigPane = null;
		}
		if (m_logOptionPane != null) {
			m_logOptionPane.releaseResources();
			m_logOptionPane = null;
		}
		if (m_stepProcessorInfoPane != null) {
			m_stepProcessorInfoPane.releaseResources();
			m_stepProcessorInfoPane = null;
		}
		if (m_webApplicationPanel != null) {
			m_webApplicationPanel.releaseResources();
			m_webApplicationPanel = null;
		}
		if (m_webServicesPanel != null) {
			m_webServicesPanel.releaseResources();
			m_webServicesPanel = null;
		}
		if (m_regionIdLabel != null) {
			m_regionIdLabel.removeAll();
			m_regionIdLabel = null;
		}
		if (m_regionId != null) {
			m_regionId.removeAll();
			m_regionId = null;
		}
		if (m_connectPointLabel != null) {
			m_connectPointLabel.removeAll();
			m_connectPointLabel = null;
		}
		if (m_connectionPoint != null) {
			m_connectionPoint.removeAll();
			m_connectionPoint = null;
		}
		if (m_OKButton != null) {
			// Detaching the listener added in createButtonPanel stops clicks from reaching a
			// dialog whose panes are already gone.
			m_OKButton.removeActionListener(this);
			m_OKButton.removeAll();
			m_OKButton = null;
		}
		if (m_cancelButton != null) {
			m_cancelButton.removeActionListener(this);
			m_cancelButton.removeAll();
			m_cancelButton = null;
		}
		if (m_helpButton != null) {
			m_helpButton.removeActionListener(this);
			m_helpButton.removeAll();
			m_helpButton = null;
		}

		m_rNode = null;
		m_sysConfig = null;
		m_vwAttributeInfo = null;
		m_boldFont = null;

		// Removes the dialog's own child components last, after each pane has released its
		// resources.
		removeAll();
	}

	/**
	 * Create general panel box
	 * 
	 * @return Panel
	 */
	protected JPanel createGeneralPanel() {
		JPanel mainPanel = null;
		JPanel panel = null;
		GridBagConstraints gbConst = new GridBagConstraints();
		// Loaded before the try, so a failure in the image loader is not caught by this method.
		ImageIcon regionIcon = VWImageLoader.createImageIcon("iso_logon_32.gif");

		try {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());

			// The grid is four rows. Row 0 holds the icon, row 1 the region ID caption and value,
			// row 2 the connection point caption and value, and row 3 a weighted strut.
			gbConst.fill = GridBagConstraints.HORIZONTAL;
			gbConst.anchor = GridBagConstraints.NORTHWEST;
			gbConst.gridwidth = 1;
			gbConst.gridheight = 1;
			gbConst.weightx = 0.0;
			gbConst.weighty = 0.0;
			gbConst.insets = new Insets(4, 10, 10, 0);

			gbConst.gridx=0;
			gbConst.gridy=0;
			JLabel iconLabel = new JLabel(regionIcon, JLabel.LEFT);
			
			VWAccessibilityHelper.setAccessibility(iconLabel, this, VWResource.Region, VWResource.Region);
			
			mainPanel.add(iconLabel, gbConst);
			
			gbConst.insets = new Insets(4, 10, 4, 4);

			gbConst.gridx=0;
			gbConst.gridy=1;
			gbConst.weightx = 0.0;
			gbConst.weighty = 0.0;
			gbConst.gridwidth = 1;
			m_regionIdLabel.setFont(m_boldFont);
			mainPanel.add(m_regionIdLabel, gbConst);
			
			VWAccessibilityHelper.setAccessibility(m_regionIdLabel, this, m_regionIdLabel.getText(), m_regionIdLabel.getText());
			m_regionIdLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.insets = new Insets(4, 4, 4, 4);

			gbConst.gridx=1;
			// REMAINDER lets the value label take the rest of its row, so the caption in column 0
			// stays narrow.
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			m_regionId.setText(m_rNode.getRegionIDString());
			mainPanel.add(m_regionId, gbConst);
			
			VWAccessibilityHelper.setAccessibility(m_regionId, this, m_regionId.getText(), m_regionId.getText());
			m_regionId.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.insets = new Insets(4, 10, 4, 4);

			gbConst.gridx=0;
			gbConst.gridy=2;
			gbConst.gridwidth = 1;
			m_connectPointLabel.setFont(m_boldFont);
			mainPanel.add(m_connectPointLabel, gbConst);
			
			VWAccessibilityHelper.setAccessibility(m_connectPointLabel, this, m_connectPointLabel.getText(), m_connectPointLabel.getText());
			m_connectPointLabel.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.insets = new Insets(4, 4, 4, 4);

			gbConst.gridx=1;
			gbConst.gridwidth = GridBagConstraints.REMAINDER;
			// The node's router name is what this tab shows as the connection point.
			m_connectionPoint.setText(m_rNode.getRouterName());
			mainPanel.add(m_connectionPoint, gbConst);

			VWAccessibilityHelper.setAccessibility(m_connectionPoint, this, m_connectionPoint.getText(), m_connectionPoint.getText());
			m_connectionPoint.addKeyListener(VWKeyAdapter.s_keyAdapter);

			gbConst.gridx=0;
			gbConst.gridy=3;
			// Only this last cell has weight, so it takes all spare space and keeps the rows above
			// packed in the top-left corner.
			gbConst.weightx = 1.0;
			gbConst.weighty = 1.0;
			mainPanel.add(Box.createHorizontalStrut(100), gbConst);

		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		// Null is returned only if the JPanel itself could not be made; a later failure returns a
		// partly filled panel.
		return mainPanel;
	}

	/**
	 * Create button panel
	 * 
	 * @return Panel
	 */
	protected JPanel createButtonPanel() {
		JPanel mainPanel = null;
		GridBagConstraints gbConst = new GridBagConstraints();

		try {
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridBagLayout());

			gbConst.fill = GridBagConstraints.HORIZONTAL;
			// gridx and gridy keep their RELATIVE defaults, so each button is placed right after
			// the previous one on a single row.
			gbConst.gridwidth = 2;
			gbConst.gridheight = 1;

			gbConst.insets = new Insets(10, 10, 10, 10);

			// Registering this dialog is what routes the three button clicks into actionPerformed,
			// which tells them apart by event source.
			m_OKButton.addActionListener(this);
			mainPanel.add(m_OKButton, gbConst);

			m_cancelButton.addActionListener(this);
			mainPanel.add(m_cancelButton, gbConst);

			m_helpButton.addActionListener(this);
			mainPanel.add(m_helpButton, gbConst);
			
			VWAccessibilityHelper.setAccessibility(m_OKButton, this, VWResource.OK, VWResource.OK);
			m_OKButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			VWAccessibilityHelper.setAccessibility(m_cancelButton, this, VWResource.Cancel, VWResource.Cancel);
			m_cancelButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
			VWAccessibilityHelper.setAccessibility(m_helpButton, this, VWResource.Help, VWResource.Help);
			m_helpButton.addKeyListener(VWKeyAdapter.s_keyAdapter);
			
		} catch (Exception ex) {
			VWDebug.logException(ex);
		}

		return mainPanel;
	}
}
