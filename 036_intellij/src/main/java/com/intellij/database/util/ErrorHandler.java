package com.intellij.database.util;

import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.openapi.diagnostic.Logger;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Gathers the failures of a task on a database, with the fixes offered for them, to be shown once it is over. */
public class ErrorHandler {
  private static final Logger LOG = Logger.getInstance(ErrorHandler.class);

  private final List<String> myErrors = new ArrayList<>();
  private final List<DatabaseErrorHandler.Fix> myFixes = new ArrayList<>();

  /** A failure: its message, or the exception's where it has none. */
  public synchronized void addError(@Nls @Nullable String message, @Nullable Throwable e) {
    String text = message != null ? message : e != null ? String.valueOf(e.getMessage()) : "";
    myErrors.add(text);
    if (e != null) LOG.warn(text, e);
  }

  public synchronized void addFix(@NotNull DatabaseErrorHandler.Fix fix) {
    myFixes.add(fix);
  }

  public synchronized boolean hasErrors() {
    return !myErrors.isEmpty();
  }

  public synchronized @NotNull List<String> getErrors() {
    return new ArrayList<>(myErrors);
  }

  public synchronized @NotNull List<DatabaseErrorHandler.Fix> getFixes() {
    return new ArrayList<>(myFixes);
  }

  /** The failures, one a line; empty where there were none. */
  public synchronized @Nls @NotNull String getSummary() {
    return String.join("\n", myErrors);
  }

  /** The failures, one a line; the given text where there were none. */
  public synchronized @Nls @NotNull String getSummary(@Nls @NotNull String whenNone) {
    return myErrors.isEmpty() ? whenNone : getSummary();
  }
}
