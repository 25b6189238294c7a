/*
 * Declares the admin operations a client needs for Process Analyzer data. These cover listing,
 * exposing, updating and removing exposed data fields, exporting and importing field definitions
 * per region, toggling adjusted measures, and reading event logs and partitions. Every method may
 * throw a checked Exception.
 */
package filenet.vw.apps.taskman.pa.panonrmi;

import filenet.pa.datacollector.PEEventLog;
import filenet.pa.sql.ExposedField;
import filenet.pa.sql.PAPEPartition;

/**
 * This is simply an interface for managing data fields.
 * 
 */
public interface IPANonRMI
{
	public ExposedField[] getExposedDataFields() throws Exception;
	public void disposeDataField(String name) throws Exception;
	public void updateDataField(String uniqueNameOrig, String uniqueNameMod, String fieldName, int cubes, int cubeOptions) throws Exception;
	public void exposeDataField(String uniqueName, String fieldName, int fieldType, int region, String serviceName, boolean bMeasure, int cubes, int cubeOptions, Object[] ranges) throws Exception;
	/**
	 * Returns the region's definitions as one string. importUDF takes that form back for a given
	 * region.
	 */
	public String exportUDF(int region) throws Exception;
	public void importUDF(String xml, int region) throws Exception;
	public void changeAdjustedMeasuresSetting(boolean bShowAdjustments) throws Exception;
	public PEEventLog[] getPEEventLogs() throws Exception;
	/**
	 * Both arrays are sent together in a single call.
	 */
	public void updatePAPEPartitions(PAPEPartition[] selected, PAPEPartition[] deSelected) throws Exception;
	public PAPEPartition[] getPAPEPartitions() throws Exception;
	public boolean isPAPEPartitionEnabled() throws Exception;
}
