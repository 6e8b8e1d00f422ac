/*
 * Describes a Snowflake warehouse in the model: size and resource monitor as text, an auto-suspend
 * number and an auto-resume flag, each with a BasicMetaProperty constant naming its accessors.
 * Warehouses sit under the model root, and tasks find theirs by looking in that root.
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

/** A warehouse of the Snowflake model. */
public interface SFlakeWarehouse extends BasicModNamedElement {
  BasicMetaProperty<Boolean> AUTO_RESUME =
    BasicMetaProperty.of("autoResume", SFlakeWarehouse.class, "isAutoResume", SFlakeWarehouse.class, "setAutoResume", boolean.class);
  /**
   * Auto-suspend is a plain int paired with the int.class token, so it cannot hold null; the
   * generic Integer only boxes it.
   */
  BasicMetaProperty<Integer> AUTO_SUSPEND =
    BasicMetaProperty.of("autoSuspend", SFlakeWarehouse.class, "getAutoSuspend", SFlakeWarehouse.class, "setAutoSuspend", int.class);
  BasicMetaProperty<String> RESOURCE_MONITOR =
    BasicMetaProperty.of("resourceMonitor", SFlakeWarehouse.class, "getResourceMonitor", SFlakeWarehouse.class, "setResourceMonitor", String.class);
  BasicMetaProperty<String> SIZE =
    BasicMetaProperty.of("size", SFlakeWarehouse.class, "getSize", SFlakeWarehouse.class, "setSize", String.class);

  @Nullable String getSize();
  void setSize(@Nullable String size);
  int getAutoSuspend();
  void setAutoSuspend(int autoSuspend);
  boolean isAutoResume();
  void setAutoResume(boolean autoResume);
  @Nullable String getResourceMonitor();
  void setResourceMonitor(@Nullable String resourceMonitor);

  default @Nullable SFlakeRoot getRoot() {
    // A null parent yields null; a parent that is not the root throws ClassCastException.
    return (SFlakeRoot)getParent();
  }
}
