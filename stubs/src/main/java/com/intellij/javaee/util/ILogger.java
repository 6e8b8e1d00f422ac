// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.util;

public interface ILogger {
  default void errorEx(Exception e) {
  }

  default void debugEx(Exception e) {
  }

  default void debug(String s) {
  }

  default void info(String s) {
  }

  default void error(String s) {
  }
}
