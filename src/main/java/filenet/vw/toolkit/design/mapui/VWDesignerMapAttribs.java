/*
 * Holds the designer's map display flags and drawing scale, and turns changes into coordination
 * events. Each event is sent through the notifier of the core data given to the constructor. Each
 * visibility setter acts only when its flag really changes, then sends the narrowest refresh that
 * covers it: steps, routes, text annotations or the whole map. With null core data, the flags and
 * scale still change but no event goes out.
 */
package filenet.vw.toolkit.design.mapui;

import filenet.vw.apps.designer.VWDesignerCoreData;
import filenet.vw.toolkit.utils.mapui.VWMapAttribs;

public class VWDesignerMapAttribs extends VWMapAttribs
{

	protected VWDesignerCoreData m_designerCoreData = null;
	
	public VWDesignerMapAttribs(VWDesignerCoreData designerCoreData)
	{
		// The base receives null; this class keeps the core data in its own field and sends every
		// refresh through it.
		super(null);
		m_designerCoreData = designerCoreData;
	}
	
	public void setStepNameVisible(boolean bShow)
	{
		if (bShow != m_bShowStepNames)
		{
			m_bShowStepNames = bShow;
			updateStepUI();
		}	
	}
	
	public void setRouteNameVisible(boolean bShow)
	{
		if (bShow != m_bShowRouteNames)
		{
			m_bShowRouteNames = bShow;
			updateRouteUI();
		}	
	}
	
	/**
	 * Milestones are drawn on both steps and routes, so both refresh events are sent.
	 */
	public void setMilestoneVisible(boolean bShow)
	{
		if (bShow != m_bShowMilestones)
		{
			m_bShowMilestones = bShow;
			updateStepUI();
			updateRouteUI();
		}	
	}
		
	public void setConditionAttrsVisible(boolean bShow)
	{
		if (bShow != m_bShowConditionAttribs)
		{
			m_bShowConditionAttribs = bShow;
			updateRouteUI();
		}	
	}
	
	public void setCollectorAttrsVisible(boolean bShow)
	{
		if (bShow != m_bShowCollectorAttrs)
		{
			m_bShowCollectorAttrs = bShow;
			updateStepUI();
		}				
	}

	public void setTextAnnotationsVisible(boolean bShow)
	{
		if (bShow != m_bShowTextAnnotations)
		{
			m_bShowTextAnnotations = bShow;
			updateTextAnnotationUI();
		}				
	}

	public void setPageBoundaryVisible(boolean bShow)
	{
		if (bShow != m_bShowPageBoundary)
		{
			m_bShowPageBoundary = bShow;
			updateUI();
		}
	}

	/**
	 * Unlike the visibility setters, this sends the whole-map refresh even when the scale is
	 * unchanged.
	 */
	public void setDrawingScale(int drawingScale)
	{
		if (m_drawingScale != drawingScale)
		{
			m_drawingScale = drawingScale;
		}
		updateUI();
	}

	protected void removeReferences()
	{
		// Nothing to do for now (we don't keep reference to any steps)
	}	

	/**
	 * Every update method checks for null core data first, so a null constructor argument makes
	 * all refreshes no-ops.
	 */
	protected void updateUI()
	{
		// coordination event: refresh the whole map
		if (m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 741, null);
	}
	
	protected void updateStepUI()
	{
		// coordination event: refresh the steps
		if (m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 742, null);
	}
	
	protected void updateRouteUI()
	{
		// coordination event: refresh the routes
		if (m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 743, null);
	}
	
	protected void updateTextAnnotationUI()
	{
		// coordination event: refresh the text annotations
		if (m_designerCoreData != null)
			m_designerCoreData.getCoordinationEventNotifier().sendCoordinationEvent(this, 744, null);
	}		
}
