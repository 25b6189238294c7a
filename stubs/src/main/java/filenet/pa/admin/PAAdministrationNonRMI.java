/*
 * Stand-in for the process analyzer's in-process administration object (the analyzer is another
 * server, not available here). The task manager loads it by name through its own class loader
 * (PANonRMIImpl) to manage data fields and event-log partitions while the engine is stopped. It
 * works on the stand-in store (PAStore). The process engine's event logs are read through the
 * process engine API: from each connection point the content engine at analyzer.ce.url lists,
 * logged on with the analyzer's service user (analyzer.ce.token).
 */
package filenet.pa.admin;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.publisher.udf.UDFXMLHandler;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;
import filenet.pe.ceutils.ConnectionPoint;
import filenet.pe.ceutils.ConnectionPoints;
import filenet.vw.api.VWSession;
import filenet.vw.apps.taskman.pa.PANodeUtil;
import filenet.vw.base.VWAuthItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Properties;

/**
 * Data-field and partition administration without the running engine.
 */
public class PAAdministrationNonRMI
{
    private ClassLoader m_fnolapClassLoader;

    public PAAdministrationNonRMI(ClassLoader fnolapClassLoader)
    {
        m_fnolapClassLoader = fnolapClassLoader;
    }

    public ExposedField[] getExposedDataFields() throws Exception
    {
        return new PAStore().getFields();
    }

    public void exposeDataField(String uniqueName, String fieldName, int fieldType, int region, String serviceName,
            boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception
    {
        PAStore store = new PAStore();
        store.addField(uniqueName, fieldName, fieldType, region, serviceName, bMeasure, cubes, cubeOptions, ranges);
        store.save();
    }

    public void disposeDataField(String uniqueName) throws Exception
    {
        PAStore store = new PAStore();
        if (!store.removeField(uniqueName))
            throw new IllegalArgumentException("No data field named " + uniqueName + ".");
        store.save();
    }

    public void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes,
            int cubeOptions) throws Exception
    {
        PAStore store = new PAStore();
        ExposedField f = store.getField(uniqueNameOrig);
        if (f == null)
            throw new IllegalArgumentException("No data field named " + uniqueNameOrig + ".");
        if (!uniqueNameOrig.equals(uniqueNameMod) && store.getField(uniqueNameMod) != null)
            throw new IllegalArgumentException("A data field named " + uniqueNameMod + " already exists.");
        store.removeField(uniqueNameOrig);
        store.putField(uniqueNameMod, fieldName, f.getType().getName(), f.getIsolatedRegion(), f.getServiceName(),
                f.isMeasure(), cubes, cubeOptions, f.getRanges());
        store.save();
    }

    public String exportUDF(int region) throws Exception
    {
        return UDFXMLHandler.toXML(new PAStore().getFields(), region);
    }

    /**
     * Adds the fields of the XML to the region; a unique name already in use is refused and
     * nothing is added.
     */
    public void importUDF(String xml, int region) throws Exception
    {
        ExposedField[] fields = UDFXMLHandler.fromXML(xml, region);
        PAStore store = new PAStore();
        for (int i = 0; i < fields.length; i++)
        {
            ExposedField f = fields[i];
            store.addField(f.getUniqueName(), f.get_FieldName(), f.getType().getOrdinal(), region, f.getServiceName(),
                    f.isMeasure(), f.getCubesValue(), f.getCubeOptions(),
                    f.getRanges() == null ? null : f.getRanges().toArray());
        }
        store.save();
    }

    public void changeAdjustedMeasuresSetting(boolean bShowAdjustments)
    {
        // The setting itself lives in analyzer.properties, which the task manager writes.
    }

    public boolean isPAPEPartitionEnabled() throws Exception
    {
        return new PAStore().getPartitions().length > 0;
    }

    public PAPEPartition[] getPAPEPartitions() throws Exception
    {
        return new PAStore().getPartitions();
    }

    public void updatePAPEPartitions(PAPEPartition[] selected, PAPEPartition[] deSelected) throws Exception
    {
        PAStore store = new PAStore();
        for (int i = 0; i < deSelected.length; i++)
            store.setPartition(deSelected[i].getRegionId(), deSelected[i].getEventLog(), false);
        for (int i = 0; i < selected.length; i++)
            store.setPartition(selected[i].getRegionId(), selected[i].getEventLog(), true);
        store.save();
    }

    public PEEventLog[] getPEEventLogs() throws Exception
    {
        Properties props = PAStore.loadAnalyzerProperties();
        String ceURL = props.getProperty("analyzer.ce.url", "");
        VWAuthItem auth = new PANodeUtil().getDString(props.getProperty("analyzer.ce.token", ""));
        String user = auth == null ? "" : auth.getName();
        String password = auth == null ? "" : auth.getPassword();
        ArrayList logs = new ArrayList();
        HashSet regions = new HashSet();
        ConnectionPoint[] cps = ConnectionPoints.GetConnectionPoints(ceURL, user, password);
        for (int i = 0; cps != null && i < cps.length; i++)
        {
            VWSession session = new VWSession();
            session.setBootstrapCEURI(ceURL);
            session.logon(user, password, cps[i].Name);
            try
            {
                int region = session.getIsolatedRegion();
                if (!regions.add(Integer.valueOf(region)))
                    continue;
                String[] names = session.fetchEventLogNames();
                for (int j = 0; names != null && j < names.length; j++)
                    logs.add(new PEEventLog(names[j], region));
            }
            finally
            {
                session.logoff();
            }
        }
        return (PEEventLog[])logs.toArray(new PEEventLog[0]);
    }
}
