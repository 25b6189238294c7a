package filenet.vw.idm.trident;

import com.filenet.wcm.api.StoredSearch;
import com.filenet.wcm.api.VersionSeries;

import filenet.vw.api.VWException;

/**
 * Item of type 4 wrapping a content-engine stored search (a given version, or the current version
 * of a version series). Its label is its name; running it is not done here.
 */
public class VWIDMTridentStoredSearch extends VWIDMTridentItem
{
    private VersionSeries m_versionSeries = null;

    protected VWIDMTridentStoredSearch(StoredSearch search, VWIDMTridentLibrary lib)
    {
        m_wcmObject = search;
        m_lib = lib;
    }

    /** The search of the series: the given version, else the series' current one. */
    protected VWIDMTridentStoredSearch(VersionSeries versionSeries, StoredSearch search, VWIDMTridentLibrary lib)
        throws VWException
    {
        m_versionSeries = versionSeries;
        m_lib = lib;
        // An explicitly given version is used first. Otherwise the series' current version is
        // used.
        m_wcmObject = (search != null) ? search : versionSeries.getCurrentVersion();
        // A series without a current version cannot make an item, so construction fails.
        if (m_wcmObject == null)
            throw new VWException("idm.trident.NoWcmObject", "Unable to retrieve the WcmObject.");
    }

    public String getCanonicalName()
    {
        // Made from a search alone, the series part is empty, as in "4:Store::abc".
        return Integer.toString(4) + ":" + m_lib.toString() + ":" + (m_versionSeries == null ? "" : m_versionSeries.getId()) + ":" + getId();
    }

    public int getType()
    {
        return 4;
    }

    protected void initContents() throws VWException
    {
        // Stored searches are not listed, so list() on one always fails.
        throw new VWException("idm.trident.notImplemented", "Not implemented.");
    }
}
