// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

import com.intellij.util.text.Matcher;

public class MinusculeMatcher implements Matcher {
  public int matchingDegree(String name) {
    return Integer.MIN_VALUE;
  }
}
