/*
 * Builds the Swing panel that a selection panel shows while its item chooser dialog is in browse
 * mode. The panel has a "Look in" directory combo box and icon buttons along the top, a contents
 * view in the centre, an action button column on the right with an optional check-out/copy choice,
 * and a status line at the bottom. Every button and the combo box report to the single
 * actionPerformed handler. It either passes the request to the owning selection panel (navigation,
 * approve, cancel, refresh, search) or drives the contents panel directly (batch paging, view
 * switching, traversal). The selection panel calls setCurrentDirectory, refresh and
 * setSelectedItem back into this panel, which keeps the combo path, the enabled states of Next,
 * Open and Approve, and the status text in step with what is shown. Construction order matters:
 * the toolbar must exist before the contents panel loads its first batch, and the contents panel
 * must exist before the status label reads its message.
 */
package filenet.vw.idm.panagon;

import filenet.vw.base.VWDebug;
import filenet.vw.idm.panagon.images.VWImageLoader;
import filenet.vw.idm.panagon.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;
import javax.swing.border.TitledBorder;

class VWIDMBrowsePanel extends JPanel implements ActionListener {

    /**
     * Sizes for Box.createRigidArea spacers: the HSTRUT values give gaps one pixel tall and the
     * given width for the horizontal toolbar, and the VSTRUT values give gaps one pixel wide and
     * the given height for the vertical button column.
     */
    private static final Dimension HSTRUT5 = new Dimension(5, 1);
    private static final Dimension HSTRUT10 = new Dimension(10, 1);
    private static final Dimension HSTRUT25 = new Dimension(25, 1);
    /**
     * Zero margins, so each icon button is sized to its image alone.
     */
    private static final Insets INSETS0 = new Insets(0, 0, 0, 0);
    private static final Dimension VSTRUT10 = new Dimension(1, 10);
    private static final Dimension VSTRUT25 = new Dimension(1, 25);
    private static final Dimension VSTRUT60 = new Dimension(1, 60);
    /**
     * Shows the navigation path. Its model is created and attached in getToolBarPanel, and
     * selecting an entry moves the chooser to that directory.
     */
    private JComboBox m_directoryComboBox = null;
    private VWIDMDirectoryComboBoxModel m_directoryComboBoxModel = null;
    private JButton m_upButton = null;
    private JButton m_homeButton = null;
    /**
     * Disabled at creation. setSelectedItem enables it only while the selected item is an
     * IDMDocument.
     */
    private JButton m_versionListButton = null;
    private JToggleButton m_listViewButton = null;
    private JToggleButton m_detailViewButton = null;
    /**
     * Its enabled state always comes from the boolean returned by getFirstBatch or loadNextBatch.
     */
    private JButton m_nextButton = null;
    private JButton m_refreshButton = null;
    /**
     * Stays null when the dialog allows directory selection only, so every use of it checks for
     * null first.
     */
    private JButton m_searchButton = null;
    /**
     * Created in initLayout after the toolbar. Handlers check it for null because an exception
     * during creation is only logged.
     */
    private VWIDMContentsPanel m_contentsPane = null;
    /**
     * Exists only when both directories and other items can be selected. Whether it is null
     * changes how setSelectedItem enables Approve and what Approve does with no selection.
     */
    private JButton m_openButton = null;
    private JButton m_approveButton = null;
    private JButton m_cancelButton = null;
    /**
     * Created only when the dialog reports isBrowseModeWithOther.
     */
    private JButton m_otherButton = null;
    /**
     * Both radio buttons are created only when the dialog is not browsing-only. They stay null
     * otherwise, and getMode and setSelectedItem allow for that.
     */
    private JRadioButton m_checkoutRadioButton = null;
    private JRadioButton m_copyRadioButton = null;
    private JLabel m_statusLabel = null;
    private VWIDMSelectionPanel m_selectionPanel = null;

    /*
     * ======================================================================
     * ===== Public methods.
     */
    /**
     * VWIDMBrowsePanel constructor method - Provide a panel for the
     * {@link VWIDMSelectionPanel} to use when the {@link VWIDMItemChooserDialog}
     * is in "browse" mode. This panel displays a contents view of the currently
     * selected directory and provides access to the other
     * {@link VWIDMSelectionPanel} class buttons that relate to this state
     * ("browse" mode).
     * 
     * @param selectionPanel
     *            The {@link VWIDMSelectionPanel} that is using this panel to
     *            display its content.
     */
    public VWIDMBrowsePanel(VWIDMSelectionPanel selectionPanel) {
        // Stored before initLayout runs, because every builder method asks the selection panel for
        // the dialog settings or the current directory.
        m_selectionPanel = selectionPanel;
        initLayout();
    }

