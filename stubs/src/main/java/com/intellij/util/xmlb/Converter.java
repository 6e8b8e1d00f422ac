// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xmlb;

/** Turns a setting's value into the text it is stored as, and back. */
public abstract class Converter<T> {
  public T fromString(String value) {
    return null;
  }

  public String toString(T value) {
    return null;
  }
}
