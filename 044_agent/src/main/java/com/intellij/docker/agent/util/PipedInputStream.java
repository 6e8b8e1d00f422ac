package com.intellij.docker.agent.util;

/**
 * The reading end of a pipe, with room for a burst of daemon output.
 */
public class PipedInputStream extends java.io.PipedInputStream {
  private static final int BUFFER_SIZE = 64 * 1024;

  public PipedInputStream() {
    super(BUFFER_SIZE);
  }
}
