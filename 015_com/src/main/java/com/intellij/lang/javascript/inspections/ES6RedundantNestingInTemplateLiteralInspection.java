package com.intellij.lang.javascript.inspections;

import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.ecma6.ES6TaggedTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSPsiElementFactory;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import org.jetbrains.annotations.NotNull;

/** A quoted string put in a template's {@code ${}}, as in {@code `a${'b'}c`}, which is text of the template. */
public class ES6RedundantNestingInTemplateLiteralInspection {
  /** Whether the literal is a quoted string standing as an argument of an untagged template. */
  public static boolean canInline(@NotNull JSLiteralExpression literal, PsiElement parent) {
    return parent instanceof JSStringTemplateExpression && !(literal instanceof JSStringTemplateExpression) &&
           !(parent.getParent() instanceof ES6TaggedTemplateExpression) && literal.isQuotedLiteral();
  }

  /** Folds the literal, with its {@code ${}}, into the template's text: {@code `a${'b'}c`} gives {@code `abc`}. */
  public static PsiElement inlineArgument(@NotNull JSLiteralExpression literal, @NotNull JSStringTemplateExpression template) {
    PsiElement open = literal.getPrevSibling(), close = literal.getNextSibling();
    while (open instanceof PsiWhiteSpace) open = open.getPrevSibling();
    while (close instanceof PsiWhiteSpace) close = close.getNextSibling();
    if (open == null || close == null) return literal;
    String text = literal.getText();
    String value = text.substring(1, text.length() - 1).replace("`", "\\`").replace("${", "\\${");
    int start = template.getTextRange().getStartOffset();
    TextRange range = new TextRange(open.getTextRange().getStartOffset() - start, close.getTextRange().getEndOffset() - start);
    String newText = range.replace(template.getText(), value);
    return template.replace(JSPsiElementFactory.createJSExpression(newText, template));
  }
}
