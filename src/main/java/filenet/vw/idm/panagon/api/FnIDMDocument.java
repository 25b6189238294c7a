/*
 * Static helpers that read and write a document COM object's properties, versions, class
 * description and workflow relationships, and turn the document into BasicIDMDocument values. Each
 * method that obtains a COM interface (a property, a version, a class description or a relation)
 * releases it through ComLibHelper in a finally block, so callers own only the Java values
 * returned. The library type picks the lookup path: when isISLibrary is true, properties come from
 * one shared properties collection, otherwise from GetExtendedPropertyEx by name.
 * toBasicIDMDocument is the central conversion used by getVersionsEx and getBasicProps, and it
 * calls getProps with a fixed name list chosen by isDSLibrary. Errors are logged through
 * VWIDMDebug and mostly rethrown; GetProps, getChildWorkflowLinks and isWorkflowDefinition absorb
 * some of them instead.
 */
package filenet.vw.idm.panagon.api;

import filenet.vw.idm.panagon.com.fnnfo.IFnClassDescriptionDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnDocumentDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertiesDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnPropertyDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnRelationDual;
import filenet.vw.idm.panagon.com.fnnfo.IFnVersionableDual;
import filenet.vw.idm.panagon.com.fnnfo.Variant;
import filenet.vw.ntutil.TempPath;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

public final class FnIDMDocument {

    /**
     * Converts each document in the version series of _idmObj with toBasicIDMDocument. An entry
     * whose conversion throws is logged and left out, so the result can be shorter than the
     * series. Returns null when the series is null or empty, or when every conversion failed.
     */
    public static BasicIDMDocument[] getVersionsEx(
            IFnDocumentDual _idmObj,
            FnIDMLibrary m_lib
            )throws Exception{
        IFnVersionableDual aVersion;
        IFnDocumentDual[] series;
        int count = 0;
        
        aVersion = null;
        series = null;
        try{
            aVersion = _idmObj.getVersionEx();
            series = aVersion.getSeriesEx();
            if(series != null) count = series.length;
            // Returning here still runs the finally block, so aVersion is released even when the
            // series is empty.
            if(count == 0) return null;
            final Vector v = new Vector();
            for(int x=0; x<count; x++){
                try{
                    v.add(toBasicIDMDocument(series[x], m_lib));
                }catch(Exception e){
                   VWIDMDebug.printStackTrace("GetVersionsEx", e);
                }
            }
            if((count = v.size()) > 0)
                return (BasicIDMDocument[])v.toArray(new BasicIDMDocument[0]);
            else
                return null;
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("getVersionsEx", e);
            throw e;
        }
        finally
        {
            // Runs on success and on failure; the series array and the version object are freed
            // only after every entry has been converted.
            ComLibHelper.release(aVersion);
            ComLibHelper.freeArray(series);
            aVersion = null;
            series = null;
        }
    }   

