/*
 * Reports function-scoped var declarations that do not sit at the start of their enclosing
 * function and offers a quick fix that moves them there. The visitor finds the function's first
 * statement. With the single-statement option on, the declaration must be exactly that statement.
 * With it off, any declaration in the leading run of var statements is accepted. let and const
 * declarations are not inspected.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.codeInspection.ui.SingleCheckboxOptionsPanel;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.highlighting.JSFixFactory;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSDeclarationsAtScopeStartInspection extends JSInspection {
  public static final String SHORT_NAME = calcShortNameFromClass(JSDeclarationsAtScopeStartInspection.class);

  /**
   * Bound by name to the options checkbox, so the string given to the panel must match this field
   * name; when true, only a function's very first statement may be a var statement, and the same
   * value is passed to the quick fix.
   */
  public boolean myMakeSingleVarStatement = false;

  @Override
  @NotNull
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WEAK_WARNING;
  }
  @Override
  public boolean isEnabledByDefault() {
    return false;
  }
  @Override
  public JComponent createOptionsPanel() {
    return new SingleCheckboxOptionsPanel(JavaScriptBundle.message("js.make.single.var.statement"), this, "myMakeSingleVarStatement");
  }

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder, @NotNull final LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSVarStatement(JSVarStatement node) {
        // Only the VAR keyword is checked, so block-scoped let and const declarations are never
        // reported.
        if (node.getVarKeyword() != JSVarStatement.VarKeyword.VAR) {
          return;
        }

        PsiElement containingFunctionFirstStatement = findContainingFunctionFirstStatement(node);

        // When no first function statement is found, the declaration is left unreported.
        if (containingFunctionFirstStatement != null) {
          // With the option off, several var statements in a row are allowed: the walk over
          // siblings stops at this node, at the first real statement that is not a var statement,
          // or when the siblings run out.
          if (!myMakeSingleVarStatement) {
            // skip the leading run of var statements and non-statement elements
            while (containingFunctionFirstStatement != null && containingFunctionFirstStatement != node &&
                   (containingFunctionFirstStatement instanceof JSVarStatement || !(containingFunctionFirstStatement instanceof JSStatement))) {
              containingFunctionFirstStatement = containingFunctionFirstStatement.getNextSibling();
            }
          }

          // Example: in var a; var b; f(); var c; with the option off, the walk stops at f(), so
          // var a and var b pass and var c is reported; with the option on, var b is reported too.
          // A node that is not in the first statement's sibling chain ends the walk at null and is
          // reported.
          if (containingFunctionFirstStatement != node) {
            LocalQuickFix action;
            action = JSFixFactory.getInstance().jsMoveToScopeStartIntentionAction(myMakeSingleVarStatement);
            holder.registerProblem(
              node,
              JavaScriptBundle.message("js.declaration.is.not.at.scope.start"),
              action
            );
          }
        }
      }
    };
  }

  @Nullable
  public static JSStatement findContainingFunctionFirstStatement(@Nullable PsiElement node) {
    // Passing false lets node itself match, so when node is a function its own first statement is
    // used.
    final JSFunction jsFunction = PsiTreeUtil.getParentOfType(node, JSFunction.class, false);

    return JSPsiImplUtils.findFirstFunctionStatement(jsFunction);
  }
}
