package com.intellij.database.run.session;

import org.jetbrains.annotations.Nullable;

/** A session shown to the user, with its log view. */
public interface VisibleSession<T, S extends VisibleSession<T, S, V>, V extends LogView<S>> extends Session<T, S>, LogViewOwner {
  @Override
  @Nullable V getView();
}
