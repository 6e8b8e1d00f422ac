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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** GML: "graph [ node [ id 0 ] edge [ source 0 target 1 ] ]". */
public class GmlIoHandler extends IoHandler {
  private static final Pattern TOKEN = Pattern.compile("\\[|\\]|\"[^\"]*\"|[^\\s\\[\\]]+");

  @Override
  public void write(Graph graph, OutputStream out) throws IOException {
    Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    w.write("graph [\n  directed 1\n");
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      w.write("  node [\n    id " + c.node().index() + "\n  ]\n");
    }
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      w.write("  edge [\n    source " + c.edge().source().index() + "\n    target " + c.edge().target().index() + "\n  ]\n");
    }
    w.write("]\n");
    w.flush();
  }

  /** Adds the nodes and edges of the text's node and edge lists to the graph. */
  @Override
  public void read(Graph graph, InputStream in) throws IOException {
    Matcher m = TOKEN.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
    Map<String, Node> nodes = new HashMap<>();
    Map<String, String> values = new HashMap<>();
    String list = null;
    String key = null;
    int depth = 0;
    while (m.find()) {
      String token = m.group();
      if (token.equals("[")) {
        if (++depth == 2) {
          list = key;
          values.clear();
        }
        key = null;
      } else if (token.equals("]")) {
        if (depth-- == 2 && "node".equals(list)) {
          nodes.computeIfAbsent(values.get("id"), id -> graph.createNode());
        } else if (depth == 1 && "edge".equals(list)) {
          graph.link(nodes.computeIfAbsent(values.get("source"), id -> graph.createNode()),
              nodes.computeIfAbsent(values.get("target"), id -> graph.createNode()));
        }
        key = null;
      } else if (key == null) {
        key = token;
      } else {
        // Values inside nested lists, such as a node's graphics list, are dropped, and keys other
        // than id, source and target go unused, so labels and coordinates that GML can carry are
        // not read.
        if (depth == 2) values.put(key, token);
        key = null;
      }
    }
  }
}
