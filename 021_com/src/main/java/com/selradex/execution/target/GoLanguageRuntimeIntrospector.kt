/*
 * Fills in blank fields of a Go runtime configuration by probing the target. GOPATH comes from its
 * environment, the binary from a "which go" script, and the version from running that binary.
 * Fields already set are not probed, and each probe writes into the shared config only if its
 * field is still blank when the result arrives. The returned future completes with the same config
 * object once all three probes finish.
 */
package com.selradex.execution.target

import com.intellij.execution.target.LanguageRuntimeType
import com.intellij.openapi.util.text.StringUtil
import com.intellij.util.text.nullize
import java.util.concurrent.CompletableFuture

class GoLanguageRuntimeIntrospector(val config: GoLanguageRuntimeConfiguration) :
  LanguageRuntimeType.Introspector<GoLanguageRuntimeConfiguration> {
  override fun introspect(subject: LanguageRuntimeType.Introspectable): CompletableFuture<GoLanguageRuntimeConfiguration> {
    val goPathPromise = when {
      config.goPath.isBlank() -> subject.promiseEnvironmentVariable("GOPATH").thenApply {
        // nullize(true) drops a blank or whitespace-only GOPATH.
        it?.nullize(true)?.takeUnless { config.goPath.isNotBlank() }?.let { goPath -> config.goPath = goPath }
      }
      else -> CompletableFuture.completedFuture("")
    }
    val goBinaryPromise = when {
      config.goBinaryPath.isBlank() -> promiseOneLineScript(subject, "which go").thenApply {
        // An empty result yields null, which makes the version step skip running a binary.
        it?.trim()?.nullize()?.apply {
          if (config.goBinaryPath.isBlank()) config.goBinaryPath = it
        }
      }
      else -> CompletableFuture.completedFuture(config.goBinaryPath)
    }
    // Runs only after goBinaryPromise completes: the found binary reports its version ("go version
    // go1.21.3 linux/amd64"); with no binary there is none.
    val goVersionPromise = goBinaryPromise.thenCompose { binary ->
      if (binary == null) CompletableFuture.completedFuture(null) else promiseOneLineScript(subject, "$binary version")
    }.thenApply {
      // For example, "go version go1.21.3 linux/amd64" becomes "go1.21.3 linux/amd64".
      it?.removePrefix("go version")?.trim()?.nullize()?.let {
        if (config.goVersion.isBlank()) {
          config.goVersion = it
        }
      }
    }
    return CompletableFuture.allOf(goPathPromise, goBinaryPromise, goVersionPromise).thenApply { config }
  }

  companion object {
    /**
     * Keeps only the first non-empty line of the output, and gives null for null or blank output.
     */
    private fun promiseOneLineScript(subject: LanguageRuntimeType.Introspectable, script: String): CompletableFuture<String?> =
      subject.promiseExecuteScript(script).thenApply { it?.let { StringUtil.splitByLines(it, true).firstOrNull()?.nullize(true) } }
  }
}
