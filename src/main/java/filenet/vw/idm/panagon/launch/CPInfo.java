/*
 * Holds one connection point's URL, credentials and isolated region, and opens a VWSession on
 * first use, reusing it until release logs it off. checkWorkflowIdentifier remembers each version
 * the session accepted, so later checks for that version skip the server call. Any failure,
 * including failing to open the session, counts as not valid. LaunchParams sets and clears
 * needToPurge while refreshing its list.
 */
package filenet.vw.idm.panagon.launch;

import filenet.vw.api.VWSession;

import java.util.Vector;

/**
 *
 * Connection point information with a lazily created VWSession.
 */
final class CPInfo
{
	protected String name = null;
	protected String pw = null;
	protected String url = null;
	private VWSession m_vwSession = null;
	protected int  region = 0;
	protected boolean needToPurge = false;
	public CPInfo()
		{
		}
	public CPInfo( String url, String name, String pw, int region)
		{
		this.url = url;
		this.name = name;
		this.pw = pw;
		this.region = region;
		}

	public String toString()
		{
		return url;
		}

	/**
	 * Not synchronized. A failed login leaves m_vwSession null, so the next call tries to log in
	 * again.
	 */
	public VWSession getVWSession() throws Exception
		{
		if ( m_vwSession == null ) {
			try {
				LaunchThread.gTrace( LaunchThread.getPIDStr(), "Getting a VWSession for "+url+", name="+name);
				m_vwSession = new VWSession( name, pw, url );
				LaunchThread.gTrace( LaunchThread.getPIDStr(), "Successfully got a VWSession for "+url);
			} catch ( Exception e ) {
				LaunchThread.gTrace( LaunchThread.getPIDStr(), "Exception in getting a VWSession for "+url+", ex="+e.getLocalizedMessage());
				throw e;
			}
		}
		return m_vwSession;
		}

	private Vector validVWVersions = new Vector(5);

	public synchronized boolean checkWorkflowIdentifier( String VW_Version )
		{
		try {
			if ( validVWVersions.contains( VW_Version ))
				return true;

			VWSession vwSes = getVWSession();
			if ( !vwSes.checkWorkflowIdentifier( VW_Version )) {
				return false;
			}
			// Only accepted versions are cached, so a rejected version is asked of the server
			// again on each call.
			validVWVersions.add( VW_Version );
			return true;
		} catch ( Exception e ) {
			return false;
		}
		}

	public void release()
		{
		try {
			if ( m_vwSession != null ) {
				m_vwSession.logoff();
				// Clearing the field lets a later getVWSession open a fresh session instead of
				// reusing the logged-off one.
				m_vwSession = null;
				}
		} catch ( Exception e ) {
			// eat exception
			}
		}
}
