package filenet.vw.toolkit.utils.datatransfer;

import java.awt.datatransfer.DataFlavor;

/**
 *  This class is the wrapper for workflow step definition data that is put
 *  on the clipboard. It contains the data and data flavor.
 */
public class VWCBStepDefinition implements IVWCBData 
{
	// The data.
	private String m_xmlData = null;  

	// Data flavor.
    public static final DataFlavor STEP_DATAFLAVOR = new DataFlavor( VWCBStepDefinition.class, "VW Step Definition");

	/**
	 * Set the text data.
	 *
	 * @param stepXMLData 	The XML string containing the step definition.
	 */
	public void setContent( String stepXMLData )
	{
		// Kept as given; null is stored and returned by getContent.
		m_xmlData = stepXMLData;
	}

	/**
	 * Get the text data.
	 *
	 * @return 	The XML string containing the step definition.
	 */
	public String getContent()
	{
		return m_xmlData;
	}

	/**
	 * Get the data flavor of this data.
	 *
	 * @return 	The data flavor.
	 */
	public DataFlavor getDataFlavor()
	{
		// Every instance reports this one shared flavor, so clipboard readers can recognise step
		// data by it.
		return STEP_DATAFLAVOR;
	}

}
