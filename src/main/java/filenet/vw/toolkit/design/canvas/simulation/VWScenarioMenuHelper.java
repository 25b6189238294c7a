package filenet.vw.toolkit.design.canvas.simulation;

import filenet.sim.api.IVWSIMScenario;
import filenet.sim.api.VWSIMSession;
import filenet.sim.api.VWScenarioCollectionDefinition;
import filenet.sim.api.VWScenarioDefinition;
import filenet.sim.api.VWScenarioWorkflowDefinition;
import filenet.sim.apps.designer.resources.VWSIMResource;
import filenet.sim.toolkit.designer.message.VWSIMDesignerMessagePanel;
import filenet.sim.toolkit.designer.properties.VWSIMPropertyData;
import filenet.sim.toolkit.utils.VWSIMHelp;
import filenet.sim.toolkit.utils.VWSIMLauncher;
import filenet.vw.api.VWException;
import filenet.vw.api.VWWorkflowCollectionDefinition;
import filenet.vw.api.VWWorkflowDefinition;
import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.base.VWDebug;
import filenet.vw.idm.toolkit.IVWIDMDialog;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFactory;
import filenet.vw.idm.toolkit.VWIDMBaseFactory;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.property.event.IVWCoordinationEventListener;
import filenet.vw.toolkit.design.property.event.VWCoordinationEvent;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JMenu;

/**
 * This class provides helper methods for the scenario menu bar for the VW
 * Designer.
 */
public class VWScenarioMenuHelper implements IVWCoordinationEventListener
{
   // private members

   private VWDesignerCoreData m_designerCoreData = null;
   private VWScenarioCollectionDefinition m_scenarioCollectionDef = null;
   private Vector m_propertyDataList = null;

   private VWScenarioCollectionMenu m_scenarioCollectionMenu = null;
   private boolean m_bIsDirty = false;

   private VWSIMDesignerMessagePanel m_messagePanel = null; // validates the scenarios

   private FileDialog m_saveFileDialog = null;
   private Frame m_parentFrame = null;
   
   // constructors

   public VWScenarioMenuHelper(VWDesignerCoreData designerCoreData)
   {
      // remember the core data
      m_designerCoreData = designerCoreData;
      
      // A failure here is only logged, so the menu, the parent frame or the help can be left
      // unset, yet the listener below is still registered.
      try
      {
         // remember the parent frame
         m_parentFrame = m_designerCoreData.getSessionInfo().getParentFrame();
         
         // create the scenario menu
         m_scenarioCollectionMenu = new VWScenarioCollectionMenu(this);

         // initialize the help
         VWSessionInfo sessionInfo = m_designerCoreData.getSessionInfo();
         // Help is bound to the applet when running in one, otherwise to the parent container,
         // which must then be a JFrame for the cast to hold.
         if(null != sessionInfo.getParentApplet()) 
            VWSIMHelp.init(sessionInfo.getParentApplet());
         else
            VWSIMHelp.init((JFrame)sessionInfo.getParentContainer());
      }
      catch(Exception e)
      {
         VWDebug.logException(e);
      }

      // always listen for coordination events
      m_designerCoreData.getCoordinationEventNotifier().addCoordinationEventListener(this);
   }

   // public methods

   /**
    * Gets the scenario collection menu.
    * 
    * @return The scenario collection menu.
    */
   public JMenu getScenarioCollectionMenu()
   {
      return m_scenarioCollectionMenu;
   }

   /**
    * Gets the scenario collection definition.
    * 
    * @return The scenario collection definition.
    */
    public VWScenarioCollectionDefinition getScenarioCollectionDefinition() 
    {
      return m_scenarioCollectionDef;
   }

   /**
    * Gets the collection dirty flag.
    * 
    * @return The collection dirty flag.
    */
   public boolean getIsCollectionDirty()
   {
      return m_bIsDirty;
   }

