package com.intellij.database.dialects.couchbase.model

/** A number or flag as the settings block writes it: its plain text ("100", "false"). */
object CouchbasePlainLiteral : (Any?) -> String {
  override fun invoke(value: Any?): String = value.toString()
}

/** A text as the settings block writes it: a JSON string, quoted, its quotes and backslashes escaped. */
object CouchbaseJsonStringLiteral : (String) -> String {
  override fun invoke(value: String): String = "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}

/** The bucket's memory quota in megabytes. */
object CouchbaseRamQuota : (CouchbaseTable) -> Long {
  override fun invoke(table: CouchbaseTable): Long = table.ramQuotaMB
}

/** Whether the bucket can be flushed. */
object CouchbaseFlushEnabled : (CouchbaseTable) -> Boolean {
  override fun invoke(table: CouchbaseTable): Boolean = table.isFlushEnabled
}

/** The bucket's number of replicas. */
object CouchbaseReplicaNumber : (CouchbaseTable) -> Int {
  override fun invoke(table: CouchbaseTable): Int = table.replicaNumber
}

/** Whether the bucket's indexes are replicated. */
object CouchbaseReplicaIndexes : (CouchbaseTable) -> Boolean {
  override fun invoke(table: CouchbaseTable): Boolean = table.isReplicaIndexes
}

/** The bucket's maximum time to live of its documents. */
object CouchbaseMaxTtl : (CouchbaseTable) -> Int {
  override fun invoke(table: CouchbaseTable): Int = table.maxTTL
}
