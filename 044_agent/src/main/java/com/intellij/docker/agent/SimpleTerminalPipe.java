/*
 * Provides a non-instantiable holder of two piped stream subclasses; the output stream is linked
 * to its input stream when constructed, so bytes written to it can be read from that input.
 */
package com.intellij.docker.agent;

import com.intellij.docker.agent.util.PipedInputStream;
import com.intellij.docker.agent.util.PipedOutputStream;

import java.io.IOException;

/**
 * The linked stream pairs that terminal pipes are made of.
 */
public final class SimpleTerminalPipe {
  private SimpleTerminalPipe() {
  }

  public static class MyPipedInputStream extends PipedInputStream {
  }

  public static class MyPipedOutputStream extends PipedOutputStream {
    public MyPipedOutputStream(PipedInputStream sink) throws IOException {
      super(sink);
    }
  }
}
