package filenet.vw.util.useradmin;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSecurityList;
import filenet.vw.api.VWSession;

public class UserUtilities {

	// this method uses a brute-force approach to determine whether a user is an administrator.
	// a boolean value is ORed with each test for membership in a particular group, such that if any
	// of these groups is found in fetchUserGroups, the method returns true.

	static boolean isAdministrator(VWSession vws){
	
		boolean IsAnAdministrator = false;
		Object tempGroup;
		int HasGroups=0;
		
		try {
		VWSecurityList GroupList = vws.fetchUserGroups(100);
		while (GroupList.hasNext()) {
		tempGroup = GroupList.next();
		System.out.println(tempGroup.toString());
		// Membership is encoded as bits: PWConfiguration adds 1 and PWAdministration adds 2, so
		// both together give 3.
		if (tempGroup.equals("PWConfiguration")) {HasGroups = HasGroups + 1;}
		if (tempGroup.equals("PWAdministration")) {HasGroups = HasGroups + 2;}
		}
		
		System.out.println ("HasGroups = " +HasGroups);

		// Any value outside 0 to 3, which can happen if a group appears twice in the list, leaves
		// the result false.
		switch (HasGroups) {
		case 0: 
		// no group membership save for BPM Sys Admin 
		IsAnAdministrator = vws.isMemberOfGroup("SysAdminG");
		break;
		case 1:
		// PWConfiguration
		IsAnAdministrator = vws.isMemberOfGroup("SysAdminG") || vws.isMemberOfGroup("PWConfiguration");
		break;
		case 2:
		// PWAdministration
		IsAnAdministrator = vws.isMemberOfGroup("SysAdminG") || vws.isMemberOfGroup("PWAdministration");
		break;
		case 3:
		// PWConfiguration + PWAdministration
		IsAnAdministrator = vws.isMemberOfGroup("SysAdminG") || vws.isMemberOfGroup("PWConfiguration") || vws.isMemberOfGroup("PWAdministration");
		}
		
		} catch (VWException vwe) {System.out.println(vwe.getMessage());}

		// On a VWException the result stays false.
		return IsAnAdministrator;
	}
	
	//quick size
	static int getSecurityListSize(VWSecurityList securityList) {
		
		int UserCount = 0;
		
		try {
		// The list is reset both before and after counting, so the caller can start reading it
		// again from the beginning.
		securityList.resetFetch();
		while (securityList.hasNext()) {
			UserCount += 1;
			securityList.next();
		}
		securityList.resetFetch();
		} catch (VWException vwe) {System.out.println(vwe.getMessage());}
		
		return UserCount;
	}

	static String[] getSecurityListNames(VWSecurityList securityList) {
	// One slot is allocated per entry, so an empty list yields an empty array.
	int UserCount=   getSecurityListSize(securityList);
	
	String[] UserNames = new String[UserCount];

	try {
	
	for (int i = 0; i<UserCount; i++) {
	UserNames[i] = securityList.next().toString();
	}

	} catch (VWException vwe) {System.out.println(vwe.getMessage());}

		return(UserNames);
	}
}
