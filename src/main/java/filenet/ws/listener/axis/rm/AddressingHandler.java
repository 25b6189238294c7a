package filenet.ws.listener.axis.rm;

import filenet.vw.base.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.xml.namespace.QName;

import org.apache.axis.AxisFault;
import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.components.uuid.UUIDGen;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.handlers.BasicHandler;
import org.apache.axis.message.RPCElement;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.message.addressing.Action;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.AttributedURI;
import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.message.addressing.EndpointReferenceType;
import org.apache.axis.message.addressing.MessageID;
import org.apache.axis.message.addressing.To;
import org.apache.axis.message.addressing.util.AddressingUtils;
import org.apache.axis.types.URI;

/**
 * Handler for sending and receiving WS-Addressing SOAP Headers
 * This Handler should be deployed as pair of handlers around a Provider Service:  
 * <pre>
 *    Client  --Request-->   AddressingHandler   --Request-->    Provider Service
 *    Client  <-Response--   AddressingHandler   <-Response--    Provider Service
 * </pre>
 * When configuring this Handler be sure to set the varibale "actor" to be 
 * the desired actor.  See documentation for AddressingHeaders for more information
 * about the role that actor plays.
 * The option "removeHeaders" is passed on to AddressingHeaders, and the option
 * "referencePropertyNames" holds a comma separated list of reference property
 * QNames ("*" for all of them).
 */
