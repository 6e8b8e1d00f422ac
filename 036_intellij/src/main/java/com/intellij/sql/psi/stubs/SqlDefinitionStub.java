package com.intellij.sql.psi.stubs;

import com.intellij.database.model.DasObject;
import org.jetbrains.annotations.Nullable;

/** The stub of a definition that keeps the model's object made of it. */
public interface SqlDefinitionStub<T> {
  /** The model's object made of the stub, if one was made. */
  @Nullable DasObject getElement();
}
