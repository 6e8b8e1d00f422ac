// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl;

/** Receives the highlights that passes make. */
public class HighlightInfoProcessor {
  public static HighlightInfoProcessor getEmpty() {
    return new HighlightInfoProcessor();
  }
}
