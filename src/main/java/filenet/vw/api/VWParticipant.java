package filenet.vw.api;

import filenet.vw.server.IPECommands;

import java.io.Serializable;

/**
 * A VWParticipant represents a user or group of users.
 */
public class VWParticipant implements Serializable, Cloneable, IVWtoXML
{
   /**
    * Changing this value makes previously serialized instances unreadable by this class.
    */
   private static final long serialVersionUID = 7460L;

   public static String _get_FILE_DATE()     { return "$Date:   09 Sep 2008 14:10:38  $"; }
   public static String _get_FILE_AUTHOR()   { return "$Author:   jsample  $"; }
   public static String _get_FILE_REVISION() { return "$Revision:   1.40  $"; }

   public static final int PARTICIPANT_TYPE_UNDEFINED = 0;
   public static final int PARTICIPANT_TYPE_USER = 1;
   public static final int PARTICIPANT_TYPE_GROUP = 2;

   /**
    * The participant name
    */
   protected String m_participantName = null;
   /**
    * The distinguished name
    */
   protected String m_distinguishedName = null;
   /**
    * The display name
    */
   protected String m_displayName = null;
   /**
    * The user's GUID
    */
   protected String m_guid = null;
   /**
    * The Process Engine Id
    */
   protected long m_userId = -1;
   /**
    * The security domain
    */
   protected String m_secDomainName = null;
   /**
    * Participant type (undefined, user or group)
    */
   protected int	m_type = PARTICIPANT_TYPE_UNDEFINED;
   /**
    * Has this been verified by a participant lookup?
    */
   private boolean m_bVerified = false;
   /**
    * Command session used to look up participant details.
    */
   protected IPECommands m_cmdSession = null;

   /**
    * Default constructor
    */
   public VWParticipant()
   {
   }

   /**
    * Creates a participant from its name.
    *
    * @param theParticipantName The participant name
    */
   public VWParticipant(String theParticipantName)
   {
      // The other fields stay unset and are looked up lazily. No lookup happens until
      // setCommandSession supplies a session.
      m_participantName = theParticipantName;
   }

   /**
    * Creates a participant from its name, user id and display name.
    *
    * @param theParticipantName The participant name
    * @param theUserID The user id
    * @param theDisplayName The display name
    */
   protected VWParticipant(String theParticipantName, int theUserID, String theDisplayName)
   {
      m_participantName = theParticipantName;
      // The int id is widened to the long field.
      m_userId = theUserID;
      m_displayName = theDisplayName;
   }

   /**
    * Creates a fully described participant, marked as verified.
    *
    * @param theDomainName The security domain name
    * @param theParticipantName The participant name
    * @param theDistinguishedName The distinguished name
    * @param theDisplayName The display name
    * @param theGUID The GUID
    * @param theUserID The user id
    * @param theType The participant type
    */
   protected VWParticipant(String theDomainName, String theParticipantName, String theDistinguishedName, String theDisplayName,
                           String theGUID, long theUserID, int theType)
   {
      m_participantName = theParticipantName;
      m_distinguishedName = theDistinguishedName;
      m_displayName = theDisplayName;
      m_guid = theGUID;
      m_userId = theUserID;
      m_type = theType;
      m_secDomainName = theDomainName;
      // Marking the participant verified stops isVerified() from doing a lookup.
      m_bVerified = true;
   }

   /**
    * Is this a real participant?
    * If not yet verified, the participant is looked up through the command session.
    *
    * @return TRUE if this is a valid participant
    */
   public boolean isVerified()
   {
      // A failed or impossible lookup leaves the flag false, so every later call looks up again.
      if (m_bVerified == false)
         fillInFromCEMP();
      return m_bVerified;
   }

   /**
    * Returns a shallow copy of the participant.
    *
    * @return Shallow copy
    */
   public Object clone()
   {
   	try
      {
         VWParticipant px = (VWParticipant)super.clone();
         return (px);
      }
   	catch(CloneNotSupportedException ex)
      {
         return null;
      }
   }

   //-------------- Non Interface methods

