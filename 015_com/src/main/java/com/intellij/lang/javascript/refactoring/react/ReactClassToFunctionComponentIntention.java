/*
 * Offers an editor intention that converts a JSX class component into a function component by
 * handing the work to a shared handler. Availability needs three checks to pass: the base
 * intention check, an enclosing named class, and a JSX dialect plus the handler's own acceptance
 * of that class.
 */
package com.intellij.lang.javascript.refactoring.react;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactClassToFunctionComponentIntention extends JavaScriptIntention {

  /**
   * One handler instance is reused both to check availability and to perform the conversion.
   */
  private final ReactClassToFunctionComponentHandler myHandler = new ReactClassToFunctionComponentHandler();

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    if (!super.isAvailable(project, editor, element)) return false;

    // Uses the nearest enclosing named class around the caret element, so the intention is offered
    // anywhere inside that class.
    JSClass clazz = findParentNamedElement(element, JSClass.class);
    return clazz != null && DialectDetector.isJSX(clazz) && myHandler.isAvailable(clazz);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // Passes the containing file rather than the class found in isAvailable.
    myHandler.invoke(project, editor, element.getContainingFile());
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false means invoke runs outside a write action.
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // The whole file is the element that must be writable before invoke runs.
    return currentFile;
  }

  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return JavaScriptBundle.message("refactoring.react.class.to.function.intention.title");
  }

  @Override
  public @NotNull String getText() {
    // The menu text and the family name are the same bundle message.
    return getFamilyName();
  }
}
