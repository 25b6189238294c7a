/*
 * Turns a CORBA SystemException into a readable description and a retry decision.
 * DescribeCORBAException compares the exception's exact runtime class with each entry of TheList,
 * which pairs a standard exception class with a table of minor-code descriptions.
 * LookupMinorCodeDescription then scans that table for the exact minor code, falling back to the
 * table's generic first entry. The resulting helper holds the raw minor code, the chosen text and
 * a retry flag. toString prints a vendor label taken from the upper bits of the minor code, plus
 * its low twelve bits in hex. All tables and TheList are static and are built once during class
 * initialization, in declaration order.
 */
package filenet.pe.peorb.client;

import filenet.vw.api.VWException;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.CompletionStatus;
import org.omg.CORBA.SystemException;

/**
 * Instances come only from DescribeCORBAException, because the constructor is private; callers
 * read the outcome through the getters and toString.
 */
public class CORBAExceptionHelper
{
	/**
	 * Vendor prefixes for the upper bits of a minor code. Each has zeros in its low 16 bits, so
	 * OR-ing in a small number such as 1 or 201 keeps the prefix intact, and masking the low bits
	 * away recovers it. VMCID_IBM appears in no table; it is used only when toString maps a vendor
	 * to a label.
	 */
	private static final int VMCID_OMG      = 0x4f4d0000; 
	private static final int VMCID_OMNIORB  = 0x41540000;
	private static final int VMCID_SUN		= 0x53550000;
	private static final int VMCID_IBM		= 0x49420000;

	/**
	 * Results of GetVMCIDVendor and indexes into VMCID_DESC. Each value must equal the position of
	 * its label in that array, so FROM_OMNIORB = 2 selects "OMNIORB" and FROM_UNKNOWN = 0 selects
	 * "UNKNOWN".
	 */
	private static final int FROM_UNKNOWN = 0;
	private static final int FROM_OMG = 1;
	private static final int FROM_OMNIORB = 2;
	private static final int FROM_SUN = 3;
	private static final int FROM_IBM = 4;

	/**
	 * Labels printed by toString, in FROM_ order. Adding a vendor needs a new prefix constant, a
	 * new FROM_ constant, a new switch case and a label at the matching index; otherwise toString
	 * would print the wrong name or index past the end of this array.
	 */
	private static String[] VMCID_DESC = { "UNKNOWN", "OMG", "OMNIORB", "SUN", "IBM" };



