/*
 * Consent helpers: a registry flag that allows all downloads, and a key from a suggestion's index
 * kind and URL.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.util.registry.Registry

internal fun shouldAllowAllDownloads(): Boolean = Registry.`is`("shared.indexes.download.auto.consent")

fun SharedIndexSuggestion.toKey(): IndexDownloadConsentDecisionKey = IndexDownloadConsentDecisionKey(this.sharedIndexId.kind, this.sharedIndexId.url)
