package filenet.vw.toolkit.admin.export;

import filenet.vw.api.IVWtoXML;
import filenet.vw.api.VWXMLConfiguration;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWImportExportOptions;
import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigRegionNode;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.dialog.wizard.IVWWizardPanel;
import filenet.vw.toolkit.utils.dialog.wizard.VWBaseWizardDialog;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

/*******************************************************************************
 * VWExportWizardDialog derives from VWBaseWizardDialog.
 * Users will use this class to do the exporting for configuration.
 * User navigates between three panels to make his selection.
 *******************************************************************************/
public class VWExportWizardDialog extends VWBaseWizardDialog
{
	public static final int STATUS_OK = 0;
	public static final int STATUS_CANCEL = 1;

	public static final int FUNCTION_IMPORT = 0;
	public static final int FUNCTION_EXPORT = 1;

	private Frame m_parentFrame = null;
	private VWConfigRegionNode m_exportRegionNode = null;
	private int m_nRetStatus = -1;
	private int m_option;
	private boolean m_bIncludeSysConfig = false;
	private boolean m_bIncludeUserInfo = false;

	protected static final int WIDTH = 600;
	protected static final int HEIGHT = 400;

	/**
	 * Sets the length of m_panelList and must equal the number of panels that addPanels adds.
	 */
	protected static int MAX_PANEL_INDEX = 3;
	protected static String APP_TITLE = "Configuration Export";

	protected int m_nPanelIndex = 0;
	protected String m_manifest = null;

	protected VWExportGeneralPanel m_generalPanel = null;
	protected VWExportImportTreePanel m_treePanel = null;
	protected VWExportSummaryPanel m_summaryPanel = null;

	protected String m_summary = null;
	/**
	 * Stays false until selectExportOption is called. While false, the region node includes every
	 * item with "*" instead of listing names one by one.
	 */
	protected boolean m_selectiveExport = false;
	protected VWImportExportOptions m_exportOption = null;

	/** Constructor 
	 *	the framework for the export UI is implemented in this file
	 *  @param	parent
	 *  @param 	bNode
	 */
	public VWExportWizardDialog(Frame parent, VWConfigRegionNode bNode) 
	{
		super(parent);
		m_parentFrame = parent;
		m_exportRegionNode = bNode;
		initialize(VWImageLoader.createImageIcon("iso_logon_32.gif"));
		// mark the whole region tree as selected
		m_exportRegionNode.updateExportSelection(2);
	}
	/** getStatus
	 * get the status of export operation
	 * @return m_nRetStatus
	 */
	public int getStatus() 
	{
		return m_nRetStatus;
	}

