/*
 * Builds the drawing model from a .vdx file in two stages: a VisioXMLParser splits the file into
 * temporary files by section, then each file is parsed to a DOM element and read in a fixed order
 * of document properties, masters and pages. Masters have to be read before any page, because
 * readShape looks up each shape's master by ID in the document's master list. m_referenceTargets
 * is the only state kept between calls: readShape fills it while pages are read, and
 * resolveReferences uses it once every page exists. The temporary files are deleted in a finally
 * block, so they go even when reading fails.
 */
package filenet.vw.toolkit.design.visio.model.reader;

import filenet.vw.base.XMLHelper;
import filenet.vw.toolkit.design.visio.model.Connect;
import filenet.vw.toolkit.design.visio.model.DocumentObject;
import filenet.vw.toolkit.design.visio.model.Master;
import filenet.vw.toolkit.design.visio.model.Page;
import filenet.vw.toolkit.design.visio.model.Shape;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads a Visio XML drawing (.vdx) into the model: the document properties, the masters, and for
 * each page its shapes (with their sub shapes) and connections. VisioXMLParser first copies each
 * page, the document properties and the masters into temporary files, so that one page at a time
 * is held as a DOM tree.
 */
public class VisioReader
{
	/** A reference shape's target ("Page" or "Page/Shape" of its hyperlink), resolved once all pages are read. */
	private HashMap m_referenceTargets = new HashMap();

	public DocumentObject readDocument(String filePath) throws Exception
	{
		// The file is decoded as UTF-8, and the reader is closed whether or not parsing succeeds.
		Reader reader = new InputStreamReader(new FileInputStream(filePath), "UTF8");
		VisioXMLParser parser = new VisioXMLParser(reader);
		try
		{
			parser.parseTag(1);
		}
		finally
		{
			reader.close();
		}

		DocumentObject document = new DocumentObject() {};
		try
		{
			for(int nIndex = 0; nIndex < parser.m_documentPropertiesFiles.size(); nIndex++)
				readDocumentProperties(parse((File)parser.m_documentPropertiesFiles.elementAt(nIndex)), document);
			for(int nIndex = 0; nIndex < parser.m_mastersFiles.size(); nIndex++)
				readMasters(parse((File)parser.m_mastersFiles.elementAt(nIndex)), document);
			// Pages are added in the order the parser recorded their files, which gives the page
			// order of the document.
			for(int nIndex = 0; nIndex < parser.m_pageFiles.size(); nIndex++)
				readPage(parse((File)parser.m_pageFiles.elementAt(nIndex)), document);
			// This runs only after every page is read, so a hyperlink can name a page that comes
			// later in the file.
			resolveReferences(document);
		}
		finally
		{
			// All three lists are deleted even when reading one of the files threw.
			deleteFiles(parser.m_documentPropertiesFiles);
			deleteFiles(parser.m_mastersFiles);
			deleteFiles(parser.m_pageFiles);
		}
		return document;
	}

	//====================================================================
	// Private methods
	//====================================================================
	private Element parse(File file) throws Exception
	{
		InputSource inputSource = new InputSource(new InputStreamReader(new FileInputStream(file), "UTF8"));
		try
		{
			Document doc = XMLHelper.parseDocumentViaDOM(inputSource, null, null, false, false);
			return doc.getDocumentElement();
		}
		finally
		{
			// The stream opened for the InputSource is closed here, after the root element has
			// been taken.
			inputSource.getCharacterStream().close();
		}
	}

	private void readDocumentProperties(Element root, DocumentObject document)
	{
		// A file without DocumentProperties leaves the document unchanged; a missing or blank
		// child sets that property to null.
		Element properties = child(root, "DocumentProperties");
		if(properties == null)
			return;
		document.setTitle(childText(properties, "Title"));
		document.setSubject(childText(properties, "Subject"));
		document.setCreator(childText(properties, "Creator"));
		document.setCompany(childText(properties, "Company"));
		document.setTemplate(childText(properties, "Template"));
	}

	private void readMasters(Element root, DocumentObject document)
	{
		Element masters = child(root, "Masters");
		// When Masters is absent, child returns null and children(null) returns an empty array, so
		// no masters are added.
		Element[] masterElements = children(masters, "Master");
		for(int nIndex = 0; nIndex < masterElements.length; nIndex++)
		{
			Master master = new Master() {};
			master.setID(attribute(masterElements[nIndex], "ID"));
			master.setNameU(attribute(masterElements[nIndex], "NameU"));
			master.setDisplayName(attribute(masterElements[nIndex], "Name"));
			master.setPrompt(attribute(masterElements[nIndex], "Prompt"));
			master.setIcon(childText(masterElements[nIndex], "Icon"));
			master.setDocument(document);
			document.getMasters().addElement(master);
		}
	}