   /**
    * Clears the collection dirty flag.
    */
   public void clearCollectionDirtyFlag()
   {
      m_bIsDirty = false;
   }
   
   /**
    * Sets the collection dirty flag.
    */
   public void setCollectionDirty()
   {
      m_bIsDirty = true;
   }
   
   /**
    * Handles the add new scenario command.
    */
   public void addNewScenario()
   {
      try
      {
         // display the wait cursor
         m_designerCoreData.displayWaitCursor();

         // add a scenario def to the collection
         addScenarioDefinition(null, false);
      }
      catch(Exception e)
      {
         // log the exception
         VWDebug.logException(e);
         
         // show the error messsage dialog
         VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
      finally
      {
         // restore the default cursor
         m_designerCoreData.restoreDefaultCursor();
      }      
   }
   
   /**
    * Handles the add local scenario command.
    */
   public void addLocalScenario()
   {
      try
      {
         // The open dialog is shared with the designer document helper; setting the file name here
         // changes what that dialog shows on its next use too.
         FileDialog openFileDialog = m_designerCoreData.getDesignerDocumentHelper().getOpenFileDialog();
         openFileDialog.setFile(VWResource.s_fileOpenFilterNameEsd); 
         openFileDialog.setVisible(true);
         String fileToOpen = openFileDialog.getFile();
         
         // check if a file was selected
         if(fileToOpen != null)
         {
            VWScenarioDefinition newScenarioDef;

            // read the scenario definition from the file
            newScenarioDef = VWScenarioDefinition.readFromFile(openFileDialog.getDirectory() + fileToOpen);
            // readFromFile returning null is taken as "not a scenario file" and reported through
            // the catch below as an error dialog.
            if(newScenarioDef == null)
               throw new VWException("vw.toolkit.design.canvas.simulation.NotAEsdFile", "The selected file is not a ESD file.");
            
            // add the scenario to the collection
            addScenarioDefinition(newScenarioDef, true);
         }
      }
      catch(Exception e)
      {
         // log the exception
         VWDebug.logException(e);
         
         // show the error messsage dialog
         VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
   }
   
   /**
    * Handles the add repository scenario definition.
    */
   public void addRepositoryScenario()
   {
      byte[] fileContents = null;
      InputStream inStream = null;
      
      try
      {     	 
         // create the browse dialog
      	IVWIDMDocument idmContext = m_designerCoreData.getDesignerDocumentHelper().getIDMDocument();
        IVWIDMDialog dialog = VWIDMBaseFactory.instance().getBrowseDialog(idmContext, 17,
           VWResource.s_select_withHK, null, "ScenarioDefinition");
          
        // set the properties for the browse dialog
        dialog.setTitle(VWResource.s_importScenarioFromDMSTitle);
        dialog.setButtonMnemonic(VWResource.s_selectNMonic); 
        dialog.setButtonTooltip(VWResource.s_select);
         
        // show the browse dialog
        int returnVal = dialog.showDialog(m_designerCoreData.getParentFrame());
        // Only a result of 0 from the browse dialog leads to an import; any other result is
        // treated as a cancel.
        if (0 == returnVal)
        {
           // get the document from the dialog
           IVWIDMDocument IDMDoc = (IVWIDMDocument) dialog.getSelectedItem();
           if( IDMDoc != null )
           {
              // get the contents of the file as a byte array
              fileContents = IDMDoc.getContents();
              if(fileContents != null)
              {
                 // read the scenario definition from the file
                 inStream = new ByteArrayInputStream(fileContents);
                 VWScenarioDefinition newScenarioDef = VWScenarioDefinition.read(inStream);
                 fileContents = null;
                 
                 // Closed here on the normal path; the finally block closes it only when reading
                 // threw first, since it is set to null after this close.
                 inStream.close();
                 inStream = null;
                 
                 if(newScenarioDef == null)
                    throw new VWException("vw.toolkit.design.canvas.simulation.NotAScenarioDefinition", "The selected file is not a scenario definition.");
                 
                 // add the scenario to the collection
                 addScenarioDefinition(newScenarioDef, true);
              }
           }
        }
      }
      catch (Exception ex)
      {
         // log the exception
         VWDebug.logException(ex);
         
         // show the error messsage dialog
         VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(),
            ex.getLocalizedMessage(), 
            VWResource.s_FNOpenErrTitle, 
            1);
      }
      finally
      {
         // A failure on close is ignored so that it cannot hide the error already shown to the
         // user.
         try
         {
            if(inStream != null)
               inStream.close();
         }
         catch(Exception ignore)
         {
            // ignore
         }
         
         // clear the contents buffer
         fileContents = null;
      }      
   }

   // IVWCoordinationEventListener methods

   public void handleCoordinationEvent(VWCoordinationEvent event)
   {
      switch(event.getID())
      {
         // A fresh workflow collection replaces the whole scenario state; without a workflow
         // collection the constructor throws and an empty collection is used instead.
         case 700:
            try
            {
               VWWorkflowCollectionDefinition wflCollDef;

               // create the scenario collection def from the workflow collection def
               wflCollDef = (VWWorkflowCollectionDefinition)event.getEventParam();  
               m_scenarioCollectionDef = new VWScenarioCollectionDefinition(wflCollDef);
            }
            catch(VWException e)
            {
               VWDebug.logException(e);
               
               // no workflow collection
               m_scenarioCollectionDef = new VWScenarioCollectionDefinition();  
            }				

            // clear the dirty flag
            clearCollectionDirtyFlag();
            
            // reinitialize the property data items list
            reinitializeDataItemList();
            
            // reinitialize the scenario menu
            m_scenarioCollectionMenu.reinitialize();
            break;
            
         // This is the event addScenarioDefinition sends, so a newly added scenario is shown in
         // the property window right after the menu is rebuilt.
         case 725:
            // reinitialize the scenario menu
            m_scenarioCollectionMenu.reinitialize();
            
            VWScenarioDefinition scenarioDef = (VWScenarioDefinition)event.getEventParam();
            if(scenarioDef != null)
               displayScenarioProperties(findDataItemInList(scenarioDef.getName()));
            break;

         // 727 is what removeScenario sends; both cases only rebuild the menu.
         case 726:
         case 727:
            // reinitialize the scenario menu
            m_scenarioCollectionMenu.reinitialize();
            break;
            
         // Shows the scenario in the property window without rebuilding the menu.
         case 731:
            scenarioDef = (VWScenarioDefinition)event.getEventParam();
            if(scenarioDef != null)
               displayScenarioProperties(findDataItemInList(scenarioDef.getName()));
            break;
      }
   }

   // protected methods

   /**
    * Gets the scenario property data list.
    * 
    * @return The scenario property data list.
    */
   protected VWSIMPropertyData[] getScenarioDataItems()
   {
      // Returns null, not an empty array, when the list is missing or empty, so callers must check
      // for null.
      if(m_propertyDataList != null && m_propertyDataList.size() > 0)
      {
         VWSIMPropertyData[] dataItems = new VWSIMPropertyData[m_propertyDataList.size()];
         m_propertyDataList.copyInto(dataItems);
         return dataItems;
      }
      return null;
   }
   
   /**
    * Displays the specified scenario in the property window.
    * 
    * @param propertyData The scenario property data.
    */
   protected void displayScenarioProperties(VWSIMPropertyData propertyData)
   {
      try
      {
         // display the wait cursor
         m_designerCoreData.displayWaitCursor();

         // notify the other components
         if(propertyData != null)
         {
            // Event 730 carries the property data to the other components; nothing is sent for a
            // null item, which findDataItemInList returns when no name matches.
            m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 
               730, propertyData);
         }
      }
      catch(Exception e)
      {
         // log the exception
         VWDebug.logException(e);
      }
      finally
      {
         // restore the default cursor
         m_designerCoreData.restoreDefaultCursor();
      }
   }
   
