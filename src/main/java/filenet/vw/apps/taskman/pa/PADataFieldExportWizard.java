package filenet.vw.apps.taskman.pa;

import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl;
import filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel;
import filenet.vw.apps.taskman.toolkit.dialog.VWTaskWizardDialog;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PADataFieldExportWizard class
 * <p>
 *    The PADataFieldExportWizard is a wizard dialog which helps the user
 *    export data field entities from a PA instance to XML.
 * </p>
 */
public class PADataFieldExportWizard extends VWTaskWizardDialog
{	
	PADataFieldsNode m_node = null;
	
	SelectExportFile m_filePanel = null;

	/**
	 * Constructor
	 * 
	 * @param node - the data fields node
	 */
	public PADataFieldExportWizard(PADataFieldsNode node)
	{
		// Title and size come from resources; the size string is parsed into a Dimension, so a
		// malformed resource value affects the dialog's initial size.
		super(VWTaskCore.getInstance().getMainFrame(), VWResource.ExportDataFields,
				VWStringUtils.stringToDimension(VWResource.ExportDataFieldsDialogDim));
		
		m_node = node;
		
		// Cancel closes the dialog without a confirmation prompt, because nothing has been
		// exported until finish runs.
		setConfirmOnCancel(false);
		
		// Hide back/next buttons.
		setButtonVisible(0, false);
		// Buttons 0 and 1 are back and next; this wizard has one panel, so only button 2 (finish,
		// relabelled Export) stays useful.
		setButtonVisible(1, false);
		setButtonText(2, VWResource.Export);
		
		// Create and add select export file panel.
		m_filePanel = new SelectExportFile();	
		addWizardPanel(m_filePanel);
	}
	
	/**
	 * Called when the "Finish" button is clicked.
	 * 
	 * @throws Exception
	 */
	public void finish() throws Exception
	{	
		// The path and region are read at finish time, so edits made after Browse are the ones
		// exported; any exception propagates to the wizard dialog.
		m_node.getPANode().exportDataFields(m_filePanel.getExportFile(),
				m_filePanel.getIsolatedRegion());
	}
	
	/**
	 * Export file selection panel.
	 * <p>
	 * 	This panel allows the user to select the export file and the isolated region.
	 * </p>
	 */
	public class SelectExportFile extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener, 
		ActionListener
	{		
	    JButton browseButton = null;
	    
	    JTextField exportFileTxt = null;
	    
	    JComboBox regionCombo = null;
	    
	    /**
		 * Constructor.
		 */
		public SelectExportFile()
		{
			initLayout();
		}
	    
	    /**
		 * Gets the fully-qualified name of the export file entered by the user.
		 * 
		 * @return
		 */
	    public String getExportFile()
	    {
	    	// Trimmed so that a field holding only spaces reads as empty here and in
	    	// allowButtonToBeEnabled.
	    	return exportFileTxt.getText().trim();
	    }
	    
	    /**
		 * Gets the isolated region selected by the user.
		 * 
		 * @return
		 */
		public int getIsolatedRegion()
		{
			// Assumes the combo holds Integer items from getIsolatedRegions; a null selection
			// (empty list) or a non-Integer item throws here.
			return ((Integer) regionCombo.getSelectedItem()).intValue();
		}

		// Inherited.
		public void performValidation() throws Exception
	    {
	    }

		// Inherited.
	    public String getInstructions()
	    {
	        return VWResource.ExportDataFieldsInstructions;
		}
	    
		// Inherited.
	    public String getHelpPath()
	    {		
	        return "taskmanager" + File.separator + "pa.htm";
		}
	    
		/* (non-Javadoc)
		 * @see filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardPanel#refresh()
		 */
		public void refresh()
		{
		}		

		/* (non-Javadoc)
		 * @see filenet.vw.apps.taskman.toolkit.dialog.IVWTaskWizardControl#allowButtonToBeEnabled(int)
		 */
		public boolean allowButtonToBeEnabled(int button)
		{
			// Only the finish button (2) is ever allowed; it needs a non-blank path, while the
			// region always has a selection.
			if (button == 2)
				return !exportFileTxt.getText().trim().equals("");
			else
				return false;
		}
		
	    // Inherited.
	    public void keyReleased(KeyEvent evt)
	    {
	    	// Key release is used because the field text has been updated by then, unlike on
	    	// keyPressed.
	    	updateButtonState();
	    }
	    
	    // Inherited.
	    public void keyPressed(KeyEvent evt)
	    {
	    }
	    
	    // Inherited.
	    public void keyTyped(KeyEvent evt)
	    {
	    	
	    }
	    
	    // Inherited.
	    public void actionPerformed(ActionEvent event)
	    {
	    	// Get the "Browse" button click event.
	    	if (event.getSource() == browseButton)
	    	{
	            // Display the file dialog for the user.
	    		FileDialog exportFileDialog = new FileDialog(VWTaskCore.getInstance().getMainFrame());
	    		// SAVE mode lets the user name a file that does not exist yet.
	    		exportFileDialog.setMode(FileDialog.SAVE);
	    		exportFileDialog.setTitle(VWResource.Export);
	    		exportFileDialog.setFile(VWResource.ExportFileSaveFilterName);
	            exportFileDialog.show();
	            
	            // Get the selected export file.
	            String filePath = exportFileDialog.getDirectory();
	            // Either getDirectory or getFile is null when the dialog was cancelled.
	            String fileName = exportFileDialog.getFile();
	            
	            // Did the user cancel the dialog?
	            if (filePath == null || fileName == null)
	            	return;

	            // Store the fully-qualified export file name.
	            exportFileTxt.setText(filePath + fileName);
	            
	            // Browse changes the text without a key event, so the button state must be
	            // refreshed explicitly.
	            updateButtonState();
	    	}
	    }
	    
	    /**
	    /* Initializes the panels layout.
	    /***************************************************************************/
	    private void initLayout()
	    {	    	
	    	// Create the panel layout.	    	
	    	setLayout(new GridBagLayout());
	    	GridBagConstraints c = new GridBagConstraints();

	    	// File Name Label.
	    	c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			// gridy starts at RELATIVE (-1), so += 1 puts the first row at 0 and each later += 1
			// moves down one row.
			c.gridx = 0;  c.gridy += 1;
			c.weightx = 0.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 0);
			add(new JLabel(VWResource.ExportFile + ":"), c);

			// Export Field.
			c.gridx = 1;  c.weightx = 1.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 0);
		    exportFileTxt = new JTextField();
		    exportFileTxt.addKeyListener(this);
			add(exportFileTxt, c);

