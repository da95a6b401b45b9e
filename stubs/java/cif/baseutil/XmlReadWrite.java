/* Stand-in for the host data engine (its maker's program, not available): only the members this plug-in calls. */
package cif.baseutil;

import java.io.File;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** Writes and reads one XML file through the DOM. */
public class XmlReadWrite {

    private final String filePath;
    private Document document;

    public XmlReadWrite(String filePath) {
        this.filePath = filePath;
    }

    public void createDoc() {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Element writeElement(String tag) {
        return document.createElement(tag);
    }

    /** Makes the element the document's root. */
    public void writeNode(Element element) {
        document.appendChild(element);
    }

    public void writeXMLToFile() {
        try {
            var transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(document), new StreamResult(new File(filePath)));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Parses the file; a missing or bad file leaves no document. */
    public void parseDoc() {
        try {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(filePath));
        } catch (Exception ex) {
            document = null;
        }
    }

    public Node getRootNode() {
        return document == null ? null : document.getDocumentElement();
    }

    /** The child elements of parent with this tag, or null when there is no parent. */
    public ArrayList<Node> findNodeList(Node parent, String tag) {
        if (parent == null) {
            return null;
        }
        ArrayList<Node> nodes = new ArrayList<>();
        NodeList children = parent.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeName().equals(tag)) {
                nodes.add(children.item(i));
            }
        }
        return nodes;
    }

    public String parseAttribute(Node node, String name) {
        return ((Element) node).getAttribute(name);
    }
}
