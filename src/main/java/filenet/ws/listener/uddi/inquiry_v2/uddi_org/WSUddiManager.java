package filenet.ws.listener.uddi.inquiry_v2.uddi_org;

import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWWorkflowSignature;
import filenet.vw.base.VWUDDIRegistryList;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.toolkit.utils.VWCommandLineArgs;
import filenet.vw.toolkit.utils.VWStringUtils;
import filenet.vw.toolkit.utils.table.VWQuickSort;
import filenet.ws.api.WSTemplateBase;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.BindingTemplate;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessEntity;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessInfo;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessInfos;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessList;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessService;
import filenet.ws.listener.uddi.api_v2.uddi_org.BusinessServices;
import filenet.ws.listener.uddi.api_v2.uddi_org.Description;
import filenet.ws.listener.uddi.api_v2.uddi_org.DispositionReport;
import filenet.ws.listener.uddi.api_v2.uddi_org.Name;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceInfo;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceInfos;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.ServiceList;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModel;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelDetail;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelInfo;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelInfos;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelKey;
import filenet.ws.listener.uddi.api_v2.uddi_org.TModelList;
import filenet.ws.listener.uddi.api_v2.uddi_org.Truncated;
import filenet.ws.listener.utils.WSListenerProperties;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;
import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * WSUddiManager
 * 
 * This class is the base implementation of WebServices UDDI. 
 */
public class WSUddiManager
{
   private static final String _FILE_DATE = "$Date:   29 Jun 2007 01:47:10  $";
   public static String _get_FILE_DATE() {  return _FILE_DATE;  }
   private static final String _FILE_AUTHOR = "$Author:   devuser  $";
   public static String _get_FILE_AUTHOR() {  return _FILE_AUTHOR;  }
   private static final String _FILE_REVISION = "$Revision:   1.9  $";
   public static String _get_FILE_REVISION() {  return _FILE_REVISION;  }

   protected final static Logger logger = Logger.getLogger("filenet.ws.listener.uddi");
   protected final static String m_className = "WSUddiManager";
   
   private static Hashtable m_uddiManagers = new Hashtable(); // Stores the router URL and the associated 
                                                              // WSUddiManager for caching purpose
   private VWSession        m_vwSession = null;
   private String           m_baseURL = null;
   private String           m_cpName = null;
   private BusinessEntity   m_businessEntity = null;
   private Hashtable        m_services = new Hashtable();
   private BusinessService   m_serviceArray[] = null;
   private Hashtable        m_tModels = new Hashtable();
   private TModel		    m_tModelArray[] = null;
   private Hashtable        m_bindings = new Hashtable();
   private BindingTemplate  m_bindingArray[] = null;
   private VWWorkflowSignature m_workflows[] = null;
   private int              m_isolatedRegion = -1;
   private String           m_operator = "FileNet";
   private String           m_authorizedName = "PE";

   /**
    * Constructor
     * @param in_vwSession - a virtual work session
     * @param in_baseURL - endpoint URL for WebServices Listener where UDDI request is sent
    */
   private WSUddiManager(VWSession in_vwSession, String in_baseURL) throws VWException
   {
      String m_method = "Ctor";
      try {
    	  logger.entering(m_className, m_method);
    	  setVWSession(in_vwSession);
    	  setBaseURL(in_baseURL);
    	  init();
      }
      finally {
    	  logger.exiting(m_className, m_method);
      }   
   }
   
   /**
    * Initialize the manager
    * 
    */
   private synchronized void init()
   throws VWException
   {
	   String m_method = "init";
   }

   /**
    * Clean up
    * 
    */
   protected void cleanup()
   {
    m_vwSession = null;
   }
   

   
   /**
    * Set virtual work session
    * @param in_vwSession - a virtual work session
    * 
    */
   private void setVWSession(VWSession in_vwSession)
   throws VWException
   {
	   m_vwSession = in_vwSession;
	   if (m_vwSession != null) {
		   m_isolatedRegion = m_vwSession.getIsolatedRegion();
		   m_cpName = m_vwSession.getConnectionPointName();
	   }
   }
   
   /**
    * Set baseURL
    * @param in_baseURL - endpoint URL for WebServices Listener where UDDI request is sent
    * 
    */
   private void setBaseURL(String in_baseURL)
   {
	   m_baseURL = in_baseURL;
   }
   
   /** 
    * Returns an instance of the WSUddiManager class.
    * 
    * @return 
    * - a WSUddiManager object
    */
   protected static WSUddiManager getWSUddiManager(VWSession in_vwSession, String in_baseURL)
   throws VWException
   {
	   String m_method = "getWSUddiManager(session, baseURL)";
	   logger.entering(m_className, m_method);
	   try {
		   String routerURL = null;
		   WSUddiManager uddiManager = null;

		   // A missing session or base URL yields null rather than an exception. Callers must
		   // check the result.
		   if (in_vwSession == null || in_baseURL == null)
			   return null;

		   routerURL = in_vwSession.getRouterURL();
		   if (logger.isFinest()) {
			   logger.finest(m_className, m_method, "routerURL = " + routerURL);
			   logger.finest(m_className, m_method, "baseURL = " + in_baseURL);
		   }

		   if (routerURL != null) {
			   // Managers are cached per router URL and shared across requests. A cached instance
			   // is rebound to the caller's session and base URL before it is returned, so its
			   // fields always reflect the latest caller.
			   Object obj = m_uddiManagers.get(routerURL);
			   if (obj != null && obj instanceof WSUddiManager) {
				   uddiManager = (WSUddiManager)obj;
				   uddiManager.setVWSession(in_vwSession);
				   uddiManager.setBaseURL(in_baseURL);
			   }
		   }
		   if (uddiManager == null) {
			   uddiManager = new WSUddiManager(in_vwSession, in_baseURL);
			   // A null router URL still produces a manager, but it is never cached, so every such
			   // call builds a fresh one.
			   if (routerURL != null) {
				   m_uddiManagers.put(routerURL, uddiManager);
			   }
		   }
		   return uddiManager;
	   }
	   catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
		   throw e;			   
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
   }
   
