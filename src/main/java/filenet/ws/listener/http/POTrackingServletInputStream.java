package filenet.ws.listener.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletInputStream;

/**
 * This class will read the request.
 */
public class POTrackingServletInputStream extends ServletInputStream
{
    /**
     * The ServletInputStream we are reading from.
     */
    private ServletInputStream in = null;
    
    /**
     * The output stream used for writing.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream(256);

    /**
     * Create an instance of this class with the specified ServletInputStream.
     * @param inStream  The inputstream object to use to read out of.
     */
    public POTrackingServletInputStream(ServletInputStream inStream)
    {
        // Wraps the container stream and keeps a copy of every byte read, so the body can be
        // logged after the request has been processed.
        super();
        this.in = inStream;
    }   //  POTrackingServletInputStream constructor

    /**
     * Get the next byte in the stream.  This override will grab the character
     * read in and save it for later inspection.
     * @return  The next byte.
     */
    public int read() throws IOException
    {
        // Only the single-byte read is overridden; the -1 end marker is not stored, so the copy
        // holds just the body bytes.
        int b = in.read();
        if (b != -1)
            out.write(b);
        return b;
    }   //  read

    /**
     * Return string representation.
     * @return  String representing the entire inputstream.
     */
    public String toString()
    {
        // Converts the copied bytes with the platform default charset.
        return out.toString();
    }   //  toString
    
}   //  POTrackingServletInputStream
