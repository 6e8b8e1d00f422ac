/*
 * Defines the literal renderers and the ordered table option list that CouchbaseDescriptionService
 * walks to build a table's settings block.
 */
package com.intellij.database.dialects.couchbase.model

/**
 * Used as the default toLiteral for any option that does not pass its own renderer.
 */
val anyToLiteral: (Any?) -> String = CouchbasePlainLiteral

val stringToLiteral: (String) -> String = CouchbaseJsonStringLiteral

/**
 * The order of this list sets the order of keys in the settings block. The first five entries use
 * anyToLiteral, and the last four read strings through CouchbaseTable getters and render them with
 * stringToLiteral. The second argument is stored as defaultValue, which describeTableSettings does
 * not read.
 */
val tableOptions: List<CouchbaseElementOption<CouchbaseTable, *>> = listOf(
  CouchbaseElementOption(CouchbaseTable.RAM_QUOTAM_B, 100L, CouchbaseRamQuota),
  CouchbaseElementOption(CouchbaseTable.FLUSH_ENABLED, false, CouchbaseFlushEnabled),
  CouchbaseElementOption(CouchbaseTable.REPLICA_NUMBER, 1, CouchbaseReplicaNumber),
  CouchbaseElementOption(CouchbaseTable.REPLICA_INDEXES, false, CouchbaseReplicaIndexes),
  CouchbaseElementOption(CouchbaseTable.MAXTT_L, 0, CouchbaseMaxTtl),
  CouchbaseElementOption(CouchbaseTable.COMPRESSION_MODE, "passive", CouchbaseTable::getCompressionMode, stringToLiteral),
  CouchbaseElementOption(CouchbaseTable.BUCKET_TYPE, "membase", CouchbaseTable::getBucketType, stringToLiteral),
  CouchbaseElementOption(CouchbaseTable.CONFLICT_RESOLUTION_TYPE, "seqno", CouchbaseTable::getConflictResolutionType, stringToLiteral),
  CouchbaseElementOption(CouchbaseTable.EVICTION_POLICY, "valueOnly", CouchbaseTable::getEvictionPolicy, stringToLiteral)
)
