package com.intellij.database.model.basic;

import com.intellij.database.model.SequenceIdentity;
import org.jetbrains.annotations.Nullable;

public interface BasicModTableColumn extends BasicTableColumn, BasicModTableOrViewColumn {
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);
}
