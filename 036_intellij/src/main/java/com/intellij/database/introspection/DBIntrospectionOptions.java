package com.intellij.database.introspection;

import com.intellij.database.util.TreePattern;
import org.jetbrains.annotations.NotNull;

/** What an introspection reads: whether objects' sources, in which scope, and whether the model read is checked after. */
public final class DBIntrospectionOptions {
  /** Whose sources are loaded, from none to all; ordered, so that "at least user sources" can be asked. */
  public enum SourceLoading {
    NO_SOURCES,
    USER_SOURCES,
    USER_AND_SYSTEM_SOURCES
  }

  private final SourceLoading mySources;
  private final TreePattern myScope;
  private final boolean mySkipModelContentValidation;

  public DBIntrospectionOptions(@NotNull SourceLoading sources, @NotNull TreePattern scope) {
    this(sources, scope, false);
  }

  public DBIntrospectionOptions(@NotNull SourceLoading sources, @NotNull TreePattern scope, boolean skipModelContentValidation) {
    mySources = sources;
    myScope = scope;
    mySkipModelContentValidation = skipModelContentValidation;
  }

  public @NotNull SourceLoading getSources() {
    return mySources;
  }

  public @NotNull TreePattern getScope() {
    return myScope;
  }

  public boolean getSkipModelContentValidation() {
    return mySkipModelContentValidation;
  }

  public @NotNull DBIntrospectionOptions copy(@NotNull SourceLoading sources, @NotNull TreePattern scope, boolean skipModelContentValidation) {
    return new DBIntrospectionOptions(sources, scope, skipModelContentValidation);
  }
}
