/*
 * Quick fix that wraps an expression in a call named after its type with the first letter
 * capitalized, so type number and expression x give Number(x). The fix text shows the same name as
 * Number(...). invoke builds the call from the start element's source text and replaces the
 * element with it.
 */
package com.intellij.lang.javascript.validation.fixes;

import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class JSInsertPrimitiveWrapperFix extends LocalQuickFixOnPsiElement implements HighPriorityAction {

  private final String myType;

  public JSInsertPrimitiveWrapperFix(final String type, final JSExpression expression) {
    super(expression);
    myType = type;
  }

  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  @NotNull
  public String getFamilyName() {
    return JavaScriptBundle.message("javascript.insert.primitive.wrapper.fix.family.name");
  }

  @Override
  @NotNull
  public String getText() {
    return JavaScriptBundle.message("javascript.insert.wrapper.fix.text", StringUtil.capitalize(myType) + "(...)");
  }

  public void invoke(@NotNull final Project project,
                     @NotNull final PsiFile file,
                     @NotNull final PsiElement startElement,
                     @NotNull final PsiElement endElement) {

    // The inner text is copied unchanged, and the call text is parsed with startElement as context
    // before it is swapped in.
    final JSExpression expression = JSPsiElementFactory.createJSExpression(
      StringUtil.capitalize(myType) + '(' + startElement.getText() + ')', startElement);
    startElement.replace(expression);
  }
}
