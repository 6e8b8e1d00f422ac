package com.intellij.database.dialects.mysqlbase.model;

import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.basic.BasicModNamedElement;
import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.basic.BasicSchemaObject;
import com.intellij.database.model.meta.BasicMetaProperty;
import com.intellij.database.model.properties.SourceError;
import java.util.Date;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A scheduled event. */
public interface MysqlBaseEvent extends BasicSchemaObject, BasicModNamedElement, BasicModSourceAware {
  BasicMetaProperty<String> DEFINER =
    BasicMetaProperty.of("definer", MysqlBaseEvent.class, "getDefiner", MysqlBaseEvent.class, "setDefiner", String.class);
  BasicMetaProperty<String> ENDS =
    BasicMetaProperty.of("ends", MysqlBaseEvent.class, "getEnds", MysqlBaseEvent.class, "setEnds", String.class);
  /**
   * The schedule is kept as raw text: interval, start and end are strings, not parsed times or
   * durations, and any of them may be null.
   */
  BasicMetaProperty<String> INTERVAL =
    BasicMetaProperty.of("interval", MysqlBaseEvent.class, "getInterval", MysqlBaseEvent.class, "setInterval", String.class);
  BasicMetaProperty<Boolean> PRESERVE =
    BasicMetaProperty.of("preserve", MysqlBaseEvent.class, "isPreserve", MysqlBaseEvent.class, "setPreserve", boolean.class);
  BasicMetaProperty<String> STARTS =
    BasicMetaProperty.of("starts", MysqlBaseEvent.class, "getStarts", MysqlBaseEvent.class, "setStarts", String.class);
  /**
   * Status is nullable, so readers must handle null as well as the MysqlEventStatus values.
   */
  BasicMetaProperty<MysqlEventStatus> STATUS =
    BasicMetaProperty.of("status", MysqlBaseEvent.class, "getStatus", MysqlBaseEvent.class, "setStatus", MysqlEventStatus.class);
  /**
   * Unlike the schedule strings, the last run time is a Date, and it may be null.
   */
  BasicMetaProperty<Date> LAST_EXECUTED =
    BasicMetaProperty.of("lastExecuted", MysqlBaseEvent.class, "getLastExecuted", MysqlBaseEvent.class, "setLastExecuted", Date.class);

  boolean isInvalid();
  void setInvalid(boolean invalid);
  void setObfuscated(boolean obfuscated);
  boolean isWithDebugInfo();
  void setWithDebugInfo(boolean withDebugInfo);
  @NotNull List<SourceError> getErrors();
  void setErrors(@NotNull List<SourceError> errors);
  @Nullable String getDefiner();
  void setDefiner(@Nullable String value);
  @Nullable String getInterval();
  void setInterval(@Nullable String value);
  @Nullable String getStarts();
  void setStarts(@Nullable String value);
  @Nullable String getEnds();
  void setEnds(@Nullable String value);
  boolean isPreserve();
  void setPreserve(boolean value);
  @Nullable MysqlEventStatus getStatus();
  void setStatus(@Nullable MysqlEventStatus status);
  @Nullable Date getLastExecuted();
  void setLastExecuted(@Nullable Date lastExecuted);
}
