// Stand-in for the host platform: only what the parts call.
package app.io;

import app.table.Graph;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Writes a graph to a file and reads one from a URL, through the format's own stream methods. */
public class IoHandler {
  public void write(Graph graph, String fileName) throws IOException {
    try (OutputStream out = new FileOutputStream(fileName)) {
      write(graph, out);
    }
  }

  public void read(Graph graph, URL url) throws IOException {
    try (InputStream in = url.openStream()) {
      read(graph, in);
    }
  }

  /** Each format writes and reads its own content; the base writes and reads none. */
  public void write(Graph graph, OutputStream out) throws IOException {
  }

  public void read(Graph graph, InputStream in) throws IOException {
  }
}