   /**
    * Validates one scenario and reports the result in a message panel.
    */
   protected void validateScenario(VWSIMPropertyData propertyData)
   {
      if(propertyData != null)
      {
         // The panel is created and initialised once, with the first scenario validated, and is
         // reused for every later scenario.
         if(m_messagePanel == null)
         {
            m_messagePanel = new VWSIMDesignerMessagePanel();
            m_messagePanel.init(propertyData, 1);
         }
         m_messagePanel.validateScenario(propertyData, true);		
      }
   }
   
   /**
    * Stores the scenario in the repository if needed, then starts a simulation of it.
    */
   protected void launchScenario(VWSIMPropertyData propertyData)
   {
      try
      {
    	  // A scenario with no repository document must be added first; if the user cancels or the
    	  // add fails, nothing is launched.
    	  if(propertyData.getIDMContext() == null)
    	  {
    		  // add new scenario
       	  if(!performFileNETAddNewItemAction(propertyData))
       		  return;
    	  }
    	  else if(propertyData.isDirty()) 
			  performFileNETSaveItemAction(propertyData);
			
    	  // Checked again because the add above sets the context only on success; the save path
    	  // never clears it.
    	  if(propertyData.getIDMContext() != null)
			{
          IVWIDMDocument idmDoc = propertyData.getIDMContext();
          VWSIMSession simSession = new VWSIMSession();
          // The scenario is looked up by library and document id of the stored document, so it can
          // only be found after the add or save above.
          IVWSIMScenario scenario = simSession.getScenario(idmDoc.getLibraryId(), idmDoc.getId());
          if(scenario != null)
          {
             VWSIMLauncher launcher = new VWSIMLauncher(propertyData.getParentFrame(), propertyData.getSessionInfo().getSession());
             boolean bSuccess = launcher.startSimulation(propertyData.getScenarioDefinition(), scenario, propertyData.getIDMContext());
             // Repainted whatever the outcome, since the launcher may have shown its own dialogs
             // over the container.
             propertyData.repaintContainer();
             if(bSuccess)
             {
                launcher.getSimulation();

                // show success message
                VWMessageDialog.showOptionDialog(propertyData.getParentFrame(),
                   VWSIMResource.s_simulationStarted,
                   VWSIMResource.s_startSimulationToolTip,
                   2);					
             }
          }
			}
      }
      catch(Exception e)
      {
           VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
   }

   /**
    * Creates a copy of the specified scenario.
    * 
    * @param propertyData The property data object to be copied.
    * @throws VWException Thrown if the copy cannot be performed.
    */
   protected void copyScenario(VWSIMPropertyData propertyData) throws VWException
   {
      VWScenarioDefinition scenarioDef;
      VWScenarioDefinition clonedDef;

      scenarioDef = propertyData.getScenarioDefinition();
      
	   // create a copy of the scenario def
      clonedDef = (VWScenarioDefinition)scenarioDef.clone();

      // set a unique name for the copy
      clonedDef.setName(VWResource.s_copyOfFieldName.toString(scenarioDef.getName()));
      
	   // add the scenario def to the collection
      addScenarioDefinition(clonedDef, false);
   }
   
   /**
    * Removes the specified scenario from the collection.
    * 
    * @param scenarioName The scenario name.
    */
   protected void removeScenario(String scenarioName)
   {
      try
      {
         // remove the scenario def from the collection
         VWScenarioDefinition scenarioDef = m_scenarioCollectionDef.removeScenario(scenarioName);

         // remove the scenario from the data item list
			removeDataItemFromList(scenarioDef.getName());

         // notify the other components
         m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 
            727, scenarioDef);
      }
      catch(Exception e)
      {
         // show the error messsage dialog
         VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
   }
   
   /**
    * Saves the specified scenario to a local file.
    * 
    * @param propertyData The scenario property data.
    */
   protected void saveScenarioToLocal(VWSIMPropertyData propertyData)
   {
      String scenarioName;
      VWScenarioDefinition scenarioDef;
      String savedDir;
      String savedFile;

      try
      {
    	  // get the scenario def from the property data
    	  scenarioDef = propertyData.getScenarioDefinition();
    	  if(scenarioDef == null)
    		  return;

         // The save dialog is created once and reused, so its directory and file carry over
         // between calls.
         if(m_saveFileDialog == null)
         {
            // create the file dialog for saving the scenario
            m_saveFileDialog = new FileDialog(m_parentFrame);
            m_saveFileDialog.setMode(FileDialog.SAVE);
            m_saveFileDialog.setTitle(VWResource.s_saveStr);
            m_saveFileDialog.setFile(VWResource.s_fileSaveFilterNameTemplateEsd.toString(VWResource.s_untitled));
         }
         
         // save the initial directory and file
         savedDir = m_saveFileDialog.getDirectory();
         // Remembered so that a cancel leaves the dialog as it was before this call rather than
         // showing this scenario's name.
         savedFile = m_saveFileDialog.getFile();

		  // set the name on the file dialog        			
		  scenarioName = scenarioDef.getName();
		  // Without a name the dialog keeps the file it already had, at first the untitled
		  // template.
		  if(scenarioName != null && scenarioName.length() > 0)
            m_saveFileDialog.setFile(VWResource.s_fileSaveFilterNameTemplateEsd.toString(scenarioName));

		  // show the file dialog
		  m_saveFileDialog.setVisible(true);
		  // A null file name means the user cancelled.
		  if(m_saveFileDialog.getFile() == null)
		  {
			  // the user canceled the saving
			  m_saveFileDialog.setDirectory(savedDir);
			  m_saveFileDialog.setFile(savedFile);				
		  }
		  else
		  {
			// write the scenario def to the file
            scenarioDef.writeToFile(new StringBuffer().append(m_saveFileDialog.getDirectory()).append(m_saveFileDialog.getFile()).toString());	
		  }
      }
      catch(Exception e)
      {
         // log the exception
         VWDebug.logException(e);
         
         // show the error messsage dialog
         VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
   }

   /**
    * Performs FileNET add item action.
    */
   protected boolean performFileNETAddNewItemAction(VWSIMPropertyData propertyData )
   {
      boolean bAddNew = true;

      try
      {
         // sync all value changes
         propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this,
            103);
         
         // get the scenario definition
         VWScenarioDefinition scenarioDefinition = propertyData.getScenarioDefinition();
         if(scenarioDefinition == null)
            return false;
         
         // set the default name
         String name = scenarioDefinition.getName();
         // Null name and description become empty strings because they go into the parameter
         // table, where null values are not allowed.
         if(null == name)
            name = "";
         
         // set the description
         String desc = scenarioDefinition.getDescription();
         if(null == desc)
            desc = "";
         
         // display wait cursor  
         propertyData.displayWaitCursor();

         // write the scenario definition to a byte array
         ByteArrayOutputStream outStream = new ByteArrayOutputStream();
         scenarioDefinition.write(outStream);
         byte[] fileContents = outStream.toByteArray();
         outStream.close();

         // create the parameter table
         Hashtable parameters = new Hashtable();
         parameters.put("DocumentTitle", name);
         parameters.put("ScenarioDescription", desc);
         
         // create an add dialog
         IVWIDMFactory factory = VWIDMBaseFactory.instance();         
         IVWIDMDialog dialog = factory.getAddDialog(propertyData.getParentFrame(), 
            propertyData.getIDMContext(), fileContents, 
            "ScenarioDefinition", parameters);
         // The title comes from the factory's string table rather than from this package's
         // resources.
         dialog.setTitle(factory.getVWString(22).toString());
         dialog.setFilename(name);

         // restore the default cursor
         propertyData.restoreDefaultCursor();

         // show the add dialog
         int nResult = dialog.showDialog(propertyData.getParentFrame());

         // repaint the container
         propertyData.repaintContainer();
         
         switch(nResult)
         {
            // The selected item is the document just added, and it becomes the context used by
            // later saves and launches.
            case 0:
               // reset the dirty flag
               propertyData.resetDirty();
               
               // remember the IDM document
               propertyData.setIDMContext((IVWIDMDocument)dialog.getSelectedItem());
               break;

            default:
               bAddNew = false;
               break;
         }
      }
      catch (VWException e)
      {
         // Repository errors are shown to the user; other failures are only logged; both count as
         // not added.
         VWMessageDialog.showOptionDialog(propertyData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
         bAddNew = false;
      }
      catch (Exception e)
      {
         VWDebug.logException(e);
         bAddNew = false;
      }
      finally
      {
         // restore the default cursor
         propertyData.restoreDefaultCursor(); 
      }
      
      return bAddNew;
   }

   // private methods

   /**
    * Adds the specified scenario definition to the scenario collection
    * and scenario menu.
    * If the scenario definition is null, a new scenario def is created.
    * 
    * @param newScenarioDef The scenario definition to be added.
    * @param bAddWorkflows Flag specifying whether workflows are to be added.
    */
   private void addScenarioDefinition(VWScenarioDefinition newScenarioDef, boolean bAddWorkflows)
   {
      try
      {
         // check if we have scenario def
         if(newScenarioDef == null)
         {
            // Numbering starts one past the current scenario count, for example at 4 when there
            // are 3 scenarios.
            int nIndex = 1;
            VWScenarioDefinition[] scenarioDefs = m_scenarioCollectionDef.getScenarios();
            if(scenarioDefs != null)
               nIndex = scenarioDefs.length + 1;
            
            // addScenario throws when the name exists, so the loop tries 4, 5, 6 and so on until a
            // free name is found; it ends only on a successful add.
            while(true)
            {
               try
               {
                  // create a default name for the scenario
                  String defaultName = VWResource.s_defaultScenarioDefinitionNameTemplate.toString(Integer.toString(nIndex));
                  
                  // create a new scenario def
                  newScenarioDef = createScenarioDefinition(defaultName);
                  
                  // add the scenario def to the collection
                  m_scenarioCollectionDef.addScenario(newScenarioDef);

                  // exit the loop
                  break;
               }
               catch(VWException e)
               {
                  // scenario with that name already exists
                  // keep trying until a unique one is found
                  nIndex++;
               }
            }
         }
         else
         {
            // A duplicate name here throws, and the catch below reports it; the scenario is then
            // not added to the list or the menu.
            m_scenarioCollectionDef.addScenario(newScenarioDef);
         }

         // add the scenario to the property data list
         try
         {
            addDataItemToList(newScenarioDef, bAddWorkflows);
         }
         catch(VWException e)
         {
            // keep the collection in step with the list
            m_scenarioCollectionDef.removeScenario(newScenarioDef.getName());
            throw e;
         }

         // set the dirty flag
         setCollectionDirty();

         // notify the other components
         m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 
            725, newScenarioDef);
      }
      catch(Exception e)
      {
         // log the exception
         VWDebug.logException(e);
         
         // show the error messsage dialog
         VWMessageDialog.showOptionDialog(m_designerCoreData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
   }
   
   /**
    * Creates a new scenario definition with the specified name.
    * The scenario definition is initialized with defaults.
    * 
    * @param scenarioName The scenario name.
    * @return The new scenario definition.
    */
   private VWScenarioDefinition createScenarioDefinition(String scenarioName)
   {
      VWScenarioDefinition scenarioDef;
      
      try
      {
         // create an empty scenario def
         scenarioDef = new VWScenarioDefinition();

         // set the default name
         scenarioDef.setName(scenarioName);
         
         // set the animation enabled flag
         scenarioDef.setAnimationEnabled(true);

         // set the analysis flag
         scenarioDef.setCollectAnalysisData(true);

         // get the current date
         Calendar start = Calendar.getInstance();

         // set the start hour and time
         start.set(Calendar.HOUR, 8);
         start.set(Calendar.MINUTE, 0);
         start.set(Calendar.SECOND, 0);
         start.set(Calendar.AM_PM, 0);
         scenarioDef.setStartTime(start.getTime());

         // set the end hour and time
         Calendar end = Calendar.getInstance();
         end.set(Calendar.HOUR, 5);
         end.set(Calendar.MINUTE, 0);
         end.set(Calendar.SECOND, 0);
         end.set(Calendar.AM_PM, 1);
         scenarioDef.setEndTime(end.getTime());
         return scenarioDef;
      }
      catch(Exception e)
      {
         VWDebug.logException(e);
         return null;
      }
   }
   
   /**
    * Rinitalizes the scenario property data list.
    */
   private void reinitializeDataItemList()
   {
      // Replaces the list outright; any item built earlier, with its repository context and dirty
      // state, is dropped.
      VWScenarioDefinition[] scenarioDefs;

      try
      {
         // create a new data items list
         m_propertyDataList = new Vector();
         
         if(m_scenarioCollectionDef != null)
         {
            // add each scenario data to the list
            scenarioDefs = m_scenarioCollectionDef.getScenarios();
            if(scenarioDefs != null)
            {
               for(int nIndex = 0; nIndex < scenarioDefs.length; nIndex++)
               {
					// add a new data item for the scenario def
					addDataItemToList(scenarioDefs[nIndex], false);
               }
            }
         }
      }
      catch(Exception e)
      {
         // log the exception
         VWDebug.logException(e);
      }
   }
   
   /**
    * Adds the specified scenario definition to the list.
    * 
    * @param scenarioDef ScenarioDefinition to be added.
    * @param bAddWorkflows Flag specifying whether workflows are to be added.
    * @throws VWException
    */
   private void addDataItemToList(VWScenarioDefinition scenarioDef, boolean bAddWorkflows) throws VWException
   {
      // Wraps the scenario in a new property data item and appends it to the list; a null
      // definition adds nothing.
      VWSIMPropertyData propertyData;
      VWScenarioWorkflowDefinition[] wflDefs;
      VWWorkflowDefinition origWflDef;
      VWWorkflowDefinition newWflDef;
      VWWorkflowCollectionDefinition wflCollDef;
      
      if(scenarioDef != null)
      {
          if(bAddWorkflows)
          {
             // get the workflow collection definition
             wflCollDef = m_designerCoreData.getProcessMenuHelper().getWorkflowCollectionDefinition();
             if(wflCollDef != null && scenarioDef.getWorkflows() != null)
             {
                // import workflows into workflow collection						
                wflDefs = scenarioDef.getWorkflows();

                // validate the workflow names first
                for(int nIndex = 0; nIndex < wflDefs.length; nIndex++)
                {
                   if(wflCollDef.isExistingWorkflowName(wflDefs[nIndex].getWorkflowDefinition().getName()))
                      throw new VWException("vw.toolkit.design.canvas.simulation.DuplicateWorkflowName", "A workflow with the same name already exists.");
                }

                for(int nIndex = 0; nIndex < wflDefs.length; nIndex++)
                {
                   origWflDef = wflDefs[nIndex].getWorkflowDefinition();
                   if(origWflDef != null)
                   {
                      // The clone is added, not the original, so later edits in the designer do
                      // not change the workflow held by the scenario, and its name is set again
                      // from the original.
                      newWflDef = (VWWorkflowDefinition)origWflDef.clone();
                      if(newWflDef != null)
                      {
                         newWflDef.setName(origWflDef.getName());
                         m_designerCoreData.getProcessMenuHelper().addWorkflowDefinition(newWflDef, 
                            m_designerCoreData.getDesignerPreferences());
                      }
                   }
                }
             }
          }

          propertyData = new VWSIMPropertyData(m_parentFrame, m_designerCoreData.getSessionInfo());
          propertyData.setScenarioDefinition(scenarioDef, true);
			m_propertyDataList.addElement(propertyData);
      }
		
   }
   
   /**
    * Removes the specified scenario definition from the list.
    * 
    * @param scenarioName The scenario name.
    */
   private void removeDataItemFromList(String scenarioName)
   {
      VWSIMPropertyData dataItem;
      
      try
      {
         if(m_propertyDataList != null)
         {
            // Searched from the end, so with duplicate names the last matching item is the one
            // removed, and only that one.
            for(int nIndex = m_propertyDataList.size() - 1; nIndex >= 0; nIndex--)
            {
               dataItem = (VWSIMPropertyData)m_propertyDataList.elementAt(nIndex);
               if(dataItem != null && 
                  VWStringUtils.compare(scenarioName, dataItem.getScenarioDefinition().getName()) == 0)
               {
                  m_propertyDataList.removeElementAt(nIndex);
                  return;
               }
            }
         }
      }
      catch(Exception e)
      {
         VWDebug.logException(e);
      }
   }

   /**
    * Finds the specified scenario definition in the list.
    * 
    * @param scenarioName The scenario name.
    * @return The property data object that matches the name, null if not found.
    */
   private VWSIMPropertyData findDataItemInList(String scenarioName)
   {
      VWSIMPropertyData dataItem;
      
      try
      {
         if(m_propertyDataList != null)
         {
            // Also searched from the end, so with duplicate names the last matching item is
            // returned.
            for(int nIndex = m_propertyDataList.size() - 1; nIndex >= 0; nIndex--)
            {
               dataItem = (VWSIMPropertyData)m_propertyDataList.elementAt(nIndex);
               if(dataItem != null && 
                  VWStringUtils.compare(scenarioName, dataItem.getScenarioDefinition().getName()) == 0)
               {
                  return dataItem;
               }
            }
         }
      }
      catch(Exception e)
      {
         VWDebug.logException(e);
      }
      return null;
   }

   /**
    * Performs FileNET save item action.
    */
   private void performFileNETSaveItemAction(VWSIMPropertyData propertyData )
   {
      try
      {
         // sync all value changes
         propertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this,
            103);

         VWScenarioDefinition scenarioDefinition = propertyData.getScenarioDefinition();
         IVWIDMDocument idmDoc = propertyData.getIDMContext();
         if(scenarioDefinition != null)
         {
  	       if(idmDoc != null)
  	       {
  		      if(idmDoc.isCheckedOut() && idmDoc.canCheckin())
  		      {
  	             // display wait cursor
  	             propertyData.displayWaitCursor();

  		         // write the scenario definition to the contents
  		         ByteArrayOutputStream outStream = new ByteArrayOutputStream();
  			 scenarioDefinition.write(outStream);
  		         byte[] fileContents = outStream.toByteArray();
  		         outStream.close();
  			                
  				 // set the default name
  				 String name = scenarioDefinition.getName();
  	   		     if(null == name)
  	   		         name = "";
  			                
  		         // save the contents of the document
  		         idmDoc.saveContents(fileContents, name);

  		         // reset the dirty flag
  		         propertyData.resetDirty();
  		      }
  	       }
         }
      }
      catch (VWException e)
      {
         VWMessageDialog.showOptionDialog(propertyData.getParentFrame(), 
            e.getLocalizedMessage(), 1);
      }
      catch (Exception e)
      {
         VWDebug.logException(e);
      }
      finally
      {
         // restore the default cursor
         propertyData.restoreDefaultCursor(); 
      }
   }
}
