package com.intellij.docker.agent.progress;

/**
 * Prints progress items to a terminal: build output as it comes, status lines with their layer id
 * and progress bar, errors in red.
 */
public class DockerResponseItemTtyHandler {
  private final TtySink myTtySink;

  public DockerResponseItemTtyHandler(TtySink ttySink) {
    myTtySink = ttySink;
  }

  public void handleItem(DockerResponseItem item) {
    if (item.getError() != null) {
      myTtySink.coloredTtyPrintln(item.getError(), TtySink.Colors.RED);
      return;
    }
    if (item.getStream() != null) {
      myTtySink.ttyPrint(item.getStream().replace("\n", "\r\n"));
    }
    if (item.getStatus() != null) {
      final StringBuilder line = new StringBuilder();
      if (item.getId() != null) line.append(item.getId()).append(": ");
      line.append(item.getStatus());
      if (item.getProgress() != null) line.append(' ').append(item.getProgress());
      myTtySink.ttyPrintln(line.toString());
    }
  }
}
