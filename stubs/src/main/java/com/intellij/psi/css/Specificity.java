// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css;

public class Specificity {

  public Specificity() {
  }

  public Specificity(int p0, int p1, int p2) {
  }
}
