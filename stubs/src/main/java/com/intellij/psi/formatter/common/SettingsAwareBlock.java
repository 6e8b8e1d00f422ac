// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.common;

import com.intellij.formatting.Block;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public interface SettingsAwareBlock extends Block {
  CodeStyleSettings getSettings();
}
