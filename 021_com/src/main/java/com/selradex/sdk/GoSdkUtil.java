// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.sdk;

import com.intellij.openapi.project.Project;

public class GoSdkUtil {
  public static final com.intellij.openapi.diagnostic.Logger LOG = com.intellij.openapi.diagnostic.Logger.getInstance(GoSdkUtil.class);

  /** The builtin package's file of the element's SDK; the stand-in knows no SDK sources, so none. */
  public static com.selradex.psi.GoFile findBuiltinFile(com.intellij.psi.PsiElement context) {
    return null;
  }

  /** Sets up an SDK for the project (or module) that has none, as the Go IDE does; the stand-in sets up none. */
  public static void automaticallyInitializeSdk(Project project, com.intellij.openapi.module.Module module) {
  }

  /** The Go SDK's folder on this machine: the one that holds the go tool found on the PATH. */
  public static com.intellij.openapi.vfs.VirtualFile suggestSdkDirectory() {
    java.io.File go = com.intellij.execution.configurations.PathEnvironmentVariableUtil.findInPath("go");
    if (go == null) return null;
    try {
      java.io.File root = go.getCanonicalFile().getParentFile().getParentFile();
      return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByIoFile(root);
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  /** The version of the SDK at the URL, from its VERSION file. */
  public static String retrieveGoVersion(String sdkHomeUrl) {
    com.intellij.openapi.vfs.VirtualFile home = com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(sdkHomeUrl);
    com.intellij.openapi.vfs.VirtualFile versionFile = findVersionFile(home);
    return versionFile == null ? null : retrieveGoVersion(versionFile);
  }
  /** The import path of a package folder, from the GOPATH's src folder that holds it; null outside one. */
  public static String getImportPath(com.intellij.psi.PsiDirectory directory, boolean withVendoring) {
    return null;
  }

  public static boolean isInSdk(com.intellij.psi.PsiDirectory directory) {
    return false;
  }

  public static void disableAutomaticSdkInitialization(Project project) {
  }

  public static com.intellij.openapi.vfs.VirtualFile adjustSdkDir(com.intellij.openapi.vfs.VirtualFile dir) {
    return dir;
  }

  public static String adjustSdkPath(String path) {
    return path;
  }

  /** The SDK's VERSION file, whose first line names the release ("go1.21.3"). */
  public static com.intellij.openapi.vfs.VirtualFile findVersionFile(com.intellij.openapi.vfs.VirtualFile sdkRoot) {
    return sdkRoot == null ? null : sdkRoot.findChild("VERSION");
  }

  public static String retrieveGoVersion(com.intellij.openapi.vfs.VirtualFile versionFile) {
    try (java.io.InputStream in = versionFile.getInputStream()) {
      String text = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).trim();
      String first = text.isEmpty() ? "" : text.split("\\s+")[0];
      return first.startsWith("go") ? first.substring(2) : null;
    }
    catch (java.io.IOException e) {
      return null;
    }
  }

  public static com.intellij.openapi.vfs.VirtualFile getGoExecutable(com.intellij.openapi.vfs.VirtualFile sdkRoot) {
    com.intellij.openapi.vfs.VirtualFile bin = sdkRoot == null ? null : sdkRoot.findChild("bin");
    if (bin == null) return null;
    com.intellij.openapi.vfs.VirtualFile go = bin.findChild("go");
    return go != null ? go : bin.findChild("go.exe");
  }

  public static boolean isLooksLikeAppEngineSdkUrl(String url) {
    return false;
  }

  public static String getGaeExecutable(String url) {
    return null;
  }

  /** "1.21.3" gives "1.21". */
  public static String getSdkMajorVersion(String version) {
    if (version == null) return null;
    java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+\\.\\d+)").matcher(version);
    return m.find() ? m.group(1) : null;
  }

  /** Compares dotted versions number by number; a missing version is the lowest. */
  public static int compareVersions(String v1, String v2) {
    if (v1 == null || v2 == null) return v1 == null ? v2 == null ? 0 : -1 : 1;
    String[] a = v1.split("\\D+"), b = v2.split("\\D+");
    for (int i = 0; i < Math.max(a.length, b.length); i++) {
      int x = i < a.length && !a[i].isEmpty() ? Integer.parseInt(a[i]) : 0, y = i < b.length && !b[i].isEmpty() ? Integer.parseInt(b[i]) : 0;
      if (x != y) return Integer.compare(x, y);
    }
    return 0;
  }

  /** ".../bin/go" gives "...". */
  public static String trimWayToBinGo(String path) {
    return path != null && path.matches(".*[/\\\\]bin[/\\\\]go(\\.exe)?$") ? path.replaceAll("[/\\\\]bin[/\\\\]go(\\.exe)?$", "") : path;
  }

  public static String suggestSdkDirectoryPathFromEnv() {
    return null;
  }

  /** The PATH to run Go tools with; the stand-in adds nothing to the environment's. */
  public static String retrieveEnvironmentPathForGo(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module) {
    return null;
  }

  /** The GOPATH of the environment. */
  public static String retrieveGoPath(com.intellij.openapi.project.Project project, com.intellij.openapi.module.Module module) {
    return System.getenv("GOPATH");
  }

  /** The executable in a bin folder of the GOPATH, if there is one. */
  public static com.intellij.openapi.vfs.VirtualFile findExecutableInGoPath(String name, com.intellij.openapi.project.Project project,
                                                                            com.intellij.openapi.module.Module module) {
    String goPath = retrieveGoPath(project, module);
    if (goPath == null) return null;
    for (String root : goPath.split(java.io.File.pathSeparator)) {
      java.io.File file = new java.io.File(root, "bin/" + name);
      if (file.isFile()) return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByIoFile(file);
    }
    return null;
  }

