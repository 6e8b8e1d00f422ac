package com.intellij.database.psi;

import com.intellij.database.model.DasSchemaChild;
import org.jetbrains.annotations.NotNull;

/** An object of a schema that has no element kind of its own in the code model (a sequence, ...). */
public class DbSchemaChildImpl extends DbElementImpl<DasSchemaChild, DbElement> implements DasSchemaChild {
  public DbSchemaChildImpl(DbElement parent, @NotNull DasSchemaChild delegate) {
    super(parent, delegate);
  }
}
