package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModSynonym extends BasicSynonym, BasicModNamedElement {
  void setTargetObjectKind(@NotNull ObjectKind targetObjectKind);

  void setTargetObjectName(@Nullable String targetObjectName);
}
