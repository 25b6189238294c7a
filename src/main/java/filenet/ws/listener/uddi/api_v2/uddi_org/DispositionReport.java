package filenet.ws.listener.uddi.api_v2.uddi_org;

/**
 * A UDDI v2 error report (dispositionReport): the error code, its number and text.
 */
public class DispositionReport extends org.apache.axis.AxisFault
{
    private static final long serialVersionUID = 1L;
    /**
     * Defaults used by the one-argument constructor: a fatal error with number 10500.
     */
    private String errCode = "E_fatalError";
    private int errno = 10500;

    /**
     * A fatal error with the given text.
     */
    public DispositionReport(String text)
    {
        // The text becomes the fault message. The code and number live only in these fields.
        super(text);
    }

    public DispositionReport(String errCode, int errno, String text)
    {
        super(text);
        this.errCode = errCode;
        this.errno = errno;
    }

    public String getErrCode() { return errCode; }
    public int getErrno() { return errno; }
}