  /** No Go SDK is set up on the stand-in host, so no file lies in one. */
  public static boolean isInSdk(com.intellij.psi.PsiFile file) {
    return false;
  }

  /** What a value cached over the SDK and libraries depends on: the given tracker. */
  public static Object[] getSdkAndLibrariesCacheDependencies(Project project, com.intellij.openapi.module.Module module, Object... extra) {
    return extra;
  }

  /** The folders import paths are looked up in: the SDK's and the GOPATH's src folders; the stand-in knows the GOPATH's. */
  public static java.util.LinkedHashSet<com.intellij.openapi.vfs.VirtualFile> getSourcesPathsToLookup(Project project,
                                                                                                    com.intellij.openapi.module.Module module) {
    return new java.util.LinkedHashSet<>(getGoPathSources(project, module, true));
  }

  /** Whether the package folder lies under an "internal" folder whose parent does not hold the importing file. */
  public static boolean isUnreachableInternalPackage(com.intellij.openapi.vfs.VirtualFile directory, com.intellij.openapi.vfs.VirtualFile file,
                                                     java.util.Set<com.intellij.openapi.vfs.VirtualFile> sourceRoots) {
    return isUnreachable(directory, file, "internal");
  }

  /** Whether the package folder lies under a "vendor" folder whose parent does not hold the importing file. */
  public static boolean isUnreachableVendoredPackage(com.intellij.openapi.vfs.VirtualFile directory, com.intellij.openapi.vfs.VirtualFile file,
                                                     java.util.Set<com.intellij.openapi.vfs.VirtualFile> sourceRoots) {
    return isUnreachable(directory, file, "vendor");
  }

  private static boolean isUnreachable(com.intellij.openapi.vfs.VirtualFile directory, com.intellij.openapi.vfs.VirtualFile file, String name) {
    if (directory == null || file == null) return false;
    String path = directory.getPath();
    int i = path.lastIndexOf("/" + name + "/");
    if (i < 0 && path.endsWith("/" + name)) i = path.length() - name.length() - 1;
    if (i < 0) return false;
    String parent = path.substring(0, i);
    return !file.getPath().startsWith(parent + "/");
  }

  /** The GOPATH's folders (those of the environment's GOPATH that exist). */
  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getGoPathRoots(Project project, com.intellij.openapi.module.Module module) {
    java.util.Collection<com.intellij.openapi.vfs.VirtualFile> roots = new java.util.ArrayList<>();
    String goPath = retrieveGoPath(project, module);
    for (String root : goPath == null ? new String[0] : goPath.split(java.io.File.pathSeparator)) {
      com.intellij.openapi.vfs.VirtualFile dir = root.isEmpty() ? null : com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(root);
      if (dir != null && dir.isDirectory()) roots.add(dir);
    }
    return roots;
  }

  /** The GOPATH's src folders. */
  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getGoPathSources(Project project, com.intellij.openapi.module.Module module,
                                                                                        boolean includeVendor) {
    java.util.Collection<com.intellij.openapi.vfs.VirtualFile> sources = new java.util.ArrayList<>();
    for (com.intellij.openapi.vfs.VirtualFile root : getGoPathRoots(project, module)) {
      com.intellij.openapi.vfs.VirtualFile src = root.findChild("src");
      if (src != null && src.isDirectory()) sources.add(src);
    }
    return sources;
  }

  /** Whether the file lies in the SDK: the stand-in knows no SDK folder. */
  public static boolean isInSdk(Project project, com.intellij.openapi.module.Module module, com.intellij.openapi.vfs.VirtualFile file) {
    return false;
  }

  /** The project's modules that hold Go code: all of them. */
  public static java.util.Collection<com.intellij.openapi.module.Module> getGoModules(Project project) {
    return java.util.Arrays.asList(com.intellij.openapi.module.ModuleManager.getInstance(project).getModules());
  }

  /** The file's path relative to the first of the roots that holds it, or null. */
  public static String getRelativePathToRoots(com.intellij.openapi.vfs.VirtualFile file, java.util.Set<com.intellij.openapi.vfs.VirtualFile> roots) {
    for (com.intellij.openapi.vfs.VirtualFile root : roots) {
      String path = com.intellij.openapi.vfs.VfsUtilCore.getRelativePath(file, root);
      if (path != null) return path;
    }
    return null;
  }

  /** The bin folders of the GOPATH roots. */
  public static java.util.Collection<com.intellij.openapi.vfs.VirtualFile> getGoPathBins(Project project, com.intellij.openapi.module.Module module,
                                                                                      boolean includeSdk) {
    java.util.List<com.intellij.openapi.vfs.VirtualFile> result = new java.util.ArrayList<>();
    for (com.intellij.openapi.vfs.VirtualFile root : getGoPathRoots(project, module)) {
      com.intellij.openapi.vfs.VirtualFile bin = root.findChild("bin");
      if (bin != null) result.add(bin);
    }
    return result;
  }

  /** Whether the import's path names a package folder under the SDK's src folder. */
  public static boolean isSdkImport(com.selradex.psi.GoImportSpec spec, com.intellij.openapi.vfs.VirtualFile sdkSrcDir) {
    return sdkSrcDir != null && sdkSrcDir.findFileByRelativePath(spec.getPath()) != null;
  }
}
