/*
 * Quick fix that deletes a type annotation. Given the flagged type element, it removes the colon
 * token from the parent's AST node and then removes the element itself, so x: number becomes x.
 */
package com.intellij.lang.typescript.inspection;

import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.refactoring.util.JSRefactoringUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class TypescriptRemoveTypeDeclarationQuickFix implements LocalQuickFix {
  @Nls
  @NotNull
  @Override
  public String getFamilyName() {
    return JavaScriptBundle.message("typescript.remove.type.declaration");
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    PsiElement element = descriptor.getPsiElement();
    ASTNode variableNode = element.getParent().getNode();
    // If the parent has no colon child, the fix stops and the type element is left in place.
    ASTNode colonNode = variableNode.findChildByType(JSTokenTypes.COLON);
    if(colonNode == null) return;
    variableNode.removeChild(colonNode);
    // The colon is removed first, while the element's parent node is still the one that was
    // searched.
    JSRefactoringUtil.removeElementWithLinebreak(element);
  }

}
