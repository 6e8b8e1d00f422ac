package com.intellij.database.dialects.base.introspector;

import com.intellij.database.introspection.DBIntrospectionOptions;
import com.intellij.database.util.TreePattern;

/** What the introspectors share. */
public final class BaseIntrospectionFunctions {
  /** The options of an introspector that was given none: no sources, the introspector's default scope. */
  public static final DBIntrospectionOptions DEFAULT_OPTIONS =
    new DBIntrospectionOptions(DBIntrospectionOptions.SourceLoading.NO_SOURCES, TreePattern.EMPTY);

  private BaseIntrospectionFunctions() {
  }
}
