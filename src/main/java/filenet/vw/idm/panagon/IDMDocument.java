package filenet.vw.idm.panagon;

import filenet.vw.api.VWException;
import filenet.vw.idm.panagon.api.BasicIDMDocument;
import filenet.vw.idm.panagon.api.BasicIDMItem;
import filenet.vw.idm.panagon.api.BasicIDMWorkflowLink;
import filenet.vw.idm.panagon.api.OleDate;
import filenet.vw.idm.toolkit.IVWIDMContents;
import filenet.vw.idm.toolkit.IVWIDMDocClass;
import filenet.vw.idm.toolkit.IVWIDMDocument;
import filenet.vw.idm.toolkit.IVWIDMFolder;
import filenet.vw.idm.toolkit.IVWIDMLink;
import filenet.vw.idm.toolkit.IVWIDMPropertyDescription;
import filenet.vw.idm.toolkit.expr.VWIDMExprParser;

import java.awt.Frame;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The <code>IDMDocument</code> class represents an IDM item that is a
 * document.
 */
final class IDMDocument extends IDMItem implements IVWIDMDocument {
	private boolean m_isArchived = false;
	
	private boolean m_isCheckedOut = false;
	private boolean m_canCheckout = false;
	private boolean m_canView = false;
	private boolean m_canCancelCheckout = false;
	private String  m_verNum = null;
	private String  m_docType = null;
	private String  m_fileName = null;
	// it is possible to check-in but cannot check-out (Insert Version without Reserve open)
	private boolean m_canCheckin = false;
	// Allow relationship/link
	private boolean m_allowRel = false;
	// Allow workflow relationship as head
	private boolean m_allowWflRelAsHead = false;
	private static final String m_className = "IDMDocument";

	/**
	 * Get the icon for this document.
	 */
	protected ImageIcon itemIcon() {
		// The icon table is shared by all items and loaded on first use.
		if ( g_iconCache == null )
			loadGlobalIcons();
		return g_iconCache[3];
	}
	
	/**
	 * Get essential properties for this document.
	 */
	private void getEssentialProps(BasicIDMDocument docItem) {
		m_label = docItem.label;
		m_id = docItem.id;
		m_isArchived = docItem.isArchived;
		m_isCheckedOut = docItem.isCheckedOut;
		m_canView = docItem.canView;
		m_canCheckout = docItem.canCheckout;
		m_canCancelCheckout = docItem.canCancelCheckout;
		m_author = docItem.user;
		m_lastModified = docItem.lastModified;
		m_docType = docItem.docType;
		m_fileName = docItem.verFileName;
		m_verNum = docItem.verNum;
		m_canCheckin = docItem.canCheckin;
		m_allowRel = docItem.allowRel;
		m_allowWflRelAsHead = docItem.allowWflRelAsHead;
	}
	
	/**
	 * Does nothing; deleting an IDM document is not supported.
	 */
	public void delete() throws VWException {
	}
	
	/**
	 * Override, no cleanup necessary for this item.
	 */
	protected void cleanup() {
	}

	/**
	 * Constructor.
	 *
	 * @param item Document info.
	 * @param parent Parent folder.
	 * @param lib IDM library object.
	 */
	public IDMDocument(BasicIDMItem item , IDMItem parent, IDMLibrary lib) {
		m_lib = lib;
		m_parent = parent;
			
		// The item must be a BasicIDMDocument. Any other BasicIDMItem fails with
		// ClassCastException here.
		getEssentialProps((BasicIDMDocument)item);
	}

	public  boolean isRoot() {
		return false;
	}
	

	public IDMItem getParent() {
		return m_parent;
	}

	/**
	 * No, this is not a directory.
	 */
	public boolean isDirectory() {
		return false;
	}

