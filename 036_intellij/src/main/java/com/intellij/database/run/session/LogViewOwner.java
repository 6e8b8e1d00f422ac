package com.intellij.database.run.session;

import org.jetbrains.annotations.Nullable;

/** What has a log view (it may have none yet). */
public interface LogViewOwner {
  @Nullable LogView<?> getView();
}
