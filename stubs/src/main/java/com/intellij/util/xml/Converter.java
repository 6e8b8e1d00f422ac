// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class Converter<T> {
  /** Gives the text back as it is, both ways. */
  public static final Converter<String> EMPTY_CONVERTER = new Converter<String>() {
    @Override
    public String fromString(String s, ConvertContext context) {
      return s;
    }

    @Override
    public String toString(String t, ConvertContext context) {
      return t;
    }
  };

  public T fromString(String s, ConvertContext context) {
    return null;
  }

  public String toString(T t, ConvertContext context) {
    return null;
  }
}
