/*
 * Command-line driver for the directory RPC service. It reads slash-style switches, connects
 * through ORBServiceHelper by host and port or through a name service, and builds one RPC header
 * carrying the IDL revision number. It then runs the single RPC named by /rpc and prints the
 * result. For setConfig and authenticate, the user and password are first turned into a token
 * string by the nested VWCrypto class, and that token is sent as bytes. doStuff catches and prints
 * every exception, and adds the error text and tuple of a VWException.
 */
package filenet.pe.ceorb.test;

import filenet.pe.ceorb.FileNet_cemprpc.ClientConfigInfo;
import filenet.pe.ceorb.FileNet_cemprpc.ConfigInfo;
import filenet.pe.ceorb.FileNet_cemprpc.RPCHeader;
import filenet.pe.ceorb.FileNet_cemprpc.RPCHeaderHolder;
import filenet.pe.ceorb.FileNet_cemprpc.UserInfo;
import filenet.pe.ceorb.FileNet_cemprpc.VWException;
import filenet.pe.ceorb.FileNet_cemprpc.cemprpc;
import filenet.pe.peorb.client.ORBServiceHelper;
import filenet.vw.base.VWAuthItem;
import filenet.vw.base.VWConvertTwo;
import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.util.Date;

public class PEDirectoryClientTest
{

   public PEDirectoryClientTest() {}

   /**
    * Each of these three accessors returns a new copy of a fixed literal string.
    */
   public static String _get_FILE_DATE() {
      String fName = new String("$Date:   07 May 2007 13:35:16  $");
      return (fName);
   }

   public static String _get_FILE_AUTHOR() {
      String fName = new String("$Author:   jdoe  $");
      return (fName);
   }

   public static String _get_FILE_REVISION() {
      String fName = new String("$Revision:   1.18  $");
      return (fName);
   }

   private static final long serialVersionUID = 464L;

   /**
    * Overrides getKey so that every token is built with one fixed key. Because getEString is
    * declared again here, doStuff in the enclosing class can call it, which it could not do with
    * the protected method inherited from another package.
    */
   final class VWCrypto extends VWConvertTwo
   {
      int KEY_MASK = 0;

      protected VWCrypto(int keyMask) {
         KEY_MASK = keyMask;
      }

      /**
       * Every transport type gets the same key, the one the directory server decrypts with; the
       * argument is ignored.
       */
      protected String getKey(int iTransportType) {
         return "MIIBCTCBtAIBADBPMQswCQYDeQQGEwJV6s4fUzEQMA4GA1UECBMHRmxvcmlkYTEYMBYGA1UEChMPRXllcyBvbiBUaGUgV2ViMRQwEgYDVQQDFAt3d3cuZXR3Lm5ldDBcMA0GCSqGSIb3DQEBAQUAA0sAMEgCQQCeojtjnHqg0GTxp+XZ56RaSe1iZWpumXjU6Sx7v1FdXzsY1oLOQa090Jtnu1WsQRHh0yDS+45oncjKm1zCIZAgMBAAGgADANBgkqhkiG9w0BAQQFAANBAFBj9g+NiUh8YWPrFGntgf4miUdwqUshptjJy4PjdsD*3ugy5avvuh3GPpGh2aYXIjHpJXTUBQyzxSEIINYtc";
      }

      /**
       * Only delegates to VWConvertTwo, and any exception it throws reaches the caller unchanged.
       */
      protected String getEString(String sName, String sPassword)
         throws Exception
      {
         return super.getEString(sName, sPassword);
      }

      protected VWAuthItem getDString(String sEString)
         throws Exception
      {
         return super.getDString(sEString);
      }
   }

   /**
    * Exits the JVM with status 1, so a caller never continues after this call.
    */
   private static void printUsage() {
      System.out.println("\nUsage: PEDirectoryClientTest\n/rpc=={ping, list, shutdown, authenticate, getUserInfo, expandGroup, getRealmNames, setConfig\n" + "[/host=<host running the nameServer, for PE, it's vwior>] -- default is localhost\n" + "[/port=<port of the NameServer, for PE, is vwior>], default is 32776\n" + "[/useNameService] -- indicaed that the host and port are running a CORBA Name Service, not PE vwior \n\n" + "Depending on the /rpc commands, the following may be required:\n" + "[/user=<user>]\n" + "[/group=<group>]\n" + "[/password=<password>]\n" + "[/realm=<realm>]\n" + "[/uri=<uri>]\n\n" + "setConfig:  user, password, uri\n" + "authenticate: user, password, realm\n" + "getUserInfo: user, realm\n" + "expandGroup: group, realm\n\n" + "or /inputfile <inputfile> where inputfile contain the parameters (without /)" );
      System.exit(1);
   }

