package com.intellij.indexing.shared.java.jdk

/**
 * The lookup request computed for the JDK whose files hash to the snapshot hash.
 */
data class SharedJdkChunkStoreEntry(
  val lookupName: String,
  val snapshotHash: String,
  val request: JdkIndexLookupRequest?,
) {
  fun toJdkIndexRequest(): JdkIndexLookupRequest? = request
}
