package filenet.vw.toolkit.utils;

import filenet.vw.api.VWApplicationSpaceDefinition;
import filenet.vw.api.VWAttributeInfo;
import filenet.vw.api.VWException;
import filenet.vw.api.VWLogDefinition;
import filenet.vw.api.VWQueue;
import filenet.vw.api.VWQueueDefinition;
import filenet.vw.api.VWRosterDefinition;
import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepProcessorInfo;
import filenet.vw.api.VWStepProcessorInfoDefinition;
import filenet.vw.api.VWSystemAdministration;
import filenet.vw.api.VWSystemConfiguration;
import filenet.vw.api.VWWorkBasketDefinition;
import filenet.vw.base.VWDebug;
import filenet.vw.toolkit.utils.resources.VWResource;
import filenet.vw.toolkit.utils.table.VWQubbleSort;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * VWDataDictionary provides access to data about the system. A data dictionary can
 * be initialized using a system configuration, or by using an active session.
 */

public class VWDataDictionary
{
       /**
        * Bit flags tested with "&", so callers may or them together. For example, 3 selects
        * user-centric and work queues.
        */
       public static final int QUEUE_USER_CENTRIC	= 1; // user-centric queues
       public static final int QUEUE_WORK_QUEUE		= 2; // workflow queues
       public static final int QUEUE_COMPONENT_QUEUE= 4; // component queues

       /**
        * These are plain selector values, not bits. getStepProcessors and getDefaultStepProcessor
        * return null for any other value.
        */
       public static final int PROCESSOR_LAUNCH 	= 0; // launch processors
       public static final int PROCESSOR_STEP 		= 1; // step processors

       // system configuration from application options/administrator
       private VWSystemConfiguration  		m_sysConfig = null;

       // active session information
       private VWSessionInfo          		m_sessionInfo = null;

       // step processors fetched from the session
       private VWStepProcessorInfoDefinition[] m_regularStepProcessors = null;
       /**
        * These caches are filled only on the session path, by fetchStepProcessorInfo. A null field
        * means no fetch has stored a value yet, so the next getter call fetches again.
        */
       private VWStepProcessorInfoDefinition   m_defaultRegularStepProcessor = null;
       private VWStepProcessorInfoDefinition[] m_launchStepProcessors = null;
       private VWStepProcessorInfoDefinition   m_defaultLaunchStepProcessor = null;

       /**
	* Given a system configuration, this constructor will create a data
	* dictionary object.
	*/
	public VWDataDictionary(VWSystemConfiguration sysConfig)
	{
		m_sysConfig = sysConfig;
	}

      /**
       * Given a session information object, this constructor will create a data
       * dictionary object.
       * @param sessionInfo the vw session information used to access the
       * data dictionary information.
       */
	public VWDataDictionary(VWSessionInfo sessionInfo)
	{
		// The configuration is fetched up front. If the fetch fails, m_sysConfig stays null and
		// config-backed getters return null until getSystemConfiguration retries.
		m_sessionInfo = sessionInfo;
		retrieveSystemConfiguration();
	}

	/**
	 * Get the application configuration object for the system.
	 * @return the system configuration object.
	 */
	public VWSystemConfiguration getSystemConfiguration()
	{
		if (m_sysConfig == null)
			retrieveSystemConfiguration();
		return m_sysConfig;
	}

	/**
	 * Re-fetch the system configuration object. This method can be used
	 * if anything in the system configuration has changed.
	 * @return the system configuration object.
	 */
	public VWSystemConfiguration refetchSystemConfiguration()
	{
		// Clearing first forces a new fetch. Without a session, the dictionary is left with no
		// configuration and null is returned.
		m_sysConfig = null;
		retrieveSystemConfiguration();
		return m_sysConfig;
	}

	/**
	 * Retrieve application space information. If no definitions exists then
	 * null array will be returned.
	 */
	public VWApplicationSpaceDefinition[] getApplicationSpaces()
	{
		try
		{
			if (m_sysConfig == null)
				return null;
			VWApplicationSpaceDefinition[] appSpaceDefs = m_sysConfig.getApplicationSpaceDefinitions();
			if (appSpaceDefs == null)
				return null;

			// sort the application space definitions
			VWQubbleSort.sort(appSpaceDefs);
			return appSpaceDefs;
		   }
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
	}