	/**
	 * Request the versions of this document to be populated. The document
	 * versions will look like subdocuments of the original document.
	 */
	protected void initContents() throws VWException {
		BasicIDMDocument res[] = m_lib.getDocVersions(m_id);

		// When the library has no versions, m_contents is left as it was. listContents then wraps
		// whatever it already held.
		if ( res == null || res.length == 0)
			return;
		
		m_contents = new IDMItem[res.length];

		for ( int i = 0; i < res.length; i++ ) {
			// Versions are given this document's parent, or this document when there is no parent.
			// This way every version hangs off the same folder as the original.
			m_contents[i] = new IDMDocument(res[i], (m_parent != null) ? m_parent : this, m_lib);
		}
	}

	/**
	 * Get the document versions.
	 *
	 * @param bufferSize Buffer size (not used).
	 */
	public IVWIDMContents listContents(int bufferSize) throws VWException {
		// The contents are built once and then reused
		if ( m_contentsObj == null ) {
			// The contents are built only on the first call. Later calls return the same object
			// even if new versions have been checked in since.
			initContents();
			m_contentsObj = new VWIDMContents(m_contents);
		}
		
		return m_contentsObj;
	}

	/**
	 * Get the fully qualified document path.
	 */
	public String getCanonicalName() {
		return new StringBuffer()
				.append(Integer.toString(3))
				.append(":")
				.append(m_lib.toString())
				.append(":")
				.append(m_id)
				.toString();
	}
	public String getCanonicalNameWithVer() {
		String id = m_id; 
		// An id that already contains ':' is taken to carry its version and is used as is.
		// Otherwise the version is appended. For example, id "123" with version "2" gives "123:2",
		// and the canonical name becomes "3:<library>:123:2".
		if ( id.indexOf(':') == -1) {
			id = new StringBuffer().append(id).append(":").append(m_verNum).toString();
		}
		return new StringBuffer()
				.append(Integer.toString(3))
				.append(":")
				.append(m_lib.toString())
				.append(":")
				.append(id)
				.toString();
	}

	public String getIdWithVer() {
		String id = m_id; 
		// Uses the same rule as getCanonicalNameWithVer, without the type and library prefix.
		if ( id.indexOf(':') == -1) {
			id = new StringBuffer().append(id).append(":").append(m_verNum).toString();
		}
		return id;
	}
	/**
	 * Get IDM type for this item (doesn't depend upon the IDM item generated
	 * version...).
	 */
	public int getType() {
		return 3;
	}


	/**
	 * Can create a workflow link, parent vs child, for this document?
	 */
	public boolean canCreateWorkflowLink() throws VWException {
		return m_allowRel;
	}

	/**
	 * Can create a workflow link, parent vs child, for this document?
	 * Always false.
	 */
	public boolean canCreateWorkflowLink(String headWflDocID) throws VWException {
		return false;
	}

	/**
	 * Can create a workflow link with this document as the workflow definition?
	 */
	public boolean canCreateWorkflowLinkAsWFDefinition() throws VWException {
		// An offline document cannot become the workflow definition end of a link, even when the
		// library allows it.
		return m_allowWflRelAsHead && (! m_isArchived);
	}

	public String getVersionNumber() {
		return m_verNum;
	}

	/**
	 * Get the contents of the document.
	 */
	public byte[] getContents() throws VWException {
		return getContents(false);
	}

