// Stand-in for the host platform: only what the parts call.
package com.intellij.model;

/** A reference to a value that lives on while the value is rebuilt; gives the current value, or null once it is gone. */
public interface Pointer<T> {
  T dereference();
}
