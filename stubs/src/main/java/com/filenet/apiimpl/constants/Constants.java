package com.filenet.apiimpl.constants;

import com.filenet.api.util.Id;

/**
 * Stand-in for the content engine API's class ids.
 */
public class Constants
{
    public static final Id Class_Subscription = new Id("{C3F3D7F0-0000-4E6B-9A13-53756273C001}");
}
