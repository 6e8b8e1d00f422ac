// Stand-in for the host platform: only what the parts call.
package com.intellij.remoteServer.runtime.log;

public interface LoggingHandler {
  default void print(String text) {
  }

  default void printHyperlink(String url) {
  }
}