     /**
       * Retrieves the data dictionary information for the application space
       * requested.
       * @param appSpaceName the name of the application.
       * @return a VWApplicationSpaceDefinition object or null if the
       *  the application information is not found.
       */
	public VWApplicationSpaceDefinition getApplicationSpace(String appSpaceName)
	{
		try
		{
			if (m_sysConfig == null)
				return null;
			return m_sysConfig.getApplicationSpaceDefinition(appSpaceName);
		   }
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * Query the queue interface to get queue defintions.
	 * @param nTypes one or or-ed combination of QUEUE_USER_CENTRIC,
	 * QUEUE_WORK_QUEUE, QUEUE_COMPONENT_QUEUE
	 */
     public VWQueueDefinition[] getQueueDefinitions(int nTypes)
     {
 	    try
 	    {
 		    boolean          bAddToList;
 		    Vector	     tmpList;

 		    if (m_sysConfig == null)
 		      return null;
 		    VWQueueDefinition[] queueDefs = m_sysConfig.getQueueDefinitions();
 		    if (queueDefs == null)
 			return null;
 		    tmpList = new Vector();
 		    for (int nIndex = 0; nIndex < queueDefs.length; ++nIndex)
 		    {				
				bAddToList = false;				
 			    // Only queue types 1 and 2 can be returned. Type 1 queues are split by their
 			    // connector flag; any other type is never added.
 			    switch (queueDefs[nIndex].getQueueType())
 			    {
 			      case VWQueue.QUEUE_TYPE_PROCESS:

 					  if ((nTypes & QUEUE_COMPONENT_QUEUE) == QUEUE_COMPONENT_QUEUE)
					  {
 					    if (queueDefs[nIndex].getIsConnectorQueue() == true)
						  bAddToList = true;
					  }
					  if ((nTypes & QUEUE_WORK_QUEUE) == QUEUE_WORK_QUEUE)
					  {
					    if (queueDefs[nIndex].getIsConnectorQueue() == false)
						  bAddToList = true;
					  }
 				  break;
 				case VWQueue.QUEUE_TYPE_USER_CENTRIC:
 				  if ((nTypes & QUEUE_USER_CENTRIC) == QUEUE_USER_CENTRIC)
					bAddToList = true;
 				 break;
 			    }
			    // if the queue definition is appropriate for the given
				// type, add it to the list
 			    if (bAddToList == true)
 				    tmpList.addElement(queueDefs[nIndex]);
 		    }
 		    // An empty selection yields null, not an empty array.
 		    if (tmpList.size() <= 0)
 			    return null;
 		    queueDefs = new VWQueueDefinition[tmpList.size()];
 		    tmpList.copyInto(queueDefs);

 		    // sort the queue definitions
 		    VWQubbleSort.sort(queueDefs);
  			return queueDefs;
 	    }
 	    catch (Exception e)
 	    {
 		    VWDebug.logException(e);
 	    }
 	    return null;
     }

	/**
	 * Retrieve the queue definition for the named queue.
	 * @param queueName the name of the queue to retrieve.
	 * @return the queue definition for the named queue, if not
	 * found null will be returned.
	 */
	public VWQueueDefinition getQueueDefinition(String queueName)
	{
	    try
	    {
		   // When a configuration is present it always wins. The session is consulted only when
		   // m_sysConfig is null.
		   if (m_sysConfig != null)
               return m_sysConfig.getQueueDefinition(queueName);
           else
           {
			   if (m_sessionInfo == null)
				   return null;
               VWQueue vwQueue = m_sessionInfo.getSession().getQueue(queueName);
               if (vwQueue == null)
            	   return null;
               return vwQueue.fetchQueueDefinition();
           }
      }
      catch (Exception ex)
      {
		VWDebug.logException(ex);
      }
      return null;
	}

	/**
	 * Query the queue interface, and return an array of strings for the queue
	 * names.
	 * @param nTypes one or or-ed combination of QUEUE_USER_CENTRIC,
	 * QUEUE_WORK_QUEUE, QUEUE_COMPONENT_QUEUE
	 */
      public String[] getQueueNames(int nTypes)
      {
 	    try
 	    {
 		    String[] queueNames;

 		    // Unlike getQueueDefinition, there is no session fallback, so a session-only
 		    // dictionary gets null here.
 		    if (m_sysConfig == null)
 		      return null;
 		    VWQueueDefinition[] queueDefs;
 		    queueDefs = getQueueDefinitions(nTypes);
 		    if ((queueDefs == null) || (queueDefs.length <= 0))
 			    return null;
 		    queueNames = new String[queueDefs.length];
 		    for (int nIndex = 0; nIndex < queueDefs.length; ++nIndex)
 			    queueNames[nIndex] = queueDefs[nIndex].getName();
 	    return queueNames;

 	    }
 	    catch (Exception e)
 	    {
 		    VWDebug.logException(e);
 	    }
 	    return null;
      }

    /**
     * Retrieve the workbasket defintions.
     */
    public VWWorkBasketDefinition[] getWorkBasketDefinitions()
    {
		try
		{
			if (m_sysConfig == null)
				return null;
			Vector  wbDefList = new Vector();
			VWQueueDefinition[] queueDefs = m_sysConfig.getQueueDefinitions();
			if (queueDefs != null)
			{
				for (int nIndex = 0; nIndex < queueDefs.length; nIndex++)
				{
					VWWorkBasketDefinition[] workBasketDefs = queueDefs[nIndex].getWorkBasketDefinitions();
					if (workBasketDefs != null)
					{
						for (int nCounter = 0; nCounter < workBasketDefs.length; nCounter++)
							wbDefList.addElement(workBasketDefs[nCounter]);
					}
				}
			}
			if (wbDefList.size() <= 0)
				return null;
			VWWorkBasketDefinition[] wbDefs = new VWWorkBasketDefinition[wbDefList.size()];
			wbDefList.copyInto(wbDefs);
			return wbDefs;
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
			return null;
		}
    }

	/**
	 * Retrieves a string array of all event log names.
	 * @return the string array of all event log names or null if
	 * none are found.
	 */
    public String[] getEventLogNames()
    {
	    try
	    {
	           if (m_sysConfig != null)
		       {
				VWLogDefinition[] logDefs = m_sysConfig.getLogDefinitions();
				if ((logDefs == null) || (logDefs.length <= 0))
					return null;
				String[] names = new String[logDefs.length];
				for (int nIndex = 0; nIndex < logDefs.length; ++nIndex)
						names[nIndex] = logDefs[nIndex].getName();
				return names;
			}
			else
			{
				if (m_sessionInfo == null)
					return null;
				return m_sessionInfo.getSession().fetchEventLogNames();
			}
		  }
		catch (Exception ex)
		  {
			VWDebug.logException(ex);
		 }
		return null;
     }
    /**
	 * Retrieves the event log definition for the requested event log.
	 * @param eventLogName the name of the event log
	 * @return the VWLogDefinition object
	 */
      public VWLogDefinition getEventLogDefinition(String eventLogName)
       {
		try
		{
			if (m_sysConfig == null)
				return null;
			return m_sysConfig.getLogDefinition(eventLogName);
		   }
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	   }
     /**
	 * Retrieves an array of all roster names.
	 * @return a string array of roster names or null if none are found
	 */
      public String[] getRosterNames()
      {
	    try
	    {
		   if (m_sysConfig != null)
		     {
				VWRosterDefinition[] rosterDefs = m_sysConfig.getRosterDefinitions();
				if ((rosterDefs == null) || (rosterDefs.length <= 0))
					return null;
				String[] names = new String[rosterDefs.length];
				for (int nIndex = 0; nIndex < rosterDefs.length; ++nIndex)
						names[nIndex] = rosterDefs[nIndex].getName();
				return names;
			}
		   else
		    {
				if (m_sessionInfo == null)
					return null;
				return m_sessionInfo.getSession().fetchRosterNames(false);
			}
	    }
	    catch (Exception ex)
	    {
			VWDebug.logException(ex);
	    }
	 return null;
      }
      /**
	   * Retrieves a roster definition for the requested roster.
	   * @param rosterName the name of the roster
	   * @return the VWRosterDefinition object
	   */
      public VWRosterDefinition getRosterDefinition(String rosterName)
      {
	    try
	    {
		  if ( m_sysConfig == null) return null;

	      return m_sysConfig.getRosterDefinition(rosterName);
      }
	 catch (Exception ex)
	 {
		VWDebug.logException(ex);
		}
	 return null;
      }

    /**
	 * Get the step processors of the specified processor type.
	 * @param nType the type of step processor (PROCESSOR_LAUNCH or
	 * PROCESSOR_STEP)
	 */
	public VWStepProcessorInfoDefinition[] getStepProcessors(int nType)
	{
		try
		{
			if (m_sysConfig != null)
             {
               VWStepProcessorInfoDefinition[] spInfoDefs = m_sysConfig.getStepProcessorInfoDefinitions();
               if((spInfoDefs != null) && (spInfoDefs.length >0))
               {
				 Vector spItems = new Vector();				 
               for (int nIndex = 0; nIndex < spInfoDefs.length; nIndex++)
                {
				 // processor types 1 and 4 are launch processors, 2 and 8 step processors
				 switch (spInfoDefs[nIndex].getProcessorType())
				 {				  
				   case 1:
				   case 4:
                    if (nType == PROCESSOR_LAUNCH)
                      spItems.addElement( spInfoDefs[nIndex]);
					 break;
				   case 2:
				   case 8:
				   if (nType == PROCESSOR_STEP)
    				 spItems.addElement( spInfoDefs[nIndex]);
					 break;
				  }                
                 }
				 // if vector has step processors
				 if( spItems.size() >0)
				 {
				  spInfoDefs = new VWStepProcessorInfoDefinition[spItems.size()];
				  spItems.copyInto(spInfoDefs);
                  return  spInfoDefs;				  				  
				 }
               }
			 }
			else
			{
				if (m_sessionInfo == null)
					return null;
				switch (nType)
				{
					case PROCESSOR_LAUNCH:
						// The flag values are the or of this method's processor types: 5 is 1|4
						// (launch) and 10 is 2|8 (step).
						if (m_launchStepProcessors == null)
							fetchStepProcessorInfo(5);						
						return m_launchStepProcessors;
					case PROCESSOR_STEP:
						if (m_regularStepProcessors == null)
							fetchStepProcessorInfo(10);						
						return m_regularStepProcessors;
				}
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return null;
	}

	/**
	 * Get the default step processor for an application space.
	 * @param nType the type of step processor (PROCESSOR_LAUNCH or
	 * PROCESSOR_STEP)
	 */
	public VWStepProcessorInfoDefinition getDefaultStepProcessor(int nType)
	{
	    try
	    {
		    if (m_sysConfig != null)
		       {
 			  VWStepProcessorInfoDefinition[] spInfoDefs = m_sysConfig.getStepProcessorInfoDefinitions();
			  if ((spInfoDefs != null) && (spInfoDefs.length > 0))
			      {
					for (int nIndex = 0; nIndex < spInfoDefs.length; nIndex++)
					  {
					    switch (spInfoDefs[nIndex].getProcessorType())
		  		  		{
							// Only types 1 and 2 count here, and the first match in array order is
							// returned. isDefaultType is not consulted on this path.
							case 1:
								if (nType == PROCESSOR_LAUNCH)
									return spInfoDefs[nIndex];
								 break;
							case 2:
								 if(nType == PROCESSOR_STEP)
								 return spInfoDefs[nIndex];

								 break;
						}
           		    }
            	  }
		     }
			else
            {
				if (m_sessionInfo == null)
					return null;
				switch (nType)
  				{
  				  case PROCESSOR_LAUNCH:
					// A session without a default processor leaves this field null. Each call then
					// refetches and also replaces the cached processor list.
					if (m_defaultLaunchStepProcessor == null)
						fetchStepProcessorInfo(5);					
 					 return m_defaultLaunchStepProcessor;
 				  case PROCESSOR_STEP:
					if (m_defaultRegularStepProcessor == null)
 						fetchStepProcessorInfo(10);					
 					return m_defaultRegularStepProcessor;						
 				}
             }

        }
        catch (Exception ex)
        {
		VWDebug.logException(ex);
         }
	   return null;
       }

      /**
       * Create a new step processor in the system definition.
       * @param name the name of the step processor
       * @param nProcessorType the type of processor
       * @param nWebAppId the web application id
       * @param location the location URL
       * @return true if the processor is successfully created, false otherwise.
       */
      public boolean createStepProcessor(String name, int nProcessorType, Integer nWebAppId, String location)throws VWException
      {
      	if (   m_sysConfig == null   )
      	{
      		return false;
      	}
          
          // These checks throw, while a missing configuration only returns false. Callers must
          // handle both outcomes.
          if (   name == null  || name.length() == 0   )
          {
          	throw new VWException( "vw.toolkit.utils.VWDataDictionaryBadStepProcessorName", "Invalid step processor name." );
          }

          if (   location == null || location.length() == 0   )
          {
          	throw new VWException( "vw.toolkit.utils.VWDataDictionaryBadStepProcessorLocation", "Invalid step processor URL." );
          }

          // check if step processor of the same name exists.
         VWStepProcessorInfoDefinition spInfoDef = m_sysConfig.getStepProcessorInfoDefinition(name);
         if (spInfoDef != null)
         {
         	throw new VWException( "vw.toolkit.utils.VWDataDictionaryStepProcessorExists", "A step processor with that name already exists." );
         }

         // create the step processor in the system definition
         spInfoDef = m_sysConfig.createStepProcessorInfoDefinition();
         // The definition exists in the configuration once created. Any exception from the setters
         // below leaves it partly filled.
         spInfoDef.setName(name);
         spInfoDef.setHasChanged(true);
         spInfoDef.setHeight(600);
         spInfoDef.setWidth(800);
         spInfoDef.setProcessorType(nProcessorType);
         spInfoDef.setAppType(32);
         Hashtable locationTable = new Hashtable();
         // Hashtable rejects a null key, so a null nWebAppId throws NullPointerException here,
         // after the definition was created and named.
         locationTable.put(nWebAppId, location);
         spInfoDef.setLocations(locationTable);

        return true;
    }

    /**
     * Return the web applications from the system administration object and the
     * system configuration object.
     * @return Hashtable of Integer(id) keys and String(location) values
     *
     */
	public Hashtable getWebApplications()
	{
		Hashtable webAppTable = new Hashtable();
		try
		{
			// Session entries go in first so that configuration entries with the same id replace
			// them.
			if (m_sessionInfo != null)
			{
				VWSystemAdministration sysAdmin = m_sessionInfo.getSession().fetchSystemAdministration();
				addWebApplications(webAppTable, sysAdmin.getAttributeInfo());
			}
			// now add the web applications from the system configuration object,
			// which overwrite entries with the same id added above.
			addWebApplications(webAppTable, m_sysConfig.getAttributeInfo());
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
		return webAppTable;
	}
    /**
     * Retrieve the system configuration object representing the overall system
     * registry settings.
     */
	private void retrieveSystemConfiguration()
	{
		try
		{
			// This only fills an empty field, and only when a session exists. Without a session it
			// does nothing.
			if ((m_sysConfig == null) && (m_sessionInfo != null))
			{
				VWSession sess = m_sessionInfo.getSession();
				m_sysConfig = sess.fetchSystemConfiguration();
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
		}
	}
      /**
	 * Retrieve the step processor information from the session associated
	 * with the data dictionary.
	 */
      private void fetchStepProcessorInfo(int nFlags)
	{
	 try
	 {
		// fetchStepProcessors treats nFlags as a bit set. Bit 4 decides below whether the result
		// is stored as launch or regular processors.
		VWSession vwSession = m_sessionInfo.getSession();
		if (vwSession != null)
		{
			VWStepProcessorInfo[] stepProcessors = vwSession.fetchStepProcessors(nFlags);
			if (stepProcessors != null)
			{
				Vector validStepProcessors = new Vector();
				boolean bFullP8Functionality = m_sessionInfo.getDisplayP8BPMFunctionality();
                for (int i =0; i<stepProcessors.length; i++ )
				{
					// only add the step processor to the list if at least one 
					// location for the step processor is a non-p8bpm web application
					Hashtable locationTable = stepProcessors[i].getLocations();
					// Processors with no locations are dropped. Any one qualifying location is
					// enough to keep a processor.
					if((locationTable!= null) && (! locationTable.isEmpty()))
					{
						boolean bAdd = false;
						for (Enumeration keyEnum = locationTable.keys(); keyEnum.hasMoreElements();  )
						{
							Integer nWebAppId = (Integer)keyEnum.nextElement();
							// A P8 web application location qualifies only when full P8
							// functionality is displayed. Any other location always qualifies.
							if(m_sessionInfo.isP8WebApp(nWebAppId.intValue() ))
							{
								if(bFullP8Functionality)
								{
									bAdd = true;
								}
							}
							else
							{
								bAdd = true;
							}
						}
						if(bAdd)
							validStepProcessors.addElement(new VWStepProcessorInfoDefinition(stepProcessors[i]));
					}
				}
				// hunt for default step processor
				for (int i = 0; i < validStepProcessors.size(); i++)
				{
					VWStepProcessorInfoDefinition stepProcessorInfoDef = (VWStepProcessorInfoDefinition)validStepProcessors.elementAt(i);
					if (stepProcessorInfoDef != null && stepProcessorInfoDef.isDefaultType() )
					{
				        // flag 4 marks a fetch of launch processors
				        if ((nFlags & 4) == 4)
						  m_defaultLaunchStepProcessor = stepProcessorInfoDef;				 
				        else
				          m_defaultRegularStepProcessor = stepProcessorInfoDef;

						break;
					}
				}
				// The list is stored even when empty. That empty array stops later
				// getStepProcessors calls from fetching again.
				if ((nFlags & 4) == 4)
				{
					m_launchStepProcessors = new VWStepProcessorInfoDefinition[validStepProcessors.size()]; 
					validStepProcessors.copyInto(m_launchStepProcessors);
				}
				else
				{
					m_regularStepProcessors = new VWStepProcessorInfoDefinition[validStepProcessors.size()]; 
					validStepProcessors.copyInto(m_regularStepProcessors);
				}                
            }
            else
            {
				System.out.println("[" + VWResource.s_stepProcessorError + "] - " +
								VWResource.s_noStepProcessor);
			}
		}
	 }
	 catch (Exception ex)
	 {
		VWDebug.logException(ex);
	 }
	}
      /**
	 * Add the web application names and Ids to the hashtable. The web server
	 * names in the attribute information are only considered valid if the
	 * format is F_WebServerName.id
	 * @param hTable the hashtable containing the web server names and
	 * Id's.
	 * @param attributeInfo the attribute info objects with attribute names
	 * and values.
	 */
      private void addWebApplications(Hashtable hTable,
		VWAttributeInfo attributeInfo)
      {
		try
		{
			String[] names = attributeInfo.getAttributeNames();
			if (names != null)
		      {
		    	  for (int nIndex = 0; nIndex < names.length; nIndex++)
				  {
				    // The value must be a String, or the cast fails and ends the whole scan.
				    // Entries added before the failure stay in hTable.
				    if (names[nIndex].startsWith("F_WebServer") == true)
              	    {
					  int nId = getIdFromKey(names[nIndex]);
					  if (nId != -1)
					  {
                        String value = (String) attributeInfo.getFieldValue(names[nIndex]);
                        hTable.put(new Integer(nId), value);
					  }
                   }
                   }
			}
		}
		catch (Exception ex)
		{
			VWDebug.logException(ex);
        }
      }

     /**
       * Extract the Id information from the location string. The location
	 * string must have the format F_WebServerName.Id which is how web
	 * services are stored in the system configuration information.
	 * @param key the name of the attribute with distinguishing Id
	 * information
	 * @return the Id in the string or -1 if the string does not contain
	 * an Id.
	 */
	private int getIdFromKey(String key)
	{
	    try
	    {
		  if ((key != null) && (key.length() > 0))
		  {
			// StringTokenizer skips empty tokens, and only the second token is parsed. For
			// example, "F_WebServer..5" gives 5, "F_WebServerName.3.7" gives 3, "F_WebServerName"
			// gives -1, and "F_WebServerName.x" logs the parse failure and gives -1.
			StringTokenizer st = new StringTokenizer(key, ".");
			if (st.hasMoreTokens() == false)
				return -1;
			String token = st.nextToken();
			if (st.hasMoreTokens() == false)
				return -1;
			token = st.nextToken();
			return Integer.parseInt(token);
                  }
            }
	    catch (Exception ex)
	    {
			VWDebug.logException(ex);
            }
	    return -1;
     }
}
