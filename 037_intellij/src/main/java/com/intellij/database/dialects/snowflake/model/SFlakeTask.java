/*
 * Describes a Snowflake task in the model: its schedule, condition, source-text length and error
 * list, plus two references stored as names, one to a warehouse and one to a predecessor task. The
 * default methods turn those names into elements at call time. The warehouse is looked up in the
 * model root, and the predecessor among the tasks of the task's own schema.
 */
package com.intellij.database.dialects.snowflake.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.snowflake.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A task of the Snowflake model. */
public interface SFlakeTask extends BasicSchemaObject, BasicModNamedElement {
  BasicMetaProperty<String> CONDITION =
    BasicMetaProperty.of("condition", SFlakeTask.class, "getCondition", SFlakeTask.class, "setCondition", String.class);
  BasicMetaProperty<String> PREDECESSOR_REF =
    BasicMetaProperty.of("predecessorRef", SFlakeTask.class, "getPredecessorRef", SFlakeTask.class, "setPredecessorRef", String.class);
  BasicMetaProperty<String> SCHEDULE =
    BasicMetaProperty.of("schedule", SFlakeTask.class, "getSchedule", SFlakeTask.class, "setSchedule", String.class);
  BasicMetaProperty<Integer> SOURCE_TEXT_LENGTH =
    BasicMetaProperty.of("sourceTextLength", SFlakeTask.class, "getSourceTextLength", SFlakeTask.class, "setSourceTextLength", int.class);
  BasicMetaProperty<String> WAREHOUSE_REF =
    BasicMetaProperty.of("warehouseRef", SFlakeTask.class, "getWarehouseRef", SFlakeTask.class, "setWarehouseRef", String.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  boolean isObfuscated();
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  int getSourceTextLength();
  void setSourceTextLength(int sourceTextLength);
  @Nullable String getWarehouseRef();
  void setWarehouseRef(@Nullable String warehouseRef);
  @Nullable String getSchedule();
  void setSchedule(@Nullable String schedule);
  @Nullable String getPredecessorRef();
  void setPredecessorRef(@Nullable String predecessorRef);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);

  /** The warehouse the task runs on: the root's warehouse of its reference's name. */
  default @Nullable SFlakeWarehouse getWarehouse() {
    // This is resolved afresh on every call from the stored name, so the result follows the
    // current warehouse reference text rather than a held element.
    return SFlakeGeneratedModelUtil.findInRoot(this, getWarehouseRef(), SFlakeImplModel.LightRoot.LightWarehouse.META, SFlakeWarehouse.class);
  }

  /** The task it runs after: the task of its schema of the predecessor reference's name. */
  default @Nullable SFlakeTask getPredecessor() {
    // Returns null when no predecessor name is stored or when the parent is not a schema, which
    // also covers a null parent since instanceof is false for null.
    String name = getPredecessorRef();
    // The name is looked up only in the parent schema's task family; for example, predecessorRef
    // LOAD resolves to the task LOAD of that same schema.
    return name == null || !(getParent() instanceof SFlakeSchema schema) ? null : schema.getTasks().get(name);
  }
}
