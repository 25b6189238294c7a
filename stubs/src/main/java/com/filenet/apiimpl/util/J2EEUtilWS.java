package com.filenet.apiimpl.util;

/**
 * Stand-in for the content engine API's adapter for one application server; getInstance never
 * returns it here, since no application server runs.
 */
public class J2EEUtilWS extends J2EEUtil
{
}
