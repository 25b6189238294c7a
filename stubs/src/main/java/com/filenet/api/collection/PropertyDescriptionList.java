package com.filenet.api.collection;

import com.filenet.api.meta.PropertyDescription;

import java.util.ArrayList;

/**
 * Stand-in for the content engine API: the list of property descriptions of a class.
 */
public class PropertyDescriptionList extends ArrayList<PropertyDescription>
{
    private static final long serialVersionUID = 1L;
}