	private void readPage(Element root, DocumentObject document)
	{
		// child(null, ...) returns null, so a missing Pages element and a missing Page element
		// both end here.
		Element pageElement = child(child(root, "Pages"), "Page");
		if(pageElement == null)
			return;

		Page page = new Page() {};
		page.setID(attribute(pageElement, "ID"));
		// NameU is preferred, and Name is the fallback.
		page.setNameU((attribute(pageElement, "NameU") != null) ? attribute(pageElement, "NameU") : attribute(pageElement, "Name"));
		page.setUniqueID(attribute(pageElement, "UniqueID"));
		page.setDocument(document);
		document.getPages().addElement(page);

		// shapes, with every shape (sub shapes too) known by its ID for the connections
		HashMap shapesById = new HashMap();
		// readShape registers top-level shapes and sub shapes in shapesById, so a Connect may name
		// either.
		Element[] shapeElements = children(child(pageElement, "Shapes"), "Shape");
		for(int nIndex = 0; nIndex < shapeElements.length; nIndex++)
			page.getShapes().addElement(readShape(shapeElements[nIndex], page, document, shapesById));

		// connections: the connector's begin is glued to its source, its end to its target
		Element[] connectElements = children(child(pageElement, "Connects"), "Connect");
		for(int nIndex = 0; nIndex < connectElements.length; nIndex++)
		{
			// A Connect whose FromSheet or ToSheet is absent or unknown is skipped, because shapes
			// are only stored under non-null IDs.
			Shape connector = (Shape)shapesById.get(attribute(connectElements[nIndex], "FromSheet"));
			Shape target = (Shape)shapesById.get(attribute(connectElements[nIndex], "ToSheet"));
			if(connector == null || target == null)
				continue;

			Connect connect = new Connect() {};
			connect.setFromCell(attribute(connectElements[nIndex], "FromCell"));
			connect.setToCell(attribute(connectElements[nIndex], "ToCell"));
			connect.setFromShape(connector);
			connect.setToShape(target);
			connect.setPage(page);
			page.getConnects().addElement(connect);

			// A FromCell such as "BeginX" sets the connector's source, and one such as "EndX" sets
			// its target; any other cell only adds the Connect.
			String fromCell = connect.getFromCell();
			if(fromCell != null && fromCell.startsWith("Begin"))
				connector.setFromShape(target);
			else if(fromCell != null && fromCell.startsWith("End"))
				connector.setToShape(target);
		}
	}

	private Shape readShape(Element shapeElement, Page page, DocumentObject document, HashMap shapesById)
	{
		Shape shape = new Shape() {};
		shape.setID(attribute(shapeElement, "ID"));
		shape.setUniqueID(attribute(shapeElement, "UniqueID"));
		shape.setType(attribute(shapeElement, "Type"));
		shape.setPage(page);

		// a shape made from a master is known by the master's name
		Master master = findMaster(document, attribute(shapeElement, "Master"));
		shape.setMaster(master);
		String nameU = attribute(shapeElement, "NameU");
		if(nameU == null)
			nameU = attribute(shapeElement, "Name");
		// The master's name wins over the shape's own name. Otherwise a trailing dot-and-digits
		// suffix is cut: "Process.12" becomes "Process", "A.b.3" becomes "A.b", and "Process.12x"
		// stays as it is, because matches needs the whole string to fit.
		if(master != null && master.getNameU() != null)
			nameU = master.getNameU();
		else if(nameU != null && nameU.matches(".*\\.\\d+"))
			nameU = nameU.substring(0, nameU.lastIndexOf('.'));
		shape.setNameU(nameU);

		// A missing or non-numeric cell is set to 0 by childNumber.
		Element xForm = child(shapeElement, "XForm");
		if(xForm != null)
		{
			shape.setPinX(childNumber(xForm, "PinX"));
			shape.setPinY(childNumber(xForm, "PinY"));
			shape.setWidth(childNumber(xForm, "Width"));
			shape.setHeight(childNumber(xForm, "Height"));
			shape.setLocPinX(childNumber(xForm, "LocPinX"));
			shape.setLocPinY(childNumber(xForm, "LocPinY"));
			shape.setAngle(childNumber(xForm, "Angle"));
		}

		// childText has already trimmed the text, and blank text is never set.
		String text = childText(shapeElement, "Text");
		if(text != null && text.length() > 0)
			shape.setText(text);

		Element hyperlink = child(shapeElement, "Hyperlink");
		// The SubAddress is kept under the shape object, to be resolved once all pages exist.
		if(hyperlink != null && childText(hyperlink, "SubAddress") != null)
			m_referenceTargets.put(shape, childText(hyperlink, "SubAddress"));

		// A shape without an ID is still read, but it cannot be the end of a connection.
		if(shape.getID() != null)
			shapesById.put(shape.getID(), shape);

		// Sub shapes get the same page and the same shapesById, with no depth limit.
		Element[] subShapeElements = children(child(shapeElement, "Shapes"), "Shape");
		for(int nIndex = 0; nIndex < subShapeElements.length; nIndex++)
			shape.getSubShapes().addElement(readShape(subShapeElements[nIndex], page, document, shapesById));

		return shape;
	}

