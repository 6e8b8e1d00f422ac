package com.intellij.database.psi;

import com.intellij.database.model.DasUserDefinedType;
import org.jetbrains.annotations.NotNull;

/** A table type (a user-defined type whose values are rows) as the code model shows it. */
public class DbTableTypeImpl extends DbCustomTypeImpl {
  public DbTableTypeImpl(DbElement parent, @NotNull DasUserDefinedType delegate) {
    super(parent, delegate);
  }
}
