package com.filenet.api.engine;

import com.filenet.api.events.ObjectChangeEvent;
import com.filenet.api.exception.EngineRuntimeException;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content engine API: the interface of an event handler plug-in, called with the
 * event and the id of the subscription that matched it.
 */
public interface EventActionHandler
{
    void onEvent(ObjectChangeEvent event, Id subscriptionId) throws EngineRuntimeException;
}