	/**
	 * Turns the hyperlink targets of reference shapes into the referenced page's ID and the
	 * referenced shape's unique ID.
	 */
	private void resolveReferences(DocumentObject document)
	{
		for(Iterator it = m_referenceTargets.keySet().iterator(); it.hasNext();)
		{
			Shape shape = (Shape)it.next();
			String target = (String)m_referenceTargets.get(shape);
			// A target "Page-2/Process.5" gives page "Page-2" and shape "Process.5"; without a
			// slash, only the page ID is set.
			int nSlash = target.indexOf('/');
			String pageName = (nSlash == -1) ? target : target.substring(0, nSlash);
			String shapeName = (nSlash == -1) ? null : target.substring(nSlash + 1);

			Vector pages = document.getPages();
			for(int nIndex = 0; nIndex < pages.size(); nIndex++)
			{
				Page page = (Page)pages.elementAt(nIndex);
				// The page is matched on its NameU exactly; if several pages match, the last one
				// sets the IDs.
				if(!pageName.equals(page.getNameU()))
					continue;
				shape.setReferencePageId(page.getID());
				Vector shapes = page.getShapes();
				// Only the page's top-level shapes are searched. "Process.5" matches a shape with
				// NameU "Process" (after suffix stripping) and ID "5", and "Sheet.5" matches any
				// shape with ID "5"; the last match wins.
				for(int j = 0; shapeName != null && j < shapes.size(); j++)
				{
					Shape referencedShape = (Shape)shapes.elementAt(j);
					if(shapeName.equals(referencedShape.getNameU() + "." + referencedShape.getID()) || shapeName.equals("Sheet." + referencedShape.getID()))
						shape.setReferenceShapeId(referencedShape.getUniqueID());
				}
			}
		}
	}

	private Master findMaster(DocumentObject document, String masterId)
	{
		if(masterId == null)
			return null;
		Vector masters = document.getMasters();
		for(int nIndex = 0; nIndex < masters.size(); nIndex++)
		{
			if(masterId.equals(((Master)masters.elementAt(nIndex)).getID()))
				return (Master)masters.elementAt(nIndex);
		}
		return null;
	}

	private void deleteFiles(Vector files)
	{
		for(int nIndex = 0; nIndex < files.size(); nIndex++)
			((File)files.elementAt(nIndex)).delete();
	}

	private static String attribute(Element element, String name)
	{
		// DOM returns an empty string for an absent attribute, so absent and empty both become
		// null here.
		String value = element.getAttribute(name);
		return (value != null && value.length() > 0) ? value : null;
	}

	private static Element child(Element parent, String name)
	{
		// Only direct children count, so the first direct child with that exact tag name is
		// returned.
		Element[] found = children(parent, name);
		return (found.length > 0) ? found[0] : null;
	}

	private static Element[] children(Element parent, String name)
	{
		Vector found = new Vector();
		// A null parent gives an empty array, which lets calls be chained through missing
		// elements.
		for(Node node = (parent != null) ? parent.getFirstChild() : null; node != null; node = node.getNextSibling())
		{
			if(node instanceof Element && node.getNodeName().equals(name))
				found.addElement(node);
		}
		Element[] result = new Element[found.size()];
		found.copyInto(result);
		return result;
	}

	private static String childText(Element parent, String name)
	{
		Element element = child(parent, name);
		if(element == null)
			return null;
		// getTextContent joins the text of all descendants; whitespace-only text becomes null.
		String text = element.getTextContent().trim();
		return (text.length() > 0) ? text : null;
	}

	private static double childNumber(Element parent, String name)
	{
		try
		{
			String text = childText(parent, name);
			// "1.5" gives 1.5; a missing element gives 0.
			return (text != null) ? Double.parseDouble(text) : 0;
		}
		catch(NumberFormatException e)
		{
			// Unparseable text such as "abc" also gives 0 instead of failing the read.
			return 0;
		}
	}
}
