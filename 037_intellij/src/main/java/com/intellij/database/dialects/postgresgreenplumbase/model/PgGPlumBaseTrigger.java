package com.intellij.database.dialects.postgresgreenplumbase.model;

import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.util.List;

/** A trigger of a table: the routine it calls, by object id. */
public interface PgGPlumBaseTrigger extends BasicModTrigger, BasicModIdentifiedElement {
  long getCallRoutineId();
  void setCallRoutineId(long callRoutineId);

  @Override
  default @Nullable PgGPlumBaseSchema getSchema() {
    return BasicMixinElement.parent(this, PgGPlumBaseSchema.class);
  }
}