   /**
    * Uses the command session to fill in this participant's distinguished name,
    * display name, GUID, type, domain name and verified flag. Failures are ignored.
    */
   private void fillInFromCEMP()
   {
      // Without a command session this does nothing, and the lazily filled fields keep their
      // current values.
      if (m_cmdSession != null)
      {
         // A single name is looked up, and only element [0] of the result is read.
         String[] myDude = new String[1];
         myDude[0] = m_participantName;
         long rpcArgBitMask = 131073L;
         VWParticipant myDetails = null;

         try
         {
            // Any Throwable, including an empty result array or a null element, is swallowed and
            // the fields keep their previous values.
            myDetails = (m_cmdSession.fetchParticipants("", myDude, rpcArgBitMask))[0];
            m_distinguishedName = myDetails.m_distinguishedName;
            m_displayName = myDetails.m_displayName;
            m_guid = myDetails.m_guid;
            if (myDetails.m_type == PARTICIPANT_TYPE_GROUP)
               m_type = PARTICIPANT_TYPE_GROUP;
            else
               m_type = PARTICIPANT_TYPE_USER;
            m_type = myDetails.m_type;
            m_secDomainName = myDetails.m_secDomainName;
            // The verified flag comes from the looked-up participant, not from whether the lookup
            // succeeded.
            m_bVerified = myDetails.m_bVerified;
         }
         catch (Throwable t)
         {
         }
      }
   }

   /**
    * Uses the IPECommands interface to resolve this participant into its
    * corresponding user id. Failures are ignored.
    *
    * @param resolveId Passed on to the name-to-id conversion.
    */
   private void fillInFromPE(boolean resolveId)
   {
      if (m_cmdSession != null)
      {
         String[] myDude = new String[1];
         myDude[0] = m_participantName;

         try
         {
            // Only the first id of the converted array is stored. On any failure m_userId keeps
            // its previous value.
            m_userId = (m_cmdSession.convertSecurityNamestoIds(myDude, resolveId))[0];
         }
         catch(Throwable t)
         {
         }
      }
   }

   //------------------ Public methods

   /**
    * The user name of this participant (as known to the security model)
    *
    * @return The participant name
    */
   protected String getPersistentName()
   {
      return m_participantName;
   }

   /**
    * The user name of this participant (as known to the security model)
    *
    * @return The participant name
    */
   public String getParticipantName()
   {
      return m_participantName;
   }

   /**
    * Sets the participant name.
    *
    * @param theParticipantName The participant name
    */
   public void setParticipantName(String theParticipantName)
   {
      m_participantName = theParticipantName;
   }

   /**
    * The user name of this participant
    *
    * @return The participant name
    */
   public String toString()
   {
      return m_participantName;
   }

   /**
    * The distinguished name of this participant.  Will try a lookup
    * if need be.  If no distinguished name is available, then we return
    * the participant name.
    *
    * @return The distinguished name of this participant
    */
   public String getDistinguishedName()
   {
      // Only null triggers a lookup. An empty distinguished name skips the lookup and falls back
      // to the participant name.
      if (m_distinguishedName == null)
         fillInFromCEMP();
      if ((m_distinguishedName != null) && (m_distinguishedName.length() > 0))
         return m_distinguishedName;
      return m_participantName;
   }

   /**
    * Sets the distinguished name.
    *
    * @param theDistinguishedName The distinguished name
    */
   protected void setDistinguishedName(String theDistinguishedName)
   {
      m_distinguishedName = theDistinguishedName;
   }

   /**
    * The display name of this participant.  Will try a lookup
    * if need be; may return null.
    *
    * @return The display name of this participant
    */
   public String getDisplayName()
   {
      // Only null triggers a lookup. Null is returned if the lookup supplies nothing.
      if (m_displayName == null)
         fillInFromCEMP();
      return m_displayName;
   }

   /**
    * Sets the display name of this participant.
    *
    * @param theDisplayName The display name
    */
   protected void setDisplayName(String theDisplayName)
   {
      m_displayName = theDisplayName;
   }

   /**
    * The GUID of this participant.  Will try a lookup
    * if need be.
    *
    * @return The GUID of this participant
    */
   public String getGUID()
   {
      // Only null triggers a lookup. Null is returned if the lookup supplies nothing.
      if (m_guid == null)
         fillInFromCEMP();
      return m_guid;
   }

   /**
    * Sets the guid.
    *
    * @param theGUID The guid
    */
   protected void setGUID(String theGUID)
   {
      m_guid = theGUID;
   }

   /**
    * Returns the userId for this participant. If no userId has been previously set,
    * this method will issue a Process Engine command to resolve the user id from the
    * participant name.
    *
    * @return The user id
    */
   public long getUserId()
   {
      // Both -1 and 0 count as unset and trigger a resolve. A failed resolve returns the unset
      // value.
      if ((m_userId == -1) || (m_userId == 0))
         fillInFromPE(false);
      return m_userId;
   }

   /**
    * Returns the userId for this participant. If no userId has been previously set
    * (or it is 9), this method will issue a Process Engine command to resolve the
    * user id from the participant name.
    *
    * @param resolveId Passed on to the name-to-id conversion.
    * @return The user id
    */
   protected long getUserId(boolean resolveId)
   {
      // Unlike getUserId(), this one also re-resolves when the id is 9, and it passes resolveId
      // through.
      if ((m_userId == -1) || (m_userId == 0) || (m_userId == 9))
         fillInFromPE(resolveId);
      return m_userId;
   }

