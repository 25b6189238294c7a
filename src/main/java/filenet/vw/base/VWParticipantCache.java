/*
 * Caches participant objects by domain and user name and answers batch lookups, reporting which
 * names missed. Each entry is wrapped with its insert time and last access time. A put that pushes
 * the table past the size cap runs eviction passes that drop idle entries first, then old ones,
 * until the size falls below the cap. put and the single lookup are synchronized on the cache, and
 * cleanup runs only inside put.
 */
package filenet.vw.base;

import filenet.vw.api.VWParticipant;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class VWParticipantCache
{
	private Hashtable		participantCache	= new Hashtable(50);
	private static int MAX_CACHE_SIZE = 2500; // entries

	private static final long serialVersionUID = 464L;

	class VWParticipantWrapper
	{
		private VWParticipant	m_user			= null;
		private long enqueueTime;
		private long lastAccessed;

		protected VWParticipantWrapper( VWParticipant user)
		{
			m_user = user;
			enqueueTime = System.currentTimeMillis();
			lastAccessed = System.currentTimeMillis();
		}

		protected VWParticipant getUser()
		{
			lastAccessed = System.currentTimeMillis();
			return m_user;
		}

		/**
		 * True when the entry has been idle longer than TTL; with force it is also true when the
		 * entry was inserted longer than TTL ago, so an entry in constant use can still be evicted
		 * for its age.
		 */
		protected boolean expired(boolean force, long TTL)
		{
			long now = System.currentTimeMillis();
			boolean res = now - lastAccessed > TTL;
			if( ! res && force)
				res = now - enqueueTime > TTL;
			
			return res;
		}
	}

	/**
	 * The key is the domain, a slash, then the user, so domain "dom" and user "u1" give "dom/u1".
	 */
	private String formKey( String domainName, String userName)
	{
		return new StringBuffer().append(domainName).append("/").append( userName).toString();
	}

	private synchronized VWParticipant get( String domainName, String userName)
	{
		String key = formKey( domainName, userName);
		VWParticipantWrapper w = (VWParticipantWrapper) participantCache.get( key);
		if( w != null)
			return w.getUser();

		return null;
	}

	public synchronized void put( String domainName, String userName ,VWParticipant participant)
	{
		String key = formKey( domainName, userName);
		participantCache.put( key, new VWParticipantWrapper( participant));
		cleanup();
	}

	private void cleanup()
	{
		int size = participantCache.size();
		// Makes up to six passes as TTL falls from 5 hours to 0. Pass 5 (18,000,000 ms) evicts
		// only entries idle that long, later passes also evict by age, and pass 0 evicts nearly
		// everything. Each pass stops once the size drops below 2500.
		for( int i = 5; size > MAX_CACHE_SIZE && i >= 0; i--)
		{
			for( Enumeration e = participantCache.keys(); e.hasMoreElements();)
			{
				String key = (String) e.nextElement();
				VWParticipantWrapper w = (VWParticipantWrapper) participantCache.get( key);
				final long TTL = i * 3600 * 1000;
				if( w != null)
				{
					boolean res = w.expired( i < 5, TTL);
					if( res)
					{
						participantCache.remove( key);
						size--;
						if( size < MAX_CACHE_SIZE)
							break;
					}
				}
			}
		}
	}

	/**
	 * Leaves arr untouched when the name list is empty or arr's length differs. Otherwise it fills
	 * cache hits in place, and for each miss stores null and appends the name to listToFetch,
	 * which must therefore be non-null.
	 */
	public void checkNames( String domainName, String[] theUserNameList, VWParticipant[] arr, Vector listToFetch)
	{
		int i;
		int nItems = theUserNameList == null ? 0 : theUserNameList.length;

		if( nItems == 0)
			return;

		int arrSize = arr == null ? 0 : arr.length;
		if( arrSize != nItems)
			return;

		for( i = 0; i < nItems; i++)
		{
			VWParticipant res = get( domainName, theUserNameList[i]);
			if( res != null)
				arr[i] = res;
			else
			{
				arr[i] = null;
				listToFetch.add( theUserNameList[i]);
			}
		}
	}

	public static String _get_FILE_DATE()
	{
		return( "$Date:   05 Oct 2006 15:18:24  $");
	}

	public static String _get_FILE_AUTHOR()
	{
		return( "$Author:   qdang  $");
	}

	public static String _get_FILE_REVISION()
	{
		return( "$Revision:   1.3  $");
	}
}
