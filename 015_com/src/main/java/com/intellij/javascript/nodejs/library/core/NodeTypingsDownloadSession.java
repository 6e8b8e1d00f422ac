/*
 * Finds the @types/node version that matches a given Node.js version, using the npm registry's
 * cached or freshly fetched version list, and does this away from the calling thread.
 */
package com.intellij.javascript.nodejs.library.core;

import com.intellij.javascript.nodejs.npm.registry.NpmRegistryService;
import com.intellij.lang.javascript.library.typings.TypeScriptDefinitionsUtils;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;

/** Finds, in the npm registry, the version of the Node.js typings (@types/node) that matches a Node.js version. */
final class NodeTypingsDownloadSession {
  private static final String TYPINGS_PACKAGE = "@types/node";

  /**
   * Only the static start method is used, so no instances are made.
   */
  private NodeTypingsDownloadSession() {
  }

  static @NotNull CompletableFuture<SemVer> start(@NotNull SemVer nodeVersion, @NotNull Project project, @NotNull ProgressIndicator indicator) {
    // Runs on the shared application pool. The caller gets the future at once, and the indicator
    // is used from a pool thread.
    return CompletableFuture.supplyAsync(() -> {
      try {
        SemVer version = TypeScriptDefinitionsUtils.getMatchedVersion(
          nodeVersion, NpmRegistryService.getInstance().getCachedOrFetchPackageVersions(indicator, TYPINGS_PACKAGE).getVersions());
        if (version == null) throw new IOException("No " + TYPINGS_PACKAGE + " version for Node.js " + nodeVersion.getRawVersion());
        return version;
      }
      catch (IOException e) {
        // Wrapping the exception makes the future complete exceptionally, including when no
        // version matches. join then rethrows this CompletionException, and get throws an
        // ExecutionException whose cause is the IOException.
        throw new CompletionException(e);
      }
    }, AppExecutorUtil.getAppExecutorService());
  }
}
