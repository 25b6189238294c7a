/*
 * Shows the route definitions of one process map in an editable combo box and lets the user edit
 * the description of the selected route in a text area. The panel registers with three notifiers
 * held by the shared property data. Toolbar event 502 rebuilds the combo from the next routes of
 * every step in the named map. Map-changed events 101 and 102 add or remove individual routes, and
 * selection item events pick a route. Every selection path ends in setSelectedRoute, which loads
 * the route's description with the document listener detached; later text edits are written back
 * to the route and mark the data dirty.
 */
package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWMapDefinition;
import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWRouteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.design.property.event.IVWMapChangedListener;
import filenet.vw.toolkit.design.property.event.VWMapChangedEvent;
import filenet.vw.toolkit.design.property.resources.VWResource;
import filenet.vw.toolkit.design.property.routes.VWRouteComboBoxEditor;
import filenet.vw.toolkit.utils.VWHelp;
import filenet.vw.toolkit.utils.event.IVWToolbarActionListener;
import filenet.vw.toolkit.utils.event.VWToolbarActionEvent;
import filenet.vw.toolkit.utils.uicontrols.border.VWToolbarBorder;

import java.awt.BorderLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * VWDiagramRoutePropertyPanel class - this panel displays properties of route definitions.
 */
public class VWDiagramRoutePropertyPanel extends JPanel implements IVWMapChangedListener, ItemListener, ActionListener, IVWToolbarActionListener, DocumentListener {
	// member data
	protected VWAuthPropertyData m_authPropertyData = null;

	/**
	 * The route whose description the text area shows. It is null when nothing is selected, and
	 * changedUpdate then discards text edits.
	 */
	protected VWRouteDefinition m_selectedRouteDef = null;

	/**
	 * Components that setEnabled switches together; only the combo and the text area are added. It
	 * is null until createControls runs, and setEnabled returns early while it is null.
	 */
	protected java.util.Vector m_controls = null;

	/**
	 * The model is always a DefaultComboBoxModel, set here in getNamePanel or in reinitialize; the
	 * casts in mapChanged, addRoutes and removeRoutes rely on this.
	 */
	protected JComboBox m_routeCombo = null;

	/**
	 * This editor is registered as its own document listener; reinitialize detaches it while the
	 * model is swapped and reattaches it in its finally block.
	 */
	protected VWRouteComboBoxEditor m_routeComboBoxEditor = null;

	protected JTextArea m_descriptionTextArea = null;

	// construction
	public VWDiagramRoutePropertyPanel(VWAuthPropertyData authPropertyData) {
		// The data must be stored before createControls, because the combo editor is built from
		// it. The panel then starts disabled until a map is loaded.
		m_authPropertyData = authPropertyData;
		createControls();
		setEnabled(false);

		// set event handlers
		m_authPropertyData.getMapChangeEventNotifier().addMapChangedListener(this);
		// These registrations, together with the map-change one above, are removed again in
		// releaseReferences.
		m_authPropertyData.getSelectionChangeEventNotifier().addItemListener(this);
		m_authPropertyData.getToolbarActionNotifier().addToolbarActionListener(this);
	}

	/**
	 * BaseClass; setEnable
	 */
    public void setEnabled(boolean bEnable) {
        super.setEnabled(bEnable);

        // A null list means the controls are not built yet, so only the panel's own state changes.
        if (m_controls == null) {
            return;
        }

        // enable/disable depending on if combo contains any actual items
        boolean bEnableControls = false;
        // Controls become usable only if enabling is requested and the combo holds at least one
        // route; setEnabled(true) on an empty combo still leaves them disabled.
        if(bEnable && m_routeCombo != null && m_routeCombo.getItemCount() > 0) {
            bEnableControls = true;
        }

        for (int i = 0; i < m_controls.size(); i++) {
            JComponent component = (JComponent) m_controls.elementAt(i);

            if (component != null) {
                // route combo
                if (component == m_routeCombo) {
                    // combo is set to editable based on existence of routes
                    // and the requested enable state
                    ((JComboBox)component).setEditable(bEnableControls);
                    // The combo's enabled state ignores bEnable and follows only whether routes
                    // exist, so on a read-only map a route can still be picked for viewing while
                    // typing stays blocked by setEditable.
                    component.setEnabled(m_routeCombo.getItemCount() > 0);
                }
                // notes text area
                else if (component instanceof JTextArea) {
                    // The text area is never disabled. Its editability follows bEnable alone, not
                    // bEnableControls, so it stays editable with no routes, but changedUpdate then
                    // drops the edits.
                    JTextArea textArea = (JTextArea)component;
                    // set text area editable state
                    textArea.setEditable(bEnable);

                    // if text area is editable, set background to white
                    if(bEnable) {
                        textArea.setBackground(SystemColor.text);
                    }

                    // otherwise, set background back to default
                    else {
                        // Reusing the panel background makes the read-only text area look
                        // inactive.
                        textArea.setBackground(getBackground());
                    }
                }
                // otherwise, just set its enable state
                else {
                    // Any other registered component follows the combined rule; the shown code
                    // registers none.
                    component.setEnabled(bEnableControls);
                }
            }
        }
    }

