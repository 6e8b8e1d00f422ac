package com.intellij.dsm.model.classes;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An analyzed class: its qualified name and the module whose output held it. Two nodes are equal
 * when both name and module are.
 */
public class ClassNode implements DsmPsiNode {
  @NotNull final String className;
  @Nullable final Module module;

  public ClassNode(@NotNull String className, @Nullable Module module) {
    this.className = className;
    this.module = module;
  }

  @NotNull
  public String getClassName() {
    return className;
  }

  @Nullable
  public Module getModule() {
    return module;
  }

  /**
   * The name before the last dot, or an empty name for a class in the default package.
   */
  @NotNull
  public String getPackageName() {
    int dot = className.lastIndexOf('.');
    return dot < 0 ? "" : className.substring(0, dot);
  }

  /**
   * The name after the last dot.
   */
  @NotNull
  public String getShortName() {
    return className.substring(className.lastIndexOf('.') + 1);
  }

  /**
   * The module's name, or an empty name for a class without a module.
   */
  @NotNull
  public String getModuleName() {
    return module == null ? "" : module.getName();
  }

  /**
   * The class in its module's sources and libraries, or null for a class without a module.
   */
  @Nullable
  @Override
  public PsiElement getElement() {
    if (module == null) return null;
    return JavaPsiFacade.getInstance(module.getProject()).findClass(className, module.getModuleScope(false));
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof ClassNode)) return false;
    ClassNode that = (ClassNode)o;
    return className.equals(that.className) && Objects.equals(module, that.module);
  }

  @Override
  public int hashCode() {
    return Objects.hash(className, module);
  }

  @Override
  public String toString() {
    return className;
  }
}
