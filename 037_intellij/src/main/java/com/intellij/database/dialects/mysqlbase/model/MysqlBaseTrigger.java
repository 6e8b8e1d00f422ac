/*
 * Describes a trigger as a columniation with its column names, a condition, a disabled flag,
 * validity, debug info, source errors and its definer. Its place among sibling triggers is given
 * by the names of the trigger it follows or precedes. Those names are stored as nullable strings
 * rather than as links to trigger objects.
 */
package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.model.basic.BasicColumniation;
import com.intellij.database.model.basic.BasicModTrigger;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A trigger of a table. */
public interface MysqlBaseTrigger extends BasicModTrigger, BasicColumniation {
  BasicMetaProperty<String> DEFINER =
    BasicMetaProperty.of("definer", MysqlBaseTrigger.class, "getDefiner", MysqlBaseTrigger.class, "setDefiner", String.class);
  /**
   * Follows and precedes are separate properties, so a trigger may hold either name, both or
   * neither.
   */
  BasicMetaProperty<String> FOLLOWS_TRIGGER_NAME =
    BasicMetaProperty.of("followsTriggerName", MysqlBaseTrigger.class, "getFollowsTriggerName", MysqlBaseTrigger.class, "setFollowsTriggerName", String.class);
  BasicMetaProperty<String> PRECEDES_TRIGGER_NAME =
    BasicMetaProperty.of("precedesTriggerName", MysqlBaseTrigger.class, "getPrecedesTriggerName", MysqlBaseTrigger.class, "setPrecedesTriggerName", String.class);

  boolean isDisabled();
  void setDisabled(boolean disabled);
  /**
   * The setter takes a non-null list, so pass an empty list rather than null when there are no
   * column names.
   */
  void setColNames(@NotNull List<String> colNames);
  @Nullable String getCondition();
  void setCondition(@Nullable String condition);
  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  @Nullable String getDefiner();
  void setDefiner(@Nullable String definer);
  @Nullable String getPrecedesTriggerName();
  void setPrecedesTriggerName(@Nullable String precedesTriggerName);
  @Nullable String getFollowsTriggerName();
  void setFollowsTriggerName(@Nullable String followsTriggerName);
}
