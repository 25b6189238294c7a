package com.filenet.api.collection;

import java.util.ArrayList;

/**
 * Stand-in for the content engine API: a list-valued string property.
 */
public class StringList extends ArrayList<String>
{
    private static final long serialVersionUID = 1L;
}
