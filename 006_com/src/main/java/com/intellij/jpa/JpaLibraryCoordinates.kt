package com.intellij.jpa

/** A library by its Maven/Gradle group and artifact, as an imported dependency names it ("group:artifact"). */
data class JpaLibraryCoordinates(val groupId: String, val artifactId: String) {
  /** The "group:artifact" prefix of the dependency's external name. */
  val externalSystemPrefix: String
    get() = toExternalSystemPrefix(groupId, artifactId)

  companion object {
    @JvmStatic
    fun toExternalSystemPrefix(groupId: String, artifactId: String): String = "$groupId:$artifactId"
  }
}
