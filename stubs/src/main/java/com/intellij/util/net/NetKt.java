// Stand-in for the host platform: only what the parts call.
package com.intellij.util.net;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class NetKt {
  /** An address of this machine's loopback with a port that is free now. */
  public static InetSocketAddress loopbackSocketAddress() {
    try {
      return new InetSocketAddress(InetAddress.getLoopbackAddress(), NetUtils.findAvailableSocketPort());
    }
    catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
