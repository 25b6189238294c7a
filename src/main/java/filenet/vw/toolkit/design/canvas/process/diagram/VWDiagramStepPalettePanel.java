/*
 * Displays the diagram step palette as a scrollable grid of icons. initialize stores the property
 * data and builds the controls. createControls reads the palette definition from the designer core
 * data, wraps each step in a VWStepPaletteItemUI, sorts the items and adds them to a left-aligned
 * flow panel. If the wrapper, the definition or the steps are missing, the panel is left empty but
 * still scrollable.
 */
package filenet.vw.toolkit.design.canvas.process.diagram;

import filenet.vw.api.VWMapNode;
import filenet.vw.api.VWStepPaletteDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.design.canvas.resources.VWResource;
import filenet.vw.toolkit.design.palette.VWStepPaletteItemUI;
import filenet.vw.toolkit.design.palette.VWStepPaletteWrapper;
import filenet.vw.toolkit.design.property.VWAuthPropertyData;
import filenet.vw.toolkit.utils.table.VWQubbleSort;
import filenet.vw.toolkit.utils.uicontrols.border.VWTitledBorder;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.SystemColor;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class VWDiagramStepPalettePanel extends JPanel {

	private VWAuthPropertyData m_authPropertyData = null;

	/**
	 * initialize
	 */
	public void initialize(VWAuthPropertyData authPropertyData) {
		// The data must be set before createControls, which reads the palette and session info
		// from it.
		m_authPropertyData = authPropertyData;
		createControls();
	}
	
	/**
	 * releaseReferences
	 */
	public void releaseReferences() {
		// Drops the data and every child; the panel shows nothing until initialize builds it
		// again.
		m_authPropertyData = null;
		this.removeAll();
	}
	
	/**
	 * createControls
	 */
	private void createControls() {
		try {
	        setLayout(new BorderLayout());
			setBorder(new VWTitledBorder(VWResource.s_stepPalette));
			
	        // create icon view panel
	        JPanel iconViewPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 20, 6)); 
	        iconViewPanel.setName("iconViewPanel_VWDiagramStepPalettePanel");
	        // The system text background gives the icon area a document-like backdrop instead of
	        // the panel colour.
	        iconViewPanel.setBackground(SystemColor.text);
	        
	        VWStepPaletteWrapper vwStepPaletteWrapper = m_authPropertyData.getDesignerCoreData().getDiagramStepPalette();
			if(vwStepPaletteWrapper != null) {
				VWStepPaletteDefinition vwStepPaletteDefinition = vwStepPaletteWrapper.getStepPaletteDefinition();
				if(vwStepPaletteDefinition != null) {
			        // populate icon view
				    VWMapNode[] vwMapNodes = vwStepPaletteDefinition.getSteps();
				    if(vwMapNodes != null && vwMapNodes.length > 0) {
				        VWStepPaletteItemUI[] spItems = new VWStepPaletteItemUI[vwMapNodes.length];
				        for(int nIndex = 0; nIndex < vwMapNodes.length; nIndex++) {
				        	// Each item is built from its step node and the current session info.
				        	spItems[nIndex] = new VWStepPaletteItemUI(vwMapNodes[nIndex], m_authPropertyData.getSessionInfo());
				        }
				        
				        // sort items for display
				        if(spItems.length > 0) {
				            // Items are sorted in place before they are added, so the display
				            // order comes from the sort and not from getSteps.
				            VWQubbleSort.sort(spItems);
				        }

				        // add items
				        for(int nIndex = 0; nIndex < spItems.length; nIndex++) {
				            // The flow layout wraps items across rows with 20-pixel horizontal and
				            // 6-pixel vertical gaps.
				            iconViewPanel.add(spItems[nIndex]);
				        }
				    }
				}
			}
	        
	        add(new JScrollPane(iconViewPanel), BorderLayout.CENTER);
		}
		catch(Exception ex) {
    		VWDebug.logException(ex);
		}
	}
}
