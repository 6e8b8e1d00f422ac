// Stand-in for the host platform: only what the parts call.
package com.intellij.util.net;

import java.io.IOException;
import java.net.ServerSocket;

public class NetUtils {
  /** A port that is free on this machine now. */
  public static int findAvailableSocketPort() throws IOException {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }
}