	//
	// Listeners
	//

	////////////////////////////////////////////////////////////////////////
    // method: mapChanged
    ////////////////////////////////////////////////////////////////////////
	/**
	 * Map Changed Listener Override.
	 * @param event VWMapChangedEvent.
	 */
	public void mapChanged(VWMapChangedEvent event) {
		// Any failure while updating the combo is logged and the event is dropped.
		try {
			// new routes added, need to add routes to combobox
	        switch(event.getID()) {
	        	case 101:
	        	{
				    VWRouteDefinition[] vwRouteDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedRoutes();
				    // An empty or missing route list returns at once, before any listener is
				    // detached.
				    if(vwRouteDefs == null || vwRouteDefs.length == 0) {
				        return;
				    }

				    // add routes to combo
				    m_routeCombo.removeActionListener(this);
				    // The action listener is off while adding, because the first element added to
				    // an empty DefaultComboBoxModel becomes selected, and that would fire
				    // actionPerformed and broadcast a selection.
				    addRoutes(vwRouteDefs);
				    m_routeCombo.addActionListener(this);
	        	}
	        	break;

	        	case 102:
	        	{
				    VWRouteDefinition[] vwRouteDefs = m_authPropertyData.getMapChangeEventNotifier().getChangedRoutes();
				    if(vwRouteDefs == null || vwRouteDefs.length == 0) {
				        return;
				    }

				    // remove routes from combo
				    m_routeCombo.removeActionListener(this);
				    removeRoutes(vwRouteDefs);
				    // A route that is no longer in the model (getIndexOf < 0) is cleared.
				    // m_selectedRouteDef is nulled before the text is cleared, so the
				    // still-attached document listener returns early and does not write an empty
				    // description.
				    if(m_selectedRouteDef != null && ((DefaultComboBoxModel)m_routeCombo.getModel()).getIndexOf(m_selectedRouteDef) < 0) {
				        m_selectedRouteDef = null;
				        m_descriptionTextArea.setText("");
				        // After the removal the combo may show a neighbour or nothing. A null item
				        // only refreshes the enable state.
				        setSelectedRoute((VWRouteDefinition)m_routeCombo.getSelectedItem(), false);
				    }
				    m_routeCombo.addActionListener(this);
	        	}
			    break;
	        }
	    }
		catch(Exception ex) {
    		VWDebug.logException(ex);
		}
	}

    ////////////////////////////////////////////////////////////////////////
    // method: itemStateChanged
    ////////////////////////////////////////////////////////////////////////
	/**
	 * Item State Changed Listener Override.
	 * @param event ItemEvent.
	 */
	public void itemStateChanged(ItemEvent event) {
	    Object item = null;

        // Deselection events are ignored; only a newly selected item is handled.
        if (event.getStateChange() != ItemEvent.SELECTED) {
            return;
        }

	    if(m_routeCombo == null || m_routeCombo.getItemCount() == 0) {
	        return;
	    }

        item = event.getItem();
        // Items that are not routes are skipped. Passing false keeps the selection from being
        // echoed back to the notifier it came from.
        if(item != null && item instanceof VWRouteDefinition) {
            // set the selected route
            setSelectedRoute((VWRouteDefinition)item, false);
        }
	}

    ////////////////////////////////////////////////////////////////////////
    // method: actionPerformed
    ////////////////////////////////////////////////////////////////////////
	/**
	 * ActionListener interface method override.
	 * @param event ActionEvent.
	 */
	public void actionPerformed(ActionEvent event) {
		try {
			// A choice made in the combo is announced (bNotify true), so other listeners learn of
			// the deselection and the new selection.
			if(event.getSource().equals(m_routeCombo)) {
			    // set selected route
				setSelectedRoute((VWRouteDefinition)m_routeCombo.getSelectedItem(), true);
			}
		}
		catch(Exception ex) {
			VWDebug.logException(ex);
		}
	}

