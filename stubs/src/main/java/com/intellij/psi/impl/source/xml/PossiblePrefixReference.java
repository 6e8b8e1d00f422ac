// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.xml;

public interface PossiblePrefixReference {
  boolean isPrefixReference();
}
