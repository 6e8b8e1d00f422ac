package com.intellij.javaee.process.common;

import org.xml.sax.InputSource;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/** Reads the messages of a stream: each its length, then its XML. */
public class InputReader {
  private final DataInputStream myInput;

  public InputReader(InputStream input) {
    myInput = new DataInputStream(input);
  }

  /** The next message, or null once the stream has ended. */
  public InputSource getNextSource() throws JavaeeProcessUtilException {
    try {
      int length;
      try {
        length = myInput.readInt();
      }
      catch (EOFException e) {
        return null;
      }
      byte[] bytes = new byte[length];
      myInput.readFully(bytes);
      return new InputSource(new ByteArrayInputStream(bytes));
    }
    catch (IOException e) {
      throw new JavaeeProcessUtilException(e);
    }
  }

  public void close() throws IOException {
    myInput.close();
  }
}
