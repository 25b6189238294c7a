package filenet.vw.apps.taskman.pa.monitor;

import filenet.vw.apps.taskman.VWTaskBaseNode;
import filenet.vw.apps.taskman.pa.PAActionCommand;
import filenet.vw.apps.taskman.pa.PANode;
import filenet.vw.apps.taskman.pa.images.VWImageLoader;
import filenet.vw.apps.taskman.pa.resources.VWResource;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.ImageIcon;

/**
 * Tree node showing the PA server's statistics, owning the threads that keep them updated.
 */
public class PAMonitorNode extends VWTaskBaseNode
{
  private PAMonitorPropertyPanel m_propertyPanel = null;
  
  private PANode m_parent = null;
  
  private PAMonitorThread m_monitorThread = null;
  
  private PAStatisticsCollectionThread m_statCollectionThread = null;
  
  protected final static ImageIcon nodeIcon32 = VWImageLoader.createImageIcon(VWImageLoader.ICON_NODE_PA_MONITOR_32);
  protected final static ImageIcon nodeIcon16 = VWImageLoader.createImageIcon(VWImageLoader.ICON_NODE_PA_MONITOR_16);
  
  /**
   * The Monitor's Constructor.
   * 
   * @param parent
   *              The Process Analyzer's node.
   */
  public PAMonitorNode(PANode parent) throws Exception
  {
    // Both threads are created once here and restarted by refresh, so they must support being
    // started again after stop.
    super(VWResource.SystemStatistics);
    setIcon32(nodeIcon32);
    setIcon16(nodeIcon16);
    
    m_parent = parent;
    
    m_propertyPanel = new PAMonitorPropertyPanel(parent);
    getContentPane().setPropertyPanel(m_propertyPanel, false, false);  
    
    m_monitorThread = new PAMonitorThread(m_parent, m_propertyPanel);
    m_statCollectionThread = new PAStatisticsCollectionThread(m_parent);
  }
  
  /**
   * Starts the monitoring threads while the PA server is started; otherwise
   * stops them and clears the displayed statistics.
   */ 
  public void refresh()
  {
    // The isRunning checks keep a refresh while started from launching a thread twice.
    if (m_parent.isStarted())
    {
      if (m_monitorThread.isRunning() == false)
        m_monitorThread.start();
      
      if (m_statCollectionThread.isRunning() == false)
        m_statCollectionThread.start();     
    }
    else
    {   
      m_monitorThread.stop();
      m_statCollectionThread.stop();
      
      // Statistics are cleared after stopping so stale values from a stopped server are not shown.
      m_propertyPanel.clearStatistics();
    }
  }
  
  /**
   * Displays help for process analyzer statistics.
   */
  public void displayHelp()
  {
    VWHelp.displayPage("taskmanager" + File.separator + "pa_statistics.htm");
  }
  
  /**
   * Handles any actions associated with this statistics tab page.
   * 
   * @param event
   *              The action event.
   */
  public void actionPerformed(ActionEvent event)
  {
    String actionCMD = event.getActionCommand();
    
    try
    {
      if ( VWStringUtils.compare(actionCMD, PAActionCommand.RESET_STATISTICS) == 0 )
        resetStatistics();
      else if ( VWStringUtils.compare(actionCMD, PAActionCommand.GENERATE_DIAGNOSTIC_FILE) == 0)
        generateDiagnosticFile();      
      else if ( VWStringUtils.compare(actionCMD, PAActionCommand.HELP) == 0 )
        displayHelp();
    }
    catch(Exception e)
    {
      // Exceptions from any action are shown to the user instead of propagating to the Swing event
      // thread.
      displayError(e);
    }
  }

  public String[] getActions()
  {
    // "Add Separator" entries are markers between groups, not action commands.
    String[] actions = { PAActionCommand.RESET_STATISTICS,
                         "Add Separator",
                         PAActionCommand.GENERATE_DIAGNOSTIC_FILE,
                         "Add Separator",
                         PAActionCommand.HELP };

    return actions;
  }
  
  /**
   * Determines whether the action (represented by the action command) is 
   * enabled or not.
   * 
   * @param actionCMD
   *              The action command representing this action.
   * 
   * @return True if the action is enabled, false otherwise.
   */
  public boolean isActionEnabled(String actionCMD)
  {
    // Reset and diagnostics need a live server connection, so they are only enabled while the
    // server is started.
    if (actionCMD.equals(PAActionCommand.RESET_STATISTICS))
      return m_parent.isStarted();
    else if (actionCMD.equals(PAActionCommand.GENERATE_DIAGNOSTIC_FILE))
      return m_parent.isStarted();
    else
      return true;
  }

  /**
   * Reset statistics
   */
  private void resetStatistics() throws Exception
  {
    m_parent.getPAAdministration().resetStatistics();
  }
  
  /**
   * Generate diagnostic file
   */  
  private void generateDiagnosticFile() throws Exception
  {
    PADiagnosticFile file = new PADiagnosticFile(m_parent);
    file.write();    
  }
}