   /** 
    * Returns an instance of the WSUddiManager class.
    * 
    * @return 
    * - a WSUddiManager object
    */
   static WSUddiManager getWSUddiManager() 
   throws VWException
   {
	   String m_method = "getWSUddiManager";
	   WSListenerProperties m_props = null;
	   
	   logger.entering(m_className, m_method);
	   try {
		   MessageContext msgContext = MessageContext.getCurrentContext();
		   HttpServletRequest req = (HttpServletRequest)msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		   if (req == null) {
			   throw new VWException("filenet.ws.listener.axis.ValidatorHandler.invalidState", "Invalid Invocation:  Should be a post.");
		   }
		   m_props = (WSListenerProperties)req.getAttribute("P8BPM.wsListenerProperties");
		   if (m_props == null) {
			   throw new VWException ("filenet.ws.listener.axis.ValidatorHandler.noProperties", "Invalid Invocation:  Listener properties are not set.");
		   }
		   String cpName = (String)req.getAttribute("P8BPM.wsCurrentCPName");
		   VWSession session = m_props.getVWSession(cpName);
		   String baseURL = m_props.getProperty("listener.base.url");
		   return getWSUddiManager(session, baseURL);
	   }
	   catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
		   throw e;			   
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
   }

   /**
    * Helping method to serve UDDI discovery request
    * @param in_vwSession - a virtual work session
    * @param in_baseURL - endpoint URL for WebServices Listener where UDDI request is sent
    * @param in_query - query string
    * @return - discovery result in XML
    * @throws Exception
    */
   public static String uddiDiscovery(VWSession in_vwSession, String in_baseURL, String in_query)
   throws Exception
   {
	   String m_method = "uddiDiscovery";
		  
	   logger.entering(m_className, m_method);
	   if (logger.isFinest()) {
		   logger.finest(m_className, m_method, "queryString = " + in_query);
	   }

	   // check the query string
	   if (in_vwSession == null || in_baseURL == null || in_query == null) {
		   // return default response
		   return null;
	   }   
	   
	   // check the query string to get the business key
	   StringTokenizer st = new StringTokenizer(in_query, "=");
	   String key = null;
	   while (st.hasMoreTokens())
	   {
		   key = st.nextToken();
		   if (logger.isFinest()) {
			   logger.finest(m_className, m_method, "key = " + key);
		   }	
		   if (key != null && key.trim().compareTo("businessKey") == 0 && st.hasMoreTokens()) {
			   key = st.nextToken();
			   
		   }
	   }
	   try {
		   // get business entity for the given businessKey
		   if (key != null) {
			   if (logger.isFinest()) {
				   logger.finest(m_className, m_method, "businessKey = " + key);
			   }
			   WSUddiManager uddiManager = WSUddiManager.getWSUddiManager(in_vwSession, in_baseURL);
			   BusinessKey[] bkeys = new BusinessKey[1];
			   bkeys[0] = new BusinessKey(key);
			   // get business detail for the specified business key
			   BusinessDetail bd = uddiManager.getBusinessDetail(bkeys);
			   if (bd != null) {
				   BusinessEntity be = bd.getBusinessEntity(0);
				   if (be != null) {
		               // convert BusinessEntity into XML document 
		               Document doc = null;
		               try {
		                  // If no JAXP parser can be configured, this falls back to the Xerces DOM
		                  // implementation so serialization can still proceed.
		                  doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		               }
		               catch (Exception e) {
		            	   doc = new DocumentImpl();
		               }
			           // The entity writes itself as a child of a temporary root element, and the
			           // whole document is then converted to a string.
			           Element root = doc.createElement("temproot");
			           doc.appendChild(root);
			           be.saveToXML(root);
			           return WSTemplateBase.elementToString(doc);                   		   
				   }
			   }
			   
			   // This is reached only when no entity was serialized. It drops the session
			   // reference from the shared cached manager.
			   uddiManager.cleanup();
		   }
	   }
	   catch (Exception e) {
		   logger.throwing(m_className, m_method, e);
		   throw e;			   
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
	   return null;
   }
   
   /**
    * Rebuilds the region business entity, its services, tModels and binding templates from the
    * workflow signatures. When the region entity is disabled, m_businessEntity is left null and
    * the lookup maps are not touched.
    */
   private synchronized void initBusinessEntity()
   throws VWException
   {
	   String m_method = "initBusinessEntity";
	   try {
		  logger.entering(m_className, m_method);
	      VWUDDIRegistryList uddiRegistryList = new VWUDDIRegistryList(m_vwSession);
	      if (uddiRegistryList != null) {
	    	  if (!uddiRegistryList.getEnableRegionBusinessEntity()) {
	    		  m_businessEntity = null;
	    	  }
	    	  else {
				  org.apache.juddi.datatype.business.BusinessEntity be = 
					  uddiRegistryList.getRegionBusinessEntity();
				  m_businessEntity = new BusinessEntity(be);
				  // A discovery URL is generated from the base URL and connection point name only
				  // when the registry entity has none of its own.
				  if (be.getDiscoveryURLs() == null) {
					  m_businessEntity.setDiscoveryURLWithBaseURL(m_baseURL, m_cpName);
				  }
				  
				  // set up services 
				  m_workflows = this.getWSWorkflows();
				  if (m_workflows != null && m_workflows.length > 0) {
					  BusinessKey bk = m_businessEntity.getBusinessKey();
					  BusinessService services[] = new BusinessService[m_workflows.length];
					  // The tModel and service maps are cleared before each rebuild, so keys from
					  // removed workflows do not linger. m_bindings is not cleared here.
					  m_tModels.clear();
					  m_services.clear();
					  Vector tm = new Vector();
					  Vector svc = new Vector();
					  Vector bt = new Vector();
					  TModel tModel = null;
					  for (int i=0; i<m_workflows.length; i++) {
						  // There is one service, one tModel and its binding templates per
						  // workflow, keyed by the string values of their generated keys. A later
						  // workflow that yields the same key replaces the earlier entry in the
						  // map.
						  WSWorkflowServiceInfo serviceInfo = new WSWorkflowServiceInfo(m_workflows[i], m_baseURL, 
								  m_isolatedRegion, m_authorizedName, m_operator, m_cpName);
						  tModel = new TModel(serviceInfo);
						  m_tModels.put(tModel.getTModelKey().getValue(), tModel);
						  tm.add(tModel);
						  services[i] = new BusinessService(serviceInfo, tModel, bk);
						  m_services.put(services[i].getServiceKey().getValue(), services[i]);
						  svc.add(services[i]);
						  if (services[i] != null && services[i].getBindingTemplates() != null) {
							  BindingTemplate bts[] = services[i].getBindingTemplates().getBindingTemplate();
							  for (int j=0; j<bts.length; j++) {
								  if (bts[j] != null) {
									  BindingKey bindingKey = bts[j].getBindingKey();
									  // Binding templates without a key value are left out of the
									  // lookup map and the array, because getBindingDetail could
									  // not find them anyway.
									  if (bindingKey != null && bindingKey.getValue() != null) {
										  m_bindings.put(bindingKey.getValue(), bts[j]);
										  bt.add(bts[j]);
									  }
								  }
							  }
						  }
					  }
					  // The arrays are replaced only when non-empty. If a rebuild produces
					  // nothing, the arrays from a previous build remain.
					  if (tm != null && tm.size() > 0) {
						  m_tModelArray = new TModel[tm.size()];
						  tm.toArray(m_tModelArray);
					  }
					  if (svc != null && svc.size() > 0) {
						  m_serviceArray = new BusinessService[svc.size()];
						  svc.toArray(m_serviceArray);
					  }
					  if (bt != null && bt.size() > 0) {
						  m_bindingArray = new BindingTemplate[bt.size()];
						  bt.toArray(m_bindingArray);
					  }
				      // Every workflow gets a slot in services, in the same sorted order that
				      // getWSWorkflows returned.
				      BusinessServices bs = new BusinessServices();
				      bs.setBusinessService(services);
				      m_businessEntity.setBusinessServices(bs);
			      }
	    	  }
	      }
	   }
	   finally {
		  logger.exiting(m_className, m_method);
	   }	
   }
  
   /** 
    * Returns the matched VWWorkflowSignature object containing the matched name.
    * @param in_name - the text to be matched against
    * @param in_bCaseSensitive - indicate that search will be case sensitive if it is true or case insensitive 
    * if it is false
    * @param in_bExactMatch - require the whole workflow name to match if it is true
    * @return the array of matched VWWorkflowSignature objects.
    */
    private VWWorkflowSignature[] findWorkflowByName(String in_name, 
	        boolean in_bCaseSensitive, boolean in_bExactMatch)			 
	 throws Exception
    {
    String m_method = "findWorkflowByName";
    VWWorkflowSignature[] workflows = null;
    logger.entering(m_className, m_method);
    try {
        if (m_vwSession == null) {
           return null;
        }
  
        // in_name is dereferenced here, so a null name raises an exception, which findService
        // catches and logs.
        in_name = in_name.trim();
        if (in_name == null || in_name.length() == 0) {
           return null;
        }

        Vector names = new Vector();
        Hashtable hTable = new Hashtable();
  	    if (in_name != null && m_vwSession != null) {
    	   int queryNameLen = -1;
    	   if (in_name != null) {
         	   queryNameLen = in_name.length();	         		   
    	   }
	   	   String s = null;
	   	   VWWorkflowSignature[] signatures = m_vwSession.fetchMultipleWorkflowSignatures(1);
    	   if (signatures != null && signatures.length > 0) {
    		  for (int i=0; i<signatures.length; i++) {
    			  if (signatures[i] != null) {
    				  String[] partnerLinkNames = signatures[i].getPartnerlinkNames();
    				  if (partnerLinkNames != null && partnerLinkNames.length > 0 && signatures[i].getHasMyPortType() == true) {
			    		String wcName = signatures[i].getName(); 
			        	if (wcName != null) {
			        		if (queryNameLen > 0) {
			        			// With exact match, only names of the same length can match. The
			        			// prefix comparison below then compares the whole name.
			        			if (in_bExactMatch && (wcName.length() != queryNameLen)) {
			        				continue;
			        			}
				        		// A workflow name shorter than the query cannot match the prefix
				        		// and is skipped.
				        		if (wcName.length() < queryNameLen) {
				        			continue;
				        		}
				        		if (wcName.length() >= queryNameLen) {
			         	   	      s = null;	      		  	         	   
			            		  s = wcName.substring(0, queryNameLen);
			            		  if (in_bCaseSensitive) {
				         	   	    if (VWStringUtils.compare(s, in_name) == 0) {
				         	   	    }
				         	   	    else {
				         	   	    	continue;
				         	   	    }	         	   	    
			            		  }
			            		  else {
				         	   	    if (VWStringUtils.compareIgnoreCase(s, in_name) == 0) {
				         	      	}
				         	      	else {
					         	  	   continue;
				         	  	    }
			            		  }
				        		}
			        		}
			        		names.add(signatures[i].getName());
			        		hTable.put(signatures[i].getName(), signatures[i]);
			        	}
			        }
    			  }
    		  }
    	   }
    	}   
        String[] nameArray = null;
        if (names != null && names.size() > 0) {
        	nameArray = new String[names.size()];
        	names.toArray(nameArray);
        	// The names are sorted before lookup in the table so that results come back in name
        	// order. Each sorted name is then mapped back to its signature.
        	VWQuickSort sort = new VWQuickSort(nameArray, 0);
            sort.sort(0, nameArray.length - 1);	
            workflows = new VWWorkflowSignature[names.size()];
            for (int i=0; i<nameArray.length; i++) {
                workflows[i] = (VWWorkflowSignature)hTable.get(nameArray[i]);
            }
        }
     }
	 catch (Exception e) {
		 logger.throwing(m_className, m_method, e);
		 throw e;
	 }
	 finally {
		 logger.exiting(m_className, m_method);
	 } 
     return workflows;
  }
   
    /**
     * Returns every workflow that has partner links and its own port type, sorted by name, or null
     * if there is none or no session is available.
     */
    private VWWorkflowSignature[] getWSWorkflows()
    throws VWException
    {
    	String m_method = "getWSWorkflows";	
	    logger.entering(m_className, m_method);
		try {
		    if (m_vwSession == null) {
			   return null;
		    }

		    Vector names = new Vector();
	        VWWorkflowSignature[] signatures = m_vwSession.fetchMultipleWorkflowSignatures(1);
	   	    Hashtable hTable = new Hashtable();
	   	    
	    	if (signatures != null && signatures.length > 0) {
	    		for (int i=0; i<signatures.length; i++) {
	    			if (signatures[i] != null) {
	    				String[] partnerLinkNames = signatures[i].getPartnerlinkNames();
	    				if (partnerLinkNames != null && partnerLinkNames.length > 0 &&
	    					signatures[i].getHasMyPortType() == true) {
	    					hTable.put(signatures[i].getName(), signatures[i]);
	    					names.add(signatures[i].getName());
	    				}
	    		    }
	    		}
	    	}   
	        VWWorkflowSignature[] workflows = null;
	        String[] nameArray = null;
	        if (names != null && names.size() > 0) {
	        	nameArray = new String[names.size()];
	        	names.toArray(nameArray);
	        	VWQuickSort sort = new VWQuickSort(nameArray, 0);
	            sort.sort(0, nameArray.length - 1);	
	            workflows = new VWWorkflowSignature[names.size()];
	            for (int i=0; i<nameArray.length; i++) {
	                workflows[i] = (VWWorkflowSignature)hTable.get(nameArray[i]);
	            }
                hTable.clear();
	        }
	        return workflows;
		}
		finally {
			logger.exiting(m_className, m_method);
		}
	}

	/**
	 * Find businesses in UDDI based on given query names
	 * @param queryNames - the query names in the form of an array 
	 * @param in_bCaseSensitive - indicate that search will be case sensitive if it is true or case insensitive 
     * if it is false
	 * @param in_bExactMatch - exact match between query name and returned name if it is true, otherwise a partial string match
	 * @return - the BusinessList object
	 * @throws VWException
	 */
    BusinessList findBusiness(Name[] queryNames, 
        boolean in_bCaseSensitive, boolean in_bExactMatch)				
	throws VWException
    {
	   String m_method = "findBusiness";
	   try {
		   logger.entering(m_className, m_method + " caseSensitive=" + in_bCaseSensitive + " exactMatch=" + in_bExactMatch);
	       BusinessList bl = new BusinessList();
	       // fetch the region business entity from VWUDDIRegistryList
	       VWUDDIRegistryList uddiRegistryList = new VWUDDIRegistryList(m_vwSession);
	       if (uddiRegistryList != null) {
	    	   bl.setGeneric("v2");
	    	   bl.setOperator(m_operator);
	    	   // check to see if business entity is enabled
	    	   if (!uddiRegistryList.getEnableRegionBusinessEntity()) {
	    		   m_businessEntity = null;
	    	       return bl;
	    	   }
			   org.apache.juddi.datatype.business.BusinessEntity be = uddiRegistryList.getRegionBusinessEntity();
			   m_businessEntity = new BusinessEntity(be);
			   // The registry's operator overwrites m_operator. Later responses from this cached
			   // manager report that operator.
			   m_operator = be.getOperator();
	    	   bl.setOperator(m_operator);
			   if (be.getDiscoveryURLs() == null && m_baseURL != null) {
				   m_businessEntity.setDiscoveryURLWithBaseURL(m_baseURL, m_cpName);
			   }
	    	   
	       }
    	   boolean bFound = false;
	       // If the registry list is null, m_businessEntity keeps whatever a previous call left
	       // there.
	       Name names[] = m_businessEntity.getName();
    	   for (int i=0; i<names.length && !bFound; i++) {
    		   if (names[i] != null && names[i].getValue() != null) {
        		   String aName = names[i].getValue();
        		   for (int j=0; j<queryNames.length && !bFound; j++) {
        			   if (queryNames[j] != null && queryNames[j].getValue() != null) {
        				   String aQueryName = queryNames[j].getValue(); 
        			       if (aQueryName != null && aQueryName.length() > 0) {
        					   if (in_bExactMatch) {
        			        	   // Exact match here is always case-sensitive, whatever
        			        	   // in_bCaseSensitive says.
        			        	   bFound = (VWStringUtils.compare(aName, aQueryName) == 0);  
        					   }
        			           else { 
        			              bFound = isWildCardMatch(aName, aQueryName, in_bCaseSensitive);        			    		   
        			           }
        			       }
        			   }   
        		   }   			    	   
        	   }	        	   
          }
	      if (bFound) {
	    	  // initialize business entity if it's found
	    	  this.initBusinessEntity();
	          BusinessInfos businessInfos = new BusinessInfos();
	          BusinessInfo businessInfo[] = new BusinessInfo[1];
	          businessInfo[0] = new BusinessInfo(m_businessEntity);
	          businessInfos.setBusinessInfo(businessInfo);
	          bl.setBusinessInfos(businessInfos);
	      }
	      return bl;
	   }
	   catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
           throw e;	       
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
    }

    
	/**
	 * Find services in UDDI based on given query names for a specific business key
	 * @param in_businessKey - the business key 
	 * @param queryNames - the query names in the form of an array 
	 * @param in_bCaseSensitive - indicate that search will be case sensitive if it is true or case insensitive 
     * if it is false
	 * @param in_bExactMatch - exact match between query name and returned name if it is true, otherwise a partial string match
	 * @return - the ServiceList object
	 * @throws VWException
	 */
   ServiceList findService(String in_businessKey, Name[] queryNames, 
		boolean in_bCaseSensitive, boolean in_bExactMatch)				
   throws VWException
   {
	   String m_method = "findService";
	   try {
		   logger.entering(m_className, m_method + " businessKey= " + in_businessKey + " caseSensitive=" + in_bCaseSensitive + " exactMatch=" + in_bExactMatch);
	       ServiceList sl = new ServiceList();
	       ServiceInfos serviceInfos = new ServiceInfos();

	       VWUDDIRegistryList uddiRegistryList = new VWUDDIRegistryList(m_vwSession);
	       if (uddiRegistryList != null) {
	    	   sl.setGeneric("v2");
	    	   sl.setOperator(m_operator);
	    	   sl.setServiceInfos(serviceInfos);
	    	   // check to see if business entity is enabled
	    	   if (!uddiRegistryList.getEnableRegionBusinessEntity()) {
	    	       return sl;
	    	   }
			   org.apache.juddi.datatype.business.BusinessEntity be = uddiRegistryList.getRegionBusinessEntity();
			   m_operator = be.getOperator();
	    	   sl.setOperator(m_operator);
			   if (!(be.getBusinessKey() != null && in_businessKey != null &&
	    		   in_businessKey.compareToIgnoreCase(be.getBusinessKey()) == 0)) {
				   // the business key is not found
	        	   return sl;
	    	   }
	       }

	       // get workflows matching query names
	       Hashtable wfs = new Hashtable();
	       // Per-name lookup failures are logged at FINEST and skipped, so one bad name does not
	       // fail the whole query. A name matching no workflows leaves workflows null, which is
	       // caught here the same way.
	       for (int i=0; i<queryNames.length; i++) {
	    	   try {
	    		   if (queryNames[i] != null) {
	    	          VWWorkflowSignature workflows[] = findWorkflowByName(queryNames[i].getValue(), in_bCaseSensitive, in_bExactMatch);
	    	          for (int j=0; j<workflows.length; j++) {
	    	    	     // Workflows matched by several query names are reported once, keyed by
	    	    	     // workflow name.
	    	    	     if (wfs.get(workflows[j].getName()) == null) {
	    	    	          wfs.put(workflows[j].getName(), workflows[j]);
	    	    	     }
	    	          }
	    		   }   
	    	   }
	    	   catch (Exception e) {
	    		   logger.log(Level.FINEST, m_className, m_method, e.getLocalizedMessage(), e);
	    	   }
	       }
	       WSWorkflowServiceInfo info = null;
	       Vector v = new Vector();
	       if (!wfs.isEmpty()) {
	           Object obj = null;
	           ServiceInfo serviceInfo = null;
	           Enumeration elements = wfs.elements();
	           while (elements.hasMoreElements()) {
	        	   obj = null;
	   			   if ((obj = elements.nextElement()) != null &&
	   				   obj instanceof VWWorkflowSignature) {
					   info = new WSWorkflowServiceInfo((VWWorkflowSignature)obj, m_baseURL, m_isolatedRegion, m_authorizedName, m_operator, m_cpName);
		    		   serviceInfo = new ServiceInfo();
		    		   // Service keys are generated from the workflow info the same way
		    		   // BusinessService builds them, so they can be passed to getServiceDetail.
		    		   // The result order follows Hashtable enumeration, not name order.
		    		   serviceInfo.setBusinessKey(new BusinessKey(in_businessKey));
		    		   serviceInfo.setServiceKey(new ServiceKey(BusinessService.genServiceKeyString(info)));
		    		   v.add(serviceInfo); 
	   			   }   
	           }    	
	       }
	       if (v != null && v.size() > 0) { 
	    	   ServiceInfo[] serviceInfoArray = new ServiceInfo[v.size()];
	    	   v.toArray(serviceInfoArray);
	    	   serviceInfos.setServiceInfo(serviceInfoArray);
	       }
	       return sl;
	   }
	   catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
		   throw e;
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
	   
   }

	/**
	 * Find TModels in UDDI based on given query name
	 * @param queryName - the query name giving in Name object, can use % to denote a wild card
	 * @param maxRows - maximum number of rows to return
	 * @param in_bCaseSensitive - indicate that search will be case sensitive if it is true or case insensitive 
     * if it is false
	 * @param in_bExactMatch - exact match between query name and returned name if it is true, otherwise a partial string match
	 * @return - the TModelList object
	 * @throws DispositionReport
	 */
   TModelList findTModel(Name queryName, int maxRows,
       boolean in_bCaseSensitive, boolean in_bExactMatch)		 
   throws DispositionReport
   {
	   String m_method = "findTModel";
	   try {
		   logger.entering(m_className, m_method + " caseSensitive=" + in_bCaseSensitive + " exactMatch=" + in_bExactMatch);

           // have to call init in order to initializes the businessEntity with services and templates
           this.initBusinessEntity();
	       boolean bFound = false;
	       Vector tModels = new Vector();
	       boolean bTruncated = false;
	       m_tModels.values();
	       String qName = null;
	       
	       if (queryName ==null ||
	    	   queryName.getValue() == null) {
	    	   qName = null;
	       }
	       else {
	    	   // trim the query tModel name
	    	   qName = queryName.getValue();
	    	   qName = qName.trim();
	           if (qName.length() == 0) {
	        	   qName = null;
	           }
	       }
	       
		   if (m_tModelArray != null && m_tModelArray.length > 0) {
			   TModel tModel = null;
		       String name;
		       int count = 0;
		       boolean bMatch = false;
			   // loop through and find matching tModel
			   for (int i=0; i<m_tModelArray.length; i++) {
				   tModel = m_tModelArray[i];
				   bMatch = false;
					   if (qName == null) {
						   // find all tModels
						   bMatch = true;
					   }
					   else {
				    	   // trim the tModel name
				    	   name = null;
						   if (m_tModelArray[i] != null &&
			    			   m_tModelArray[i].getName() != null) { 
							   name = m_tModelArray[i].getName().getValue().trim();
						   }
						   if (name != null) {
							   bMatch = isWildCardMatch(name, qName, in_bCaseSensitive);
						   }
					   }
					   if (bMatch) {
						   // The check runs before adding, so exactly maxRows entries are returned
						   // and truncation is flagged only when a further match exists. With
						   // maxRows 0 and any match, nothing is returned and the result is
						   // flagged.
						   if (maxRows != -1 && count >= maxRows) {
							   bTruncated = true;    		    	   
							   break;
						   }
						   tModels.add(tModel);    		    
						   count ++;
					   }
			   }
		   }
		   TModelList tl = new TModelList();
		   tl.setGeneric("v2");
		   tl.setOperator(m_operator);
	       if (bTruncated) {
	    	   tl.setTruncated(Truncated.value1);
	       }
		   if (tModels != null && tModels.size() > 0) {
		       TModelInfos tModelInfos = new TModelInfos();
		       TModelInfo tModelInfo[] = new TModelInfo[tModels.size()];
		       for (int i=0; i<tModels.size(); i++) {
		    	   tModelInfo[i] = new TModelInfo((TModel)tModels.get(i));
		       }   
		       tModelInfos.setTModelInfo(tModelInfo);
              tl.setTModelInfos(tModelInfos);		      
		   }
		   return tl;
	   }
	   catch (VWException e) {
	       logger.throwing(m_className, m_method, e);
	       DispositionReport dr = new DispositionReport(e.getLocalizedMessage());
	       throw dr;
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
   }
   
   /**Retrieve the detailed BindingTemplate data structure
    * 
    * @param keys - list of binding keys identifying the binding templates to be returned
    * @return BindingDetail
    * @throws DispositionReport
    */
   BindingDetail getBindingDetail(BindingKey keys[])
        throws DispositionReport
   {
	   String m_method = "getBindingDetail";
	   DispositionReport dr = null;
	   try {
		   logger.entering(m_className, m_method); 
		   BindingDetail bd = new BindingDetail();
		   bd.setGeneric("v2");
		   bd.setOperator(m_operator);
		   if (keys != null && keys.length > 0) {
			   if (m_tModels != null) {
				   Object obj  = null;
				   Vector v = new Vector();
				   boolean bInvalidKey = false;
				   BindingKey invalidKey = null;
				   // check through passed in keys
				   for (int i=0; i<keys.length; i++) {
					   if (keys[i] == null || keys[i].getValue() == null) {
						   bInvalidKey = true;
						   break;
					   }
					   // Bindings are found only if initBusinessEntity has run on this manager,
					   // for example through findTModel or getBusinessDetail.
					   obj = m_bindings.get(keys[i].getValue());
					   if (obj != null && obj instanceof BindingTemplate) {
					       if (logger.isFinest()) {
					 	      logger.finest(m_className, m_method, "Found a binding template");
					       }
					       v.add(obj);
					   }
					   else {
						   invalidKey = keys[i];
						   bInvalidKey = true;
						   break;
					   }
				   }	   

				   // if we have an invalid uuidKey, return the invalid-key-passed as we would with business
				   if (bInvalidKey) {
					   String keyValue = null;
					   if (invalidKey != null &&
						   invalidKey.getValue() != null) {
						   keyValue = invalidKey.getValue();
					   }
			           VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddimanager.invalidBindingKey", "Invalid Service key - {0}", keyValue);
				       // The disposition report is prepared before throwing, so the catch below
				       // rethrows this specific report instead of a generic one.
				       dr = new DispositionReport("E_invalidKeyPassed", 10210, ex.getLocalizedMessage());
				       throw ex;
				   }
				   else if (v.size() > 0) {
					   // we have valid data to send back
					   BindingTemplate bt[] = new BindingTemplate[v.size()];
					   v.toArray(bt);
					   bd.setBindingTemplate(bt);
				   }
			   }
		   }   
	       return bd;
	   }
	   catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
		   if (dr == null) {
		       dr = new DispositionReport(e.getLocalizedMessage());	    	   
		   }
		   throw dr;
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
   }	   
   
	/**
	 * Find business in UDDI based on given business keys
	 * @param keys - the array business keys 
	 * @return - the BusinessDetail object
	 * @throws DispositionReport
	 */
   BusinessDetail getBusinessDetail(BusinessKey keys[])
       throws DispositionReport
   {
       String m_method = "getBusinessDetail";

       BusinessDetail bd = new BusinessDetail();
       DispositionReport dr = null;
       try {
    	   logger.entering(m_className, m_method);
	       // The entity is built lazily on first use. If the region entity is disabled, it stays
	       // null and an empty detail is returned.
	       if (m_businessEntity == null) {
	    	   this.initBusinessEntity();
	       }
	       // check through passed in keys
	       if (m_businessEntity != null && keys != null && keys.length > 0) {
	    	   BusinessKey bk = m_businessEntity.getBusinessKey();
		       bk.getValue();
	    	   if (keys != null && keys.length > 0) {
	    		   for (int i=0; i<keys.length;) {
	    		       // Any key that differs from the region business key rejects the whole
	    		       // request.
	    		       if (keys[i] == null || !bk.equals(keys[i])) {
	    		    	   VWException ex = null;
	    		    	   if (keys[i] != null && keys[i].getValue() != null) {
				    	       ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddimanager.invalidBusienssKey", "Invalid business key - {0}", keys[i].getValue());
	    		    	   }
	    		    	   else {
				    	       ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddimanager.invalidBusienssKey", "Invalid business key - {0}", (String)null);
	    		    	   }
				    	   dr = new DispositionReport("E_invalidKeyPassed", 10210, ex.getLocalizedMessage());
				    	   throw ex;
	    		       }
	    		       BusinessEntity be[] = new BusinessEntity[1];
	    		       be[0] = m_businessEntity;
	    		       bd.setGeneric("v2");
	    		       bd.setOperator(m_operator);
	    		       bd.setBusinessEntity(be);
        		       BusinessServices bs = be[0].getBusinessServices();
        		       BusinessService services[];
        		       Name name;
        		       Description d;
        		       if (bs != null) {
        		    	   services = bs.getBusinessService();
        		    	   if (services != null && services.length > 0) {
        		    		   for (int j=0; j<services.length; j++) {
        		    			   if (services[j] != null) {
        		    		          name = services[j].getName(0);
        		    		          d = services[j].getDescription(0);
        		    		          if (name != null && logger.isFinest()) {
        		    		        	  logger.finest(m_className, m_method, "service name - " + name.getValue());
        		    		          }   
        		    		          if (d != null && logger.isFinest()) {
        		    		        	  logger.finest(m_className, m_method, "service description - " + d.getValue());
        		    		          }   
        		    			   }
        		    	       }	    		    		   
        		    	   }	    	    			   
        		       }        		    	   
        		       // The loop index advances only after a key has been accepted, and the same
        		       // single entity is set again for each valid key.
        		       i++;
	    		   }
	    		}          			   
	       }
	       return bd;
       }
       catch (VWException e) {
	       logger.throwing(m_className, m_method, e);
	       if (dr == null) {
	           dr = new DispositionReport(e.getLocalizedMessage());	    	   
	       }
	       throw dr;
       }
       finally {
    	   logger.exiting(m_className, m_method);
       }
   }

   /**
    * Retrieve the detailed tModel data structure
    * @param keys - list of TModel keys identifying the tModels to be returned
    * @return TModelDetail
    * @throws DispositionReport
    */
   TModelDetail getTModelDetail(TModelKey keys[])
       throws DispositionReport
   {
       String m_method = "getTModelDetail";
       DispositionReport dr = null;
       try {
    	   logger.entering(m_className, m_method); 
		   TModelDetail td = new TModelDetail();
		   td.setGeneric("v2");
		   td.setOperator(m_operator);
		   if (keys != null && keys.length > 0) {
			   if (m_tModels != null) {
				   Object obj  = null;
				   Vector v = new Vector();
				   boolean bInvalidKey = false;
				   TModelKey invalidKey = null;
				   // check through passed in keys
				   for (int i=0; i<keys.length; i++) {
					   if (keys[i] == null || keys[i].getValue() == null) {
						   bInvalidKey = true;
						   break;
					   }
					   obj = m_tModels.get(keys[i].getValue());
					   if (obj != null && obj instanceof TModel) {
					       if (logger.isFinest()) {
					 	      logger.finest(m_className, m_method, "Found a TModel");
					       }
					       v.add(obj);
					   }
					   else {
						   invalidKey = keys[i];
						   bInvalidKey = true;
						   break;
					   }
				   }	   

				   // if we have an invalid uuidKey, return the invalid-key-passed as we would with business
				   if (bInvalidKey) {
					   String keyValue = null;
					   if (invalidKey != null &&
						   invalidKey.getValue() != null) {
						   keyValue = invalidKey.getValue();
					   }
			           VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddimanager.invalidTModelKey", "Invalid TModel key - {0}", keyValue);
				       dr = new DispositionReport("E_invalidKeyPassed", 10210, ex.getLocalizedMessage());
				       throw ex;
				   }
				   else if (v.size() > 0) {
					   // we have valid data to send back
					   TModel tm[] = new TModel[v.size()];
					   v.toArray(tm);
					   td.setTModel(tm);
				   }
			   }
		   }   
	       return td;

       }
       catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
		   if (dr == null) {
		       dr = new DispositionReport(e.getLocalizedMessage());	    	   
		   }
		   throw dr;
       }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
   }

   /**
    * Return service detail for a given service key
    * @param keys - the array of service keys
    * @return - a ServiceDetail object
    * @throws DispositionReport
    */
   ServiceDetail getServiceDetail(ServiceKey[] keys)
       throws DispositionReport
   {
       String m_method = "getServiceDetail";
       DispositionReport dr = null;
       try {
    	   logger.entering(m_className, m_method); 
		   ServiceDetail sd = new ServiceDetail();
		   sd.setGeneric("v2");
		   sd.setOperator(m_operator);
		   if (keys != null && keys.length > 0) {
			   if (m_tModels != null) {
				   Object obj  = null;
				   Vector v = new Vector();
				   boolean bInvalidKey = false;
				   ServiceKey invalidKey = null;
				   // check through passed in keys
				   for (int i=0; i<keys.length; i++) {
					   if (keys[i] == null || keys[i].getValue() == null) {
						   bInvalidKey = true;
						   break;
					   }
					   obj = m_services.get(keys[i].getValue());
					   if (obj != null && obj instanceof BusinessService) {
					       if (logger.isFinest()) {
					 	      logger.finest(m_className, m_method, "Found a Service");
					       }
					       v.add(obj);
					   }
					   else {
						   invalidKey = keys[i];
						   bInvalidKey = true;
						   break;
					   }
				   }	   

				   // if we have an invalid uuidKey, return the invalid-key-passed as we would with business
				   if (bInvalidKey) {
					   String keyValue = null;
					   if (invalidKey != null &&
						   invalidKey.getValue() != null) {
						   keyValue = invalidKey.getValue();
					   }
			           VWException ex = new VWException("filenet.ws.listener.uddi.inquiry_v2.uddi_org.WSUddimanager.invalidServiceKey", "Invalid Service key - {0}", keyValue);
				       dr = new DispositionReport("E_invalidKeyPassed", 10210, ex.getLocalizedMessage());
				       throw ex;
				   }
				   else if (v.size() > 0) {
					   // we have valid data to send back
					   BusinessService bs[] = new BusinessService[v.size()];
					   v.toArray(bs);
					   sd.setBusinessService(bs);
				   }
			   }
		   }   
	       return sd;
	   }
	   catch (VWException e) {
		   logger.throwing(m_className, m_method, e);
		   if (dr == null) {
			   dr = new DispositionReport(e.getLocalizedMessage());	    	   
		   }
		   throw dr;
	   }
	   finally {
		   logger.exiting(m_className, m_method);
	   }
   }
   
	/**
	 * Matches a name against a query in which "%" is a wildcard. A query without "%" is treated as
	 * a prefix match, and null or empty input never matches. For example, the query "my%ue"
	 * against "myQueue" (case-insensitive): the name is lowered to "myqueue". The leading token
	 * "my" is stripped, leaving "queue". The trailing token "ue" is stripped, leaving "que". No
	 * middle tokens remain, so the result is true.
	 */
	private static boolean isWildCardMatch(String inName, 
	        String inQueryName, boolean in_bCaseSensitive)
	{
	 // result of the match
	 boolean bMatch = false;
	
	 // if name or query is null or empty, then cannot be matched
	 if (inName == null || inQueryName == null || 
	     inName.length() == 0 || inQueryName.length() == 0) {
	    return bMatch;
	 }
	
	 // convert to lower case for comparison
	 if (!in_bCaseSensitive) {
	    inName = inName.toLowerCase();
	    inQueryName = inQueryName.toLowerCase();
	 }
	
	 // if there are no "%" then we just do a "BeginsWith", that is
	 // we want "myQueue" and "myQueueJr" to match, so we need to
	 // insert a "%" at the end of the query name
	 if (inQueryName.indexOf("%") == -1) {
	    // Appending "%" makes a plain query a prefix match, so "myQueue" also matches "myQueueJr".
	    // After this line the query always contains "%", so the token loop below runs for plain
	    // queries too.
	    inQueryName += "%";
	 }
	 
	 // tokenize the query using the "%" as a delimiter
	 StringTokenizer st = new StringTokenizer(inQueryName, "%");
	 // A query made only of "%" characters yields zero tokens, which is handled as "match
	 // everything".
	 int count = st.countTokens();
	
	 // if we do not have a count, then they want all, just true
	 if (count == 0) {
	    bMatch = true;
	 }
	 else {
	    Vector v = new Vector();
	    for (int i=0; i<count; i++) {
	       v.add(st.nextElement());
	    }
	
	    // keep track of tokens
	    String token = null;

	    String s = null;
	
	    // keep track of location of token in the current search string
	    int loc;

	    // start with the first token
	    int index = 0;

	    // we are a match, unless one of the tokens is not found
	    bMatch = true;

	    // if we are not a wildcard search then the first token
	    // must match at beginning of the string
	    if (!inQueryName.startsWith("%")) {
	       // pull off the token, then compare it to the beginning
	       // of the string to be searched
 	       token = (String) v.get(index++);
	       if (inName.startsWith(token)) {
		      inName = inName.substring(token.length(), inName.length());
	       }
	       else {
	          bMatch = false;
	       }
	    }
	
	    // if we are not a wildcard search then the last token
	    // must match at the end of the string
	    if (bMatch && !inQueryName.endsWith("%")) {
	       // The last token is anchored to the end of the name. Decrementing count keeps the loop
	       // below from searching for that token a second time.
	       token = (String) v.get(count-1);
	       if (inName.endsWith(token)) {
		      inName = inName.substring(0, (inName.length() - token.length()));
		      --count;
	       }
	       else {
	          bMatch = false;
	       }
	    }

	    // match string for each token in succession
	    for (; index < count && bMatch; index++) {
	       token = (String) v.get(index);
	       // only continue search if we have more to search
	       if (inName.length() > 0) {
		      loc = inName.indexOf(token);
		      if (loc != -1) {
		         // Each token must occur after the previous one, so the search continues only in
		         // the text that follows the token just found.
		         inName = inName.substring(loc + token.length(), inName.length());
		      }
		      else {
		         bMatch = false;
		      }
	       }
	    }
	 }
	 return bMatch;
	}	
	
  /**
   * A command-line driver that connects over RMI, finds the business with the match-all query "%",
   * and prints its detail as XML.
   */
  public static void main(String[] argv)
  {
  	 VWCommandLineArgs args = new VWCommandLineArgs(argv);
  	
     try {
    	String userName = args.getParameter("name");
        String password = args.getParameter("password");
        StringBuffer buf = new StringBuffer();
        buf.append("rmi://")
    	   .append(args.getParameter("hostName"))
    	   .append(":")
    	   .append(args.getParameter("idmPort"))
    	   .append("/")
    	   .append(args.getParameter("router"));
        VWSession session = new VWSession(userName, password, buf.toString());
        
        WSUddiManager uddiManager = new WSUddiManager(session, args.getParameter("baseURL"));
        Name name[] = new Name[1];
        name[0] = new Name("%");
        uddiManager.findBusiness(name, true, false);
        
        BusinessKey bk[] = new BusinessKey[1];
        // This depends on findBusiness having set m_businessEntity. If the region entity is
        // disabled, it is null here.
        bk[0] = uddiManager.m_businessEntity.getBusinessKey();
        uddiManager.getBusinessDetail(bk);
        Document doc = null;
        try {
           doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        }
        catch (Exception e) {
     	   doc = new DocumentImpl();
        }
        Element root = doc.createElement("temproot");
        doc.appendChild(root);
        uddiManager.m_businessEntity.saveToXML(root);
        try {
           System.out.println(WSTemplateBase.elementToString(doc));
        }
        catch (IOException e) {
           e.printStackTrace();        	
        }
        
        System.out.println("Done");
     }
     catch (DispositionReport dr) {
    	dr.printStackTrace();
    	return;
	 }
	 catch (VWException e) {
	 	e.printStackTrace();
  	 	return;
  	 }
	 finally {
	    // The JVM exits in every case, including after an error, so nothing after main keeps
	    // running.
	    System.exit(0);
	 }
  }
}
