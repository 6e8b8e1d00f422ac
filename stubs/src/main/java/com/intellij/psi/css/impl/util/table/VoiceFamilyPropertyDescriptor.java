// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.css.impl.util.table;

public class VoiceFamilyPropertyDescriptor {

  public VoiceFamilyPropertyDescriptor() {
  }

  public VoiceFamilyPropertyDescriptor(java.lang.String p0, Object p1) {
  }
}
