package com.intellij.sql.psi;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of an SQL expression's value. */
public abstract class SqlType {
  /** The kinds of value a type holds. */
  public enum Category {
    UNKNOWN, DEFAULT, BOOLEAN, INTEGER, REAL, STRING, BYTES, DATE, TIME, TIMESTAMP, DATE_TIME, INTERVAL,
    ARRAY, MAP, RECORD, SETOF, REFERENCE, TABLE, TYPE_MODIFIER
  }

  /** A value of no known type. */
  public static final SqlType UNKNOWN = new SqlType() {
    @Override
    public @NotNull Category getCategory() {
      return Category.UNKNOWN;
    }

    @Override
    public @Nullable PsiElement getTypeElement() {
      return null;
    }

    @Override
    public @Nullable String getTypeName() {
      return null;
    }
  };

  public abstract @NotNull Category getCategory();

  /** The element that defines the type, if any. */
  public abstract @Nullable PsiElement getTypeElement();

  public abstract @Nullable String getTypeName();

  /** The type as shown: its name, else its category's. */
  public @NotNull String getDisplayName() {
    String name = getTypeName();
    return name != null ? name : StringUtil.toLowerCase(getCategory().name());
  }
}