			// Browse Button.
			c.gridx = 2;  c.weightx = 0.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 10);
			browseButton = new JButton(VWResource.Browse);
			browseButton.addActionListener(this);
			add(browseButton, c);
			
			// Isolated Region Label.
	    	c.gridx = 0;  c.gridy += 1;
			c.weightx = 0.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 0);
			add(new JLabel(VWResource.IsolatedRegion + ":"), c);
			
			// Region combo.
			c.gridx = 1;  c.weightx = 1.0; c.weighty = 0.0;
			// No insets here because the region panel applies its own 10-pixel insets to the
			// combo.
			c.insets = new Insets(0, 0, 0, 0);	
			add(getRegionPanel(), c);
			
			// Filler that pushes the components to the top of the panel.
			c.gridx = 0;  c.gridy += 1;
			// weighty 1.0 on the last row takes all spare height, keeping the rows above at the
			// top.
			c.weightx = 1.0; c.weighty = 1.0;
			c.gridwidth = 3;
			c.insets = new Insets(0, 0, 0, 0);
			add(Box.createHorizontalStrut(1), c);
	    }
	    
	    /**
	     * Return a panel that contains the isolated region combo.
	     * 
	     * @return
	     */
		public JPanel getRegionPanel() 
		{
			JPanel panel = new JPanel(new GridBagLayout());
			
			GridBagConstraints c = new GridBagConstraints();
			c.anchor = GridBagConstraints.NORTHWEST;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridx = 0;  c.gridy += 1;
			c.weightx = 0.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 0);
			// Items are whatever getIsolatedRegions returns; getIsolatedRegion later casts the
			// selection to Integer.
			regionCombo = new JComboBox(m_node.getIsolatedRegions());
			regionCombo.addKeyListener(this);
			// When connected, the current region is preselected; a failure leaves the combo on its
			// default first item.
			if (m_node.isConnected())
			{
				try
				{
					// setSelectedItem matches by equals, so an Integer with the same value is
					// selected, and an unknown value leaves the selection unchanged.
					regionCombo.setSelectedItem(new Integer(m_node.getConnectedIsolatedRegion()));
				}
				catch (Exception e)
				{
				}
			}
			// Only the width is fixed at 50 pixels; the preferred height is kept.
			regionCombo.setPreferredSize(new Dimension(50, (int)regionCombo.getPreferredSize().getHeight()));
			panel.add(regionCombo, c);
			
			c.gridx = 1;  c.weightx = 1.0; c.weighty = 0.0;
			c.insets = new Insets(0, 0, 0, 0);
			// The weighted strut takes the extra width so the combo stays at 50 pixels instead of
			// stretching.
			panel.add(Box.createHorizontalStrut(1), c);
			
			return panel;
		}
	}
}