	/** releaseResources
	 * clean up the allocated resources
	 */
	public void releaseResources() 
	{
		if (m_generalPanel != null) 
		{
			m_generalPanel.releaseResources();
			m_generalPanel = null;
		}
		
		if (m_treePanel != null)
		{
			m_treePanel.releaseResources();
			m_treePanel = null;
		}
		
		if (m_summaryPanel != null)
		{
			m_summaryPanel.releaseResources();
			m_summaryPanel = null;
		}
		
		m_exportRegionNode = null;
	}
	/** windowClosing
	 * call exitApplication() to close the application
	 */
	public void windowClosing(WindowEvent event) 
	{
		exitApplication();
	}
	/** addPanels
	 * 	add all the panels of this wizard dialog
	 */
	protected void addPanels() 
	{
		// Each panel fills the next slot in the order the wizard steps through them: general,
		// tree, then summary.
		m_panelList = new IVWWizardPanel[MAX_PANEL_INDEX];
		
		int nPanelIndex = 0;
		
		// General panel
		m_generalPanel = new VWExportGeneralPanel(this, m_parentFrame);
		m_mainPanel.add(m_generalPanel, m_generalPanel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = m_generalPanel;

		// Tree panel
		m_treePanel = new VWExportImportTreePanel(this, this);
		// The general panel must already exist at this point. Here the tree is bound to the region
		// node set in the constructor.
		m_treePanel.init(m_exportRegionNode, m_parentFrame);
		m_mainPanel.add(m_treePanel, m_treePanel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = m_treePanel;
		
		// Summary panel
		m_summaryPanel = new VWExportSummaryPanel(this);
		m_mainPanel.add(m_summaryPanel, m_summaryPanel.getUniqueIdentifier());
		m_panelList[nPanelIndex++] = m_summaryPanel;
	}
	/** getDialogDimensionString
	 * 	get the dimension of the dialog
	 * 	@return VWResource.ConfigExportDialogDim
	 */
	protected String getDialogDimensionString() 
	{
		return VWResource.ConfigExportDialogDim;
	}
	/** getDialogTitle
	 *  get the title of the dialog
	 *  @return VWResource.ConfigExportDialogTitle
	 */
	protected String getDialogTitle() 
	{
		return VWResource.ConfigExportDialogTitle;
	}
	/** getHelpPage
	 *  get the help page
	 *  @return pagename
	 */
	protected String getHelpPage() 
	{
		return "config/vwconfigexportdialog.htm#";
	}
	/** performFinishAction 
	 * 		when 'Finish' button pressed, we take the following actions:
	 * 		1. call exportItems() to do the actual export according to the user selection
	 * 		2. call updateExportSelection() to reset the selection status
	 * @return always return true to indicate the dialog should quit
	 * 
	 * @see VWConfigBaseNode.updateExportSelection
	 */
	protected boolean performFinishAction() 
	{
		exportItems();
		// Resets to fully selected after the export, so the next run of the wizard starts from the
		// default.
		m_exportRegionNode.updateExportSelection(2);
		return true;
	}

	/** getExportImportFile
	 *  get the full path of export or import file
	 *  @return the full path of export/import file
	 *  
	 *  @see VWExportGeneralPanel
	 */
	public String getExportImportFile() 
	{
		// Throws NullPointerException if called before addPanels or after releaseResources.
		return m_generalPanel.getFilePath();
	}
	/** IncludeSysConfig	
	 *		pass the flag to this dialog, whether system configuration was included for import/export
	 *	@param opt		true to set the flag
	 */	
	public void IncludeSysConfig(boolean opt)
	{
		m_bIncludeSysConfig = opt;
	}			
	/** IncludeUserInfo
	 * 		pass the flag to this dialog, whether user information was included for import/export
	 * @param opt		true to set the flag
	 */
	public void IncludeUserInfo(boolean opt)
	{
		m_bIncludeUserInfo = opt;
	}	
	/** selectExportOption
	 * 		set the export option, etc. all or partial; or none; clear old selection
	 * @param option	the new option
	 * 
	 * @see VWConfigBaseNode.updateExportSelection
	 */
	public void selectExportOption(int option)
	{
		m_selectiveExport = true;
		m_exportRegionNode.updateExportSelection(option);
	}
	/** getManifestFile 
	 * get the name of manifest file
	 * @return m_manifest
	 */
	public String getManifestFile()
	{
		return m_manifest;
	}

	/**
	 * search the export tree in the depth first manner
	 * 
	 * we do two jobs here:
	 * 1. build the summary string for export wizard
	 * 2. build the option parameter for official export code
	 * 
	 * @param  aNode			the node to start, may be recursively called
	 * @return the number of leaf components listed under the node
	 * @throws Exception
	 */
	private long listExportComponents(VWConfigBaseNode aNode) throws Exception
	{
		// Folder nodes are always visited, so their headings appear even when they are unselected.
		// Leaves are visited only when their selection is nonzero.
		long count = 0;
		
		// selection state: 0 = unselected, 2 = fully selected
		if( aNode.isFolderNodeType() || aNode.getExportOptSelection() != VWConfigBaseNode.SELECTION_NONE)
		{
			// Partial (1) counts as not selected. So a partially selected region leaves out region
			// properties but still walks its children.
			boolean bSelected = (aNode.getExportOptSelection() == VWConfigBaseNode.SELECTION_ALL);
			int nodeType = aNode.getType();

			// Type 19 is the region root. When nothing is being chosen one by one, it includes all
			// four categories with "*".
			if( nodeType == VWConfigBaseNode.NODE_TYPE_REGION )
			{
				//region node
				m_exportOption.setIncludeRegionProperties(bSelected);
				if (!m_selectiveExport)
				{
					m_exportOption.setInclude(0, "*");
					m_exportOption.setInclude(1, "*");
					m_exportOption.setInclude(2, "*");
					m_exportOption.setInclude(3, "*");
				}
				if (bSelected)
					m_summary += VWResource.IncludeRegionProperties + "\r\n";
			}
			else if( aNode.isFolderNodeType() )
			{
				//not the region node but the folder
				
				m_summary += "\r\n" + VWResource.s_label.toString(aNode.getName()) + "\r\n";
			}
			else
			{
				//leaf node

				//if not export all, then we record the working object one by one that will be exported
				if (m_selectiveExport)
				{
					// Maps leaf types onto the four include categories. Leaf types not listed here
					// appear in the summary but add no include entry.
					switch (nodeType)
					{
					case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
					case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
					case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
						m_exportOption.setInclude(0, aNode.getName() );
						break;
					case VWConfigBaseNode.NODE_TYPE_ROSTER:
						m_exportOption.setInclude(1, aNode.getName() );
						break;
					case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
						m_exportOption.setInclude(2, aNode.getName() );
						break;
					case VWConfigBaseNode.NODE_TYPE_APPSPACE:
						m_exportOption.setInclude(3, aNode.getName() );
						break;
					default:
						break;
					}
				}
				//add the description to summary string
				m_summary += "\t" + aNode.getName() + "\r\n";
				// Only leaves are counted, so a folder whose subtree has no selected leaf is
				// marked as none.
				count++;
			}

			for(int i=0; i < aNode.getChildCount(); i++)
			{
				VWConfigBaseNode cNode = (VWConfigBaseNode) aNode.getChildAt(i);
				long k = listExportComponents(cNode);
				count +=k;
			}

			// count holds this node plus all its descendants, so a parent folder is not marked as
			// none when a nested folder has selections.
			if (count <= 0 && aNode.isFolderNodeType() )
			{
				m_summary += "\t"+ VWResource.s_none + "\r\n";
			}
		}

		return count;
	}

	/** formManifestFileName
	 * place the manifest file in the directory of the export file path
	 * (or in the path itself if it is a directory); if no parent directory
	 * can be determined, the bare default name is returned
	 * @return		manifest file name
	 */
	private String formManifestFileName()
	{
		String defaultName = "P8PEExportOptions.xml";
		String s = getExportImportFile();
		File f = new File(s);
		String parentDir = null;
		// A path that does not exist is not a directory, so its parent is used. A bare file name
		// has no parent and gives the default name relative to the working directory.
		if (!f.isDirectory())
		{
			parentDir = f.getParent();
			if (parentDir == null)
				return defaultName;
		}
		else
		{
			parentDir = s;
		}
		return new File(parentDir,defaultName).getAbsolutePath();
	}

	/** exportSummary
	 * make some preparation, e.g. initialize the export options
	 * iterate over the whole tree and form the summary
	 * @see listExportComponents
	 */
	public void exportSummary() 
	{
		try
		{
			m_manifest = formManifestFileName();
			// The options object is recreated on every summary pass, so includes from earlier
			// passes do not build up.
			m_exportOption = VWImportExportOptions.Generate(m_manifest);
			m_exportOption.setIncludeSystemAdministration(m_bIncludeSysConfig );
			m_exportOption.setIncludeUserInfo(m_bIncludeUserInfo );
			
			//build header
			m_summary = new String(VWResource.ExportComponentsList.toString(m_exportRegionNode.getRouterName())	+ "\r\n");
			if (m_bIncludeSysConfig)
				m_summary += VWResource.IncludeSystemProperties + "\r\n";
			if (m_bIncludeUserInfo)
				m_summary += VWResource.IncludeUserInfos + "\r\n";
			//iterate over the whole tree to form the summary
			listExportComponents(m_exportRegionNode);
			m_summaryPanel.init(m_summary, UIManager.getIcon("OptionPane.informationIcon"));
			// The flush comes after the summary panel is filled. If any earlier step throws, the
			// options are not flushed and the exception is only logged.
			m_exportOption.flush();

		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

	/** exportItems
	 * get the existing components and export them to file under the path specified by VWExportGeneralPanel
	 */
	public void exportItems() 
	{
		String filePath = getExportImportFile();
		IVWtoXML[] apiObjects = null;

		try
		{
			// Show wait cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// The selected components are gathered before the XML items are requested.
			m_exportRegionNode.selectExportComponents();
			
			apiObjects = m_exportRegionNode.getIVWtoXMLItems(m_bIncludeSysConfig, m_bIncludeUserInfo);
			
			// Get a reference to the configuration class and perform
			// the export operation. All the export data will be written to the
			// specified file path.
			
			VWXMLConfiguration.exportConfigurationToFile(apiObjects, filePath);
			
			// Reset cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(m_parentFrame, ex.getLocalizedMessage(), VWResource.ErrorMessage, JOptionPane.ERROR_MESSAGE);
			VWDebug.logException(ex);
		}
		finally
		{
			// Reset cursor.
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
	/** exitApplication
	 *  to close the export dialog
	 *  on confirmation the selection is reset by updateExportSelection() and the dialog is hidden
	 *  @see VWConfigBaseNode.updateExportSelection
	 */	
	private void exitApplication() 
	{
		try
		{
			Toolkit.getDefaultToolkit().beep();
			int nReply = VWMessageDialog.showConfirmDialog(this, 
					VWResource.CancelMessage,
					APP_TITLE,
					3);

			// Any reply other than cancel closes the dialog, and this includes a closed confirm
			// dialog.
			if (nReply == JOptionPane.CANCEL_OPTION)
				return;

			m_exportRegionNode.updateExportSelection(VWConfigBaseNode.SELECTION_ALL);
			setVisible(false);
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}

}
