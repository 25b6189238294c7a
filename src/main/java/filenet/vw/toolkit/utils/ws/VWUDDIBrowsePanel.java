/*
 * Shows the business that the registry chosen in the combo holds, in three tables for names,
 * descriptions and contacts, and lets the user publish the edited business. Choosing a registry
 * and pressing Publish both go through actionPerformed, which ends by reloading the three table
 * models from that registry item's business. The models report edits back through businessChanged,
 * which enables Publish only while the business is modified. The combo is filled from the registry
 * manager each time the panel is shown. Before the dialog closes, hasUnpublishedData checks every
 * registry's business for changes.
 */
package filenet.vw.toolkit.utils.ws;

import filenet.vw.api.VWSession;
import filenet.vw.toolkit.utils.VWAccessibilityHelper;
import filenet.vw.toolkit.utils.dialog.VWMessageDialog;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.ws.base.IVWUDDIBusinessStatusListener;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessItem;
import filenet.vw.toolkit.utils.ws.base.VWUDDIBusinessStatusEvent;
import filenet.vw.toolkit.utils.ws.base.VWUDDIRegistryItem;
import filenet.vw.toolkit.utils.ws.contact.VWUDDIBusinessContactsTableModel;
import filenet.vw.toolkit.utils.ws.general.VWUDDIDescriptionTableModel;
import filenet.vw.toolkit.utils.ws.general.VWUDDINameTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

/**
 * The browse tab of the UDDI publish dialog: the region's business as a chosen registry holds
 * it, its names, descriptions and contacts, which can be edited and published again.
 */
public final class VWUDDIBrowsePanel extends JPanel implements ActionListener, IVWUDDIBusinessStatusListener
{
    private Frame m_parentFrame = null;
    /**
     * The manager supplies the registry list and does the publishing.
     */
    private VWUDDIRegistryManager m_uddiRegistryManager = null;

    private JComboBox m_registryCombo = null;
    private JButton m_publishButton = null;
    private VWUDDINameTableModel m_nameModel = null;
    private VWUDDIDescriptionTableModel m_descriptionModel = null;
    private VWUDDIBusinessContactsTableModel m_contactsModel = null;

