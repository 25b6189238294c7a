/*
 * Handles a Content Engine object change event by launching the workflow that a workflow
 * subscription names. onEvent fetches the subscription through reflection and resolves the source
 * object with getSourceObj. It reads the field-to-property map and workflow version with
 * getWorkflowFields, then collects the source's property values. fillInAttachment adds a main
 * attachment string and a text field, and launchWorkflow finds a PE connection point, borrows a
 * pooled session and creates one live work object. Intermediate results travel through instance
 * fields rather than return values, so getWorkflowFields must run before getPropertyValues and
 * launchWorkflow in each call.
 */
package filenet.pe.ce.wfeventhandler;

import com.filenet.api.admin.IsolatedRegion;
import com.filenet.api.admin.PEConnectionPoint;
import com.filenet.api.collection.PEConnectionPointSet;
import com.filenet.api.collection.PropertyDescriptionList;
import com.filenet.api.collection.StringList;
import com.filenet.api.constants.Cardinality;
import com.filenet.api.constants.FilteredPropertyType;
import com.filenet.api.constants.TypeID;
import com.filenet.api.constants.VersionStatus;
import com.filenet.api.core.CustomObject;
import com.filenet.api.core.Document;
import com.filenet.api.core.Domain;
import com.filenet.api.core.EngineObject;
import com.filenet.api.core.Folder;
import com.filenet.api.core.IndependentObject;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.core.ReferentialContainmentRelationship;
import com.filenet.api.core.VersionSeries;
import com.filenet.api.engine.EventActionHandler;
import com.filenet.api.events.ClassWorkflowSubscription;
import com.filenet.api.events.FileEvent;
import com.filenet.api.events.InstanceWorkflowSubscription;
import com.filenet.api.events.ObjectChangeEvent;
import com.filenet.api.events.Subscription;
import com.filenet.api.events.UnfileEvent;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.exception.ExceptionCode;
import com.filenet.api.meta.ClassDescription;
import com.filenet.api.meta.PropertyDescription;
import com.filenet.api.property.Properties;
import com.filenet.api.property.Property;
import com.filenet.api.property.PropertyFilter;
import com.filenet.api.util.Id;
import com.filenet.apiimpl.constants.Constants;
import com.filenet.apiimpl.util.J2EEUtil;
import com.filenet.apiimpl.util.J2EEUtilWS;
import com.filenet.engine.context.CallState;

import filenet.vw.api.VWCreateLiveWOResult;
import filenet.vw.api.VWException;
import filenet.vw.api.VWSession;
import filenet.vw.base.VWVersion;
import filenet.vw.base.logging.Level;
import filenet.vw.base.logging.Logger;
import filenet.vw.server.VWBootstrapURL;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This is ce event handler. For every event, it launches the workflow subscribed to the event.
 */
public class WorkflowEventActionHandler implements EventActionHandler {
    /**
     * Class name passed to every logger call as the source class.
     */
    static final String classname = WorkflowEventActionHandler.class.getName();

    /**
     * All logging goes to this named logger, including printDebug messages, which are written at
     * info level.
     */
    private Logger logger = Logger.getLogger("filenet.pe.ce.wfeventhandler");

    /**
     * Workflow version numbers that launchWorkflow recognises: with "1" the connection point is
     * found by region and service, with "3" by the connection point name carried in the version
     * string.
     */
    private static final String VW_VERSION_NUM1 = "1";
    private static final String VW_VERSION_NUM3 = "3";

    // properties of the ClassWorkflowSubscription
    private StringList // of String
    m_propertyMap = null;
    /**
     * Property names parallel to the fields returned by getWorkflowFields: m_properties[i] is the
     * source property whose value fills fields[i], taken from the text after the last '=' of the
     * i-th m_propertyMap entry.
     */
    private String[] m_properties = null;

    // in case source object is a referential containment relationship
    // m_source will be the tail object
    private IndependentObject m_source = null;

    private Id m_sourceId = null;

    /**
     * Parsed from the subscription's version string in getWorkflowFields; launchWorkflow reads the
     * region, service, connection point name and version number from it, and passes its string
     * form to createLiveWorkObject.
     */
    private VWVersion m_vwVersion = null;

