package filenet.ws.api;

import javax.wsdl.extensions.mime.MIMEPart;

/**
 * Wraps one part of a multipart/related MIME binding.
 */
public class WSMIMEPart
{
	private WSDefinition m_definition = null;

	private MIMEPart m_mimePart = null;

	/**
	 * Constructor for WSMIMEPart.
	 * @param definition the definition holding the binding
	 * @param mimePart the MIME part
	 */
	public WSMIMEPart(WSDefinition definition, MIMEPart mimePart)
	{
		m_definition = definition;
		m_mimePart = mimePart;
	}

	/**
	 * Drops both references so they can be collected; getMIMEPart returns null after this.
	 */
	public void releaseReferences()
	{
		m_definition = null;
		m_mimePart = null;
	}

	/**
	 * Returns the wrapped MIME part; its extensibility elements are the MIME contents.
	 * @return MIMEPart
	 */
	public MIMEPart getMIMEPart()
	{
		return m_mimePart;
	}
}