    public VWUDDIBrowsePanel(Frame parent, VWSession session, VWUDDIRegistryManager uddiRegistryManager)
    {
        super(new BorderLayout(4, 4));
        m_parentFrame = parent;
        m_uddiRegistryManager = uddiRegistryManager;

        m_registryCombo = new JComboBox();
        m_registryCombo.setRenderer(new VWUDDIRegistryComboBoxRenderer());
        // removeAllItems and addItem change the selection, which fires this listener, so filling
        // the combo shows the first registry's business.
        m_registryCombo.addActionListener(this);
        VWAccessibilityHelper.setAccessibility(m_registryCombo, this, VWResource.s_selectUDDIRegistry, VWResource.s_selectUDDIRegistry);

        m_nameModel = new VWUDDINameTableModel(parent, null);
        m_descriptionModel = new VWUDDIDescriptionTableModel(parent, null);
        // The cast chooses the constructor overload that takes a business item, since a bare null
        // would be ambiguous.
        m_contactsModel = new VWUDDIBusinessContactsTableModel(parent, (VWUDDIBusinessItem) null);
        m_nameModel.addBusinessStatusListener(this);
        m_descriptionModel.addBusinessStatusListener(this);
        m_contactsModel.addBusinessStatusListener(this);

        JTable nameTable = new JTable(m_nameModel);
        // The third column of the name table is edited through the model's language combo box; the
        // description table below does the same.
        nameTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(m_nameModel.getLanguageTypeComboBox()));
        JTable descriptionTable = new JTable(m_descriptionModel);
        descriptionTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(m_descriptionModel.getLanguageTypeComboBox()));
        JTabbedPane tabs = new JTabbedPane();
        tabs.add(VWResource.s_businessName, new JScrollPane(nameTable));
        tabs.add(VWResource.s_businessDescription, new JScrollPane(descriptionTable));
        tabs.add(VWResource.s_businessContact, new JScrollPane(new JTable(m_contactsModel)));

        m_publishButton = new JButton(VWResource.s_publish);
        // Publish stays disabled until a modified business is shown or reported.
        m_publishButton.setEnabled(false);
        m_publishButton.addActionListener(this);
        VWAccessibilityHelper.setAccessibility(m_publishButton, this, VWResource.s_publish, VWResource.s_publish);
        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttonPanel.add(m_publishButton);

        add(m_registryCombo, BorderLayout.NORTH);
        add(tabs, BorderLayout.CENTER);
        add(buttonPanel, BorderLayout.SOUTH);

        // the registries are connected after the dialog opens, so the list is read when the tab shows
        addComponentListener(new ComponentAdapter()
        {
            public void componentShown(ComponentEvent e)
            {
                // The list is read again on every showing, and fillRegistryCombo skips the refill
                // when the item count is unchanged.
                fillRegistryCombo();
            }
        });
    }

    /**
     * True when the business of a registry has changes that are not published.
     */
    public boolean hasUnpublishedData()
    {
        // Every registry is checked, not only the selected one, so an unpublished edit anywhere
        // counts.
        VWUDDIRegistryItem[] items = m_uddiRegistryManager.getUDDIRegistryItemList();
        for (int i = 0; items != null && i < items.length; i++)
            if (items[i].getBusinessItem() != null && items[i].getBusinessItem().isModified())
                return true;
        return false;
    }

    /**
     * Asks the user before the dialog closes on changes that are not published.
     *
     * @return true when the dialog may close
     */
    public boolean onClosePanel()
    {
        if (!hasUnpublishedData())
            return true;
        // Closing is allowed only when the option dialog returns 1; any other answer keeps the
        // dialog open.
        return VWMessageDialog.showOptionDialog(m_parentFrame, VWResource.s_closePublishDialogWarning2, VWResource.s_uddiPublishDialogTitle, 4) == 1;
    }

    public void actionPerformed(ActionEvent e)
    {
        Object item = m_registryCombo.getSelectedItem();
        // Nothing is selected while the combo is empty or being cleared, and then nothing happens.
        if (!(item instanceof VWUDDIRegistryItem))
            return;
        VWUDDIRegistryItem registryItem = (VWUDDIRegistryItem) item;
        // Publishing happens only from the button and only when all three checks pass; && stops at
        // the first failing check, so later ones do not run.
        if (e.getSource() == m_publishButton && m_nameModel.verifyData() && m_descriptionModel.verifyDescriptions()
            && m_contactsModel.verifyContacts())
            m_uddiRegistryManager.publishBusinessItem(m_parentFrame, registryItem);
        // The tables are reloaded after every registry change and every Publish press, including
        // one whose checks failed.
        showBusiness(registryItem.getBusinessItem());
    }

    public void businessChanged(VWUDDIBusinessStatusEvent event)
    {
        // The button follows the modified state of the business named in the event.
        m_publishButton.setEnabled(event.getBusinessItem() != null && event.getBusinessItem().isModified());
    }

    private void fillRegistryCombo()
    {
        VWUDDIRegistryItem[] items = m_uddiRegistryManager.getUDDIRegistryItemList();
        // Only the item count is compared, so the combo is refilled only when the number of
        // registries has changed.
        if (items == null || m_registryCombo.getItemCount() == items.length)
            return;
        m_registryCombo.removeAllItems();
        for (int i = 0; i < items.length; i++)
            m_registryCombo.addItem(items[i]);
    }

    private void showBusiness(VWUDDIBusinessItem businessItem)
    {
        if (businessItem == null)
        {
            // Empty vectors clear the tables when a registry holds no business.
            m_nameModel.setNameVector(new Vector());
            m_descriptionModel.setDescriptionVector(new Vector());
            m_contactsModel.setContactVector(new Vector());
        }
        else
        {
            m_nameModel.setBusinessEntity(businessItem);
            m_descriptionModel.setBusinessEntity(businessItem);
            m_contactsModel.setVWBusinessItem(businessItem);
            // The contact table is refreshed explicitly after its business item is set.
            m_contactsModel.fireTableDataChanged();
        }
        // As in businessChanged, Publish is enabled only for a business that exists and is
        // modified.
        m_publishButton.setEnabled(businessItem != null && businessItem.isModified());
    }
}
