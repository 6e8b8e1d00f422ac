// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.lookup;

/** How much a template variable's lookup takes the focus. */
public enum LookupFocusDegree {
  FOCUSED, SEMI_FOCUSED, UNFOCUSED
}
