/*
 * Turns each row of a user-defined type listing into a UserDefinedType of the given schema, with
 * its name and remarks. Rows without a name are skipped.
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

/** The user-defined types of a schema, from {@link DatabaseMetaData#getUDTs}. */
class UserDefinedTypeIt extends ClosableIt.ResultSetDelegateIt<UserDefinedType> {
  private final Schema mySchema;

  UserDefinedTypeIt(@Nullable RemoteResultSet rs, @NotNull Schema schema) throws SQLException {
    super(rs, null);
    mySchema = schema;
  }

  @Override
  protected UserDefinedType calcValue() throws SQLException {
    UserDefinedType type = new UserDefinedType(mySchema);
    type.name = DbUtil.intern(myRs.getString("TYPE_NAME", 3));
    type.comment = myRs.getString("REMARKS", 6);
    // The object is built before the null check, so a row with a null TYPE_NAME builds a type and
    // then goes to skip(). REMARKS is column 6 because it comes after CLASS_NAME and DATA_TYPE.
    return type.name == null ? skip() : type;
  }
}
