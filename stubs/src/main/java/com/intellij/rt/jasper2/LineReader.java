// Stand-in for the host platform: only what the parts call.
package com.intellij.rt.jasper2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/** Reads a stream line by line. */
public class LineReader {
  private final BufferedReader myReader;

  public LineReader(InputStream stream) {
    myReader = new BufferedReader(new InputStreamReader(stream));
  }

  /** The next line, or null at the end (or on an error). */
  public String getNextLine() {
    try {
      return myReader.readLine();
    }
    catch (IOException e) {
      return null;
    }
  }
}
