package filenet.vw.toolkit.utils;

import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Base class of the programs' cores (configuration console, administrator, designer). It keeps
 * the session information, sets the look and feel the user chose last, and offers the Settings
 * menu in which the user chooses it.
 */
public abstract class VWBaseCore implements ActionListener
{
    //==========================================================================
    // Members
    //==========================================================================
    /** Preference key under which the chosen look and feel class is kept. */
    private static final String PREF_LOOK_AND_FEEL = "lookAndFeel";
    /** Action commands of the look and feel items start with this. */
    private static final String ACMD_LOOK_AND_FEEL = "vwLookAndFeel:";

    /** The session information of the program. */
    protected VWSessionInfo m_vwSessionInfo = null;

    /** The Settings menu, once getSettingsMenu has made it. */
    protected JMenu m_settingsMenu = null;

    //==========================================================================
    // Protected methods
    //==========================================================================
    /**
     * Keeps the session information and sets the look and feel the user chose last (the
     * platform's own when none was chosen).
     */
    protected void initializeLookAndFeel(VWSessionInfo sessionInfo)
    {
        m_vwSessionInfo = sessionInfo;
        // Falls back to the platform's own look and feel when no choice was saved.
        String className = getPreferences().get(PREF_LOOK_AND_FEEL, UIManager.getSystemLookAndFeelClassName());
        setLookAndFeel(className);
    }

    /**
     * Returns the Settings menu, with one item for each installed look and feel. The caller adds
     * it to the menu bar.
     */
    public JMenu getSettingsMenu(JMenuBar menuBar)
    {
        // One item per installed look and feel. A new menu is made on every call.
        JMenu menu = new JMenu(VWResource.s_settings);
        JMenu lookAndFeelMenu = new JMenu(VWResource.s_lookAndFeel);
        ButtonGroup group = new ButtonGroup();
        // May be null; then no item starts selected.
        String current = UIManager.getLookAndFeel() == null ? null : UIManager.getLookAndFeel().getClass().getName();
        UIManager.LookAndFeelInfo[] infos = UIManager.getInstalledLookAndFeels();
        for (int i = 0; i < infos.length; i++)
        {
            JRadioButtonMenuItem item = new JRadioButtonMenuItem(infos[i].getName());
            // The prefix lets actionPerformed tell these items from other commands. For example,
            // "vwLookAndFeel:javax.swing.plaf.metal.MetalLookAndFeel" carries the Metal class.
            item.setActionCommand(ACMD_LOOK_AND_FEEL + infos[i].getClassName());
            item.setSelected(infos[i].getClassName().equals(current));
            item.addActionListener(this);
            // The group keeps exactly one look and feel item selected.
            group.add(item);
            lookAndFeelMenu.add(item);
        }
        menu.add(lookAndFeelMenu);
        return menu;
    }

    /**
     * Handles the items of the Settings menu; the cores pass on what they do not handle.
     */
    public void actionPerformed(ActionEvent event)
    {
        String command = event.getActionCommand();
        if (command != null && command.startsWith(ACMD_LOOK_AND_FEEL))
        {
            // Cuts off the prefix to leave the class name.
            String className = command.substring(ACMD_LOOK_AND_FEEL.length());
            // The choice is saved only when it could be set, so a failing class is not tried again
            // at the next start.
            if (setLookAndFeel(className))
            {
                getPreferences().put(PREF_LOOK_AND_FEEL, className);
                // Every window is updated, hidden ones included, so that windows shown later also
                // use the new look and feel.
                Window[] windows = Window.getWindows();
                for (int i = 0; i < windows.length; i++)
                    SwingUtilities.updateComponentTreeUI(windows[i]);
            }
        }
    }

    /**
     * Releases what the core holds.
     */
    protected void releaseResources()
    {
        m_settingsMenu = null;
        m_vwSessionInfo = null;
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private boolean setLookAndFeel(String className)
    {
        try
        {
            // Throws for an unknown or unsupported class. That is logged, and false is returned.
            UIManager.setLookAndFeel(className);
            return true;
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
            return false;
        }
    }

    private Preferences getPreferences()
    {
        // This node is shared with every class of this package, including
        // VWBaseLaunchableApplication, so keys must not clash.
        return Preferences.userNodeForPackage(VWBaseCore.class);
    }
}
