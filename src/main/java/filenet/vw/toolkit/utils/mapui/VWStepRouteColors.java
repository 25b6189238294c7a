package filenet.vw.toolkit.utils.mapui;

import filenet.vw.toolkit.utils.VWUIConstants;

import java.awt.Color;

/**
 * The colors the map draws with: steps, routes, text annotations and associations in their
 * normal, selected and focused states, and the map background (1000 for an editable map, 1001
 * for a read-only one).
 */
public class VWStepRouteColors
{
	/**
	 * All colours are fixed when the object is built; this class has no setters.
	 */
	private Color m_defaultColor = Color.black;
	private Color m_selectionColor = Color.blue;
	private Color m_focusColor = Color.red;
	private Color m_editableBackground = Color.white;
	private Color m_readOnlyBackground = new Color(0xE8, 0xE8, 0xE8);

	public VWStepRouteColors()
	{
	}

	public Color getDefaultColor()
	{
		return m_defaultColor;
	}

	public Color getSelectionColor()
	{
		return m_selectionColor;
	}

	public Color getFocusColor()
	{
		return m_focusColor;
	}

	/**
	 * The map background color: 1000 for an editable map, 1001 for a read-only one; any other id
	 * gives the default drawing color.
	 */
	public Color getColor(int nColorId)
	{
		// Only the two background ids get their own colour; every other id gives the default
		// colour.
		switch (nColorId)
		{
			case VWUIConstants.MAPCOLOR_BACKGROUND:
				return m_editableBackground;
			case VWUIConstants.MAPCOLOR_BACKGROUND_READONLY:
				return m_readOnlyBackground;
			default:
				return m_defaultColor;
		}
	}
}
