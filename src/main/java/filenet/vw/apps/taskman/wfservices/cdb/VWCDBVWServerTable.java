package filenet.vw.apps.taskman.wfservices.cdb;

import filenet.vw.api.VWException;

import java.util.ArrayList;

/**
 * VWCDBVWServerTable is the CDB table that links a server to a workflow service
 * number, with an ordinal per service.
 */
public class VWCDBVWServerTable extends VWCDBTable
{
   /** Name of Server_ID field */
   public static final String FIELD_SERVER_ID = "Server_ID";
   /** Name of VW_service_num field */
   public static final String FIELD_VW_SERVICE_NUM = "VW_service_num";
   /** Name of ordinal field */
   public static final String FIELD_ORDINAL = "ordinal";

   /**
    * Constructor for VWCDBVWServerTable.
    */
   protected VWCDBVWServerTable(VWCDB cdb) throws VWException
   {
      super(cdb);
   }

   /**
    * Builds a new row for serverId, giving it the next free ordinal within serviceNumber. The
    * service number field itself is set to serviceNumber.
    */
   public VWCDBDataSet createDataSet(String serverId, String serviceNumber)
   {
      ArrayList definitions = getDefinition();
      VWCDBDataSet dataset = createNewDataSet();
      for (int i=0; i < definitions.size(); i++)
      {
         VWCDBDefinitionField defField = (VWCDBDefinitionField) definitions.get(i);
         if (defField.getName().equals(FIELD_SERVER_ID)) {
            dataset.createNewDataField(serverId, defField);
         }
         else if (defField.getName().equals(FIELD_VW_SERVICE_NUM)) {
            dataset.createNewDataField(serviceNumber, defField);
         }
         else if (defField.getName().equals(FIELD_ORDINAL)) {
            // The ordinal is taken from rows already stored for serviceNumber, so two rows built
            // before either is added both get the same value.
            dataset.createNewDataField(""+getNextOrdinal(serviceNumber), defField);
         }
      }
      return dataset;
   }

   /**
    * Removes every row for serverId, then closes the gap this leaves in the ordinals of the first
    * removed row's service.
    */
   public void deleteDataSets(String serverId) throws VWException
   {
      VWCDBDataSet dataSet = this.getDataSetWithID(FIELD_SERVER_ID, serverId);
      if (dataSet != null) {
         this.removeDataSetsWithID(FIELD_SERVER_ID, serverId);

         // Ordinal and service number are read from the row fetched before the removal; only that
         // one row's values drive the shift, even if several rows matched.
         int ordinal = Integer.parseInt(dataSet.getDataField(FIELD_ORDINAL).getValue());
         String serviceNum = dataSet.getDataField(FIELD_VW_SERVICE_NUM).getValue();

         // Shift down the ordinals above the deleted one so that the
         // ordinals of this service leave no gap.
         String[] Ids = { FIELD_VW_SERVICE_NUM };
         String[] values = { serviceNum };
         ArrayList dataSets = getDataSetsWithID(Ids, values);
         if (dataSets != null) {
            for (int i=0; i < dataSets.size(); i++) {
		VWCDBDataSet ds = (VWCDBDataSet)dataSets.get(i);
		VWCDBDataField ordinalField = ds.getDataField(FIELD_ORDINAL);
		int ordinalValue = Integer.parseInt(ordinalField.getValue());
		// Only ordinals above the deleted one move down by one. For example, with ordinals 0,1,2,3
		// and 1 deleted, 2 becomes 1 and 3 becomes 2.
		if (ordinalValue > ordinal)
		    ordinalField.setValue("" + (ordinalValue -1));
            }
         }
      }
   }

   /**
    * Returns one more than the largest ordinal stored for serviceNumber, or 0 when there are none.
    * For example, ordinals 0,2,5 give 6.
    */
   private int getNextOrdinal(String serviceNumber)
   {
      String[] Ids = { FIELD_VW_SERVICE_NUM };
      String[] values = { serviceNumber };
      ArrayList dataSets = getDataSetsWithID(Ids, values);
      int largestOrdinal = -1;
      if (dataSets != null) {
         for (int i=0; i < dataSets.size(); i++) {
            ArrayList fields = ((VWCDBDataSet)dataSets.get(i)).getDataFields();
            for (int j=0; j < fields.size(); j++) {
               VWCDBDataField field = (VWCDBDataField)fields.get(j);
               if (field.getName().equals(FIELD_ORDINAL)) {
                  // Throws NumberFormatException if a stored ordinal is not an integer.
                  int ordinal = Integer.parseInt(field.getValue());
                  if (ordinal > largestOrdinal)
                     largestOrdinal = ordinal;
                  // Only the first ordinal field of each row is read.
                  break;
               }
            }
         }
      }
      return (largestOrdinal+1);
   }
}
