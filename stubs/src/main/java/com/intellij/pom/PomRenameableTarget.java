// Stand-in for the host platform: only what the parts call.
package com.intellij.pom;

public interface PomRenameableTarget<T> extends PomNamedTarget {
  boolean isWritable();

  T setName(String newName);
}
