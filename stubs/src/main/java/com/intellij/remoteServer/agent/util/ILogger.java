// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.agent.util;

public interface ILogger {
  default void debug(String message) {
  }

  default void debugEx(Exception e) {
  }
}
