package filenet.vw.idm.panagon;

import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/**
 * The "Look in" list: the current directory and the directories above it, up to the
 * neighborhood, with the current one selected.
 */
class VWIDMDirectoryComboBoxModel extends AbstractListModel implements ComboBoxModel
{
	private static final long serialVersionUID = 7440L;

	private Vector m_items = new Vector();
	private Object m_selected = null;

	public VWIDMDirectoryComboBoxModel(IDMItem currentDirectory)
	{
		addItem(currentDirectory);
	}

	/** Makes the directory current: the list becomes its path from the neighborhood. */
	public void addItem(IDMItem directory)
	{
		int old = m_items.size();
		m_items.clear();
		// Walks up the parents, inserting each at the front, so the neighborhood comes first and
		// the directory last. A null directory gives an empty list.
		for (IDMItem i = directory; i != null; i = i.getParent())
			m_items.insertElementAt(i, 0);
		m_selected = directory;
		// The whole list is replaced, so removal is fired for the old rows and addition for the
		// new ones.
		if (old > 0)
			fireIntervalRemoved(this, 0, old - 1);
		if (m_items.size() > 0)
			fireIntervalAdded(this, 0, m_items.size() - 1);
	}

	public int getSize()
	{
		return m_items.size();
	}

	public Object getElementAt(int index)
	{
		return m_items.elementAt(index);
	}

	public void setSelectedItem(Object item)
	{
		m_selected = item;
		// -1 at both ends tells the combo box that only the selection changed.
		fireContentsChanged(this, -1, -1);
	}

	public Object getSelectedItem()
	{
		return m_selected;
	}
}
