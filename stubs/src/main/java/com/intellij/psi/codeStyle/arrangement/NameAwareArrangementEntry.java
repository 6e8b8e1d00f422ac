// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

public interface NameAwareArrangementEntry extends ArrangementEntry {
  default String getName() { return null; }
}
