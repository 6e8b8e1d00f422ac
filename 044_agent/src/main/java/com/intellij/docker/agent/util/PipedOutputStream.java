package com.intellij.docker.agent.util;

import java.io.IOException;

/**
 * The writing end of a pipe.
 */
public class PipedOutputStream extends java.io.PipedOutputStream {
  public PipedOutputStream(PipedInputStream sink) throws IOException {
    super(sink);
  }
}
