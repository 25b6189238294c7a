package filenet.vw.apps.taskman;

/**
 * A tree node that only groups other nodes.
 */
public class VWTaskFolderNode extends VWTaskBaseNode
{
    public VWTaskFolderNode(String name)
    {
        super(name);
    }

    public VWTaskFolderNode(String name, String propertiesPath)
    {
        super(name, propertiesPath);
    }
}
