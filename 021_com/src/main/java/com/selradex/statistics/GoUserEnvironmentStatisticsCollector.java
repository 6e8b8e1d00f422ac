/*
 * Gathers Go usage statistics for one project: SDK versions, dependency managers found by marker
 * files, and imported packages that appear on bundled allow-lists. getMetrics runs
 * calculateMetrics in the background, and calculateMetrics calls addSdk, addDependencyManager and
 * addImportedPackages in that order. Each of the three adds events to one shared set that
 * calculateMetrics creates and returns. The import step reads GoImportIndex, so it needs the
 * indexes to be ready.
 */
package com.selradex.statistics;

import com.selradex.GoPluginDisposable;
import com.selradex.index.GoImportIndex;
import com.selradex.sdk.GoSdkService;
import com.selradex.sdk.GoSdkUtil;
import com.selradex.statistics.errors.GoStatisticsWhiteListsService;
import com.selradex.util.GoUtil;
import com.intellij.internal.statistic.beans.MetricEvent;
import com.intellij.internal.statistic.eventLog.FeatureUsageData;
import com.intellij.internal.statistic.eventLog.validator.rules.impl.LocalFileCustomValidationRule;
import com.intellij.internal.statistic.service.fus.collectors.ProjectUsagesCollector;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.concurrency.NonUrgentExecutor;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.concurrency.CancellablePromise;

import static com.intellij.internal.statistic.beans.MetricEventFactoryKt.newMetric;

public class GoUserEnvironmentStatisticsCollector extends ProjectUsagesCollector {
  private static final String SDK = "sdk";
  private static final String SDK_VERSION = "sdk_version";
  private static final String SDK_MAJOR_VERSION = "sdk_major_version";

  private static final String DEPENDENCY_MANAGER = "dependency.manager";
  private static final String DEPENDENCY_MANAGER_NAME = "dependency_manager_name";

  private static final String PACKAGE_IMPORT = "package.import";
  private static final String PACKAGE_IMPORT_PATH = "package_import_path";
  private static final String IS_STD_PACKAGE_IMPORT = "is_std_package_import";

  /**
   * Matches a version that starts with digits, has up to two more dot-separated number parts, then
   * "beta" and digits. The ^ anchor means only a match at the start counts.
   */
  private static final Pattern BETA = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?beta[0-9]+");
  private static final Pattern RC = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?rc[0-9]+");
  /**
   * Matches any leading numeric version, so it also matches the number part of beta and rc
   * strings; normalizeVersion therefore tries it last.
   */
  private static final Pattern RELEASE = Pattern.compile("^[0-9]+(\\.[0-9]+(\\.[0-9]+)?)?");

  @NotNull
  @Override
  public String getGroupId() {
    return "go.user.environment";
  }

  @Override
  public int getVersion() {
    return 3;
  }

  @NotNull
  @Override
  public CancellablePromise<? extends Set<MetricEvent>> getMetrics(@NotNull Project project, @NotNull ProgressIndicator indicator) {
    // Runs as a non-blocking read action tied to the caller's progress indicator and cancelled
    // when the plugin disposable is disposed. inSmartMode delays it until indexing ends, which the
    // GoImportIndex lookups in addImportedPackages rely on.
    return ReadAction
      .nonBlocking(() -> calculateMetrics(project))
      .wrapProgress(indicator)
      .expireWith(GoPluginDisposable.getInstance(project))
      .inSmartMode(project)
      .submit(NonUrgentExecutor.getInstance());
  }

  @NotNull
  public Set<MetricEvent> calculateMetrics(@NotNull Project project) {
    Set<MetricEvent> result = new HashSet<>();
    addSdk(project, result);
    addDependencyManager(project, result);
    addImportedPackages(project, result);
    return result;
  }

  private static void addSdk(@NotNull Project project, @NotNull Set<MetricEvent> result) {
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    for (Module module : modules) {
      String version = GoSdkService.getInstance(project).getSdk(module).getVersion();
      // A null or empty version gives a null normalized version, and no SDK event is added for
      // that module.
      String normalizedVersion = StringUtil.isNotEmpty(version) ? normalizeVersion(version) : null;
      // nullize turns an empty major version into null, so the check below skips it just like a
      // missing one.
      String majorVersion = StringUtil.nullize(GoSdkUtil.getSdkMajorVersion(normalizedVersion));
      if (normalizedVersion != null && majorVersion != null) {
        result.add(newMetric(
          SDK,
          new FeatureUsageData().addData(SDK_VERSION, normalizedVersion).addData(SDK_MAJOR_VERSION, majorVersion))
        );
      }
    }
  }

  @NotNull
  public static String normalizeVersion(@NotNull String version) {
    if (version.startsWith("devel")) {
      // development builds are reported as a single `devel' version
      return "devel";
    }

    // The order is needed: "1.14rc1" gives "1.14rc1" from RC, but RELEASE alone would cut it to
    // "1.14".
    String beta = find(BETA, version);
    if (!beta.isEmpty()) return beta;

    String rc = find(RC, version);
    if (!rc.isEmpty()) return rc;

    String release = find(RELEASE, version);
    if (!release.isEmpty()) return release;

    // Reached when the version does not start with a digit and is not a devel build.
    return "other";
  }

  @NotNull
  private static String find(@NotNull Pattern pattern, @NotNull String version) {
    Matcher matcher = pattern.matcher(version);
    // An empty string means no match; none of the patterns can match an empty string, because each
    // needs at least one digit.
    return matcher.find() ? matcher.group() : "";
  }

