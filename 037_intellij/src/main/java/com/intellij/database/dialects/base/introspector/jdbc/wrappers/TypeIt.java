/*
 * Turns each row of the driver's type listing into a Type that holds only its name.
 */
package com.intellij.database.dialects.base.introspector.jdbc.wrappers;

import com.intellij.database.Dbms;
import com.intellij.database.model.ArgumentDirection;
import com.intellij.database.model.DasIndex;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.remote.jdbc.RemoteResultSet;
import com.intellij.database.util.DbUtil;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Objects;

import static com.intellij.database.dialects.base.introspector.jdbc.wrappers.DatabaseMetaDataWrapper.*;

/** The data types the driver knows, from {@link DatabaseMetaData#getTypeInfo}. */
class TypeIt extends ClosableIt.ResultSetDelegateIt<Type> {
  /**
   * Takes no schema or Dbms, since the listing belongs to the driver as a whole.
   */
  TypeIt(@Nullable RemoteResultSet rs) throws SQLException {
    super(rs, null);
  }

  @Override
  protected Type calcValue() throws SQLException {
    // Every row gives a value, even one whose TYPE_NAME is null, because nothing is skipped.
    Type type = new Type();
    type.name = myRs.getString("TYPE_NAME", 1);
    return type;
  }
}
