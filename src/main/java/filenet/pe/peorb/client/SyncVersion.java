/*
 * Builds an HMAC-SHA1 signature for an outgoing RPC from its header, the caller's identity token
 * and a per-call key. generateIndata lays out a byte message in a fixed order: the UTF-8 user
 * name; userId, wsTimeStamp, lgTimeStamp and regionId as hex; the token; the RPC id; then
 * rpcTimeStamp and adj as hex. generateOutdata then signs that message with typeFlags.key. The RPC
 * id comes from RPCID_TABLE by exact RPC name, and every numeric field is formatted by
 * To8HexString. Besides the static table, which is only read, signing also writes a clamped adj
 * back into the caller's header.
 */
package filenet.pe.peorb.client;

import com.filenet.apiimpl.util.UTF8Helper;

import filenet.pe.peorb.FileNet_PERPC.RPCHeader;
import filenet.vw.api.VWException;
import filenet.vw.base.StringUtils;
import filenet.vw.base.logging.Logger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class SyncVersion {
   final static String m_className = "SyncVersion";
   protected static Logger logger = Logger.getLogger("filenet.pe.peorb.signature");

   /**
    * Pairs an RPC name with the short id that goes into the signed message; note that the
    * constructor takes the id first and the name second.
    */
   private static class _RPCID {
      String name, id;
      public _RPCID(String id, String name) {
         this.name = name;
         this.id = id;
      }
   }

   /**
    * Lookup table from RPC name to id, matched exactly and case-sensitively after trimming. An RPC
    * that is signed through generate needs a row here, otherwise GetRPCID throws.
    */
   private static _RPCID RPCID_TABLE[] = {
      new _RPCID("Qv", "orb_rpc_checkVWVersion"),
      new _RPCID("W2", "orb_rpc_convertSecurityIdstoNames"),
      new _RPCID("E3", "orb_rpc_convertSecurityNamestoIds"),
      new _RPCID("R4", "orb_rpc_createLiveWorkObject"),
      new _RPCID("T5", "orb_rpc_deleteInjectSession"),
      new _RPCID("Y6", "orb_rpc_deleteUserInfo"),
      new _RPCID("U7", "orb_rpc_deleteWorkObject"),
      new _RPCID("I8", "orb_rpc_fetchAttachmentIsReferenced"),
      new _RPCID("O9", "orb_rpc_fetchAttachmentIsReferencedBy"),
      new _RPCID("P0", "orb_rpc_fetchCount"),
      new _RPCID("X1", "orb_rpc_fetchQuery"),
      new _RPCID("A2", "orb_rpc_fetchServerConfiguration"),
      new _RPCID("S3", "orb_rpc_fetchUserEnvironmentRecords"),
      new _RPCID("D4", "orb_rpc_fetchUserInfo"),
      new _RPCID("F5", "orb_rpc_getAttributes"),
      new _RPCID("G6", "orb_rpc_getCallStatistics"),
      new _RPCID("H7", "orb_rpc_getCEMPuri"),
      new _RPCID("J8", "orb_rpc_getConfigInfo"),
      new _RPCID("K9", "orb_rpc_getCurrentVersion"),
      new _RPCID("L0", "orb_rpc_getExposedFields"),
      new _RPCID("ZA", "orb_rpc_getFileFromServer"),
      new _RPCID("XS", "orb_rpc_getIndexFields"),
      new _RPCID("CD", "orb_rpc_getLaunchStepProcessor"),
      new _RPCID("VF", "orb_rpc_getLimitApplicationFunctionalityFlag"),
      new _RPCID("BG", "orb_rpc_getLockStatus"),
      new _RPCID("NH", "orb_rpc_getLogDefinition"),
      new _RPCID("MJ", "orb_rpc_getLogNames"),
      new _RPCID("qK", "orb_rpc_getMultipleWorkflowSignatures"),
      new _RPCID("wL", "orb_rpc_getNewStepElement"),
      new _RPCID("eQ", "orb_rpc_getProcess"),
      new _RPCID("rW", "orb_rpc_getQueueDefinition"),
      new _RPCID("tE", "orb_rpc_getQueueDepth"),
      new _RPCID("yR", "orb_rpc_getQueueNames"),
      new _RPCID("uT", "orb_rpc_getQueueOperations"),
      new _RPCID("iY", "orb_rpc_getQueueStatistics"),
      new _RPCID("oU", "orb_rpc_getRosterCount"),
      new _RPCID("pI", "orb_rpc_getRosterDefinition"),
      new _RPCID("aO", "orb_rpc_getRosterNames"),
      new _RPCID("sP", "orb_rpc_getRosterStatistics"),
      new _RPCID("dZ", "orb_rpc_getStepProcessorById"),
      new _RPCID("fX", "orb_rpc_getStepProcessorByName"),
      new _RPCID("gC", "orb_rpc_getStepProcessorList"),
      new _RPCID("hV", "orb_rpc_getSystemConfigInfo"),
      new _RPCID("jB", "orb_rpc_getSystemWideConfig"),
      new _RPCID("kN", "orb_rpc_getWorkClassNames"),
      new _RPCID("lM", "orb_rpc_getWorkClassXML"),
      new _RPCID("z1", "orb_rpc_getWorkElementFields"),
      new _RPCID("x2", "orb_rpc_getWorkflowSignature"),
      new _RPCID("c3", "orb_rpc_initializeAllRegions"),
      new _RPCID("v4", "orb_rpc_initializeRegion"),
      new _RPCID("b5", "orb_rpc_logMessage"),
      new _RPCID("n6", "orb_rpc_ping"),
      new _RPCID("m7", "orb_rpc_recoverUser"),
      new _RPCID("Q8", "orb_rpc_removeDatabase"),
      new _RPCID("W9", "orb_rpc_RosterOrQueueGetReturnStackElements"),
      new _RPCID("E0", "orb_rpc_saveNewStepElement"),
      new _RPCID("RQ", "orb_rpc_saveUserInfo"),
      new _RPCID("TW", "orb_rpc_setSystemWideConfig"),
      new _RPCID("YE", "orb_rpc_shutdown"),
      new _RPCID("U1", "orb_rpc_transferConfig"),
      new _RPCID("I2", "orb_rpc_transferWorkflow"),
      new _RPCID("O3", "orb_rpc_transferWorkflowCollection"),
      new _RPCID("P4", "orb_rpc_unlockSaveAndRedirect"),
      new _RPCID("aM", "orb_rpc_RosterOrQueueGetWorkElementFields"),
      new _RPCID("5t", "orb_rpc_getAvailableLocales"),
      new _RPCID("b0", "orb_rpc_fetchRoleParticipants"),
      new _RPCID("Wc", "orb_rpc_fetchMyRole"),
      new _RPCID("iM", "orb_rpc_fetchMyRoles"),
      new _RPCID("P3", "orb_rpc_fetchMyWorkBasket"),
      new _RPCID("xT", "orb_rpc_fetchMyWorkBaskets"),
      new _RPCID("x7", "orb_rpc_fetchWorkBasketsFromQueue"),
      new _RPCID("x9", "orb_rpc_fetchPrivileges")

   };

   /**
    * Computed once when the class loads and used as the bound of the lookup loop.
    */
   private static int RPCID_TABLE_LEN = RPCID_TABLE.length;

   /**
    * Linear search over the table that ignores leading and trailing blanks, so " orb_rpc_ping "
    * finds the same row as orb_rpc_ping. An unknown name raises VWException carrying the name as
    * its argument.
    */
   private static String GetRPCID(String rpcName) throws VWException {
      rpcName = rpcName.trim();
      for (int i = 0; i < RPCID_TABLE_LEN; i++) {
         if (rpcName.equals(RPCID_TABLE[i].name))
            return RPCID_TABLE[i].id;
      }
      throw new VWException("filenet.pe.peorb.client.SyncVersion.invalidRpc", "Invalid RPC {0}", rpcName);
   }

   /**
    * Returns null when typeFlags is null. Otherwise the array is sized exactly: a 5-byte user
    * name, a 20-byte token and a 2-byte RPC id give 5 + 48 + 20 + 2 = 75 bytes, and the copies
    * below fill offsets 0 to 75 with no gaps.
    */
   private static byte[] generateIndata(String rpc, RPCHeader rpcHeader, IdTypeFlagsHolder typeFlags) throws VWException {
      final String m_method = "generateIndata:" + rpc;
      if (typeFlags == null)
         return null;
      // The decoded name is used only in the trace message below; it is not part of the signed
      // data.
      String nameFromIdentityToken = UTF8Helper.decodeString(typeFlags.name);
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "P8Token.name=["+ nameFromIdentityToken +"]\n" +
                                               "RPCHeader.userName=["+rpcHeader.userName+"]" );

      // A null userName or a failed encoding is caught and leaves this array empty, so the name
      // then adds no bytes to the message.
      byte[] userNameArr = new byte[0];
      try {
         userNameArr = rpcHeader.userName.getBytes("UTF-8");
      } catch(Exception e) { }
      // The id is looked up before the buffer is allocated, so an unknown RPC name fails with
      // VWException before any copying.
      byte[] rpcIdArr = GetRPCID(rpc).getBytes();

      // 48 bytes are the six 8-character hex fields: userId, wsTimeStamp,
      // lgTimeStamp, regionId, rpcTimeStamp and adj.
      int length = userNameArr.length + 48 + typeFlags.token.length + rpcIdArr.length;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, length + " bytes" );

      byte[] inData = new byte[length];

      // offSet is where the next field starts; each block below copies one field and advances
      // offSet by that field's length.
      int offSet = 0;
      byte[] byteBuffer = userNameArr;
      int byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After username, copied " +
                                               byteBufferLen + ", offset = " + offSet );

      // userId and the later numeric fields are written as absolute values, so a negative value
      // and its positive counterpart give the same bytes.
      byteBuffer = To8HexString(rpcHeader.userId).getBytes();
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After userId, copied " + byteBufferLen + ", offset = " + offSet );

      byteBuffer = To8HexString(rpcHeader.wsTimeStamp).getBytes();
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After wsTimeStamp, copied " + byteBufferLen + ", offset = " + offSet );

      byteBuffer = To8HexString(rpcHeader.lgTimeStamp).getBytes();
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After lgTimeStamp, copied " + byteBufferLen + ", offset = " + offSet );

      byteBuffer = To8HexString(rpcHeader.regionId).getBytes();
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After regionId, copied " + byteBufferLen + ", offset = " + offSet );

      // The raw token bytes sit between regionId and the RPC id. The field order is part of the
      // signed format, so reordering any block changes every signature.
      byteBuffer = typeFlags.token;
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After token, copied " + byteBufferLen + ", offset = " + offSet );

      byteBuffer = rpcIdArr;
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After rpcId, copied " + byteBufferLen + ", offset = " + offSet );

      byteBuffer = To8HexString(rpcHeader.rpcTimeStamp).getBytes();
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After rpcTimeStamp, copied " + byteBufferLen + ", offset = " + offSet );

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "adj="+rpcHeader.adj+", Hex="+To8HexString(rpcHeader.adj) );
      // adj outside of -600..600 is reset to zero
      if( rpcHeader.adj > 600 || rpcHeader.adj < -600 ) 
      {
          // The reset writes into the caller's rpcHeader, so the header carries 0 afterwards. For
          // example, adj 601 is signed and stored as 0, while -600 is kept and signed as 00000258.
          rpcHeader.adj = 0;
          if( logger.isFinest() )
             logger.finest( m_className, m_method, "READJUSTED! adj="+rpcHeader.adj+", Hex="+To8HexString(rpcHeader.adj) );  
      }
      byteBuffer = To8HexString(rpcHeader.adj).getBytes();
      byteBufferLen = byteBuffer.length;

      if( logger.isFinest() )
         logger.finest( m_className, m_method, "About to copy " + byteBufferLen );
      System.arraycopy(byteBuffer, 0, inData, offSet, byteBufferLen);
      offSet += byteBufferLen;
      if( logger.isFinest() )
         logger.finest( m_className, m_method, "After adj, copied " + byteBufferLen + ", offset = " + offSet );

      if( logger.isFinest() )
         logger.finest( m_className, m_method, StringUtils.hexEncode(inData) );

      return inData;
   }

   /**
    * Signs inData with HMAC-SHA1 under key and returns the 20-byte MAC; a null inData gives null.
    * Any failure, such as a key SecretKeySpec rejects, is wrapped in VWException.
    */
   private static byte[] generateOutdata(byte[] inData, byte[] key) throws VWException {
      final String m_method = "generateOutdata";
      try {
         if (inData == null)
            return null;
         String hmacAlgorithm = "HmacSHA1";
         SecretKeySpec ks = new SecretKeySpec(key, hmacAlgorithm);
         // The algorithm name is read back from the key spec, so the Mac and the key agree on it.
         String realAlgorithm = ks.getAlgorithm();
         Mac m = Mac.getInstance(realAlgorithm);
         m.init(ks);
         byte[] result = m.doFinal(inData);

         if (logger.isFinest())
            logger.finest(m_className, m_method, "Signed data=" + StringUtils.hexEncode(result));

         return result;
      } catch (Throwable t) {
         throw new VWException(t);
      }
   }

   /**
    * The message is built first and then signed. Both steps use the same typeFlags: its token is
    * part of the signed data and its key does the signing.
    */
   public static byte[] generate(String rpc, RPCHeader rpcHeader, IdTypeFlagsHolder typeFlags) throws VWException {

      return generateOutdata(generateIndata(rpc, rpcHeader, typeFlags), typeFlags.key);
   }

   public static String _get_FILE_DATE() {
      return "$Date:   11 Sep 2008 13:27:02  $";
   }

   public static String _get_FILE_AUTHOR() {
      return "$Author:   tkeller  $";
   }

   public static String _get_FILE_REVISION() {
      return "$Revision:   1.24  $";
   }

   /**
    * Formats an int as exactly eight uppercase hex digits after taking its absolute value, padding
    * with zeros on the left; both 255 and -255 give 000000FF. Integer.MIN_VALUE stays negative
    * under Math.abs and prints as 80000000, which is still eight digits.
    */
   private static String To8HexString(int j) {
      j = Math.abs(j);
      String s = Integer.toHexString(j).toUpperCase();
      int n0s = 8 - s.length();
      if (n0s > 0) {
         StringBuffer buf = new StringBuffer();
         while (n0s-- > 0)
            buf.append('0');
         buf.append(s);
         s = buf.toString();
      }
      return s;
   }
   
   public static void main(final String args[])
   {
   }

}
