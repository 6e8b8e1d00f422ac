/*
 * Offers an editor intention that converts a JSX function component into a class component. It
 * finds the declaration that names the component, checks it with a shared handler, and passes that
 * declaration to the handler to do the conversion. The lookup runs twice, once in isAvailable and
 * again in invoke, through the same findDeclaration logic.
 */
package com.intellij.lang.javascript.refactoring.react;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.intentions.JavaScriptIntention;
import com.intellij.lang.javascript.psi.JSFieldVariable;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactFunctionToClassComponentIntention extends JavaScriptIntention {

  /**
   * One handler instance serves both the availability check and the conversion.
   */
  private final ReactFunctionToClassComponentHandler myHandler = new ReactFunctionToClassComponentHandler();

  @Override
  public boolean isAvailable(@NotNull Project project, Editor editor, @NotNull PsiElement element) {
    // The JSX check happens before any tree search, so non-JSX code returns early.
    if (!super.isAvailable(project, editor, element) || !DialectDetector.isJSX(element)) return false;

    JSNamedElement declaration = findDeclaration(element);
    // The handler gets the declaration and false; both calls go through the same handler instance.
    return declaration != null && myHandler.isAvailable(declaration, false);
  }

  @Nullable
  private static JSNamedElement findDeclaration(PsiElement element) {
    // The nearest enclosing named function takes precedence over any enclosing field variable.
    JSFunction function = findParentNamedElement(element, JSFunction.class);
    if (function != null) {
      // For a function expression, the element it is assigned to names the component. For example,
      // in const Foo = function() {...} the result is Foo, not the anonymous function.
      if (function instanceof JSFunctionExpression) {
        JSQualifiedNamedElement target = ((JSFunctionExpression)function).getElementAssignedTo();
        if (target != null) return target;
      }
      // A function declaration, or an expression with no assignment target, is itself the
      // declaration.
      return function;
    }
    // With no enclosing function, an enclosing field variable is tried, and null is returned if
    // there is none.
    return findParentVariable(element, JSFieldVariable.class);
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, @NotNull PsiElement element) throws IncorrectOperationException {
    // The declaration is found again from the element, by the same rules isAvailable used.
    myHandler.invoke(project, editor, findDeclaration(element));
  }

  @Override
  public boolean startInWriteAction() {
    // Returning false means invoke runs outside a write action.
    return false;
  }

  @Nullable
  @Override
  public PsiElement getElementToMakeWritable(@NotNull PsiFile currentFile) {
    // The whole file must be writable before the conversion starts.
    return currentFile;
  }

  @NotNull
  @Override
  @Nls(capitalization = Nls.Capitalization.Sentence)
  public String getFamilyName() {
    return JavaScriptBundle.message("refactoring.react.function.to.class.intention.title");
  }

  @Override
  public @NotNull String getText() {
    // The intention text and the family name are the same bundle message.
    return getFamilyName();
  }
}