	/**
	 * Every table keeps a generic entry with minor code 0 at index 0, which the lookup never
	 * compares and returns only when no later entry matches. Each entry is built from a full minor
	 * code (prefix OR number), a message and a retry flag. For example, a BAD_CONTEXT carrying
	 * VMCID_OMNIORB | 76 resolves to the starting-scope entry, while VMCID_OMG | 3 falls back to
	 * the plain "BAD_CONTEXT" text.
	 */
	private static MinorCodeDescription[] TABLE_BAD_CONTEXT =
	{new MinorCodeDescription(0, "BAD_CONTEXT", false) ,
	 new MinorCodeDescription(VMCID_OMG | 1, "BAD_CONTEXT: IDL context not found", false) , 
	 new MinorCodeDescription(VMCID_OMG | 2, "BAD_CONTEXT: No matching IDL context property", false) , 
	 new MinorCodeDescription(VMCID_OMNIORB | 75, "BAD_CONTEXT: No matching property", false) , 
	 new MinorCodeDescription(VMCID_OMNIORB | 76, "BAD_CONTEXT: Starting scope not found", false), 
		};

/**
 * The lookup is a linear scan, so entry order matters only when a code appears twice, and then the
 * earlier entry wins. Small numbers such as 24 occur under both VMCID_OMG and VMCID_OMNIORB here;
 * they stay distinct codes because the prefixes differ, so a BAD_INV_ORDER with VMCID_OMNIORB | 24
 * gets the code-set text, not the TaggedComponentFactory one.
 */
private static MinorCodeDescription[] TABLE_BAD_INV_ORDER = 
{new MinorCodeDescription(0 ,"BAD_INV_ORDER",false), 
 new MinorCodeDescription(VMCID_OMG | 1, "BAD_INV_ORDER: Dependency exists in IFR preventing destruction of this object" ,false), 
 new MinorCodeDescription(VMCID_OMG | 2 , "BAD_INV_ORDER: Attempt to destroy indestructible objects in IFR" ,false), 
 new MinorCodeDescription(VMCID_OMG | 3 , "BAD_INV_ORDER: Operation would deadlock" ,false), 
 new MinorCodeDescription(VMCID_OMG | 4 , "BAD_INV_ORDER: ORB has shutdown" ,false), 
 new MinorCodeDescription(VMCID_OMG | 5 , "BAD_INV_ORDER: Attempt to invoke send or invoke operation of the same Request object more than once " ,false), 
 new MinorCodeDescription(VMCID_OMG | 6 , "BAD_INV_ORDER: Attempt to set a servent manager after one has already been set." ,false), 
 new MinorCodeDescription(VMCID_OMG | 7 , "BAD_INV_ORDER: ServerRequest::arguments called more than once or after a call to ServerRequest:: set_exception." ,false), 
 new MinorCodeDescription(VMCID_OMG | 8 , "BAD_INV_ORDER: ServerRequest::ctx called more than once or before " +
                  " ServerRequest::arguments or after ServerRequest::ctx " +
			      "ServerRequest::set_result or ServerRequest::set_exception." ,false), 
 new MinorCodeDescription(VMCID_OMG | 9 , "BAD_INV_ORDER: ServerRequest::set_result called more than once or before " +
		                 "ServerRequest::arguments or after ServerRequest::set_result or ServerRequest::set_exception" ,false), 
 new MinorCodeDescription(VMCID_OMG | 10 , "BAD_INV_ORDER: Attempt to send a DII request after it was sent previously" ,false), 
 new MinorCodeDescription(VMCID_OMG | 11 , "BAD_INV_ORDER: Attempt to poll a DII request or to retrieve its result before the request was sent" ,false), 
 new MinorCodeDescription(VMCID_OMG | 12 , "BAD_INV_ORDER: Attempt to poll a DII request or to retrieve its result after the result was retrieved previously" ,false), 
 new MinorCodeDescription(VMCID_OMG | 13 , "BAD_INV_ORDER: Attempt to poll a synchronous DII request or to retrieve results from a synchronous DII request" ,false), 
 new MinorCodeDescription(VMCID_OMG | 14 , "BAD_INV_ORDER: Invalid portable interceptor call" ,false), 
 new MinorCodeDescription(VMCID_OMG | 15 , "BAD_INV_ORDER: Service context add failed in portable interceptor because a service context with the given id already exists" ,false), 
 new MinorCodeDescription(VMCID_OMG | 16 , "BAD_INV_ORDER: Registration of PolicyFactory failed because a factory already exists for the given PolicyType" ,false), 
 new MinorCodeDescription(VMCID_OMG | 17 , "BAD_INV_ORDER: POA cannot create POAs while undergoing destruction" ,false), 
 new MinorCodeDescription(VMCID_OMG | 18 , "BAD_INV_ORDER: Attempt to reassign priority" ,false), 
 new MinorCodeDescription(VMCID_OMG | 19 , "BAD_INV_ORDER: An OTS/XA integration xa_start() call returned XAER_OUTSIDE" ,false), 
 new MinorCodeDescription(VMCID_OMG | 20 , "BAD_INV_ORDER: An OTS/XA integration xa_ call returned XAER_PROTO" ,false), 
 new MinorCodeDescription(VMCID_OMG | 21 , "BAD_INV_ORDER: Transaction context of request & client threads do not match in interceptor" ,false), 
 new MinorCodeDescription(VMCID_OMG | 22 , "BAD_INV_ORDER: Poller has not returned any response yet" ,false), 
 new MinorCodeDescription(VMCID_OMG | 23 , "BAD_INV_ORDER: Registration of TaggedProfileFactory failed because a factory already exists for the given id" ,false), 
 new MinorCodeDescription(VMCID_OMG | 24 , "BAD_INV_ORDER: Registration of TaggedComponentFactory failed because a factory already exists for the given id" ,false), 
 new MinorCodeDescription(VMCID_OMG | 25 , "BAD_INV_ORDER: Iteration has no more elements" ,false), 
 new MinorCodeDescription(VMCID_OMG | 26 , "BAD_INV_ORDER: Invocation of this operation not allowed in post_init" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 24, "BAD_INV_ORDER: BAD_INV_ORDER_CodeSetNotKnownYet" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 65, "BAD_INV_ORDER_ArgumentsNotCalled", false) , 
 new MinorCodeDescription(VMCID_OMNIORB | 66, "BAD_INV_ORDER_ErrorInDynamicImplementation" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 86, "BAD_INV_ORDER_RequestConfiguredOutOfOrder" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 103, "BAD_INV_ORDER_DynAnyNotInitialised" ,false)
 };



/**
 * A BAD_OPERATION with VMCID_OMNIORB | 3 matches the last entry. VMCID_OMG | 3 is a different full
 * code and appears nowhere here, so it falls back to the generic "BAD_OPERATION" text.
 */
private static MinorCodeDescription[] TABLE_BAD_OPERATION = 
{new MinorCodeDescription(0, "BAD_OPERATION" ,false), 
	new MinorCodeDescription(VMCID_OMG | 1, "BAD_OPERATION: ServantManager returned wrong servant type" ,false), 
	new MinorCodeDescription(VMCID_OMG | 2, "BAD_OPERATION: Operation or attribute not known to target object " ,false), 
	new MinorCodeDescription(VMCID_OMNIORB | 3, "BAD_OPERATION_UnRecognisedOperationName" ,false) };
 

/**
 * Besides its VMCID_OMG and VMCID_OMNIORB codes, this table holds one VMCID_SUN entry, 201. The
 * exception raised in main carries VMCID_OMG | 500, which no entry matches, so it resolves to the
 * index-0 text "BAD_PARAM".
 */
private static MinorCodeDescription[] TABLE_BAD_PARAM = 
{new MinorCodeDescription(0, "BAD_PARAM" ,false), 
 new MinorCodeDescription(VMCID_OMG | 1 ,"BAD_PARAM: Failure to register, unregister or lookup value factory" ,false), 
 new MinorCodeDescription(VMCID_OMG | 2 ,"BAD_PARAM: RID already defined in IFR" ,false), 
 new MinorCodeDescription(VMCID_OMG | 3 ,"BAD_PARAM: Name already used in the context in IFR " ,false), 
 new MinorCodeDescription(VMCID_OMG | 4 ,"BAD_PARAM: Target is not a valid container" ,false), 
 new MinorCodeDescription(VMCID_OMG | 5 ,"BAD_PARAM: Name clash in inherited context" ,false), 
 new MinorCodeDescription(VMCID_OMG | 6 ,"BAD_PARAM: Incorrect type for abstract interface" ,false), 
 new MinorCodeDescription(VMCID_OMG | 7 ,"BAD_PARAM: string_to_object conversion failed due to bad scheme name" ,false), 
 new MinorCodeDescription(VMCID_OMG | 8 ,"BAD_PARAM: string_to_object conversion failed due to bad address" ,false), 
 new MinorCodeDescription(VMCID_OMG | 9 ,"BAD_PARAM: string_to_object conversion failed due to bad bad schema specific part" ,false), 
 new MinorCodeDescription(VMCID_OMG | 10, "BAD_PARAM: string_to_object conversion failed due to non specific reason" ,false), 
 new MinorCodeDescription(VMCID_OMG | 11, "BAD_PARAM: Attempt to derive abstract interface from non-abstract base interface in the Interface Repository" ,false), 
 new MinorCodeDescription(VMCID_OMG | 12, "BAD_PARAM: Attempt to let a ValueDef support more than one non-abstract interface in the Interface Repository" ,false), 
 new MinorCodeDescription(VMCID_OMG | 13, "BAD_PARAM: Attempt to use an incomplete TypeCode as a parameter." ,false), 
 new MinorCodeDescription(VMCID_OMG | 14, "BAD_PARAM: Invalid object id passed to POA::create_reference_by_id " ,false), 
 new MinorCodeDescription(VMCID_OMG | 15, "BAD_PARAM: Bad name argument in TypeCode operation." ,false), 
 new MinorCodeDescription(VMCID_OMG | 16, "BAD_PARAM: Bad RepositoryId argument in TypeCode operation." ,false), 
 new MinorCodeDescription(VMCID_OMG | 17, "BAD_PARAM: Invalid member name in TypeCode operation. " ,false), 
 new MinorCodeDescription(VMCID_OMG | 18, "BAD_PARAM: Duplicate label value in create_union_tc. " ,false), 
 new MinorCodeDescription(VMCID_OMG | 19, "BAD_PARAM: Incompatible TypeCode of label and discriminator in create_union_tc. " ,false), 
 new MinorCodeDescription(VMCID_OMG | 20, "BAD_PARAM: Supplied discriminator type illegitimate in create_union_tc. " ,false), 
 new MinorCodeDescription(VMCID_OMG | 21, "BAD_PARAM: Any passed to ServerRequest::set_exception does not contain an exception " ,false), 
 new MinorCodeDescription(VMCID_OMG | 22, "BAD_PARAM: Unlisted user exception passed to ServerRequest::set_exception. " ,false), 
 new MinorCodeDescription(VMCID_OMG | 23, "BAD_PARAM: wchar transmission code set not in service context" ,false), 
 new MinorCodeDescription(VMCID_OMG | 24, "BAD_PARAM: Service context is not in OMG-defined range" ,false), 
 new MinorCodeDescription(VMCID_OMG | 25, "BAD_PARAM: Enum value out of range." ,false), 
 new MinorCodeDescription(VMCID_OMG | 26, "BAD_PARAM: Invalid service context Id in portable interceptor" ,false), 
 new MinorCodeDescription(VMCID_OMG | 27, "BAD_PARAM: Attempt to call register_initial_reference with a null Object" ,false), 
 new MinorCodeDescription(VMCID_OMG | 28, "BAD_PARAM: Invalid component Id in portable interceptor" ,false), 
 new MinorCodeDescription(VMCID_OMG | 29, "BAD_PARAM: Invalid profile Id in portable interceptor" ,false), 
 new MinorCodeDescription(VMCID_OMG | 30, "BAD_PARAM: Two or more Policy objects with the same PolicyType value supplied to Object::set_policy_overrides or PolicyManager::set_policy_overrides." ,false), 
 new MinorCodeDescription(VMCID_OMG | 31, "BAD_PARAM: Attempt to define a oneway operation with non-void result, out or inout parameters or user exceptions" ,false), 
 new MinorCodeDescription(VMCID_OMG | 32, "BAD_PARAM: DII asked to create request for an implicit operation" ,false), 
 new MinorCodeDescription(VMCID_OMG | 33, "BAD_PARAM: An OTS/XA integration xa_ call returned XAER_INVAL" ,false), 
 new MinorCodeDescription(VMCID_OMG | 34, "BAD_PARAM: Union branch modifier method called with bad case label discriminator" ,false), 
 new MinorCodeDescription(VMCID_OMG | 35, "BAD_PARAM: Illegal IDL context property name" ,false), 
 new MinorCodeDescription(VMCID_OMG | 36, "BAD_PARAM: Illegal IDL property search string" ,false), 
 new MinorCodeDescription(VMCID_OMG | 37, "BAD_PARAM: Illegal IDL context name" ,false), 
 new MinorCodeDescription(VMCID_OMG | 38, "BAD_PARAM: Non-empty IDL context" ,false), 
 new MinorCodeDescription(VMCID_OMG | 39, "BAD_PARAM: Unsupported RMI/IDL custom value type stream format." ,false), 
 new MinorCodeDescription(VMCID_OMG | 40, "BAD_PARAM: ORB output stream does not support ValueOutputStream interface." ,false), 
 new MinorCodeDescription(VMCID_OMG | 41, "BAD_PARAM: ORB input stream does not support ValueInputStream interface." ,false), 
 new MinorCodeDescription(VMCID_OMG | 42, "BAD_PARAM: Character support limited to ISO 8859-1 for this object reference" ,false), 
 new MinorCodeDescription(VMCID_OMG | 43, "BAD_PARAM: Attempt to add a Pollable to a second PollableSet." ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 21,"BAD_PARAM_IndexOutOfRange " ,false),
 new MinorCodeDescription(VMCID_OMNIORB | 27,"BAD_PARAM_InvalidUnionDiscValue " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 29,"BAD_PARAM_InvalidInitialSize " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 35,"BAD_PARAM_InvalidServant" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 37, "BAD_PARAM_IsPseudoObject" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 43, "BAD_PARAM_InvalidObjectRef" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 46, "BAD_PARAM_WCharOutOfRange " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 49, "BAD_PARAM_InternalInvariant" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 57, "BAD_PARAM_NullStringUnexpected" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 59, "BAD_PARAM_InvalidPOAName" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 60, "BAD_PARAM_LocalObjectExpected" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 61, "BAD_PARAM_InvalidSystemId " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 64, "BAD_PARAM_InvalidNVList" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 70, "BAD_PARAM_InvalidTypeCode " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 72, "BAD_PARAM_AnyDoesNotContainAString" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 73, "BAD_PARAM_EmptyContextPattern" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 74, "BAD_PARAM_InvalidContextName" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 77, "BAD_PARAM_InvalidContext " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 78, "BAD_PARAM_InvalidDynAny" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 80, "BAD_PARAM_InvalidException" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 81, "BAD_PARAM_InvalidExceptionList " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 82, "BAD_PARAM_InvalidEnvironment" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 83, "BAD_PARAM_InvalidAny" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 84, "BAD_PARAM_InvalidNamedValue " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 85, "BAD_PARAM_InvalidRequest " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 87, "BAD_PARAM_InvalidContextList" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 88, "BAD_PARAM_WrongPythonType " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 92, "BAD_PARAM_IncompletePythonType" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 95, "BAD_PARAM_PythonValueOutOfRange " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 96, "BAD_PARAM_EmbeddedNullInPythonString" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 100, "BAD_PARAM_StringIsTooLong" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 101, "BAD_PARAM_SequenceIsTooLong " ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 107, "BAD_PARAM_WrongUnionMemberSelected" ,false), 
 new MinorCodeDescription(VMCID_OMNIORB | 109, "BAD_PARAM_InvalidFixedPointLimits " ,false), 
 new MinorCodeDescription(VMCID_SUN | 201, "BAD_PARAM: Null parameters" ,false)
		}; 

/**
 * A BAD_TYPECODE with VMCID_OMNIORB | 105 resolves to the unresolved-recursive entry. Any unlisted
 * code, a bare 0 included, yields the generic text, because index 0 is returned as the fallback
 * rather than matched.
 */
private static MinorCodeDescription[] TABLE_BAD_TYPECODE = 
{new MinorCodeDescription(0 ,"BAD_TYPECODE" ,false)
,new MinorCodeDescription(VMCID_OMG | 1,"BAD_TYPECODE: Attempt to marshal incomplete TypeCode" ,false)
,new MinorCodeDescription(VMCID_OMG | 2,"BAD_TYPECODE: Member type code illegitimate in TypeCode operation" ,false)
,new MinorCodeDescription(VMCID_OMG | 3,"BAD_TYPECODE: Illegal parameter type" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 71,"BAD_TYPECODE_TypeCodeIsNil " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 89, "BAD_TYPECODE_InvalidOperation" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 94, "BAD_TYPECODE_UnknownKind" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 105, "BAD_TYPECODE_UnresolvedRecursiveTC" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 108, "BAD_TYPECODE_InvalidIndirection" ,false)
};

private static MinorCodeDescription[] TABLE_CODESET_INCOMPATIBLE = 
{new MinorCodeDescription(0, "CODESET_INCOMPATIBLE" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "CODESET_INCOMPATIBLE: Codeset negotiation failed" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "CODESET_INCOMPATIBLE: Codeset delivered in CodeSetContext is not supported by server as transmission codeset" ,false)
};

/**
 * Unlike the generic entries of the other tables, the one here is retryable. A COMM_FAILURE with
 * an unlisted minor code and COMPLETED_NO therefore comes back retryable, and so do the three
 * VMCID_SUN entries. The VMCID_OMNIORB marshalling and reply-wait entries are not retryable.
 */
private static MinorCodeDescription[] TABLE_COMM_FAILURE = 
{new MinorCodeDescription(0, "COMM_FAILURE" ,true)
,new MinorCodeDescription(VMCID_OMNIORB | 3,"COMM_FAILURE_MarshalArguments" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 4, "COMM_FAILURE_UnMarshalArguments" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 5, "COMM_FAILURE_MarshalResults" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 6, "COMM_FAILURE_UnMarshalResults" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 7,"COMM_FAILURE_WaitingForReply" ,false)
,new MinorCodeDescription(VMCID_SUN | 201, "COMM_FAILURE: Connection Failure. This may be caused by a java.net.SocketException, usually one of BindException, ConnectException, or NoRouteToHostException.  Check server connection." ,true)
,new MinorCodeDescription(VMCID_SUN | 208, "COMM_FAILURE: The connection has been dropped.  Check server connection." ,true)
,new MinorCodeDescription(VMCID_SUN | 209, "COMM_FAILURE: Unable to create the listener thread on the specific port. Either the post is taken or there was an error creating the daemon thread." ,true)
};

/**
 * A DATA_CONVERSION with VMCID_OMNIORB | 41 gives the bad-input text; VMCID_OMNIORB | 42 is absent
 * here and falls back to "DATA_CONVERSION".
 */
private static MinorCodeDescription[] TABLE_DATA_CONVERSION = 
{new MinorCodeDescription(0, "DATA_CONVERSION" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "DATA_CONVERSION: Character does not map to negotiated transmission code set" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "DATA_CONVERSION: Failure of PriorityMapping object" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 40, "DATA_CONVERSION_RangeError " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 41, "DATA_CONVERSION_BadInput" ,false)
};

/**
 * This table has only one specific entry, so every IMP_LIMIT except VMCID_OMG | 1 is described by
 * the generic text.
 */
private static MinorCodeDescription[] TABLE_IMP_LIMIT = 
{new MinorCodeDescription(0, "IMP_LIMIT" ,false)
,new MinorCodeDescription(VMCID_OMG | 1,"IMP_LIMIT: Unable to use any profile in IOR" ,false)
};


/**
 * An INITIALIZE with VMCID_OMNIORB | 118 resolves to the log-file entry. None of these entries is
 * retryable, so initialization failures are never reported as worth repeating.
 */
private static MinorCodeDescription[] TABLE_INITIALIZE = 
{new MinorCodeDescription(0, "INITIALIZE" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "INITIALIZE: Priority range too restricted for ORB" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 13, "INITIALIZE_TransportError" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 30, "INITIALIZE_InvalidORBInitArgs" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 31, "INITIALIZE_FailedBOAInit" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 32, "INITIALIZE_FailedPOAInit" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 44, "INITIALIZE_FailedORBInit" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 45, "INITIALIZE_FailedLoadLibrary" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 50, "INITIALIZE_ConfigFileError " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 56, "INITIALIZE_NotOmniThread" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 118, "INITIALIZE_CannotOpenLogFile" ,false)
};

/**
 * VMCID_SUN | 208 also appears in TABLE_COMM_FAILURE with an unrelated meaning. The table is
 * chosen by exception class before any minor code is compared, so the same code can carry
 * different text under different classes.
 */
private static MinorCodeDescription[] TABLE_INTERNAL = 
{new MinorCodeDescription(0, "INTERNAL" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "INTERNAL; An OTS/XA integration xa_ call returned XAER_RMERR" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "INTERNAL: An OTS/XA integration xa_ call returned XAER_RMFAIL" ,false)
,new MinorCodeDescription(VMCID_SUN | 208, "INTERNAL: Unable to determine local hostname using InetAddress.getLocalHost().getHostName()" ,false)
};

/**
 * Only VMCID_OMG codes 1 and 2 have specific text; any other INTF_REPOS code gets the generic
 * entry.
 */
private static MinorCodeDescription[] TABLE_INTF_REPOS = 
{new MinorCodeDescription(0, "INTF_REPOS" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "INTF_REPOS: Interface Repository not available" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "INTF_REPOS: No entry for requested interface in Interface Repository" ,false)
};

private static MinorCodeDescription[] TABLE_INVALID_ACTIVITY = 
{new MinorCodeDescription(0, "INVALID_ACTIVITY" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "INVALID_ACTIVITY: Transaction or Activity resumed in wrong context, or invocation incompatible with Activity's current state." ,false)
};

/**
 * An INV_OBJREF with VMCID_OMNIORB | 48 resolves to the nil-reference entry. A code with a prefix
 * that is never listed, such as VMCID_IBM, always falls back to index 0.
 */
private static MinorCodeDescription[] TABLE_INV_OBJREF = 
{new MinorCodeDescription(0, "INV_OBJREF" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "INV_OBJREF: wchar Code Set support not specified" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "INV_OBJREF: Codeset component required for type using wchar or wstring data" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 23, "INV_OBJREF_TryToInvokePseudoRemotely" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 48, "INV_OBJREF_InvokeOnNilObjRef " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 54, "INV_OBJREF_CorruptedObjRef" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 55, "INV_OBJREF_InterfaceMisMatch " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 104, "INV_OBJREF_NoPythonTypeForPseudoObj" ,false)
};

/**
 * Three VMCID_OMG codes are listed; every INV_POLICY code resolves to a non-retryable entry.
 */
private static MinorCodeDescription[] TABLE_INV_POLICY = 
{new MinorCodeDescription(0, "INV_POLICY" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "INV_POLICY: Unable to reconcile IOR specified policy with effective policy override." ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "INV_POLICY: Invalid PolicyType" ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "INV_POLICY: No PolicyFactory has been registered for the given PolicyType" ,false)
};

/**
 * VMCID_OMNIORB | 69 and the two VMCID_SUN codes (217, 202) are out of numeric order. The scan
 * checks every entry until it finds a match, so order does not change the result.
 */
private static MinorCodeDescription[] TABLE_MARSHAL = 
{new MinorCodeDescription(0, "MARSHAL" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "MARSHAL: Unable to locate value factory" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "MARSHAL: ServerRequest::set_result called before ServerRequest::ctx when the operation IDL contains a context clause. " ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "MARSHAL: NVList passed to ServerRequest::arguments does not describe all parameters passed by client." ,false)
,new MinorCodeDescription(VMCID_OMG | 4, "MARSHAL: Attempt to marshal Local object" ,false)
,new MinorCodeDescription(VMCID_OMG | 5, "MARSHAL: wchar or wstring data erroneosly sent by client over GIOP 1.0 connection " ,false)
,new MinorCodeDescription(VMCID_OMG | 6, "MARSHAL: wchar or wstring data erroneously returned by server over GIOP 1.0 connection " ,false)
,new MinorCodeDescription(VMCID_OMG | 7, "MARSHAL: Unsupported RMI/IDL custom value type stream format" ,false)
,new MinorCodeDescription(VMCID_OMG | 8, "MARSHAL: Custom data not compatible with ValueHandler read operation" ,false)
,new MinorCodeDescription(VMCID_OMG | 9, "MARSHAL: Codeset service contexts with different values recieved on the same connection. " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 9, "MARSHAL_InvalidVariableLenComponentSize" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 10, "MARSHAL_PassEndOfMessage" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 69, "MARSHAL_MessageSizeExceedLimit" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 11, "MARSHAL_MessageSizeExceedLimitOnClient" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 12, "MARSHAL_MessageSizeExceedLimitOnServer" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 18, "MARSHAL_SequenceIsTooLong " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 19, "MARSHAL_StringIsTooLong" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 20, "MARSHAL_WStringIsTooLong" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 22, "MARSHAL_StringNotEndWithNull " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 26, "MARSHAL_InvalidEnumValue" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 28, "MARSHAL_AttemptToWriteToReadOnlyBuf" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 42, "MARSHAL_InvalidFixedValue " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 47, "MARSHAL_InvalidWCharSize" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 52, "MARSHAL_InvalidIOR" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 67, "MARSHAL_ExceptionInDSINotPropagated" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 79, "MARSHAL_InvalidContextList" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 90, "MARSHAL_InvalidIndirection" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 91, "MARSHAL_InvalidTypeCodeKind" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 93, "MARSHAL_MessageTooLong " ,false)
,new MinorCodeDescription(VMCID_SUN | 217, "MARSHAL: Client tried to send either a wchar or wstring in GIOP 1.0, which is not legal in the specification." ,false)
,new MinorCodeDescription(VMCID_SUN | 202, "MARSHAL: Attempting to marshal an object that derives from org.omg.CORBA.Object, but that particular instance has never been connected to an ORB." ,false)
};


/**
 * A NO_IMPLEMENT with VMCID_OMNIORB | 36 resolves to the unsupported entry; VMCID_OMG codes above
 * 8 fall back to the generic text.
 */
private static MinorCodeDescription[] TABLE_NO_IMPLEMENT = 
{new MinorCodeDescription(0, "NO_IMPLEMENT" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "NO_IMPLEMENT: Missing local value implementation" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "NO_IMPLEMENT: Incompatible value implementation version" ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "NO_IMPLEMENT: Unable to use any profile in IOR" ,false)
,new MinorCodeDescription(VMCID_OMG | 4, "NO_IMPLEMENT: Attempt to use DII on Local object." ,false)
,new MinorCodeDescription(VMCID_OMG | 5, "NO_IMPLEMENT: Biomolecular Sequence Analysis iterator cannot be reset" ,false)
,new MinorCodeDescription(VMCID_OMG | 6, "NO_IMPLEMENT: Biomolecular Sequence Analysis metadata is not available as XML" ,false)
,new MinorCodeDescription(VMCID_OMG | 7, "NO_IMPLEMENT: Genomic Maps iterator cannot be reset" ,false)
,new MinorCodeDescription(VMCID_OMG | 8, "NO_IMPLEMENT: Operation not implemented in local object" ,false)
,new MinorCodeDescription(VMCID_OMNIORB| 36,"NO_IMPLEMENT_Unsupported" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 99,"NO_IMPLEMENT_NoPythonMethod" ,false)
};

/**
 * A NO_RESOURCES with VMCID_OMNIORB | 51 resolves to the initial-reference entry; all entries here
 * are non-retryable.
 */
private static MinorCodeDescription[] TABLE_NO_RESOURCES = 
{new MinorCodeDescription(0, "NO_RESOURCES" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "NO_RESOURCES: Portable Interceptor operation not supported in this binding" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "NO_RESOURCES: No connection for request's priority" ,false)
,new MinorCodeDescription(VMCID_OMNIORB| 25,"NO_RESOURCES_CodeSetNotSupported" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 51,"NO_RESOURCES_InitialRefNotFound" ,false)
};

/**
 * A single specific entry: VMCID_OMG | 1 gets the non-blocking-reply text and everything else gets
 * "NO_RESPONSE".
 */
private static MinorCodeDescription[] TABLE_NO_RESPONSE = 
{new MinorCodeDescription(0, "NO_RESPONSE" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "NO_RESPONSE: Reply is not available immediately in a non-blocking call" ,false)
};

/**
 * Reached through OBJECT_NOT_EXIST.class in TheList; the messages are returned exactly as written.
 * VMCID_SUN | 204 resolves to the servant-not-found entry.
 */
private static MinorCodeDescription[] TABLE_OBJECT_NOT_EXIST = 
{new MinorCodeDescription(0, "OBJECT_NOT_EXIST" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "OBJECT_NOT_EXIST: Attempt to pass an unactivated (unregistered) value as an object reference" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "OBJECT_NOT_EXISTS: Failed to create or locate Object Adaptor" ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "OBJECT_NOT_EXISTS: Biomolecular Sequence Analysis Service is no longer available" ,false)
,new MinorCodeDescription(VMCID_OMG | 4, "OBJECT_NOT_EXISTS: Object Adapter Inactive" ,false)
,new MinorCodeDescription(VMCID_OMG | 5, "OBJECT_NOT_EXISTS: This Poller has already delivered a reply to some client" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 34, "OBJECT_NOT_EXIST_BOANotInitialised" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 58, "OBJECT_NOT_EXIST_POANotInitialised" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 102, "OBJECT_NOT_EXIST_DynAnyDestroyed" ,false)
,new MinorCodeDescription(VMCID_SUN | 204, "OBJECT_NOT_EXIST: SERVANT_NOT_FOUND" ,false)
};

/**
 * An OBJ_ADAPTER with VMCID_OMNIORB | 63 resolves to the servant-already-active entry; unlisted
 * codes fall back to "OBJ_ADAPTER".
 */
private static MinorCodeDescription[] TABLE_OBJ_ADAPTER = 
{new MinorCodeDescription(0, "OBJ_ADAPTER" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "OBJ_ADAPTER: System exception in POA::unknown_adapter" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "OBJ_ADAPTER: Incorrect servant type returned by servant manager " ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "OBJ_ADAPTER: No default servant available [POA policy]" ,false)
,new MinorCodeDescription(VMCID_OMG | 4, "OBJ_ADAPTER: No servant manager available [POA Policy]" ,false)
,new MinorCodeDescription(VMCID_OMG | 5, "OBJ_ADAPTER: Violation of POA policy by ServantActivator::incarnate" ,false)
,new MinorCodeDescription(VMCID_OMG | 6, "OBJ_ADAPTER: Exception in PortableInterceptor::IORInterceptor.components_established" ,false)
,new MinorCodeDescription(VMCID_OMG | 7, "OBJ_ADAPTER: Null servant returned by servant manager" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 15, "OBJ_ADAPTER_BiDirNotAllowed" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 33, "OBJ_ADAPTER_BOANotInitialised" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 53, "OBJ_ADAPTER_POANotInitialised" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 63, "OBJ_ADAPTER_ServantAlreadyActive" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 97, "OBJ_ADAPTER_IncompatibleServant" ,false)
};

private static MinorCodeDescription[] TABLE_TIMEOUT =
{new MinorCodeDescription(0, "TIMEOUT" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "TIMEOUT: Reply is not available in the Poller by the timeout set for it" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "TIMEOUT: End time specified in RequestEndTimePolicy or RelativeRequestTimeoutPolicy has expired" ,false),
new MinorCodeDescription(VMCID_OMG | 3, "TIMEOUT: End time specified in ReplyEndTimePolicy or RelativeReplyTimeoutPolicy has expired" ,false)
};

/**
 * Reached through TRANSACTION_ROLLEDBACK.class in TheList; VMCID_OMG codes 1 to 4 have specific
 * text and none is retryable.
 */
private static MinorCodeDescription[] TABLE_TRANSACTION_ROLLEDBACK =
{ new MinorCodeDescription(0, "TRANSACTION_ROLLEDBACK" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "TRANSACTION_ROLLEDBACK: An OTS/XA integration xa_ call returned XAER_RB" ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "TRANSACTION_ROLLEDBACK: An OTS/XA integration xa_ call returned XAER_NOTA" ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "TRANSACTION_ROLLEDBACK: OTS/XA integration end() was called with success set to TRUE while transaction rollback was deferred" ,false)
,new MinorCodeDescription(VMCID_OMG | 4, "TRANSACTION_ROLLEDBACK: Deferred transaction rolled back" ,false)
};

/**
 * The retryable entries here are the VMCID_OMNIORB codes 2, 8 and 17 (connect failed, call timed
 * out, connection closed). The generic TRANSIENT entry is not retryable, so an unlisted TRANSIENT
 * code is never reported as retryable.
 */
private static MinorCodeDescription[] TABLE_TRANSIENT = 
{new MinorCodeDescription(0, "TRANSIENT" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "TRANSIENT: Request discarded be because of resource exhaustion in POA or because POA is in DISCARDING state." ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "TRANSIENT: No usable profile in IOR" ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "TRANSIENT: Request cancelled." ,false)
,new MinorCodeDescription(VMCID_OMG | 4, "TRANSIENT: POA destroyed" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 1, "TRANSIENT_FailedOnForwarded" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 2, "TRANSIENT_ConnectFailed " ,true)
,new MinorCodeDescription(VMCID_OMNIORB | 8, "TRANSIENT_CallTimedout" ,true)
,new MinorCodeDescription(VMCID_OMNIORB | 14, "TRANSIENT_BiDirConnIsGone" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 16, "TRANSIENT_BiDirConnUsedWithNoPOA " ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 17, "TRANSIENT_ConnectionClosed " ,true)
,new MinorCodeDescription(VMCID_OMNIORB | 62, "TRANSIENT_ObjDeactivatedWhileHolding" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 106, "TRANSIENT_PythonExceptionInORB " ,false)
};

/**
 * An UNKNOWN with VMCID_OMG | 2 resolves to the non-standard-exception entry; other codes get the
 * generic "UNKNOWN" text.
 */
private static MinorCodeDescription[] TABLE_UNKNOWN =
{new MinorCodeDescription(0, "UNKNOWN" ,false)
,new MinorCodeDescription(VMCID_OMG | 1, "UNKNOWN: Unlisted user exception received by client " ,false)
,new MinorCodeDescription(VMCID_OMG | 2, "UNKNOWN: Non-standard System Exception not supported" ,false)
,new MinorCodeDescription(VMCID_OMG | 3, "UNKNOWN: An unknown user exception received by a portable interceptor" ,false)
,new MinorCodeDescription(VMCID_OMNIORB | 98, "UNKNOWN_PythonException" ,false)
};


/**
 * Maps each handled system exception class to its table. Matching uses Class.equals, not
 * instanceof, so subclasses of these classes, and standard exceptions missing here such as
 * NO_PERMISSION, keep the default description. This array must follow every table it names,
 * because static fields initialize in textual order. A table read before its initializer ran would
 * still be null, the lookup would return null, and the description would stay at its default.
 */
private static CORBAExceptionTaxonomy [] TheList =
{ new CORBAExceptionTaxonomy(org.omg.CORBA.BAD_CONTEXT.class, TABLE_BAD_CONTEXT)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.BAD_INV_ORDER.class, TABLE_BAD_INV_ORDER)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.BAD_OPERATION.class, TABLE_BAD_OPERATION)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.BAD_PARAM.class, TABLE_BAD_PARAM)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.BAD_TYPECODE.class, TABLE_BAD_TYPECODE)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.COMM_FAILURE.class, TABLE_COMM_FAILURE)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.DATA_CONVERSION.class, TABLE_DATA_CONVERSION)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.IMP_LIMIT.class, TABLE_IMP_LIMIT)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.INITIALIZE.class, TABLE_INITIALIZE)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.INTERNAL.class, TABLE_INTERNAL)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.INTF_REPOS.class, TABLE_INTF_REPOS)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.INV_OBJREF.class, TABLE_INV_OBJREF)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.INV_POLICY.class, TABLE_INV_POLICY)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.MARSHAL.class, TABLE_MARSHAL) 
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.NO_IMPLEMENT.class, TABLE_NO_IMPLEMENT)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.NO_RESOURCES.class, TABLE_NO_RESOURCES)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.NO_RESPONSE.class, TABLE_NO_RESPONSE)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.OBJ_ADAPTER.class, TABLE_OBJ_ADAPTER)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.OBJECT_NOT_EXIST.class, TABLE_OBJECT_NOT_EXIST)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.TRANSACTION_ROLLEDBACK.class, TABLE_TRANSACTION_ROLLEDBACK)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.TRANSIENT.class, TABLE_TRANSIENT)
 ,new CORBAExceptionTaxonomy(org.omg.CORBA.UNKNOWN.class, TABLE_UNKNOWN)
};

