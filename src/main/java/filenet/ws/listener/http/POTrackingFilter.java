package filenet.ws.listener.http;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;
import java.util.Enumeration;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * This servlet is used to track process orchestration generated exceptions
 * into a log file.  To use this, add one of the following in web.xml:
 * <br><strong>Example 1:</strong>
 * <pre>
 * &lt;filter-mapping&gt;
 * &lt;filter-name&gt;POTrackingFilter&lt;/filter-name&gt;
 * &lt;url-pattern&gt;/wsi_soap_1_1/*&lt;/url-pattern&gt;
 * &lt;dispatcher&gt;REQUEST&lt;/dispatcher&gt;
 * &lt;/filter-mapping&gt;
 * </pre>
 * <strong>Example 2:</strong>
 * <pre>
 * &lt;filter-mapping&gt;
 * &lt;filter-name&gt;POTrackingFilter&lt;/filter-name&gt;
 * &lt;url-pattern&gt;/POEXCEPTION.txt&lt;/url-pattern&gt;
 * &lt;dispatcher&gt;REQUEST&lt;/dispatcher&gt;
 * &lt;/filter-mapping&gt;
 * </pre>
 * <strong>Notes:</strong>
 * <ul>
 * <li>Make sure the following init parameter is <strong>true<strong> if you wish to track the calls:<br>
 * &lt;init-param&gt;&lt;param-name&gt;enable&lt;/param-name&gt;&lt;param-value&gt;true&lt;/param-value&gt;&lt;/init-param&gt;
 * </ul>
 */

public final class POTrackingFilter implements Filter
{
    /**
     * Called when filter is removed from service.  No-op.
     */
    public void destroy()
    {
    }

    /**
     * Used to construct Request printing.
     */
    private StringBuffer buf = new StringBuffer();

    /**
     * Line separation.
     */
    private static final String newsep = "\n";

    /**
     * Used to separate each traced item.
     */
    private static final String sepLine = "------------------------------------------\n";

    /**
     * Trace HTTPRequest information:  Method, Request URI, Protocol, Servlet Path,
     * Query String, and Remote Address.
     * @param  request  The HTTPRequest object.
     */
    private void traceRequest(HttpServletRequest request)
    {
        // The buffer is an instance field shared by every request, so it is cleared first;
        // doFilter copies it and appends the body and response to that copy afterwards.
        buf.setLength(0);
        buf.append(sepLine);
        // Each entry opens with the time, the filter name and the request URI so entries in the
        // log and alert file can be told apart.
        buf.append(new Date()).append(" ").append(config.getFilterName())
            .append(" HTTPRequest: ").append(request.getRequestURI()).append(newsep);
        buf.append(newsep).append("Method: ").append(request.getMethod());
        buf.append(newsep).append("Request URI: ").append(request.getRequestURI());
        buf.append(newsep).append("Protocol: ").append(request.getProtocol());
        // PathInfo is printed only when present; the other values below are appended even when
        // null and then show as "null".
        if (request.getPathInfo() != null)
            buf.append(newsep).append("PathInfo: ").append(request.getPathInfo());
        buf.append(newsep).append("ContextPath: ").append(request.getContextPath());
        buf.append(newsep).append("PathTranslated: ").append(request.getPathTranslated());
        buf.append(newsep).append("ServletPath: ").append(request.getServletPath());
        buf.append(newsep).append("QueryString: ").append(request.getQueryString());
        buf.append(newsep).append("Remote Address: ").append(request.getRemoteAddr());
        buf.append(newsep).append(newsep).append("=== Headers Information: ");
        Enumeration headerNamesEnum = request.getHeaderNames();
        if (headerNamesEnum != null)
        {
            while (headerNamesEnum.hasMoreElements())
            {
                String headerName = (String)headerNamesEnum.nextElement();
                buf.append(newsep).append(headerName).append("=");
                Enumeration headerValuesEnum = request.getHeaders(headerName);
                if (headerValuesEnum != null)
                {
                    // The do/while appends the first value unconditionally, so an empty value
                    // enumeration would make nextElement throw; multiple values come out comma
                    // separated, e.g. "a,b".
                    boolean moreToCome = false;
                    do
                    {
                        buf.append(headerValuesEnum.nextElement());
                        moreToCome = headerValuesEnum.hasMoreElements();
                        if (moreToCome)
                            buf.append(",");
                    }
                    while (moreToCome);
                }
            }
        }
        buf.append(newsep).append(newsep).append("=== Parameter Information: ");
        Enumeration paramNamesEnum = request.getParameterNames();
        if (paramNamesEnum != null)
        {
            while (paramNamesEnum.hasMoreElements())
            {
                String paramName = (String)paramNamesEnum.nextElement();
                // Parameter values are arrays, so they go through Logger.asString rather than
                // being appended directly.
                buf.append(newsep).append(paramName).append("=").append(Logger.asString(request.getParameterValues(paramName)));
            }
        }
        buf.append(newsep).append(newsep).append("=== Request Attribute Information: ");
        Enumeration attributeNames = request.getAttributeNames();
        if (attributeNames != null)
        {
            while (attributeNames.hasMoreElements())
            {
                String attribName = (String)attributeNames.nextElement();
                buf.append(newsep).append(attribName).append("=").append(Logger.asString(request.getAttribute(attribName)));
            }
        }
    }   //  traceRequest()

