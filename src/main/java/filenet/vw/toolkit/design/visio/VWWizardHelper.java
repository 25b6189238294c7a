/*
 * Holds the state the Visio import wizard panels share: the parsed Visio document, the mapping
 * file wrapper and a mapping helper that builds workflows. setVisioFile validates and parses the
 * file. Page selection then marks pages, getMappingItems feeds the shapes of selected pages into
 * the mapping wrapper, and createWorkflowProcesses builds workflows from the document and mapping.
 * The location of the mapping file is stored per user in the session's current user info under
 * designer_mapping_file_location. The open and save file dialogs are kept pointing at the last
 * file used.
 */
package filenet.vw.toolkit.design.visio;

import filenet.vw.api.VWException;
import filenet.vw.api.VWUserInfo;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.base.VWString;
import filenet.vw.base.VWXMLWrapper;
import filenet.vw.toolkit.design.visio.model.DocumentObject;
import filenet.vw.toolkit.design.visio.model.Page;
import filenet.vw.toolkit.design.visio.model.Shape;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingFileWrapper;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingHelper;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingItem;
import filenet.vw.toolkit.design.visio.model.mapping.VWMappingLists;
import filenet.vw.toolkit.design.visio.model.reader.VisioReader;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.FileDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.JDialog;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

class VWWizardHelper
{
  
	private JDialog m_parentDialog = null;
	private VWDesignerCoreData m_designerCoreData = null;
	private FileDialog m_saveFileDialog = null;
	private FileDialog m_openFileDialog = null;
	private DocumentObject m_documentObject = null;
	/**
	 * Created lazily by getMappingFileWrapper. openLocalMappingFile, loadDefaultMappingFile,
	 * getMappingFileName, createWorkflowProcesses and saving use it directly, so getMappingLists
	 * or getMappingItems must run first.
	 */
	private VWMappingFileWrapper m_mappingFileWrapper = null;
	private VWMappingHelper m_mappingHelper = null;
	