/**
 * Declared after TheList for the same reason: reading TheList.length before TheList is assigned
 * would fail class initialization with a NullPointerException.
 */
private static int THELIST_LENGTH = TheList.length;


/**
 * Returns null only for a null or empty table, which DescribeCORBAException treats as "keep the
 * default". Otherwise it compares minorCode with entries 1 onward and returns the first equal one,
 * or entry 0 when none matches. A non-empty table therefore always yields a non-null result.
 */
private static MinorCodeDescription LookupMinorCodeDescription(int minorCode, MinorCodeDescription[] table) 
{
	int nItems = (table == null) ? 0 : table.length;
	if (nItems == 0)
		return null;

	// Starting at 1 means the generic entry is never matched by its code, only returned as the
	// fallback.
	for (int i = 1; i < nItems; ++i)
		if (table[i].minorCode == minorCode)
			return table[i];
		
	return table[0];	// found none, return default
}

/**
 * Expects a minor code already masked down to its vendor bits and maps it to a FROM_ index. Any
 * value that is not exactly one of the four prefixes, such as an unmasked code or a code from an
 * unlisted vendor, yields FROM_UNKNOWN. For example, VMCID_OMG | 500 masked with 0xfffff000 is
 * VMCID_OMG, because 500 is below 0x1000, so the result is FROM_OMG.
 */
