package filenet.vw.base;

import filenet.vw.base.logging.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * Translations of the user text of one isolated region (queue, step and field names and the
 * like) kept in XLIFF 1.1 files, one file a target language. The administrator writes a file
 * holding the region's strings with {@link #writeStringsToFile}; once translated, it is put
 * where {@link #getLocalizedString} looks: the directory named by the system property
 * "filenet.vw.xliff.path" (the working directory when it is not set) or, failing that, the
 * class path. The file of a language is named as {@link #getDefaultFileName} says.
 */
public class VWXLIFFHandler
{
    private static Logger       logger      = Logger.getLogger("filenet.vw.base");
    private static final String m_className = "VWXLIFFHandler";

    private static final String XLIFF_NS    = "urn:oasis:names:tc:xliff:document:1.1";
    private static final String EXTENSION   = ".xlf";

    private int         m_region;
    /** locale text -> (source -> target) map, or an empty map when there is no file. */
    private Hashtable   m_translations  = new Hashtable();

    public VWXLIFFHandler(int region)
    {
        m_region = region;
    }

    //========================================================================
    // file names
    //========================================================================

    /**
     * "region&lt;n&gt;_&lt;locale&gt;" with or without the ".xlf" extension, for example
     * "region1_fr_CA.xlf".
     */
    public String getDefaultFileName(Locale locale, boolean bWithExtension)
    {
        return "region" + m_region + "_" + locale.toString() + (bWithExtension ? EXTENSION : "");
    }

    //========================================================================
    // translating
    //========================================================================

    /**
     * The translation of the authored text into the locale, or null when there is none.
     */
    public String getLocalizedString(Locale locale, String authored)
    {
        if (authored == null)
            return null;
        return (String) getTranslations(locale)[0].get(authored);
    }

    /**
     * The authored text of a translation into the locale, or null when there is none.
     */
    public String getAuthoredString(Locale locale, String localized)
    {
        if (localized == null)
            return null;
        // Index 1 maps target back to source; when two units share a target, the one read last
        // wins.
        return (String) getTranslations(locale)[1].get(localized);
    }

    /**
     * [source -> target, target -> source] of the locale's file; the language's file
     * ("region1_fr") stands in for a country's ("region1_fr_CA") that is not there.
     */
    private synchronized HashMap[] getTranslations(Locale locale)
    {
        // Results are cached per locale text, including the empty maps of a locale with no file,
        // so a file added later is only seen by a new handler.
        HashMap[] maps = (HashMap[]) m_translations.get(locale.toString());
        if (maps == null)
        {
            maps = new HashMap[] { new HashMap(), new HashMap() };
            InputStream in = openFile(getDefaultFileName(locale, true));
            if (in == null && locale.getCountry().length() > 0)
                in = openFile(getDefaultFileName(new Locale(locale.getLanguage()), true));
            if (in != null)
            {
                try
                {
                    VWXMLWrapper xml = new VWXMLWrapper(in);
                    Vector units = new Vector();
                    // Units are found at any depth, but only in the XLIFF 1.1 namespace; units in
                    // another namespace or in none are ignored.
                    VWXMLWrapper.getAllNodesNamed(xml.getRootNode(), XLIFF_NS, "trans-unit", units);
                    for (int i = 0; i < units.size(); i++)
                    {
                        Node unit = (Node) units.elementAt(i);
                        String source = VWXMLWrapper.getNodeValue(unit, "source");
                        String target = VWXMLWrapper.getNodeValue(unit, "target");
                        // Units with an empty target are skipped, so untranslated text gives null
                        // rather than an empty string; a repeated source keeps its last target.
                        if (source != null && target != null && target.length() > 0)
                        {
                            maps[0].put(source, target);
                            maps[1].put(target, source);
                        }
                    }
                }
                catch (Exception e)
                {
                    // The maps keep what was read so far (empty when the file does not parse) and
                    // are still cached below.
                    logger.throwing(m_className, "getTranslations", e);
                }
                finally
                {
                    try
                    {
                        in.close();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
            m_translations.put(locale.toString(), maps);
        }
        return maps;
    }

    private InputStream openFile(String fileName)
    {
        try
        {
            // Relative to the working directory when the property is unset.
            File f = new File(System.getProperty("filenet.vw.xliff.path", "."), fileName);
            if (f.isFile())
                return new FileInputStream(f);
        }
        catch (Exception e)
        {
            logger.throwing(m_className, "openFile", e);
        }
        // Also reached when the file is missing or could not be opened; null when the class path
        // has no such resource either.
        return VWXLIFFHandler.class.getClassLoader().getResourceAsStream(fileName);
    }

    //========================================================================
    // writing and checking files
    //========================================================================

    /**
     * Writes an XLIFF file of the strings, each as a unit to translate from the source language
     * into the target language; the target of each unit starts as the source text.
     */
    public void writeStringsToFile(Locale sourceLocale, String[] strings, Locale targetLocale, String filePath) throws Exception
    {
        VWXMLWrapper xml = new VWXMLWrapper("xliff", XLIFF_NS);
        Node root = xml.getRootNode();
        xml.setNodeAttribute(root, "version", "1.1");
        Node file = xml.createNodeNamed(root, "file", null);
        xml.setNodeAttribute(file, "original", "region" + m_region);
        // XLIFF names languages with a hyphen, so Locale "fr_CA" is written as "fr-CA".
        xml.setNodeAttribute(file, "source-language", sourceLocale.toString().replace('_', '-'));
        xml.setNodeAttribute(file, "target-language", targetLocale.toString().replace('_', '-'));
        xml.setNodeAttribute(file, "datatype", "plaintext");
        Node body = xml.createNodeNamed(file, "body", null);
        for (int i = 0; i < strings.length; i++)
        {
            Node unit = xml.createNodeNamed(body, "trans-unit", null);
            xml.setNodeAttribute(unit, "id", Integer.toString(i + 1));
            xml.createNodeNamed(unit, "source", strings[i]);
            // The target starts as the source, so an untranslated file maps each string to itself.
            xml.createNodeNamed(unit, "target", strings[i]);
        }
        // false replaces an existing file; UTF-8 matches the declaration written next, which toXML
        // leaves out.
        PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(filePath, false), "UTF-8"));
        try
        {
            writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            writer.println(xml.toXML(root));
        }
        finally
        {
            writer.close();
        }
    }

    /**
     * Checks an XLIFF file: it must be XLIFF, name its languages, and give every unit a source
     * and a target, each source once. Returns the problems found, or null when there are none.
     */
    public String[] verifyXliffFile(String fileName) throws Exception
    {
        Vector warnings = new Vector();
        InputStream in = new FileInputStream(fileName);
        VWXMLWrapper xml;
        try
        {
            xml = new VWXMLWrapper(in);
        }
        finally
        {
            // The stream is closed even when parsing throws; parse errors go to the caller rather
            // than into the warnings.
            in.close();
        }
        Node root = xml.getRootNode();
        if (!"xliff".equals(root.getLocalName()) || !XLIFF_NS.equals(root.getNamespaceURI()))
        {
            // A wrong root ends the check at once with this single message.
            return new String[] { fileName + " is not an XLIFF 1.1 file." };
        }
        Node[] files = VWXMLWrapper.getNodesNamed(root, "file");
        if (files.length == 0)
            warnings.addElement("The file holds no <file> element.");
        for (int f = 0; f < files.length; f++)
        {
            if (VWXMLWrapper.getNodeAttribute(files[f], "source-language") == null)
                warnings.addElement("<file> " + (f + 1) + " has no source-language.");
            if (VWXMLWrapper.getNodeAttribute(files[f], "target-language") == null)
                warnings.addElement("<file> " + (f + 1) + " has no target-language.");
        }
        Vector units = new Vector();
        VWXMLWrapper.getAllNodesNamed(root, XLIFF_NS, "trans-unit", units);
        HashMap seen = new HashMap();
        for (int i = 0; i < units.size(); i++)
        {
            Node unit = (Node) units.elementAt(i);
            String id = VWXMLWrapper.getNodeAttribute(unit, "id");
            String source = VWXMLWrapper.getNodeValue(unit, "source");
            String target = VWXMLWrapper.getNodeValue(unit, "target");
            // put returns the id last stored for that source and stores this one, so with units 1,
            // 4 and 7 sharing a source, 4 names 1 and 7 names 4.
            Object earlier = (source == null) ? null : seen.put(source, id);
            if (source == null)
                warnings.addElement("Unit " + id + " has no source.");
            else if (earlier != null)
                warnings.addElement("Unit " + id + " repeats the source \"" + source + "\" of unit " + earlier + ".");
            // An empty target counts as missing, as it does in getTranslations.
            if (target == null || target.length() == 0)
                warnings.addElement("Unit " + id + " has no target.");
        }
        if (warnings.size() == 0)
            return null;
        String[] res = new String[warnings.size()];
        warnings.copyInto(res);
        return res;
    }
}