    /**
     * Filtered field names and values actually sent to the workflow; built in launchWorkflow and
     * reset to null in onEvent's finally block after each event.
     */
    private String[] m_launchFields = null;
    private Object[] m_launchValues = null;

    /**
     * Subscription fetched at the start of onEvent; it stays set on the instance after the call
     * returns.
     */
    private Subscription sub = null;

    public static String _get_FILE_DATE() {
        return "$Date:   02 Nov 2007 14:50:18  $";
    }

    public static String _get_FILE_AUTHOR() {
        return "$Author:   devuser  $";
    }

    public static String _get_FILE_REVISION() {
        return "$Revision:   1.32  $";
    }

    /**
     * Fetches the subscription, determines the event source object, maps its properties to
     * workflow fields, attaches the source object to the main attachment and launches the
     * workflow. For asynchronous subscriptions on WebSphere the transaction is suspended while
     * the workflow is launched.
     */
    public void onEvent(ObjectChangeEvent event, Id subId) throws EngineRuntimeException {
        final String method = "onEvent";
        printDebug(method, "Enter");
        if (logger.isFinest()) {
            logger.finest(
                    classname,
                    method,
                    " event=" + event.getClass().getName() + " " + event.getClassName()
                    + ", source=" + event.get_SourceObject().getClass().getName() + ", source class id="
                    + event.get_SourceClassId());
        }

        ObjectStore objStore = event.getObjectStore();
        // The subscription is fetched by the general subscription class id and the given
        // subscription id; getWorkflowFields later checks its concrete type with instanceof.
        Id clsId = Constants.Class_Subscription;
        PropertyFilter pf = new PropertyFilter();
        boolean isTransactionSuspended = false;

        // fetchObject(String, String, PropertyFilter) is called through reflection
        try {
            // fetchObject is looked up at runtime on the object store's actual class; a missing
            // method, an access failure or an exception raised inside the call is each wrapped in
            // an EngineRuntimeException with EVENT_HANDLER_THREW.
            Method m = objStore.getClass().getMethod("fetchObject",
                    new Class[] { String.class, String.class, pf.getClass() });
            sub = (Subscription) m.invoke(objStore, new Object[] { clsId.toString(), subId.toString(), pf });
        } catch (NoSuchMethodException e) {
            throw new EngineRuntimeException(e, ExceptionCode.EVENT_HANDLER_THREW, null);
        } catch (InvocationTargetException e) {
            throw new EngineRuntimeException(e, ExceptionCode.EVENT_HANDLER_THREW, null);
        } catch (IllegalAccessException e) {
            throw new EngineRuntimeException(e, ExceptionCode.EVENT_HANDLER_THREW, null);
        }

        try {
            // Only an asynchronous subscription running under the WebSphere J2EE utility suspends
            // the transaction; the flag lets the finally block resume exactly when a suspend
            // happened.
            if ((J2EEUtil.getInstance() instanceof J2EEUtilWS) && sub.get_IsSynchronous() == false) {
                CallState.getCallContext().suspendTransaction();
                isTransactionSuspended = true;
            }
            boolean canGetSourceObj = true;
            // A failure to resolve the source is logged and not rethrown, so the workflow is still
            // launched, just without mapped fields or an attachment.
            try {
                getSourceObj(event);
            } catch (Exception e) {
                logger.severe(classname, method, "cannot get event source.");
                canGetSourceObj = false;
            }
            if (canGetSourceObj && m_source != null) {
                // fields holds the mapped workflow fields plus two free trailing slots; null means
                // the subscription maps no properties.
                String[] fields = getWorkflowFields(event, sub, true);
                Object[] propertyValues = null;
                if (fields != null) {
                    propertyValues = getPropertyValues(event, sub);
                } else {
                    // With no mapping, two-slot arrays are still made so fillInAttachment can put
                    // the main attachment at index 0 and the text at index 1.
                    fields = new String[2];
                    propertyValues = new Object[2];
                }
                fillInAttachment(fields, propertyValues, event, sub);
                launchWorkflow(event, sub, propertyValues, fields);
            } else {
                if (m_source == null) {
                    logger.severe(classname, method, "cannot get event source object.");
                }
                // Called only for its side effect of setting m_vwVersion and m_propertyMap, which
                // launchWorkflow needs; passing false skips building the field list, and launching
                // with null fields sends only F_Text.
                getWorkflowFields(event, sub, false);
                launchWorkflow(event, sub, null, null);
            }
        } catch (EngineRuntimeException t) {
            // An EngineRuntimeException is logged and rethrown as is; a VWException or any other
            // throwable is logged and wrapped with EVENT_HANDLER_THREW.
            printError("WorkflowEventHandler EngineRuntimeException: ", t);
            throw t;
        } catch (VWException t) {
            printError("WorkflowEventHandler VWException: ", t);
            throw new EngineRuntimeException(t, ExceptionCode.EVENT_HANDLER_THREW, null);
        } catch (Throwable t) {
            printError("WorkflowEventHandler exception: ", t);
            throw new EngineRuntimeException(t, ExceptionCode.EVENT_HANDLER_THREW, null);
        } finally {
            // Resuming runs on success and failure alike; a failure to resume is itself wrapped
            // and thrown from the finally block, which replaces any exception already propagating.
            if (true == isTransactionSuspended) {
                try {
                    CallState.getCallContext().resumeTransaction();
                } catch (Throwable t) {
                    printError("Resume transaction exception: ", t);
                    throw new EngineRuntimeException(t, ExceptionCode.EVENT_HANDLER_THREW, null);
                }
            }
            // The launch arrays are cleared after every event, whatever the outcome.
            m_launchFields = null;
            m_launchValues = null;
        }
        printDebug(method, "WorkflowEventHandler onEvent Exit: ");
    }

