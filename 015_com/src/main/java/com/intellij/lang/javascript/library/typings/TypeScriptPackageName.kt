package com.intellij.lang.javascript.library.typings

import com.intellij.util.text.SemVer

/** A package name and its version, null where the version is unknown or no semver. */
data class TypeScriptPackageName(val name: String, val version: SemVer?) {
  companion object {
    @JvmStatic
    fun from(name: String, version: String?): TypeScriptPackageName = TypeScriptPackageName(name, SemVer.parseFromText(version))
  }
}
