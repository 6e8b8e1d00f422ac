/*
 * Holds the element that receives an injected dependency and reports its declared type. Equality
 * and hash code depend only on that element, so two points wrapping the same field or parameter
 * are equal.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.psi.PsiField;
import com.intellij.psi.PsiModifierListOwner;
import com.intellij.psi.PsiParameter;
import com.intellij.psi.PsiType;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a dependency injection point.
 * In particular can be a {@link PsiField field} or a {@link PsiParameter}.
 */
public final class MnInjectionPoint {
  @SuppressWarnings("TypeMayBeWeakened")
  private final @NotNull PsiModifierListOwner myOwner;

  public MnInjectionPoint(@NotNull PsiModifierListOwner owner) {
    myOwner = owner;
  }

  public @NotNull PsiModifierListOwner getOwner() {
    return myOwner;
  }

  /**
   * Any owner that is neither a field nor a parameter gets null here, so callers must handle a
   * missing type.
   */
  public @Nullable PsiType getType() {
    if (myOwner instanceof PsiField) {
      return ((PsiField)myOwner).getType();
    }
    else if (myOwner instanceof PsiParameter) {
      return ((PsiParameter)myOwner).getType();
    }
    return null;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    MnInjectionPoint point = (MnInjectionPoint)o;
    return myOwner.equals(point.myOwner);
  }

  @Override
  public int hashCode() {
    // Hashes only myOwner, matching equals, which compares only myOwner.
    return Objects.hash(myOwner);
  }
}
