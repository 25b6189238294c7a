package filenet.vw.toolkit.utils;

import filenet.vw.api.VWSession;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.images.VWImageLoader;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWSortedListModel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Two lists side by side, "available" and "selected", with buttons that move the chosen items
 * from one to the other (a double click moves one item). Subclasses fill the lists (users and
 * groups, data fields ...) and may lay the panel out themselves (addControls,
 * createAddRemoveButtonPanel ...). Listeners hear of every move: event type 1 when items were
 * added to the selected list (followed by 6, items taken from the available list), 2 when items
 * were removed from it (followed by 5, items given back to the available list).
 * <p>
 * Flags of the constructor: SHOW_MOVE_ALL_BUTTONS (8) adds the "add all" and "remove all"
 * buttons. Sorting flags (enableSorting): SORT_AVAILABLE (512) and SORT_SELECTED (1024) keep the
 * list in name order; 256 sorts the available list only when 512 is not given.
 */
public class VWAddRemovePanel extends JPanel implements ActionListener, ListSelectionListener, IVWMouseActionListener, FocusListener
{
    //==========================================================================
    // Constants
    //==========================================================================
    private static final int SHOW_MOVE_ALL_BUTTONS = 8;
    /**
     * The mask holds both bits, so either 512 or 256 turns on sorting of the available list.
     */
    private static final int SORT_AVAILABLE = 512 | 256;
    private static final int SORT_SELECTED = 1024;

    /**
     * Each add fires EVENT_ADDED then EVENT_TAKEN; each remove fires EVENT_REMOVED then, if
     * anything goes back, EVENT_RETURNED.
     */
    private static final int EVENT_ADDED = 1;
    private static final int EVENT_REMOVED = 2;
    private static final int EVENT_RETURNED = 5;
    private static final int EVENT_TAKEN = 6;

    //==========================================================================
    // Members
    //==========================================================================
    protected VWSession m_vwSession = null;
    protected Container m_parentContainer = null;
    protected JList m_availableList = null;
    protected JList m_selectedList = null;
    protected JLabel m_availableLabel = null;
    protected JLabel m_selectedLabel = null;
    protected JButton m_addButton = null;
    protected JButton m_addAllButton = null;
    protected AbstractButton m_removeButton = null;
    protected JButton m_removeAllButton = null;
    protected boolean m_bShowMoveAllButtons = false;
    /** Set when the user moved items since the lists were filled. */
    protected boolean m_bIsModified = false;

    private int m_nSortFlags = 0;
    private Vector m_listUpdateListeners = new Vector();

    //==========================================================================
    // Constructors
    //==========================================================================
    public VWAddRemovePanel(int nFlags)
    {
        this(nFlags, null, null);
    }

    public VWAddRemovePanel(int nFlags, Container parentContainer, VWSession vwSession)
    {
        super(new GridBagLayout());
        m_parentContainer = parentContainer;
        m_vwSession = vwSession;
        m_bShowMoveAllButtons = (nFlags & SHOW_MOVE_ALL_BUTTONS) != 0;
        // The labels must exist before addControls, because the list panels and setLabelFor use
        // them.
        m_availableLabel = new JLabel(VWResource.s_availableList);
        m_selectedLabel = new JLabel(VWResource.s_selectedList);
        // Runs from the constructor, so an override runs before the subclass's own fields are set.
        addControls();
        updateButtonsState();
    }

    //==========================================================================
    // Public methods
    //==========================================================================
    /**
     * Keeps the lists in name order (SORT_AVAILABLE, SORT_SELECTED bits).
     */
    public void enableSorting(int nSortFlags)
    {
        // Read only when initializeLists builds new models; the lists already shown keep their
        // current model.
        m_nSortFlags = nSortFlags;
    }

    public void setAvailableItemName(String name)
    {
        if (m_availableLabel != null)
            m_availableLabel.setText(name);
    }

    public void setSelectedItemName(String name)
    {
        if (m_selectedLabel != null)
            m_selectedLabel.setText(name);
    }

    public void setListCellRenderer(ListCellRenderer renderer)
    {
        if (m_availableList != null)
            m_availableList.setCellRenderer(renderer);
        if (m_selectedList != null)
            m_selectedList.setCellRenderer(renderer);
    }

