package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicSynonym extends BasicSchemaObject {
  @NotNull ObjectKind getTargetObjectKind();

  @Nullable String getTargetObjectName();
}
