// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Counts the bytes read through it. */
public class CountingInputStream extends FilterInputStream {
  private long myBytesRead;

  public CountingInputStream(InputStream in) {
    super(in);
  }

  @Override
  public int read() throws IOException {
    int b = super.read();
    if (b >= 0) myBytesRead++;
    return b;
  }

  @Override
  public int read(byte[] b, int off, int len) throws IOException {
    int n = super.read(b, off, len);
    if (n > 0) myBytesRead += n;
    return n;
  }

  @Override
  public long skip(long n) throws IOException {
    long s = super.skip(n);
    myBytesRead += s;
    return s;
  }

  public long getBytesRead() {
    return myBytesRead;
  }
}
