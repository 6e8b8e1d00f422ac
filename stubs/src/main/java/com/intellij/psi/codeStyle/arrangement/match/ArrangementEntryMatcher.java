// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.match;

import com.intellij.psi.codeStyle.arrangement.ArrangementEntry;

public interface ArrangementEntryMatcher {
  default boolean isMatched(ArrangementEntry entry) { return false; }
}
