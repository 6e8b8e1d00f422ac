/*
 * Shows a user-defined type in the code model; most values pass through from the model type, but
 * its super type is turned into a code-model element.
 */
package com.intellij.database.psi;

import com.intellij.database.model.DasUserDefinedType;
import com.intellij.database.model.DataType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A user-defined type as the code model shows it. */
public class DbCustomTypeImpl extends DbElementImpl<DasUserDefinedType, DbElement> implements DbCustomType {
  public DbCustomTypeImpl(DbElement parent, @NotNull DasUserDefinedType delegate) {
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

  @Override
  public @Nullable DbCustomTypeImpl getSuperType() {
    // The model's super type is looked up through this element's data source, so callers get that
    // data source's wrapper rather than the raw model type.
    DasUserDefinedType superType = myDelegate.getSuperType();
    // The cast expects the found element to be a DbCustomTypeImpl.
    return superType == null ? null : (DbCustomTypeImpl)getDataSource().findElement(superType);
  }

  @Override
  public @Nullable DataType getSuperDataType() {
    // Unlike getSuperType, the super data type is returned exactly as the model gives it.
    return myDelegate.getSuperDataType();
  }
}
