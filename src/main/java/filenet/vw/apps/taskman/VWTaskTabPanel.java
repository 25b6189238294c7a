package filenet.vw.apps.taskman;

import filenet.vw.api.VWException;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;
import filenet.vw.toolkit.utils.uicontrols.textfield.VWMaskField;

import java.awt.Component;
import java.awt.ItemSelectable;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.EventListenerList;
import javax.swing.text.JTextComponent;

/**
 * <code>VWTaskTabPanel</code> is the base class for tab panels in the configuration user interface.
 * @see VWTaskTabbedPane
 */
public class VWTaskTabPanel extends JPanel implements KeyListener, ItemListener, VWTaskPropertyChangedListener
{
    /**
     * Holds VWTaskPropertyChangedListener registrations as class and listener pairs.
     */
    private EventListenerList m_listenerList = new EventListenerList();
    /**
     * Text fields added with required true. validateTextFields checks them in the order they were
     * added.
     */
    private Vector m_requiredTextFields = new Vector();
    /**
     * Nested VWTaskTabPanel or VWTaskTabbedPane instances, validated recursively after this
     * panel's own fields.
     */
    private Vector m_taskSubPanels = new Vector();
    private boolean m_validationEnabled = true;
    private boolean m_bFireChangedEvents = true;
    private String m_helpPage = null;

    /**
     * Constructor
     */
    public VWTaskTabPanel()
    {
        // These constructors pass true so that the panel is double buffered.
        super(true);
    }

    /**
     * Constructor
     * @param layout
     */
    public VWTaskTabPanel(LayoutManager layout)
    {
        super(layout, true);
    }

    /**
     * Constructor
     * @param layout
     * @param helpPage
     */
    public VWTaskTabPanel(LayoutManager layout, String helpPage)
    {
        super(layout, true);
        m_helpPage = helpPage;
    }

    /**
     * Method setFireTaskPropertyChangedEvents enables or disables the firing of
     * property changed events.
     * @param enabled
     */
    public void setFireTaskPropertyChangedEvents(boolean enabled)
    {
        // When false, fireVWTaskPropertyChangedEvent drops every event, including those forwarded
        // from sub-panels.
        m_bFireChangedEvents = enabled;
    }

    /**
     * Method getHelpPage
     * @return String
     */
    public String getHelpPage()
    {
        return m_helpPage;
    }

    /**
     * Method validateTextFields
     * @throws VWException
     */
    public void validateTextFields() throws VWException
    {
        // When validation is disabled, nested panels are skipped too.
        if (m_validationEnabled)
        {
            JTextComponent field = null;

            // Check this panel.
            for (int i = 0; i < m_requiredTextFields.size(); i++)
            {
                field = (JTextComponent) m_requiredTextFields.get(i);
                // Blank means empty after trimming. Disabled or read-only fields are never
                // required.
                if ((field.getText().trim().equals("")) && field.isEnabled() && field.isEditable())
                {
                    // Switch to this tab.
                    requestFocus();
                    // Set focus, so caret is visible in field.
                    field.requestFocus();
                    // Stops at the first missing field. The message uses the component name, so
                    // required fields need a name set.
                    throw new VWException("vw.apps.taskman.MissingRequiredProperty", "A value must be entered for the ''{0}'' property.", field.getName());
                }
            }

            // Check any sub-panels.
            for (int i = 0; i < m_taskSubPanels.size(); i++)
            {
                Object component = m_taskSubPanels.get(i);
                // Sub-panels are checked only after all of this panel's own fields have passed.
                if (component instanceof VWTaskTabPanel)
                {
                    ((VWTaskTabPanel) component).validateTextFields();
                }
                else if (component instanceof VWTaskTabbedPane)
                {
                    ((VWTaskTabbedPane) component).validateProperties();
                }
            }
        }
    }

    /**
     * Method setValidationEnabled
     * @param enabled
     */
    public void setValidationEnabled(boolean enabled)
    {
        m_validationEnabled = enabled;
    }

    /**
     * Method getValidationEnabled
     * @return boolean
     */
    public boolean getValidationEnabled()
    {
        return m_validationEnabled;
    }

