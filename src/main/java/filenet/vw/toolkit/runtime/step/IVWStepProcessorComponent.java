package filenet.vw.toolkit.runtime.step;

import filenet.vw.api.VWSession;
import filenet.vw.api.VWStepElement;

import java.awt.Container;

/**
 * A panel of a step processor that shows a work item's step: it is given the step element, the
 * container it runs in (may be null) and the session.
 */
public interface IVWStepProcessorComponent
{
    /**
     * parentContainer may be null, so an implementation must work without a host container.
     */
    public void init(VWStepElement stepElement, Container parentContainer, VWSession vwSession);
}