    /**
     * This method find workflow fields and initial properties of token.
     */
    private String[] getWorkflowFields(ObjectChangeEvent event, Subscription sub, boolean expectFields)
    throws VWException {
        final String method = "getWorkflowFields";
        // Both workflow subscription kinds supply the property map and version string the same
        // way; for any other subscription a warning is logged and m_propertyMap and m_vwVersion
        // are left unchanged.
        if (sub instanceof ClassWorkflowSubscription) {
            ClassWorkflowSubscription cws = (ClassWorkflowSubscription) sub;
            m_propertyMap = cws.get_PropertyMap();
            String strversion = cws.get_VWVersion();
            if (logger.isFinest()) {
                logger.finest(classname, method,
                        "WorkflowEventHandler Subscription = ClassWorkflowSubscription vwversion = " + strversion);
            }
            m_vwVersion = new VWVersion(strversion);
        } else if (sub instanceof InstanceWorkflowSubscription) {
            InstanceWorkflowSubscription iws = (InstanceWorkflowSubscription) sub;
            m_propertyMap = iws.get_PropertyMap();
            String strversion = iws.get_VWVersion();
            if (logger.isFinest()) {
                logger.finest(classname, method,
                        "WorkflowEventHandler Subscription = InstanceWorkflowSubscription vwversion = " + strversion);
            }
            m_vwVersion = new VWVersion(strversion);
        } else {
            printWarning(method, "The subscription is not a workflow subscription");
        }
        // Fields are built only when asked for and the map is non-empty; otherwise null is
        // returned and callers treat the event as unmapped.
        if (expectFields && m_propertyMap != null && m_propertyMap.size() != 0) {
            // Two extra slots at the end are reserved for the main attachment and text fields that
            // fillInAttachment writes; with three map entries the array has length 5 and slots 3
            // and 4 are left for it.
            String[] fields = new String[m_propertyMap.size() + 2];
            m_properties = new String[m_propertyMap.size()];
            for (int i = 0; i < m_propertyMap.size(); i++) {
                String onemap = m_propertyMap.get(i);
                if (logger.isFinest()) {
                    logger.finest(classname, method, "WorkflowEventHandler property map: " + onemap);
                }
                // Each entry is split at its last '=': "F_Subject=DocumentTitle" gives field
                // F_Subject and property DocumentTitle, while "a=b=c" gives field "a=b" and
                // property "c"; an entry without '=' makes lastIndexOf return -1 and substring
                // throw.
                fields[i] = onemap.substring(0, onemap.lastIndexOf("="));
                m_properties[i] = onemap.substring(onemap.lastIndexOf("=") + 1, onemap.length());
                if (logger.isFinest()) {
                    logger.finest(classname, method, "WorkflowEventHandler field: " + fields[i]);
                }
                if (logger.isFinest()) {
                    logger.finest(classname, method, "WorkflowEventHandler property: " + m_properties[i]);
                }
            }
            return fields;
        }
        return null;
    }