    /**
     * Returns the mode of the panel based on the user's current selection (Open
     * as Checkout or Open as Copy).
     * 
     * @return
     *         The user's current selection within the panel (Checkout or Copy)
     */
    public int getMode() {
        // A directory-only chooser always uses the folder browsing mode.
        if (m_selectionPanel.getItemChooserDialog().isDirectorySelectionOnly())
            return 0;

        // Mode is used for controling the type of access (check out/copy) for
        // documents.
        return (m_checkoutRadioButton != null && m_checkoutRadioButton.isSelected()) ? 1
                : 2;
    }

    /**
     * Sets the currently active directory and updates the
     * {@link VWIDMDirectoryComboBoxModel} to represent the current navigation
     * path.
     * 
     * @param currentDirectory
     *            The new active directory.
     */
    public void setCurrentDirectory(IDMItem currentDirectory) {
        // Add the current directory to the combo box model.
        if (currentDirectory != null && m_directoryComboBoxModel != null)
            m_directoryComboBoxModel.addItem(currentDirectory);

        // Refresh browse panel.
        refresh(currentDirectory);
    }

    /**
     * Refresh the browser content for the current active directory.
     * 
     * @param currentDirectory
     *            The current active directory.
     */
    public void refresh(IDMItem currentDirectory) {
        // Loads the first batch of the directory's contents. The returned flag tells whether more
        // batches remain, and it becomes the Next button's enabled state. The status text is read
        // after the load.
        if (m_contentsPane != null) {
            m_nextButton.setEnabled(m_contentsPane.getFirstBatch(currentDirectory));
            m_statusLabel.setText(m_contentsPane.getStatusMessage());
            // Open is enabled only when the contents panel's current item can be traversed. When
            // there is no Open button, this check is skipped.
            if (m_openButton != null)
                m_openButton.setEnabled(m_contentsPane.canTraverseCurrentItem());
            m_contentsPane.selectFirstItemInList();
        }
    }

    /**
     * Updates the enabled and selected states of the buttons for a newly selected item, or for
     * none when selectedItem is null.
     */
    public void setSelectedItem(IDMItem selectedItem) {
        // With an Open button, Approve needs an actual selection, because traversal belongs to
        // Open. Without one, Approve is also enabled with nothing selected as long as the current
        // item can be traversed, and actionPerformed then traverses instead of approving.
        if (m_openButton != null) {
            m_openButton.setEnabled(m_contentsPane.canTraverseCurrentItem());
            m_approveButton.setEnabled(selectedItem != null);
        }
        else {
            m_approveButton.setEnabled(selectedItem != null || m_contentsPane.canTraverseCurrentItem());
        }

        // The version list button is enabled for every document, whatever isISDocument returns.
        if (selectedItem != null && selectedItem instanceof IDMDocument) {
            if (((IDMDocument) selectedItem).isISDocument())
                m_versionListButton.setEnabled(true);
            else
                m_versionListButton.setEnabled(true);

            // Pre-selects the access mode. Check-out is chosen and enabled when the document
            // allows it. Otherwise check-out is disabled and copy is chosen. Copy stays enabled
            // for every document.
            if (m_checkoutRadioButton != null && m_copyRadioButton != null) {
                if (((IDMDocument) selectedItem).canCheckout()) {
                    m_checkoutRadioButton.setEnabled(true);
                    m_checkoutRadioButton.setSelected(true);
                    m_copyRadioButton.setSelected(false);
                } else {
                    m_checkoutRadioButton.setEnabled(false);
                    m_checkoutRadioButton.setSelected(false);
                    m_copyRadioButton.setSelected(true);
                }
                m_copyRadioButton.setEnabled(true);
            }
        } else {
            // For folders, other non-documents and an empty selection, the version list and both
            // radio buttons are disabled.
            m_versionListButton.setEnabled(false);
            if (m_checkoutRadioButton != null) {
                m_checkoutRadioButton.setEnabled(false);
                m_checkoutRadioButton.setSelected(false);
            }
            if (m_copyRadioButton != null) {
                m_copyRadioButton.setEnabled(false);
                m_copyRadioButton.setSelected(false);
            }
        }
    }

