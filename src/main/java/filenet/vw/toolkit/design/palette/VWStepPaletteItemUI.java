package filenet.vw.toolkit.design.palette;

import filenet.vw.api.VWMapNode;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.VWSessionInfo;
import filenet.vw.toolkit.utils.mapui.VWMapNodeUIToolkit;
import filenet.vw.toolkit.utils.table.IVWSortItem;

import java.awt.Image;
import java.awt.SystemColor;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * One step of a step palette as an icon with the step name below it. The step can be dragged
 * onto a map, which pastes a copy of it there (the step's XML travels as text).
 */
public class VWStepPaletteItemUI extends JLabel implements IVWSortItem, DragGestureListener
{
	private VWMapNode m_mapNode = null;

	public VWStepPaletteItemUI(VWMapNode mapNode, VWSessionInfo sessionInfo)
	{
		// mapNode must not be null: the name, description and icon are read from it here.
		super(mapNode.getName(), SwingConstants.CENTER);
		m_mapNode = mapNode;

		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		setToolTipText(mapNode.getDescription());
		setIcon(getStepIcon(sessionInfo));

		// Only copy drags are recognized, with this item as the listener.
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY, this);
	}

	public VWMapNode getMapNode()
	{
		return m_mapNode;
	}

	/**
	 * The step name; the palette items are sorted by it.
	 */
	public String getName()
	{
		// Overrides Component.getName so the step name serves as the sort key.
		return (m_mapNode != null) ? m_mapNode.getName() : null;
	}

	/**
	 * Shows the item highlighted (selected) or plain.
	 */
	public void setSelected(boolean bSelected)
	{
		setOpaque(bSelected);
		// An unselected item is not opaque, so the parent's background shows through.
		setBackground(bSelected ? SystemColor.textHighlight : null);
		setForeground(bSelected ? SystemColor.textHighlightText : SystemColor.textText);
		repaint();
	}

	public void dragGestureRecognized(DragGestureEvent event)
	{
		try
		{
			StringBuffer buffer = new StringBuffer();
			// The step's XML is the drag payload. When building it fails, the failure is logged
			// and no drag starts.
			m_mapNode.toXML(buffer);
			event.startDrag(DragSource.DefaultCopyDrop, new StringSelection(buffer.toString()));
		}
		catch(Exception e)
		{
			VWDebug.logException(e);
		}
	}

	/**
	 * The icon the step names in its attributes (UI_IconName), found by the session's class
	 * loader, or null.
	 */
	private ImageIcon getStepIcon(VWSessionInfo sessionInfo)
	{
		// Without session info a null class loader is passed.
		Image image = new VWMapNodeUIToolkit((sessionInfo != null) ? sessionInfo.getExternalClassLoader() : null, null).getStepImage(m_mapNode, false);
		return (image != null) ? new ImageIcon(image) : null;
	}
}
