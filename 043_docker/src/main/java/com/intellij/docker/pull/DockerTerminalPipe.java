package com.intellij.docker.pull;

import com.intellij.docker.agent.SimpleTerminalPipe;
import com.intellij.docker.agent.progress.TtySink;
import com.intellij.execution.ui.ConsoleViewContentType;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * The text a terminal view shows: what is printed here is read from {@link #getTerminalOutput()}, errors in red, with the terminal's escapes for the cursor and the screen. What the user types is dropped.
 */
public class DockerTerminalPipe implements TtySink, Closeable {
  private final String myName;
  private final SimpleTerminalPipe.MyPipedInputStream myTerminalOutput = new SimpleTerminalPipe.MyPipedInputStream();
  private final OutputStream myWriter;
  private boolean myShowCursor = true;

  public DockerTerminalPipe(@NotNull String name) {
    myName = name;
    try {
      myWriter = new SimpleTerminalPipe.MyPipedOutputStream(myTerminalOutput);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public String getName() {
    return myName;
  }

  public InputStream getTerminalOutput() {
    return myTerminalOutput;
  }

  public OutputStream getTerminalInput() {
    return OutputStream.nullOutputStream();
  }

  public boolean getShowCursor() {
    return myShowCursor;
  }

  public void setShowCursor(boolean showCursor) {
    myShowCursor = showCursor;
    ttyPrint(showCursor ? "\u001b[?25h" : "\u001b[?25l");
  }

  public void clearScreen() {
    ttyPrint("\u001b[2J\u001b[H");
  }

  public void print(@NotNull String text, @NotNull ConsoleViewContentType type) {
    if (type == ConsoleViewContentType.ERROR_OUTPUT) coloredTtyPrint(text, Colors.RED);
    else ttyPrint(text);
  }

  public void println() {
    ttyPrint("\r\n");
  }

  public void println(@NotNull String text) {
    ttyPrintln(text);
  }

  public void println(@NotNull String text, @NotNull ConsoleViewContentType type) {
    print(text, type);
    println();
  }

  @Override
  public void ttyPrint(@NotNull String ttyText) {
    try {
      myWriter.write(ttyText.getBytes(StandardCharsets.UTF_8));
      myWriter.flush();
    }
    catch (IOException ignored) {
      // the terminal has been closed: nothing shows the text any more
    }
  }

  @Override
  public void close() throws IOException {
    myWriter.close();
  }
}
