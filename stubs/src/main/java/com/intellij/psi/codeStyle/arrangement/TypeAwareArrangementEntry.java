// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import java.util.Set;

public interface TypeAwareArrangementEntry extends ArrangementEntry {
  default Set<? extends ArrangementSettingsToken> getTypes() { return Set.of(); }
}
