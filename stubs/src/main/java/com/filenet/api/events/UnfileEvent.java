package com.filenet.api.events;

import com.filenet.api.core.Folder;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content engine API: the event raised when an object is unfiled in a folder; its
 * source is the folder.
 */
public class UnfileEvent extends ObjectChangeEvent
{
    public UnfileEvent(ObjectStore store, Folder folder, Id folderClassId)
    {
        super("UnfileEvent", store, folder, folder.get_Id(), folderClassId);
    }
}
