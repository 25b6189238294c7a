package filenet.sim.appserver;

/**
 * Reads a simulation document's id as the simulation documents are named in requests:
 * "LIBRARYTYPE,LIBRARY,ID[,VERSION]" -- the library type (3 a content engine object store), the
 * object store, the version series id and, optionally, the id of a version ("-1" for the released
 * version; without it the current version).
 */
public class VWSimDocIdParser
{
	private int m_libraryType = -1;
	private String m_library = null;
	private String m_id = null;
	private String m_version = null;

	public VWSimDocIdParser(String docId)
	{
		// At most four parts, so any further commas stay in the version. Example: "3,OS1,ABC,-1"
		// gives type 3, library "OS1", id "ABC", version "-1".
		String[] parts = (docId == null) ? new String[0] : docId.split(",", 4);
		try
		{
			// For a null, empty or non-numeric docId this throws and is caught. The type stays -1
			// and missing parts stay null.
			m_libraryType = Integer.parseInt(parts[0].trim());
		}
		catch (RuntimeException e)
		{
			// not a library type: left -1
		}
		m_library = (parts.length > 1) ? parts[1].trim() : null;
		m_id = (parts.length > 2) ? parts[2].trim() : null;
		m_version = (parts.length > 3) ? parts[3].trim() : null;
	}

	public int getLibraryType()
	{
		return m_libraryType;
	}

	public String getLibrary()
	{
		return m_library;
	}

	public String getId()
	{
		return m_id;
	}

	public String getVersion()
	{
		return m_version;
	}
}
