// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

public interface CharTable {
  default CharSequence intern(CharSequence text) {
    return text;
  }
}
