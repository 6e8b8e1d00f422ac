/*
 * Declares the Oracle-specific index properties: index type name and owner, tablespace, and
 * whether the index is function-based. Each getter and setter pair has a BasicMetaProperty that
 * names the property and both accessor methods as strings, so those strings must match the method
 * names declared below.
 */
package com.intellij.database.dialects.oracle.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An index of the Oracle model. */
public interface OraIndex extends BasicModIndex {
  BasicMetaProperty<String> INDEXTYPE_NAME =
    BasicMetaProperty.of("indextypeName", OraIndex.class, "getIndextypeName", OraIndex.class, "setIndextypeName", String.class);
  BasicMetaProperty<String> INDEXTYPE_OWNER =
    BasicMetaProperty.of("indextypeOwner", OraIndex.class, "getIndextypeOwner", OraIndex.class, "setIndextypeOwner", String.class);
  BasicMetaProperty<String> TABLESPACE_NAME =
    BasicMetaProperty.of("tablespaceName", OraIndex.class, "getTablespaceName", OraIndex.class, "setTablespaceName", String.class);
  /**
   * Typed as Boolean but registered with the primitive boolean.class, which matches the setter's
   * parameter; the getter uses the is-prefix, not get.
   */
  BasicMetaProperty<Boolean> FUNCTION_BASED =
    BasicMetaProperty.of("functionBased", OraIndex.class, "isFunctionBased", OraIndex.class, "setFunctionBased", boolean.class);
  @Nullable String getIndextypeName();
  void setIndextypeName(@Nullable String indextypeName);
  @Nullable String getIndextypeOwner();
  void setIndextypeOwner(@Nullable String indextypeOwner);
  @Nullable String getTablespaceName();
  void setTablespaceName(@Nullable String tablespaceName);
  boolean isFunctionBased();
  void setFunctionBased(boolean functionBased);
}
