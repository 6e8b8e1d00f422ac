package com.intellij.ssh.config

import com.github.benmanes.caffeine.cache.CacheLoader

/**
 * Loads a host's entry of the `ssh -G` results cache.
 */
internal class ToolResultCacheLoader(private val loader: (String) -> ToolResult) : CacheLoader<String, ToolResult> {
  override fun load(key: String): ToolResult = loader(key)
}
