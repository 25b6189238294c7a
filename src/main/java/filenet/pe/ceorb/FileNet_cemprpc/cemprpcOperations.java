/*
 * Server-side operation signatures for the cemprpc interface, which cemprpcPOA dispatches to.
 * Every operation except shutdown and the three format calls takes an RPCHeaderHolder, so an
 * implementation can replace the header value and have it sent back to the caller with the result.
 */
package filenet.pe.ceorb.FileNet_cemprpc;

public interface cemprpcOperations
{
  
  void shutdown ();
  
  String ping (RPCHeaderHolder aRpcHeader, String aClient);
  
  UserInfo authenticate (RPCHeaderHolder aRpcHeader, byte[] credentials, String domain) throws VWException;
  
  UserInfo[] expandGroup (RPCHeaderHolder aRpcHeader, String grpname, String domain, short ignoreBadMember) throws VWException;
  
  UserInfo getUserInfo (RPCHeaderHolder aRpcHeader, String name, String domain) throws VWException;
  
  // Type: StringArray
  String[] getDomains (RPCHeaderHolder aRpcHeader) throws VWException;
  
  void setConfig (RPCHeaderHolder aRpcHeader, ConfigInfo configinfo) throws VWException;
  
  String formatInteger (String locale, String pattern, int number) throws VWException;
  
  String formatDouble (String locale, String pattern, double number) throws VWException;
  
  String formatDate (String locale, String pattern, int myTime) throws VWException;
  
} // interface cemprpcOperations
