package com.intellij.database.psi;

import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.NotNull;

/** A package of routines as the code model shows it. */
public class DbPackageImpl extends DbElementImpl<DasObject, DbElement> implements DbPackage {
  public DbPackageImpl(DbElement parent, @NotNull DasObject delegate) {
    super(parent, delegate);
  }
}
