// Stand-in for the host platform: only what the parts call.
package app.io;

import app.table.Graph;
import java.io.IOException;

/** Cuts the image of another handler into tiles; the stand-in writes it whole, as one tile. */
public class TiledOutputHandler extends IoHandler {
  private final IoHandler handler;
  private int columnCount;
  private int rowCount;
  private boolean htmlTableGenerated;

  public TiledOutputHandler(IoHandler handler) {
    this.handler = handler;
  }

  public void setColumnCount(int columnCount) {
    this.columnCount = columnCount;
  }

  public void setRowCount(int rowCount) {
    this.rowCount = rowCount;
  }

  public void setHtmlTableGenerated(boolean htmlTableGenerated) {
    this.htmlTableGenerated = htmlTableGenerated;
  }

  @Override
  public void write(Graph graph, String fileName) throws IOException {
    handler.write(graph, fileName);
  }
}
