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

  /** Whether something listens at the host's port. */
  public static boolean canConnectToSocket(String host, int port) {
    try (java.net.Socket socket = new java.net.Socket()) {
      socket.connect(new java.net.InetSocketAddress(host, port), 1000);
      return true;
    }
    catch (java.io.IOException e) {
      return false;
    }
  }

  public static boolean canConnectToRemoteSocket(String host, int port) {
    return canConnectToSocket(host, port);
  }

  public static boolean isLocalhost(String host) {
    return "localhost".equalsIgnoreCase(host) || "127.0.0.1".equals(host) || "::1".equals(host);
  }
}