private static int  GetVMCIDVendor(int minorCode)
{
	switch (minorCode)
	{
		// The VMCID_ fields are static final ints initialized with literals, which makes them
		// constant expressions that can serve as case labels.
		case  VMCID_OMG:
			return FROM_OMG;
		case VMCID_OMNIORB:
			return FROM_OMNIORB;	
		case VMCID_SUN:
			return FROM_SUN;
		case VMCID_IBM:
			return FROM_IBM;
	}
	return FROM_UNKNOWN;		
}



/**
 * The full minor code as carried by the exception, vendor prefix included.
 */
private int minorCode;
/**
 * Either the text of the matched table entry or the placeholder set in DescribeCORBAException when
 * no class in TheList matches.
 */
private String description;
/**
 * True only when the matched entry is retryable and the exception reported COMPLETED_NO.
 */
private boolean retryable ;
/**
 * Built by the first toString call and returned unchanged afterward; nothing clears it, so a field
 * changed after that call would not appear in later output.
 */
private String stringVersion = null;

/**
 * The fields set here are the defaults; DescribeCORBAException may overwrite description and
 * retryable directly after construction.
 */
private CORBAExceptionHelper(int minorCode, String description, boolean retryable)
{
	this.minorCode = minorCode;
	this.description = description;
	this.retryable = retryable;	
}