    /**
     * This method retrieve property values.
     */
    private Object[] getPropertyValues(ObjectChangeEvent event, Subscription sub) {
        final String method = "getPropertyValues";
        // Same length as the fields array, so each value lines up with its field by index and the
        // last two slots stay null for fillInAttachment.
        Object[] propertyValues = new Object[m_propertyMap.size() + 2];
        Properties props = null;
        try {
            // Any EngineRuntimeException here is caught, leaving props null, so the method warns
            // and returns null.
            props = m_source.getProperties();
        } catch (EngineRuntimeException e) {
            if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
            }
        }

        if (props != null) {
            if (logger.isFinest()) {
                logger.finest(classname, method,
                        "WorkflowEventHandler get number of properties of the event source: " + props.size());
                // Listing every property name is done only when finest logging is on.
                Iterator it = props.iterator();
                while (it.hasNext()) {
                    logger.finest(
                            classname,
                            method,
                            "WorkflowEventHandler get properties of the event source: "
                            + ((Property) it.next()).getPropertyName());
                }
            }

            int size = m_propertyMap.size();
            if (size > 0) {
                ClassDescription clsDes = m_source.get_ClassDescription();
                PropertyFilter pf = new PropertyFilter();
                // The class description is fetched with its property descriptions and every list
                // and singleton property, so each description's symbolic name, cardinality and
                // data type can be read below.
                pf.addIncludeProperty(1, null, null, "PropertyDescriptions");
                pf.addIncludeType(1, null, null, FilteredPropertyType.ANY_LIST);
                pf.addIncludeType(1, null, null, FilteredPropertyType.ANY_SINGLETON);
                clsDes.fetchProperties(pf);
                PropertyDescriptionList pdl = clsDes.get_PropertyDescriptions();
                for (int j = 0; j < size; j++) {
                    // A mapped property absent from the source leaves its slot null, and
                    // constructLaunchValues later drops that field from the launch.
                    if (props.isPropertyPresent(m_properties[j])) {
                        Iterator pdIt = pdl.iterator();
                        Cardinality cardinality = null;
                        TypeID tid = null;
                        boolean foundProperty = false;
                        // Descriptions are scanned for a case-insensitive symbolic name match and
                        // the first match supplies the cardinality and type; an
                        // EngineRuntimeException while reading one description is caught and the
                        // scan moves on to the next.
                        while (pdIt.hasNext()) {
                            PropertyDescription pd = (PropertyDescription) pdIt.next();
                            Properties tempProps = pd.getProperties();
                            try {
                                if (pd.get_SymbolicName().compareToIgnoreCase(m_properties[j]) == 0) {
                                    cardinality = pd.get_Cardinality();
                                    tid = pd.get_DataType();
                                    if (logger.isFinest()) {
                                        logger.finest(classname, method,
                                                "type of " + m_properties[j] + " is " + tid);
                                    }
                                    foundProperty = true;
                                    break;
                                }

                            } catch (EngineRuntimeException e) {
                                if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
                                }
                            }
                        }
                        // If no description matched, the slot stays null even though the property
                        // is present.
                        if (foundProperty) {
                            propertyValues[j] = getPropertyValue(j, props, tid, cardinality);
                        }
                    } else {
                        propertyValues[j] = null;
                        if (logger.isFinest()) {
                            logger.finest(classname, method, "WorkflowEventHandler: "
                                    + "the property is not present at event source object. " + m_properties[j]);
                        }
                    }
                }
            }
            return propertyValues;
        }
        printWarning(method, "WorkflowEventHandler get properties of the event source: none returned.");
        return null;
    }

    /**
     * This method returns the value of a property in the Properties. The type of the property is
     * provided.
     */
    private Object getPropertyValue(int j, Properties props, TypeID tid, Cardinality cardinality) {
        final String method = "getPropertyValue";
        // A list property is returned as an Object array built from the List, a single-valued
        // property as its raw value; any other cardinality is logged and yields null, so the field
        // is left out of the launch.
        if (cardinality.equals(Cardinality.LIST)) {
            List objList = (List) props.getObjectValue(m_properties[j]);
            return objList.toArray();
        } else if (cardinality.equals(Cardinality.SINGLE)) {
            Object propertyValue = null;
            propertyValue = props.getObjectValue(m_properties[j]);
            if (logger.isFinest()) {
                logger.finest(classname, method, "WorkflowEventHandler property value: " + propertyValue);
            }
            return propertyValue;
        } else {
            printWarning(method, "WorkflowEventHandler: "
                    + "this cardinality of property is not supported in property mapping: " + m_properties[j]);
        }
        return null;
    }

    /**
     * This method puts the object string of the event source in the main attachment field and a
     * description of the event in the F_Text field, the last two fields.
     */
    private void fillInAttachment(String[] fields, Object[] propertyValues, ObjectChangeEvent event,
            Subscription sub) {
        final String method = "fillInAttachment";
        // The caller must size both arrays alike with at least two slots; the last slot becomes
        // F_Text and the one before it F_MAINATTACHMENT, so for a three-entry map the arrays have
        // length 5 and these land at indices 4 and 3.
        int size = fields.length;

        //fields for text and main Attachment
        fields[size - 1] = "F_Text";
        fields[size - 2] = "F_MAINATTACHMENT";

        ObjectStore objStore = event.getObjectStore();
        // The object store is refreshed before its name and Id are read for the strings below.
        objStore.refresh();
        String sourceString = null;

        // VersionSeries is checked first and Document, Folder and CustomObject next, so each gets
        // its own string layout; anything else falls to otherObjString.
        if (m_source instanceof VersionSeries) {
            printDebug(method, "event source is version series.");
            sourceString = versionSeriesString((VersionSeries) m_source, objStore.get_Name());
        } else if (m_source instanceof Document) {
            sourceString = documentString((Document) m_source, objStore.get_Name());
        } else if (m_source instanceof Folder) {
            sourceString = folderString((Folder) m_source, objStore.get_Name());
        } else if (m_source instanceof CustomObject) {
            sourceString = customObjString((CustomObject) m_source, objStore.get_Name());
        } else {
            sourceString = otherObjString(m_source, objStore.get_Name());
        }
        propertyValues[size - 2] = sourceString;
        // The text names the event class, the same source string placed in the main attachment,
        // and the object store Id.
        StringBuffer f_text = new StringBuffer("This workflow is launched by CE event ");
        f_text.append(event.getClassName());
        f_text.append(" on object (guid=");
        f_text.append(sourceString);
        f_text.append(") in object store (guid=");
        f_text.append(objStore.get_Id());

        propertyValues[size - 1] = f_text.toString();
    }

    /**
     * This method formats a VersionSeries object string, which is the object Id and VW required
     * dummy info.
     */
    private String versionSeriesString(VersionSeries vs, String objStoreName) {
        // Layout is the series Id, fixed segments, the object store name, then the series Id
        // again, all separated by '|'.
        return vs.get_Id() + "||3|3|" + objStoreName + "|" + vs.get_Id();
    }

    /**
     * This method formats a Document object string, which is the object Id and VW required dummy
     * info.
     */
    private String documentString(Document doc, String objStoreName) {
        final String method = "documentString";
        StringBuffer docSB = new StringBuffer();
        // The name defaults to empty, so a name missing from the cache still yields a string;
        // other read failures are logged at severe level and also leave it empty.
        String docName = "";
        try {
            docName = doc.get_Name();
        } catch (EngineRuntimeException e) {
            if (e.getExceptionCode() == ExceptionCode.API_PROPERTY_NOT_IN_CACHE) {
                if (logger.isFinest()) {
                    logger.finest(classname, method, "API_PROPERTY_NOT_IN_CACHE for NAME, leave it empty");
                }
            } else {
                logger.log(Level.SEVERE, classname, method, e.getLocalizedMessage(), e);
            }
        }
        try {
            docSB.append(docName + "||3|3|" + objStoreName + "|");
            // The trailing part depends on the version: the current version gives just the version
            // series Id, a released non-current version gives the series Id followed by "|-1", and
            // any other version gives the series Id followed by the document's own Id.
            if (doc.get_IsCurrentVersion()) {
                docSB.append(doc.get_VersionSeries().get_Id());
            } else {
                if (doc.get_VersionStatus() == VersionStatus.RELEASED) {
                    //append "VsId|-1" for a released version
                    docSB.append(doc.get_VersionSeries().get_Id() + "|-1");
                } else {
                    // Only the Id is requested from the version series before it is read.
                    PropertyFilter pf = new PropertyFilter();
                    pf.addIncludeProperty(0, null, null, "Id");
                    VersionSeries vs = doc.get_VersionSeries();
                    vs.fetchProperties(pf);
                    docSB.append(vs.get_Id() + "|" + doc.get_Id());
                }
            }
        } catch (Throwable t) {
            // Any failure while building is logged, and whatever was appended so far is returned.
            logger.log(Level.SEVERE, classname, method, t.getLocalizedMessage(), t);
        }

        if (logger.isFinest()) {
            logger.finest(classname, method, docSB.toString());
        }
        return docSB.toString();
    }

    /**
     * This method formats a Folder object string, which is the object Id and VW required dummy
     * info.
     */
    private String folderString(Folder folder, String objStoreName) {
        final String method = "folderString";
        StringBuffer folderSB = new StringBuffer();
        // A folder's string starts with its name and ends with the folder's own Id.
        folderSB.append(folder.get_Name() + "||2|3|" + objStoreName + "|" + folder.get_Id());
        if (logger.isFinest()) {
            logger.finest(classname, method, folderSB.toString());
        }
        return folderSB.toString();
    }

    /**
     * This method formats a CustomObject object string, which is the object Id and VW required
     * dummy info.
     */
    private String customObjString(CustomObject customObj, String objStoreName) {
        final String method = "customObjString";
        StringBuffer customObjSB = new StringBuffer();
        // The custom object's Id stands at both the start and the end of the string.
        customObjSB.append(customObj.get_Id() + "||6|3|" + objStoreName + "|" + customObj.get_Id());
        if (logger.isFinest()) {
            logger.finest(classname, method, customObjSB.toString());
        }
        return customObjSB.toString();
    }

    /**
     * This method formats any other object into an object string, which is the object Id and VW
     * required dummy info.
     */
    private String otherObjString(EngineObject obj, String objStoreName) {
        final String method = "otherObjString";
        StringBuffer objSB = new StringBuffer();
        // The Id is read from the object's generic property collection and placed at both ends of
        // the string.
        String id = obj.getProperties().getIdValue("Id").toString();
        objSB.append(id + "||0|3|" + objStoreName + "|" + id);
        if (logger.isFinest()) {
            logger.finest(classname, method, objSB.toString());
        }
        return objSB.toString();
    }

    /**
     * This method determines the event source object: the tail of a referential containment
     * relationship, the parent of the folder for file/unfile events, otherwise the source object
     * itself.
     */
    private void getSourceObj(ObjectChangeEvent event) {
        final String method = "getSourceObj";
        // The source Id is read only for logging.
        Id sourceId = event.get_SourceObjectId();
        if (logger.isFinest()) {
            logger.finest(classname, method, "soruce id = " + sourceId.toString());
        }
        ObjectStore objStore = event.getObjectStore();
        if (logger.isFinest()) {
            logger.finest(classname, method, "object store = " + objStore.toString());
        }
        // For a containment relationship the tail object becomes the source; for a file or unfile
        // event the source is cast to Folder and its parent becomes the source; otherwise the
        // event's source object is used unchanged.
        m_source = event.get_SourceObject();
        if (m_source instanceof ReferentialContainmentRelationship) {
            ReferentialContainmentRelationship rcr = (ReferentialContainmentRelationship) m_source;
            m_source = rcr.get_Tail();
        } else if (event instanceof FileEvent || event instanceof UnfileEvent) {
            Folder f = (Folder) m_source;
            m_source = f.get_Parent();
        }
    }

    /**
     * This method creates a liveWorkObject.
     */
    private void launchWorkflow(ObjectChangeEvent event, Subscription sub, Object[] propertyValues, String[] fields)
    throws VWException, MalformedURLException {
        final String method = "launchWorkflow";
        //find region number and service name from VW version
        int region = m_vwVersion.getIsolatedRegion();
        String service = m_vwVersion.getServiceName();
        if (logger.isFinest()) {
            logger.finest(classname, method, "Region = " + region + service);
        }

        // Mapped fields go through constructLaunchValues, which drops null values; without fields
        // the token only gets F_Text naming the event class.
        if (fields != null) {
            constructLaunchValues(fields, propertyValues);
            if (logger.isFinest()) {
                logger.finest(classname, method, m_launchFields.toString());
            }
            if (logger.isFinest()) {
                logger.finest(classname, method, m_launchValues.toString());
            }
        } else {
            m_launchFields = new String[] { "F_Text" };
            m_launchValues = new String[] { "This workflow is launched by CE event " + event.getClassName() };
        }

        String versionOfVWVersion = m_vwVersion.getVersion();
        PEConnectionPoint connPoint = null;
        //this is for VWVersion num="1", the connection point is found by region and service.
        if (versionOfVWVersion.compareToIgnoreCase(VW_VERSION_NUM1) == 0) {
            connPoint = findPEConnectionPoint(sub, region, service, null); //region, service
        }
        //this is for VWVersion num="3", and connectionPoint name is passed in the VWVersion string.
        else if (versionOfVWVersion.compareToIgnoreCase(VW_VERSION_NUM3) == 0) {
            String connPointName = m_vwVersion.getConnectionPoint(); //get connPoint name
            connPoint = findPEConnectionPoint(sub, region, service, connPointName); //connPoint name, region, service
        }
        // The connection point's CE URI and its name form the bootstrap URL, which also keys the
        // session pool.
        String ceURI = connPoint.getConnection().getURI();

        if (logger.isFinest()) {
            logger.finest(classname, method, "ceURI = " + ceURI);
        }

        String vwBootstrapURL = new VWBootstrapURL(ceURI, connPoint.get_Name()).toString();

        if (logger.isFinest()) {
            logger.finest(classname, method, "VWBootstrapURL = " + vwBootstrapURL);
        }
        // A session is borrowed from the pool and returned in the finally block, whether the
        // launch succeeds or throws.
        VWSession session = PESessionPool.getSessionPool().checkoutSessionFromPool(vwBootstrapURL);
        if (logger.isFinest()) {
            logger.finest(classname, method, "vwversion = " + m_vwVersion.toString());
        }

        VWCreateLiveWOResult[] result = null;
        try {
            // One work object is requested and only the first result is checked: success returns
            // normally, while a failed result or a null array becomes a VWException that onEvent
            // wraps.
            result = session.createLiveWorkObject(m_launchFields, m_launchValues, m_vwVersion.toString(), 1);

            // Success!
            if (result != null && result[0].success()) {
                printDebug(method, "Succeed");
            }

            // Failed for some reason.
            else if (result != null) {
                printDebug(method, "Fail: " + result[0].toString());
                throw new VWException("filenet.pe.WorkflowLaunchingFailWithResult",
                        "Workflow launch has failed with result {0}", result[0].toString());
            }

            // Unknown error - result is null.
            else if (result == null) {
                printDebug(method, "result of launching is null");
                throw new VWException("filenet.pe.WorkflowLaunchingResultNull",
                        "Workflow launch returns null for result");
            }
        } catch (VWException t) {
            throw t;
        } finally {
            PESessionPool.getSessionPool().returnSessionToPool(vwBootstrapURL, session);
        }
    }

    /**
     * This method constructs the launch fields and initial values of the token, keeping only the
     * fields that have a value.
     */
    private void constructLaunchValues(String[] fields, Object[] values) {
        final String method = "constructLaunchValues";
        int numberOfFieldsWithValue = 0;
        // Two passes: the first counts non-null values to size the arrays, the second copies each
        // non-null value with its field in order; for values ["x", null, src, text] the launch
        // gets three fields and the second field is dropped.
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                numberOfFieldsWithValue++;
            }
        }
        m_launchFields = new String[numberOfFieldsWithValue];
        m_launchValues = new Object[numberOfFieldsWithValue];
        int j = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null) {
                m_launchFields[j] = fields[i];
                if (logger.isFinest()) {
                    logger.finest(classname, method, fields[i]);
                }
                m_launchValues[j] = values[i];
                if (logger.isFinest()) {
                    logger.finest(classname, method, values[i].toString());
                }
                j++;
            }
        }
    }

    /*
     * This is method finds the PE ConnectionPoint that belongs to the server region. If the
     * connPointName is given then the matching connpoint should be checked with that name and
     * returned. If the name is not given, then the connection point is matched by region and
     * then service name.
     */
    private PEConnectionPoint findPEConnectionPoint(Subscription sub, int region, String service, String connPointName)
    throws VWException {
        final String method = "findPEConnectionPoint";
        if (logger.isFinest()) {
            logger.finest(classname, method, "region = " + region + ", service=" + service);
        }

        // The server name is the text between the first and last ':' of the service, so "a:host:b"
        // gives "host"; a service with fewer than two colons makes substring throw.
        String servername = service.substring(service.indexOf(":") + 1, service.lastIndexOf(":"));
        if (logger.isFinest()) {
            logger.finest(classname, method, "name from service = " + servername);
        }

        ObjectStore objStore = sub.getObjectStore();
        PropertyFilter pf = new PropertyFilter();
        // Only the Domain property of the subscription's object store is fetched, to reach the
        // domain's connection points.
        pf.addIncludeProperty(0, null, null, "Domain");
        objStore.fetchProperties(pf);
        Domain domain = objStore.get_Domain();
        PEConnectionPointSet connPointSet = domain.get_PEConnectionPoints();
        Iterator it = connPointSet.iterator();
        ArrayList arList = new ArrayList();
        while (it.hasNext()) {
            PEConnectionPoint connPoint = (PEConnectionPoint) it.next();
            String name = connPoint.get_Name();
            IsolatedRegion ir = connPoint.get_IsolatedRegion();
            String connPointDNSname = ir.get_DNSName();
            Integer connPointRegion = ir.get_IsolatedRegionNumber();
            // With a name, the first point whose name matches exactly, case-sensitive, is
            // returned; without a name, a point in the requested region whose region DNS name
            // equals the server name, ignoring case, wins at once, and other points in that region
            // are kept as fallbacks.
            if (connPointName != null && name.compareTo(connPointName) == 0) {
                if (logger.isFinest()) {
                    logger.finest(classname, method, "connectionPoint = " + connPoint.get_Name());
                }
                return connPoint;
            } else if (connPointName == null && connPointRegion.intValue() == region) {
                if (connPointDNSname.compareToIgnoreCase(servername) == 0) {
                    if (logger.isFinest()) {
                        logger.finest(classname, method, "connectionPoint = " + connPoint.get_Name());
                    }
                    return connPoint;
                }
                arList.add(connPoint);
            }
        }
        // If no DNS name matched, the first point seen in the region is used; with a name given
        // the list stays empty, so this fallback only applies to region matching.
        if (arList.size() > 0) {
            PEConnectionPoint connPoint = (PEConnectionPoint) arList.get(0);
            if (logger.isFinest()) {
                logger.finest(classname, method, "connectionPoint = " + connPoint.get_Name());
            }
            return connPoint;
        }

        //connPoint cannot be found, throw exception
        if (connPointName != null) {
            // Nothing matched, so the exception names the connection point or the region,
            // depending on which lookup was used.
            logger.warning(classname, method, "no connection point found for name = " + connPointName);
            throw new VWException("filenet.pe.ce.NoCPForName",
                    "No connection point found with name {0}", connPointName);
        } else {
            logger.warning(classname, method, "no connection point found for region = " + region + ", service="
                    + service);
            throw new VWException("filenet.pe.ce.NoCPForRegion",
                    "No connection point found for region {0}", new Integer(region).toString());
        }
    }

    private void printDebug(String method, String message) {
        logger.info(classname, method, message);
    }

    private void printWarning(String method, String message) {
        logger.warning(classname, method, message);
    }

    /**
     * Callers pass a message text as method, and throwing logs it in the method name position
     * along with the throwable.
     */
    private void printError(String method, Throwable t) {
        logger.throwing(classname, method, t);
    }
}
