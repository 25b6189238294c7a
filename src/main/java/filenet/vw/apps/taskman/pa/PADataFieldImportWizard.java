package filenet.vw.apps.taskman.pa;

import filenet.pa.publisher.udf.UDFXMLHandler;
import filenet.vw.api.VWException;
import filenet.vw.apps.taskman.VWTaskCore;
import filenet.vw.apps.taskman.VWTaskNumericProperty;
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * PADataFieldImportWizard class
 * <p>
 *    The PADataFieldImportWizard is a wizard dialog which helps the user
 *    import data field entities into a PA instance from XML.
 * </p>
 */
public class PADataFieldImportWizard extends VWTaskWizardDialog
{	
	PADataFieldsNode m_node = null;
	
	ImportWizardPanel m_panel = null;

	/**
	 * Constructor
	 * 
	 * @param node - the data fields node
	 */
	public PADataFieldImportWizard(PADataFieldsNode node)
	{
		// Title and size come from resources; the size string is parsed into a Dimension.
		super(VWTaskCore.getInstance().getMainFrame(), VWResource.ImportDataFields,
				VWStringUtils.stringToDimension(VWResource.ImportDataFieldsDialogDim));

		m_node = node;
		
		// Cancel closes the dialog with no prompt, since nothing has been imported before finish.
		setConfirmOnCancel(false);
		
		// Hide back/next buttons.
		setButtonVisible(0, false);
		// Only button 2 stays visible and is relabelled Import; this wizard has a single panel.
		setButtonVisible(1, false);
		setButtonText(2, VWResource.Import);
		
		// Create and add the import panel.
		m_panel = new ImportWizardPanel();	
		addWizardPanel(m_panel);
	}

	/**
	 * Called when the "Finish" button is clicked.
	 * 
	 * @throws Exception
	 */
	public void finish() throws Exception
	{	
		try
		{
			// getIsolatedRegion parses the region text, so a non-numeric value throws
			// NumberFormatException before the import starts.
			m_node.getPANode().importDataFields(m_panel.getImportFile(),
					m_panel.getIsolatedRegion());
		}
		catch (VWException e)
		{
			// A VWException whose key starts with the UDFAdmin OLAP prefix is only shown as a
			// warning, so finish completes; all other exceptions are rethrown.
			if (e.getKey() != null && e.getKey().startsWith("pa.publisher.udf.UDFAdmin.OLAPException"))
			{
				m_node.getPANode().displayWarning(e);
			}
			else
				throw e;
		}
		finally
		{
			// The node is refreshed on success, warning or failure, because an import that failed
			// partway may still have changed data fields.
			m_node.refresh();
		}
	}

