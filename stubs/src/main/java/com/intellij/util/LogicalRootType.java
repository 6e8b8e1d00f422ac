// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

/** A kind of logical root (a folder with a role in a module, such as a web root), by its name. */
public final class LogicalRootType<T> {
  private final String myName;

  private LogicalRootType(String name) {
    myName = name;
  }

  public static <T> LogicalRootType<T> create(String name) {
    return new LogicalRootType<>(name);
  }

  @Override
  public String toString() {
    return myName;
  }
}
