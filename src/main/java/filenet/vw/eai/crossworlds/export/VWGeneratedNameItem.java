package filenet.vw.eai.crossworlds.export;

import filenet.vw.api.VWException;
import filenet.vw.eai.crossworlds.export.resources.VWResource;

/**
 * A row of an export table: whether it is selected, and the name generated for it from a
 * prefix, its own name and a suffix that keeps it unique in the table.
 */
abstract class VWGeneratedNameItem
{
	private boolean m_selected = true;
	private String m_prefix = "";
	private String m_suffix = "";

	protected abstract String getBaseName();

	public boolean isSelected()
	{
		return m_selected;
	}

	public void setSelected(boolean selected)
	{
		m_selected = selected;
	}

	public void setGeneratedNamePrefix(String prefix)
	{
		// A null prefix or suffix counts as empty.
		m_prefix = prefix == null ? "" : prefix;
	}

	public void setGeneratedNameSuffix(String suffix)
	{
		m_suffix = suffix == null ? "" : suffix;
	}

	public String getGeneratedName()
	{
		// Example: prefix "CW_", base name "Order" and suffix "2" give "CW_Order2".
		return m_prefix + getBaseName() + m_suffix;
	}

	public void checkForErrors() throws Exception
	{
		// Only selected rows need a name; a name of blanks alone counts as empty.
		if (m_selected && getGeneratedName().trim().length() == 0)
			throw new VWException("vw.eai.crossworlds.export.EmptyGeneratedName", VWResource.s_emptyGeneratedName.toString(getBaseName()));
	}
}