    /**
     * The items of the selected list, in list order.
     */
    public Object[] getSelectedItems()
    {
        // Null when addControls did not create the list.
        if (m_selectedList == null)
            return null;
        ListModel model = m_selectedList.getModel();
        Object[] items = new Object[model.getSize()];
        for (int i = 0; i < items.length; i++)
            items[i] = model.getElementAt(i);
        return items;
    }

    /**
     * The items of the available list, in list order.
     */
    public Object[] getAvailableItems()
    {
        if (m_availableList == null)
            return null;
        ListModel model = m_availableList.getModel();
        Object[] items = new Object[model.getSize()];
        for (int i = 0; i < items.length; i++)
            items[i] = model.getElementAt(i);
        return items;
    }

    public void addListUpdateListener(IVWListUpdateListener listener)
    {
        // Adding the same listener twice has no effect.
        if (!m_listUpdateListeners.contains(listener))
            m_listUpdateListeners.addElement(listener);
    }

    public void removeListUpdateListener(IVWListUpdateListener listener)
    {
        m_listUpdateListeners.removeElement(listener);
    }

    /**
     * Empties the lists and forgets the listeners.
     */
    public void removeReferences()
    {
        clearList(m_availableList);
        clearList(m_selectedList);
        m_listUpdateListeners.removeAllElements();
        m_vwSession = null;
        m_parentContainer = null;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
        if (source == m_addButton)
            addSelectedItems();
        else if (source == m_removeButton)
            removeSelectedItems();
        else if (source == m_addAllButton && m_availableList != null)
        {
            selectAll(m_availableList);
            addSelectedItems();
        }
        else if (source == m_removeAllButton && m_selectedList != null)
        {
            selectAll(m_selectedList);
            removeSelectedItems();
        }
    }

    public void valueChanged(ListSelectionEvent e)
    {
        // Waits until the selection settles, so the buttons update once per change.
        if (!e.getValueIsAdjusting())
            updateButtonsState();
    }

    public void doubleClickedItem(MouseEvent event)
    {
        if (event.getSource() == m_availableList)
            addSelectedItems();
        else if (event.getSource() == m_selectedList)
            removeSelectedItems();
    }

    public void createPopup(MouseEvent event)
    {
    }

    /** A list that gets the focus updates the buttons that act on it. */
    public void focusGained(FocusEvent event)
    {
        updateButtonsState();
    }

    public void focusLost(FocusEvent event)
    {
    }

    //==========================================================================
    // Protected methods
    //==========================================================================
    /**
     * Lays out the available list, the buttons and the selected list.
     */
    protected void addControls()
    {
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        GridBagConstraints gbCons = new GridBagConstraints();
        gbCons.gridy = 0;
        gbCons.insets = new Insets(3, 3, 3, 3);
        gbCons.fill = GridBagConstraints.BOTH;
        gbCons.weighty = 1.0;

        // The move methods cast the list model to DefaultListModel, so any model given to these
        // lists must be one.
        m_availableList = new JList(new VWSortedListModel());
        m_availableList.addListSelectionListener(this);
        m_availableList.addMouseListener(new VWMouseAdapter(this));
        gbCons.gridx = 0;
        gbCons.weightx = 0.5;
        add(createAvailableListPanel(m_availableList), gbCons);
        VWAccessibilityHelper.setLabelFor(m_availableLabel, m_availableList);

        gbCons.gridx = 1;
        gbCons.weightx = 0.0;
        gbCons.fill = GridBagConstraints.VERTICAL;
        add(createAddRemoveButtonPanel(), gbCons);

        m_selectedList = new JList(new VWSortedListModel());
        m_selectedList.addListSelectionListener(this);
        m_selectedList.addMouseListener(new VWMouseAdapter(this));
        gbCons.gridx = 2;
        gbCons.weightx = 0.5;
        gbCons.fill = GridBagConstraints.BOTH;
        add(createSelectedListPanel(m_selectedList), gbCons);
        VWAccessibilityHelper.setLabelFor(m_selectedLabel, m_selectedList);
    }