public class AddressingHandler 
     extends BasicHandler

 {

   public static String _get_FILE_DATE()   {return "$Date:   16 Oct 2006 20:48:40  $";}
   public static String _get_FILE_AUTHOR() {return "$Author:   jdoe  $";}
   public static String _get_FILE_REVISION() {return "$Revision:   1.1  $";}

   protected static Logger
      logger = Logger.getLogger("filenet.ws.listener.axis.rm");
   private static final String m_className = "AddressingHandler";

   /**
    * One generator is shared by all instances for every new MessageID.
    */
   private static UUIDGen uuidGen = WSUUIDGenFactory.getUUIDGen();

   private List         refPropQNames;

   private String       actor;

   private boolean      removeHeaders = false;

   /**
    * Initialize; called after instantiation and before invoke().
    */
   public void init()  {
      super.init();
      // Options are read only here, so changing them later has no effect until init() runs again.
      initializeReferencePropertyNames();
      initializeRemoveHeaders();
      initializeActor();
   }

   protected void initializeActor() {
      actor = (String) getOption("actor");
   }

   private void initializeRemoveHeaders() {
      String property = (String) getOption("removeHeaders");
      // Only "true", in any case, enables removal. A missing or other value leaves it false.
      removeHeaders = "true".equalsIgnoreCase(property);
   }

   public void invoke (MessageContext msgContext)
      throws AxisFault  {

      String m_method = "invoke";

      logger.entering(m_className, m_method);

      // This is read for every message but used only on the outgoing paths: client request and
      // server response.
      boolean setMustUnderstand =
              msgContext.isPropertyTrue("addressing.setMustUnderstand");
      try  {
         // The four paths are chosen by side (client or server) and by whether the pivot has been
         // passed.
         if (msgContext.isClient()) { // sending or receiving a client side msg

            if (msgContext.getPastPivot() == false)  {// sending a request
               processClientRequest(msgContext, setMustUnderstand);
            }
            else {// receiving a response
               processClientResponse(msgContext);
            }
         }
         else { // sending or receiving a server side msg

            if (msgContext.getPastPivot() == false) {// receiving a request
               processServerRequest(msgContext);
            }
            else {// sending a response
               processServerResponse(msgContext, setMustUnderstand);
            }
         }
      }
      catch (Exception e) {
         logger.throwing(m_className, m_method, (Throwable) e);
         // Every exception, checked or not, reaches the engine as an AxisFault.
         throw AxisFault.makeFault(e);
      }
      finally {
         logger.exiting(m_className, m_method);
      }
   }

   /**
    * Executed on the intermediary or receiver if an error occurred
    * processing the request
    */
   public void onFault(MessageContext msgContext)  {

      String m_method = "onFault";

      // On the client, faults pass through without addressing headers.
      if (msgContext.isClient())  {
        return; // IGNORE FAULT
      }

      // A failure while adding headers to a fault is only logged, so the original fault still
      // propagates.
      try  {
         processFault(msgContext);
      }
      catch (Exception e)  {
          logger.throwing(m_className, m_method, (Throwable) e);
      }
   }

   /**
    * Send a fault
    */
   protected void processFault(MessageContext msgContext) throws Exception {

       // Get hold of the 'request' addressing headers
       // they would have set to the message context
       // by now
       AddressingHeaders reqHeaders =
         (AddressingHeaders) msgContext.getProperty(
             "org.apache.axis.message.addressing.REQUEST.HEADERS");

       // Request headers are stored only for requests that carried a To. Without them there is
       // nothing to relate the fault to.
       if(reqHeaders == null)  {
           return; // IGNORE FAULT
       }
       // Get hold of the response addressing headers
       AddressingHeaders resHeaders = AddressingUtils.getResponseHeaders(msgContext);

       //
       // Compute the current endpoint reference
       //
       EndpointReference fromEPR = resHeaders.getFrom();
       // A From that is not already set is built from the request's To and its reference
       // properties.
       if (fromEPR == null) {
           To toURI = reqHeaders.getTo();
           if (toURI != null) {
             fromEPR = new EndpointReference(toURI);
             fromEPR.setProperties(reqHeaders.getReferenceProperties());
             resHeaders.setFrom(fromEPR);
           }
       }
       //
       // Set the correct Action URI for the soap fault
       //
       resHeaders.setAction(new Action(new URI(AddressingUtils.getFaultActionURI())));

       //
       // Add the relationship info
       //
       MessageID msgID = reqHeaders.getMessageID();
       // RelatesTo is added only when the request had a MessageID.
       if (msgID != null) {
         resHeaders.addRelatesTo(
             msgID.toString(),
             AddressingUtils.getResponseRelationshipType());
       }

       // Add a new message identifier
       //
       msgID = new MessageID(
           new URI( "uuid:" + uuidGen.nextUUID()));
       // Each fault gets a fresh "uuid:" identifier.
       resHeaders.setMessageID(msgID);

       // Set these addressing headers to the SOAP Fault message
       Message msg = msgContext.getCurrentMessage();
       if (msg == null) {
        return; // IGNORE FAULT
       }
       
       // Headers go into the envelope before any forwarding, so a fault sent to FaultTo carries
       // them too.
       resHeaders.toEnvelope(msg.getSOAPEnvelope());

       // Get the fault TO endpoint reference
       // if it is present then send the fault     
       org.apache.axis.message.addressing.EndpointReferenceType faultTo =
           reqHeaders.getFaultTo();
       if(faultTo != null)  {
           org.apache.axis.message.addressing.AttributedURI address =
               faultTo.getAddress();
           if (address != null)  {
               String uri = address.toString();
               // Unlike ReplyTo in processServerResponse, an anonymous FaultTo address is not
               // excluded here.
               if (uri != null)  {
                   // Route the message to the destination
                   forwardMessage(faultTo, msg);
                   // Set the message to null so that the engine knows
                   // not run more handers along the flow       
                   msgContext.setCurrentMessage(null);
               }
           }
       }
   }


   /**
    * This fills in only the missing MessageID, To, From, ReplyTo and FaultTo. Values already
    * present are kept, and the headers are then written into the request envelope.
    */
   protected void processClientRequest(MessageContext msgContext, boolean setMustUnderstand)
        throws Exception
    {
      // Optional. When present, it supplies the default To and replaces the reference properties
      // below.
      AddressingHeaders sharedHeaders =
            (AddressingHeaders)msgContext.getProperty("org.apache.axis.message.addressing.SHARED_HEADERS");

      AddressingHeaders headers = AddressingUtils.getRequestHeaders(msgContext);
      headers.setSetMustUnderstand(setMustUnderstand);

      //
      // Make sure we have a message ID
      //
      if (headers.getMessageID() == null) {
        MessageID id = new MessageID( new URI( "uuid:" + uuidGen.nextUUID()) );
        headers.setMessageID(id);
      }

      //
      // Make sure we have a To
      //
      To to = headers.getTo();
      if (to == null) {
         if (sharedHeaders != null) {
            headers.setTo(sharedHeaders.getTo());
         }
         else {
            // Without shared headers, To falls back to the transport URL.
            headers.setTo(new To(msgContext.getStrProp(MessageContext.TRANS_URL)));
         }
      }

      // According to WS-Addressing SOAP Binding, if we have an action, we must add soap:Action
      // header.  So we will set msgCtx.useSOAPAction and msgCtx.SOAPActionURI here.
      String action = msgContext.getSOAPActionURI();
      //
      // If no Action yet create it from the soapAction
      //
      if (action != null) {
         // A non-null SOAPAction URI replaces any Action already present in the headers.
         headers.setAction( new Action( new URI( action ) ) );
      }
      //
      // Set the SOAPAction header to the Action URI
      //
      else if (headers.getAction() != null) {
         // Otherwise an existing Action is mirrored into the SOAPAction header.
         msgContext.setUseSOAPAction(true);
         msgContext.setSOAPActionURI(headers.getAction().toString());
      }

      //
      // Make sure we have a From (it is optional)
      //
      if (headers.getFrom() == null) {
         String from = msgContext.getStrProp("addressing.from.URI");
         if (from != null) {
            headers.setFrom(new EndpointReference(from));
         }
         else {
            headers.setFrom(new EndpointReference(AddressingUtils.getAnonymousRoleURI()));
         }
      }

      //
      // Make sure we have a any ReplyTo that might be requested
      //
      if (msgContext.isPropertyTrue("addressing.sendReplyTo") &&
            headers.getReplyTo() == null) {

         String replyTo = msgContext.getStrProp("addressing.replyTo.URI");
         if (replyTo != null) {
            headers.setReplyTo(new EndpointReference(replyTo));
         }
         else {
            // From is never null here, because the block above always sets one.
            headers.setReplyTo(headers.getFrom());
         }
      }
      //
      // Make sure we have a any faultTo that might be requested
      //
      if (headers.getFaultTo() == null) {
         // FaultTo comes only from this property. If it is absent, no FaultTo is sent.
         String faultTo = msgContext.getStrProp("addressing.faultTo.URI");
         if (faultTo != null) {
             headers.setFaultTo(new EndpointReference(faultTo));
         }
      }

      //
      // Make sure we copy over any reference properties from SHARED_HEADERS
      //
      if (sharedHeaders != null) {
         // todo, possibly should clone
         headers.setReferenceProperties(sharedHeaders.getReferenceProperties());
      }
      
      Message msg = msgContext.getRequestMessage();

      //
      // This next call will set the changes to the MessageContext as SOAP Headers
      // to the Message
      //
      headers.toEnvelope(msg.getSOAPEnvelope(), actor);
    }

   protected void processClientResponse(MessageContext msgContext)
            throws Exception {

      Message msg = msgContext.getResponseMessage();
      if(msg == null) {
         return; // OK
      }
      // A null refPropQNames means all reference properties are kept. An empty list keeps none.
      AddressingHeaders headers =
         new AddressingHeaders(msg.getSOAPEnvelope(), actor, true, removeHeaders, false, refPropQNames);
      //
      // Set the AddressingHeader object into the context (as you would on the otherside)
      //
      msgContext.setProperty("org.apache.axis.message.addressing.RESPONSE.HEADERS", headers);
   }

   protected void processServerRequest(MessageContext msgContext)
            throws Exception {

      String m_method = "processServerRequest";

      Message msg = msgContext.getRequestMessage();
      if (msg == null)  {
          return;
      }

      AddressingHeaders headers =
            new AddressingHeaders(msg.getSOAPEnvelope(), actor, true, removeHeaders, false, refPropQNames);

      //
      // Make sure this is an Addressing message
      //
      if (headers.getTo() == null) {
         return; // OK
      }

      // A missing Action is only logged at finest. The request is not rejected.
      if (headers.getAction() == null && logger.isFinest()) {
         logger.finest(m_className, m_method, 
            new StringBuffer().append(
            "WS-A request to endpoint ").
            append(headers.getTo()).
            append(" is missing the required wsa:Action header.").toString());
      }

      //
      // Set the AddressingHeader object into the context
      //
      msgContext.setProperty("org.apache.axis.message.addressing.REQUEST.HEADERS", headers);
   
      // Routing by To happens only when nothing has chosen a service yet.
      if (msgContext.getService() == null && msgContext.getTargetService() == null) {
         //
         // Set the targetService from the To address
         //
         setTargetService(msgContext, headers);

         // Operations are re-resolved only if the To path named a known service.
         if (msgContext.getService() != null) {
            resetOperations(msgContext);
         }
      }
   }

   protected void resetOperations(MessageContext msgContext) throws AxisFault {
      resetContextOperations(msgContext);
   }


   /**
    * This re-resolves the body's operations against the current target service.
    */
   public static void resetContextOperations(MessageContext msgContext) throws AxisFault {

      Message msg = msgContext.getCurrentMessage();
      if (msg == null) {
         return;
      }
      SOAPEnvelope env = msg.getSOAPEnvelope();
      if (env == null) {
         return;
      }

      SOAPBodyElement bodyElement = env.getFirstBody();
      if (bodyElement != null && bodyElement instanceof RPCElement) {
         RPCElement element = (RPCElement) bodyElement;
         //
         // In this case we have a potentially new targetService for which we can now get
         // the operations WSDD information.
         // 
         element.updateOperationsByQName();
         OperationDesc[] operations = element.getOperations();
         // If nothing matched by QName, the lookup is retried by local name. With exactly one
         // match the operation is fixed now. With several, the choice is left open.
         if (operations == null) {//check by local names if some have namespaces flipped
            element.updateOperationsByName();
         }
         else if (operations.length == 1) {
            msgContext.setOperation(operations[0]);
         }
      }
      else {
         msg.getSOAPPartAsString();
      }      
   }

   protected void setTargetService(MessageContext msgContext, AddressingHeaders headers)
        throws Exception {

      To toURI = headers.getTo();
      if (toURI == null) {
         return;
      }
      String to = toURI.getPath();
      if (to == null) {
         return;
      }
      // The service name is the last path segment. For "/axis/services/Echo" the result is "Echo".
      // With no '/', i is -1 and the whole path is used.
      int i = to.lastIndexOf('/');
      msgContext.setTargetService( to.substring( i + 1));
   }

   /**
    * This builds the response headers from the stored request headers and sends the response to a
    * non-anonymous ReplyTo instead of the open connection.
    */
   protected void processServerResponse(MessageContext msgContext, boolean setMustUnderstand)
            throws Exception {

      Message msg = msgContext.getResponseMessage();
      if (msg == null) {
         return;
      }
      AddressingHeaders reqHeaders =
         (AddressingHeaders) msgContext.getProperty(
            "org.apache.axis.message.addressing.REQUEST.HEADERS");

      if (reqHeaders == null) {
         return;
      }

      // Get hold of the response addressing headers
      AddressingHeaders resHeaders = AddressingUtils.getResponseHeaders(msgContext);
      resHeaders.setSetMustUnderstand(setMustUnderstand);
      //
      // Compute the current endpoint reference
      //
      EndpointReference fromEPR = resHeaders.getFrom();
      if (fromEPR == null) {
          To toURI = reqHeaders.getTo();
          if (toURI != null) {
            fromEPR = new EndpointReference(toURI);
            fromEPR.setProperties(reqHeaders.getReferenceProperties());
            resHeaders.setFrom(fromEPR);
          }
      }
      //
      // Make sure we set the correct Action URI based on the Request
      // but only if we haven't already set it
      // Kludge is to convert to a String
      //
      Action action = resHeaders.getAction();
      // An Action set earlier is kept. Otherwise "Response" is appended to the request Action, so
      // "urn:svc:Op" becomes "urn:svc:OpResponse".
      if (action == null) {
         action = reqHeaders.getAction();
         if (action != null) {
             resHeaders.setAction(new Action(
                new URI(action.toString() + "Response")));
         }
      }

      //
      // Now REALLY set the To of the response, either:
      // 1. The FROM of our request
      // 2. anonymous
      //
      if (resHeaders.getFrom() == null && reqHeaders.getFrom() != null) {
         // The request's From is used only when the response has no From. If a From was filled in
         // above, To becomes anonymous even when the request carried a From.
         resHeaders.setTo(reqHeaders.getFrom().getAddress());
      }
      else {
         // We may have set the from above, but for this message, we want it to go
         // to anonymous:
         resHeaders.setTo(new To(AddressingUtils.getAnonymousRoleURI()));
      }

      //
      // Add the relationship info
      //
      MessageID msgID = null;
      msgID = reqHeaders.getMessageID();
      if (msgID != null) {
        resHeaders.addRelatesTo(msgID.toString(),
          AddressingUtils.getResponseRelationshipType());
      }

      // Add a new message identifier
      //
      msgID = new MessageID(
              new org.apache.axis.types.URI( "uuid:" +
                      uuidGen.nextUUID()));
      resHeaders.setMessageID(msgID);

      //
      // This next call will set the changes to the MessageContext as SOAP Headers
      // to the Message
      //
      resHeaders.toEnvelope(msg.getSOAPEnvelope(), actor);

      // Headers are already in the envelope, so the copy sent to ReplyTo carries them.
      EndpointReferenceType replyTo = reqHeaders.getReplyTo();
      if (replyTo != null) {
       AttributedURI address = replyTo.getAddress();
         if (address != null) {
         String uri = address.toString();
           // don't forward if uri is anonymous
           if (uri != null && !uri.equals(AddressingUtils.getAnonymousRoleURI())) {
             // Route the message to the destination
             forwardMessage(replyTo, msg);
             // Set the message to null so that the engine knows
             // not run more handers along the flow
             msgContext.setResponseMessage(null);
           }
         }
      }
   }

   /**
    * This sends msg as a new request to epr and blocks until invoke() returns. Exceptions from the
    * call propagate to the caller.
    */
   protected void forwardMessage(EndpointReferenceType epr, Message msg) throws Exception   {

      AttributedURI address = epr.getAddress();

      AddressingHeaders headers = null;
      MessageContext msgContext = msg.getMessageContext();
      // The message may have no context. Then fresh headers are used and a null context is passed
      // to getService and configureCall.
      if (msgContext != null)  {
         headers = (AddressingHeaders) msgContext.getProperty("org.apache.axis.message.addressing.RESPONSE.HEADERS");
      }
      if (headers == null)  {
         headers = new AddressingHeaders();
      }
      //
      // Set the target Address and ReferenceProperties
      //
      headers.setTo(address);
      // To and the reference properties are always taken from the target endpoint reference,
      // replacing any present in the reused headers.
      headers.setReferenceProperties(epr.getProperties());

      Service  service = getService(msgContext);
      Call     c = (Call) service.createCall();
      c.setTargetEndpointAddress(address.toString());
      c.setRequestMessage(msg);
      c.setProperty("org.apache.axis.message.addressing.REQUEST.HEADERS", headers);
      configureCall(c, msgContext);
      c.invoke();
   }
   
   /**
    * Get the service that will be used to invoke the forward.
    * @param msgContext
    * @return a new client service
    */
   protected Service getService(MessageContext msgContext) {
      // A new client Service is created for each forward. Subclasses may override this to supply a
      // configured one.
      return new org.apache.axis.client.Service();
   }
   
   /**
    * Configure the call object. There is nothing configured by default, but
    * derived classes can implement this method to configure as needed.
    * @param call The call object to configure.
    * @param oldContext The old context on the origination.
    */
   protected void configureCall(Call call, MessageContext oldContext) {
      // Nothing by default.
   }

   /**
    * Get the named property and initialize the reference property qnames list.
    */
   private void initializeReferencePropertyNames() {

      // Absent gives an empty list, so no reference properties are kept. "*" gives null, meaning
      // all are kept. Otherwise the value is a comma list such as "{urn:a}Id, {urn:b}Key", which
      // yields two QNames.
      String refPropNames = (String)getOption("referencePropertyNames");
      if (refPropNames == null) {
         // the qname list remains empty as default
         refPropQNames = new ArrayList();
      }
      else if (refPropNames.equals("*")) {
       // the null reference property qname list implies ALL reference properties
       refPropQNames = null;
      }
      else {
         refPropQNames = new ArrayList();
         
       // tokenize and put into list . .  note that if any of the tokens are invalid
       // then they are ignored
         StringTokenizer tkn = new StringTokenizer(refPropNames, ",");

         while (tkn.hasMoreTokens())  {
        	 // Tokens are trimmed because of spaces after commas. Tokens that QName.valueOf
        	 // rejects are skipped.
        	 String qnameString = tkn.nextToken().trim();
            try {
               QName qname = QName.valueOf(qnameString);
               refPropQNames.add(qname);
            }
            catch (Exception e)  {
               //ignore
            }
         }
      }
    }

}
