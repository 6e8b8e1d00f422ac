// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

public interface TemplateEditingListener {
  default void templateFinished(Template template, boolean brokenOff) {
  }

  default void templateCancelled(Template template) {
  }

  default void beforeTemplateFinished(com.intellij.codeInsight.template.impl.TemplateState state, Template template) {
  }
}
