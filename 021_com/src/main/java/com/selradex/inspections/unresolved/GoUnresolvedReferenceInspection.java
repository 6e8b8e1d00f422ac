/*
 * Flags reference expressions that resolve to nothing, using the unknown-symbol highlight. The
 * visitor walks the children first, then looks at the qualifier before the reference itself.
 * Unqualified predeclared names and the blank identifier are never reported.
 */
package com.selradex.inspections.unresolved;

import com.intellij.codeInspection.LocalInspectionToolSession;
import com.selradex.inspections.core.GoInspectionBase;
import com.selradex.inspections.core.GoProblemsHolder;
import com.selradex.psi.*;
import com.intellij.codeInspection.ProblemHighlightType;

import java.util.Set;

/** Reports a name that refers to no declaration; the predeclared names of the universe block are known. */
public class GoUnresolvedReferenceInspection extends GoInspectionBase {
  @Override
  protected GoVisitor buildGoVisitor(GoProblemsHolder holder, LocalInspectionToolSession session) {
    return newVisitor(holder);
  }

  @Override
  protected boolean isLegacyErrorInspection() {
    return true;
  }

  /** The names of the universe block. */
  private static final Set<String> PREDECLARED = Set.of(
    "any", "bool", "byte", "comparable", "complex64", "complex128", "error", "float32", "float64", "int", "int8", "int16", "int32",
    "int64", "rune", "string", "uint", "uint8", "uint16", "uint32", "uint64", "uintptr", "true", "false", "iota", "nil", "append",
    "cap", "clear", "close", "complex", "copy", "delete", "imag", "len", "make", "max", "min", "new", "panic", "print", "println",
    "real", "recover");

  public static GoVisitor newVisitor(GoProblemsHolder holder) {
    return new GoVisitor() {
      @Override
      public void visitReferenceExpression(GoReferenceExpression o) {
        super.visitReferenceExpression(o);
        // Falls back to the whole expression text when there is no identifier.
        String name = o.getIdentifier() != null ? o.getIdentifier().getText() : o.getText();
        GoQualifier qualifier = o.getQualifier();
        // Only the first unresolved part of a chain is reported.
        if (qualifier instanceof GoReferenceExpression && ((GoReferenceExpression)qualifier).resolve() == null) return;
        // resolve is called last, only for names not already excused; a qualifier that resolves
        // still leaves the name itself to be checked here.
        if ("_".equals(name) || qualifier == null && PREDECLARED.contains(name) || o.resolve() != null) return;
        holder.registerProblem(o, message("go.inspection.problem.unresolved.reference", name), ProblemHighlightType.LIKE_UNKNOWN_SYMBOL);
      }
    };
  }
}
