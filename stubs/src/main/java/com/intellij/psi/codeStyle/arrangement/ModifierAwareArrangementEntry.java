// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import java.util.Set;

public interface ModifierAwareArrangementEntry extends ArrangementEntry {
  default Set<? extends ArrangementSettingsToken> getModifiers() { return Set.of(); }
}
