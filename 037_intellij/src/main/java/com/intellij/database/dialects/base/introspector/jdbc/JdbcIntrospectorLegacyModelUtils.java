package com.intellij.database.dialects.base.introspector.jdbc;

import com.intellij.database.Dbms;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicTypedElement;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;

import java.sql.Types;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdbcIntrospectorLegacyModelUtils {
  @Nullable
  public static Pair<String, Short> fixProcedureName(@Nullable String schema, @NotNull Dbms dbms, @Nullable String name) {
    short pos = 1;
    if ((dbms.isSybase() || dbms == Dbms.HIVE) && name != null && schema != null && startsWithQualifier(name, schema)) {
      name = name.substring(schema.length() + 1);
    }
    if (dbms.isTransactSql() && name != null) {
      int idx = name.indexOf(';');
      int tmpPos;
      if (idx > -1 && (tmpPos = StringUtil.parseInt(name.substring(idx + 1), -1)) >= 0) {
        name = name.substring(0, idx);
        pos = (short)tmpPos;
      }
    }

    return name == null ? null : Pair.create(name, pos);
  }

  public static boolean startsWithQualifier(@NotNull String name, @NotNull String schema) {
    return name.startsWith(schema) && name.length() > schema.length() + 1 && name.charAt(schema.length()) == '.';
  }

  @Nullable
  public static String fixDefaultValue(@NotNull Dbms dbms, @NotNull BasicTypedElement column, @Nullable String defaultValue) {
    if (dbms == Dbms.SNOWFLAKE) {
      defaultValue = StringUtil.nullize(defaultValue);
    }

    if (defaultValue == null) return null;
    int fromDatabase = column.getDataType().jdbcType;
    int guessedJdbcType = fromDatabase == Types.OTHER || fromDatabase == Types.NULL ? JdbcUtil.guessJdbcTypeByName(column.getDataType().typeName) : fromDatabase;
    if (guessedJdbcType == Types.CHAR || guessedJdbcType == Types.CLOB || guessedJdbcType == Types.VARCHAR || guessedJdbcType == Types.NCHAR ||
        guessedJdbcType == Types.NCLOB || guessedJdbcType == Types.NVARCHAR
        || guessedJdbcType == Types.DATE || guessedJdbcType == Types.TIME || guessedJdbcType == Types.TIMESTAMP) {
      if (dbms.isOracle()) return defaultValue;

      if (dbms.isPostgres()) {
        final int dotIndex = defaultValue.indexOf("::");
        if (dotIndex == -1) return defaultValue;
        if (defaultValue.startsWith("('") && dotIndex > 4) return defaultValue;
        if (defaultValue.startsWith("''") && defaultValue.endsWith("'")) return defaultValue.substring(1, dotIndex);
        return defaultValue.substring(0, dotIndex);
      }

      if (guessedJdbcType == Types.DATE || guessedJdbcType == Types.TIME || guessedJdbcType == Types.TIMESTAMP) {
        if (defaultValue.length() > 0 && Character.isLetter(defaultValue.charAt(0))) return defaultValue;
      }
      if (!StringUtil.startsWithChar(defaultValue, '\'')) {
        defaultValue = "'" + defaultValue + "'";
      }
    }
    else if (guessedJdbcType == Types.BIT) {
      if (defaultValue.contains("\u0000")) {
        return "0";
      }
      if (defaultValue.contains("\u0001")) {
        return "1";
      }
    }
    return defaultValue;
  }

  public static <T extends BasicModNamedElement> ModNamingFamily<T> familyOf(@Nullable BasicModElement e, @NotNull ObjectKind kind) {
    return ObjectUtils.tryCast(DbImplUtil.familyOf(e, kind), ModNamingFamily.class);
  }
}