	/**
	 * Get the contents of the document.
	 */
	public byte[] getContents(boolean bCheckout) throws VWException {
		if ( isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		// Checks run in this order: IS library, offline, then checkout rights. The checkout checks
		// are skipped when m_canCheckin is already true. In that case a request to check out falls
		// through to a plain copy if the document is already checked out.
		if (m_isArchived) {
			throw new VWException("idm.panagon.IDMDocument.Archived", "Document is offline.");			
		}
		else if (!m_canCheckin) {
			if ( bCheckout) {
				if (m_isCheckedOut) {
					throw new VWException("idm.panagon.IDMDocument.getContents", "Invalid operation: Document is already checked out.");
				}
				else if (!m_canCheckout ) {
					throw new VWException("idm.panagon.IDMDocument.getContents", "Cannot checkout document.  Insufficient privilege.");
				}
			}
		}

		byte bytes[] = null;

		// The library checks the document out. The local flags are then updated to match, without
		// a refresh, so canCheckin, canCancelCheckout and isExclusiveLockOwner answer true right
		// away.
		if ( bCheckout && !m_isCheckedOut ) {
			// Checkout this document and get its content
			bytes = m_lib.checkoutVersionContent(m_id);
			m_isCheckedOut = true;
			m_canCheckin = true; 
			m_canCheckout = false;
			m_canCancelCheckout = true;			
		}
		else
			// just copy the content
			bytes = m_lib.copyVersionContent(m_id);

		return bytes;
	}

	/**
	 * Checkin this document and version it.
	 */
	public boolean checkin(Frame parent, byte docContents[], boolean withUI, String fileName, String dlgTitle) throws VWException {
		if (isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		if( !m_isCheckedOut ) {
			throw new VWException("idm.panagon.IDMDocument.checkinNoUI", "Invalid operation.  The document is not checked out.");
		}
		else if (! m_canCheckin) {
			throw new VWException("idm.panagon.IDMDocument.checkinNoUI2", "Insufficient privilege.");
		}

		// Create a new BasicIDM document that is populated with the
		// new document version's properties.
		BasicIDMDocument docItem = m_lib.checkinVersionContent(m_id, docContents, m_fileName);

		// Set our important properties to whatever the new document version
		// returns.
		this.getEssentialProps(docItem);
		setDirty();
		return true;
	}

	/**
	 * Checkout this document and return its contents.
	 */
	public byte[] checkoutNoUI() throws VWException {
		if (isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		return getContents(true);
	}

	/**
	 * Cancel the document's checkout. Throws if the document is not checked
	 * out or the checkout cannot be cancelled.
	 */
	public void cancelCheckoutNoUI() throws VWException {
		if ( isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		if (!m_isCheckedOut) {
			throw new VWException("idm.panagon.IDMDocument.cancelCheckoutNoUI", "Invalid operation.  The document is not checked out");
		}
		else if (! m_canCancelCheckout) {
			throw new VWException("idm.panagon.IDMDocument.cancelCheckoutNoUI2", "Insufficient privilege.");
		}

		BasicIDMDocument docItem = m_lib.cancelCheckout(m_id);

		// Like the other library operations, the returned document state replaces all cached
		// fields.
		this.getEssentialProps(docItem);
	}

	/**
	 * Initiate the mark to checkout action for this document. Throws if the
	 * document is offline or cannot be checked out.
	 */
	public void markCheckout() throws VWException {
		if (isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		if ( m_isArchived) {
			throw new VWException("idm.panagon.IDMDocument.Archived", "Document is offline.");			
		}
		else if ( ! m_canCheckout) {
			throw new VWException("idm.panagon.IDMDocument.markCheckout", "Insufficient privilege.");
		}

		BasicIDMDocument docItem = m_lib.markCheckout(m_id);
		// Marking the document for checkout changes its flags on the library side. They are
		// re-read from the returned item instead of being set locally.
		this.getEssentialProps( docItem);
	}

	/**
	 * Get the IS library id for this document.
	 */
	public String getLibraryId() {
		return m_lib.getId();
	}

	public int getLibraryType() {
		return m_lib.getLibraryType();
	}
	/**
	 * Get the IS library label.
	 */
	public String getLibraryLabel() {
		return m_lib.getLabel();
	}

	/**
	 * Get the class of the document (non-numeric form).
	 */
	public String getDocType() {
		return m_docType;
	}

	/**
	 * Get the file name for the document.
	 */
	public String getFileName() {
		return m_fileName;
	}
	
	/**
	 * Get icon for the checked out indicator.
	 */
	public Icon getCheckedOutIcon() {
		if (m_isCheckedOut)
			return g_iconCache[4];
		else
			return null;
	}
	
	/**
	 * Is the document currently checked out?
	 */
	public boolean isCheckedOut() {
		return m_isCheckedOut;
	}

	/**
	 * Can the document be viewed?
	 */
	public boolean canView() {
		return m_canView;
	}

	/**
	 * Can the document be opened? Same as canView().
	 */
	public boolean canOpen() {
		return m_canView ;
	}

	/**
	 * Can this document be checked out?
	 */
	public boolean canCheckout() {
		// Archived documents are never reported as checkable-out, whatever the library flag says.
		return m_canCheckout && !m_isArchived;
	}

	/**
	 * Can this document be checked in?
	 */
	public boolean canCheckin() {
		return m_canCheckin;
	}

	/**
	 * Can the checkout of this document be cancelled?
	 */
	public boolean canCancelCheckout() {
		return m_canCancelCheckout;
	}

	/**
	 * Get the library class that this document adheres too.
	 *
	 */
	public IVWIDMDocClass getDocClass() throws VWException {
		return m_lib.getDocClassForDoc(m_id);
	}

	/**
	 * Is this a workflow definition document?
	 */
	public boolean isWorkflowDefinition() {
		try {
			// A null document type throws inside the try, and that is reported as "not a workflow
			// definition".
			return m_docType.startsWith("Workflow Definition");
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Is this a scenario definition?
	 */
	public boolean isScenarioDefinition() {
		return false;
	}

	/**
	 * Is this a simulation document?
	 */
	public boolean isSimulation() {
		return false;
	}

	/**
	 * Document does not have doc mime type.
	 */
	public void setMimeType(int nMimeType) {
		switch (nMimeType) {
		case 1:
			if (m_docType.startsWith("Workflow Definition"))
				;
			break;
		}
	}

	public String getMimeType() {
		return null;
	}

	/**
	 * Get any workflow links associated with this document.
	 */
	public IVWIDMLink[] getWorkflowLinks(int eventType, int isolatedRegion) throws VWException {
		return m_lib.getChildWorkflowLinks(m_id, eventType, isolatedRegion);
	}
	/**
	 * This is for debug output only. Any failure, including one from the library, is printed and
	 * swallowed, so it never disturbs the caller.
	 */
	private void printDocProperties () {
		String m_method="printDocProperties";

	//private for debug only
	try {
		StringBuffer buf = new StringBuffer();
    	IVWIDMDocClass docCls = getDocClass();
        IVWIDMPropertyDescription[] propDescs = docCls.getPropertyDescriptions();
        buf.append("Examine doc: "+getId()+",class="+docCls.getName()+", has "+(propDescs != null ? Integer.toString(propDescs.length):"0 ")+" props.\n");
        for (int i = 0; i < propDescs.length; i++) {
            IVWIDMPropertyDescription propDesc = propDescs[i];
            buf.append( ".  Property "+ propDesc.getName());
            buf.append("typeId = ");
            buf.append( propDesc.getTypeID());

            Object value = getProp(propDesc.getName());
            if (value != null) {
                if (value.getClass().isArray()) {
                    if (value instanceof String[]) {
                        int k;
                        buf.append("=(MULTIVALUE-String[]) ");
                        String[] arr = (String[]) value;
                        for (k=0; k<arr.length; k++) {
                            buf.append(arr[k]);
                            if (k<arr.length-1)
                                buf.append(",");
                            else
                                buf.append("\n");
                        }
                    }
                    else if (value instanceof Integer[]) {
                        int k;
                        buf.append("=(MULTIVALUE-Integer[]) ");
                        Integer[] arr = (Integer[]) value;
                        for (k=0; k<arr.length; k++) {
                            buf.append(arr[k].intValue());
                            if (k<arr.length-1)
                                buf.append(",");
                            else
                                buf.append("\n");
                        }
                    }
                    else if (value instanceof OleDate[]) {
                        int k;
                        buf.append("=(MULTIVALUE-OleDate[]) ");
                        OleDate[] arr = (OleDate[]) value;
                        for (k=0; k<arr.length; k++) {
                            buf.append(arr[k].toString());
                            if (k<arr.length-1)
                                buf.append(",");
                            else
                                buf.append("\n");
                        }
                    }
                    else if (value instanceof Object[]) {
                        int k;
                        buf.append("=(MULTIVALUE-Object[]) ");
                        Object[] arr = (Object[]) value;
                        for (k=0; k<arr.length; k++) {
                            buf.append(arr[k].toString());
                            if (k<arr.length-1)
                                buf.append(",");
                            else
                                buf.append("\n");
                        }
                    }
                }
                else {
                    buf.append("= (type="+value.getClass().getName()+", value="+value.toString()+")\n");
                }
            }
            else {
                // null
                buf.append("= value is NULL!\n");
            }
        }
        if ( logger.isFinest()) logger.finest("IDMDocument", m_method, buf.toString());
	}catch (Exception e ) {
		e.printStackTrace();
	}
	}
	
	/**
	 * Get the workflow links that can be used to launch a workflow from 
	 * this document.
	 */	
	public IVWIDMLink[] getWorkflowLinksForLaunch(int eventType, int isolatedRegion) throws VWException {
		// The document id is included in the method name so the log lines for one launch query can
		// be told apart.
		String m_method = "getWorkflowLinksForLaunch ("+m_id+")";

		// With evalExpr false, the library returns every link unfiltered and the expression
		// filtering below runs. This makes the block under "! evalExpr" the only path actually
		// taken.
		boolean evalExpr = false;
		BasicIDMWorkflowLink res[] = m_lib.getDocWorkflowLinksForLaunch(m_id, eventType, isolatedRegion, evalExpr);

		if ( res == null) {
			if ( logger.isFinest()) logger.finest("IDMDocument", m_method, "Nothing found...");
			return null;
		}
		
		if ( ! evalExpr) {
			Vector v = new Vector();

			// start cache
			setUseCache(true);

			for (int i=0; i<res.length; i++) {
				BasicIDMWorkflowLink link = res[i];
				if ( logger.isFinest()) logger.finest("IDMDocument", m_method, "Link "+link.ID+", name="+link.Name+", expr="+link.Expression);
				// process link.Expression
				boolean noExpression = link.Expression.length() == 0;
				boolean evaluated = false;
				try {
					if ( ! noExpression ) {
						// Expressions are evaluated here, not by the library. Any exception from
						// parsing or evaluation is logged and then ignored. In that case evaluated
						// stays false, so the link is dropped rather than failing the whole
						// lookup.
						evaluated = VWIDMExprParser.evaluate(link.Expression, this);
					}
				} catch (Exception e) {
					// ignore exception
					if ( logger.isFinest()) logger.finest("IDMDocument", m_method, "Ignoring Exception:"+e.toString());					
				}
				if ( logger.isFinest()) logger.finest("IDMDocument", m_method, "link "+link.ID+", evaluated to "+new Boolean(evaluated).toString());
				// A link is kept if it has no condition or its condition evaluated true. Order is
				// preserved, so the surviving links keep the order the library returned.
				if (  noExpression ||  evaluated  ) {
					v.addElement( link);
				}
			}

			// cancel cache
			setUseCache(false);
			
			// If no link survives the filter, res becomes null instead of an empty array.
			// createLinks then receives null, the same as when the library found nothing.
			res = null;
			if ( v.size() > 0) {
				//create a new array
				res =(BasicIDMWorkflowLink[])v.toArray(new BasicIDMWorkflowLink[0]);
			}
		}

		return VWIDMLink.createLinks(res, m_lib);
	}

	/**
	 * Create a Workflow Link on the Document.
	 *
	 * @param name Link name.
	 * @param subject Link subject.
	 * @param wfDefDocID Workflow definition document id.
	 * @param wfTitle Workflow title.
	 * @param eventType Link event type.
	 * @param expression Expression that must evaluate true for a workflow
	 * to be launched from this link.
	 * @return the created link.
	 */
	public IVWIDMLink createWorkflowLink(
		String name,
		String subject,
		String wfDefDocID,
		String wfTitle,
		int eventType,
		String expression) throws VWException {

		if ( isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		
		return m_lib.createWorkflowLink(null, m_id, name, subject,
							wfDefDocID, wfTitle, eventType, expression);
	}
	
	private boolean useCache = false;
	private Hashtable docVals = new Hashtable();
	
	private void setUseCache(boolean bVal) {
		useCache = bVal;
		// Both enabling and disabling empty the cache. This keeps stale values from an earlier
		// launch query from being reused.
		String[] keys = (String[])docVals.keySet().toArray(new String[0]);
		for (int i=0;i<keys.length;i++) {
			docVals.remove(keys[i]);
			keys[i] = null;
		}
		keys = null;
		docVals.clear();
	}
	
	/**
	 * Get a property value for this item.
	 */
	public Object getProp(String propName) throws VWException {
		Object v = null;
		boolean foundIt = false;
		
		// Lookup order is pending edits in m_props first (the values save() will write), then the
		// launch cache, then the library. Null library results are not cached, so a missing
		// property is fetched again on each call.
		v = m_props.get(propName);
		if (v == null ) {
			if ( useCache) {
				v = docVals.get(propName);			
			}
		
			foundIt = (v != null);
			if ( ! foundIt ) {
				v = m_lib.getDocProp(m_id, propName);
				if ( useCache && v != null) docVals.put(propName, v);
			}
		}
		
		return v;
	}
	
	/**
	 * Save any dirty properties.
	 */
	public void save() throws VWException {
		String m_method="save";
		
		int nProps = m_props.size();
		
		if ( nProps > 0 ) {
			logger.entering("IDMDocument", m_method);

			// keys and values are parallel arrays matched by index. m_props is not changed between
			// building them and the library call, so each key lines up with its value.
			String[] keys = (String[])m_props.keySet().toArray(new String[0]);
			Object[] values = new Object[nProps];
			for (int i=0; i<nProps;i++) {
				values[i] = m_props.get(keys[i]);
			}
			
			// Pending values are removed only after setDocProps returns. If the library throws,
			// the edits stay in m_props and a later save() resends them.
			m_lib.setDocProps(m_id, keys, values);
			
			// reset the m_props variable
			for (int i=0;i<keys.length;i++) {
				m_props.remove(keys[i]);
				keys[i] = null;
				values[i] = null;
			}
			keys = null;
			values = null;
			m_props.clear();

			logger.exiting("IDMDocument", m_method);
		}
	}
	
	/**
	 * refresh this item.
	 */
	public void refresh() throws VWException {
		String m_method="refresh";
		
		try {
			// Any failure, including a runtime exception from the library, is wrapped in a
			// VWException that carries its localized message. Callers only ever see VWException.
			BasicIDMDocument docItem = m_lib.refreshDoc(m_id);
			getEssentialProps( docItem);
			setDirty();
		} catch (Exception e) {
			VWException ve = new VWException("idm.panagon.IDMDocument.refresh", 
					"Failed to refresh object. {0}.", e.getLocalizedMessage());
			logger.throwing("IDMDocument", m_method, ve);
			throw ve;
		}
	}
		
	public String getVWVersion() throws VWException {
		String m_method=new StringBuffer().append("getVWVersion(").append(m_id).append(")").toString();
		
		if ( isISDocument()) {
			throw new VWException("idm.panagon.IDMLibrary.ISLibrary", "Not allowed for IS Libraries.");
		}		
		
		// Only documents whose type starts with "Workflow Definition" carry a workflow version.
		if ( isWorkflowDefinition() ) {
			return m_lib.getVWVersion(m_id);
		} else {
			VWException ve = new VWException("idm.panagon.IDMDocument.notWfDefinition", "Not a workflow definition document!");
			logger.throwing("IDMDocument", m_method, ve);
			throw ve;
		}
	}
	
	public void setVWVersion(String vwVersion) throws VWException {
		if ( isWorkflowDefinition() ) {
			m_lib.setVWVersion(m_id, vwVersion);
		} else {
			throw new VWException("idm.panagon.IDMDocument.notWfDefinition", "Not a workflow definition document!");
		}
	}
	
	protected boolean isISDocument() {
		return m_lib.isISLibrary();
	}
	
	protected boolean isDSDocument() {
		return m_lib.isDSLibrary();
	}

	public boolean isArchived() {
		return m_isArchived;
	}
	
    // Begin IVWIDMDocument interface
    /**
     * Get the specified properties from the library.
     *
     * @param propNames An array of property names.
     * @return specified property values.
     */
	public Object[] getProps( String[] propNames) throws VWException {
		return m_lib.getDocProps(m_id, propNames);
	}

    /**
     * Save the content to the document. This should be used only when objects are
     * marked-to-checked out by current user.
     *
     * @param docContents The content bytes.
     * @param fileName The file name associated with this content.
     */
    public void saveContents(byte docContents[], String fileName) throws VWException {
    	// This silently does nothing unless the document can be checked in. After the checkin it
    	// marks the document for checkout again, so the user keeps the reservation for later
    	// saves. markCheckout throws if the new version is offline or cannot be checked out.
    	if ( canCheckin() ) {
    		checkin(null, docContents, false, fileName, null);
    		markCheckout();
    	}
    }

    /**
     * Not supported; always throws.
     */
	public void changeLifeCycleState(int type) throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    /**
     * Not supported; always throws.
     */
	public String[] getLifeCycleStates() throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    /**
     * Not supported; always throws.
     */
	public boolean canDemoteLifeCycleState() throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}
	
	public int getNumberOfContentElements() throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    public IVWIDMDocClass getClassDescription() throws VWException {
    	return getDocClass();
	}

    public IVWIDMPropertyDescription[] getPropertyDescriptions() throws VWException {
    	return getDocClass().getPropertyDescriptions();
	}

	/**
	 * This is derived only from the locally cached checkout flags, with no library call. It can be
	 * out of date until refresh() or a checkout operation updates them.
	 */
	public boolean isExclusiveLockOwner() throws VWException {
		return (canCheckin() || canCancelCheckout());
	}


    public IVWIDMFolder[] getFoldersFiledIn() throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    /**
     * Not supported; always throws.
     */
	public byte[] getContents(int elementIndex) throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}
    /**
     * Not supported; always throws.
     */
    public byte[][] getContentElements() throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}


    /**
     * Not supported; always throws.
     */
	public boolean checkin(byte contents[][], String fileName[] ) throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    /**
     * Not supported; always throws.
     */
    public String[] getContentElementsToFile() throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}
    /**
     * Not supported; always throws.
     */
    public void checkin(String fileNames[]) throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    /**
     * Not supported; always throws.
     */
    public void checkinFromStreams(InputStream []docInputStreams, String[] ioContentNames,
    													String[] ioContentTypes) throws VWException {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    /**
     * Not supported; always throws.
     */
    public InputStream getContentStream( int elementIndex) throws Exception {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}
    
    /**
     * Not supported; always throws.
     */
    public InputStream[] getContentStreams() throws Exception {
		throw new VWException("idm.panagon.IDMDocument.notSupportedFunction", "Not a supported function.");
	}

    // End IVWIDMDocument interface
    
	public static String _get_FILE_DATE() {
		return "$Date:   16 Oct 2006 12:01:32  $";
	}

	public static String _get_FILE_AUTHOR() {
		return "$Author:   devuser  $";
	}

	public static String _get_FILE_REVISION() {
		return "$Revision:   1.31  $";
	}
	

}
