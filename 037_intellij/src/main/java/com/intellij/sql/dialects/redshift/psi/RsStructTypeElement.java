/*
 * Parse-tree node for a Redshift struct type that builds a struct DataType from its vague table
 * arguments on first request and caches it until clearCaches drops it; its SQL type is a table
 * type created with no name.
 */
package com.intellij.sql.dialects.redshift.psi;

import com.intellij.database.model.DataType;
import com.intellij.database.model.properties.DataTypeFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.psi.SqlType;
import com.intellij.sql.psi.impl.SqlTypeElementImpl;

import org.jetbrains.annotations.NotNull;

public class RsStructTypeElement extends SqlTypeElementImpl {
  private volatile DataType myDataType;

  public RsStructTypeElement(@NotNull IElementType elementType) {
    super(elementType);
  }

  @Override
  public void clearCaches() {
    super.clearCaches();
    myDataType = null;
  }

  @NotNull
  public DataType getDataType() {
    // The value is built from the current arguments on first call; after clearCaches sets it to
    // null, the next call rebuilds it.
    if (myDataType == null) myDataType = DataTypeFactory.ofArgs(null, "struct", getTableVagueArgs(), false);
    return myDataType;
  }

  @NotNull
  public SqlType findSqlType() {
    return createTableType(null);
  }
}