	/**
	 * Import Wizard Panel.
	 * <p>
	 * 	This panel contains controls for performing the import action.   
	 * 	It allows the user to define the XML file and the region
	 *	to target.
	 * </p>
	 */
	public class ImportWizardPanel extends JPanel implements IVWTaskWizardPanel, IVWTaskWizardControl, KeyListener, 
		ActionListener
	{
		JButton browseButton = null;
	    
	    JTextField importFileTxt = null;
	    
	    VWTaskNumericProperty regionTxt = null;
	    
	    /**
	     * Set while the user has typed a non-empty region, so that a later Browse does not
	     * overwrite it.
	     */
	    boolean userManuallyModifiedRegion = false;

	    /**
		 * Constructor
		 */
		public ImportWizardPanel()
		{
			initLayout();
		}

	    /**
		 * Gets the fully-qualified name of the import file selected by the user.
		 * 
		 * @return
		 */
	    public String getImportFile()
	    {
	    	return importFileTxt.getText().trim();
	    }

	    /**
		 * Gets the isolated region entered by the user.
		 * 
		 * @return
		 */
		public int getIsolatedRegion()
		{
			// Throws NumberFormatException on blank or non-numeric text; the finish button is
			// enabled only when the text is non-blank.
			return Integer.parseInt(regionTxt.getText().trim());
		}
		
	    // Inherited.
	    public void performValidation() throws Exception
	    {
	    }

	    // Inherited.
	    public String getInstructions()
	    {
	        return VWResource.ImportDataFieldsInstructions;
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
			// Finish (button 2) needs both a file and a region; the file can be filled only
			// through Browse because the field is read-only.
			if (button == 2)
				return !importFileTxt.getText().trim().equals("") && !regionTxt.getText().trim().equals("");
			else
				return false;
		}
		
	    // Inherited.
	    public void keyReleased(KeyEvent evt)
	    {
	    	updateButtonState();
	    	
	    	// The region becomes editable once a file path is present.
	    	if (!importFileTxt.getText().equals(""))
	    		regionTxt.setEditable(true);
	    	
	    	if (evt.getSource() == regionTxt)
	    	{
	    		// Clearing the region resets the flag, so the next Browse fills it in from the
	    		// file again.
	    		if (regionTxt.getText().equals(""))
	    		{
	    			userManuallyModifiedRegion = false;
	    		}
	    		else
	    		{
	    			userManuallyModifiedRegion = true;
	    		}
	    	}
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
	    		FileDialog fileDialog = new FileDialog(VWTaskCore.getInstance().getMainFrame());
	    		fileDialog.setMode(FileDialog.LOAD);
	    		fileDialog.setTitle(VWResource.Import);
	    		// LOAD mode with a *.xml pattern as the default file name to suggest XML input.
	    		fileDialog.setFile("*.xml");
	            fileDialog.show();
	            
	            // Get the selected import file.
	            String filePath = fileDialog.getDirectory();
	            String fileName = fileDialog.getFile();
	            
	            // Did the user cancel the dialog?
	            if (filePath == null || fileName == null)
	            	return;
	            
	            // Store the fully-qualified import file name.
	            try
	            {
	            	// The file is parsed before the path is stored; if parsing fails, the path
	            	// field and region stay unchanged and an error is shown.
	            	int region = UDFXMLHandler.parseIsolatedRegion(filePath + fileName);
	            	importFileTxt.setText(filePath + fileName);
	            	
	            	// Only set the region if the user hasn't done so manually.
	            	if (userManuallyModifiedRegion == false)
	            		regionTxt.setText(region + "");
	            	
	            	// Editing is enabled after a successful parse; the region field stays
	            	// read-only until then.
	            	regionTxt.setEditable(true);
	            	updateButtonState();
	            }
	            catch (Exception e)
	            {
	            	VWTaskCore.getInstance().displayError(e, false);
	            }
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
			c.gridx = 0;  c.gridy += 1;
			c.weightx = 0.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 0);
			add(new JLabel(VWResource.ImportFile + ":"), c);

			// File text field.
			c.gridx = 1;  c.weightx = 1.0; c.weighty = 0.0;
			c.insets = new Insets(10, 10, 0, 0);
		    importFileTxt = new JTextField();
		    // Read-only, so the path is set only by Browse after its region has been parsed.
		    importFileTxt.setEditable(false);
		    importFileTxt.addKeyListener(this);
			add(importFileTxt, c);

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
			
			// Region field.
			c.gridx = 1;  c.weightx = 1.0; c.weighty = 0.0;
			c.insets = new Insets(0, 0, 0, 0);	
			add(getRegionPanel(), c);
			
			// Filler that pushes the components to the top of the panel.
			c.gridx = 0;  c.gridy += 1;
			c.weightx = 1.0; c.weighty = 1.0;
			c.gridwidth = 3;
			c.insets = new Insets(0, 0, 0, 0);
			add(Box.createHorizontalStrut(1), c);
	    }
	    
	    /**
	     * Return a panel that contains the isolated region field.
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
			// Starts empty, which keeps the finish button disabled until a region is present.
			regionTxt = new VWTaskNumericProperty("");
			regionTxt.setColumns(5);
			// The preferred width of 10 replaces the one given by setColumns(5); only the height
			// is kept.
			regionTxt.setPreferredSize(new Dimension(10, (int)regionTxt.getPreferredSize().getHeight()));
			regionTxt.addKeyListener(this);
			panel.add(regionTxt, c);
			
			c.gridx = 1;  c.weightx = 1.0; c.weighty = 0.0;
			c.insets = new Insets(0, 0, 0, 0);
			// The weighted strut takes the extra width so the region field keeps its small
			// preferred width.
			panel.add(Box.createHorizontalStrut(1), c);
			
			return panel;
		}
	}
}
