// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle;

/** Names suggested for a variable, the best first. */
public class SuggestedNameInfo {
  public final String[] names;

  public SuggestedNameInfo(String[] names) {
    this.names = names;
  }
}
