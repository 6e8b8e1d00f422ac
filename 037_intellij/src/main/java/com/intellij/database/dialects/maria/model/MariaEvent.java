/*
 * Declares the MariaDB event element under a schema. Its last execution time and status are
 * exposed as meta properties.
 */
package com.intellij.database.dialects.maria.model;

import com.intellij.database.dialects.mysqlbase.model.MysqlBaseEvent;
import com.intellij.database.dialects.mysqlbase.model.properties.MysqlEventStatus;
import com.intellij.database.model.meta.BasicMetaProperty;
import java.util.Date;
import org.jetbrains.annotations.Nullable;

/** An event of the MariaDB model. */
public interface MariaEvent extends MysqlBaseEvent {
  /**
   * Meta property for when the event last ran, a Date.
   */
  BasicMetaProperty<Date> LAST_EXECUTED =
    BasicMetaProperty.of("lastExecuted", MariaEvent.class, "getLastExecuted", MariaEvent.class, "setLastExecuted", Date.class);
  /**
   * Meta property for the event status, a MysqlEventStatus that setStatus also accepts as null.
   */
  BasicMetaProperty<MysqlEventStatus> STATUS =
    BasicMetaProperty.of("status", MariaEvent.class, "getStatus", MariaEvent.class, "setStatus", MysqlEventStatus.class);

  /**
   * The schema is the parent cast to MariaSchema, so a detached event gives null.
   */
  @Override
  default @Nullable MariaSchema getSchema() {
    return (MariaSchema)getParent();
  }

  void setStatus(@Nullable MysqlEventStatus status);
}
