package com.intellij.database.psi;

import com.intellij.database.model.DasNamespace;
import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.NotNull;

/** A database or schema as the code model shows it. */
public class DbNamespaceImpl extends DbElementImpl<DasObject, DbElement> implements DasNamespace {
  public DbNamespaceImpl(DbElement parent, @NotNull DasObject delegate) {
    super(parent, delegate);
  }
}
