/*
 * Describes one server collation as a named model element with two properties: its character set,
 * and whether it is that set's default collation.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A collation of the server. */
public interface MysqlBaseCollation extends BasicModNamedElement {
  BasicMetaProperty<String> CHARSET =
    BasicMetaProperty.of("charset", MysqlBaseCollation.class, "getCharset", MysqlBaseCollation.class, "setCharset", String.class);
  /**
   * Declared with boolean.class to match the primitive accessors below, while the descriptor's
   * type argument is the boxed Boolean.
   */
  BasicMetaProperty<Boolean> DEFAULT_FOR_CHARSET =
    BasicMetaProperty.of("defaultForCharset", MysqlBaseCollation.class, "isDefaultForCharset", MysqlBaseCollation.class, "setDefaultForCharset", boolean.class);

  @Nullable String getCharset();
  void setCharset(@Nullable String charset);
  boolean isDefaultForCharset();
  void setDefaultForCharset(boolean defaultForCharset);
}
