/*
 * Builds the tool's menu bar: a File menu with Exit, an optional Settings menu supplied by the
 * core, and a Help menu with Help Topics and About. All three items share the core as their
 * ActionListener, and each item's action command string tells the core which one fired.
 * releaseResources undoes this wiring by removing the core as listener, emptying each menu and
 * dropping every reference, so the bar no longer keeps the core or its items alive.
 */
package filenet.vw.apps.config;

import filenet.vw.apps.config.resources.VWResource;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.admin.VWConfigActionCommand;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.Container;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class VWConfigMenuBar extends JMenuBar
{
    /**
     * The core is both the source of the Settings menu and the listener for every item. It is
     * nulled on release.
     */
    private VWConfigCore m_configCore = null;

    private JMenu     m_fileMenu = new JMenu();
    private JMenuItem m_exitItem = new JMenuItem();

    private JMenu     m_helpMenu = new JMenu();
    private JMenuItem m_helpTopicsItem = new JMenuItem();
    private JMenuItem m_aboutItem = new JMenuItem();

    public VWConfigMenuBar(Container parent, VWConfigCore configCore)
    {
        m_configCore = configCore;
        initMenuBar(parent);
    }

    protected void releaseResources()
    {
        // The core is nulled at the end of this method, so a second call returns here and does
        // nothing.
        if (m_configCore == null)
        {
            return;
        }

        if (m_exitItem != null)
        {
            // The listener is detached before the item is dropped, so that the item no longer
            // references the core.
            m_exitItem.removeActionListener(m_configCore);
            m_exitItem = null;
        }
        if (m_fileMenu != null)
        {
            m_fileMenu.removeAll();
            m_fileMenu = null;
        }
        if (m_helpTopicsItem != null)
        {
            m_helpTopicsItem.removeActionListener(m_configCore);
            m_helpTopicsItem = null;
        }
        if (m_aboutItem != null)
        {
            m_aboutItem.removeActionListener(m_configCore);
            m_aboutItem = null;
        }
        if (m_helpMenu != null)
        {
            m_helpMenu.removeAll();
            m_helpMenu = null;
        }
        m_configCore = null;
        // Clears the bar itself, including the Settings menu, which no field holds and which
        // therefore cannot be released individually above.
        removeAll();
    }

    private void initMenuBar(Container parent)
    {
        // All construction shares one try block. An exception partway is only logged and leaves
        // the bar holding just the menus and items added before it.
        try
        {
            m_fileMenu.setText(VWResource.File_withHK);
            m_fileMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.FileMenuNMonic));
            
            add(m_fileMenu);
            m_fileMenu.getAccessibleContext().setAccessibleName(VWResource.File_withHK);
          	m_fileMenu.getAccessibleContext().setAccessibleDescription(VWResource.File_withHK);
        	m_fileMenu.getAccessibleContext().setAccessibleParent(this);
        	
            m_exitItem.setText(VWResource.Exit_withHK);
            m_exitItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.ExitMenuNMonic));
            // The core distinguishes this item by its action command, so the command must match
            // what the core's handler expects for exit.
            m_exitItem.setActionCommand(VWConfigActionCommand.ACMD_EXIT);
            m_exitItem.addActionListener(m_configCore);
            m_exitItem.getAccessibleContext().setAccessibleName(VWResource.Exit_withHK);
          	m_exitItem.getAccessibleContext().setAccessibleDescription(VWResource.Exit_withHK);
        	m_exitItem.getAccessibleContext().setAccessibleParent(m_fileMenu);
            m_fileMenu.add(m_exitItem);

            // The menus appear in the order they are added. When the core returns a Settings menu
            // it sits between File and Help; when it returns null the bar has only File and Help.
            JMenu settingsMenu = m_configCore.getSettingsMenu(this);
            if (settingsMenu != null)
            {
                add(settingsMenu);
            }

            m_helpMenu.setText(VWResource.Help_withHK);
            m_helpMenu.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpMenuNMonic));
            
            add(m_helpMenu);
            m_helpMenu.getAccessibleContext().setAccessibleName(VWResource.Help_withHK);
            m_helpMenu.getAccessibleContext().setAccessibleDescription(VWResource.Help_withHK);
        	m_helpMenu.getAccessibleContext().setAccessibleParent(this);
        	
            m_helpTopicsItem.setText(VWResource.HelpTopics_withHK);
            m_helpTopicsItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.HelpTopicsNMonic));
            // Help Topics and About share the core as listener with Exit. Their distinct commands
            // are the only way the core tells the three apart.
            m_helpTopicsItem.setActionCommand(VWConfigActionCommand.ACMD_HELP_TOPICS);
            m_helpTopicsItem.addActionListener(m_configCore);
            m_helpMenu.add(m_helpTopicsItem);
            m_helpTopicsItem.getAccessibleContext().setAccessibleName(VWResource.HelpTopics_withHK);
          	m_helpTopicsItem.getAccessibleContext().setAccessibleDescription(VWResource.HelpTopics_withHK);
        	m_helpTopicsItem.getAccessibleContext().setAccessibleParent(m_helpMenu);
        	
            m_aboutItem.setText(VWResource.AboutMenuItem_withHK);
            m_aboutItem.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.AboutMenuNMonic));
            m_aboutItem.setActionCommand(VWConfigActionCommand.ACMD_ABOUT);
            m_aboutItem.addActionListener(m_configCore);
            m_helpMenu.add(m_aboutItem);
            m_aboutItem.getAccessibleContext().setAccessibleName(VWResource.AboutMenuItem_withHK);
          	m_aboutItem.getAccessibleContext().setAccessibleDescription(VWResource.AboutMenuItem_withHK);
        	m_aboutItem.getAccessibleContext().setAccessibleParent(m_helpMenu);
        	
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }
}
