// Stand-in for the host platform: only what the parts call.
package app.io;

import app.base.EdgeCursor;
import app.base.Node;
import app.base.NodeCursor;
import app.table.Graph;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** Trivial graph format: a line per node ("id"), a line "#", then a line per edge ("source target"). */
public class TgfIoHandler extends IoHandler {
  private boolean ignoreNodeLabels;
  private boolean ignoreEdgeLabels;

  public void setIgnoreNodeLabels(boolean ignore) {
    this.ignoreNodeLabels = ignore;
  }

  public void setIgnoreEdgeLabels(boolean ignore) {
    this.ignoreEdgeLabels = ignore;
  }

  @Override
  public void write(Graph graph, OutputStream out) throws IOException {
    Writer w = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    for (NodeCursor c = graph.nodes(); c.ok(); c.next()) {
      w.write(c.node().index() + "\n");
    }
    w.write("#\n");
    for (EdgeCursor c = graph.edges(); c.ok(); c.next()) {
      w.write(c.edge().source().index() + " " + c.edge().target().index() + "\n");
    }
    w.flush();
  }

  /** Adds the nodes and edges that the text names to the graph; the stand-in's nodes keep no labels. */
  @Override
  public void read(Graph graph, InputStream in) throws IOException {
    BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    Map<String, Node> nodes = new HashMap<>();
    boolean edges = false;
    for (String line; (line = reader.readLine()) != null; ) {
      String[] words = line.trim().split("\\s+", 3);
      if (words[0].isEmpty()) continue;
      if (words[0].equals("#")) {
        edges = true;
      } else if (!edges) {
        nodes.computeIfAbsent(words[0], id -> graph.createNode());
      } else if (words.length > 1) {
        graph.link(nodes.computeIfAbsent(words[0], id -> graph.createNode()),
            nodes.computeIfAbsent(words[1], id -> graph.createNode()));
      }
    }
  }
}
