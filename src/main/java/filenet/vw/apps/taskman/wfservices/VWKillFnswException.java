/*
 * Checked exception carrying either a message or a wrapped cause; it adds no fields.
 */
package filenet.vw.apps.taskman.wfservices;

public class VWKillFnswException extends Exception {
    
    public VWKillFnswException(String message) {
        super(message);
    }
    
        
    public VWKillFnswException(Throwable cause) {
        super(cause);
    }
    
    
}
