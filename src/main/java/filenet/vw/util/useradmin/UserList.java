/*
 * Holds a table of user rows for display and editing, one row per user with four cells: name,
 * e-mail address, proxy user name and notification flags as an Integer. getSoloData fills it with
 * the session's current user. getLogonDataBatch fills it with the next batch from a user list
 * cursor that is kept between calls, and resetUserFetch rewinds that cursor. Each of these three
 * methods first adopts the MultiLogon's session, which setUserProperty then uses to fetch, change
 * and save one user. Failures are printed rather than thrown, so the previous table stays in
 * place.
 */
package filenet.vw.util.useradmin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWUserInfo;

/**
* Class UserList
*
* Holds user data (name, e-mail address, proxy, notification flags) fetched from the session.
*/

public class UserList {
	/**
	 * Placeholder row with the same four-cell layout, returned by getRetrievedData until a fill
	 * method succeeds.
	 */
	Object[][] compactArray =
		{ { new String("no user"), new String("no email address"), new String("no user proxy"), new Integer(0)}};
	int userCount = 0;
	String[] compactNames = { new String("no name yet")};
	int BatchSize = 25;
	int LowRange, HighRange, TotalRange;
	String currentUser;
	VWUserInfo ChangedUser;
	VWSecurityList FetchedSecurityList;
	VWSession session = new VWSession();
	boolean FetchExists = false;
	
	public Object[][] getRetrievedData() {
		return compactArray;
	}

	public int getLength() {
		return compactArray.length;
	}

	public String[] getNames() {
		return compactNames;
	}

	/**
	 * The category string selects one of three edits (e-mail, proxy, notification flags), each
	 * followed by save(); any other category only prints a message.
	 */
	public void setUserProperty(String property, String userName, Object value) {
		
		System.out.println("Passed Category: "+property);
		
		try {
			ChangedUser = session.fetchUserInfo(userName);
			if (property == "eMail                 ") {
				System.out.println("Executed setUserProperty for eMail("+ChangedUser.getName() + ", " + value.toString() + ")");
			ChangedUser.setEMailAddress(value.toString());
			ChangedUser.save();
			} else if (property == "Proxy") {
			// A proxy equal to the user's own name, or an empty one, clears the proxy by setting
			// null. For user "ann", the value "ann" or "" clears it and "bob" sets it.
			if (value.toString().equals(userName)) {ChangedUser.setProxyUserName(null);}

			else
			if (value.toString().equals("")) {ChangedUser.setProxyUserName(null);}
			else {ChangedUser.setProxyUserName(value.toString());}
			ChangedUser.save();
			} else if (property == "Notification") {
			// The value must be an Integer here; a ClassCastException is not caught by the
			// VWException handler below.
			Integer nfInt = (Integer)value;
			ChangedUser.setNotificationFlags(nfInt.intValue());
			ChangedUser.save();}
				else System.out.println("logic is not working");
				
		}

		catch (VWException vwe) {
			System.out.println(
				"Exception: " + vwe.getMessage());
		}
	}

	/*this constructor is naive, basically a placeholder */

	public UserList() {

		userCount = 2;
		currentUser = "not logged on";
	}

	public void getSoloData(MultiLogon ml) {
		
		session = ml.session;
		// This local table replaces the field only after every cell is filled, so an exception
		// from the session leaves the old table untouched.
		Object[][] compactArray = new Object[1][4];

		try {

			VWUserInfo thisUserInfo;

			thisUserInfo = session.fetchCurrentUserInfo();

			compactArray[0][0] = new String(thisUserInfo.getName());
			this.compactNames[0] = thisUserInfo.getName();

			// Null e-mail and proxy values are stored as "" so that every cell holds a String.
			if (thisUserInfo.getEMailAddress() == null) {

				compactArray[0][1] = new String("");

			} else {

				compactArray[0][1] =
					new String(thisUserInfo.getEMailAddress());

			}

			if (thisUserInfo.getProxyUserName() == null) {

				compactArray[0][2] = new String("");

			} else {

				compactArray[0][2] =
					new String(thisUserInfo.getProxyUserName());

			}
		
			compactArray[0][3] = new Integer(thisUserInfo.getNotificationFlags());

			this.compactArray = compactArray;

		}
		catch (VWException vwe) {
			System.out.println(
				"getSoloData: "
					+ vwe.getMessage());
		}
	}

	void getLogonDataBatch(MultiLogon ml, int BatchSize) {
		
		session = ml.session;

		try {

			VWUserInfo thisUserInfo;
			// Counts the entries of a separately fetched list made by the same call as the cursor
			// below, so that the table is not larger than the list.
			int ArrayLength = UserUtilities.getSecurityListSize (session.fetchUsers(100, false));
			// Clamps the batch to the list size. With 40 users and a batch of 25 it stays 25; with
			// 10 users it becomes 10.
			BatchSize =         (ArrayLength > BatchSize) ? BatchSize : ArrayLength;

			// If the list runs out before BatchSize, the array is trimmed to the rows filled.
			Object[][] compactArray = new Object[BatchSize][4];
			
			//beginning or new fetch

			if (FetchedSecurityList == null) {
			// The list is fetched only on the first call. Later calls continue from its cursor, so
			// each call returns the next rows.
			FetchedSecurityList =
				session.fetchUsers(100, false);
			}

			//loop, stopping at BatchSize or end of list, whichever comes first
			int i;
			for (i=0; (i < BatchSize) && (FetchedSecurityList.hasNext()); i++) {

			Object user = FetchedSecurityList.next();

				// Each list entry is cast to a String user name before its details are fetched.
				thisUserInfo = session.fetchUserInfo((String) user);

					compactArray[i][0] = thisUserInfo.getName();

					if (thisUserInfo.getEMailAddress() == null) {
					compactArray[i][1] = "";
					} else {
					compactArray[i][1] = thisUserInfo.getEMailAddress();
					}

					if (thisUserInfo.getProxyUserName() == null) {
					compactArray[i][2] = "";
					} else {
					compactArray[i][2] = thisUserInfo.getProxyUserName();
					}
					
					compactArray[i][3] =
					new Integer(thisUserInfo.getNotificationFlags());
			}
			// If the cursor runs out early, only the filled rows are kept. With a batch of 25 and
			// 7 users left, the table has 7 rows and no null rows.
			if (i < BatchSize) {
				Object[][] trimmed = new Object[i][];
				System.arraycopy(compactArray, 0, trimmed, 0, i);
				compactArray = trimmed;
			}
			this.compactArray = compactArray;
		} catch (NullPointerException ne) {

			System.out.println(
				"GetLogonDataBatch() 1: " + ne.getMessage());

		} catch (Exception e) {

			System.out.println(
				"GetLogonDataBatch() 2: " + e.getMessage());
		}
	}
	
	/**
	 * Rewinds the cursor so that the next batch starts from the first user. FetchedSecurityList
	 * starts as null, so a getLogonDataBatch call must come first.
	 */
	void resetUserFetch(MultiLogon ml) {
	session = ml.session;
	FetchedSecurityList.resetFetch();
	}

}
