package com.intellij.database.psi;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An attribute of an object type (or a column outside a table) as the code model shows it. */
public class DbObjectAttributeImpl extends DbElementImpl<DasTypedObject, DbElement> implements DasTypedObject {
  public DbObjectAttributeImpl(DbElement parent, @NotNull DasTypedObject delegate) {
    super(parent, delegate);
  }

  @Override
  public @NotNull DataType getDataType() {
    return myDelegate.getDataType();
  }

  @Override
  public boolean isNotNull() {
    return myDelegate.isNotNull();
  }

  @Override
  public @Nullable String getDefault() {
    return myDelegate.getDefault();
  }
}
