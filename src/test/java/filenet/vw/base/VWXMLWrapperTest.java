/*
 * Builds a document through VWXMLWrapper, writes it out with toString and parses that string
 * again. It checks that setNodeValue replaces rather than appends, that created nodes take the
 * root's namespace, and that missing names give null. A second test parses a literal with two
 * namespace prefixes and compares the prefix-based namespace search with the exact search over
 * nested elements.
 */
package filenet.vw.base;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.w3c.dom.Node;

/** The XML helpers the descriptors, options files and attachments rest on. */
public class VWXMLWrapperTest
{
    @Test
    public void nodesAddedInTheRootNamespaceReadBackAfterAReparse() throws Exception
    {
        VWXMLWrapper w = new VWXMLWrapper("descriptor", "http://example.invalid/ns");
        Node root = w.getRootNode();
        w.setNodeValue(root, "jar_file_url", "file:/a.jar");
        // A second call with the same name replaces the value, so the reparsed document holds
        // b.jar.
        w.setNodeValue(root, "jar_file_url", "file:/b.jar");
        // No namespace is passed, yet after the reparse the node must report the root's namespace.
        Node op = w.createNodeNamed(root, "operation", null);
        w.setNodeAttribute(op, "name", "approve");

        VWXMLWrapper again = new VWXMLWrapper(w.toString());
        assertEquals("file:/b.jar", VWXMLWrapper.getNodeValue(again.getRootNode(), "jar_file_url"));
        Node[] ops = VWXMLWrapper.getNodesNamed(again.getRootNode(), "operation");
        assertEquals(1, ops.length);
        assertEquals("http://example.invalid/ns", ops[0].getNamespaceURI());
        assertEquals("approve", VWXMLWrapper.getNodeAttribute(ops[0], "name"));
        assertNull(VWXMLWrapper.getNodeValue(again.getRootNode(), "missing"));
        assertNull(VWXMLWrapper.getNodeAttribute(ops[0], "missing"));
    }

    @Test
    public void deepSearchMatchesNamespaceExactlyOrByItsStart() throws Exception
    {
        VWXMLWrapper w = new VWXMLWrapper("<r xmlns:p=\"http://ns/fnpe/20/x\" xmlns:q=\"http://other\">"
                + "<a><p:MIMEATT href=\"1\"/></a><q:MIMEATT href=\"2\"/><p:MIMEATT href=\"3\"/></r>");
        Vector partial = new Vector();
        // Matches elements whose namespace starts with the given text: the p element nested in a
        // (href 1) and the later p element (href 3), but not the q element. Results come in
        // document order.
        VWXMLWrapper.getAllNodesNamedWithPartialNS(w.getRootNode(), "http://ns/fnpe/20", "MIMEATT", partial);
        assertEquals(2, partial.size());
        assertEquals("1", VWXMLWrapper.getNodeAttribute((Node) partial.get(0), "href"));
        Vector exact = new Vector();
        // The exact search finds only the q element, so partial and exact searches do not overlap
        // here.
        VWXMLWrapper.getAllNodesNamed(w.getRootNode(), "http://other", "MIMEATT", exact);
        assertEquals(1, exact.size());
        assertEquals("2", VWXMLWrapper.getNodeAttribute((Node) exact.get(0), "href"));
    }
}
