// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.resolve;

public class Match implements Comparable<Match> {

  public com.intellij.psi.css.CssDeclaration getDeclaration() {
    return null;
  }

  public String getPseudoClass() {
    return "";
  }

  @Override
  public int compareTo(Match o) {
    return 0;
  }

  public Match() {
  }

  public Match(com.intellij.psi.css.CssSelector selector, com.intellij.psi.css.CssDeclaration declaration, String pseudoClass) {
  }
}
