/*
 * Persists shared-index download consent decisions and a pause-indexing flag in
 * shared-indexes.xml, guarded by one ReentrantLock. Reads of the decision list and writes to it
 * both take the lock, so filterAllowed, loadAllDecisions and decisionFor see each setDecisionFor
 * batch whole. When shouldAllowAllDownloads() returns true, filtering and lookups treat everything
 * as allowed without reading stored decisions.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.components.SimplePersistentStateComponent
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.util.registry.Registry
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

@State(name = "download-consent", storages = [Storage("shared-indexes.xml")], allowLoadInTests = true)
class SharedIndexDownloadConsentStore : SimplePersistentStateComponent<IndexDownloadConsentState>(IndexDownloadConsentState()) {
  private val lock = ReentrantLock()

  override fun loadState(state: IndexDownloadConsentState) {
    lock.withLock { super.loadState(state) }
  }

  /**
   * Goes through loadState, so resetting to a fresh default state also takes the lock.
   */
  fun reset() = loadState(IndexDownloadConsentState())

  var pauseIndexing: Boolean
  get() = lock.withLock {
    // The flag is stored as a string; while it is null, the registry value is used instead.
    state.pauseIndexing?.toBoolean() ?: Registry.`is`("shared.indexes.wait.default")
  }
  set(value) {
    lock.withLock {
      state.pauseIndexing = value.toString()
      state.intIncrementModificationCount()
    }
  }

  fun filterAllowed(suggestions: List<SharedIndexSuggestion>): List<SharedIndexSuggestion> {
    if (shouldAllowAllDownloads()) return suggestions

    // Items whose toKey() returns null are dropped here, so they never allow a suggestion.
    val allowedKeys = lock.withLock {
      state.consentItems
        .filter { it.download == IndexDownloadConsentDecision.ALLOWED }
        .mapNotNull { it.toKey() }
        .toSet()
    }
    return suggestions.filter { suggestion ->
      suggestion.toKey() in allowedKeys
    }
  }

  fun loadAllDecisions(kind: String): List<IndexDownloadConsentDecisionKey> =
    lock.withLock {
      state.consentItems
        .mapNotNull { it.toKey() }
        .filter { it.kind == kind }
    }

  fun decisionFor(key: IndexDownloadConsentDecisionKey): IndexDownloadConsentDecision {
    if (shouldAllowAllDownloads()) {
      return IndexDownloadConsentDecision.ALLOWED
    }

    return lock.withLock {
      // With no stored item for the key, the result is UNKNOWN rather than a denial.
      state.consentItems.firstOrNull { it.toKey() == key }?.download ?: IndexDownloadConsentDecision.UNKNOWN
    }
  }

  fun isAllowedFor(key: IndexDownloadConsentDecisionKey): Boolean {
    return decisionFor(key) == IndexDownloadConsentDecision.ALLOWED
  }

  fun setDecisionFor(key: IndexDownloadConsentDecisionKey, allow: IndexDownloadConsentDecision) {
    setDecisionFor(listOf(key), allow)
  }

  fun setDecisionFor(keys: Collection<IndexDownloadConsentDecisionKey>, decision: IndexDownloadConsentDecision) {
    lock.withLock {
      val keysSet = keys.toSet()
      // Removing items with matching keys first replaces earlier decisions instead of stacking
      // them; duplicate keys in the input collapse through the set to one new item each.
      state.consentItems.removeAll {
        it.toKey() in keysSet
      }
      keysSet.forEach { key ->
        state.consentItems.add(
          IndexDownloadConsentItem().also {
            it.kind = key.kind
            it.download = decision
            it.url = key.url.trim()
          }
        )
      }
      state.intIncrementModificationCount()
    }
  }
}