private void setDescription(String value)
{
	description = value;
}

public String getDescription()
{
	return description;
}

/**
 * Callers can use this to decide whether to repeat a call. It stays false unless
 * DescribeCORBAException found a retryable entry for a call that reported COMPLETED_NO.
 */
public boolean getRetryable()
{
	return retryable;
}

/**
 * Returns the full code including the vendor bits, whereas toString prints only the low 12 bits.
 */
public int getMinorCode()
{
	return minorCode;
}


/**
 * Produces "vendor, description, minorCode=0x..." once and caches it. For VMCID_OMG | 500 with the
 * BAD_PARAM fallback text, the output is "OMG, BAD_PARAM, minorCode=0x1f4".
 */
public String toString()
{
	if (stringVersion != null)
		return stringVersion;
		
	StringBuffer buf = new StringBuffer();
	// Masking -1 would give 0xfffff000, which matches no prefix and also prints "UNKNOWN"; this
	// branch reaches the same label directly.
	if (minorCode == -1)
		buf.append("UNKNOWN");
	else
		buf.append(VMCID_DESC[GetVMCIDVendor(minorCode & 0xfffff000)]);
		
	// Only the low 12 bits are printed in hex, so codes that differ only in vendor bits show the
	// same number; the vendor label tells them apart.
	buf.append(", ").append(description).append(", minorCode=0x").append(Integer.toHexString(minorCode & 0x00000FFF));
	
	stringVersion = buf.toString();
	
	return stringVersion;	
}


