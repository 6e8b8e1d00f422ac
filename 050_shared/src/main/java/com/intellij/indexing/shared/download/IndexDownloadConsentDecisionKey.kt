/*
 * Keys a stored consent decision by index kind and feed URL.
 */
package com.intellij.indexing.shared.download

data class IndexDownloadConsentDecisionKey(val kind: String, val url: String)
