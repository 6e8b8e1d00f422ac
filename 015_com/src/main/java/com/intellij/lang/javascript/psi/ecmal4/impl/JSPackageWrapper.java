package com.intellij.lang.javascript.psi.ecmal4.impl;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.FakePsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A package of ActionScript classes as an element of its own (what a qualified reference to {@code a.b} resolves to):
 * it has no place in any file.
 */
public class JSPackageWrapper extends FakePsiElement implements com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement {
  private final @NotNull String myQualifiedName;
  private final @NotNull Project myProject;
  private final @Nullable GlobalSearchScope myScope;

  public JSPackageWrapper(@NotNull String qualifiedName, @NotNull Project project, @Nullable GlobalSearchScope scope) {
    myQualifiedName = qualifiedName;
    myProject = project;
    myScope = scope;
  }

  /** The package's last name ({@code b} of {@code a.b}). */
  @Override
  public @NotNull String getName() {
    return myQualifiedName.substring(myQualifiedName.lastIndexOf('.') + 1);
  }

  public @NotNull String getQualifiedName() {
    return myQualifiedName;
  }

  /** The package it is in ({@code a} of {@code a.b}), null for a top-level one. */
  @Override
  public @Nullable com.intellij.lang.javascript.psi.JSQualifiedName getNamespace() {
    int dot = myQualifiedName.lastIndexOf('.');
    return dot < 0 ? null : com.intellij.lang.javascript.psi.JSQualifiedNameImpl.fromQualifiedName(myQualifiedName.substring(0, dot));
  }

  public @Nullable GlobalSearchScope getScope() {
    return myScope;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }

  @Override
  public @Nullable PsiElement getParent() {
    return null;
  }
}