/**
 * Always returns a new helper, whether or not the exception's class is listed. It starts from the
 * exception's minor code, the placeholder text and retryable false, then refines them from the
 * TheList entry whose class equals the exception's runtime class. A null argument throws
 * NullPointerException when its minor code is read.
 */
public static CORBAExceptionHelper DescribeCORBAException(SystemException corbaSysEx)
{
	CORBAExceptionHelper res = new CORBAExceptionHelper(corbaSysEx.minor, "Vendor specific/Not provided", false);
	for (int i = 0; i < THELIST_LENGTH; i++)
	{
		// Exact class equality: a subclass of a listed exception matches no entry and keeps the
		// defaults.
		if (corbaSysEx.getClass().equals(TheList[i].exceptionClass))
		{
			// m is null only if this entry's table is null or empty; the table's own fallback
			// entry makes it non-null in every other case.
			MinorCodeDescription m = LookupMinorCodeDescription(corbaSysEx.minor, TheList[i].table);
			
			if (m != null)
			{
				// The table's retry flag is copied only for COMPLETED_NO. With COMPLETED_YES or
				// COMPLETED_MAYBE the operation may already have run on the server, so the flag
				// stays false. For example, a TRANSIENT with VMCID_OMNIORB | 2 is retryable with
				// COMPLETED_NO but not with COMPLETED_MAYBE.
				CompletionStatus c = corbaSysEx.completed;
				if (c != null)
					if (c.equals(CompletionStatus.COMPLETED_NO))
						res.retryable = m.retryAble;
						
				// The description is copied whatever the completion status, so a non-retryable
				// result still gets the specific text.
				res.description = m.minorCodeDesc;
			}
			// The classes in TheList are distinct, so at most one entry can match and the scan
			// stops at the first.
			break;
	
		}
	}

	return res;
}