    /*
     * ======================================================================
     * ===== Public callback methods.
     */
    /**
     * Implemented to handle the activation of any of the interface buttons
     * fronting this panel.
     * 
     * @param event
     *            An object representing an action been taken against the
     *            component that implements this interface.
     */
    public void actionPerformed(ActionEvent event) {
        // Fires both for user picks and for the setSelectedIndex call at the end of initLayout, so
        // it also sets the starting directory.
        if (event.getSource() == m_directoryComboBox) {
            // Get the current active directory.
            IDMItem item = (IDMItem) m_directoryComboBox.getSelectedItem();

            // Set the current active directory.
            m_selectionPanel.setCurrentDirectory(item);
            // The chosen directory also becomes the selected item, so Approve and the version list
            // are updated for it.
            m_selectionPanel.setSelectedItem(item);
            // Searching is turned off while an IDMNBH item is the active directory and turned back
            // on for any other item.
            if (m_searchButton != null) {
                // Enable/disable search button.
                if (item instanceof IDMNBH) {
                    m_searchButton.setEnabled(false);
                } else {
                    m_searchButton.setEnabled(true);
                }
            }
        } else if (event.getSource() == m_upButton) {
            // Moving up is left entirely to the selection panel.
            m_selectionPanel.changeToParentDirectory();
        } else if (event.getSource() == m_homeButton) {
            // Home is requested by passing a null directory to the selection panel.
            m_selectionPanel.setCurrentDirectory(null);
        } else if (event.getSource() == m_versionListButton) {
            // Get the current document.
            IDMItem item = m_selectionPanel.getSelectedItem();

            // Refresh the document (to ensure that we are dealing with
            // the most current version of the object).
            try {
                // A failed refresh is ignored, so the listing continues with the item as it was.
                // With no selection, the exception is swallowed here and the instanceof test below
                // then skips the listing.
                item.refresh();
            } catch (Exception ex) {
            }

            // The contents pane is reused, loading its first batch with the document itself as the
            // container. The Next and status updates follow the same pattern as in refresh.
            if (item instanceof IDMDocument) {
                try {
                    if (m_contentsPane != null) {
                        m_nextButton.setEnabled(m_contentsPane.getFirstBatch(item));
                        m_statusLabel.setText(m_contentsPane.getStatusMessage());
                    }
                } catch (Exception ex) {
                    // When loading fails, the error is shown in a message dialog owned by and
                    // titled after the chooser dialog, and the chooser is then cancelled through
                    // the selection panel.
                    VWIDMItemChooserDialog itemDialog = m_selectionPanel.getItemChooserDialog();

                    JOptionPane.showMessageDialog(itemDialog, ex.getLocalizedMessage(), itemDialog.getTitle(),
                            JOptionPane.ERROR_MESSAGE);

                    m_selectionPanel.onCancel();
                }
            }
        } else if (event.getSource() == m_listViewButton) {
            // The ButtonGroup built in getToolBarPanel keeps the list and detail toggles mutually
            // exclusive, so only the view switch is needed here.
            if (m_contentsPane != null)
                m_contentsPane.switchToListView();
        } else if (event.getSource() == m_detailViewButton) {
            if (m_contentsPane != null)
                m_contentsPane.switchToDetailView();
        } else if (event.getSource() == m_nextButton) {
            if (m_contentsPane != null) {
                // Appends the next batch. Next turns off once loadNextBatch reports that nothing
                // more remains.
                m_nextButton.setEnabled(m_contentsPane.loadNextBatch());
                m_statusLabel.setText(m_contentsPane.getStatusMessage());
            }
        } else if (event.getSource() == m_refreshButton) {
            // Refresh, search and cancel are handled by the selection panel, which owns mode
            // switching and closing the dialog.
            m_selectionPanel.onRefresh();
        } else if (event.getSource() == m_searchButton) {
            m_selectionPanel.switchToSearchMode();
        } else if (event.getSource() == m_openButton) {
            // Open traverses into the contents panel's current item. The button is enabled only
            // when canTraverseCurrentItem was true.
            if (m_contentsPane != null)
                m_contentsPane.traverseCurrentItem();
        } else if (event.getSource() == m_approveButton) {
            // Example: the selection is a traversable directory and directory selection is
            // disabled, so Approve navigates into it rather than closing the dialog. A document,
            // or any directory when directory selection is enabled, is approved.
            IDMItem selectedIDMItem = m_selectionPanel.getSelectedItem();
            if (selectedIDMItem != null) {
                if (selectedIDMItem.isDirectory() && VWIDMItemView.isTraversable(selectedIDMItem)
                        && !m_selectionPanel.getItemChooserDialog().isDirectorySelectionEnabled()) {
                    m_selectionPanel.setCurrentDirectory(selectedIDMItem);
                } else {
                    m_selectionPanel.onApprove();
                }
                // Returning here keeps the no-selection branch below from running after an approve
                // or a navigation.
                return;
            } else {
                // This branch runs only when Approve was enabled with nothing selected, which
                // setSelectedItem allows only when there is no Open button and the current item
                // can be traversed. It traverses that item and then clears the selection.
                m_contentsPane.traverseCurrentItem();
                m_selectionPanel.setSelectedItem(null);
            }
        } else if (event.getSource() == m_cancelButton) {
            m_selectionPanel.onCancel();
        } else if (event.getSource() == m_otherButton) {
            // The Other button exists only in browse-with-other mode, so this branch can fire only
            // there.
            m_selectionPanel.onOther();
        }
    }

