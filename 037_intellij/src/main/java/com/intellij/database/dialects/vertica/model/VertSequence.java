/*
 * Declares a Vertica sequence: a named schema object with a sequence identity, a cycled flag, a
 * cache size, the id of an owner table and its own object id. Like a foreign key's referenced
 * table, the owner table is kept as a numeric id, not a reference.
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

/** A sequence of the Vertica model. */
public interface VertSequence extends BasicSchemaObject, BasicModNamedElement, BasicModSequence, BasicModIdentifiedElement {
  BasicMetaProperty<Long> CACHE_SIZE =
    BasicMetaProperty.of("cacheSize", VertSequence.class, "getCacheSize", VertSequence.class, "setCacheSize", long.class);
  BasicMetaProperty<Boolean> CYCLED =
    BasicMetaProperty.of("cycled", VertSequence.class, "isCycled", VertSequence.class, "setCycled", boolean.class);
  /**
   * A plain long id, so finding the owning table means looking it up by object id.
   */
  BasicMetaProperty<Long> OWNER_TABLE_ID =
    BasicMetaProperty.of("ownerTableId", VertSequence.class, "getOwnerTableId", VertSequence.class, "setOwnerTableId", long.class);
  BasicMetaProperty<SequenceIdentity> SEQUENCE_IDENTITY =
    BasicMetaProperty.of("sequenceIdentity", VertSequence.class, "getSequenceIdentity", VertSequence.class, "setSequenceIdentity", SequenceIdentity.class);

  /**
   * The identity is stored here. The null default from VertGeneratedModelUtil applies only to
   * kinds that do not keep it. The setter rejects null.
   */
  SequenceIdentity getSequenceIdentity();
  void setSequenceIdentity(@NotNull SequenceIdentity sequenceIdentity);
  boolean isCycled();
  void setCycled(boolean cycled);
  long getCacheSize();
  void setCacheSize(long cacheSize);
  long getOwnerTableId();
  void setOwnerTableId(long ownerTableId);
  BasicMetaProperty<Long> OBJECT_ID =
    BasicMetaProperty.of("objectId", VertSequence.class, "getObjectId", VertSequence.class, "setObjectId", long.class);

}
