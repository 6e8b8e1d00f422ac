/*
 * Reports unresolved path-variable references inside the value of a JAX-RS @PathParam annotation.
 * The base inspection does the checking, and this class only narrows which expressions it looks at
 * and turns itself off when the project lacks the REST library.
 */
package com.intellij.ws.rest.inspections;

import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.microservices.utils.pathVariables.usageReference.UnresolvedPathVariableUsageReferenceInspection;
import com.intellij.patterns.uast.UElementPattern;
import com.intellij.patterns.uast.UastPatterns;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.ws.rest.utils.RSUtils;

import org.jetbrains.annotations.NotNull;

public class UnresolvedRestParamInspection extends UnresolvedPathVariableUsageReferenceInspection {
  @Override
  protected UElementPattern<?, ?> getPattern() {
    // this value = PathParam.value
    return UastPatterns.uExpression().annotationParam("javax.ws.rs.PathParam", "value");
  }

  @Override
  public @NotNull PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly) {
    // The empty visitor visits nothing, so no problems are reported for any file in such a
    // project.
    if (!RSUtils.hasRestLibrary(holder.getProject())) return PsiElementVisitor.EMPTY_VISITOR;
    return super.buildVisitor(holder, isOnTheFly);
  }
}
