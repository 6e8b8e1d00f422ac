// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.io;

import java.io.Closeable;
import java.io.IOException;

public class StreamUtil {
  public static void closeStream(Closeable stream) {
    if (stream == null) return;
    try {
      stream.close();
    }
    catch (IOException ignored) {
    }
  }
}