   /**
    * Low level method used by Process Engine to store the user id of this
    * participant.
    *
    * @param theUserId Process Engine user id
    */
   protected void setUserId(int theUserId)
   {
      // A value of -1 or 0 makes the next getUserId call resolve again.
      m_userId = theUserId;
   }

   /**
    * The security domain name of this participant.  Will try a lookup
    * if need be.
    *
    * @return The security domain in which this participant can be found
    */
   public String getDomainName()
   {
      // Only null triggers a lookup. Null is returned if the lookup supplies nothing.
      if (m_secDomainName == null)
         fillInFromCEMP();
      return m_secDomainName;
   }

   /**
    * Sets the domain name of this participant.
    *
    * @param theDomainName The domain name
    */
   protected void setDomainName(String theDomainName)
   {
      m_secDomainName = theDomainName;
   }

   /**
    * Resolves this participant to see if it's a group or a user.  If there is
    * any problem doing the resolution we return false.
    *
    * @return Is the participant a group?
    */
   public boolean isGroup()
   {
      // Only the undefined type triggers a lookup. If that fails, the type stays undefined and
      // this returns false.
      if (m_type == PARTICIPANT_TYPE_UNDEFINED)
         fillInFromCEMP();
      return (m_type == PARTICIPANT_TYPE_GROUP);
   }

   /**
    * Low level method used by Process Engine to store the type of this
    * participant.
    *
    * @param theType User/Group type
    */
   protected void setType(int theType)
   {
      m_type = theType;
   }

   /**
    * Sets the command session used to look up this participant's details.
    *
    * @param cmdSession corresponding command session
    */
   protected void setCommandSession(IPECommands cmdSession)
   {
      // Until a session is set, every lazy lookup and id resolve is a no-op.
      m_cmdSession = cmdSession;
   }

   /**
    * Method used to acquire the command session for this participant.
    *
    * @return corresponding command session
    */
   protected IPECommands getCommandSession()
   {
      return m_cmdSession;
   }

   /**
    * Writes the participant to XML format.
    *
    * @exception VWException
    */
   public void toXML(StringBuffer theBuffer) throws VWException
   {
   	toXML(theBuffer, null);
   }

   /**
    * Writes the participant to XML format.
    *
    * @exception VWException
    */
   protected void toXML(StringBuffer theBuffer, String baseIndent) throws VWException
   {
   	// Argument Tests
      if (theBuffer == null)
         throw (new VWException("vw.api.VWRosterDefinitionNullBuffer",
                                "buffer parameter cannot be null."));

      // Populate the distinguished name, display name and guid fields if need be.
      if (m_guid == null)
         fillInFromCEMP();

   	// Setup
      if (baseIndent == null)
         baseIndent = "";
      // Attributes sit one tab deeper than the tag. Before reaching here, a null GUID has already
      // triggered a lookup that may fill the other fields.
      String INDENT_0 = baseIndent;
      String INDENT_1 = INDENT_0 + "\t";

      // Generate the tag
      theBuffer.append(INDENT_0 + '<' + "Value");

      // Generate the elements
      if (m_distinguishedName != null)
         theBuffer.append('\n' + INDENT_1 + "DistinguishedName" + "=\"" + VWXMLHandler.toXMLString(m_distinguishedName) + '\"');
      if (m_displayName != null)
         theBuffer.append('\n' + INDENT_1 + "DisplayName" + "=\"" + VWXMLHandler.toXMLString(m_displayName) + '\"');
      if (m_guid != null)
         theBuffer.append('\n' + INDENT_1 + "GUID" + "=\"" + VWXMLHandler.toXMLString(m_guid) + '\"');
      // The id is written only when it is not -1, so 0 is written. No id resolve happens here.
      if (m_userId != -1)
      	theBuffer.append('\n' + INDENT_1 + "Id" + "=\"" + Long.toString(m_userId) + '\"');
      if (m_secDomainName != null)
         theBuffer.append('\n' + INDENT_1 + "DomainName" + "=\"" + VWXMLHandler.toXMLString(m_secDomainName) + '\"');
      // IsGroup is omitted while the type is undefined.
      if (m_type != PARTICIPANT_TYPE_UNDEFINED)
         theBuffer.append('\n' + INDENT_1 + "IsGroup" + "=\"" + VWXMLHandler.booleanToString(m_type == PARTICIPANT_TYPE_GROUP) + '\"');
      // The start tag is closed here, and the escaped participant name becomes the element text.
      theBuffer.append('>');
      theBuffer.append(VWXMLHandler.toXMLString(m_participantName));

      // Generate the end of the tag
      theBuffer.append("</" + "Value" + '>' + '\n');
   }
}
