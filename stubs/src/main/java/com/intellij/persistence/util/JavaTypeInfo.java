// Stand-in for the host platform: only what the parts call.
package com.intellij.persistence.util;

import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiType;

/** An attribute's Java type: its container kind (none for a single value), its base type and the container's parameters. */
public class JavaTypeInfo {
  public final JavaContainerType containerType;
  public final PsiType baseType;
  public final PsiType[] parameters;

  public JavaTypeInfo(JavaContainerType containerType, PsiType baseType, PsiType... parameters) {
    this.containerType = containerType;
    this.baseType = baseType;
    this.parameters = parameters;
  }

  /** The attribute's converter class, where one is declared. */
  public PsiClass getConverterClass() {
    return null;
  }

  /** The type of a container's values (a map's values, a collection's elements), else the type itself. */
  public PsiType getValueType() {
    return containerType == null ? baseType : parameters.length > 0 ? parameters[0] : null;
  }

  /** The type of a map's keys, or null. */
  public PsiType getKeyType() {
    return containerType == JavaContainerType.MAP && parameters.length > 1 ? parameters[1] : null;
  }
}
