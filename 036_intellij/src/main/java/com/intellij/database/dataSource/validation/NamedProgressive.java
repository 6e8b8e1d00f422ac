package com.intellij.database.dataSource.validation;

import com.intellij.openapi.progress.Progressive;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/** A fix that runs under a progress indicator, with the title its progress is shown under. */
public abstract class NamedProgressive implements Progressive {
  private final @Nls String myName;

  protected NamedProgressive(@Nls @NotNull String name) {
    myName = name;
  }

  public @Nls @NotNull String getName() {
    return myName;
  }
}
