// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.formatter.common;

import com.intellij.psi.codeStyle.CodeStyleSettings;

public class DefaultInjectedLanguageBlockBuilder extends InjectedLanguageBlockBuilder {
  private final CodeStyleSettings mySettings;

  public DefaultInjectedLanguageBlockBuilder(CodeStyleSettings settings) {
    mySettings = settings;
  }
}
