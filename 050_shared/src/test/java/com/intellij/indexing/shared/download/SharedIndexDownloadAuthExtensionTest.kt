/*
 * Checks how resolveIndexDownloadAuthExtension picks a registered download auth extension by its
 * type string. The stub Auth only reports its type, so only the lookup rule is under test.
 */
package com.intellij.indexing.shared.download

import com.intellij.openapi.Disposable
import com.intellij.openapi.progress.ProgressIndicator
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test

class SharedIndexDownloadAuthExtensionTest {
  private class Auth(override val type: String) : SharedIndexDownloadAuthExtension {
    override val presentableName = type
    override fun checkAuthenticated(presentableReason: String, indicator: ProgressIndicator, lifetime: Disposable, onAuthCompleted: () -> Unit) {}
    override fun tryGenerateToken(feedUrl: String, indicator: ProgressIndicator): Map<String, String>? = null
  }

  @Test
  fun `the auth extension is the first of exactly the requested type`() {
    // Three extensions are registered: one whose type differs only by case, then the expected one,
    // then an equal duplicate. The match is case-sensitive and the earliest exact match wins.
    val first = Auth("space")
    host.Registry.addExtension(sharedIndexesDownloadExtensionEP.name, Auth("Space"))
    host.Registry.addExtension(sharedIndexesDownloadExtensionEP.name, first)
    host.Registry.addExtension(sharedIndexesDownloadExtensionEP.name, Auth("space"))

    assertSame(first, resolveIndexDownloadAuthExtension("space"))
    // A null type, or a type with no registered extension, yields null.
    assertNull(resolveIndexDownloadAuthExtension(null))
    assertNull(resolveIndexDownloadAuthExtension("other"))
  }
}
