package com.intellij.docker.agent;

import com.intellij.docker.agent.progress.TtySink;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * The build log as a terminal: what is printed to it is read from the terminal input; what the
 * terminal sends back is dropped, a build takes no input.
 */
public class BuildLogTerminalPipe implements TtySink {
  private final String myName;
  private final SimpleTerminalPipe.MyPipedInputStream myTerminalInput = new SimpleTerminalPipe.MyPipedInputStream();
  private final SimpleTerminalPipe.MyPipedOutputStream myPrinter;

  public BuildLogTerminalPipe(String name) {
    myName = name;
    try {
      myPrinter = new SimpleTerminalPipe.MyPipedOutputStream(myTerminalInput);
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  public InputStream getTerminalInput() {
    return myTerminalInput;
  }

  public OutputStream getTerminalOutput() {
    return OutputStream.nullOutputStream();
  }

  @Override
  public void ttyPrint(String ttyText) {
    try {
      myPrinter.write(ttyText.getBytes(StandardCharsets.UTF_8));
      myPrinter.flush();
    }
    catch (IOException ignored) {
      // the terminal is gone; the text has no reader
    }
  }

  @Override
  public String toString() {
    return myName;
  }
}