  private static void addDependencyManager(@NotNull Project project, @NotNull Set<MetricEvent> result) {
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    for (Module module : modules) {
      ModuleRootManager manager = ModuleRootManager.getInstance(module);
      // Each content root is checked on its own, and findChild looks only at direct children of
      // the root. One root can report several managers, for example when it has both go.mod and
      // Gopkg.toml.
      for (VirtualFile root : manager.getContentRoots()) {
        if (root.findChild("Gopkg.toml") != null || root.findChild("Gopkg.lock") != null) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "Dep")));
        }

        if (root.findChild("glide.toml") != null || root.findChild("glide.lock") != null) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "Glide")));
        }

        if (root.findChild("rubigo.toml") != null || root.findChild("rubigo.lock") != null) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "RubiGo")));
        }

        if (root.findChild("build.gradle") != null) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "GoGradle")));
        }

        if (root.findChild("vendor.conf") != null) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "Trash")));
        }

        if (root.findChild("go.mod") != null) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "vgo")));
        }

        VirtualFile godepsFolder = root.findChild("Godeps");
        // Unlike the other markers, Godeps counts only when it is a directory.
        if (godepsFolder != null && godepsFolder.isDirectory()) {
          result.add(newMetric(DEPENDENCY_MANAGER, new FeatureUsageData().addData(DEPENDENCY_MANAGER_NAME, "GoDep")));
        }
      }
    }
  }

  private static void addImportedPackages(@NotNull Project project, @NotNull Set<MetricEvent> packages) {
    Collection<Module> modules = GoSdkUtil.getGoModules(project);
    if (modules.isEmpty()) return;

    // The union of each module's scope without libraries limits the import search to the project's
    // own files. orElse only covers an empty stream, which the early return above already
    // prevents.
    GlobalSearchScope scope = modules.stream()
                                     .map(module -> GoUtil.moduleScopeWithoutLibraries(project, module))
                                     .reduce(GlobalSearchScope::uniteWith)
                                     .orElse(GlobalSearchScope.EMPTY_SCOPE);

    Set<String> thirdPartyWhitelist = GoStatisticsWhiteListsService.getInstance().getImportsSet();
    Set<String> thirdPartyResults = new HashSet<>();

    Set<String> stdWhitelist = GoStatisticsWhiteListsService.getInstance().getStdImportsSet();
    Set<String> stdResults = new HashSet<>();

    // The processor returns false in every branch, so each import path is handled for at most one
    // alias in scope, and paths with no alias in scope add nothing.
    for (String importPath : GoImportIndex.getAllImportPaths(project)) {
      // one alias in scope is enough, so processing always stops after the first one
      GoImportIndex
        .processAliasesByImportPath(scope, importPath, (file, alias) -> {
          // The third-party list is checked first, so a path that matches both lists counts only
          // as third-party. The result sets hold prefixes, so many imports under one prefix give
          // one event.
          String thirdParty = findImportPathPrefix(thirdPartyWhitelist, importPath);
          if (StringUtil.isNotEmpty(thirdParty)) {
            thirdPartyResults.add(thirdParty);
            return false;
          }

          String std = findImportPathPrefix(stdWhitelist, importPath);
          if (StringUtil.isNotEmpty(std)) {
            stdResults.add(std);
            return false;
          }
          // A path that matches neither list is not reported.
          return false;
        });
    }

    // Third-party prefixes are sent with the std flag set to false, and std prefixes below with it
    // set to true.
    for (String result : thirdPartyResults) {
      packages.add(newMetric(PACKAGE_IMPORT, new FeatureUsageData().addData(PACKAGE_IMPORT_PATH, result).addData(IS_STD_PACKAGE_IMPORT, false)));
    }

    for (String result : stdResults) {
      packages.add(newMetric(PACKAGE_IMPORT, new FeatureUsageData().addData(PACKAGE_IMPORT_PATH, result).addData(IS_STD_PACKAGE_IMPORT, true)));
    }
  }

  // Returns the import path itself or its longest '/'-separated prefix contained in prefixes
  @Nullable
  static String findImportPathPrefix(@NotNull Set<String> prefixes, @NotNull String importPath) {
    if (prefixes.contains(importPath)) return importPath;
    // Scanning from the end tries longer prefixes first. Example: with the set {"github.com/a/b"}
    // and path "github.com/a/b/c/d", "github.com/a/b/c" is not found, then "github.com/a/b" is
    // returned. It returns null if nothing matches, which the caller's isNotEmpty check rejects.
    for (int i = importPath.length() - 1; i >= 0; i--) {
      if (importPath.charAt(i) == '/') {
        String prefix = importPath.substring(0, i);
        if (prefixes.contains(prefix)) {
          return prefix;
        }
      }
    }
    return null;
  }

  /**
   * Checks reported package_import_path values against the list in a resource file, which is
   * loaded relative to the collector class.
   */
  public static class PackageImportPathValidationRule extends LocalFileCustomValidationRule {
    protected PackageImportPathValidationRule() {
      super(PACKAGE_IMPORT_PATH, GoUserEnvironmentStatisticsCollector.class, "/statistics/awesome.go.packages.txt");
    }
  }

  /**
   * Does the same for the "std_package_import_path" field, using the standard-package list file.
   */
  public static class StdPackageImportPathValidationRule extends LocalFileCustomValidationRule {
    protected StdPackageImportPathValidationRule() {
      super("std_package_import_path", GoUserEnvironmentStatisticsCollector.class, "/statistics/std.packages.txt");
    }
  }
}