	public VWWizardHelper(JDialog parentDialog, VWDesignerCoreData designerCoreData)
	{
		// Any exception is only logged, so a failure here leaves later fields, such as
		// m_mappingHelper, null.
		try
		{
			m_parentDialog = parentDialog;
			m_designerCoreData = designerCoreData;	
			
			// for "save"
			m_saveFileDialog = new FileDialog(m_designerCoreData.getParentFrame());
			m_saveFileDialog.setMode(FileDialog.SAVE);
			m_saveFileDialog.setTitle(VWResource.s_saveStr);			
			// The filter name is used as the initial file name shown in the dialog.
			m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);	

			// for "open"
			m_openFileDialog = new FileDialog(m_designerCoreData.getParentFrame());
			m_openFileDialog.setMode(FileDialog.LOAD);
			m_openFileDialog.setTitle(VWResource.s_openStr);
			m_openFileDialog.setFile(VWResource.s_fileOpenFilterName);
					
			m_mappingHelper = new VWMappingHelper(m_designerCoreData);
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}		
	}

	public JDialog getParentDialog()
	{
		return m_parentDialog;
	}

	public void setVisioFile(String filePath) throws Exception
	{
		String validatedFilePath = null;
		// The path is trimmed and must name an existing regular file; otherwise a VWException asks
		// for a valid file.
		if(filePath != null && filePath.length() > 0)
		{
			File tmpFile = new File(filePath.trim());
			if(tmpFile != null && tmpFile.isFile())
			{
				validatedFilePath = tmpFile.getAbsolutePath();
			}
		}
		
		if(validatedFilePath == null)
		{
			throw new VWException("vw.toolkit.design.visio.invalidFile", "Please select a valid file.");
		}

		// Parse the file first so XML errors are reported with a readable message
		try
		{
			// This parse only surfaces XML errors; its result is discarded, and VisioReader then
			// reads the document from filePath separately.
			FileInputStream inStream = new FileInputStream(validatedFilePath);
			InputStreamReader isr = new InputStreamReader( inStream, "UTF8");				
			BufferedReader bufferedReader = new BufferedReader( isr );	
			
			InputSource inputSource = new InputSource(bufferedReader);
			new VWXMLWrapper(inputSource, null);
		}
		catch(SAXParseException saxEx)
		{
			
			VWString parsingError =  new VWString("vw.toolkit.design.visio.parsingError", "** Parsing error");
			VWString line         =  new VWString("vw.toolkit.design.visio.line", "line");
		
			String errString = parsingError.toString() + ", " + line.toString() + 
					" " + saxEx.getLineNumber() +
					", uri " + saxEx.getSystemId() + "\n   " +
					saxEx.getMessage();
		
            VWException theException = new VWException( "vw.toolkit.design.visio.XMLReadError_1",
                                                       "Error reading file: {0}.",
                                                        errString );
            theException.setCause( saxEx );
            throw theException;
		}
		catch(VWException vwex)
		{
			// The VWException is rewrapped with a read-error prefix but keeps its original cause,
			// not itself.
			VWException theException = new VWException( "vw.toolkit.design.visio.XMLReadError_2",
                                                       "Error reading file: {0}",
                                                       vwex.getMessage() );
            theException.setCause( vwex.getCause() );
            throw theException;
		}
		catch(Exception ex)
		{
			VWException theException = new VWException( "vw.toolkit.design.visio.XMLReadError_3",
                                                       "Error reading file: {0}",
                                                       ex.getMessage() );
            theException.setCause( ex );
            throw theException;
		}
		
		VisioReader reader = new VisioReader();
		m_documentObject = reader.readDocument(filePath);
		if(m_documentObject != null)
		{
			m_documentObject.setFileName(filePath);	
		}
	}
	
	public boolean getShouldRenameNewWorkflows() 
	{
		return m_mappingHelper.getShouldRenameNewWorkflows();
	}
	
	public void setShouldRenameNewWorkflows(boolean bShouldRenameNewWorkflows)
	{
		m_mappingHelper.setShouldRenameNewWorkflows(bShouldRenameNewWorkflows);
	}
	
	public int getLocationPadding()
	{
		return m_mappingHelper.getLocationPadding();
	}
	
	public void setLocationPadding(int nlocationPadding)
	{
		m_mappingHelper.setLocationPadding(nlocationPadding);
	}
	


	/**
	 * Entries line up with page indices, and a null page leaves a null entry. Returns null when no
	 * document is loaded or it has no pages.
	 */
	public String[] getPageNames() 
	{
		String[] names = null;
		
		if(m_documentObject != null)
		{
			Vector pages = m_documentObject.getPages();
			if(pages != null && pages.size() > 0)
			{
				names = new String[pages.size()];
				for(int nIndex=0; nIndex<pages.size(); nIndex++)
				{
					Page page = (Page)pages.elementAt(nIndex);
					if(page != null)
					{
						names[nIndex] = new String(page.getNameU());
					}
				}
			}
		}
		
		return names;
	}

	/**
	 * Returns null rather than an empty array when nothing is selected.
	 */
	public String[] getSelectedPageNames() 
	{
		if(m_documentObject != null)
		{
			Vector pages = m_documentObject.getPages();
			if(pages != null && pages.size() > 0)
			{
				Vector names = new Vector();
				for(int nIndex=0; nIndex<pages.size(); nIndex++)
				{
					Page page = (Page)pages.elementAt(nIndex);
					if(page != null && page.isSelected())
					{
						names.addElement(new String(page.getNameU()));
					}
				}
				
				if(names.size() > 0)
				{
					String[] nameAry = new String[names.size()];
					names.copyInto(nameAry);
					return nameAry;
				}
			}
		}		
		return null;
	}

	/**
	 * Every page is set selected or not by exact membership of its NameU in names. A null or empty
	 * array deselects all pages.
	 */
	public void setSelectedPageNames(String[] names) 
	{
		if(m_documentObject != null)
		{
			Vector pages = m_documentObject.getPages();
			if(pages != null && pages.size() > 0)
			{
				for(int nIndex=0; nIndex<pages.size(); nIndex++)
				{
					Page page = (Page)pages.elementAt(nIndex);
					if(page != null)
					{
						boolean bSelected = false;
						if(names != null && names.length > 0)
						{
							for(int j=0; j<names.length; j++)
							{
								if(VWStringUtils.compare(page.getNameU(), names[j]) == 0)
								{
									bSelected = true;
									break;
								}
							}
						}
						page.setSelected(bSelected);
					}					
				}
			}
		}		
	}

	public VWMappingLists getMappingLists() throws Exception
	{
		// Passing false creates the wrapper if needed but does not load any mapping file.
		VWMappingFileWrapper mappingFileWrapper = getMappingFileWrapper(false);
		if(mappingFileWrapper != null)
		{
			return mappingFileWrapper.getMappingLists();
		}		
		return null;
	}

	
	/**
	 * Returns null when no document or no pages are present; otherwise it loads a mapping file if
	 * the wrapper is not yet initialized. resetMappedShapes runs before shapes of the currently
	 * selected pages are added, and the resulting items come from the wrapper.
	 */
	public VWMappingItem[] getMappingItems() throws Exception
	{
		if(m_documentObject != null)
		{
			Vector pages = m_documentObject.getPages();
			if(pages != null && pages.size() > 0)
			{
				VWMappingFileWrapper mappingFileWrapper = getMappingFileWrapper(true);
				
				mappingFileWrapper.resetMappedShapes();
				
				for(int nIndex=0; nIndex<pages.size(); nIndex++)
				{
					Page page = (Page)pages.elementAt(nIndex);
					if(page != null && page.isSelected())
					{
						Vector shapes = page.getShapes();
						if(shapes != null)
						{
							for(int j=0; j<shapes.size(); j++)
							{
								Shape shape = (Shape)shapes.elementAt(j);
								mappingFileWrapper.addShape(shape);								
							}
						}
					}					
				}				
				return mappingFileWrapper.getMappingItems();
			}
		}
		return null;
	}
	
	public void openLocalMappingFile() throws Exception 
	{
		m_openFileDialog.setFile(VWResource.s_fileOpenFilterName);
		// The dialog blocks until closed; getFile is null when the user cancels.
		m_openFileDialog.setVisible(true);

		String fileToOpen = m_openFileDialog.getFile();
		if(fileToOpen != null)
		{
			String filePath = m_openFileDialog.getDirectory() + fileToOpen;
			// The path is built by plain concatenation of directory and file name. After a
			// successful load it is stored as the user's mapping file location.
			m_mappingFileWrapper.loadShapeMappingFromFile(filePath);
		
			updateSavedFilePath(filePath);
		}
	}
	
	public void saveAsNewMappingFile()
	{
		try
		{
			// The previous directory and file are remembered so that a cancel restores them and
			// the dialog keeps pointing at the last saved file.
			String savedDir = m_saveFileDialog.getDirectory();
			String savedFile = m_saveFileDialog.getFile();
					
			m_saveFileDialog.setVisible(true);
			
			if(m_saveFileDialog.getFile() == null)
			{
				m_saveFileDialog.setDirectory(savedDir);
				m_saveFileDialog.setFile(savedFile);
			}
			else
			{
				saveShapeMappingToLocalFile();
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			// Only an exception thrown here is reported; saveShapeMappingToLocalFile handles its
			// own errors.
			VWMessageDialog.showOptionDialog(m_parentDialog, e.getLocalizedMessage(),  VWResource.s_fileSaveErrorTitle,  1);						 			
		}
	}

	public void loadDefaultMappingFile() throws Exception
	{
		m_mappingFileWrapper.loadDefaultMappingFile();
		// Clearing the stored location means the next uninitialized load falls back to the default
		// mapping.
		updateSavedFilePath(null);
	}
	
	public String getMappingFileName()
	{
		return m_mappingFileWrapper.getFileName();
	}
	
	public String[] createWorkflowProcesses()
	{
		return m_mappingHelper.createWorkflowProcesses(m_documentObject, m_mappingFileWrapper);
	}
	
	public VWWorkflowCollectionDefinition getNewWorkflows()
	{
		return m_mappingHelper.getNewWorkflows();
	}

	/**
	 * Loads only when bLoadFile is true and the wrapper is not yet initialized. If the stored path
	 * exists, that file is loaded and both dialogs point at it. If it is missing, a not-found
	 * message is shown, the stored path is cleared and the default is loaded. If loading throws,
	 * the error is shown, the path is cleared and the default load runs. With no stored path, the
	 * default loads directly.
	 */
	private VWMappingFileWrapper getMappingFileWrapper(boolean bLoadFile) throws Exception
	{
		if(m_mappingFileWrapper == null)
			m_mappingFileWrapper = new VWMappingFileWrapper(m_designerCoreData);

		if(bLoadFile && !m_mappingFileWrapper.isInitialized())
		{
			String filePath = getSavedFilePath();
			if(filePath != null && filePath.length() > 0)
			{
				try
				{
					java.io.File mappingFile = new java.io.File(filePath);
					if(mappingFile != null && mappingFile.exists())
					{
						m_mappingFileWrapper.loadShapeMappingFromFile(filePath);
						
						m_openFileDialog.setFile(mappingFile.getName());
						m_openFileDialog.setDirectory(mappingFile.getParent());
						
						m_saveFileDialog.setFile(mappingFile.getName());
						m_saveFileDialog.setDirectory(mappingFile.getParent());					
					}
					else
					{
						VWMessageDialog.showOptionDialog(m_parentDialog, VWResource.s_fileNotFound.toString(filePath),  VWResource.s_fileOpenErrorTitle,  1);
						updateSavedFilePath(null);
						m_mappingFileWrapper.loadDefaultMappingFile();						
					}
					
					return m_mappingFileWrapper;
				}
				catch(Exception e)
				{
					VWMessageDialog.showOptionDialog(m_parentDialog, e.getLocalizedMessage(),  VWResource.s_fileOpenErrorTitle,  1);
					updateSavedFilePath(null);						
				}
			}
			
			// Reached with no stored path or after a failed load.
			m_mappingFileWrapper.loadDefaultMappingFile();						
		}
		
		return m_mappingFileWrapper;
	}
	

	/**
	 * Any failure reading the user info is logged and yields null, which callers treat as having
	 * no saved file.
	 */
	private String getSavedFilePath()
	{
		try
		{
			VWUserInfo userInfo = m_designerCoreData.getSessionInfo().getSession().fetchCurrentUserInfo();
			if(userInfo == null)
				return null;
			
			return (String)userInfo.getFieldValue("designer_mapping_file_location");
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
		return null;
	}
	
	private void updateSavedFilePath(String filePath)
	{
		try
		{
			VWUserInfo userInfo = m_designerCoreData.getSessionInfo().getSession().fetchCurrentUserInfo();
			if(userInfo != null)
			{
				// A null filePath clears the stored location; the change is persisted with save,
				// and errors are only logged.
				userInfo.setFieldValue("designer_mapping_file_location", filePath);
				userInfo.save();				
			}
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	private void saveShapeMappingToLocalFile()
	{
		try
		{
			// The path is the save dialog's directory plus file name.
			String filePath = m_saveFileDialog.getDirectory() + m_saveFileDialog.getFile();
			m_mappingFileWrapper.saveShapeMappingToFile(filePath);
			
			// Points the open dialog at the file just written and stores it as the user's mapping
			// location.
			m_openFileDialog.setDirectory(m_saveFileDialog.getDirectory());
			m_openFileDialog.setFile(m_saveFileDialog.getFile());
			
			updateSavedFilePath(filePath);
		}
		catch(SecurityException e)
		{
			// Security failures get their own title; in both failure cases the save dialog's file
			// name resets to the filter name.
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_parentDialog, e.getLocalizedMessage(),  VWResource.s_fileSecurityErrorTitle,  1);						 			
			m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);			
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
			VWMessageDialog.showOptionDialog(m_parentDialog, e.getLocalizedMessage(),  VWResource.s_fileSaveErrorTitle,  1);						 			
			m_saveFileDialog.setFile(VWResource.s_fileSaveFilterName);
		}
	}

}