   public void doStuff(String[] args) {
      try
      {
         VWCommandLineArgs c = new VWCommandLineArgs(args);
         String rpc = c.getParameter("rpc");
         // A missing /rpc ends the program here, so the later rpc.equals calls never see null.
         if (null == rpc)
            printUsage();
         int port = c.getIntParameter("port", 32776);
         String host = c.getParameter("host", "localhost");
         // True whenever the switch is present, whatever value it has.
         boolean useNameService = c.isPresent("useNameService");
         ORBServiceHelper m_orbSvc = new ORBServiceHelper(host, port, useNameService);

         // What version of the PEIDL file do we have...
         String myPEIDLVersion = "$Revision:   1.10  $";
         // Skip over the $Revision:    and the space before the revision number
         // and strip off the trailing space and '$'
         int myLen = myPEIDLVersion.length();
         // For "$Revision:   1.10  $" the length is 20, so substring(10, 19) gives "   1.10  " and
         // trim leaves "1.10"; a string shorter than 12 characters is used unchanged.
         if (myLen >= 12)
            myPEIDLVersion = myPEIDLVersion.substring(10, myLen -1).trim();

         // Construct the myHeader parameter to be passed on each RPC.
         ClientConfigInfo myClientConfigInfo = new ClientConfigInfo( myPEIDLVersion );
         // One header and one holder are built and passed by reference to every RPC below.
         RPCHeader myHeader = new RPCHeader( myClientConfigInfo );
         RPCHeaderHolder myHeaderHolder = new RPCHeaderHolder( myHeader );

         // list needs only the name bindings, so it runs and exits with status 0 before the
         // cemprpc service is fetched.
         if ( rpc.equals("list") )
         {
            m_orbSvc.listBindings( System.out );
            System.exit(0);
         }

         // The blocks below test rpc against different literals, so at most one of them runs; an
         // unknown name runs none and ends quietly after connecting.
         cemprpc m_svc = m_orbSvc.getCEMPRPC();

         if ( rpc.equals("setConfig") ) {
            String user = c.getParameter("user", "");
            String pwd = c.getParameter("password", "");
            String uri = c.getParameter("uri", "");

            // The mask is only stored in the shown code, and the fixed key from getKey is what
            // shapes the token.
            VWCrypto myCrypto = new VWCrypto(0);

            String newToken = null;
            try {
               // If encryption fails, the exception is printed and newToken stays null.
               newToken = myCrypto.getEString(user, pwd);
            }
            catch ( Exception e )
            {
               System.out.println("user/password ecryption exception=" + e );
            }

            System.out.println("Service User= " + user + ", Service Password=" + "********" + ", Encrypted Token=" + newToken );

            System.out.println("Request: setConfig:" + uri + ", " + newToken );

            // getBytes uses the platform default charset, so the bytes sent depend on the local
            // JVM settings.
            byte[] myToken = newToken.getBytes();

            ConfigInfo ci = new ConfigInfo( uri, myToken );

            // Sends the URI and the token together as one ConfigInfo.
            m_svc.setConfig( myHeaderHolder, ci);
         }

         if ( rpc.equals("ping") ) {
            System.out.println("Request: ping");

            // The ping text includes the current time, so each reply can be told apart.
            String serverResponse = m_svc.ping( myHeaderHolder, "Hello from PEDirectoryClientTest at " + new Date() );

            System.out.println("serverResponse=" + serverResponse );
         }

         if ( rpc.equals("authenticate") ) {
            String user = c.getParameter("user", "");
            String pwd = c.getParameter("password", "");
            String realm = c.getParameter("realm", "");

            VWCrypto myCrypto = new VWCrypto(0);

            String newToken = null;
            try {
               newToken = myCrypto.getEString(user, pwd);
            }
            catch ( Exception e )
            {
               System.out.println("user/password ecryption exception=" + e );
            }

            System.out.println("Request: authenticate for " + user + "/" + "********" + " at " + realm + ", Encrypted Token=" + newToken );

            byte[] myToken = newToken.getBytes();

            // Only the token goes to the server, never the plain password, together with the
            // realm.
            UserInfo userObject = m_svc.authenticate( myHeaderHolder, myToken, realm);

            System.out.println("User Info:" +
                                        "\n  dn          = " + userObject.dn +
                                        "\n  GUID        = " + userObject.GUID +
                                        "\n  displayName = " + userObject.displayName +
                                        "\n  shortName   = " + userObject.shortName +
                                        "\n  realm       = " + userObject.domain +
                                        "\n  email       = " + userObject.email );
            // Code 2 is printed as GROUP and 3 as USER; any other code prints "(???)". getUserInfo
            // and expandGroup use the same mapping.
            switch ( userObject.objectClass )
            {
            case 2:
                System.out.println("  objectClass = " + userObject.objectClass + " (GROUP)");
                break;
            case 3:
                System.out.println("  objectClass = " + userObject.objectClass + " (USER)");
                break;
            default:
                System.out.println("  objectclass = " + userObject.objectClass + "(???)");
                break;
            }
         }

         if ( rpc.equals("getUserInfo") ) {
            String user = c.getParameter("user", "");
            String realm = c.getParameter("realm", "");

            System.out.println("Request: getUserInfo for " + user + " at " + realm);

            // Unlike authenticate, this lookup sends the user name as plain text and no token.
            UserInfo userObject = m_svc.getUserInfo( myHeaderHolder, user, realm );

            System.out.println("User Info:" +
                                        "\n  dn          = " + userObject.dn +
                                        "\n  GUID        = " + userObject.GUID +
                                        "\n  displayName = " + userObject.displayName +
                                        "\n  shortName   = " + userObject.shortName +
                                        "\n  realm       = " + userObject.domain +
                                        "\n  email       = " + userObject.email );
            switch ( userObject.objectClass )
            {
            case 2:
                System.out.println("  objectClass = " + userObject.objectClass + " (GROUP)");
                break;
            case 3:
                System.out.println("  objectClass = " + userObject.objectClass + " (USER)");
                break;
            default:
                System.out.println("  objectclass = " + userObject.objectClass + "(???)");
                break;
            }

          }

          if (rpc.equals("expandGroup")) {
            String groupName = c.getParameter("group", "");
            String realm = c.getParameter("realm", "");
            String ignoreString = c.getParameter("ignore", "");
            // The check is case-insensitive and needs an exact match, so "y" or "T" gives 1, while
            // "yes", an empty value or an absent switch gives 0.
            short ignore = (ignoreString.toUpperCase().equals("T")) || (ignoreString.toUpperCase().equals("Y")) ? (short)1 : 0;

            System.out.println("Request: expandGroup for " + groupName + " at " + realm +
               ",  ignore bad members is " + ignore );

            // Declare the array of returned users...
            UserInfo[] users = null;

            // Get the list of users in the group...
            users = m_svc.expandGroup(myHeaderHolder, groupName, realm, ignore );

            // Loop through the array of UserInfo blocks in the users array, whether empty or not...
            for ( int i=0; i < users.length; ++i )
            {
               // Members are printed with deeper indentation than a single lookup, and an empty
               // array prints nothing after the request line.
               UserInfo userObject = users[i];
               System.out.println("  User Info:" +
                                           "\n    dn          = " + userObject.dn +
                                           "\n    GUID        = " + userObject.GUID +
                                           "\n    displayName = " + userObject.displayName +
                                           "\n    shortName   = " + userObject.shortName +
                                           "\n    realm       = " + userObject.domain +
                                           "\n    email       = " + userObject.email );
               switch ( userObject.objectClass )
               {
               case 2:
                   System.out.println("    objectClass = " + userObject.objectClass + " (GROUP)");
                   break;
               case 3:
                   System.out.println("    objectClass = " + userObject.objectClass + " (USER)");
                   break;
               default:
                   System.out.println("    objectclass = " + userObject.objectClass + "(???)");
                   break;
               }
            }
          }

         if (rpc.equals("getRealmNames")) {
            System.out.println("Request: getRealmNames");

            String[] myRealmNames = m_svc.getDomains( myHeaderHolder );

            // A null result is reported as null, not as an error.
            if ( null == myRealmNames )
               System.out.println("myRealmNames is null");
            else
               System.out.println("myRealmNames has " + myRealmNames.length + " entries...");

            // The null check is repeated because the count message above does not guard the loop.
            if ( null != myRealmNames )
               for ( int i = 0; i < myRealmNames.length; ++i )
                  System.out.println("Realm/Domain #" + (i+1) + " is " + myRealmNames[i] );
         }

         if (rpc.equals("shutdown")) {
            // shutdown is the only call here that takes no RPC header.
            m_svc.shutdown();
         }
      }
      catch (Exception e) {
         // Errors are reported only on standard output and in the stack trace, and the program
         // still returns normally from main.
         System.out.println("Trapped an exception: " + e.getMessage() );
         e.printStackTrace();
         if ( e instanceof VWException )
            System.out.println("VWException text=" + ((VWException)e).theErrorTxt + ", tuple=" + ((VWException)e).theErrorTuple );
     }
   }

   public static void main(String[] args)
   {
      // An instance is needed because doStuff is an instance method and the inner VWCrypto class
      // needs an enclosing object.
      PEDirectoryClientTest dct = new PEDirectoryClientTest();
      dct.doStuff(args);
   }
}
