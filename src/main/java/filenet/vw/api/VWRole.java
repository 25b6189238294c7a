package filenet.vw.api;

import filenet.vw.base.VWObjectNotFoundException;
import filenet.vw.server.IPECommands;
import filenet.vw.server.InternalVWWorkBasket;
import filenet.vw.server.WorkBasketRef;

import java.io.Serializable;

/**
 * Represents the VW Security 'role'.
 */
public class VWRole implements Serializable
{
	private static final long serialVersionUID = 7424;

    /**
     * Pairs a queue name with a work basket's authored name; the owning role, which may be null,
     * is kept only to translate that name.
     */
    public static class WorkBasketReference implements Serializable
    {
    	private static final long serialVersionUID = 7424;

        public String getQueueName() {return qName;}
        
        /**
         * Translates through the role's session when a role is present; with no role, or a role
         * without a session, the authored name comes back unchanged.
         */
        public String getWorkBasketName() throws VWException 
        {
        	if (role != null)
        		return role.translateWorkBasketName(wbAuthoredName);
        	return wbAuthoredName;
        }

        public String getWorkBasketAuthoredName() {return wbAuthoredName;}

        private String qName;
        private String wbAuthoredName;
        private VWRole role;
        
        /**
         * Built once in the constructor as queueName:authoredName, for example "Inbox:Urgent", and
         * returned as is by toString.
         */
        private String desc = "";
        protected WorkBasketReference(String qName, String wbAuthoredName, VWRole r)
        {
            this.qName = qName;
            this.wbAuthoredName   = wbAuthoredName;
            role = r;
            this.desc = new StringBuffer().append( qName ).append( ":" ).append( wbAuthoredName ).toString();
        }

        public String toString()
        {
            return desc;
        }
    }
    

    protected static String _get_FILE_DATE()
    {
        return "$Date:   09 Sep 2008 14:10:40  $";
    }
    protected static String _get_FILE_AUTHOR()
    {
        return "$Author:   builder  $";
    }
    protected static String _get_FILE_REVISION()
    {
        return "$Revision:   1.23  $";
    }


    protected int                  revision;
    protected String               name;               // authored name
    protected String               description;
    protected String               homePageURL;        // home page url
    protected VWAttributeInfo      attributes;         // utility for access fields of for attrInfo
    protected String               applicationSpaceName;
    protected WorkBasketReference[]  workBasketRefs;
    protected IPECommands          cmdSession;
    protected int                  objId;         // workflow role instance id

    protected VWSession            session;

    private String m_desc = null;
    
    /**
     * Appends a readable listing of every attribute to buf. Any exception while reading attributes
     * is caught and written into buf, so building a description never throws. A null names array
     * counts as no attributes.
     */
    protected static void getAttributesString(VWAttributeInfo attr, StringBuffer buf) 
    {
        try
        {
            if ( attr == null)
            {
            	buf.append(".  Null Attributes");
            	return;
            }
            
            buf.append("\nAttributes=");
            
            String[] names = attr.getAttributeNames();
            int nNames = names == null ? 0 : names.length;
            for (int i = 0; i < nNames; i++)
            {
                buf.append("\n").append(names[i]).append("=").append(attr.getFieldValue(names[i]));
            }
        }
        catch( Exception e )  // invalid document or something (catch any exception)
        {
            String s = VWException.DescribeThrowableAndItsCause( e ) ;
            buf.append("\nFailed to get attributes, ex=").append(s).append("\n");
        }
    }

    /**
     * The description is built on the first call and cached; changes to the fields after that are
     * not reflected in toString.
     */
    private void getDesc()
    {
    	if (m_desc != null)
    		return;
        StringBuffer buf = new StringBuffer(); 
        buf.append("VwRole: ").append(name).append("[").append(revision).append("]").append(", " ).append(description)
        .append(", ").append(homePageURL).append(", ").append(applicationSpaceName);
        getAttributesString(attributes, buf);
        m_desc = buf.toString();
    }
    
    /**
     * Returns null, not an empty array, when the server sends null or no work baskets, so
     * getWorkBasketReferences can return null.
     */
    private WorkBasketReference[] getWorkBasketsFromServer(WorkBasketRef[] wbs)
    {
    	int nWbs = wbs == null ? 0 : wbs.length;
    	if (nWbs == 0)
    		return null;
    	WorkBasketReference[] resWorkBasketRefs = new WorkBasketReference[nWbs];
    	for (int i=0; i<nWbs; i++)
    	{
    		resWorkBasketRefs[i] = new WorkBasketReference(wbs[i].queueName, wbs[i].workBasketName, this);
    	}
    	return resWorkBasketRefs;
    }
    
    /**
     * No session is set here; until setVWSession is called, name lookups return the authored name
     * and fetch methods throw.
     */
    protected VWRole(int revision,
    				 String name,
					 String description,
					 String homePageURL,
					 VWAttributeInfo attributes,
					 String applicationSpaceName,
					 WorkBasketRef[] workbaskets,
					 int objId
			)
	{
        // the session is set separately through setVWSession and is needed to
        // retrieve objects related to this role.
        this.revision = revision;
        this.name = name;
        this.description = description;
        this.homePageURL = homePageURL;
        this.attributes = attributes;
        this.applicationSpaceName = applicationSpaceName;
        this.workBasketRefs = getWorkBasketsFromServer(workbaskets);
        this.objId = objId;
    }

