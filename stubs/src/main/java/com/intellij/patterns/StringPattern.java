// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

public class StringPattern implements ElementPattern<String> {
  public StringPattern oneOf(String... values) {
    return this;
  }
}
