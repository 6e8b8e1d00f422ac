// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template.impl;

public class LiveTemplatesConfigurable implements com.intellij.openapi.options.Configurable {
  public TemplateListPanel getTemplateListPanel() {
    return new TemplateListPanel();
  }

  public static class TemplateListPanel {
    public void editTemplate(TemplateImpl template) {
    }
  }
}
