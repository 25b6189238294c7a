package filenet.ws.listener.http;

import java.io.CharArrayWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * This class will wrap the response.
 */
public class POTrackingServletResponseWrapper extends HttpServletResponseWrapper
{
    /**
     * The writer used, for use later when getWriter is called.
     */
    private CharArrayWriter output = null;

    /**
     * Return string representation.
     * @return  String representation of the contents private CharArrayWriter.
     */
    public String toString()
    {
        // Returns everything written through any writer handed out so far.
        return output.toString();
    }   //  toString
    
    /**
     * true for printwriter used, false for outputstream used.
     */
    protected boolean writerUsed = false;
    
    /**
     * Create character writer for use by caller.
     * @return  Possible new writer replacing previous one.
     */
    public PrintWriter getWriter()
    {
        // Marks that output is buffered and must be copied to the real response by the filter
        // after the chain finishes.
        writerUsed = true;
        // Every call wraps the same CharArrayWriter, so output from several writers collects in
        // one buffer.
        return new PrintWriter(output);
    }   //  getWriter
    
    /**
     * Returns the ServletOutputStream which will actually write
     * the data out into the body of the response.
     * For this implementation, the wrapped response's output stream is
     * returned unchanged.
     * @return the output stream
     */
    public ServletOutputStream getOutputStream() throws IOException
    {
        // Binary output is not captured; it goes straight to the client and cannot show up in the
        // log.
        return getResponse().getOutputStream();
    }   //  getOutputStream

    /**
     * Create an instance of this class based on the response passed in.
     * @param response   The response object we are wrapping.
     */
    public POTrackingServletResponseWrapper(HttpServletResponse response)
    {
        super(response);
        output = new CharArrayWriter();
    }   //  POTrackingServletResponseWrapper constructor
    
    /**
     * The response status.
     */
    private int status = 0;
    
    /**
     * Stores HTTP status code to send to the client for this result.
     * @param status  The response status code.
     * @see javax.servlet.http.HttpServletResponseWrapper#setStatus(int)
     */
    public void setStatus(int status)
    {
        // The status is kept locally because the base wrapper offers no getter; it stays 0 unless
        // setStatus is called.
        this.status = status;
        super.setStatus(status);
    }   //  setStatus
    
    /**
     * Used to get status after the servlet is done with processing.
     * @return  The HTTP response status code.
     */
    protected int getStatus()
    {
        return status;
    }   //  getStatus


    
}   //  POTrackingServletResponseWrapper