    ////////////////////////////////////////////////////////////////////////
    // method: toolbarActionPerformed
    ////////////////////////////////////////////////////////////////////////
	/**
	 * Toolbar action listener; reinitializes the panel for the map named in the event.
	 * @param event VWToolbarActionEvent to handle
	 */
	public void toolbarActionPerformed(VWToolbarActionEvent event) {
		switch(event.getID()) {
			// Only event 502 is handled, with the event parameter taken as the map name; other IDs
			// are ignored.
			case 502:
				reinitialize((String)event.getParam());
	            break;
	    }
	}

    ////////////////////////////////////////////////////////////////////////
    // method: changedUpdate
    ////////////////////////////////////////////////////////////////////////
	/**
	 * DocumentListener interface method override - Changed Update.
	 * @param event DocumentEvent.
	 */
	public void changedUpdate(DocumentEvent event) {
	    // With no route selected, text changes are not stored anywhere.
	    if(m_selectedRouteDef == null) {
	        return;
	    }

	    // update route description
	    if(event.getDocument() == m_descriptionTextArea.getDocument()) {
	        m_selectedRouteDef.setDescription(m_descriptionTextArea.getText());
	        m_authPropertyData.setDirty();
	    }
	}

    ////////////////////////////////////////////////////////////////////////
    // method: insertUpdate
    ////////////////////////////////////////////////////////////////////////
	/**
	 * DocumentListener interface method override - Insert Update.
	 * @param event DocumentEvent.
	 */
    public void insertUpdate(DocumentEvent event) {
        // Insertions and removals take the same path, so every keystroke is written back.
        changedUpdate(event);
    }

    ////////////////////////////////////////////////////////////////////////
    // method: removeUpdate
    ////////////////////////////////////////////////////////////////////////
	/**
	 * DocumentListener interface method override - Remove Update.
	 * @param event DocumentEvent.
	 */
    public void removeUpdate(DocumentEvent event) {
        changedUpdate(event);
    }

	//
	// Internal methods
	//

