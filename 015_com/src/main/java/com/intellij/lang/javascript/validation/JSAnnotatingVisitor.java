package com.intellij.lang.javascript.validation;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSHighlighter;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSParameterListElement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;

/**
 * The errors the JavaScript languages share, found on one element (the annotator makes one visitor per element):
 * a rest parameter that is not the last, a getter with parameters, a setter without exactly one, a constructor that
 * breaks the base constructor rules (JSConstructorChecker). Dialects add
 * their own checks in subclasses and through the hooks below.
 */
public abstract class JSAnnotatingVisitor extends JSElementVisitor {
  protected final AnnotationHolder myHolder;
  protected final JSAnnotatorProblemReporter myProblemReporter;
  /** The registered highlighter of the element's language, when it is a JavaScript one; colours of the dialects' own. */
  protected final JSHighlighter myHighlighter;

  /** Whether the ActionScript class is marked {@code [Bindable]}. */
  public static boolean isBindable(@NotNull JSClass jsClass) {
    com.intellij.lang.javascript.psi.ecmal4.JSAttributeList list = jsClass.getAttributeList();
    if (list == null) return false;
    for (com.intellij.lang.javascript.psi.ecmal4.JSAttribute attribute : list.getAttributes()) {
      if ("Bindable".equals(attribute.getName())) return true;
    }
    return false;
  }

  protected JSAnnotatingVisitor(@NotNull PsiElement psiElement, @NotNull AnnotationHolder holder) {
    myHolder = holder;
    myProblemReporter = createProblemReporter(psiElement);
    PsiFile file = psiElement.getContainingFile();
    // the dialect is the file's (a TypeScript file's elements are of its language)
    SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(
      file != null ? file.getLanguage() : psiElement.getLanguage(), psiElement.getProject(), file == null ? null : file.getVirtualFile());
    myHighlighter = highlighter instanceof JSHighlighter ? (JSHighlighter)highlighter : null;
  }

  /** Where a check reports the errors it finds. */
  public interface ErrorReportingClient {
    void reportError(@NotNull PsiElement place, @NotNull String message);
  }

  protected @NotNull JSAnnotatorProblemReporter createProblemReporter(PsiElement context) {
    return new JSAnnotatorProblemReporter(myHolder);
  }

  @Override
  public void visitJSParameterList(JSParameterList node) {
    JSParameterListElement[] parameters = node.getParameters();
    for (int i = 0; i < parameters.length; i++) {
      JSParameterListElement parameter = parameters[i];
      if (!parameter.isRest()) continue;
      if (i < parameters.length - 1) {
        myProblemReporter.registerGenericError(parameter, JavaScriptBundle.message("javascript.validation.message.rest.parameter.should.be.last"));
      }
      validateRestParameterType(parameter);
    }
    super.visitJSParameterList(node);
  }

  protected @NotNull JSConstructorChecker createConstructorChecker() {
    return new JSConstructorChecker(myProblemReporter);
  }

  @Override
  public void visitJSFunctionDeclaration(@NotNull JSFunction node) {
    checkAccessorParameters(node);
    JSClass jsClass = node.isConstructor() ? PsiTreeUtil.getParentOfType(node, JSClass.class) : null;
    if (jsClass != null) createConstructorChecker().checkConstructor(node, jsClass);
    super.visitJSFunctionDeclaration(node);
  }

  @Override
  public void visitJSFunctionExpression(JSFunctionExpression node) {
    checkAccessorParameters(node);
    super.visitJSFunctionExpression(node);
  }

  private void checkAccessorParameters(@NotNull JSFunction function) {
    JSParameterList parameterList = function.getParameterList();
    if (parameterList == null) return;
    int count = function.getParameters().length;
    if (function.isGetProperty() && count != 0) {
      myProblemReporter.registerGenericError(parameterList, JavaScriptBundle.message("javascript.validation.message.get.method.should.be.valid"));
    }
    else if (function.isSetProperty()) {
      if (count != 1) {
        myProblemReporter.registerGenericError(parameterList, JavaScriptBundle.message("javascript.validation.message.set.method.should.be.valid"));
      }
      checkSetterReturnType(function);
    }
  }

  /** A dialect with types checks the type of a rest parameter here. */
  protected void validateRestParameterType(JSParameterListElement parameter) {
  }

  /** A dialect with types checks the declared return type of a setter here. */
  protected void checkSetterReturnType(@NotNull JSFunction function) {
  }
}
