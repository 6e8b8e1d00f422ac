package com.intellij.lang.javascript.folding;

/**
 * The folding builder of JavaScript and its dialects, folding as the JavaScript folding settings say.
 */
public class JavaScriptFoldingBuilder extends JavaScriptFoldingBuilderBase {
  @Override
  protected JSCodeFoldingSettings getCodeFoldingSettings() {
    return JSCodeFoldingSettings.getInstance();
  }
}
