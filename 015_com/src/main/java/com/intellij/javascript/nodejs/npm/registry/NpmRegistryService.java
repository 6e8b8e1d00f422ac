package com.intellij.javascript.nodejs.npm.registry;

import com.intellij.javascript.nodejs.npm.AvailablePackageVersions;
import com.intellij.javascript.nodejs.packageJson.NodePackageBasicInfo;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Condition;
import com.intellij.util.Consumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.AsyncPromise;
import org.jetbrains.concurrency.Promise;

import java.io.IOException;

/** The npm registry: packages found by name, and the versions of a package. */
public abstract class NpmRegistryService {
  public static @NotNull NpmRegistryService getInstance() {
    return ApplicationManager.getApplication().getService(NpmRegistryService.class);
  }

  /** The registry's search text for packages whose names start with the prefix. */
  public static @NotNull String namePrefixSearch(@NotNull String prefix) {
    return prefix;
  }

  /** Hands the consumer at most the limit of packages the search finds that pass the filter. */
  public abstract void findPackages(@Nullable ProgressIndicator indicator, @NotNull String text, int limit,
                                    @NotNull Condition<? super NodePackageBasicInfo> filter,
                                    @NotNull Consumer<? super NodePackageBasicInfo> consumer) throws IOException;

  /** The package's versions, fetched once and kept. */
  public abstract @NotNull AvailablePackageVersions getCachedOrFetchPackageVersions(@Nullable ProgressIndicator indicator,
                                                                                    @NotNull String packageName) throws IOException;

  /** The package's versions where they were fetched before; null where they were not. */
  public abstract @Nullable AvailablePackageVersions getCachedPackageVersions(@NotNull String packageName);

  /** Fetches the package's versions in the background; the future gets null where the fetch fails. */
  public @NotNull java.util.concurrent.Future<AvailablePackageVersions> getCachedOrFetchPackageVersionsFuture(@NotNull String packageName) {
    return java.util.concurrent.CompletableFuture.supplyAsync(() -> {
      try {
        return getCachedOrFetchPackageVersions(null, packageName);
      }
      catch (IOException e) {
        return null;
      }
    }, r -> ApplicationManager.getApplication().executeOnPooledThread(r));
  }

  /** Fetches the package's versions in the background; the promise gets null where the fetch fails. */
  public @NotNull Promise<AvailablePackageVersions> asyncUpdateAndGetPackageVersions(@NotNull String packageName) {
    AsyncPromise<AvailablePackageVersions> promise = new AsyncPromise<>();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        promise.setResult(getCachedOrFetchPackageVersions(null, packageName));
      }
      catch (IOException | RuntimeException e) {
        promise.setResult(null);
      }
    });
    return promise;
  }
}
