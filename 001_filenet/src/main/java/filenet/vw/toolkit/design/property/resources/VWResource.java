package filenet.vw.toolkit.design.property.resources;

/**
 * A class that contains the string constants used by the designer's property panels. It extends
 * the toolkit's VWResource, so the shared strings (warnings, field type warnings, buttons) are
 * reached through this class name too; the designer's resource classes extend this one.
 */
public class VWResource extends filenet.vw.toolkit.utils.resources.VWResource
{
}