    ////////////////////////////////////////////////////////////////////////
    // method: reselectRoute
    ////////////////////////////////////////////////////////////////////////
	/**
	 * Reselect current route.
	 */
	protected void reselectRoute() {
	    // force re-selection of this route instance to the canvas
	    m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1,
	    		m_selectedRouteDef);
	}

    ////////////////////////////////////////////////////////////////////////
    // method: displayHelpPage
    ////////////////////////////////////////////////////////////////////////
	/**
	 * Display Help Page.
	 */
	protected void displayHelpPage() {
		VWHelp.displayPage("designer/vwdiagramrouteproppanel.htm");
	}

    ////////////////////////////////////////////////////////////////////////
    // method: releaseReferences
    ////////////////////////////////////////////////////////////////////////
	/**
	 * Release references for cleanup.
	 */
	protected void releaseReferences() {
		// Undoes the three registrations made in the constructor.
		m_authPropertyData.getMapChangeEventNotifier().removeMapChangedListener(this);
		m_authPropertyData.getSelectionChangeEventNotifier().removeItemListener(this);
		m_authPropertyData.getToolbarActionNotifier().removeToolbarActionListener(this);

		// release combo and text area
	    if(m_routeCombo != null) {
	        // The action listener is removed first so that emptying the combo fires no selection
	        // broadcast.
	        m_routeCombo.removeActionListener(this);
			m_routeCombo.removeAllItems();
			m_routeCombo = null;
		}

	    if(m_descriptionTextArea != null) {
	        m_descriptionTextArea.removeAll();
	        m_descriptionTextArea = null;
	    }

	    // Removes the panel's child components; later calls that use the combo or text area would
	    // find them null.
	    removeAll();
	}

	// helper methods

    ////////////////////////////////////////////////////////////////////////
    // method: createControls
    ////////////////////////////////////////////////////////////////////////
	private void createControls() {
		try {
			setLayout(new BorderLayout(6, 6));
			setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
			// The list must exist before the two panel builders run, because each builder appends
			// its control to it.
			m_controls = new java.util.Vector();

			// The route chooser sits on top, and the description fills the remaining space.
			add(getNamePanel(), BorderLayout.NORTH);
			add(getDescriptionPanel(), BorderLayout.CENTER);
		}
		catch(Exception ex) {
    		VWDebug.logException(ex);
		}
	}

    ////////////////////////////////////////////////////////////////////////
    // method: getNamePanel
    ////////////////////////////////////////////////////////////////////////
	private JPanel getNamePanel() {
		try {
			VWToolbarBorder routeNameBorder = new VWToolbarBorder(VWResource.s_route,
					0, 1);
			JPanel childPanel = routeNameBorder.getClientPanel();
		    childPanel.setLayout(new BorderLayout());

		    m_routeCombo = new JComboBox(new DefaultComboBoxModel());
		    m_routeCombo.setName("m_routeCombo_VWDiagramRoutePropertyPanel");
		    // The combo starts editable; setEnabled and reinitialize later set editability from
		    // the route count and whether the map is editable.
		    m_routeCombo.setEditable(true);
		    m_routeComboBoxEditor = new VWRouteComboBoxEditor(m_authPropertyData);
		    m_routeCombo.setEditor(m_routeComboBoxEditor);
		    m_routeCombo.setRenderer(new filenet.vw.toolkit.utils.table.VWRouteListCellRenderer());

		    // Registering the combo here lets setEnabled apply its special combo rule.
		    m_controls.addElement(m_routeCombo);
		    childPanel.add(m_routeCombo, BorderLayout.CENTER);

			return routeNameBorder;
		}
		catch(Exception ex) {
    		VWDebug.logException(ex);
			// On failure the caller receives null instead of a panel.
			return null;
		}
	}

    ////////////////////////////////////////////////////////////////////////
    // method: getDescriptionPanel
    ////////////////////////////////////////////////////////////////////////
	private JPanel getDescriptionPanel() {
		try {
			VWToolbarBorder descriptionBorder = new VWToolbarBorder(VWResource.s_descriptionStr,
					0, 1);
			JPanel childPanel = descriptionBorder.getClientPanel();
			childPanel.setLayout(new BorderLayout());

		    m_descriptionTextArea = new JTextArea();
		    m_descriptionTextArea.setName("m_descriptionTextArea_VWDiagramProcessPropertyPanel");
		    m_descriptionTextArea.setLineWrap(true);
		    m_descriptionTextArea.setWrapStyleWord(true);
		    // Five rows set the preferred height; word wrapping avoids horizontal scrolling.
		    m_descriptionTextArea.setRows(5);
		    // The listener added here is detached and reattached by setSelectedRoute around every
		    // programmatic text load.
		    m_descriptionTextArea.getDocument().addDocumentListener(this);

			// The text area itself, not its scroll pane, is registered, so setEnabled's JTextArea
			// branch matches it.
			m_controls.addElement(m_descriptionTextArea);
			childPanel.add(new JScrollPane(m_descriptionTextArea), BorderLayout.CENTER);

			return descriptionBorder;
		}
		catch(Exception ex) {
    		VWDebug.logException(ex);
			return null;
		}
	}

    ////////////////////////////////////////////////////////////////////////
    // method: reinitialize
    ////////////////////////////////////////////////////////////////////////
	private void reinitialize(String mapName) {
		try {
			// clean up
			m_routeCombo.removeActionListener(this);
			// The editor's own document listener is off while the model is replaced, and it is
			// restored in the finally block.
			m_routeComboBoxEditor.removeDocumentListener(m_routeComboBoxEditor);
			if(m_routeCombo != null) {
			    // A new model resets the combo, and the route selected from the previous map is
			    // cleared with it.
			    m_routeCombo.setModel(new DefaultComboBoxModel());
			}
			// The selection is nulled before the text is cleared, so the attached document
			// listener ignores the clearing.
			m_selectedRouteDef = null;
			m_descriptionTextArea.setText("");

			// add routes of all steps in the map
			// to the combobox
		    if(m_authPropertyData != null) {
			    VWMapDefinition vwMapDef = null;
		        if(mapName == null) {
		        	// With no map name, the map named "Workflow" is loaded.
		        	vwMapDef = m_authPropertyData.getMapDefinition("Workflow");
		        }
		        else {
		        	vwMapDef = m_authPropertyData.getMapDefinition(mapName);
		        }

			    if(vwMapDef != null) {
				    VWMapNode[] vwMapNodes = vwMapDef.getSteps();
				    if (vwMapNodes != null) {
				        for (int i=0; i<vwMapNodes.length; i++) {
				        	VWMapNode mapNode = vwMapNodes[i];

						    // Routes are appended step by step in getSteps order; for example,
						    // step A with routes r1 and r2 followed by step B with r3 gives the
						    // combo order r1, r2, r3.
						    VWRouteDefinition[] vwRouteDefs = mapNode.getNextRoutes();
						    if(m_routeCombo != null && vwRouteDefs != null) {
						    	addRoutes(vwRouteDefs);
						    }
				        }
				    }
			    }
		    }

		    // The model auto-selects the first route added, so this picks it up without
		    // broadcasting. With no routes the item is null and only the enable state is
		    // refreshed.
		    setSelectedRoute((VWRouteDefinition)m_routeCombo.getSelectedItem(), false);

		    setEnabled(m_authPropertyData.isCurrentMapEditable());
		}
		catch(Exception ex) {
    		VWDebug.logException(ex);
		}
		finally {
		    // These run even after an exception, so the listeners are always restored.
		    m_routeCombo.addActionListener(this);
		    m_routeComboBoxEditor.addDocumentListener(m_routeComboBoxEditor);
		    // This sets editability from the map alone and overrides setEnabled's rule; an
		    // editable map with no routes leaves the combo editable.
		    m_routeCombo.setEditable(m_authPropertyData.isCurrentMapEditable());
		}
	}

    ////////////////////////////////////////////////////////////////////////
    // method: addRoutes
    ////////////////////////////////////////////////////////////////////////
	private void addRoutes(VWRouteDefinition[] vwRouteDefs) {
	    try {
			// add routes to combo box if supplied
			if(m_routeCombo != null && vwRouteDefs != null && vwRouteDefs.length > 0) {
			    // get models for comboboxes
			    DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_routeCombo.getModel();
			    if(cbModel != null) {
			        // add routes to combobox model
			        for(int i = 0; i < vwRouteDefs.length; i++) {
			            // Each route is appended at the end. The first one added to an empty model
			            // becomes the selected item.
			            cbModel.addElement(vwRouteDefs[i]);
			        }
			    }
			}

		    // The panel is enabled whenever any route exists, whether or not the map is editable.
		    // reinitialize and setSelectedRoute reapply the map's editability afterward.
		    setEnabled(m_routeCombo.getItemCount() > 0);
	    }
	    catch(Exception ex) {
	    	VWDebug.logException(ex);
	    }
	}

    ////////////////////////////////////////////////////////////////////////
    // method: removeRoutes
    ////////////////////////////////////////////////////////////////////////
	private void removeRoutes(VWRouteDefinition[] vwRouteDefs) {
	    try {
			// remove routes from combo box if supplied
			if(m_routeCombo != null && vwRouteDefs != null && vwRouteDefs.length > 0) {
			    // get models for comboboxes
			    DefaultComboBoxModel cbModel = (DefaultComboBoxModel)m_routeCombo.getModel();
			    if(cbModel != null) {
			        // remove routes from combobox model
			        for(int i = 0; i < vwRouteDefs.length; i++) {
			            // Routes absent from the model are skipped. Removing the selected route
			            // makes DefaultComboBoxModel select a neighbouring item.
			            cbModel.removeElement(vwRouteDefs[i]);
			        }
			    }
			}

		    setEnabled(m_routeCombo.getItemCount() > 0);
	    }
	    catch(Exception ex) {
	    	VWDebug.logException(ex);
	    }
	}

    ////////////////////////////////////////////////////////////////////////
    // method: setSelectedRoute
    ////////////////////////////////////////////////////////////////////////
	private void setSelectedRoute(VWRouteDefinition vwRouteDef, boolean bNotify) {
		try {
		    // The enable state is refreshed even when the route does not change.
		    setEnabled(m_authPropertyData.isCurrentMapEditable());

		    // skip if no new route
		    if(vwRouteDef == null || vwRouteDef == m_selectedRouteDef) {
		        // A null route or the route already shown leaves the selection and the text as
		        // they are.
		        return;
		    }

		    // notify of deselection
		    if(m_selectedRouteDef != null && bNotify) {
			    // The old route is announced only when bNotify is set; the new one is announced at
			    // the end of the method.
			    m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(2,
			    		m_selectedRouteDef);
		    }

		    // set selected route
		    m_selectedRouteDef = vwRouteDef;

		    // keep the combo selection in sync with the selected route
		    if(m_selectedRouteDef != m_routeCombo.getSelectedItem()) {
		        // This can fire actionPerformed, which calls back with the same route and stops at
		        // the identity check because m_selectedRouteDef is already set.
		        m_routeCombo.setSelectedItem(m_selectedRouteDef);
		    }

		    // set data
            m_descriptionTextArea.getDocument().removeDocumentListener(this);
            // The listener is off so that loading the stored description is not written back as an
            // edit and does not mark the data dirty.
            m_descriptionTextArea.setText("");

   		    if (m_selectedRouteDef != null) {
		        m_descriptionTextArea.setText(m_selectedRouteDef.getDescription());
   		    }

            // The listener is reattached so that user edits from here on are saved.
            m_descriptionTextArea.getDocument().addDocumentListener(this);

		    // notify of selection
   		    if(m_selectedRouteDef != null && bNotify) {
			    m_authPropertyData.getSelectionChangeEventNotifier().notifySelectionChange(1,
			    		m_selectedRouteDef);
			}
		}
		catch(Exception ex) {
	    	VWDebug.logException(ex);
		}
	}
}
