package com.filenet.api.events;

import com.filenet.api.core.Folder;
import com.filenet.api.core.ObjectStore;
import com.filenet.api.util.Id;

/**
 * Stand-in for the content engine API: the event raised when an object is filed in a folder; its
 * source is the folder.
 */
public class FileEvent extends ObjectChangeEvent
{
    public FileEvent(ObjectStore store, Folder folder, Id folderClassId)
    {
        super("FileEvent", store, folder, folder.get_Id(), folderClassId);
    }
}
