/*
 * Settable table column: its sequence identity and auto-increment flag, each with a meta property
 * naming the BasicTableColumn getter and the setter here.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.meta.BasicMetaProperty;

import com.intellij.database.model.SequenceIdentity;
import org.jetbrains.annotations.Nullable;

public interface BasicModTableColumn extends BasicTableColumn, BasicModTableOrViewColumn {
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", BasicTableColumn.class, "getSequenceIdentity", BasicModTableColumn.class,
                         "setSequenceIdentity", SequenceIdentity.class);

  BasicMetaProperty<Boolean> AUTO_INC =
    BasicMetaProperty.of("autoInc", BasicTableColumn.class, "isAutoInc", BasicModTableColumn.class, "setAutoInc", boolean.class);

  void setAutoInc(boolean autoInc);

  /**
   * Null is accepted here, matching the nullable getSequenceIdentity on the read side.
   */
  void setSequenceIdentity(@Nullable SequenceIdentity sequenceIdentity);
}
