/*
 * Combines several component types into one. Member lookup and presentation go through the
 * components in order, and every method skips null entries in the array.
 */
package com.intellij.freemarker.psi.variables;

import com.intellij.freemarker.psi.FtlType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A value that may be of any of several types: it offers the members of each.
 */
public class FtlCompositeType extends FtlType {
  /**
   * Kept as passed, not copied; getComponents returns this same array, with any nulls in it.
   */
  private final FtlType[] myTypes;

  public FtlCompositeType(FtlType... types) {
    myTypes = types;
  }

  public FtlType[] getComponents() {
    return myTypes;
  }

  @Override
  public boolean processDeclarations(@NotNull PsiScopeProcessor processor, @NotNull PsiElement place, ResolveState state) {
    for (FtlType type : myTypes) {
      // Stops at the first component whose walk the processor ended, so later components are not
      // offered.
      if (type != null && !type.processDeclarations(processor, place, state)) return false;
    }
    return true;
  }

  /** The first component of the given kind. */
  @Override
  public <T extends FtlType> T asInstanceOf(Class<T> clazz) {
    for (FtlType type : myTypes) {
      T t = type == null ? null : type.asInstanceOf(clazz);
      if (t != null) return t;
    }
    return null;
  }

  @Override
  public String getPresentableText() {
    List<String> texts = new ArrayList<>();
    for (FtlType type : myTypes) {
      if (type != null) texts.add(type.getPresentableText());
    }
    // Example: components showing "String", null and "Number" give "String|Number"; with no
    // non-null components the result is an empty string.
    return String.join("|", texts);
  }
}
