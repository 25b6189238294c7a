package filenet.vw.toolkit.design.visio.model.mapping;

import filenet.vw.toolkit.design.visio.images.VWImageLoader;
import filenet.vw.toolkit.design.visio.model.Shape;
import filenet.vw.toolkit.design.visio.resources.VWResource;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.table.IVWSortItem;

import javax.swing.Icon;

/**
 * One entry of the shape mapping: a Visio shape name (with the shape text when the mapping is for
 * that text only) and the designer object it becomes. Items are known by their canonical name.
 */
public class VWMappingItem implements IVWSortItem
{
	private static Icon s_mappedIcon = null;
	private static Icon s_unmappedIcon = null;

	private String m_visioShapeNameU = null;
	private String m_visioShapeText = null;
	private String m_designerObjectName = null;
	private Shape m_visioShape = null;
	private boolean m_bIsModified = false;

	/**
	 * An item for a shape of the drawing, not mapped yet.
	 */
	public VWMappingItem(Shape shape)
	{
		// The shape must not be null; its name and text form the key, and the shape is kept so the
		// item can point back to it.
		this(shape.getNameU(), shape.getText(), null);
		m_visioShape = shape;
	}

	/**
	 * An item read from a mapping file.
	 */
	public VWMappingItem(String visioShapeNameU, String visioShapeText, String designerObjectName)
	{
		m_visioShapeNameU = visioShapeNameU;
		// Empty text is stored as null, so an item read from a file gets the same key as one built
		// from a shape without text.
		m_visioShapeText = (visioShapeText != null && visioShapeText.length() > 0) ? visioShapeText : null;
		m_designerObjectName = designerObjectName;
	}

	/**
	 * The key of a shape name and text: the name alone when there is no text.
	 */
	public static String getCanonicalName(String visioShapeNameU, String visioShapeText)
	{
		if(visioShapeText == null || visioShapeText.length() == 0)
			return visioShapeNameU;
		// For example "Process" with text "Approve" gives "Process: Approve"; the same name with
		// other text is a separate item.
		return visioShapeNameU + ": " + visioShapeText;
	}

	public String getName()
	{
		return getCanonicalName(m_visioShapeNameU, m_visioShapeText);
	}

	public Shape getVisioShape()
	{
		return m_visioShape;
	}

	public void setVisioShape(Shape shape)
	{
		m_visioShape = shape;
	}

	public String getVisioShapeNameU()
	{
		return m_visioShapeNameU;
	}

	public String getVisioShapeText()
	{
		return m_visioShapeText;
	}

	/**
	 * The shape name as the mapping table shows it.
	 */
	public String getVisioShapeDisplayName()
	{
		// Only the name; the text is left out even when the item is keyed by it.
		return m_visioShapeNameU;
	}

	public String getDesignerObjectName()
	{
		return m_designerObjectName;
	}

	public void setDesignerObjectName(String designerObjectName)
	{
		m_designerObjectName = designerObjectName;
	}

	public boolean isMapped()
	{
		// An empty name and the unmapped marker both count as not mapped.
		return (m_designerObjectName != null && m_designerObjectName.length() > 0
			&& VWStringUtils.compare(m_designerObjectName, VWResource.s_unmapped) != 0);
	}

	public boolean isModified()
	{
		return m_bIsModified;
	}

	public void setIsModified(boolean bIsModified)
	{
		m_bIsModified = bIsModified;
	}

	/**
	 * The status column's icon: mapped or not mapped.
	 */
	public Icon getStatusIcon()
	{
		if(isMapped())
		{
			// Each icon is loaded on first use and then shared by all items.
			if(s_mappedIcon == null)
				s_mappedIcon = VWImageLoader.createImageIcon("mapped.gif"); //$NON-NLS-1$
			return s_mappedIcon;
		}
		if(s_unmappedIcon == null)
			s_unmappedIcon = VWImageLoader.createImageIcon("unmapped.gif"); //$NON-NLS-1$
		return s_unmappedIcon;
	}

	public String toString()
	{
		return getName();
	}
}
