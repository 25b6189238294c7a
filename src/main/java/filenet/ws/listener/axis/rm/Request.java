package filenet.ws.listener.axis.rm;

import filenet.ws.listener.utils.Constants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.xml.soap.MimeHeader;
import javax.xml.soap.MimeHeaders;

import org.apache.axis.Message;
import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

/**
 * Encapsulates an HTTP request to a forwarded target host and port. For a
 * message context the request is rebuilt as raw HTTP text; when processing
 * is done the response is put back into the message context and the thread
 * waiting on it is notified.
 */
class Request  {

   /**
    * This is the monitor doneProcessing locks: the message context, the input file, or a private
    * object, depending on the constructor. It stays null for a null context.
    */
   Object
      sync = null;

   // file based buffer/input stream for the request
   File          m_inFile = null;

   MessageContext m_msgContext = null;
   Message        m_reqMessage = null;

   InputStream m_inputStream = null;
   OutputStream m_outputStream = null;

   int m_targetPort = Constants.LISTENER_PROPERTY_WSRM_CLIENT_LISTENER_PORT_DEFAULT;
   /**
    * The default host is kept only when a null host is passed. The port is always replaced.
    */
   String m_targetHost = WSRequestForward.DEFAULT_TARGET_HOST;

   /**
    * class name for entering/exiting trace.
    */
   protected static final String
      m_className = "WSRequestForward.Request";


   /**
    * Wraps the request message of the given message context as raw HTTP text.
    */
   Request(MessageContext msgContext, int port, String host) {

      // This rebuilds the request as "METHOD servletPath+pathInfo PROTOCOL", then the headers, a
      // blank line and the SOAP part. It needs the servlet request in the context, and any failure
      // becomes a RuntimeException.
      String m_method = "Request constructor";
      StringBuffer buf = new StringBuffer();

      WSRequestForward.logger.entering(m_className, m_method);

      m_targetPort = port;

      if (host != null) {
         m_targetHost = host;
      }

      buf.append("Target=").append(m_targetHost)
         .append(":").append(m_targetPort);

      // With a null context no streams are created.
      if (msgContext != null) {

         sync = msgContext;

         m_msgContext = msgContext;
         m_reqMessage = m_msgContext.getRequestMessage();

         try {

            String soapPart = m_reqMessage.getSOAPPartAsString();

            StringBuffer inMessageBuf = new StringBuffer();
            //get HttpServletRequest object from MessageContext
            HttpServletRequest req =
               (HttpServletRequest)m_msgContext.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
            // port on which the request was received
            int listeningPort = req.getServerPort();
            InetAddress.getLocalHost().getHostName();
            
            buf.append("\nContextPath=").append(req.getContextPath())
               .append("\nServletPath=").append(req.getServletPath())
               .append("\nPathInfo=").append(req.getPathInfo());

            if (WSRequestForward.logger.isFinest()) {
               WSRequestForward.logger.finest(m_className, m_method, buf.toString());
            }

            inMessageBuf.append(req.getMethod())
               .append(" ").append(req.getServletPath())
               .append(req.getPathInfo())
               .append(" ")
               .append(req.getProtocol())
               .append(WSRequestForward.EOL);

            MimeHeaders mimeHeaders = m_reqMessage.getMimeHeaders();
            if (mimeHeaders != null)   {

               Iterator it = mimeHeaders.getAllHeaders();

               if (it != null)  {

                  Object obj = null;
                  MimeHeader mimeHeader = null;
                  String headerName = null;

                  while (it.hasNext())  {

                     obj = it.next();

                     if (obj != null && obj instanceof javax.xml.soap.MimeHeader)  {

                        mimeHeader = (javax.xml.soap.MimeHeader)obj;
                        headerName = mimeHeader.getName();

                        // construct message to the required format.
                        inMessageBuf.append(headerName).append(": ");

                        // host mime header is always the local host
                        if (headerName.compareToIgnoreCase("Host") == 0)  {
                           // The Host header is rewritten to the loopback address and the port
                           // this request arrived on.
                           inMessageBuf.append("127.0.0.1")
                              .append(":").append(listeningPort)
                              .append(WSRequestForward.EOL);
                        }
                        // content length is determined from the xml string
                        // length.
                        else if (headerName.compareToIgnoreCase("Content-Length") == 0)  {
                           // Content-Length is the UTF-8 byte count, not the character count. Ten
                           // characters including one "é" give 11.
                           inMessageBuf.append((new String())
                              .valueOf(soapPart.getBytes("UTF-8").length))
                              .append(WSRequestForward.EOL);
                        }
                        else  {
                           inMessageBuf.append(mimeHeader.getValue())
                              .append(WSRequestForward.EOL);
                        }
                     }
                  }
                  // end of mime headers
                  inMessageBuf.append(WSRequestForward.EOL);
               }
            }

            // append xml
            inMessageBuf.append(m_reqMessage.getSOAPPartAsString())
               .append(WSRequestForward.EOL);

            String inMessage = inMessageBuf.toString();

            if (WSRequestForward.logger.isFinest()) {
               WSRequestForward.logger.finest(m_className, m_method, 
                  "Request Message to be forwarded = ".concat(inMessage));
            }

            // The text is encoded as UTF-8 to match the Content-Length computed above.
            m_inputStream =
               new ByteArrayInputStream(inMessage.getBytes("UTF-8"));
            m_outputStream = new ByteArrayOutputStream();
         }
         catch (Exception ex)  {
              throw new RuntimeException(ex);
         }
         finally {
             WSRequestForward.logger.exiting(m_className, m_method);
         }
      }
   }


