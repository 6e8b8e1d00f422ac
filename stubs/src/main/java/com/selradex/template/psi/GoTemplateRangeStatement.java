// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

public interface GoTemplateRangeStatement extends com.intellij.psi.PsiElement {
  default GoTemplatePipeline getPipeline() {
    return null;
  }
}
