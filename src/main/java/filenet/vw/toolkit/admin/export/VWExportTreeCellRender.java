/*
 * Draws each export tree node as a check box followed by an icon-and-name label, inside one panel
 * that has no layout manager. The tree calls getTreeCellRendererComponent for every row, which
 * reconfigures this single shared panel from the node and returns it. Swing then sizes the panel
 * through getPreferredSize and places the two children through doLayout. Three static icons
 * replace the check box's normal look so that it can show none, partial or full export selection.
 */
package filenet.vw.toolkit.admin.export;

import filenet.vw.toolkit.admin.VWConfigBaseNode;
import filenet.vw.toolkit.admin.VWConfigFolderNode;
import filenet.vw.toolkit.admin.images.VWImageLoader;
import filenet.vw.toolkit.admin.resources.VWResource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.border.LineBorder;
import javax.swing.tree.TreeCellRenderer;

public class VWExportTreeCellRender extends JPanel implements TreeCellRenderer
{
	protected JCheckBox m_checkBox = null;
	protected JLabel m_label  = null;
	/**
	 * Cached once in the constructor, so doLayout always uses the check box size measured at
	 * creation.
	 */
	private Dimension m_checkBoxDim;

	private static final ImageIcon ICON_SELECTED = VWImageLoader.createImageIcon("selected_16.gif");
	private static final ImageIcon ICON_UNSELECTED = VWImageLoader.createImageIcon("unselected_16.gif");
	private static final ImageIcon ICON_PARTIALSELECTED = VWImageLoader.createImageIcon("partialselected_16.gif");

	/**
	 * 
	 * @param eventPanel  a handle for VWExportImportTreePanel
	 * 
	 * @see VWExportImportTreePanel
	 */
	public VWExportTreeCellRender(VWExportImportTreePanel eventPanel) 
	{
		setOpaque(true);
		// With no layout manager, doLayout below is the only code that positions the check box and
		// label.
		setLayout(null);
		add(m_checkBox = new JCheckBox());
		add(m_label = new JLabel());
		m_checkBoxDim = m_checkBox.getPreferredSize();
	}

