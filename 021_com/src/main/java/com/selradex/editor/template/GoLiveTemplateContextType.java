/*
 * Puts Go live templates, under the context id "Go", in force anywhere in a Go file; the offset is
 * never consulted.
 */
package com.selradex.editor.template;

import com.intellij.codeInsight.template.TemplateContextType;
import com.intellij.psi.PsiFile;
import com.selradex.psi.GoFile;

/** The place of Go live templates: Go files. */
public class GoLiveTemplateContextType extends TemplateContextType {
  public GoLiveTemplateContextType() {
    super("Go");
  }

  @Override
  public boolean isInContext(PsiFile file, int offset) {
    return file instanceof GoFile;
  }
}
