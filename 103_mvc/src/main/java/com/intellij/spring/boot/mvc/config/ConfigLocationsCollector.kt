package com.intellij.spring.boot.mvc.config

import com.intellij.spring.boot.model.ConfigurationValueResult
import com.intellij.util.Processor

/**
 * Adds every location that a configuration value lists; returning true keeps the search going past
 * the first source, so values from all sources are merged.
 */
internal class ConfigLocationsCollector(
  private val values: MutableList<String>) : Processor<ConfigurationValueResult> {
  override fun process(result: ConfigurationValueResult): Boolean {
    result.valueText?.let { values.addAll(it.split(SpringBootStaticWebFileReferenceHelper.pathsSeparator)) }
    return true
  }
}
