/*
 * Declares an external schema element. It holds a family of foreign tables, records the version
 * and time of its last introspection, and carries an object id. Its VertForeignTable children cast
 * their parent back to this type, so they must sit under it.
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

/** An external (HCatalog) schema of the Vertica model. */
public interface VertHSchema extends BasicModSchema, BasicModIdentifiedElement {
  BasicMetaProperty<Date> INTROSPECTION_TIMESTAMP =
    BasicMetaProperty.of("introspectionTimestamp", VertHSchema.class, "getIntrospectionTimestamp", VertHSchema.class, "setIntrospectionTimestamp", Date.class);
  /**
   * Bound as int, so the version is a primitive that cannot be null, unlike the Date timestamp,
   * whose setter accepts null.
   */
  BasicMetaProperty<Integer> INTROSPECTION_VERSION =
    BasicMetaProperty.of("introspectionVersion", VertHSchema.class, "getIntrospectionVersion", VertHSchema.class, "setIntrospectionVersion", int.class);

  @NotNull ModNamingIdentifyingFamily<? extends VertForeignTable> getTables();
  int getIntrospectionVersion();
  void setIntrospectionVersion(int introspectionVersion);
  Date getIntrospectionTimestamp();
  void setIntrospectionTimestamp(@Nullable Date introspectionTimestamp);
  /**
   * The object id is a long primitive, just as on every other identified element of this model.
   */
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertHSchema.class, "getObjectId", VertHSchema.class, "setObjectId", long.class);

}
