// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util.text;

/** Says whether a character is taken. */
public interface CharFilter {
  boolean accept(char ch);
}