   /**
    * Wraps a request read from a file.
    *
    * @param inFile
    *            The 'raw' incoming HTTP request.
    *
    * @param os
    *            The OutputStream back to the client.
    */
   Request(File inFile, OutputStream os, int port, String host) {

      m_targetPort = port;

      if (host != null) {
         m_targetHost = host;
      }

      try {
         // The file is the monitor for this request.
         sync = inFile;
         m_inFile = inFile;
         m_inputStream = new FileInputStream(inFile);
         m_outputStream = os;

      }
      catch (FileNotFoundException ex) {
         // A missing file is only printed. The input stream stays null and no output stream is
         // set.
         ex.printStackTrace();
      }
   }


   /**
    * Wraps a request given as an input and an output stream.
    *
    * @param is    The incoming InputStream.
    * @param os    The outgoing OutputStream to the client.
    */
   Request(InputStream is, OutputStream os, int port, String host) {

      m_targetPort = port;

      if (host != null) {
         m_targetHost = host;
      }

      // A private monitor is used, so nothing outside this request can lock or notify it.
      sync = new Object();
      m_inputStream = is;
      m_outputStream = os;
   }


   /**
    * Get the input stream of this request.
    *
    * @return The input stream for this request.
    */
   synchronized InputStream getInputStream() {
      return m_inputStream;
   }


   synchronized OutputStream getOutputStream() {
      return m_outputStream;
   }


   synchronized int getTargetPort() {
      return m_targetPort;
   }

   synchronized String getTargetHost() {
      return m_targetHost;
   }

   /**
    * The lock on this is taken first, then the lock on sync. For a context-built request sync is
    * the context, so notify() runs under the same monitor WSForwardProcess waits on.
    */
   synchronized void doneProcessing(String response) {

      String
         m_method = "doneProcessing";

      synchronized (sync) {

         WSRequestForward.logger.entering(m_className, m_method);

         try {

            // Only file-based requests close their input here. Clearing the fields makes a second
            // call skip this step.
            if ((m_inFile != null) && (m_inputStream != null)) {
               m_inputStream.close();

               m_inputStream = null;
               m_inFile = null;
            }

            if (m_msgContext != null) {

               // Only the context constructor creates a ByteArrayOutputStream. After the first
               // call it is null, so the response is set at most once.
               if ((m_outputStream != null) &&
                   (m_outputStream instanceof ByteArrayOutputStream)) { 

                  m_outputStream.close();// closing a ByteArrayOutputStream has no effect

                  m_outputStream = null;

                  // remove protocol text trying to find "<?xml"
                  int index = -1;
                  // The search is case-insensitive. For "HTTP/1.1 200 OK ... <?xml ..." the
                  // message starts at "<?xml". With no match the response message is null.
                  index = response.toLowerCase().indexOf("<?xml");

                  Message respMessage = null;
                  String respMsg = null;

                  if (index != -1)  {

                     respMsg = response.substring(index);
                     respMessage = new Message(respMsg);
                  }

                  if (WSRequestForward.logger.isFinest()) {

                     WSRequestForward.logger.finest(m_className, m_method, "Response message = " + respMsg);
                  }

                  // make the response available to the waiting thread
                  m_msgContext.setResponseMessage(respMessage);
                  // This marks the context as past the pivot, in the response phase.
                  m_msgContext.setPastPivot(true);
               }

               if (WSRequestForward.logger.isFinest()) {
                  WSRequestForward.logger.finest(m_className, m_method, "Notify message context");
               }

               // make the forward complete
               m_msgContext.setProperty("MC.P8BPM.RM.FORWARDED", Boolean.valueOf(true));
               // The flag is set before notify(), so the waiter finds true once it holds the
               // monitor again. It is set even when no response message was parsed.
               m_msgContext.notify();
            }
         }
         catch (IOException ex) {
         }
      }

      WSRequestForward.logger.exiting(m_className, m_method);
   }
}
