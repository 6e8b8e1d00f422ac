// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.template;

import com.intellij.codeInsight.template.impl.TemplateState;

public interface TemplateManagerListener {
  void templateStarted(TemplateState state);
}
