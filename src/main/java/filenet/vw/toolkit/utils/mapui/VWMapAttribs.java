package filenet.vw.toolkit.utils.mapui;

import java.awt.Color;

import javax.swing.JComponent;

/**
 * What a workflow map shows: step and route names, milestones, condition and collector
 * attributes, text annotations, the page boundary, and the drawing scale. A change repaints the
 * map component given to the constructor (if any); subclasses redirect the update calls.
 */
public class VWMapAttribs
{
	protected JComponent m_mapComponent = null;

	protected boolean m_bShowStepNames = true;
	protected boolean m_bShowRouteNames = false;
	protected boolean m_bShowMilestones = false;
	protected boolean m_bShowConditionAttribs = false;
	protected boolean m_bShowCollectorAttrs = false;
	protected boolean m_bShowTextAnnotations = true;
	protected boolean m_bShowPageBoundary = false;
	protected boolean m_bShouldDisplayP8Options = false;
	protected int m_drawingScale = 100;
	protected Color m_textAnnotationDefaultBgColor = new Color(255, 255, 204);

	/**
	 * @param mapComponent The component that draws the map and is repainted on a change; may be null.
	 */
	public VWMapAttribs(JComponent mapComponent)
	{
		m_mapComponent = mapComponent;
	}

	//=== visibility flags

	public boolean isStepNameVisible()
	{
		return m_bShowStepNames;
	}

	public void setStepNameVisible(boolean bShow)
	{
		m_bShowStepNames = bShow;
		updateStepUI();
	}

	public boolean isRouteNameVisible()
	{
		return m_bShowRouteNames;
	}

	public void setRouteNameVisible(boolean bShow)
	{
		m_bShowRouteNames = bShow;
		updateRouteUI();
	}

	public boolean isMilestoneVisible()
	{
		return m_bShowMilestones;
	}

	public void setMilestoneVisible(boolean bShow)
	{
		m_bShowMilestones = bShow;
		updateStepUI();
		updateRouteUI();
	}

	public boolean isConditionAttrsVisible()
	{
		return m_bShowConditionAttribs;
	}

	public void setConditionAttrsVisible(boolean bShow)
	{
		m_bShowConditionAttribs = bShow;
		updateRouteUI();
	}

	public boolean isCollectorAttrsVisible()
	{
		return m_bShowCollectorAttrs;
	}

	public void setCollectorAttrsVisible(boolean bShow)
	{
		m_bShowCollectorAttrs = bShow;
		updateStepUI();
	}

	public boolean isTextAnnotationsVisible()
	{
		return m_bShowTextAnnotations;
	}

	public void setTextAnnotationsVisible(boolean bShow)
	{
		m_bShowTextAnnotations = bShow;
		updateTextAnnotationUI();
	}

	public boolean isPageBoundaryVisible()
	{
		return m_bShowPageBoundary;
	}

	public void setPageBoundaryVisible(boolean bShow)
	{
		m_bShowPageBoundary = bShow;
		updateUI();
	}

	public void setDrawingScale(int drawingScale)
	{
		// Stored as given with no range check, then the whole map is repainted.
		m_drawingScale = drawingScale;
		updateUI();
	}

	public void setShouldDisplayP8Options(boolean bDisplay)
	{
		// Unlike the visibility setters, this one does not repaint.
		m_bShouldDisplayP8Options = bDisplay;
	}

	public Color getTextAnnotationDefaultBgColor()
	{
		return m_textAnnotationDefaultBgColor;
	}

	public void setTextAnnotationDefaultBgColor(Color bgColor)
	{
		// No repaint; the new colour is used by whatever reads it next.
		m_textAnnotationDefaultBgColor = bgColor;
	}

	//=== updates

	protected void removeReferences()
	{
		// After this, repaints no longer reach the component and every update call does nothing.
		m_mapComponent = null;
	}

	protected void updateUI()
	{
		if (m_mapComponent != null)
			m_mapComponent.repaint();
	}

	/**
	 * All three update methods repaint the whole component here; subclasses override them to
	 * update only the affected parts.
	 */
	protected void updateStepUI()
	{
		updateUI();
	}

	protected void updateRouteUI()
	{
		updateUI();
	}

	protected void updateTextAnnotationUI()
	{
		updateUI();
	}
}
