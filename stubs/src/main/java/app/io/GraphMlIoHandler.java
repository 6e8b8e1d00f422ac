// Stand-in for the host platform: only what the parts call.
package app.io;

import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.table.Graph;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** GraphML: the graph's nodes and edges as "node" and "edge" elements. */
public class GraphMlIoHandler extends IoHandler {
  @Override
  public void write(Graph graph, OutputStream out) throws IOException {
    Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
        + "<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n  <graph edgedefault=\"directed\">\n");
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      w.write("    <node id=\"n" + c.node().index() + "\"/>\n");
    }
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      w.write("    <edge source=\"n" + c.edge().source().index() + "\" target=\"n" + c.edge().target().index() + "\"/>\n");
    }
    w.write("  </graph>\n</graphml>\n");
    w.flush();
  }

  /** Adds the document's nodes and edges to the graph. */
  @Override
  public void read(Graph graph, InputStream in) throws IOException {
    org.w3c.dom.Document document;
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      document = factory.newDocumentBuilder().parse(in);
    } catch (Exception e) {
      throw new IOException(e);
    }
    Map<String, Node> nodes = new HashMap<>();
    // Every node element is read wherever it sits, so nodes of nested graph elements land in this
    // one graph, and data elements, which carry GraphML's node and edge values, are not read.
    NodeList list = document.getElementsByTagName("node");
    for (int i = 0; i < list.getLength(); i++) {
      nodes.computeIfAbsent(((Element) list.item(i)).getAttribute("id"), id -> graph.createNode());
    }
    list = document.getElementsByTagName("edge");
    for (int i = 0; i < list.getLength(); i++) {
      Element edge = (Element) list.item(i);
      graph.link(nodes.computeIfAbsent(edge.getAttribute("source"), id -> graph.createNode()),
          nodes.computeIfAbsent(edge.getAttribute("target"), id -> graph.createNode()));
    }
  }
}
