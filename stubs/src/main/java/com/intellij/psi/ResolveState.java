// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

public class ResolveState {
  private static final ResolveState initial = new ResolveState();

  public static ResolveState initial() {
    return initial;
  }
}