    /**
     * Reads one extended property and converts it with FnIDMProperty.getValue; the property object
     * is released before returning, whether the read succeeds or throws.
     */
    public static Object GetProp(
            IFnDocumentDual _idmObj, 
            String propID)throws Exception{
        IFnPropertyDual _idmProp = null;
        try {
            _idmProp = _idmObj.GetExtendedPropertyEx(propID);
            return FnIDMProperty.getValue(_idmProp);
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("GetProp2 " + propID, e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(_idmProp);
            _idmProp = null;
        }
    }
    
    /**
     * Renders a value for debug logs. Integer, Date and String arrays become their elements joined
     * by commas, so {"a","b"} gives "a,b"; any other object uses toString, and null gives the text
     * "null".
     */
    protected static String asString(Object obj){
        if(obj == null)return "null";
        if((obj instanceof Integer[]) || 
             (obj instanceof Date[]) ||
             (obj instanceof String[])){
            final StringBuffer buf = new StringBuffer();
            final int len = Array.getLength(obj); 
            for(int i=0; i<len; i++){
                buf.append(Array.get(obj, i).toString());
                if(i<len-1)buf.append(",");
            }
            return buf.toString();
        }
        else
            return obj.toString();
    }
    
    /**
     * Returns one value per requested id, in the same order. A null id, or a property whose read
     * throws, leaves null in that slot instead of failing the whole call, so res.length always
     * equals propIds.length. A null propIds array throws before the loop starts.
     */
    public static Object[] GetProps(IFnDocumentDual _idmObj, String[] propIds)throws Exception{
        Object[] res;
        int i;
        IFnPropertyDual _idmProp = null;

        try {
            int nProps = propIds.length;
            res = new Object[nProps];
            for(i=0; i<nProps; i++){
                //Just skip the bad prop. Otherwise, the whole operation dies
                try{
                    res[i] = null;
                    if(propIds[i] != null){
                        _idmProp = _idmObj.GetExtendedPropertyEx(propIds[i]);
                        res[i] = FnIDMProperty.getValue(_idmProp);
                        VWIDMDebug.println(16, "FnIDMDocument.GetProps propId=" + propIds[i] + ", val=" + asString(res[i]));
                    }else{
                        VWIDMDebug.println(16, "FnIDMDocument.GetProps null propIds..");
                    }
                }
                catch(Exception e){
                    VWIDMDebug.printStackTrace("GetProps "+propIds[i], e);
                }
                finally
                {
                    // Releasing inside the loop means only one COM property is held at a time; the
                    // outer finally then finds _idmProp already null.
                    ComLibHelper.release(_idmProp);
                    _idmProp = null;
                }
            }
            return res;
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("GetProps", e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(_idmProp);
            _idmProp = null;
        }
    }
    /**
     * A null value or a null name makes this a silent no-op, so a property cannot be cleared
     * through this method.
     */
    public static void SetProp(IFnDocumentDual _idmObj,
            String propID, 
            Object propVal) throws Exception{
        IFnPropertyDual _idmProp = null;
        try {
            if(propVal == null || propID == null) return;
            _idmProp = _idmObj.GetExtendedPropertyEx(propID);
            FnIDMProperty.putValue(_idmProp, propVal);
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("SetProp " + propID, e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(_idmProp);
            _idmProp = null;
        }
    }          
    /**
     * Applies the given properties, writes fileContents to a file in a fresh temp directory, then
     * passes that file's path to SaveNewEx and deletes the file and the directory. Null
     * fileContents returns before any property is set. Properties are applied only when both
     * arrays are non-null and of equal length; otherwise they are all skipped without error.
     */
    public static void SaveNew(IFnDocumentDual _idmObj,
            byte[] fileContents, 
            String defaultFileName, 
            String[] propNames, 
            Object[] propVals) throws Exception{
        int i;
        BufferedOutputStream outStream = null;
        FileOutputStream fs = null;

        if(fileContents == null)return;
        try {
            if(propNames != null && propVals != null && propNames.length == propVals.length){
                for(i=0; i<propNames.length; i++){
                    SetProp(_idmObj, propNames[i], propVals[i]);
                }
            }
            final String tempPath = TempPath.createTempDirectory();
            final String fileName = tempPath + "\\" + defaultFileName;
            // Rejects a name that resolves outside the new temp directory, such as "..\\x.txt" or
            // an absolute path, and removes the directory just created before throwing.
            if(!isInsideDirectory(tempPath, fileName)){
                TempPath.removeDirectory(tempPath);
                throw new IllegalArgumentException("Invalid file name: " + defaultFileName);
            }
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew writing to " + fileName);
            fs = new FileOutputStream(fileName);
            outStream = new BufferedOutputStream(fs);
            outStream.write(fileContents, 0, fileContents.length);
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew 1 writing to " + fileName);
            outStream.flush();
            outStream.close();
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew 1 writing to " + fileName);
            fs.flush();
            fs.close();
            // The streams are nulled once closed so that the finally block does not close them a
            // second time.
            fs = null;
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew 2 writing to " + fileName);
            outStream = null;
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew calling IFnDocumentDual.SaveNew");
            // The file has to be completely written and closed before SaveNewEx reads it by its
            // path.
            _idmObj.SaveNewEx(fileName, 4);
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew GOT IT!");
            TempPath.deleteFile(fileName);
            TempPath.removeDirectory(tempPath);
            VWIDMDebug.println(16, "FnIDMDocument.SaveNew: SUCCESFUL");
        }catch(Exception e){
            VWIDMDebug.printStackTrace("SaveNew", e);
            throw e;
        }finally{
            if(outStream != null)outStream.close();
            if(fs != null)fs.close();
            fs = null;
            outStream = null;
        }
    }
    /**
     * Compares canonical paths, so "." and ".." segments are resolved before the test. The
     * separator is appended to the base so that a sibling such as "/tmp/ab" does not match the
     * base "/tmp/a", and the length check rejects the directory itself. Example: dir "/tmp/a" and
     * path "/tmp/a/../b" canonicalise to "/tmp/a" and "/tmp/b", and "/tmp/b" does not start with
     * "/tmp/a/", so the result is false.
     */
    private static boolean isInsideDirectory(String dir, String path) throws java.io.IOException{
        final String basePath = new File(dir).getCanonicalPath();
        final String targetPath = new File(path).getCanonicalPath();
        final String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return targetPath.startsWith(prefix) && targetPath.length() > prefix.length();
    }

    /**
     * Reads values through Variants converted by FnVariantUtility, unlike GetProps, which uses
     * FnIDMProperty.getValue. Returns null for a null or empty name list. Any failing property
     * aborts the whole call, frees retVals and rethrows the exception.
     */
    public static Object[] getProps(
            IFnDocumentDual _idmObj, 
            FnIDMLibrary m_lib,
            String[] propNames) throws Exception{
        IFnPropertyDual _idmProp = null;
        IFnPropertiesDual props = null;
        int i, total;
        Object[] retVals = null;
        Variant v = null;
        
        try{
            if(propNames == null)return null;
            if((total = propNames.length) == 0) return null;
            retVals = new Object[total];
            for(i=0; i<total; i++){
                if(m_lib.isISLibrary()){
                        // The properties collection is fetched lazily, only once, and reused for
                        // every name; the finally block releases it.
                        if(props == null) props = _idmObj.getPropertiesEx();
                        if(props != null)
                            _idmProp = props.getItem(propNames[i]);
                }else
                    _idmProp = _idmObj.GetExtendedPropertyEx(propNames[i]);
                v = _idmProp.getValue();
                retVals[i] = FnVariantUtility.VariantToObject(v);
                // Each Variant and each property is released in the same iteration, so the finally
                // block releases only what an exception left behind.
                ComLibHelper.releaseVariant(v);
                ComLibHelper.release(_idmProp);                
                v = null;
                _idmProp = null;
            }    
            return retVals;
        }
        catch(Exception e){
            ComLibHelper.freeArray(retVals);
            VWIDMDebug.printStackTrace("getProps", e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(_idmProp);
            ComLibHelper.release(props);
            ComLibHelper.releaseVariant(v);
            v = null;
            _idmProp = null;
            props = null;
        }
    }
    
    /**
     * Writes values[i] to propNames[i], using the same lookup as getProps. The first failure stops
     * the loop, and properties set before it stay set. values is indexed by the positions in
     * propNames, so it needs at least as many entries.
     */
    public static void setProps(
            IFnDocumentDual _idmObj, 
            FnIDMLibrary m_lib,
            String[] propNames, 
            Object[] values)throws Exception{
        IFnPropertyDual _idmProp = null;
        IFnPropertiesDual props = null;
        int i, total;
        
        try{
            if(propNames == null || values == null)return;
            if((total = propNames.length) == 0) return;
            for(i=0; i<total; i++){
                if(m_lib.isISLibrary()){
                        if(props == null) props = _idmObj.getPropertiesEx();
                        if(props != null)
                            _idmProp = props.getItem(propNames[i]);
                }else
                    _idmProp = _idmObj.GetExtendedPropertyEx(propNames[i]);
                FnIDMProperty.putValue(_idmProp, values[i]);
                ComLibHelper.release(_idmProp);                
                _idmProp = null;
            }    
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("setProps", e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(_idmProp);
            ComLibHelper.release(props);
            _idmProp = null;
            props = null;
        }
    }    

    /**
     * Converts the document's class description with FnIDMClassDescription.toBasicIDMDocClass and
     * releases the description afterwards.
     */
    public static BasicIDMDocClass getDocClass(
            IFnDocumentDual _idmObj) throws Exception{
        IFnClassDescriptionDual classDesc = null;
        try {
            classDesc = _idmObj.getClassDescriptionEx();
            return FnIDMClassDescription.toBasicIDMDocClass(classDesc, true);
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("getDocClass", e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(classDesc);
            classDesc = null;
        }
    }
    
    /**
     * Returns only the class name; the class description is released before the result reaches the
     * caller.
     */
    public static String getDocClassName(
            IFnDocumentDual _idmObj)throws Exception{
        IFnClassDescriptionDual classDesc = null;
        try {
            classDesc = _idmObj.getClassDescriptionEx();
            return classDesc.getName();
        }
        catch(Exception e){
            VWIDMDebug.printStackTrace("getDocClass", e);
            throw e;
        }
        finally
        {
            ComLibHelper.release(classDesc);
            classDesc = null;
        }
    }
    
    /**
     * RefreshEx is called before the conversion, so toBasicIDMDocument reads the object's state as
     * it stands after that refresh.
     */
    public static BasicIDMDocument getBasicProps(
            IFnDocumentDual _idmObj,
            FnIDMLibrary m_lib)throws Exception{
        _idmObj.RefreshEx(2);
        return toBasicIDMDocument(_idmObj, m_lib);
    }

    /**
     * Returns the "FNREL_WORKFLOW" relationships whose link matches the region and the event type.
     * isolatedRegion -1 means the library's default region and -2 means any region; eventType -1
     * means any event. Example: -1 with a default region of 3 and eventType -1 keeps each link
     * whose IsolatedRegion is 3. Returns null when there are no relationships or when anything
     * throws, and an empty array when relationships exist but none match.
     */
    public static BasicIDMWorkflowLink[] getChildWorkflowLinks(
            IFnDocumentDual _idmObj, 
            FnIDMLibrary m_lib,
            int eventType,
            int isolatedRegion) throws Exception{
        IFnRelationDual[] objSet = null;
        IFnRelationDual rel = null;
        int nCount = 0;
        int i;
        final Vector v = new Vector();
        BasicIDMWorkflowLink[] res = null;
        
        try {
            VWIDMDebug.println(
                    16,
                    "getChildWorkflowLinks(e=" +  Integer.toString(eventType) + ",ir=" + Integer.toString(isolatedRegion));
            objSet = _idmObj.FilterRelationshipsEx("FNREL_WORKFLOW", 0, 1);
            if(objSet != null)
                nCount = objSet.length;
            if(nCount == 0) return null;
            BasicIDMWorkflowLink link = null;
            if(isolatedRegion == -1)
                isolatedRegion = m_lib.getDefaultIsolatedRegion();
            for(i=0; i<nCount; i++){
                rel = objSet[i];
                link = FnIDMWorkflowLink.GetProps(rel);
                if(
                        (isolatedRegion == -2 || (link.IsolatedRegion == isolatedRegion)) &&
                        ((eventType == -1) || (link.EventType == eventType))
                ){
                    VWIDMDebug.println(16, "getChildWorkflowLinks, get one, linkid=" + link.ID);
                    v.addElement(link);
                }
                link = null;
                // Each relation is released as soon as its values have been copied into a
                // BasicIDMWorkflowLink.
                ComLibHelper.release(rel);
                rel = null;
            }
            return (BasicIDMWorkflowLink[])v.toArray(new BasicIDMWorkflowLink[0]);
        }
        catch(Exception e){
            ComLibHelper.freeArray(res);
            VWIDMDebug.printStackTrace("getChildWorkflowLinks", e);            
            return null;
        }finally {
            // toArray has already copied the elements, so clearing the vector leaves the returned
            // array intact.
            v.clear();
            ComLibHelper.release(rel);
            ComLibHelper.freeArray(objSet);
            objSet = null;
            rel = null;
        }
    }
    
    /**
     * True when the class name begins with "Workflow Definition"; any failure while reading the
     * class gives false instead of an exception.
     */
    public static boolean isWorkflowDefinition(
            IFnDocumentDual _idmObj){
        
        try {
            return getDocClassName(_idmObj).startsWith("Workflow Definition");
        }
        catch(Exception e){
            return false;
        }
    }
    
    /**
     * Combines the same two state flags that toBasicIDMDocument stores in allowWflRelAsHead and
     * isArchived: flag 40 must be set and flag 13 clear.
     */
    public static boolean canCreateWorkflowLinkAsHead(
            IFnDocumentDual _idmObj){
        return (_idmObj.GetStateEx(40) &&
                !_idmObj.GetStateEx(13));
    }

    //properties we need for Document.
    
    private static transient String[] ds_docPropNames = {
        "idmVerCheckinUser",
        "idmVerCreateDate",
        "idmDocType",
        "idmVerFileName"
    };
    /**
     * Like ds_docPropNames, the order here is fixed: toBasicIDMDocument reads index 0 as a
     * GregorianCalendar and index 1 as a Short, and ignores F_DOCNUMBER.
     */
    private static transient String[] is_docPropNames = {
        "F_ENTRYDATE",
        "F_PAGES",
        "F_DOCNUMBER"
    };
    
    /**
     * Builds a snapshot from the document's label, id and view flag. For DS libraries it adds
     * checkout flags, four properties, the version number and a rewritten id; for other libraries
     * it adds the entry date and the page count. Property values are cast directly, so a property
     * of another type raises ClassCastException, which is logged and rethrown.
     */
    public static BasicIDMDocument toBasicIDMDocument(
            IFnDocumentDual _idmObj, 
            FnIDMLibrary m_lib) throws Exception{
        Object[] propVals = null;
        IFnVersionableDual version = null;
        
        try{
            final BasicIDMDocument res = new BasicIDMDocument();
            res.label = _idmObj.getLabelEx();
            res.id  = _idmObj.getIDEx();
            
            res.canView = _idmObj.GetStateEx(29);
            
            if(m_lib.isDSLibrary()){
                res.isArchived = _idmObj.GetStateEx(13);
                res.canCheckout = _idmObj.GetStateEx(3);
                res.isCheckedOut = _idmObj.GetStateEx(6);
                res.canCancelCheckout = _idmObj.GetStateEx(5);
                res.canCheckin = _idmObj.GetStateEx(4);
                propVals = getProps(_idmObj, m_lib, ds_docPropNames);
                res.user = (String)(propVals[0]);
                res.lastModified = (GregorianCalendar)(propVals[1]);
                res.docType = (String)(propVals[2]);
                res.verFileName = (String)(propVals[3]);
                
                version = _idmObj.getVersionEx();
                if(version != null)
                    res.verNum = version.getNumberEx();
                
                res.allowRel = _idmObj.GetStateEx(39);
                res.allowWflRelAsHead = _idmObj.GetStateEx(40) &&
                                            FnIDMDocument.isWorkflowDefinition(_idmObj); 
                
                // Example: id "ABC:xyz" with verNum 3 becomes "ABC:3"; an id without ':' is left
                // unchanged.
                int i = res.id.indexOf(':');
                if(i != -1){
                    //replace the version part of the id with the version number
                    res.id = res.id.substring(0, i+1) + res.verNum;
                }
            }else{
                propVals = getProps(_idmObj, m_lib, is_docPropNames);
                if(propVals != null){
                    res.lastModified = (GregorianCalendar)(propVals[0]);
                    res.nPages = ((Short)(propVals[1])).intValue();
                }
            }
            m_lib.dbg.println(2, res.toString());
            return res;
        }catch(Exception e){
            VWIDMDebug.printStackTrace("toBasicIDMDoc", e);
            throw e;
        }finally{
            // Runs on failure as well as on success, so the property array and the version object
            // are freed whatever happens.
            ComLibHelper.freeArray(propVals);
            propVals = null;
            ComLibHelper.release(version);
        }
    }
}
