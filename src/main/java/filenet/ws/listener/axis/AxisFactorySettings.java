package filenet.ws.listener.axis;

/**
 * Points the SAAJ factories (message, SOAP element and connection factories) at the
 * Axis implementation while SOAP objects are made, and puts back the settings found
 * before on reset, so that other SOAP stacks in the same JVM keep theirs.
 */
public class AxisFactorySettings
{
	/**
	 * Each row pairs a SAAJ factory property with the Axis class it is set to; the constructor and
	 * reset both walk these rows in the same order.
	 */
	private static final String[][] FACTORIES = {
		{ "javax.xml.soap.MessageFactory", "org.apache.axis.soap.MessageFactoryImpl" },
		{ "javax.xml.soap.SOAPFactory", "org.apache.axis.soap.SOAPFactoryImpl" },
		{ "javax.xml.soap.SOAPConnectionFactory", "org.apache.axis.soap.SOAPConnectionFactoryImpl" } };

	private String[] m_previous = new String[FACTORIES.length];

	/**
	 * Sets the Axis factories, remembering the settings found.
	 */
	public AxisFactorySettings()
	{
		for (int i = 0; i < FACTORIES.length; i++)
		{
			// The old value is read before it is overwritten; null means the property was unset,
			// which reset must restore.
			m_previous[i] = System.getProperty(FACTORIES[i][0]);
			System.setProperty(FACTORIES[i][0], FACTORIES[i][1]);
		}
	}

	/**
	 * Puts back the settings found when this object was made.
	 */
	public void reset()
	{
		for (int i = 0; i < FACTORIES.length; i++)
		{
			// An unset property is cleared, since System.setProperty rejects a null value.
			if (m_previous[i] == null)
				System.clearProperty(FACTORIES[i][0]);
			else
				System.setProperty(FACTORIES[i][0], m_previous[i]);
		}
	}
}
