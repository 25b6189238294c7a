package filenet.ws.api.wsrr.serviceregistry_6_0.ws.sdo;

import org.apache.axis.AxisFault;

/**
 * Fault the service registry answers when it refuses a call (an unknown object or query, a bad data graph).
 */
@SuppressWarnings("serial")
public class ServiceRegistryWebServiceException extends AxisFault {
    private String message;

    public ServiceRegistryWebServiceException() {
    }

    public ServiceRegistryWebServiceException(String message) {
        super(message);
        this.message = message;
    }

    public String getMessage() {
        // Falls back to AxisFault's message when none was set here, as after the no-argument
        // constructor.
        return message != null ? message : super.getMessage();
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