    /*
     * ======================================================================
     * ===== Private methods.
     */
    /**
     * Initializes the GUI components for this class.
     */
    private void initLayout() {
        // Any exception while building is logged and swallowed, so the panel may be left partly
        // assembled.
        try {
            // Setup the layout for this panel.
            setLayout(new BorderLayout(10, 10));
            // The toolbar must be built first, because it creates m_nextButton, which the next
            // lines enable.
            add(getToolBarPanel(), BorderLayout.NORTH);

            m_contentsPane = new VWIDMContentsPanel(m_selectionPanel);
            // Loads the starting directory's first batch. The returned flag sets the Next button
            // in the same way as refresh.
            m_nextButton.setEnabled(m_contentsPane.getFirstBatch(m_selectionPanel.getCurrentDirectory()));

            add(m_contentsPane, BorderLayout.CENTER);
            // The button panel creates m_approveButton and the optional Open and radio buttons,
            // which setSelectedItem relies on.
            add(getButtonPanel(), BorderLayout.EAST);
            // Built after the contents pane, because the status label takes its first text from
            // it.
            add(getStatusPanel(), BorderLayout.SOUTH);

            // Example: a model with three path entries selects index 2. The combo box's listener
            // is already attached, so this fires actionPerformed and makes the last entry the
            // current directory.
            m_directoryComboBox.setSelectedIndex(m_directoryComboBoxModel.getSize() - 1);
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }
    }

    /**
     * Helper method for creating this panels tool bar.
     * 
     * @return A {@link JPanel} object that represents the tool bar for this
     *         panel.
     */
    private JPanel getToolBarPanel() {
        // Builds the horizontal toolbar. It also creates the combo box, its model and all the
        // toolbar buttons as fields used elsewhere.
        JPanel panel = null;
        JLabel label = null;

        // Failures are logged and the panel built so far is returned, or null if the panel itself
        // was never created.
        try {
            // Create this panel.
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

            // ------------------------------------------------------------------
            // Create the "Look in:" components.
            label = new JLabel(VWResource.s_lookInLabelText);
            // The mnemonic comes from a resource string. setLabelFor below makes that key move
            // focus to the combo box.
            label.setDisplayedMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_lookInLabelMnemonic));
            label.setAlignmentX(LEFT_ALIGNMENT);
            label.setAlignmentY(CENTER_ALIGNMENT);

            // Add both the label and its associated combo box to this panel.
            panel.add(Box.createRigidArea(HSTRUT10));
            panel.add(label);
            panel.add(Box.createRigidArea(HSTRUT25));

            m_directoryComboBox = new JComboBox();
            // Swing client property that makes arrow keys move the highlight within the list
            // without committing each entry while it is open.
            m_directoryComboBox.putClientProperty("JComboBox.lightweightKeyboardNavigation", "Lightweight");
            label.setLabelFor(m_directoryComboBox);

            // Create the combo boxes model and populate it's initial value.
            m_directoryComboBoxModel = new VWIDMDirectoryComboBoxModel(m_selectionPanel.getCurrentDirectory());

