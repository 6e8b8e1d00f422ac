/*
 * Tests JdkSupport's fingerprint of a JDK home and SharedJdkChunkStore's caching of the lookup
 * request built from it. The fingerprint needs a Java SDK type and at least one of release,
 * version.txt or lib in the home. It changes with an archive under lib but not with other files
 * there. The store computes a request once for an unchanged JDK and counts computations in
 * doComputeCounter.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.openapi.projectRoots.JavaSdk
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.projectRoots.SdkTypeId
import com.intellij.openapi.vfs.VirtualFile
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Files
import java.nio.file.Path

class JdkSupportTest {
  @TempDir
  lateinit var home: Path

  /**
   * A stub Sdk over the temp home, named 17, with a version string that yields the aliases 17.0.2
   * and 17.
   */
  private fun jdk(type: SdkTypeId = JavaSdk.getInstance()) = object : Sdk {
    override fun getName() = "17"
    override fun getVersionString() = "java version \"17.0.2\""
    override fun getHomePath() = home.toString()
    override fun getHomeDirectory() = VirtualFile()
    override fun getSdkType() = type
  }

  @Test
  fun `the fingerprint follows the jdk's release file and archives, not its other files`() {
    // The temp home is still empty, so no fingerprint exists.
    assertNull(JdkSupport.computeJdkFingerprint(jdk()), "a home with none of release, version.txt or lib")
    // An SDK type other than JavaSdk gives no fingerprint, even for the same home.
    assertNull(JdkSupport.computeJdkFingerprint(jdk(object : SdkTypeId {})))

    Files.writeString(home.resolve("release"), "JAVA_VERSION=17")
    Files.createDirectories(home.resolve("lib"))
    Files.writeString(home.resolve("lib/rt.jar"), "classes")
    val fingerprint = JdkSupport.computeJdkFingerprint(jdk())
    assertNotNull(fingerprint)

    // A non-archive file under lib leaves the fingerprint unchanged.
    Files.writeString(home.resolve("lib/notes.txt"), "ignored")
    assertEquals(fingerprint, JdkSupport.computeJdkFingerprint(jdk()))

    // New content in rt.jar changes the fingerprint.
    Files.writeString(home.resolve("lib/rt.jar"), "other classes")
    assertNotEquals(fingerprint, JdkSupport.computeJdkFingerprint(jdk()))
  }

  @Test
  fun `the lookup request of an unchanged jdk is computed once, with the jdk's version aliases`() {
    Files.writeString(home.resolve("release"), "JAVA_VERSION=17")
    val store = SharedJdkChunkStore()

    val request = store.getOrComputeJdkRequest(jdk())

    // The request takes the SDK name, the fingerprint, and the aliases 17.0.2 and 17 taken from
    // the version string.
    assertEquals(JdkIndexLookupRequest("17", JdkSupport.computeJdkFingerprint(jdk()), listOf("17.0.2", "17")), request)
    // A second call returns the same instance, and the counter stays at 1.
    assertSame(request, store.getOrComputeJdkRequest(jdk()))
    assertEquals(1, store.doComputeCounter.get())
    // A non-Java SDK yields no request.
    assertNull(store.getOrComputeJdkRequest(jdk(object : SdkTypeId {})))
  }
}
