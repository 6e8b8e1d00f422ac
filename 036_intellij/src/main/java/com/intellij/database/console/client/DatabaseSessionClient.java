package com.intellij.database.console.client;

import com.intellij.database.console.session.DatabaseSession;
import com.intellij.database.datagrid.DataRequest;
import org.jetbrains.annotations.NotNull;

/** What sends requests through a database session: a console, a grid, a temporary job. */
public interface DatabaseSessionClient extends DataRequest.TxIsolationOwner, DataRequest.DepartmentHolder {
  /** Why a client leaves its session. */
  enum DetachTrigger {
    FILE_CLOSED, SESSION_SWITCH
  }

  @NotNull DatabaseSession getSession();

  void detached(@NotNull DetachTrigger trigger);

  boolean isActive();

  boolean isValid();

  /** Whether it lives only for one job (and is not shown among the session's clients). */
  default boolean isEphemeral() {
    return false;
  }
}