/**
 * This accessor and the two after it return fixed literals embedded in the source; they take no
 * part in describing exceptions.
 */
public static String _get_FILE_DATE()
{
	return "$Date:   09 Nov 2006 15:28:34  $";
}

public static String _get_FILE_AUTHOR()
{
	return "$Author:   devuser  $";
}

public static String _get_FILE_REVISION()
{
	return "$Revision:   1.3  $";
}

/**
 * Exercises the whole path. It describes a BAD_PARAM, wraps the result in a VWException with the
 * helper's string as argument and the CORBA exception as cause, and prints all three.
 */
public static void main(String[] args)
{
	// VMCID_OMG | 500 has no BAD_PARAM entry, so the fallback text "BAD_PARAM" is used, and
	// COMPLETED_MAYBE keeps retryable false.
	BAD_PARAM ex = new BAD_PARAM("Test BadParam", VMCID_OMG | 500, CompletionStatus.COMPLETED_MAYBE);
	CORBAExceptionHelper h = CORBAExceptionHelper.DescribeCORBAException(ex);
	// The key and the "{0}" pattern go to VWException with h.toString() as the value; how they are
	// combined is decided by VWException.
	VWException vwex = new VWException("orb.session.CORBAException", "{0}", h.toString());
	// Attaching the original CORBA exception as the cause keeps its class, minor code and
	// completion status available to whoever handles vwex.
	vwex.setCause(ex);
	System.out.println(ex);
	System.out.println(h);
	System.out.println(vwex);
}
}
