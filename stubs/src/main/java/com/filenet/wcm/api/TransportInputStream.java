/*
 * Stand-in for the web client framework's content stream: an input stream with the file name, MIME
 * type and size of a content element. Only the members the project's code calls.
 */
package com.filenet.wcm.api;

import java.io.IOException;
import java.io.InputStream;

public class TransportInputStream extends InputStream
{
    private InputStream m_in;
    private String m_filename;
    private String m_mimeType;
    private long m_size = -1;
    private int m_element = 1;

    public TransportInputStream(InputStream in)
    {
        m_in = in;
    }

    public int read() throws IOException
    {
        return m_in.read();
    }

    public int read(byte[] b, int off, int len) throws IOException
    {
        return m_in.read(b, off, len);
    }

    public void close() throws IOException
    {
        m_in.close();
    }

    public String getFilename()
    {
        return m_filename;
    }

    public void setFilename(String filename)
    {
        m_filename = filename;
    }

    public String getMimeType()
    {
        return m_mimeType;
    }

    public void setMimeType(String mimeType)
    {
        m_mimeType = mimeType;
    }

    public long getContentSize()
    {
        return m_size;
    }

    public void setContentSize(int size)
    {
        m_size = size;
    }

    void setContentSize(long size)
    {
        m_size = size;
    }

    public int getContentElement()
    {
        return m_element;
    }

    public void setContentElement(int element)
    {
        m_element = element;
    }
}
