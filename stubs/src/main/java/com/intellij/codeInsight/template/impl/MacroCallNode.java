// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

public class MacroCallNode extends com.intellij.codeInsight.template.Expression {
  private final com.intellij.codeInsight.template.Macro macro;

  public MacroCallNode(com.intellij.codeInsight.template.Macro macro) {
    this.macro = macro;
  }

  public com.intellij.codeInsight.template.Macro getMacro() {
    return macro;
  }
}
