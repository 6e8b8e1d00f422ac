/*
 * Declares what holds SQL Server extended properties: a list of name, value and type triples, plus
 * a nullable comment.
 */
package com.intellij.database.dialects.mssql.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.*;
import com.intellij.database.model.NameValueType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** An element with extended properties; its comment is the MS_Description one. */
public interface MsExtendedPropertiesHolder extends BasicModNamedElement {
  /**
   * Not null by contract; the model's elements start with an empty list.
   */
  @NotNull List<NameValueType> getExtendedProperties();
  void setExtendedProperties(@NotNull List<NameValueType> extendedProperties);
  @Nullable String getComment();
}
