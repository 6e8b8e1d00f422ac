/*
 * Declares the model's user for Vertica, a named and identified element. Its settings are the
 * profile, lock flag, resource pool, memory, temp space and runtime caps, default roles and search
 * path. Each setting has a getter, a setter and a descriptor that names both by text. Every
 * setting but the lock flag is a nullable string, so a cap is held as its text and not as a
 * number. getDatabase reads the user's parent as its database.
 */
package com.intellij.database.dialects.vertica.model;

import com.intellij.database.model.*;
import com.intellij.database.model.basic.*;
import com.intellij.database.model.families.*;
import com.intellij.database.model.meta.*;
import com.intellij.database.model.properties.*;
import com.intellij.database.dialects.vertica.model.properties.*;
import java.util.*;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A user of the Vertica model. */
public interface VertUser extends BasicModNamedElement, BasicModIdentifiedElement {
  /**
   * Each descriptor's strings must match the accessors declared below, so a renamed getter or
   * setter needs its string changed too.
   */
  BasicMetaProperty<String> DEFAULT_ROLES =
    BasicMetaProperty.of("defaultRoles", VertUser.class, "getDefaultRoles", VertUser.class, "setDefaultRoles", String.class);
  BasicMetaProperty<Boolean> LOCKED =
    BasicMetaProperty.of("locked", VertUser.class, "isLocked", VertUser.class, "setLocked", boolean.class);
  BasicMetaProperty<String> MEMORY_CAP =
    BasicMetaProperty.of("memoryCap", VertUser.class, "getMemoryCap", VertUser.class, "setMemoryCap", String.class);
  BasicMetaProperty<String> PROFILE =
    BasicMetaProperty.of("profile", VertUser.class, "getProfile", VertUser.class, "setProfile", String.class);
  BasicMetaProperty<String> RESOURCE_POOL =
    BasicMetaProperty.of("resourcePool", VertUser.class, "getResourcePool", VertUser.class, "setResourcePool", String.class);
  BasicMetaProperty<String> RUNTIME_CAP =
    BasicMetaProperty.of("runtimeCap", VertUser.class, "getRuntimeCap", VertUser.class, "setRuntimeCap", String.class);
  BasicMetaProperty<String> SEARCH_PATH =
    BasicMetaProperty.of("searchPath", VertUser.class, "getSearchPath", VertUser.class, "setSearchPath", String.class);
  BasicMetaProperty<String> TEMP_SPACE_CAP =
    BasicMetaProperty.of("tempSpaceCap", VertUser.class, "getTempSpaceCap", VertUser.class, "setTempSpaceCap", String.class);

  /**
   * Per the annotations, each getter may return null and each setter accepts null.
   */
  @Nullable String getProfile();
  void setProfile(@Nullable String profile);
  boolean isLocked();
  void setLocked(boolean locked);
  @Nullable String getResourcePool();
  void setResourcePool(@Nullable String resourcePool);
  @Nullable String getMemoryCap();
  void setMemoryCap(@Nullable String memoryCap);
  @Nullable String getTempSpaceCap();
  void setTempSpaceCap(@Nullable String tempSpaceCap);
  @Nullable String getRuntimeCap();
  void setRuntimeCap(@Nullable String runtimeCap);
  @Nullable String getDefaultRoles();
  void setDefaultRoles(@Nullable String defaultRoles);
  @Nullable String getSearchPath();
  void setSearchPath(@Nullable String searchPath);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertUser.class, "getObjectId", VertUser.class, "setObjectId", long.class);


  @Override
  default @Nullable VertDatabase getDatabase() {
    // A null parent gives null, and a parent of another type throws ClassCastException.
    return (VertDatabase)getParent();
  }
}
