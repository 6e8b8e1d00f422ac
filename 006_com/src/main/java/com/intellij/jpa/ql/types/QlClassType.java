/*
 * Wraps a PSI class as a QL type named by the class's qualified name, with equality taken from the
 * class itself.
 */
package com.intellij.jpa.ql.types;

import com.intellij.psi.PsiClass;

import org.jetbrains.annotations.NotNull;

/** The type of a Java class (an entity, an embeddable or an enum). */
public class QlClassType extends QlType {
  private final PsiClass myTargetClass;

  public QlClassType(@NotNull PsiClass targetClass) {
    // String.valueOf turns a null qualified name, as for an anonymous or local class, into the
    // text "null" instead of passing null as the name.
    super(String.valueOf(targetClass.getQualifiedName()));
    myTargetClass = targetClass;
  }

  @NotNull
  public PsiClass getTargetClass() {
    return myTargetClass;
  }

  @Override
  public boolean equals(Object o) {
    // Only the target class counts, so two instances built for the same class are equal and hash
    // alike whatever their names.
    return o instanceof QlClassType && myTargetClass.equals(((QlClassType)o).myTargetClass);
  }

  @Override
  public int hashCode() {
    return myTargetClass.hashCode();
  }
}
