package com.intellij.spring.web.mvc.model;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiVariable;

import org.jetbrains.annotations.NotNull;

/** Gives the variables of one kind (session, request, application attributes) that the project's code sets. */
@FunctionalInterface
public interface VariableProvider {
  @NotNull Iterable<PsiVariable> getVariables(@NotNull Project project);
}