            m_directoryComboBox.setAlignmentX(LEFT_ALIGNMENT);
            m_directoryComboBox.setAlignmentY(CENTER_ALIGNMENT);
            m_directoryComboBox.setModel(m_directoryComboBoxModel);
            m_directoryComboBox.setRenderer(new VWIDMDirectoryComboBoxRenderer());
            // Clearing the selection before the listener is attached keeps the model change from
            // firing a navigation. initLayout later makes the real selection on purpose.
            m_directoryComboBox.setSelectedIndex(-1);
            m_directoryComboBox.addActionListener(this); // Make sure this
                                                         // is done
                                                         // after
                                                         // setting the
                                                         // selected
                                                         // index!
            panel.add(m_directoryComboBox);
            panel.add(Box.createRigidArea(HSTRUT10));

            // ------------------------------------------------------------------
            // Create the provided tool bar buttons.
            m_upButton = VWImageLoader.createIconButton("upFolder.gif", VWResource.s_upFolderToolTipText); //$NON-NLS-1$
            // Each toolbar button follows the same steps: left and centre alignment for the
            // BoxLayout, zero margins, this panel as its listener, and a rigid spacer after it.
            m_upButton.setAlignmentX(LEFT_ALIGNMENT);
            m_upButton.setAlignmentY(CENTER_ALIGNMENT);
            m_upButton.setMargin(INSETS0);
            m_upButton.addActionListener(this);
            panel.add(m_upButton);
            panel.add(Box.createRigidArea(HSTRUT10));

            m_homeButton = VWImageLoader.createIconButton("homeFolder.gif", VWResource.s_homeFolderToolTipText); //$NON-NLS-1$
            m_homeButton.setAlignmentX(LEFT_ALIGNMENT);
            m_homeButton.setAlignmentY(CENTER_ALIGNMENT);
            m_homeButton.setMargin(INSETS0);
            m_homeButton.addActionListener(this);
            panel.add(m_homeButton);
            panel.add(Box.createRigidArea(HSTRUT10));

            m_versionListButton = VWImageLoader.createIconButton("versionList.gif", VWResource.s_versionListToolTip); //$NON-NLS-1$
            m_versionListButton.setAlignmentX(LEFT_ALIGNMENT);
            m_versionListButton.setAlignmentY(CENTER_ALIGNMENT);
            m_versionListButton.setMargin(INSETS0);
            // Starts disabled until setSelectedItem sees a document.
            m_versionListButton.setEnabled(false);
            m_versionListButton.addActionListener(this);
            panel.add(m_versionListButton);
            panel.add(Box.createRigidArea(HSTRUT10));

            m_listViewButton = VWImageLoader.createIconToggleButton("listView.gif", VWResource.s_listViewButtonToolTipText); //$NON-NLS-1$
            m_listViewButton.setAlignmentX(LEFT_ALIGNMENT);
            m_listViewButton.setAlignmentY(CENTER_ALIGNMENT);
            m_listViewButton.setMargin(INSETS0);
            m_listViewButton.setEnabled(true);
            // List view starts selected and detail view unselected, so the toggles begin in a
            // consistent state.
            m_listViewButton.setSelected(true);
            m_listViewButton.addActionListener(this);
            panel.add(m_listViewButton);
            panel.add(Box.createRigidArea(HSTRUT5));

            m_detailViewButton = VWImageLoader.createIconToggleButton("detailsView.gif",
                VWResource.s_detailsViewButtonToolTipText); //$NON-NLS-1$
            m_detailViewButton.setAlignmentX(LEFT_ALIGNMENT);
            m_detailViewButton.setAlignmentY(CENTER_ALIGNMENT);
            m_detailViewButton.setMargin(INSETS0);
            m_detailViewButton.setEnabled(true);
            m_detailViewButton.setSelected(false);
            m_detailViewButton.addActionListener(this);
            panel.add(m_detailViewButton);
            panel.add(Box.createRigidArea(HSTRUT10));

            m_nextButton = VWImageLoader.createIconButton("next.gif", VWResource.s_nextButtonToolTipText); //$NON-NLS-1$
            m_nextButton.setAlignmentX(LEFT_ALIGNMENT);
            m_nextButton.setAlignmentY(CENTER_ALIGNMENT);
            m_nextButton.setMargin(INSETS0);
            m_nextButton.addActionListener(this);
            panel.add(m_nextButton);
            panel.add(Box.createRigidArea(HSTRUT10));

