package com.intellij.freemarker.psi;

import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a FreeMarker value: it offers the members that may follow a dot, and names itself.
 */
public abstract class FtlType {
  /** Hands each member to the processor; false once the processor asks to stop. */
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    return true;
  }

  public String getPresentableText() {
    return "";
  }

  /** This type seen as the given kind of type, or null where it is not one. */
  @Nullable
  public <T extends FtlType> T asInstanceOf(Class<T> clazz) {
    return clazz.isInstance(this) ? clazz.cast(this) : null;
  }
}
