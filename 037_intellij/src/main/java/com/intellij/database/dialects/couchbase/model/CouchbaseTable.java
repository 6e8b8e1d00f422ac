/*
 * Declares the Couchbase table element, whose schema is its parent and which holds foreign key,
 * check and index families. Ten meta properties pair its settings with their accessors by name:
 * memory quota, replica count, replica indexes, flush, maximum time to live, compression, bucket
 * type, conflict resolution, eviction policy and the system flag. Option closures such as
 * CouchbaseRamQuota and CouchbaseMaxTtl read these settings through the getters.
 */
package com.intellij.database.dialects.couchbase.model;

import com.intellij.database.model.basic.BasicModCheck;
import com.intellij.database.model.basic.BasicModForeignKey;
import com.intellij.database.model.basic.BasicModTableOrView;
import com.intellij.database.model.basic.BasicTable;
import com.intellij.database.model.families.ModNamingFamily;
import com.intellij.database.model.meta.BasicMetaProperty;
import org.jetbrains.annotations.Nullable;

/** A table of the Couchbase model. */
public interface CouchbaseTable extends BasicTable, BasicModTableOrView {
  /**
   * Each entry names its getter and setter as text, which must stay equal to the accessor names
   * below.
   */
  BasicMetaProperty<String> BUCKET_TYPE =
    BasicMetaProperty.of("bucketType", CouchbaseTable.class, "getBucketType", CouchbaseTable.class, "setBucketType", String.class);
  BasicMetaProperty<String> COMPRESSION_MODE =
    BasicMetaProperty.of("compressionMode", CouchbaseTable.class, "getCompressionMode", CouchbaseTable.class, "setCompressionMode", String.class);
  BasicMetaProperty<String> CONFLICT_RESOLUTION_TYPE =
    BasicMetaProperty.of("conflictResolutionType", CouchbaseTable.class, "getConflictResolutionType", CouchbaseTable.class, "setConflictResolutionType", String.class);
  BasicMetaProperty<String> EVICTION_POLICY =
    BasicMetaProperty.of("evictionPolicy", CouchbaseTable.class, "getEvictionPolicy", CouchbaseTable.class, "setEvictionPolicy", String.class);
  BasicMetaProperty<Boolean> FLUSH_ENABLED =
    BasicMetaProperty.of("flushEnabled", CouchbaseTable.class, "isFlushEnabled", CouchbaseTable.class, "setFlushEnabled", boolean.class);
  BasicMetaProperty<Boolean> REPLICA_INDEXES =
    BasicMetaProperty.of("replicaIndexes", CouchbaseTable.class, "isReplicaIndexes", CouchbaseTable.class, "setReplicaIndexes", boolean.class);
  BasicMetaProperty<Integer> REPLICA_NUMBER =
    BasicMetaProperty.of("replicaNumber", CouchbaseTable.class, "getReplicaNumber", CouchbaseTable.class, "setReplicaNumber", int.class);
  BasicMetaProperty<Boolean> SYSTEM =
    BasicMetaProperty.of("system", CouchbaseTable.class, "isSystem", CouchbaseTable.class, "setSystem", boolean.class);
  /**
   * The constants MAXTT_L and RAM_QUOTAM_B keep those names. Their property texts are maxTTL and
   * ramQuotaMB, matching getMaxTTL and getRamQuotaMB.
   */
  BasicMetaProperty<Integer> MAXTT_L =
    BasicMetaProperty.of("maxTTL", CouchbaseTable.class, "getMaxTTL", CouchbaseTable.class, "setMaxTTL", int.class);
  /**
   * The quota is the one long-valued setting, declared with long.class to match getRamQuotaMB.
   */
  BasicMetaProperty<Long> RAM_QUOTAM_B =
    BasicMetaProperty.of("ramQuotaMB", CouchbaseTable.class, "getRamQuotaMB", CouchbaseTable.class, "setRamQuotaMB", long.class);

  @Override
  default @Nullable CouchbaseSchema getSchema() {
    // A parent other than a CouchbaseSchema throws ClassCastException, and a null parent gives
    // null.
    return (CouchbaseSchema)getParent();
  }

  ModNamingFamily<? extends BasicModForeignKey> getForeignKeys();
  ModNamingFamily<? extends BasicModCheck> getChecks();
  ModNamingFamily<? extends CouchbaseIndex> getIndices();
  void setTemporary(boolean value);
  void setSystem(boolean value);
  boolean isFlushEnabled();
  void setFlushEnabled(boolean value);
  long getRamQuotaMB();
  void setRamQuotaMB(long value);
  int getReplicaNumber();
  void setReplicaNumber(int value);
  boolean isReplicaIndexes();
  void setReplicaIndexes(boolean value);
  int getMaxTTL();
  void setMaxTTL(int value);
  /**
   * These getters carry no nullability mark while their setters accept null, so a getter can hand
   * back null.
   */
  String getCompressionMode();
  void setCompressionMode(@Nullable String value);
  String getBucketType();
  void setBucketType(@Nullable String value);
  String getConflictResolutionType();
  void setConflictResolutionType(@Nullable String value);
  String getEvictionPolicy();
  void setEvictionPolicy(@Nullable String value);
}
