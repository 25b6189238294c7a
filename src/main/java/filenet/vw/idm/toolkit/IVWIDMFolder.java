/*
 * Declares a folder that knows whether it is the root, its library, and how to list what it holds.
 */
package filenet.vw.idm.toolkit;

import filenet.vw.api.VWException;

/**
 * A folder of the document system, whose contents are listed in batches.
 */
public interface IVWIDMFolder extends IVWIDMItem
{
    public boolean isRoot();
    public boolean isDirectory();
    public IVWIDMLibrary getLibrary() throws VWException;
    /**
     * Each overload adds a filter to the one before: document classes, property names to fetch and
     * a filter string; the IVWIDMContents result hands items out through hasNext and getNextBatch.
     */
    public IVWIDMContents listContents(int bufferSize) throws VWException;
    public IVWIDMContents listContents(String docClass, int initBufferSize, String[] propertyNames) throws VWException;
    public IVWIDMContents listContents(String[] docClasses, int initBufferSize, String[] propertyNames) throws VWException;
    public IVWIDMContents listContents(String[] docClasses, int initBufferSize, String[] propertyNames, String filterString) throws VWException;
}
