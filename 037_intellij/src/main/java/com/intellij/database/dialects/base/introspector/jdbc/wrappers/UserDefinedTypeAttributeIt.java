/*
 * Turns the rows of an attribute listing into attributes of user-defined types in the given
 * schema, and Grouping gathers consecutive attributes by their UserDefinedType, compared by
 * identity. A type object is kept across rows and replaced when TYPE_NAME changes, so a type's
 * attributes must come together. Rows without a type name are skipped.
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

/** The attributes of a schema's user-defined types, from {@link DatabaseMetaData#getAttributes}; grouped by type. */
class UserDefinedTypeAttributeIt extends ClosableIt.ResultSetDelegateIt<UserDefinedTypeAttribute> {
  private final Schema mySchema;
  /**
   * The type of the previous row, shared by all its attributes.
   */
  private UserDefinedType myType;

  UserDefinedTypeAttributeIt(@Nullable RemoteResultSet rs, @NotNull Dbms dbms, @NotNull Schema schema) throws SQLException {
    super(rs, null);
    mySchema = schema;
  }

  @Override
  protected UserDefinedTypeAttribute calcValue() throws SQLException {
    String typeName = myRs.getString("TYPE_NAME", 3);
    if (typeName == null) return skip();
    if (myType == null || !typeName.equals(myType.name)) {
      // The type gets only its name from these rows; no other field of it is read here.
      myType = new UserDefinedType(mySchema);
      myType.name = DbUtil.intern(typeName);
    }
    UserDefinedTypeAttribute attribute = new UserDefinedTypeAttribute(myType);
    attribute.name = DbUtil.intern(myRs.getString("ATTR_NAME", 4));
    attribute.type = myRs.getInt("DATA_TYPE", 5);
    attribute.typeName = DbUtil.intern(myRs.getString("ATTR_TYPE_NAME", 6));
    attribute.length = myRs.getInt("ATTR_SIZE", 7);
    attribute.scale = myRs.getInt("DECIMAL_DIGITS", 8);
    // Only attributeNoNulls counts as not nullable; attributeNullableUnknown is treated as
    // nullable.
    attribute.nullable = myRs.getInt("NULLABLE", 10) != DatabaseMetaData.attributeNoNulls;
    attribute.comment = myRs.getString("REMARKS", 11);
    attribute.def = myRs.getString("ATTR_DEF", 12);
    // ORDINAL_POSITION is column 16, after the SQL_DATA_TYPE, SQL_DATETIME_SUB and
    // CHAR_OCTET_LENGTH columns, which are not read.
    attribute.position = myRs.getInt("ORDINAL_POSITION", 16);
    return attribute;
  }

  static class Grouping extends ClosableIt.GroupingIt<UserDefinedType, UserDefinedTypeAttribute> {
    Grouping(@NotNull ClosableIt<UserDefinedTypeAttribute> attributes) {
      super(attributes, a -> a.userDefinedType, (a, b) -> a == b);
    }
  }
}
