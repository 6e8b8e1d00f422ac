// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement.std;

import com.intellij.psi.codeStyle.arrangement.match.ArrangementEntryMatcher;
import com.intellij.psi.codeStyle.arrangement.model.ArrangementMatchCondition;
import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface ArrangementStandardSettingsAware {
  default StdArrangementSettings getDefaultSettings() { return null; }
  default List<CompositeArrangementSettingsToken> getSupportedGroupingTokens() { return null; }
  default List<CompositeArrangementSettingsToken> getSupportedMatchingTokens() { return null; }
  /**
   * Abstract in the platform interface; this stub's default enables no token, and buildMatcher
   * below rejects every condition.
   */
  default boolean isEnabled(ArrangementSettingsToken token, ArrangementMatchCondition current) { return false; }
  default ArrangementEntryMatcher buildMatcher(ArrangementMatchCondition condition) throws IllegalArgumentException {
    throw new IllegalArgumentException(String.valueOf(condition));
  }
  default Collection<Set<ArrangementSettingsToken>> getMutexes() { return List.of(); }
}
