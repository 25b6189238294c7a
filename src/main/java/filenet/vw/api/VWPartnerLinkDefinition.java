/*
 * Holds one partner link of a workflow definition: its name, the port type, role and partner
 * endpoint strings, and the receive and reply instructions that refer to it. The add and remove
 * reference methods maintain the two instruction lists. setName checks a new name against the
 * owning workflow and copies it into every registered instruction. validate appends
 * VWValidationError entries to a caller-supplied list, while toXML and toXPDL append serialized
 * forms to a StringBuffer. The owning workflow must be set before a name is set, because the
 * duplicate-name check asks it.
 */
package filenet.vw.api;

import filenet.vw.base.VWString;
import filenet.ws.api.WSDefinition;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The class is final and Cloneable. clone gives the copy its own instruction lists, so adding or
 * removing a reference on one copy leaves the other's lists unchanged.
 */
public final class VWPartnerLinkDefinition extends VWMLABase implements Serializable, Cloneable
{
   private static final long serialVersionUID = 7456L;

   /* ( begin core methods */
   public static String _get_FILE_DATE()
   {
      return "$Date:   09 Sep 2008 14:10:38  $";
   }
   public static String _get_FILE_AUTHOR()
   {
      return "$Author:   pmaker  $";
   }
   public static String _get_FILE_REVISION()
   {
      return "$Revision:   1.31  $";
   }
   /* ) end core methods */
    protected String m_Name = null;

   
   /**
    * Port type this side offers. validate treats any non-null value, even an empty one, as marking
    * a receive partner link that needs at least one receive instruction.
    */
   private String m_MyPortType = null;
   private String m_MyRole = null;   
   /**
    * Location handed to WSDefinition.getWSDefinition during validate. It must be set together with
    * the partner port type, or validate reports the mismatch.
    */
   private String m_PartnerEndPoint = null;
   private String m_PartnerPortType = null;
   private String m_PartnerRole = null;
   /**
    * Receive instructions using this link, held as raw objects and cast on read. The add method
    * keeps duplicates out, setName renames every entry, and validate compares the entries'
    * operations and parameters.
    */
   private Vector m_ReceiveInstns = new Vector();
   /**
    * Reply instructions using this link, kept the same way as the receive list and checked by
    * validate against each other and against the receives.
    */
   private Vector m_ReplyInstns = new Vector();
      
   /**
    * Owning workflow, used by setName for the duplicate check and by getSession. validate throws
    * when it is null.
    */
   private VWWorkflowDefinition myWorkflow;
   
