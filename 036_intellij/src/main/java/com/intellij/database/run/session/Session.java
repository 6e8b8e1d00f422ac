package com.intellij.database.run.session;

import com.intellij.database.datagrid.DataRequest;
import com.intellij.openapi.actionSystem.DataKey;
import org.jetbrains.annotations.NotNull;

/** A connection's session on a target (a data source): the owner of the requests that run in it. */
public interface Session<T, S extends Session<T, S>> extends DataRequest.OwnerEx {
  /** The session an action's context is about (a session node in the services view). */
  DataKey<Session<?, ?>> SESSION_KEY = DataKey.create("DatabaseSession");

  @NotNull T getTarget();

  boolean isValid();

  boolean isIdle();
}