            m_refreshButton = VWImageLoader.createIconButton("refresh.gif", VWResource.s_refreshButtonToolTipText); //$NON-NLS-1$
            m_refreshButton.setAlignmentX(LEFT_ALIGNMENT);
            m_refreshButton.setAlignmentY(CENTER_ALIGNMENT);
            m_refreshButton.setMargin(INSETS0);
            m_refreshButton.addActionListener(this);
            panel.add(m_refreshButton);
            panel.add(Box.createRigidArea(HSTRUT10));

            // The search button is created only when items other than directories can be chosen.
            // Otherwise m_searchButton stays null.
            if (m_selectionPanel.getItemChooserDialog().isDirectorySelectionOnly() == false) {
                m_searchButton = VWImageLoader.createIconButton("search.gif", VWResource.s_searchButtonToolTipText); //$NON-NLS-1$
                m_searchButton.setAlignmentX(LEFT_ALIGNMENT);
                m_searchButton.setAlignmentY(CENTER_ALIGNMENT);
                m_searchButton.setMargin(INSETS0);
                m_searchButton.addActionListener(this);
                panel.add(m_searchButton);
                panel.add(Box.createRigidArea(HSTRUT10));
            }

            // ------------------------------------------------------------------
            // Group the two view components together so only one
            // can be selected at a time.
            ButtonGroup bg = new ButtonGroup();
            bg.add(m_listViewButton);
            bg.add(m_detailViewButton);
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }

        // Return the completed panel to the calling routine.
        return panel;
    }

    /**
     * Helper method for creating this panels button block.
     * 
     * @return A {@link JPanel} object that represents the button block for this
     *         panel.
     */
    private JPanel getButtonPanel() {
        // Builds the vertical action column. Which buttons appear depends on the chooser dialog's
        // settings.
        JPanel panel = null;
        VWIDMItemChooserDialog itemChooserDialog = null;

        try {
            // Create this panel.
            panel = new JPanel();
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
            itemChooserDialog = m_selectionPanel.getItemChooserDialog();

            // Open appears only when both directories and other items can be chosen. In that mode
            // Approve selects the directory and Open navigates into it.
            if (itemChooserDialog.isDirectorySelectionEnabled() && !itemChooserDialog.isDirectorySelectionOnly()) {
                m_openButton = new JButton(VWResource.s_open_withHK);
                m_openButton.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_openButtonMnemonic));
                m_openButton.setToolTipText(VWResource.s_openButtonToolTipText);
                m_openButton.setEnabled(false);
                m_openButton.addActionListener(this);
                panel.add(m_openButton);
                panel.add(Box.createRigidArea(VSTRUT10));
            }

            // Text, mnemonic and tooltip come from the helpers below. Each one prefers a value set
            // on the dialog and otherwise falls back on the dialog type.
            m_approveButton = new JButton(getApproveButtonText(itemChooserDialog));
            m_approveButton.setMnemonic(getApproveButtonMnemonic(itemChooserDialog));
            m_approveButton.addActionListener(this);
            m_approveButton.setToolTipText(getApproveButtonToolTipText(itemChooserDialog));
            // Disabled until setSelectedItem finds something that can be approved.
            m_approveButton.setEnabled(false);
            panel.add(m_approveButton);
            panel.add(Box.createRigidArea(VSTRUT10));

            m_cancelButton = new JButton(VWResource.s_cancel_withHK);
            m_cancelButton.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_cancelButtonMnemonic));
            m_cancelButton.setToolTipText(VWResource.s_cancelButtonToolTipText);
            m_cancelButton.addActionListener(this);
            panel.add(m_cancelButton);
            // The larger gap separates Cancel from the optional Other button and the access-mode
            // group.
            panel.add(Box.createRigidArea(VSTRUT60));

            if (itemChooserDialog.isBrowseModeWithOther()) {
                m_otherButton = new JButton(VWResource.s_other_withHK);
                m_otherButton.setMnemonic(VWStringUtils.stringToMnemonic(VWResource.s_otherButtonMnemonic));
                m_otherButton.setToolTipText(VWResource.s_otherButtonToolTipText);
                m_otherButton.addActionListener(this);
                panel.add(m_otherButton);
                panel.add(Box.createRigidArea(VSTRUT25));
            }

            // add the checkout or copy radio button
            if (!itemChooserDialog.isBrowsingOnly()) {
                JPanel openAs = new JPanel();
                openAs.setLayout(new BoxLayout(openAs, BoxLayout.Y_AXIS));
                openAs.setBorder(new TitledBorder(VWResource.s_openAs));

                m_checkoutRadioButton = new JRadioButton(VWResource.s_checkOut);
                m_checkoutRadioButton.setEnabled(false);
                openAs.add(m_checkoutRadioButton);

                m_copyRadioButton = new JRadioButton(VWResource.s_copy);
                m_copyRadioButton.setEnabled(false);
                openAs.add(m_copyRadioButton);

                // Group the two radio buttons together so only one
                // can be selected at a time
                ButtonGroup bg = new ButtonGroup();
                bg.add(m_checkoutRadioButton);
                bg.add(m_copyRadioButton);

                panel.add(openAs);
                panel.add(Box.createRigidArea(VSTRUT10));
            }

        } catch (Exception ex) {
            VWDebug.logException(ex);
        }

        // Return the completed panel to the calling routine.
        return panel;
    }

    /**
     * Helper method for creating this panels status panel.
     * 
     * @return A {@link JPanel} object that represents the status panel for this
     *         panel.
     */
    private JPanel getStatusPanel() {
        // Builds the bottom status bar. It must be called after m_contentsPane exists, because the
        // label's first text is read from it.
        JPanel panel = null;

        try {
            // Create this panel.
            panel = new JPanel(new BorderLayout());
            panel.setBorder(BorderFactory.createLoweredBevelBorder());

            // Create the status label.
            m_statusLabel = new JLabel(m_contentsPane.getStatusMessage());
            panel.add(m_statusLabel, BorderLayout.WEST);
        } catch (Exception ex) {
            VWDebug.logException(ex);
        }

        // Return the newly created panel.
        return panel;
    }

    /**
     * Returns the dialog's own approve text when it has one. Otherwise an open dialog that accepts
     * directories as well as other items shows Select, any other open dialog shows Open, a save
     * dialog shows Save, and any other type gets null.
     */
    private String getApproveButtonText(VWIDMItemChooserDialog itemChooserDialog) {
        String buttonText = itemChooserDialog.getApproveButtonText();

        if (buttonText != null)
            return buttonText;

        switch (itemChooserDialog.getDialogType()) {
        case JFileChooser.OPEN_DIALOG:
            if (itemChooserDialog.isDirectorySelectionEnabled() && !itemChooserDialog.isDirectorySelectionOnly())
                return VWResource.s_select_withHK;
            else
                return VWResource.s_open_withHK;
        case JFileChooser.SAVE_DIALOG:
            return VWResource.s_save_withHK;
        default:
            ;
        }

        return null;
    }

    private int getApproveButtonMnemonic(VWIDMItemChooserDialog itemChooserDialog) {
        // A value of -1 means the dialog has no mnemonic of its own. The fallback follows the same
        // open, select and save choice as the button text, and -1 is returned for other dialog
        // types.
        int nMnemonic = itemChooserDialog.getApproveButtonMnemonic();

        if (nMnemonic != -1)
            return nMnemonic;

        switch (itemChooserDialog.getDialogType()) {
        case JFileChooser.OPEN_DIALOG:
            if (itemChooserDialog.isDirectorySelectionEnabled() && !itemChooserDialog.isDirectorySelectionOnly())
                return VWStringUtils.stringToMnemonic(VWResource.s_selectButtonMnemonic);
            else
                return VWStringUtils.stringToMnemonic(VWResource.s_openButtonMnemonic);
        case JFileChooser.SAVE_DIALOG:
            return VWStringUtils.stringToMnemonic(VWResource.s_saveButtonMnemonic);
        default:
            ;
        }

        return -1;
    }

    private String getApproveButtonToolTipText(VWIDMItemChooserDialog itemChooserDialog) {
        // A null tooltip on the dialog leads to the same dialog-type choice as the button text,
        // and other dialog types get no tooltip.
        String tooltipText = itemChooserDialog.getApproveButtonToolTipText();

        if (tooltipText != null)
            return tooltipText;

        switch (itemChooserDialog.getDialogType()) {
        case JFileChooser.OPEN_DIALOG:
            if (itemChooserDialog.isDirectorySelectionEnabled() && !itemChooserDialog.isDirectorySelectionOnly())
                return VWResource.s_selectButtonToolTipText;
            else
                return VWResource.s_openButtonToolTipText;
        case JFileChooser.SAVE_DIALOG:
            return VWResource.s_saveButtonToolTipText;
        default:
            ;
        }

        return null;
    }
}