    /**
     * Method taskPropertyChanged
     * @param propertyName
     */
    public void taskPropertyChanged(String propertyName)
    {
        fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(this, propertyName));
    }

    /**
     * Method taskPropertyChanged
     */
    public void taskPropertyChanged()
    {
        // Fires an event built with the int constructor and no property name.
        fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(this, 0));
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     */
    public void add(Component component, Object constraints)
    {
        super.add(component, constraints);
        // Every add overload goes through processComponent, so children are wired for change
        // events however they are added.
        processComponent(component);
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     */
    public Component add(Component comp, int index)
    {
        super.add(comp, index);
        processComponent(comp);
        return comp;
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     */
    public void add(Component component, Object constraints, int index)
    {
        super.add(component, constraints, index);
        processComponent(component);
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     */
    public Component add(Component comp)
    {
        super.add(comp);
        processComponent(comp);
        return comp;
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     * This version lets the caller specify if this text field requires a value.
     * @param textField the text field to be added
     * @param constraints
     * @param required true if this text field must have a value.
     */
    public void add(JTextComponent textField, Object constraints, boolean required)
    {
        super.add(textField, constraints);
        // The required flag only adds the field to the check list. Listener wiring is the same as
        // for other components.
        processComponent(textField);
        if (required)
        {
            m_requiredTextFields.add(textField);
        }
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     * This version lets the caller specify if this text field requires a value.
     * @param textField the text field to be added
     * @param index component location
     * @param required true if this text field must have a value.
     */
    public JTextComponent add(JTextComponent textField, int index, boolean required)
    {
        super.add(textField, index);
        processComponent(textField);
        if (required)
        {
            m_requiredTextFields.add(textField);
        }
        return textField;
    }

    /**
     * Override of the JPanel.add() method, so we can add the appropriate listeners as we go.
     * This version lets the caller specify if this text field requires a value.
     * @param textField the text field to be added
     * @param required true if this text field must have a value.
     */
    public JTextComponent add(JTextComponent textField, boolean required)
    {
        super.add(textField);
        processComponent(textField);
        if (required)
        {
            m_requiredTextFields.add(textField);
        }
        return textField;
    }

    /*
    * Process the component, adding listeners and vectoring sub-panels
    * as necessary.
    */
    private void processComponent(Component component)
    {
        // Branches are exclusive, so a component is handled by the first type it matches.
        if (component instanceof JTextComponent)
        {
            component.addKeyListener(this);
        }
        else if (component instanceof ItemSelectable)
        {
            ((ItemSelectable) component).addItemListener(this);
        }
        else if (component instanceof VWTaskTabPanel)
        {
            // Register for this panel's property change events.
            ((VWTaskTabPanel) component).addVWTaskPropertyChangedListener(this);
            // The parent listens to the child, so child changes bubble up through each parent.
            m_taskSubPanels.add(component);
        }
        else if (component instanceof VWTaskTabbedPane)
        {
            // Register for this panel's property change events.
            ((VWTaskTabbedPane) component).addVWTaskPropertyChangedListener(this);
            m_taskSubPanels.add(component);
        }
        else if (component instanceof VWToolbarBorder)
        {
            // If we are adding a toolbar border, strip it & make sure we register
            // for the client panel if it is of a supported type.
            JPanel clientPanel = ((VWToolbarBorder) component).getClientPanel();
            // Only a VWTaskTabPanel client is tracked. Other client panel types get no listener
            // and no validation.
            if (clientPanel instanceof VWTaskTabPanel)
            {
                // Resister for this panel's property change events.
                ((VWTaskTabPanel) clientPanel).addVWTaskPropertyChangedListener(this);
                m_taskSubPanels.add(clientPanel);
            }
        }
        else if (component instanceof JScrollPane)
        {
            Component scrollComponent = ((JScrollPane) component).getViewport().getView();
            // Only the view present when the scroll pane is added is processed. A later
            // setViewportView is not seen.
            processComponent(scrollComponent);
        }
    }

    /**
     * Method addVWTaskPropertyChangedListener
     * @param listener
     */
    public void addVWTaskPropertyChangedListener(VWTaskPropertyChangedListener listener)
    {
        m_listenerList.add(VWTaskPropertyChangedListener.class, listener);
    }

    /**
     * Method removeVWTaskPropertyChangedListener
     * @param listener
     */
    public void removeVWTaskPropertyChangedListener(VWTaskPropertyChangedListener listener)
    {
        m_listenerList.remove(VWTaskPropertyChangedListener.class, listener);
    }

    /*
    * Called when a keystroke is pressed within a component.
    */
    public void keyPressed(KeyEvent evt)
    {
        Object source = evt.getSource();
        int keyCode = evt.getKeyCode();

        // Don't fire if this is a function key.
        if (evt.isActionKey() == false && keyCode != '\n')
        {
            // For a masked edit field, only fire if a
            // backspace or digit is pressed.
            if (source instanceof VWMaskField)
            {
                // A masked field fires only for backspace or a typed digit.
                if (keyCode == KeyEvent.VK_BACK_SPACE || Character.isDigit(evt.getKeyChar()))
                {
                    fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(source, ((Component) source).getName()));
                }
            }
            else
            {
                // The source is cast to Component, so a key listener is expected only on
                // components.
                fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(source, ((Component) source).getName()));
            }
        }
    }

    public void keyReleased(KeyEvent evt)
    {
    }

    public void keyTyped(KeyEvent evt)
    {
    }

    /*
    * Called when an item in a choice or checkbox is selected.
    */
    public void itemStateChanged(ItemEvent evt)
    {
        Object source = evt.getSource();
        fireVWTaskPropertyChangedEvent(new VWTaskPropertyChangedEvent(source, ((Component) source).getName()));
    }

    /**
     * Method taskPropertyChanged
     * @param evt
     */
    public void taskPropertyChanged(VWTaskPropertyChangedEvent evt)
    {
        fireVWTaskPropertyChangedEvent(evt);
    }

    /*
    * Notifies all registered VWTaskPropertyChangedEvent listeners of the event.
    */
    public void fireVWTaskPropertyChangedEvent(VWTaskPropertyChangedEvent event)
    {
        // A null event is ignored rather than delivered.
        if ((event == null) || (m_bFireChangedEvents == false))
            return;

        // Process the listeners last to first, notifying
        // those that are interested in this event.
        Object[] listeners = m_listenerList.getListenerList();
        // getListenerList returns pairs of class and listener. Walking back two at a time notifies
        // the newest listener first.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == VWTaskPropertyChangedListener.class)
            {
                ((VWTaskPropertyChangedListener) listeners[i + 1]).taskPropertyChanged(event);
            }
        }
    }

    /**
     * Method _get_FILE_DATE
     * @return String
     */
    public static String _get_FILE_DATE()
    {
        return "$Date:   13 Jun 2008 08:51:06  $";
    }

    /**
     * Method _get_FILE_AUTHOR
     * @return String
     */
    public static String _get_FILE_AUTHOR()
    {
        return "$Author:   jsmith  $";
    }

    /**
     * Method _get_FILE_REVISION
     * @return String
     */
    public static String _get_FILE_REVISION()
    {
        return "$Revision:   1.14  $";
    }
}
