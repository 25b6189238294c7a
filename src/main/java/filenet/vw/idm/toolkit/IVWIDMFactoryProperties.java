package filenet.vw.idm.toolkit;

import filenet.vw.toolkit.utils.VWCommandLineArgs;

import java.applet.Applet;
import java.util.Properties;

/**
 * The settings a document-integration factory starts from: applet parameters, command-line arguments or a property bag.
 */
public interface IVWIDMFactoryProperties
{
    public void getPropertiesFromPropertiesBag(Properties properties);
    public void setProperty(String name, Object value);
    public Object getProperty(String name);
    /**
     * The three getPropertiesFrom methods load from the same three sources that IDMPropertySource
     * reads.
     */
    public void getPropertiesFromApplet(Applet applet);
    public void getPropertiesFromCommandLine(VWCommandLineArgs args);
    public Applet getApplet();
}
