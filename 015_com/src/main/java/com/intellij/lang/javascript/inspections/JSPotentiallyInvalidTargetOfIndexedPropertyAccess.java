/*
 * Flags numeric indexing such as `x[0]` when `x` resolves to something that most likely cannot be
 * indexed by number. The visitor looks at each indexed access and reduces a comma index to its
 * right operand. It continues only if the index is then a numeric literal and the qualifier is a
 * plain reference. It resolves that reference and reports when the target is a class or when
 * isInvalidUsage rejects it.
 */
package com.intellij.lang.javascript.inspections;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptBundle;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSArrayType;
import com.intellij.lang.javascript.psi.types.JSTupleType;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPotentiallyInvalidTargetOfIndexedPropertyAccess extends JSInspection {
  @Override
  @NotNull
  protected JSElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
   return new JSElementVisitor() {

     @Override
     public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression expr) {
       JSExpression indexExpr = expr.getIndexExpression();
       // In a comma index such as `a[(f(), 1)]` the value used is the right operand, so `1` is the
       // literal that gets checked.
       if (indexExpr instanceof JSBinaryExpression &&
           ((JSBinaryExpression)indexExpr).getOperationSign() == JSTokenTypes.COMMA) {
         indexExpr = ((JSBinaryExpression)indexExpr).getROperand();
       }
       JSExpression qualifier = expr.getQualifier();

       if (indexExpr instanceof JSLiteralExpression && ((JSLiteralExpression)indexExpr).isNumericLiteral() &&
           qualifier instanceof JSReferenceExpression) {
         PsiElement resolve = ((JSReferenceExpression)qualifier).resolve();

         // The problem is placed on the reference's name token, or on the whole qualifier when the
         // reference has no name element.
         if (resolve instanceof JSClass ||
             isInvalidUsage(resolve)) {
           PsiElement element = ((JSReferenceExpression)qualifier).getReferenceNameElement();
           holder.registerProblem(
             element != null ? element : qualifier,
             JavaScriptBundle.message("javascript.potentially.invalid.target.of.indexed.property.access")
           );
         }
       }
     }
   };
  }

  /**
   * Decides from the resolved declaration alone; a null resolve, meaning the reference did not
   * resolve, yields false.
   */
  public boolean isInvalidUsage(@Nullable PsiElement resolve) {
    if (resolve == null) return false;

    if (resolve instanceof JSClass) {
      return true;
    } else if (resolve instanceof TypeScriptVariable) {
      JSType type = ((TypeScriptVariable)resolve).getJSType();
      // Arrays and tuples accept numeric indexes, and with no known type nothing can be concluded,
      // so none of these is reported.
      if (type == null || type instanceof JSArrayType || type instanceof JSTupleType) return false;
      JSRecordType recordType = type.asRecordType();
      // A type with call signatures and no index signature reads as a function: `let f: () =>
      // void; f[0]` is reported, while a type declaring `[i: number]: T` has an indexer and is
      // not.
      return !recordType.hasIndexers() && !recordType.getCallSignatures().isEmpty();
    } else if (resolve instanceof JSFunction) {
      // A getter yields a value that may be indexable, so only functions that are not getters
      // count as invalid targets.
      return !((JSFunction)resolve).isGetProperty();
    }
    return false;
  }
}
