// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class Converter<T> {
  public T fromString(String s, ConvertContext context) {
    return null;
  }

  public String toString(T t, ConvertContext context) {
    return null;
  }
}
