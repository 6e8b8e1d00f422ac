package com.intellij.sql.symbols.virtual;

import com.intellij.database.model.DasTypedObject;
import com.intellij.database.model.DataType;
import com.intellij.database.model.ObjectKind;
import com.intellij.sql.psi.SqlElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A variable that SQL text brings in at a place (one no declaration names), of the type the maker gives. */
public abstract class DasVirtualVariableSymbol extends DasVirtualSymbol implements DasTypedObject {
  protected DasVirtualVariableSymbol(@NotNull SqlElement context, @NotNull String name) {
    super(name, context);
  }

  @Override
  public abstract @NotNull DataType getDataType();

  @Override
  public @NotNull ObjectKind getKind() {
    return ObjectKind.VARIABLE;
  }

  @Override
  public boolean isNotNull() {
    return false;
  }

  @Override
  public @Nullable String getDefault() {
    return null;
  }
}
