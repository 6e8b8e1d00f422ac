/*
 * Reports JavaScript integer literals written in the legacy leading-zero octal form, such as 017.
 * The visitor checks the kind of each literal and picks a message by dialect. ES6 and TypeScript
 * code gets a quick fix that rewrites the literal with the 0o prefix. ES5 code gets a strict-mode
 * message. Other code is reported only when myReportNonStrictEs5 is set, and that field is bound
 * to the options checkbox by name.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFixAndIntentionActionOnPsiElement;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpressionKind;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSOctalIntegerInspection extends JSInspection {
  /**
   * The options panel finds this field by the string "myReportNonStrictEs5", so renaming it breaks
   * the checkbox binding.
   */
  public boolean myReportNonStrictEs5;

  public JSOctalIntegerInspection() {

  }

  public JSOctalIntegerInspection(boolean reportNonStrictEs5) {
    myReportNonStrictEs5 = reportNonStrictEs5;
  }

  @Override
  @NotNull
  protected PsiElementVisitor createVisitor(@NotNull final ProblemsHolder holder,
                                            @NotNull LocalInspectionToolSession session) {
    return new JSElementVisitor() {
      @Override
      public void visitJSLiteralExpression(JSLiteralExpression node) {
        final JSLiteralExpressionKind expressionKind = node.getExpressionKind(true);
        // Every other literal kind, including 0o and decimal forms, is skipped.
        if (expressionKind == JSLiteralExpressionKind.OBSOLETE_OCT) {
          // ES6 and TypeScript are tested before ES5, so those dialects get the quick fix rather
          // than the plain strict-mode message.
          if (DialectDetector.isES6(node) || DialectDetector.isTypeScript(node)) {
            // The replacement keeps every digit after the first: "017" becomes "0o" + "17" =
            // "0o17", which has the same value.
            holder.registerProblem(
              node,
              JavaScriptBundle.message("javascript.octal.literals.are.not.allowed.es6.message"),
              new ReplaceWithEs6OctLiteralFix(node, "0o" + node.getText().substring(1))
            );
          } else if (JSResolveUtil.isEcmaScript5(node)) {
            holder.registerProblem(node, JavaScriptBundle.message("javascript.octal.literals.are.not.allowed.in.strict.mode"));
          } else if (myReportNonStrictEs5) {
            holder.registerProblem(node, JavaScriptBundle.message("javascript.octal.literals.are.not.allowed.es5.message"));
          }
        }
      }
    };
  }

  @Override
  @Nullable
  public JComponent createOptionsPanel() {
    return createSingleCheckboxOptionsPanelWithHint(JavaScriptBundle.message("javascript.octal.literals.warn.always"), null, "myReportNonStrictEs5");
  }
  
  /**
   * Holds replacement text computed when the problem is registered, so applying the fix needs no
   * new parsing of the old literal.
   */
  private static final class ReplaceWithEs6OctLiteralFix extends LocalQuickFixAndIntentionActionOnPsiElement {
    private final String myNewText;

    private ReplaceWithEs6OctLiteralFix(JSLiteralExpression node, String newText) {
      super(node);
      myNewText = newText;
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getFamilyName() {
      // The family name uses the fixed "0o" rather than myNewText, so fixes for different literals
      // group under one name.
      return JavaScriptBundle.message("js.replace.with.literal", "0o");
    }

    @Override
    public @Nls(capitalization = Nls.Capitalization.Sentence) @NotNull String getText() {
      return JavaScriptBundle.message("js.replace.with.literal", myNewText);
    }

    @Override
    public void invoke(@NotNull Project project,
                       @NotNull PsiFile file,
                       @Nullable Editor editor,
                       @NotNull PsiElement startElement,
                       @NotNull PsiElement endElement) {
      // The new expression is parsed in the context of the flagged literal and then swapped in for
      // it.
      final JSExpression newElement = JSPsiElementFactory.createJSExpression(myNewText, startElement);
      startElement.replace(newElement);
    }
  }
}
