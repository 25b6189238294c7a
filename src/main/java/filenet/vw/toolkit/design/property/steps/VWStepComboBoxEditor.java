package filenet.vw.toolkit.design.property.steps;

import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.utils.event.IVWPropertyChangeSource;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxEditor;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Combo box editor for choosing a step: a text field shows the step name, and typing in it renames
 * the selected step, then sends a 501 property change to the listeners.
 */
public class VWStepComboBoxEditor implements ComboBoxEditor, DocumentListener, IVWPropertyChangeSource
{
    // private member data
    private VWMapNode m_mapNode = null;
    private JTextField m_editor = null;
    private String m_blankName = null;
    private VWAuthPropertyData m_authPropertyData = null;
    /**
     * Holds only the step most recently renamed, and stays null until the first rename.
     */
    private Vector m_changedItems = null;

    /**
     * The editor listens to its own document, so each keystroke goes to updateItem.
     */
    public VWStepComboBoxEditor(VWAuthPropertyData authPropertyData)
    {
        // catch exceptions
        try
        {
            m_authPropertyData = authPropertyData;
            // create editor
            m_editor = new JTextField("", 9);
            // add listener
            m_editor.getDocument().addDocumentListener(this);
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }

    // add listener
    public void addDocumentListener(DocumentListener listener)
    {
        if (m_editor != null)
            m_editor.getDocument().addDocumentListener(listener);
    }

    // remove listener
    public void removeDocumentListener(DocumentListener listener)
    {
        if (m_editor != null)
            m_editor.getDocument().removeDocumentListener(listener);
    }
    
    // add listener
    public void addActionListener(ActionListener listener)
    {
        if (m_editor != null)
            m_editor.addActionListener(listener);
    }

    // get editor
    public Component getEditorComponent()
    {
            // May return null if building the text field failed in the constructor.
            return (m_editor);
    }

    // get item
    public Object getItem()
    {
            // Returns the step itself, not the typed text.
            return (m_mapNode);
    }
    
    // remove listener
    public void removeActionListener(ActionListener listener)
    {
        if (m_editor != null)
            m_editor.removeActionListener(listener);
    }

    // select all
    public void selectAll()
    {
        if (m_editor != null)
            m_editor.selectAll();
    }

    // set item
    public void setItem(Object anObject)
    {
        // make sure both are valid
        if (m_editor != null && anObject != null && anObject instanceof VWMapNode)
        {
            // remember this
            m_mapNode = (VWMapNode)anObject;
            // setup initial name
            m_blankName = VWResource.s_blankLabel.toString(Integer.toString(m_mapNode.getStepId() + 1));
            // get name
            String name = m_mapNode.getName();
            // check
            if (name == null)
                name = m_blankName;
            // remove listener
            removeDocumentListener(this);
            // set into text field
            m_editor.setText(name);
            // add listener
            addDocumentListener(this);
        }
    }

    // changedUpdate
    public void changedUpdate(DocumentEvent event)
    {
    }

    // insertUpdate
    public void insertUpdate(DocumentEvent event)
    {
        // Each inserted character renames the step at once.
        updateItem();
    }

    // removeUpdate
    public void removeUpdate(DocumentEvent event)
    {
        // Each deletion renames the step too, which can leave it with an empty name.
        updateItem();
    }

    // notify property change listeners (501 = step rename)
    public void notifyPropertyChange()
    {
        // 501 is the rename id that VWSimulationTab reacts to by repainting its table.
        m_authPropertyData.getPropertyChangeEventNotifier().notifyPropertyChange(this, 501);
    }

    // get items changed
    public Vector getItemsChanged()
    {
        // return items changed
        return (m_changedItems);
    }

    /**
     * A step that has no name is given one only when the typed text is non-empty and differs from
     * the placeholder label, so simply showing the placeholder never assigns it as a name. A step
     * that already has a name always takes the text, even an empty one.
     */
    public void updateItem()
    {
        // attempt to
        try
        {
            // make sure text field is valid
            if (m_mapNode == null || m_editor == null)
                return;
            // get new name
            String name = m_editor.getText();
            // update only for a real name or when the step already has one
            if ((name.length() != 0 && name.equals(m_blankName) == false) || m_mapNode.getName() != null)
            {
                // set name
                m_mapNode.setName(name);
                // flag object data as dirty
                m_authPropertyData.setDirty();
                // setup changed items
                m_changedItems = new Vector();
                // add step
                m_changedItems.addElement(m_mapNode);
                // fire property change event for name change
                notifyPropertyChange();
            }
        }
        catch (Exception ex)
        {
            // log it
            VWDebug.logException(ex);
        }
    }
}
