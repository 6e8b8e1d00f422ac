package com.intellij.lang.javascript.library.typings;

import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

/** The typings packages ({@code @types/...}) of npm packages: their names and versions. */
public final class TypeScriptDefinitionsUtils {
  private static final String TYPES_PREFIX = "@types/";

  private TypeScriptDefinitionsUtils() {
  }

  /** {@code lodash} has its types in {@code @types/lodash}, {@code @scope/name} in {@code @types/scope__name}. */
  public static @NotNull String getTypingsPackageName(@NotNull String packageName) {
    return TYPES_PREFIX + (packageName.startsWith("@") && packageName.contains("/")
                           ? packageName.substring(1).replaceFirst("/", "__") : packageName);
  }

  /** The package a typings package is of: {@code @types/scope__name} is {@code @scope/name}. */
  public static @NotNull String getSourcePackageName(@NotNull String typingsPackageName) {
    String name = StringUtil.trimStart(typingsPackageName, TYPES_PREFIX);
    return name.contains("__") ? "@" + name.replaceFirst("__", "/") : name;
  }

  /**
   * Whether installing the typings of the package is offered in the package.json: not for a typings package, nor where
   * the package.json lists its typings already, nor where the package installed beside it ships its own types.
   */
  public static boolean isTypeDefinitionsInstallAvailable(@NotNull String packageName, @Nullable VirtualFile packageJson,
                                                          @NotNull Project project) {
    if (packageJson == null || StringUtil.isEmptyOrSpaces(packageName) || packageName.startsWith(TYPES_PREFIX)) return false;
    if (PackageJsonData.getOrCreate(packageJson).isDependencyOfAnyType(getTypingsPackageName(packageName))) return false;
    VirtualFile folder = packageJson.getParent();
    VirtualFile installed = folder == null ? null : folder.findFileByRelativePath("node_modules/" + packageName + "/package.json");
    return installed == null || !PackageJsonData.getOrCreate(installed).hasTypings();
  }

  /**
   * The typings version for a package's version or range ({@code ^4.17.1}): typings take their major and minor version
   * from the package's, so the latest of the same major and minor, else of the same major; null where none is.
   */
  public static @Nullable SemVer getMatchedVersion(@Nullable SemVer version, @NotNull List<SemVer> versions) {
    return getMatchedVersion(version == null ? null : version.getRawVersion(), versions);
  }

  public static @Nullable SemVer getMatchedVersion(@Nullable String version, @NotNull List<SemVer> versions) {
    if (version == null) return null;
    String first = version.trim().replaceFirst("^[\\^~>=<v\\s]+", "").split("[\\s|]", 2)[0].replaceAll("[xX*]", "0");
    String[] parts = first.split("\\.");
    SemVer wanted = SemVer.parseFromText(parts.length == 1 ? first + ".0.0" : parts.length == 2 ? first + ".0" : first);
    if (wanted == null) return null;
    SemVer sameMinor = null;
    SemVer sameMajor = null;
    for (SemVer candidate : versions) {
      if (candidate.getMajor() != wanted.getMajor() || candidate.getRawVersion().contains("-")) continue;
      if (sameMajor == null || candidate.compareTo(sameMajor) > 0) sameMajor = candidate;
      if (candidate.getMinor() == wanted.getMinor() && (sameMinor == null || candidate.compareTo(sameMinor) > 0)) sameMinor = candidate;
    }
    return sameMinor != null ? sameMinor : sameMajor;
  }
}