    protected JPanel createAvailableListPanel(JList list)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 3));
        panel.add(m_availableLabel, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    protected JPanel createSelectedListPanel(JList list)
    {
        JPanel panel = new JPanel(new BorderLayout(0, 3));
        panel.add(m_selectedLabel, BorderLayout.NORTH);
        panel.add(new JScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    /**
     * The column of add and remove buttons between the lists.
     */
    protected JPanel createAddRemoveButtonPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gbCons = new GridBagConstraints();
        gbCons.gridx = 0;
        gbCons.gridy = GridBagConstraints.RELATIVE;
        gbCons.insets = new Insets(3, 0, 3, 0);
        // Buttons stack top to bottom: add all, add, remove, remove all.
        if (m_bShowMoveAllButtons)
            m_addAllButton = addButton(panel, gbCons, "addall.gif", VWResource.s_addAll);
        m_addButton = addButton(panel, gbCons, "add.gif", VWResource.s_add);
        m_removeButton = addButton(panel, gbCons, "remove.gif", VWResource.s_remove);
        if (m_bShowMoveAllButtons)
            m_removeAllButton = addButton(panel, gbCons, "removeall.gif", VWResource.s_removeAll);
        return panel;
    }

    /**
     * Fills the lists: the selected items, and the available items that are not selected.
     */
    public void initializeLists(Object[] availableItems, Object[] selectedItems)
    {
        try
        {
            DefaultListModel available = newModel(SORT_AVAILABLE);
            DefaultListModel selected = newModel(SORT_SELECTED);
            // The selected list is filled first so the available items can be checked against it;
            // null entries are skipped.
            if (selectedItems != null)
                for (int i = 0; i < selectedItems.length; i++)
                    if (selectedItems[i] != null)
                        selected.addElement(selectedItems[i]);
            if (availableItems != null)
                for (int i = 0; i < availableItems.length; i++)
                    if (availableItems[i] != null && !containsName(selected, availableItems[i]))
                        available.addElement(availableItems[i]);
            m_availableList.setModel(available);
            m_selectedList.setModel(selected);
            // Filling the lists is not a user change.
            m_bIsModified = false;
            updateButtonsState();
        }
        catch (Exception ex)
        {
            VWDebug.logException(ex);
        }
    }

    /**
     * Returns true once items were moved between the lists since they were filled.
     */
    public boolean isModified()
    {
        return m_bIsModified;
    }

    /**
     * Moves the items chosen in the available list to the selected list.
     */
    protected void addSelectedItems()
    {
        Object[] items = removeSelectedItems(m_availableList);
        if (items == null)
            return;
        // The hook sees the items already taken out of the available list but not yet added to the
        // selected one.
        onAddItemsAction(items);
        addSelectedItems(items, m_selectedList);
        fireListUpdatedEvent(EVENT_ADDED, items);
        fireListUpdatedEvent(EVENT_TAKEN, items);
        m_bIsModified = true;
        updateButtonsState();
    }

    /**
     * Moves the items chosen in the selected list back; onRemoveItemsAction says which of them
     * return to the available list.
     */
    protected void removeSelectedItems()
    {
        Object[] items = removeSelectedItems(m_selectedList);
        if (items == null)
            return;
        // The hook may return a subset; items not returned leave both lists. EVENT_REMOVED carries
        // all items, EVENT_RETURNED only those returned.
        Object[] returned = onRemoveItemsAction(items);
        fireListUpdatedEvent(EVENT_REMOVED, items);
        if (returned != null && returned.length > 0)
        {
            addSelectedItems(returned, m_availableList);
            fireListUpdatedEvent(EVENT_RETURNED, returned);
        }
        m_bIsModified = true;
        updateButtonsState();
    }

    /**
     * Takes the chosen items out of the list; null when none is chosen.
     */
    protected Object[] removeSelectedItems(JList list)
    {
        if (list == null)
            return null;
        int[] indices = list.getSelectedIndices();
        if (indices == null || indices.length == 0)
            return null;
        DefaultListModel model = (DefaultListModel) list.getModel();
        Object[] items = new Object[indices.length];
        // Removes from the highest index down so the lower indices stay valid; with indices 1 and
        // 3, removing 3 first leaves 1 on the same item. The array keeps list order.
        for (int i = indices.length - 1; i >= 0; i--)
            items[i] = model.remove(indices[i]);
        list.clearSelection();
        return items;
    }

    /**
     * Adds the items to the list and selects them.
     */
    protected void addSelectedItems(Object[] items, JList list)
    {
        DefaultListModel model = (DefaultListModel) list.getModel();
        // Items already in the list are not added again, but they are still selected below.
        for (int i = 0; i < items.length; i++)
            if (items[i] != null && !model.contains(items[i]))
                model.addElement(items[i]);
        // The moved items end up selected, so the user sees where they went.
        list.clearSelection();
        for (int i = 0; i < items.length; i++)
        {
            int nIndex = model.indexOf(items[i]);
            if (nIndex >= 0)
                list.addSelectionInterval(nIndex, nIndex);
        }
    }

    /** Called before items are added to the selected list. */
    protected void onAddItemsAction(Object[] items)
    {
    }

    /**
     * Called when items leave the selected list; returns those that go back to the available
     * list (all of them here).
     */
    protected Object[] onRemoveItemsAction(Object[] items)
    {
        return items;
    }

    protected void fireListUpdatedEvent(int nEventType, Object[] items)
    {
        // Iterates over a copy, so a listener may add or remove listeners while being called.
        Object[] listeners = m_listUpdateListeners.toArray();
        for (int i = 0; i < listeners.length; i++)
            ((IVWListUpdateListener) listeners[i]).listUpdated(this, nEventType, items);
    }

    /**
     * Enables the "all" buttons while their list has items.
     */
    protected void updateTheAllButtonsState()
    {
        if (m_addAllButton != null)
            m_addAllButton.setEnabled(isEnabled() && m_availableList != null && m_availableList.getModel().getSize() > 0);
        if (m_removeAllButton != null)
            m_removeAllButton.setEnabled(isEnabled() && m_selectedList != null && m_selectedList.getModel().getSize() > 0);
    }

    //==========================================================================
    // Private methods
    //==========================================================================
    private void updateButtonsState()
    {
        if (m_addButton != null)
            m_addButton.setEnabled(isEnabled() && m_availableList != null && !m_availableList.isSelectionEmpty());
        if (m_removeButton != null)
            m_removeButton.setEnabled(isEnabled() && m_selectedList != null && !m_selectedList.isSelectionEmpty());
        updateTheAllButtonsState();
    }

    private JButton addButton(JPanel panel, GridBagConstraints gbCons, String image, String toolTip)
    {
        JButton button = new JButton(VWImageLoader.createImageIcon(image));
        button.setToolTipText(toolTip);
        button.setMargin(new Insets(1, 1, 1, 1));
        button.addActionListener(this);
        button.addKeyListener(VWKeyAdapter.s_keyAdapter);
        VWAccessibilityHelper.setAccessibility(button, this, toolTip, toolTip);
        panel.add(button, gbCons);
        return button;
    }

    private DefaultListModel newModel(int nSortBits)
    {
        // With no matching sort bit the list keeps the order the items were added in.
        return ((m_nSortFlags & nSortBits) != 0) ? new VWSortedListModel() : new DefaultListModel();
    }

    private static boolean containsName(DefaultListModel model, Object item)
    {
        String name = item.toString();
        for (int i = 0; i < model.getSize(); i++)
        {
            Object o = model.getElementAt(i);
            // Nulls never reach the model, so o is not null; two distinct objects with the same
            // text count as the same item.
            if (o == item || o.equals(item) || VWStringUtils.compare(o.toString(), name) == 0)
                return true;
        }
        return false;
    }

    private static void selectAll(JList list)
    {
        int nSize = list.getModel().getSize();
        // An empty list is left without selection.
        if (nSize > 0)
            list.setSelectionInterval(0, nSize - 1);
    }

    private static void clearList(JList list)
    {
        // Only a DefaultListModel can be emptied here; any other model is left as it is.
        if (list != null && list.getModel() instanceof DefaultListModel)
            ((DefaultListModel) list.getModel()).removeAllElements();
    }
}