	/** getCheckBoxDim
	 * get the dimension of the checkbox object
	 * @return  Dimension of checkbox
	 */
	public Dimension getCheckBoxDim() {
		return m_checkBoxDim;
	}
	/** getPreferredSize
	 *  get the preferred size of the cell renderer
	 *  the return value is the sum of label and checkbox
	 *  @return Dimension of the whole component
	 */
	public Dimension getPreferredSize() 
	{
		Dimension labelDim = m_label.getPreferredSize();
		Dimension checkBoxDim = m_checkBox.getPreferredSize();
		
		// The extra 2 pixels are added on top of the two widths; e.g. a 20x18 check box and an
		// 80x16 label give 102x18.
		int nWidth = checkBoxDim.width + labelDim.width + 2;
		int nHeight = (checkBoxDim.height < labelDim.height) ?  labelDim.height : checkBoxDim.height; 

		return new Dimension(nWidth, nHeight);
	}
	/** doLayout
	 *  resize the sub-components
	 */
	public void doLayout() 
	{
		Dimension labelDim = m_label.getPreferredSize();
		int nCheckY = 0;
		int nCheckX = 0;
		if (m_checkBoxDim.height > labelDim.height) {
			// When the check box is taller than the label, this is negative and shifts the box
			// upward; e.g. label 16, box 20 gives -2.
			nCheckY = (labelDim.height - m_checkBoxDim.height)/2;
		} 
		m_checkBox.setLocation(nCheckX, nCheckY);
		m_checkBox.setBounds(nCheckX, nCheckY, m_checkBoxDim.width, m_checkBoxDim.height);

		// The label starts right after the check box, so the 2-pixel slack from getPreferredSize
		// stays at the right edge.
		nCheckX += m_checkBoxDim.width;
		m_label.setLocation(nCheckX, 0);
		m_label.setBounds(nCheckX, 0, labelDim.width, labelDim.height);
	}
	/** getTreeCellRendererComponent
	 * 
	 * @param tree		tree
	 * @param value		value
	 * @param bSelected	whether the object is selected
	 * @param bExpanded	whether the object is expanded
	 * @param bLeaf		whether the object is leaf
	 * @param row
	 * @param bHasFocus	whether is the active object
	 * 
	 * @return the cel renderer component
	 */
	public Component getTreeCellRendererComponent(JTree tree,
			Object value,
			boolean bSelected,
			boolean bExpanded,
			boolean bLeaf,
			int row,
			boolean bHasFocus) 
	{
		// Every tree value must be a VWConfigBaseNode, or this cast throws ClassCastException.
		VWConfigBaseNode bNode = (VWConfigBaseNode) value;

		setToolTipText(bNode.getDescription());

		int type = bNode.getType();
		
		switch(type) 
		{
		case VWConfigBaseNode.NODE_TYPE_UNKNOWN:
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_ROSTER:
		case VWConfigBaseNode.NODE_TYPE_EVENTLOG:
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE:
		case VWConfigBaseNode.NODE_TYPE_ROOT:
		case VWConfigBaseNode.NODE_TYPE_SYSTEM:
		case VWConfigBaseNode.NODE_TYPE_REGION:

			m_label.setIcon(bNode.getIcon16());
			break;

		case VWConfigBaseNode.NODE_TYPE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_WORK_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_USER_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_ROSTER_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_LOG_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_COMP_QUEUE_FOLDER:
		case VWConfigBaseNode.NODE_TYPE_APPSPACE_FOLDER:
			//Make icons for folder nodes dynamic
			if (bExpanded) {
				m_label.setIcon(((VWConfigFolderNode) value).getOpenIcon16());
			} else {
				m_label.setIcon(((VWConfigFolderNode) value).getClosedIcon16());
			}
			break;

		default:
			break;
		}

		// Set before the selection switch so that the partial case can replace it with a decorated
		// name.
		m_label.setText(bNode.getName());
		
		// export selection state: 0 = unselected, 1 = partially selected, 2 = selected
		switch(bNode.getExportOptSelection()) 
		{
		case VWConfigBaseNode.SELECTION_NONE:
			m_checkBox.setIcon(ICON_UNSELECTED);
			m_checkBox.setSelected(false);
			break;
			
		case VWConfigBaseNode.SELECTION_PARTIAL:
			m_checkBox.setIcon(ICON_PARTIALSELECTED);
			// A partial selection still counts as checked; only the icon tells it apart from a
			// full selection.
			m_checkBox.setSelected(true);
			m_label.setText(VWResource.PartialSelectedNodeName.toString(bNode.getName()));
			break;
			
		case VWConfigBaseNode.SELECTION_ALL:
			m_checkBox.setIcon(ICON_SELECTED);
			m_checkBox.setSelected(true);
			break;

		}


		// One panel is reused for every row, so each branch resets every colour and border to stop
		// one row's look from carrying into the next.
		if (bSelected) 
		{
			if(bHasFocus) 
			{
				setForeground(SystemColor.textHighlightText);
				setBackground(SystemColor.textHighlight);

				m_checkBox.setBackground(SystemColor.textHighlight);
				m_label.setBackground(SystemColor.textHighlight);
				m_label.setForeground(SystemColor.textHighlightText);
			} 
			else 
			{
				// A selected row without focus uses menu colours instead of the highlight colours.
				setBackground(SystemColor.menu);
				setForeground(SystemColor.textText);

				m_checkBox.setBackground(SystemColor.menu);
				m_label.setBackground(SystemColor.menu);
				m_label.setForeground(SystemColor.textText);
			}

			setBorder(new LineBorder(SystemColor.windowBorder));
			m_checkBox.setBorder(new LineBorder(SystemColor.windowBorder));
			m_label.setBorder(new LineBorder(SystemColor.windowBorder));
		} 
		else 
		{
			setBackground(tree.getBackground());
			setForeground(tree.getForeground());

			m_checkBox.setBackground(tree.getBackground());
			m_label.setBackground(tree.getBackground());
			m_label.setForeground(tree.getForeground());

			// The border takes the tree's background colour, so it cannot be seen but keeps the
			// same inset as the selected border and the cell does not shift.
			setBorder(new LineBorder(tree.getBackground()));
			m_checkBox.setBorder(new LineBorder(tree.getBackground()));
			m_label.setBorder(new LineBorder(tree.getBackground()));
		}

		// The same panel is returned for every row, so the tree must paint it before asking for
		// the next row.
		return this;
	}
}
