package com.intellij.sql.psi;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;

/** An SQL element that declares a named object of some kind. */
public interface SqlDefinition extends SqlCompositeElement {
  SqlNameElement getNameElement();

  @NotNull ObjectKind getKind();

  boolean isNameQuoted();
}
