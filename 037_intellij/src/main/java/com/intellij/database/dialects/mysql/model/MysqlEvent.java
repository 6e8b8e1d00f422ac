/*
 * Declares the MySQL event's two meta properties, its last run time and its status, along with
 * their setters. It also narrows the event's schema to its parent cast to a MySQL schema.
 */
package com.intellij.database.dialects.mysql.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.Nullable;

/** An event of the MySQL model. */
public interface MysqlEvent extends MysqlBaseEvent {
  /**
   * Both the getter and the setter are named here as strings, so renaming either method must be
   * matched in these strings.
   */
  BasicMetaProperty<Date> LAST_EXECUTED =
    BasicMetaProperty.of("lastExecuted", MysqlEvent.class, "getLastExecuted", MysqlEvent.class, "setLastExecuted", Date.class);
  BasicMetaProperty<MysqlEventStatus> STATUS =
    BasicMetaProperty.of("status", MysqlEvent.class, "getStatus", MysqlEvent.class, "setStatus", MysqlEventStatus.class);

  @Override
  default @Nullable MysqlSchema getSchema() {
    return (MysqlSchema)getParent();
  }

  void setStatus(@Nullable MysqlEventStatus value);
  void setLastExecuted(@Nullable Date value);
}