   /**
    * Rejects a null workflow before anything is stored. The name then goes through the full
    * setName checks, so a bad or duplicate name makes construction throw.
    */
   protected VWPartnerLinkDefinition( VWWorkflowDefinition theWorkflow, 
                                      String theName)
         throws VWException 
   {
      if (theWorkflow == null)
      {
         throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidWorkflow",
                               "theWorkflow is invalid, (null).");
      }
      else
      {      
         // The workflow is assigned before setName runs because setName calls
         // getWorkflowDefinition for the duplicate check. In the other order that call would
         // dereference a null workflow.
         this.myWorkflow = theWorkflow;
         setName(theName);
      }
   }
  

   /**
    * Returns the stored name passed through translateStr. toXML writes the raw stored name, while
    * toXPDL uses this getter.
    */
   public String getName()
   {
      return translateStr(this.m_Name);
   }
   
   public String getMyPortType()
   {
      return this.m_MyPortType;
   }
   
   public String getMyRole()
   {
      return this.m_MyRole;
   }
   
   public String getPartnerEndPoint()
   {
      return this.m_PartnerEndPoint;
   }
   
   public String getPartnerPortType()
   {
      return this.m_PartnerPortType;
   }
   
   public String getPartnerRole()
   {
      return this.m_PartnerRole;
   }
   

   /**
     * Sets the name of this VWPartnerLinkDefinition.
     * @param theName
     * @throws VWException
     */
   public void setName( String theName)
         throws VWException
   {
      
      // Checks run in a fixed order: null or empty, unchanged, length, characters, then duplicate.
      // The first failure throws and leaves both the old name and the instructions' names
      // untouched.
      if (   (theName == null)
          || (theName.length() == 0))
      {
         throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidName",
                               "Setting partner link name, theName is invalid, (null or zero length).");
      }
      // Setting the current name again returns here, before the length, character and duplicate
      // checks, and without rewriting the instructions.
      if (theName.equals(this.m_Name))
      {
         return;
      }
      
      // A name of exactly 15 characters passes this check, and one of 16 throws.
      if (theName.length() > 15)
      {
         throw new  VWException("vw.api.VWPartnerLinkDefinitionInvalidNameTooLong",
                                "Setting partner link name, theName is invalid because it contains more than 15 characters.");
      }      
      // the first character is not checked here
      for(int i=1; i < theName.length();i++)
      {
         // The scan starts at index 1. Each character must satisfy Character.isLetterOrDigit,
         // which accepts any Unicode letter or digit, or be '_'. For "Link-2", the loop reaches
         // '-' at index 4 and throws with "-" as the message argument.
         char c = theName.charAt(i);
         if (!Character.isLetterOrDigit(c) && c != '_' )
         {
            throw new VWException("vw.api.VWPartnerLinkDefinitionInvalidNameBadCharacter",
                                  "Setting partner link name, theName is invalid because it contains an invalid character \"{0}\", the name can only contain letters, digits and underscore characters.",
                                  String.valueOf(c));
         }
      }
      // The duplicate check goes through the owning workflow. It runs only for a name that differs
      // from the current one and has passed the format checks.
      if (this.getWorkflowDefinition().isExistingPartnerLinkName(theName))
      {
         throw new VWException("vw.api.VWPartnerLinkDefinitionNameAlreadyExists",
                               "Setting partner link name, theName is invalid, (a partner link named {0} already exists in this workflow definition).",
                               theName);
      }

      
      // Set Name
      this.m_Name = theName;
      // Only after every check has passed is the new name stored. It is then copied into each
      // receive instruction and then each reply instruction, so all of them carry the same partner
      // link name as this definition.
      if (this.m_ReceiveInstns != null)
      {
         for (int i = 0; i < this.m_ReceiveInstns.size(); i++)
         {
            ( (VWReceiveInstruction) (this.m_ReceiveInstns.elementAt(i)) ).setPartnerLinkName(theName);            
         }
      }
      if (this.m_ReplyInstns!= null)
      {
         for (int i=0; i < this.m_ReplyInstns.size(); i++)
         {
            ( (VWReplyInstruction) (this.m_ReplyInstns.elementAt(i)) ).setPartnerLinkName(theName);
         }
      }
   }

   /**
    * These setters store their argument as given, null or empty included. Combinations of these
    * values are only checked later, by validate.
    */
   public void setMyPortType( String theMyPortType ) throws VWException
   {
      this.m_MyPortType = theMyPortType;
   }

   public void setMyRole( String theMyRole ) throws VWException
   {
      this.m_MyRole = theMyRole;
   }

   public void setPartnerEndPoint(String thePartnerEndPoint) throws VWException
   {
      this.m_PartnerEndPoint = thePartnerEndPoint;
   }

   public void setPartnerPortType(String thePartnerPortType) throws VWException
   {
      this.m_PartnerPortType = thePartnerPortType;
   }

   public void setPartnerRole(String thePartnerRole) throws VWException
   {
      this.m_PartnerRole = thePartnerRole;
   }
   
   /**
     * Gets the reference to the VWWorkflowDefinition which contains this partner link 
    * @return  The VWWorkflowDefinition with which this partner link is associated.
    */
   protected VWWorkflowDefinition getWorkflowDefinition() 
   {
      return myWorkflow;
   }

   /**
     * Sets the reference to the VWWorkflowDefinition which contains this partner link. 
    * @param theWorkflow  The new workflow definition with which this partner link will be associated.
    */
   protected void setWorkflow(VWWorkflowDefinition theWorkflow)
   {
      // Stores the reference without a null check. With a null workflow, validate throws, and
      // setName fails when it reaches the duplicate check.
      this.myWorkflow = theWorkflow;
   } 
   
   /**
    * Appends one VWValidationError per problem to EDefVector and throws only when no workflow is
    * set. In order, it checks the name, the port type and endpoint combinations, and parameter
    * consistency between pairs of replies. It then checks that each reply has a receive with the
    * same operation, parameter consistency between pairs of receives, and that each reply
    * operation has a non-fault reply. Last, it checks the partner WSDL through the session.
    */
   public void validate(VWSession theSession, Vector EDefVector  ) throws VWException
   {
      if(EDefVector == null)
      {
         // A null list is replaced by a new local one so every check can append without null
         // tests. Entries added to it do not reach the caller.
         EDefVector = new Vector();
      }
      //check if workflow is not assigned, throw exception
      if(myWorkflow == null)
      {
         throw new VWException("vw.api.VWPartnerLinkDefinitionNullWorkflowRef",
         "No reference to containing workflow definition, runtime milestone definition, cannot validate.");
      }
      //check if the name is not assigned/ null,  add validation report object
      if ((m_Name == null) || (m_Name.length() == 0)) {
         // A missing name is reported rather than thrown, with no name or port type in the error's
         // identifying fields.
         VWString theMessage = new VWString("vw.api.VWPartnerLinkNullName",  "Partner link name is null or empty");
         VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
               null, null, theMessage.toString(), null);
         // Add this validation object to Error List
         EDefVector.addElement(theError) ;
      }
      
      // At least one port type must be non-empty. For example, MyPortType "" with PartnerPortType
      // null adds this error, while MyPortType "" with PartnerPortType "X" does not.
      if (    (   (this.m_PartnerPortType == null) 
                  || (this.m_PartnerPortType.length() == 0))
                     && (   (this.m_MyPortType == null)
                  || (this.m_MyPortType.length() == 0)))
      {
         VWString theMessage =   
            new VWString("vw.api.VWPartnerLinkBadPortTypeCombination", 
                              "Both MyPortType and PartnerPortType are null or empty, at least one of them must have a non-null value.");
         VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
               this.m_Name, null, theMessage.toString(), null);
            EDefVector.addElement(theError) ;
      }
      
      // Only null is tested for MyPortType here. An empty MyPortType with no receive instructions
      // also adds this error, even though the previous check treats empty as unset.
      if (    (this.m_MyPortType != null)
           && (    (this.m_ReceiveInstns == null)
                  || (this.m_ReceiveInstns.size() == 0)))
      {
         VWString theMessage = 
            new VWString("vw.api.VWPartnerLinkMyPortTypeButNoReceivesInWorkflow", 
                              "MyPortType is not null, ( so this is a receive partner link ), but there are no receive instruction defined in this workflow that uses this partnerlink.");
         VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
                  this.m_Name, null, theMessage.toString(), null);
         // Add this validation object to Error List
         EDefVector.addElement(theError) ;
      }
      
      // The partner port type and partner endpoint must be both non-empty or both unset. This
      // check covers a port type without an endpoint, and the next one covers the reverse.
      if (    (this.m_PartnerPortType != null) 
           && (this.m_PartnerPortType.length() != 0)
           && ((this.m_PartnerEndPoint == null) || (this.m_PartnerEndPoint.length() == 0)))
      {
         VWString theMessage = 
            new VWString("vw.api.VWPartnerLinkBadPartnerPortTypePartnerEndPointCombination", 
                              "PartnerPortType is {0}, but the PartnerEndPoint is null or empty.",
                              this.m_PartnerPortType);
         VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                              this.m_Name, this.m_PartnerPortType, theMessage.toString(),
                                                              null);
            EDefVector.addElement(theError);
      }
      
      if (    (this.m_PartnerEndPoint != null)
         && (this.m_PartnerEndPoint.length() != 0)
         && ((this.m_PartnerPortType == null) || (this.m_PartnerPortType.length() == 0)))
      {
         VWString theMessage = 
            new VWString("vw.api.VWPartnerLinkBadPartnerPortTypePartnerEndPointCombination2", 
                              "PartnerEndPoint is {0}, but the PartnerPortType is null or empty.",
                              this.m_PartnerEndPoint);
         VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                              this.m_Name, this.m_PartnerPortType, theMessage.toString(),
                                                              null);
         EDefVector.addElement(theError);
      }
      
      // Every ordered pair of distinct replies is compared, so a mismatch between two replies can
      // be reported twice, once from each side. Replies whose operation name is null or empty are
      // never compared.
      if (!this.m_ReplyInstns.isEmpty())
      {
         for (Enumeration outer = this.m_ReplyInstns.elements(); outer.hasMoreElements(); )
         {
            VWReplyInstruction repA = ((VWReplyInstruction)outer.nextElement());
            for (Enumeration inner = this.m_ReplyInstns.elements(); inner.hasMoreElements(); )
            {
               VWReplyInstruction repB = ((VWReplyInstruction)inner.nextElement());
               //Skip comparing an instruction with itself
               if (repA == repB)
               {
                  continue;
               }
               //Check the Operation Name Value
               if (
                     (repA.getOperationName() != null 
                     && repA.getOperationName().length() > 0)
                     &&
                     (repB.getOperationName() != null
                     && repB.getOperationName().length() > 0)
                  )
               {
                  
                  // Only replies sharing an operation name must carry matching parameter
                  // definitions. Replies with different operations are not compared further.
                  if (repA.getOperationName().equals(repB.getOperationName()))
                  {
                     VWWebServiceParameterDefinition[] paramA = repA.getParameterDefinitions();
                     int              repA_pCount = 0;
                     if (paramA != null)
                     {
                        repA_pCount = paramA.length;
                     }
                     VWWebServiceParameterDefinition[] paramB = repB.getParameterDefinitions();
                     int              repB_pCount = 0;
                     if (paramB != null)
                     {
                        repB_pCount = paramB.length;
                     }
                     
                     //If either have no parameters, there is nothing to compare.
                     if (repA_pCount == 0 || repB_pCount == 0 )
                     {
                        // Reply pairs where either side has no parameters are skipped. The receive
                        // comparison further down has no such skip.
                        continue;
                     }
                     //Iterate repA params, and repB params together
                     //Verify that each parameter match for every sequence number of the shorter parameter
                     for (int iA = 0; iA < repA_pCount; iA++)
                     {
                        // Only repA parameters with a non-zero lexical level are matched.
                        // Level-zero parameters are ignored here and also passed over when
                        // searching repB.
                        if (paramA[iA].getLexicalLevel() != 0)
                        {
                           VWWebServiceParameterDefinition B = null;
                           // Searches repB from repA's parameter's sequence number upward for the
                           // first parameter with a non-zero lexical level. For example, sequence
                           // 2 against four parameters tries 2 and then 3. A lookup that throws
                           // counts as no parameter at that number. Because the bound is repB's
                           // parameter count, a sequence number at or above that count finds
                           // nothing.
                           for (int seqI = paramA[iA].getSequenceNumber(); seqI < repB_pCount; seqI++)
                           {
                              try
                              {
                                 B = repB.getParameterDefinition(seqI);
                                 if (B != null && B.getLexicalLevel() != 0)
                                 {
                                    break;
                                 }
                                 B = null;
                              }
                              catch (Exception e)
                              {
                                 //No parameter found with this sequence number
                                 continue;
                              }
                           }
                           // When no candidate is found, the error names repA's parameter. The
                           // break then ends the scan of repA's remaining parameters for this
                           // pair.
                           if (B == null)
                           {
                              VWString theMessage = 
                                 new VWString("vw.api.VWPartnerLinkFoundRepliesWithDifferentParametersA", 
                                              "A Reply instruction in map(step) \"{0}\" has the same partnerlink and operation as a reply instruction in map(step) \"{1}\", but the parameters passed to these reply instruction are different, only the values of the parameters may differ. No Parameter was found in the second reply to match the parameter named \"{2}\" in the first reply.",
                                              repA.getStep().getMap().getName() + " ( " + repA.getStep().getName() + " )",
                                              repB.getStep().getMap().getName() + " ( " + repB.getStep().getName() + " )",
                                              paramA[iA].getName());
                              VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                                  repA.getStep().getName(), 
                                                                                  VWActionType.typeToString(41),
                                                                                  theMessage.toString(),
                                                                                   repA.getStep().getMap().getName(),
                                                                                   repA.getStep().getStepId(),
                                                                                   repA.getInstructionId());
                              EDefVector.addElement(theError);
                              //Break out of the for loop, so only one error is returned per repB per repA
                              //But continue looking for others.
                              break;
                           }
                           // A candidate that differs in anything other than its value gives the
                           // second error kind. That error names both parameters with their
                           // sequence numbers.
                           if(!paramA[iA].isIdenticalExceptForValue(B))
                           {
                              
                              VWString theMessage = 
                                 new VWString("vw.api.VWPartnerLinkFoundRepliesWithDifferentParametersB", 
                                              "A Reply instruction in map(step) \"{0}\" has the same partnerlink and operation as a reply instruction in map(step) \"{1}\" , but the parameters passed to these reply instruction have different definitions, only the values of the parameters may differ.  Parameters named {2} have compatible sequence numbers but different definitions.",
                                              repA.getStep().getMap().getName() + "( " + repA.getStep().getName() + " )",
                                              repB.getStep().getMap().getName() + "( " + repB.getStep().getName() + " )",
                                              paramA[iA].getName() + " (# " + String.valueOf(paramA[iA].getSequenceNumber()) + "), " +
                                              B.getName() + " (# " + String.valueOf(B.getSequenceNumber())+ ")");
                              VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                                  repA.getStep().getName(), 
                                                                                  VWActionType.typeToString(41),
                                                                                  theMessage.toString(),
                                                                                   repA.getStep().getMap().getName(),
                                                                                   repA.getStep().getStepId(),
                                                                                   repA.getInstructionId());
                              EDefVector.addElement(theError);
                              //Break out of the for loop, so only one error is returned per repB per repA
                              //But continue looking for others.
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      // Each reply must have at least one receive in this link with the same operation name.
      // Otherwise the reply is reported with its map, step and operation.
      if (!this.m_ReplyInstns.isEmpty())
      {
         for (Enumeration RepCol = this.m_ReplyInstns.elements(); RepCol.hasMoreElements(); )
         {
            boolean found = false; 
            VWReplyInstruction repA = ((VWReplyInstruction)RepCol.nextElement());
            //If there is no operation name, no way for there to be a matching receive
            VWReceiveInstruction recI = null;
            // With no receive instructions at all, every reply falls through to the error below.
            if (!this.m_ReceiveInstns.isEmpty())
            {
               //For this reply instruction there must be a MATCHING receive
               //( PARTNERLINK & OPERATION MUST MATCH ). 
               for (int i = 0; i < this.m_ReceiveInstns.size(); i++)
               {
                  recI = ((VWReceiveInstruction)this.m_ReceiveInstns.elementAt(i));
                  // Only operation names are compared. A reply whose operation name is null never
                  // matches and is always reported.
                  if (recI != null
                        && recI.getOperationName() != null
                        && repA.getOperationName() != null
                        && repA.getOperationName().equals(recI.getOperationName()))
                  {
                     
                     found = true;
                     break;
                  }
               }
            }
            if (found == false)
            {
               VWString theMessage = new VWString("vw.api.VWPartnerLinkFoundRepliesWithDifferentParametersA", 
                     "A Reply instruction in map(step) \"{0}\" uses partnerlink \"{1}\" and operation \"{2}\", but no receive instruction in this workflow defines that operation.",
                     repA.getStep().getMap().getName() + "( " + repA.getStep().getName() + " )",
                     this.m_Name,
                     repA.getOperationName());
               VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                     repA.getStep().getName(), 
                     VWActionType.typeToString(41),
                     theMessage.toString(),
                      repA.getStep().getMap().getName(),
                      repA.getStep().getStepId(),
                      repA.getInstructionId());
               EDefVector.addElement(theError);
             }
         }
      }
      // Receives get the same pairwise comparison as replies: every ordered pair with equal,
      // non-empty operation names, so a mismatch can be reported from both sides.
      if (!this.m_ReceiveInstns.isEmpty())
      {
         for (Enumeration outer = this.m_ReceiveInstns.elements(); outer.hasMoreElements(); )
         {
            VWReceiveInstruction recA = ((VWReceiveInstruction)outer.nextElement());
            for (Enumeration inner = this.m_ReceiveInstns.elements(); inner.hasMoreElements(); )
            {
               VWReceiveInstruction recB = ((VWReceiveInstruction)inner.nextElement());
               //Skip comparing an instruction with itself
               if (recA == recB)
               {
                  continue;
               }
               //Check the Operation Name Value
               if (
                     (recA.getOperationName() != null 
                     && recA.getOperationName().length() > 0)
                     &&
                     (recB.getOperationName() != null
                     && recB.getOperationName().length() > 0)
                  )
               {
                  
                  if (recA.getOperationName().equals(recB.getOperationName()))
                  {
                     VWWebServiceParameterDefinition[] paramA = recA.getParameterDefinitions();
                     int              recA_pCount = 0;
                     if (paramA != null)
                     {
                        recA_pCount = paramA.length;
                     }
                     VWWebServiceParameterDefinition[] paramB = recB.getParameterDefinitions();
                     int              recB_pCount = 0;
                     if (paramB != null)
                     {
                        recB_pCount = paramB.length;
                     }
                     
                     //Iterate recA params, and recB params together
                     //Verify that each parameter match for every sequence number of the shorter parameter
                     for (int iA = 0; iA < recA_pCount; iA++)
                     {
                        // Receive pairs are not skipped when one side has no parameters. If recB
                        // has none, any recA parameter with a non-zero lexical level finds no
                        // candidate and is reported.
                        if (paramA[iA].getLexicalLevel() != 0)
                        {
                           VWWebServiceParameterDefinition B = null;
                           // Same search as for replies: from recA's parameter's sequence number
                           // up to recB's parameter count, skipping level-zero parameters and
                           // lookups that throw.
                           for (int seqI = paramA[iA].getSequenceNumber(); seqI < recB_pCount; seqI++)
                           {
                              try
                              {
                                 B = recB.getParameterDefinition(seqI);
                                 if (B != null && B.getLexicalLevel() != 0)
                                 {
                                    break;
                                 }
                                 B = null;
                              }
                              catch (Exception e)
                              {
                                 //No parameter found with this sequence number
                                 continue;
                              }
                           }
                           if (B == null)
                           {
                              VWString theMessage = 
                                 new VWString("vw.api.VWPartnerLinkFoundReceivesWithDifferentParametersA", 
                                              "A Receive instruction in map(step) \"{0}\" has the same partnerlink and operation as a receive instruction in map(step) \"{1}\", but the parameters passed to these receive instruction are different, only the values of the parameters may differ. No Parameter was found in the second receive to match the parameter named \"{2}\" in the first receive.",
                                              recA.getStep().getMap().getName() + " ( " + recA.getStep().getName() + " )",
                                              recB.getStep().getMap().getName() + " ( " + recB.getStep().getName() + " )",
                                              paramA[iA].getName());
                              VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                                  recA.getStep().getName(), 
                                                                                  VWActionType.typeToString(40),
                                                                                  theMessage.toString(),
                                                                                   recA.getStep().getMap().getName(),
                                                                                   recA.getStep().getStepId(),
                                                                                   recA.getInstructionId());
                              EDefVector.addElement(theError);
                              //Break out of the for loop, so only one error is returned per recB per recA
                              //But continue looking for others.
                              break;
                           }
                           if(!paramA[iA].isIdenticalExceptForValue(B))
                           {
                              
                              VWString theMessage = 
                                 new VWString("vw.api.VWPartnerLinkFoundReceiveWithDifferentParametersB", 
                                              "A Receive instruction in map(step) \"{0}\" has the same partnerlink and operation as a receive instruction in map(step) \"{1}\" , but the parameters passed to these receive instruction have different definitions, only the values of the parameters may differ.  Parameters named {2} have compatible sequence numbers but different definitions.",
                                              recA.getStep().getMap().getName() + "( " + recA.getStep().getName() + " )",
                                              recB.getStep().getMap().getName() + "( " + recB.getStep().getName() + " )",
                                              paramA[iA].getName() + " (# " + String.valueOf(paramA[iA].getSequenceNumber()) + "), " +
                                              B.getName() + " (# " + String.valueOf(B.getSequenceNumber())+ ")");
                              VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_INSTRUCTION, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                                  recA.getStep().getName(), 
                                                                                  VWActionType.typeToString(40),
                                                                                  theMessage.toString(),
                                                                                   recA.getStep().getMap().getName(),
                                                                                   recA.getStep().getStepId(),
                                                                                   recA.getInstructionId());
                              EDefVector.addElement(theError);
                              //Break out of the for loop, so only one error is returned per recB per recA
                              //But continue looking for others.
                              break;
                           }
                        }
                     }
                  }
               }
            }
         }
      }
      
      // Collects the distinct non-empty operation names of the replies, then requires each one to
      // have a reply whose getFaultName() is null. For example, replies (op1, fault F), (op1, no
      // fault) and (op2, fault G) produce one error, for op2.
      if ((m_ReplyInstns != null) && (m_ReplyInstns.size() > 0))
      {
         //first: make a list of the operation names
         //   for each name, check that there at least one non-fault reply.
         Vector opV = new Vector();
         for(int i = 0; i < m_ReplyInstns.size(); i++)
         {
            String nextOpName = ((VWReplyInstruction)m_ReplyInstns.elementAt(i)).getOperationName();
            if ((nextOpName != null) && (nextOpName.length() > 0))
            {
               boolean alreadyInList = false;
               // A linear search keeps opV free of duplicates, in first-seen order.
               for(int j = 0; j < opV.size(); j++)
               {
                  String nextInList = (String)opV.elementAt(j);
                  if ((nextInList != null) && (nextInList.length() > 0) &&
                        nextInList.equals(nextOpName))
                  {
                     alreadyInList = true;
                     break;
                  }
               }
               if (!alreadyInList)
               {
                  opV.add(nextOpName);
               }
            }
         }
         for(int k = 0; k < opV.size(); k++)
         {
            String opName = (String)opV.elementAt(k);
            boolean foundNonFaultReply = false;
            for(int l = 0; l < m_ReplyInstns.size(); l++)
            {
               String nextOpInReply = ((VWReplyInstruction)m_ReplyInstns.elementAt(l)).getOperationName();
               if ((nextOpInReply != null) && 
                     (nextOpInReply.length() > 0) && 
                     (nextOpInReply.equals(opName)) &&
                     (((VWReplyInstruction)m_ReplyInstns.elementAt(l)).getFaultName() == null))
               {
                  foundNonFaultReply = true;
                  break;
               }
            }
            if (!foundNonFaultReply)
            {
               VWString theMessage = 
                  new VWString("vw.api.VWPartnerLinkFoundNoNonFaultReplyForOperation", 
                               "The workflow contains at least one reply instruction for operation {0} on partner link {1}, but the workflow does not contain any non-fault replies for that operation.  If there are any replies for an operation in the workflow, at least one of those replies must be a non-fault reply.",
                               opName, this.m_Name);
               VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                    this.m_Name, this.m_PartnerPortType,
                                                                    theMessage.toString(),
                                                                    null);
               EDefVector.addElement(theError) ;
            }
         }
      }
      
      // The WSDL check runs only when the partner port type, endpoint and session are all
      // non-null. Empty strings still reach the lookup.
      if ((this.m_PartnerPortType != null) && (this.m_PartnerEndPoint != null) && (theSession != null))
      {
         WSDefinition wsdef = null;
         try
         {
            wsdef = WSDefinition.getWSDefinition(theSession, this.m_PartnerEndPoint);
            // When the definition is found but hasRuntimeSupport is false for the partner port
            // type, an error is added. A null definition adds nothing.
            if ((wsdef != null) && (!wsdef.hasRuntimeSupport(this.m_PartnerPortType)))
            {
               VWString theMessage = 
                  new VWString("vw.api.VWPartnerLinkDesignTimeWSDL", 
                               "The WSDL associated with the Partner Link's partner port type is a design-time WSDL, it must be a runtime WSDL");
               VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                    this.m_Name, this.m_PartnerPortType,
                                                                    theMessage.toString(),
                                                                    null);
               EDefVector.addElement(theError) ;
            }                  
         }
         catch (Exception e)
         {
            // Any failure while loading or querying the definition is printed and turned into a
            // validation error that carries the exception's localized message, so validate itself
            // does not fail here.
            e.printStackTrace();
            VWString theMessage = 
               new VWString("vw.api.VWPartnerLinkExceptionValidatingDesignTimeWSDL", 
                            "Exception happened while retrieving the web service definition during Partner Link validation.");
            VWValidationError theError = new VWValidationError( VWValidationError.VALIDATION_TYPE_PARTNERLINK, VWValidationError.VALIDATION_LEVEL_ERROR,
                                                                 this.m_Name, this.m_PartnerPortType,
                                                                 theMessage.toString() + " [ " + e.getLocalizedMessage() + " ] ",
                                                                 null);
            EDefVector.addElement(theError) ;
         }
         finally
         {
            // References held by the definition are released whether the check succeeded or threw.
            if (wsdef != null)
            {
               wsdef.releaseReferences();
               wsdef = null;
            }
         }
      }
      
   }//END validate() method

   /**
    * Appends a self-closing partnerLink element at two tabs, with one attribute per line at three
    * tabs. The name is always written, and each other attribute only when it is non-null. Every
    * value passes through VWXMLHandler.toXMLString.
    */
   public void toXML( StringBuffer theBuffer ) throws VWException
   {   
      String ATTRIB_INDENT = "\t\t\t";
      // A null buffer throws before anything is appended.
      if (theBuffer == null)
      {
         throw new VWException("vw.api.VWPartnerLinkDefinitionNullBuffer", "buffer parameter cannot be null.");
      }
      theBuffer.append("\t\t<partnerLink");
      theBuffer.append("\n" + ATTRIB_INDENT + "name=\"" + VWXMLHandler.toXMLString(this.m_Name) + "\"");
      if (this.m_MyPortType != null)
      {
         theBuffer.append("\n" + ATTRIB_INDENT + "myPortType=\"" + VWXMLHandler.toXMLString(this.m_MyPortType) +"\"");
      }
      if (this.m_MyRole != null)
      {
         theBuffer.append("\n" + ATTRIB_INDENT + "myRole=\"" + VWXMLHandler.toXMLString(this.m_MyRole) + "\"");
      }
      if (this.m_PartnerEndPoint != null)
      {
         theBuffer.append("\n" + ATTRIB_INDENT + "partnerEndPoint=\"" + VWXMLHandler.toXMLString(this.m_PartnerEndPoint) + "\"");
      }
      if (this.m_PartnerPortType != null)
      {
         theBuffer.append("\n" + ATTRIB_INDENT + "partnerPortType=\"" + VWXMLHandler.toXMLString(this.m_PartnerPortType) + "\"");
      }
      if (this.m_PartnerRole != null)
      {
         theBuffer.append("\n" + ATTRIB_INDENT + "partnerRole=\"" + VWXMLHandler.toXMLString(this.m_PartnerRole) + "\"");
      }
      theBuffer.append("/>\n");
   }
   
   /**
    * Appends a PartnerLink element at indentA, with nested elements at successively deeper indents
    * from VWXMLHandler.incXMLIndent. Both name and Id come from getName(), and PartnerLinkTypeId
    * comes from getPartnerLinkTypeInfo. A null buffer throws before anything is appended.
    */
   public void toXPDL(String indentA, StringBuffer theBuffer) throws VWException 
   {
      String indentB = VWXMLHandler.incXMLIndent(indentA);
      String indentC = VWXMLHandler.incXMLIndent(indentB);
      String indentD = VWXMLHandler.incXMLIndent(indentC);
      
      if (theBuffer == null)
      {
         throw new VWException("vw.api.VWPartnerLinkDefinitionXPDLNullBuffer", "toXPDL buffer parameter cannot be null.");
      }
      
      String[] partnerLinkTypeInfo = this.getPartnerLinkTypeInfo();     
      if (partnerLinkTypeInfo == null)
      {
         return;
      }

      //Write PartnerLink
      theBuffer.append(indentA + "<PartnerLink name=\"" +  VWXMLHandler.toXMLString(this.getName()) + "\"" + " Id=\"" + VWXMLHandler.toXMLString(this.getName()) + "\"" + " PartnerLinkTypeId=\"" + partnerLinkTypeInfo[0] + "\">\n");
      //Write MyRole
      if (partnerLinkTypeInfo[1] != null)
      {
         // MyRole is written only when getPartnerLinkTypeInfo filled slot 1, which requires both
         // my port type and my role.
         theBuffer.append(indentB + "<MyRole RoleName=\"" +  VWXMLHandler.toXMLString(this.getMyRole()) + "\"" + "/>\n");
      }
      //Write PartnerRole
      if (this.getPartnerEndPoint() != null)
      {
         // PartnerRole is written whenever an endpoint is set. Its RoleName attribute appears only
         // when a partner role is set, and the endpoint becomes an ExternalReference location two
         // levels deeper.
         theBuffer.append(indentB + "<PartnerRole ");
         if (this.getPartnerRole() != null)
         {
            theBuffer.append("RoleName=\"" + VWXMLHandler.toXMLString(this.getPartnerRole()) + "\"");
         }
         theBuffer.append(">\n");
         theBuffer.append(indentC + "<EndPoint>\n");
         theBuffer.append(indentD + "<ExternalReference location=\"" + VWXMLHandler.toXMLString(this.getPartnerEndPoint()) + "\"/>\n");
         theBuffer.append(indentC + "</EndPoint>\n");
         theBuffer.append(indentB + "</PartnerRole>\n");
      }            
      theBuffer.append(indentA + "</PartnerLink>\n");
   }
 
   /**
    * Returns three slots. Slot 0 is a type id built from the name, then "." plus my port type
    * (with "-" plus my role if set), then "." plus the partner port type (with "-" plus the
    * partner role if set). Slots 1 and 2 are the markers "MyRole" and "PartnerRole" when the
    * matching role was appended. For example, name PL1, my port type PT, my role R and partner
    * port type PPT with no partner role give "PL1.PT-R.PPT", "MyRole" and null.
    */
   protected String[] getPartnerLinkTypeInfo()
   {
      //Calculate All PartnerLinkTypes
      String[] partnerLinkTypeInfo = new String[3];
      partnerLinkTypeInfo[0] = this.getName();          //( PartnerLink.(PartnerType).myPortType-myRole.(PartnerType).partnerPortType-partnerRole )
      if (this.getMyPortType() != null)
      {
         partnerLinkTypeInfo[0] += ".";
         String myRole = this.getMyRole();
         if (myRole != null)
         {
            partnerLinkTypeInfo[0] += this.getMyPortType() + "-" + myRole;
            partnerLinkTypeInfo[1] = "MyRole"; // <--Information that the user has is selected MyRole, and has made a roleName
         }
         else
         {
            partnerLinkTypeInfo[0] += this.getMyPortType();
         }
      }
      if (this.getPartnerPortType() != null)
      {
         partnerLinkTypeInfo[0] += ".";
         String partnerRole = this.getPartnerRole();
         if (partnerRole != null)
         {
            partnerLinkTypeInfo[0] += this.getPartnerPortType() + "-" + partnerRole;
            partnerLinkTypeInfo[2] = "PartnerRole";// <--Information that the user has is selected PartnerRole, and has made a roleName
         }
         else
         {
            partnerLinkTypeInfo[0] += this.getPartnerPortType();
         }
      }
      if (partnerLinkTypeInfo[0].length() > 0)
      {
         // The finished id is passed through VWXMLHandler.toXMLString here, so toXPDL writes slot
         // 0 as is.
         partnerLinkTypeInfo[0] = VWXMLHandler.toXMLString(partnerLinkTypeInfo[0]);
      }
      return partnerLinkTypeInfo;   
   }

   /**
    * Vector.contains compares with equals, so an instruction equal to one already listed is not
    * added again.
    */
   protected void addReceiveStepRef(VWReceiveInstruction theInst) throws VWException
   {
      //verify does not already exist
      if(! m_ReceiveInstns.contains(theInst))
         m_ReceiveInstns.add(theInst);
   }
   
   /**
    * Vector.remove drops the first equal element and does nothing when the instruction is not
    * listed.
    */
   protected void removeReceiveStepRef(VWReceiveInstruction theInst) throws VWException
   {
      m_ReceiveInstns.remove(theInst);
   }
   
   /**
    * Returns a shallow copy, so callers can change the returned list without touching this link's
    * list. The instruction objects themselves are shared.
    */
   public Vector getReceiveInstructionRefs() throws VWException 
   {
      //return a copy of the list
      return (Vector) m_ReceiveInstns.clone();
      
   }
   
   protected void addReplyStepRef(VWReplyInstruction theInst) throws VWException
   {
      if(! m_ReplyInstns.contains(theInst))
         m_ReplyInstns.add(theInst);
   }
   protected void removeReplyStepRef(VWReplyInstruction theInst) throws VWException
   {
      m_ReplyInstns.remove(theInst);
   }
   /**
    * Protected counterpart for replies, also returning a shallow copy of the list.
    */
   protected Vector getReplyInstructionRefs() throws VWException 
   {
      return (Vector) m_ReplyInstns.clone();
      
   }
   
   /**
    * After super.clone, both instruction lists are replaced with their own shallow copies. The
    * copy shares the instruction objects but not the lists.
    */
   protected Object clone()
   {
      try
      {
         VWPartnerLinkDefinition clonedPL = (VWPartnerLinkDefinition)super.clone();
         //clone the lists of instruction references, so they have their own lists
         clonedPL.m_ReceiveInstns = (Vector)m_ReceiveInstns.clone();
         clonedPL.m_ReplyInstns = (Vector)m_ReplyInstns.clone();
         return clonedPL;
      }
      catch (CloneNotSupportedException ex)
      {
         // Returns null if the superclass refuses cloning, so callers get null instead of an
         // exception.
         return null;
      }
   }
   
   protected void clearInstnRefs()
   {
      // Drops every instruction reference by installing new empty lists. The instructions
      // themselves are not told and keep whatever partner link name they had.
      m_ReplyInstns = new Vector();
      m_ReceiveInstns = new Vector();
   }
   
   /**
    * Delegates to the owning workflow and returns null when none is set.
    */
   protected VWSession getSession() throws VWException 
   {
      if (this.myWorkflow != null)
      {
         return this.myWorkflow.getSession();
      }
      else
      {
         return null;
      }
   }
}
