package filenet.ws.listener.http;

import java.io.IOException;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * This class will wrap the request.
 */
public class POTrackingServletRequestWrapper extends HttpServletRequestWrapper
{
    /**
     * The wrapped input stream.
     */
    protected POTrackingServletInputStream in = null;

    /**
     * Create an instance of this class with the request object of the
     * caller.
     * @param request  The servlet request to wrap.
     */
    public POTrackingServletRequestWrapper(HttpServletRequest request)
    {
        // The input stream is created only when downstream code asks for it, so a body that is
        // never read is never captured.
        super(request);
    }   //  POTrackingServletRequestWrapper constructor

    /**
     * Gives access to the ServletInputStream which is used to read the request
     * body of this request.
     * @return  The ServletInputStream implementation, which will actual do the
     *          read for us.
     */
    public ServletInputStream getInputStream() throws IOException
    {
        in = new POTrackingServletInputStream(getRequest().getInputStream());
        // Each call makes a new tracking stream and replaces the field, so toString reports only
        // bytes read through the latest stream.
        return in;
    }   //  getInputStream

    /**
     * Return the string representation.
     * @return  String representation of the request body contents.
     */
    public String toString()
    {
        if (in != null)
            return in.toString();
        // An empty string means the body was never requested.
        return "";
    }   //  toString
    
}   //  POTrackingServletRequestWrapper
