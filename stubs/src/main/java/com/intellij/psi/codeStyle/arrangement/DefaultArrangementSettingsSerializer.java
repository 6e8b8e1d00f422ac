// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.codeStyle.arrangement;

import com.intellij.psi.codeStyle.arrangement.std.ArrangementSettingsToken;
import com.intellij.psi.codeStyle.arrangement.std.StdArrangementSettings;

/** Keeps the language's custom tokens and default settings. */
public class DefaultArrangementSettingsSerializer implements ArrangementSettingsSerializer {
  private final Mixin myMixin;
  private final StdArrangementSettings myDefaultSettings;

  public DefaultArrangementSettingsSerializer(Mixin mixin, StdArrangementSettings defaultSettings) {
    myMixin = mixin;
    myDefaultSettings = defaultSettings;
  }

  public interface Mixin {
    ArrangementSettingsToken deserializeToken(String id);
  }
}