    protected void setVWSession(VWSession session)
    {
        this.session = session;
    }

    /**
     * getRevision - get the revision of VWRole
     * @return revision number of this VWRole. 
     */
    public int getRevision()
    {
        return this.revision;
    }

    /**
     * getName - Get the displayable translated name of the role.
     * @return String representing the role name.
     */
    public String getName()
    {
    	// Any failure in translation is swallowed so a name is always returned.
    	try
    	{
    		if (session != null) // just in case 
    			return session.translate(name);  // return displayable translated name
    	}
    	catch (Exception e)
    	{
    		// translate should not fail, but if it does then at least we got the authored name. 
    	}
        return name;  // return authored name if we have any kind of problems
    }

    /**
     * getAuthoredName - Get the Authored name of the Role object.
     * @return String containing the I18N internal Role name.
     */
    public String getAuthoredName()
    {
    	// Same fallback as getName: on any failure the stored authored name is returned.
    	try
    	{
    		if ( session != null )
    			return session.translateToAuthored( name );  // return internal translated name
    	}
    	catch (Exception e)
    	{
    		//failed to translate, revert to authored name
    	}
        return name; // return authored name if we have any kind of problems
    }

    /**
     * getId - Get the role object id.
     * @return the role instance id as int.
     */
    public int getId()
    {
        return this.objId;
    }

    /**
     * getDescription - the description about the role.
     * @return String containing a description.
     */
    public String getDescription()
    {
        return this.description;
    }

    /**
     * getHomepageURL - the Home Pages URL attached to the role.
     * @return String containing the url of the role's home page.
     */
    public String getHomePageURL()
    {
        return this.homePageURL;
    }

    /**
     * getApplicationSpaceName - the Application  Space name pertaining to Role.
     * @return String containing the Application  Space name.
     */
    public String getApplicationSpaceName() {
        return this.applicationSpaceName;
    }

    /**
     * getAttributeInfo - returns an optional Attribute Info  object that contain what ever data the user / admin associated with this object.
     * @return VWAttributeInfo object.
     */
    public VWAttributeInfo getAttributeInfo() {
        return this.attributes;
    }


    /**
     * Fetches VWWorkBasket object identified by queueName - queue from which to fetch
     * workBasketName - workbasket name
     * @return VWWorkBasket - the work basket, or null if workBasketName is null.
     * @throws VWException - In case of invalid state, not authenticated , invalid queue or communication errors 
	 */
	public VWWorkBasket fetchWorkBasket(String queueName, String workBasketName)
	throws VWException
	{
		if (this.session == null)
			throw new VWException("vw.api.role.invalidState",
			"Invalid State:  the Role does not have an associated VWSession.");
		
		// A null work basket name returns null before the queue is looked up or the server is
		// called.
		if (workBasketName == null)
			return null;

		VWQueue queue = this.session.getQueue(queueName);
		InternalVWWorkBasket _workBasket = session.cmdSession.fetchMyWorkBasket(name, applicationSpaceName, queue.classId, workBasketName);
		String wbName = _workBasket != null && _workBasket.wbDef != null ? _workBasket.wbDef.getName() : null;
		// The server name is trimmed before comparison but workBasketName is not, so a requested
		// name with surrounding spaces never matches and ends in VWObjectNotFoundException.
		if (wbName != null && wbName.trim().equals(workBasketName))
			return VWWorkBasket.getVWWorkBasket(_workBasket, queue);
		
		else
			throw new VWObjectNotFoundException(VWQueue.VSTR_NOWB.toString(workBasketName),-1, 2 );			
	}
	
    /**
     * Fetches VWWorkBasket objects for this role. Returns a VWWorkBasket array containing all VWWorkBasket objects defined in this role.
     * @return VWWorkBasket[] - list of VWWorkBasket objects for this user.
     * @throws VWException - In case of invalid state, not authenticated , invalid queue or communication errors 
	 */
	public VWWorkBasket[] fetchWorkBaskets()
	throws VWException
	{
		if (this.session == null)
			throw new VWException("vw.api.role.invalidState",
			"Invalid State:  the Role does not have an associated VWSession.");
		
		// A null result from the server yields an empty array, never null.
		InternalVWWorkBasket[] _workBaskets = session.cmdSession.fetchMyWorkBaskets(name, applicationSpaceName);
		int nWBs = _workBaskets == null ? 0 : _workBaskets.length;
		VWWorkBasket[] res = new VWWorkBasket[nWBs];
		for (int i=0; i<nWBs; i++)
		{
			// Each work basket's queue is looked up by the queue name in its own definition.
			VWQueue queue = this.session.getQueue(_workBaskets[i].wbDef.getQueueName());
			res[i] = VWWorkBasket.getVWWorkBasket(_workBaskets[i], queue);
		}
		return res;
	}
	
    public WorkBasketReference[] getWorkBasketReferences()  {
		return workBasketRefs;
	}
	
    protected String translateWorkBasketName(String name) throws VWException
    {
    	// Without a session or with a null name, the name is returned untranslated.
    	if (session != null && name != null)
    		return session.translate(name);
    	return name;
    }
    
	public String toString()
	{
		getDesc();
	    return m_desc;
	}
}
