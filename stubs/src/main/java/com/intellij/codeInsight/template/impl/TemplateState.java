// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

import com.intellij.openapi.editor.Editor;

public class TemplateState {
  public Editor getEditor() {
    return null;
  }
}
