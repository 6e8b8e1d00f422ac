// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.completion.impl;

public class CamelHumpMatcher extends com.intellij.codeInsight.completion.PrefixMatcher {
  private final String prefix;

  public CamelHumpMatcher(String prefix) {
    this.prefix = prefix;
  }

  @Override
  public String toString() {
    return prefix;
  }
}
