/*
 * A quick fix that rewrites a CommonJS require call as an ES6 import statement. invoke takes back
 * the call given to the constructor and reads its single argument as the module text. It then
 * picks the statement to replace from the call's parent: either a variable statement declaring one
 * named variable, or an expression statement. The new statement is parsed from text in the old
 * one's context and replaces it only if parsing yields a statement.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

/**
 * Turns {@code const x = require("m");} into {@code import x from "m";} and a bare {@code require("m");} statement
 * into {@code import "m";}; a require call in any other place is left as it is.
 */
public class ES6ConvertRequireIntoImportQuickFix extends LocalQuickFixOnPsiElement {
  public ES6ConvertRequireIntoImportQuickFix(@NotNull JSCallExpression call) {
    super(call);
  }

  @Override
  public @NotNull String getText() {
    return getFamilyName();
  }

  @Override
  public @NotNull String getFamilyName() {
    return JavaScriptBundle.message("js.convert.require.into.es6.import.fix");
  }

  @Override
  public void invoke(Project project, PsiFile file, PsiElement startElement, PsiElement endElement) {
    JSCallExpression call = (JSCallExpression)startElement;
    JSExpression[] arguments = call.getArguments();
    // A require with no arguments or with several has no import form here, so it is left alone.
    if (arguments.length != 1) return;
    // The argument text keeps its quotes, so require("m") gives the module specifier "m"
    // unchanged.
    String module = arguments[0].getText();
    PsiElement parent = call.getParent();
    JSStatement statement;
    String text;
    // Only a statement with a single named declaration is converted; replacing the whole statement
    // const a = require('m'), b = 2; would drop b.
    if (parent instanceof JSVariable && parent.getParent() instanceof JSVarStatement &&
        ((JSVarStatement)parent.getParent()).getDeclarations().length == 1 && ((JSVariable)parent).getName() != null) {
      statement = (JSStatement)parent.getParent();
      // The declaration keyword is dropped, so var, let and const all give the same import.
      text = "import " + ((JSVariable)parent).getName() + " from " + module + ";";
    }
    else if (parent instanceof JSExpressionStatement) {
      statement = (JSStatement)parent;
      // A bare require('m'); only runs the module, so it becomes the side-effect import import
      // 'm';.
      text = "import " + module + ";";
    }
    else {
      // Any other use, as in foo(require('m')), is left unchanged.
      return;
    }
    PsiElement created = JSChangeUtil.createStatementFromTextWithContext(text, statement).getPsi();
    if (created instanceof JSStatement) JSChangeUtil.replaceStatement(statement, (JSStatement)created);
  }
}
