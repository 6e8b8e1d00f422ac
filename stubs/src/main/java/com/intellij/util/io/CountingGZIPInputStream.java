// Stand-in for the host platform: only what the parts call.
package com.intellij.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/** A gzip stream that tells how many compressed bytes it has read. */
public final class CountingGZIPInputStream extends GZIPInputStream {
  private final CountingInputStream myCounter;

  private CountingGZIPInputStream(CountingInputStream in) throws IOException {
    super(in);
    myCounter = in;
  }

  public static CountingGZIPInputStream create(InputStream in) throws IOException {
    return new CountingGZIPInputStream(new CountingInputStream(in));
  }

  public long getCompressedBytesRead() {
    return myCounter.getBytesRead();
  }
}
