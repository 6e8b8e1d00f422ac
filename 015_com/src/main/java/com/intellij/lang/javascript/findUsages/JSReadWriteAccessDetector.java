/*
 * Classifies a variable reference by looking at the expression that holds it, past any
 * parentheses. The left side of an assignment is a write for plain `=` and read-write for compound
 * operators. An operand of `++` or `--` is read-write, and anything else is a read.
 */
package com.intellij.lang.javascript.findUsages;

import com.intellij.codeInsight.highlighting.ReadWriteAccessDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/** Whether an expression reads its variable, writes it ({@code a = 1}) or both ({@code a += 1}, {@code a++}). */
public class JSReadWriteAccessDetector extends ReadWriteAccessDetector {
  /**
   * Shared instance; the detector keeps no fields, so one object serves every caller.
   */
  public static final JSReadWriteAccessDetector ourInstance = new JSReadWriteAccessDetector();

  public @NotNull Access getExpressionAccess(@NotNull PsiElement expression) {
    PsiElement parent = expression.getParent();
    while (parent instanceof JSParenthesizedExpression) parent = parent.getParent();
    // A definition counts as written only when its parent is an assignment; e.g. `(a) = 1` climbs
    // past the parentheses to the definition and gives Write.
    if (parent instanceof JSDefinitionExpression && parent.getParent() instanceof JSAssignmentExpression) {
      IElementType sign = ((JSAssignmentExpression)parent.getParent()).getOperationSign();
      return sign == JSTokenTypes.EQ ? Access.Write : Access.ReadWrite;
    }
    if (parent instanceof JSPrefixExpression || parent instanceof JSPostfixExpression) {
      IElementType sign = parent instanceof JSPrefixExpression ? ((JSPrefixExpression)parent).getOperationSign()
                                                               : ((JSPostfixExpression)parent).getOperationSign();
      // Other prefix operators, such as `-a` or `!a`, fall through to Read.
      if (sign == JSTokenTypes.PLUSPLUS || sign == JSTokenTypes.MINUSMINUS) return Access.ReadWrite;
    }
    return Access.Read;
  }
}
