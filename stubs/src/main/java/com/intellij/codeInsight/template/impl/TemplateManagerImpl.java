// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

public class TemplateManagerImpl {
  public static final com.intellij.util.messages.Topic<com.intellij.codeInsight.template.TemplateManagerListener> TEMPLATE_STARTED_TOPIC =
    new com.intellij.util.messages.Topic<>(com.intellij.codeInsight.template.TemplateManagerListener.class);

  public static TemplateState getTemplateState(com.intellij.openapi.editor.Editor editor) {
    return null;
  }
}
