// Stand-in for the host platform: only what the parts call.
package com.selradex.template.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.selradex.template.GoTemplateTypes;

/** Makes Go template elements from text; the stand-in makes the single tokens. */
public class GoTemplateElementFactory {
  public static PsiElement createIdentifierFromText(com.intellij.openapi.project.Project project, String text) {
    return new LeafPsiElement(GoTemplateTypes.IDENTIFIER, text);
  }
}
