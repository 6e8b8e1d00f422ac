package com.intellij.recommenders.java.util

import com.jetbrains.recommenders.java.commons.names.ITypeName

/**
 * A type with the coordinates of the module (library) that holds it, e.g. java/util/Collections in
 * jre:jre:17.0.1.
 */
data class ResolvedTypeName(val type: ITypeName, val group: String, val module: String, val version: String)

/**
 * The coordinates of a module (library): group, module name and revision.
 */
data class ModuleRevisionId(val group: String, val module: String, val revision: String) {
  companion object {
    @JvmStatic
    fun of(group: String, module: String, revision: String) = ModuleRevisionId(group, module, revision)
  }
}

/**
 * The model of one type ("statics", "java-instances-v1") wanted for a module revision.
 */
data class ModelRevisionId(val group: String, val module: String, val type: String, val revision: String)

/**
 * An artifact of the models repository, written group:module:classifier:type:revision; the type is
 * the kind of model it holds and the extension of its file.
 */
data class ArtifactRevisionId(val group: String, val module: String, val classifier: String, val type: String, val revision: String) {
  override fun toString() = "$group:$module:$classifier:$type:$revision"

  companion object {
    @JvmStatic
    fun of(group: String, module: String, classifier: String, type: String, revision: String) =
      ArtifactRevisionId(group, module, classifier, type, revision)

    /** Reads the form that toString writes; a line without five parts is an error. */
    @JvmStatic
    fun parse(text: String): ArtifactRevisionId {
      val parts = text.trim().split(':')
      require(parts.size == 5) { "Not an artifact revision: $text" }
      return ArtifactRevisionId(parts[0], parts[1], parts[2], parts[3], parts[4])
    }
  }
}

/**
 * A major.minor.patch version; missing or non-numeric parts count as 0, so "5.3" is 5.3.0 and
 * "1.2.3-SNAPSHOT" is 1.2.3.
 */
data class Version(val major: Int, val minor: Int, val patch: Int) {
  companion object {
    @JvmStatic
    fun parse(text: String): Version {
      val parts = text.split('.', '-', '_').map { part -> part.takeWhile(Char::isDigit).toIntOrNull() ?: 0 }
      return Version(parts.getOrElse(0) { 0 }, parts.getOrElse(1) { 0 }, parts.getOrElse(2) { 0 })
    }
  }
}
