/*
 * Builds a deduplicated list of alias strings for a JDK: the aliases the JDK installer records for
 * its home path come first, then two forms of its parsed version string. Each step catches any
 * Throwable, logs a warning and returns an empty list instead.
 */
package com.intellij.indexing.shared.java.jdk

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.projectRoots.Sdk
import com.intellij.openapi.projectRoots.impl.jdkDownloader.JdkInstaller
import com.intellij.openapi.util.Computable
import com.intellij.util.lang.JavaVersion
import org.jetbrains.annotations.NonNls

object JdkAliases {

  private val LOG : Logger = Logger.getInstance(JdkAliases::class.java)

  fun computeAliasesForJdk(sdk: Sdk): List<String> = try {
    // The version string is read inside a read action. A null version returns an empty list, even
    // if the installer has aliases for the home path.
    ApplicationManager.getApplication().runReadAction(Computable { sdk.versionString })
      ?.let {
        computeAliasesForInstalledJdk(sdk.homePath) + computeAliasesForJdkVersion(it)
      }
      ?.distinct().orEmpty()
  } catch (e: Throwable) {
    LOG.warn("Failed to compute SDK version for: $sdk. ${e.message}", e)
    emptyList()
  }

  fun computeAliasesForJdkVersion(versionString: @NonNls String): List<String> = try {
    // A version string that cannot be parsed gives an empty list.
    JavaVersion.tryParse(versionString)?.let { javaVersion ->
      listOf(
        javaVersion.toFeatureMinorUpdateString(),
        javaVersion.toFeatureString(),
      )
    } ?: emptyList()
  } catch (e: Throwable) {
    LOG.warn("Failed to compute aliases for: $versionString. ${e.message}", e)
    emptyList()
  }

  private fun computeAliasesForInstalledJdk(jdkHome: String?): List<String> {
    if (jdkHome == null) return emptyList()

    try {
      val item = JdkInstaller.getInstance().findJdkItemForInstalledJdk(jdkHome)
      return item?.sharedIndexAliases ?: emptyList()
    } catch (e: Throwable) {
      LOG.warn("Failed to get installed JDK aliases for: $jdkHome. ${e.message}", e)
      return emptyList()
    }
  }
}
