/*
 * Stand-in for the web client framework's folder collection: a list of folders.
 */
package com.filenet.wcm.api;

public class Folders extends java.util.ArrayList<Folder>
{
}
