/*
 * Stores an SshConnectionConfigPatch as one JSON string through
 * SshConnectionConfigPatchSerializer. Blank or unreadable text reads as null, and a patch equal to
 * the default writes as null.
 */
package com.intellij.ssh.ui.unified

import com.intellij.openapi.diagnostic.Logger
import com.intellij.remote.SshConnectionConfigPatch
import com.intellij.util.xmlb.Converter
import kotlinx.serialization.json.Json

/**
 * Serialize [SshConnectionConfigPatch] as a JSON string to hold all configuration options in a single field
 */
class SshConnectionConfigPatchConverter : Converter<SshConnectionConfigPatch>() {

  override fun fromString(value: String): SshConnectionConfigPatch? {
    if (value.isBlank()) return null
    // kotlinx serialization errors extend IllegalArgumentException, so malformed JSON is logged
    // and read as no patch rather than thrown.
    return try {
      Json.decodeFromString(SshConnectionConfigPatchSerializer, value)
    }
    catch (e: IllegalArgumentException) {
      LOG.warn("Unable to read SSH connection config patch", e)
      null
    }
  }

  override fun toString(value: SshConnectionConfigPatch): String? {
    // A patch equal to a fresh default yields null, so no value is written for it.
    if (value == SshConnectionConfigPatch()) return null
    return Json.encodeToString(SshConnectionConfigPatchSerializer, value)
  }
}

/**
 * Shared logger, also used by ProxyParamsSerializer for its warnings.
 */
internal val LOG = Logger.getInstance(SshConnectionConfigPatchConverter::class.java)
