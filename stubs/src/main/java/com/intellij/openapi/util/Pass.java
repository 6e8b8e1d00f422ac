// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

/** Takes a value that a chooser passes on. */
public class Pass<T> {
  public void pass(T value) {
  }
}
