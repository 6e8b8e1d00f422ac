package com.intellij.freemarker.psi.directives;

import com.intellij.psi.ResolveState;

/**
 * What a declaration walk was asked with: its state and whether assignments count.
 */
public class ResolveStateParameters {
  public final boolean honorAssigns;
  private final ResolveState myState;

  public ResolveStateParameters(ResolveState state, boolean honorAssigns) {
    myState = state;
    this.honorAssigns = honorAssigns;
  }

  public ResolveState createState() {
    return myState;
  }
}