    /**
     * Called by the web container for each request passing through this filter.
     * @param request  The servlet request
     * @param response The servlet response
     * @param chain  The next filter in the chain
     */
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException, ServletException
    {
        String m_method = "doFilter";
        // The enable init parameter is passed through WSListenerServlet.getPOTracking, so tracking
        // is on only if that call returns true.
        boolean userEnable = WSListenerServlet.getPOTracking(enable);
        if (userEnable)
        {
            // The request is traced before the chain runs, so the buffer describes the request as
            // it arrived, before later filters or the servlet add attributes.
            String traceText;
            synchronized (buf)
            {
                traceRequest((HttpServletRequest)request);
                traceText = buf.toString();
            }
 
            // Both wrappers capture content: the request wrapper copies whatever body bytes are
            // read, the response wrapper holds writer output until after the chain returns.
            POTrackingServletRequestWrapper requestWrapper = new POTrackingServletRequestWrapper((HttpServletRequest)request);
            POTrackingServletResponseWrapper responseWrapper = new POTrackingServletResponseWrapper((HttpServletResponse)response);
            chain.doFilter(requestWrapper,responseWrapper);                    // pass the request down the filter chain
            
            // Nothing written through getWriter has reached the client yet; it is only in the
            // wrapper's buffer.
            String outputText = responseWrapper.toString();         // get the response
            
            // Only a status set through setStatus is seen here; a status of 500 triggers the log
            // entry with the request body and the captured response.
            if (responseWrapper.getStatus() == 500)
            {
            	// The request body contains only bytes the downstream code actually read through
            	// getInputStream; if it never asked for the stream this is empty.
            	StringBuffer entry = new StringBuffer(traceText);
            	entry.append(newsep).append("=== Request ===").append(newsep).append(requestWrapper.toString());
            	entry.append(newsep).append("=== Response Status: ").append(responseWrapper.getStatus()).append(newsep).append(outputText).append(newsep).append(sepLine);
                String logText = entry.toString();
                // The entry always goes to the container log; the alert file below is an extra
                // copy.
                context.log(logText);
            	 		 
                if(m_alertFile != null)
        		{
        			FileWriter fWriter = null;
        			try
        			{
        				// Append mode, so each 500 response adds one entry to the end of the file.
        				fWriter = new FileWriter(m_alertFile, true);
        				fWriter.write(logText);
        			}
        			catch(Exception e)
        			{
        				// A failed file write is logged and swallowed so the response still gets
        				// sent to the client.
        				context.log(new StringBuffer().append(m_name).append(": Failed to write to ").append(m_alertFile).append(", ex=").append(e.getMessage()).toString());
	          		}
	          		finally
	          		{
	          			if(fWriter != null)
						{
							try
							{
								// Close errors are ignored; the entry either already went out or
								// the failure was logged above.
								fWriter.close();
							}
							catch(Exception ex)
							{//ignore
							}
						}
					} 
        		}
            }
            // Buffered writer output must be copied to the real response here or the client
            // receives no body; stream output already went straight through and is not copied.
            if (responseWrapper.writerUsed)
            {
                PrintWriter writer = response.getWriter();
                writer.write(outputText);       // Send the content to the client
                writer.close();
            }
        }
        else
            chain.doFilter(request,response);                    // pass the request down the filter chain
    }   //  doFilter

    /**
     * The filter configuration object we are associated with.
     */
    private FilterConfig config = null;
    
    /*
     * The servlet context object we are associated with.
     */
    private ServletContext context = null;
    
    /*
     * The filter name
     */
    private String m_name = null;
    
    /*
     * If set, the file to which all po exceptions are added.
     */
    private String m_alertFile = null;

    /*
     * Whether or not to enable the filter.  This is the only init parameter.
     */
    private boolean enable = false;

    /**
     * Called by the web container to indicate to a filter that it is being
     * placed into service
     * @param filterConfig  The filter configuration object
     */
    public void init(FilterConfig filterConfig) throws ServletException
    {
        this.config = filterConfig;
        this.context = filterConfig.getServletContext();
        m_name = config.getFilterName();
        String sEnable = filterConfig.getInitParameter("enable");
        // Any value other than "true" in any case, including a missing parameter, leaves tracking
        // off.
        enable = new Boolean(sEnable).booleanValue();
        
        // The alert file is always set, under the webapp's real WEB-INF directory, so the null
        // check in doFilter only guards against init not having run.
        File f = new File(context.getRealPath("/WEB-INF"), "POEXCEPTION.txt");
        m_alertFile = f.getAbsolutePath();
        
        context.log(new StringBuffer().append(m_name).append(" tracking ")
        		.append(enable ? "enabled" : "NOT enabled") 
        		.append(", alert file=").append(m_alertFile).toString());
    }   //  init

}   /* POTrackingFilter */
