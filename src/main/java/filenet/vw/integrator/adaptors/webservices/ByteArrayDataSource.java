/*
 * Serves a fixed byte array, with a name and a content type, through the activation DataSource
 * interface as a read-only source.
 */
package filenet.vw.integrator.adaptors.webservices;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.activation.DataSource;

/**
 * A named, typed block of bytes to send as an attachment.
 */
public class ByteArrayDataSource implements DataSource
{
	private String m_name;
	private byte[] m_data;
	private String m_contentType;

	public ByteArrayDataSource(String name, byte[] data, String contentType)
	{
		m_name = name;
		m_data = data;
		m_contentType = contentType;
	}

	public InputStream getInputStream() throws IOException
	{
		// Each call returns a fresh stream, so the bytes can be read more than once.
		return new ByteArrayInputStream(m_data);
	}

	public OutputStream getOutputStream() throws IOException
	{
		throw new IOException("read only");
	}

	public String getContentType()
	{
		// A null content type falls back to the generic binary type.
		return m_contentType == null ? "application/octet-stream" : m_contentType;
	}

	public String getName()
	{
		return m_name;
	}
}
