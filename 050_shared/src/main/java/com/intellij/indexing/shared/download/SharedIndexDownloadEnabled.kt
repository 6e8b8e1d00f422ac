package com.intellij.indexing.shared.download

import com.intellij.openapi.util.registry.Registry

/**
 * Shared index downloads run only while the registry key is on.
 */
internal val isEnabled: Boolean
  get() = Registry.`is`("shared.indexes.download")
