/*
 * Static helpers that decide whether JavaScript or CSS resources are library code, working either
 * on URL and path strings or on VirtualFile parent chains. String helpers detect likely library
 * URLs and map a minified file to its non-minified form, first through the CDN library manager,
 * then through a fixed name table, then by rewriting a minified infix. They also derive a library
 * name from a location and flatten a URL into one file name. Tree helpers walk upward looking for
 * package-manager folders or the nearest node_modules, optionally stopping at a given folder. The
 * remaining helpers resolve IO files to virtual files, find content roots and build a project
 * search scope that leaves out library files.
 */
package com.intellij.lang.javascript.library;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.ProjectScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.util.HtmlUtil;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSLibraryUtil {

  public static final Logger LOG = Logger.getInstance(JSLibraryUtil.class);

  /**
   * Infixes that mark a minified file. They are checked in array order, and only the first one
   * found is replaced by a single dot, so "a-min.js" becomes "a.js".
   */
  private static final String[] MIN_SUFFIXES = {".min.", "-min.", "-yui-compressed."};

  /**
   * Minified file names whose unminified counterpart does not follow the infix pattern. Keys are
   * exact file names, looked up after the path has been stripped.
   */
  private static final HashMap<String, String> MIN_TO_DEV_VERSION_MAP = new HashMap<>();
  static {
    MIN_TO_DEV_VERSION_MAP.put("dojo.xd.js", "dojo.xd.js.uncompressed.js");
    MIN_TO_DEV_VERSION_MAP.put("dojo.js", "dojo.js.uncompressed.js");
    MIN_TO_DEV_VERSION_MAP.put("ext-core.js", "ext-core-debug.js");
    MIN_TO_DEV_VERSION_MAP.put("swfobject.js", "swfobject_src.js");
    MIN_TO_DEV_VERSION_MAP.put("webfont.js", "webfont_debug.js");
  }

  public static final String NODE_MODULES = "node_modules";
  private static final String BOWER_COMPONENTS = "bower_components";
  private static final String JSPM_PACKAGES = "jspm_packages";

  /**
   * Folder names that package managers install into; the library-path checks below compare
   * ancestor names against these.
   */
  public static final String[] LIBRARY_DIR_NAMES = {NODE_MODULES, BOWER_COMPONENTS, JSPM_PACKAGES};
  public static final Set<String> LIBRARY_ROOT_DIR_NAME_SET = ContainerUtil.immutableSet(LIBRARY_DIR_NAMES);

  private static final String JS_EXT = ".js";
  private static final String CSS_EXT = ".css";
  /**
   * makeUniqueFileName rewrites only the first of these prefixes that it finds.
   */
  private static final String[] HTTP_PREFIXES = {"http://", "https://"};

  private JSLibraryUtil() {}

  /**
   * True only for strings with an HTML-style prefix, as judged by HtmlUtil, that also end in .js
   * or .css or are known to the CDN library manager.
   */
  public static boolean containsLibURL(final String location) {
    return HtmlUtil.hasHtmlPrefix(location)
      && (isPossibleLibFile(location) || JSCDNLibManager.getLibraryForUrl(location) != null);
  }

  /**
   * A known CDN library supplies its own non-minified URL. Otherwise a location not ending in .js
   * or .css comes back unchanged, then the exact-name table is tried, then infix rewriting. For
   * example ".../dojo.js" becomes ".../dojo.js.uncompressed.js".
   */
  public static String getDevVersionLocation(@NotNull final String location, boolean forDownload) {
    JSCDNLibManager.JSCDNLibrary library = JSCDNLibManager.getLibraryForUrl(location);
    if (library != null) {
      return library.getNonMinifiedUrl(forDownload);
    }

    if (!isPossibleLibFile(location)) return location;

    final String fileName = extractFileName(location);
    if (MIN_TO_DEV_VERSION_MAP.containsKey(fileName)) {
      // String.replace substitutes every occurrence of the file name in the whole location, not
      // only in the last segment.
      return location.replace(fileName, MIN_TO_DEV_VERSION_MAP.get(fileName));
    }

    return convertLocationSuffixToNonMinimized(location);
  }

  /**
   * Returns the location unchanged when none of the minified infixes appears in the file name.
   */
  static String convertLocationSuffixToNonMinimized(@NotNull final String location) {
    // http://code.jquery.com/jquery-1.10.2.min.js => http://code.jquery.com/jquery-1.10.2.js
    String oldFileName = extractFileName(location);
    String fileName = oldFileName;
    for (String minSuffix : MIN_SUFFIXES) {
      if (fileName.contains(minSuffix)) {
        // The replacement is applied to the extracted file name, and the whole location then has
        // that old name substituted. This means "jquery-1.10.2.min.js" turns into
        // "jquery-1.10.2.js".
        fileName = oldFileName.replace(minSuffix, ".");
        return location.replace(oldFileName, fileName);
      }
    }
    return location;
  }

  /**
   * The suffix check is case-sensitive, so anything after the extension, such as a query string,
   * makes it false.
   */
  private static boolean isPossibleLibFile(final String location) {
    return location.endsWith(JS_EXT) || location.endsWith(CSS_EXT);
  }

  public static String makeUniqueFileName(String filePath, boolean adjustFileName) {
    if (adjustFileName) {
      filePath = getDevVersionLocation(filePath, false);
    }
    for (String prefix : HTTP_PREFIXES) {
      if (filePath.contains(prefix)) {
        filePath = filePath.replace(prefix, "http_");
        break;
      }
    }

    return filePath.replace('/', '_').replace('\\', '_');
  }

  /**
   * Prefers '/' and falls back to the platform separator only when no '/' exists. With neither
   * separator present, the whole input is the name.
   */
  private static String extractFileName(String filePath) {
    int fileSepIndex = filePath.lastIndexOf('/');
    if (fileSepIndex < 0) {
      fileSepIndex = filePath.lastIndexOf(File.separatorChar);
    }
    if (fileSepIndex >= 0) {
      filePath = filePath.substring(fileSepIndex + 1);
    }
    return filePath;
  }

  /**
   * Falls back to the bare file name when no CDN library matches. Names in the table skip infix
   * stripping, and the last extension is always dropped. For example "jquery-1.10.2.min.js"
   * becomes "jquery-1.10.2.js" and then "jquery-1.10.2", while "dojo.xd.js" becomes "dojo.xd".
   */
  public static String getLibName(final String location) {
    JSCDNLibManager.JSCDNLibrary library = JSCDNLibManager.getLibraryForUrl(location);
    if (library != null) {
      return library.getLibraryName();
    }

    String libName = extractFileName(location);
    if (!MIN_TO_DEV_VERSION_MAP.containsKey(libName)) {
      for (String minSuffix : MIN_SUFFIXES) {
        if (libName.contains(minSuffix)) {
          libName = libName.replace(minSuffix, ".");
          break;
        }
      }
    }

    int dotIndex = libName.lastIndexOf('.');
    if (dotIndex >= 0) {
      libName = libName.substring(0, dotIndex);
    }
    return libName;
  }

  /**
   * Uses the guessed project directory as the point where the upward folder search stops. A null
   * project or a null guess means the search runs to the filesystem root.
   */
  public static boolean isProbableLibraryFile(@NotNull VirtualFile file, @Nullable Project project) {
    return isProbableLibraryFile(file, project == null ? null : ProjectUtil.guessProjectDir(project));
  }

  public static boolean isProbableLibraryFile(@NotNull VirtualFile file) {
    return isPredefinedLibraryFile(file) || hasDirectoryInPath(file, LIBRARY_DIR_NAMES, null);
  }

  public static boolean isProbableLibraryFile(@NotNull VirtualFile file, @Nullable VirtualFile fileToStop) {
    return isPredefinedLibraryFile(file) || hasDirectoryInPath(file, LIBRARY_DIR_NAMES, fileToStop);
  }

  /**
   * Checks membership in the collection of predefined JavaScript library files.
   */
  private static boolean isPredefinedLibraryFile(@NotNull VirtualFile file) {
    return JSCorePredefinedLibrariesProvider.getAllJSPredefinedLibraryFiles().contains(file);
  }

  /**
   * Finds the nearest package folder inside libraryFolder, then resumes the search from that
   * folder's grandparent, so nested installs resolve to the outermost package. For
   * /p/node_modules/a/node_modules/b/x.js the first candidate is b, then a, then the search from
   * /p finds nothing and the result is /p/node_modules/a. A candidate not strictly inside
   * stopFolder ends the loop and keeps the previous result. With no match at all, the file itself
   * is returned.
   */
  public static VirtualFile getTopLibraryFolder(@NotNull VirtualFile file, @NotNull String libraryFolder, @Nullable VirtualFile stopFolder) {
    VirtualFile currentTarget = file;
    VirtualFile current = file;
    while (true) {
      VirtualFile candidate = getLibraryFolder(currentTarget, libraryFolder);
      if (candidate == null || stopFolder != null && !VfsUtilCore.isAncestor(stopFolder, candidate, true)) break;
      current = candidate;
      if (current.getParent() == null || current.getParent().getParent() == null) break;
      currentTarget = current.getParent().getParent();
    }
    return current;
  }

  /**
   * The walk starts at the parent, so fileOrDir itself never matches. Names are compared exactly,
   * including case.
   */
  @Nullable
  public static VirtualFile findAncestorLibraryDir(@NotNull final VirtualFile fileOrDir, @NotNull final String libraryName) {
    for (VirtualFile f = fileOrDir.getParent(); f != null; f = f.getParent()) {
      if (StringUtil.equals(libraryName, f.getNameSequence())) return f;
    }
    return null;
  }

  public static VirtualFile getLibraryFolder(@NotNull VirtualFile file) {
    return getLibraryFolder(file, LIBRARY_ROOT_DIR_NAME_SET);
  }

  public static VirtualFile getLibraryFolder(@NotNull VirtualFile file, @NotNull String parentLibraryFolder) {
    return getLibraryFolder(file, Collections.singleton(parentLibraryFolder));
  }

  /**
   * Returns the file itself or the ancestor whose parent's name is in the set, that is, the
   * package folder directly inside a library folder. Returns null when no such ancestor exists.
   */
  @Nullable
  private static VirtualFile getLibraryFolder(@NotNull VirtualFile file, @NotNull Set<String> parentLibraryFolders) {
    VirtualFile current = file;
    while (current != null) {
      VirtualFile parent = current.getParent();
      CharSequence parentName = parent == null ? null : parent.getNameSequence();
      if (parentName != null && parentLibraryFolders.contains(parentName.toString())) return current;
      current = parent;
    }
    return null;
  }

  /**
   * Walks only the ancestors strictly above the file. fileToStop and everything above it are never
   * examined, and a null fileToStop means the walk checks up to the root.
   */
  public static boolean hasDirectoryInPath(@NotNull VirtualFile file, @NotNull String[] dirNames, @Nullable VirtualFile fileToStop) {
    VirtualFile parent = file.getParent();
    while (parent != null && !parent.equals(fileToStop)) {
      CharSequence name = parent.getNameSequence();
      for (String dirName : dirNames) {
        if (StringUtil.equals(dirName, name)) return true;
      }
      parent = parent.getParent();
    }
    return false;
  }

  /**
   * Single-name variant with the same stop rules as the array version above.
   */
  public static boolean hasDirectoryInPath(@NotNull VirtualFile file, @NotNull String directoryName, @Nullable VirtualFile fileToStop) {
    VirtualFile parent = file.getParent();
    while (parent != null && !parent.equals(fileToStop)) {
      if (StringUtil.equals(directoryName, parent.getNameSequence())) return true;
      parent = parent.getParent();
    }
    return false;
  }

  /**
   * Converts separators to '/' first so that Windows-style paths match the segment test.
   */
  public static boolean isProbableLibraryPath(@NotNull String filePath) {
    filePath = FileUtil.toSystemIndependentName(filePath);
    for (String dirName : LIBRARY_DIR_NAMES) {
      if (containsDirInPath(filePath, dirName)) return true;
    }
    return false;
  }

  /**
   * A match counts only as a whole path segment: it must be preceded by the start or '/' and
   * followed by the end or '/'. So "a/node_modules/b" matches and "a/my_node_modules/b" does not.
   * Each further search starts just after the previous match.
   */
  private static boolean containsDirInPath(@NotNull String filePath, @NotNull String dirName) {
    for (int ind = filePath.indexOf(dirName); ind >= 0; ind = filePath.indexOf(dirName, ind + dirName.length())) {
      if ((ind == 0 || filePath.charAt(ind - 1) == '/') &&
          (ind + dirName.length() == filePath.length() || filePath.charAt(ind + dirName.length()) == '/')) {
        return true;
      }
    }
    return false;
  }

  /**
   * Logs a warning and returns null both when the path is not a regular file and when the local
   * file system has no entry for it.
   */
  @Nullable
  public static VirtualFile findFileByIoFile(@NotNull LocalFileSystem localFileSystem, @NotNull File ioFile) {
    if (!ioFile.isFile()) {
      LOG.warn("Cannot find " + ioFile.getAbsolutePath() + ", the installation is possibly broken.");
      return null;
    }
    final VirtualFile file = localFileSystem.findFileByIoFile(ioFile);
    if (file != null) {
      return file;
    }
    LOG.warn("Cannot find virtual file for " + ioFile.getAbsolutePath());
    return null;
  }

  public static VirtualFile findUpClosestNodeModulesResolveRoot(@NotNull VirtualFile file) {
    return findUpClosestNodeModulesResolveRoot(file, true);
  }

  /**
   * Strict mode starts at the parent, so the given file's own children are not inspected, while
   * non-strict mode starts at the file itself. The result is the node_modules directory itself,
   * not the folder that contains it.
   */
  @Nullable
  public static VirtualFile findUpClosestNodeModulesResolveRoot(@NotNull VirtualFile file, boolean strict) {
    VirtualFile parent = strict ? file.getParent() : file;
    while (parent != null) {
      VirtualFile nodeModulesDir = parent.findChild(NODE_MODULES);
      if (nodeModulesDir != null && nodeModulesDir.isDirectory()) {
        return nodeModulesDir;
      }
      parent = parent.getParent();
    }
    return null;
  }

  /**
   * An invalid virtual file is returned only when includeInvalid is set. The warning is skipped in
   * unit-test mode.
   */
  @Nullable
  public static VirtualFile findFileByIO(@NotNull final File ioFile, boolean includeInvalid) {
    final LocalFileSystem localFS = LocalFileSystem.getInstance();
    VirtualFile file = localFS.findFileByIoFile(ioFile);
    if (file != null && (includeInvalid || file.isValid())) {
      return file;
    }

    if (!ApplicationManager.getApplication().isUnitTestMode()) {
      LOG.warn("Cannot find virtual file " + ioFile.getName() + " by file " + ioFile.getPath());
    }
    return null;
  }

  /**
   * Stores the result wrapped in a Ref even when it is null, so the cache holds an entry for the
   * name either way. The file is returned so callers can chain the call.
   */
  @Contract("_, null, _-> null")
  @Nullable
  public static VirtualFile cacheFile(@NotNull final String libFileName, @Nullable final VirtualFile file,
                                      @NotNull final Map<String, Ref<VirtualFile>> cache) {
    cache.put(libFileName, Ref.create(file));
    return file;
  }

  @Contract("_, null -> null")
  public static VirtualFile getContentRootForFile(@NotNull Project project, @Nullable VirtualFile file) {
    return getContentRootForFile(ProjectFileIndex.getInstance(project), file);
  }

  /**
   * Makes up to three attempts: the file, then its parent, and for files the index marks as
   * library, the parent of their source root.
   */
  @Contract("_, null -> null")
  public static VirtualFile getContentRootForFile(@NotNull ProjectFileIndex fileIndex, @Nullable VirtualFile file) {
    if (file == null) return null;
    VirtualFile contentRoot = fileIndex.getContentRootForFile(file, false);
    if (contentRoot == null) {
      file = file.getParent();
      if (file != null) contentRoot = fileIndex.getContentRootForFile(file, false);
    }
    // By this point file may already be the parent from the previous step, and it is null when the
    // original file had no parent.
    if (contentRoot == null && file != null && fileIndex.isInLibrary(file)) {
      VirtualFile sourceRoot = fileIndex.getSourceRootForFile(file);
      file = sourceRoot == null ? null : sourceRoot.getParent();
      if (file != null) contentRoot = fileIndex.getContentRootForFile(file, false);
    }
    return contentRoot;
  }

  /**
   * Intersects the project content scope with a filter that rejects invalid files, directories,
   * files under package-manager folders, predefined library files and anything the index marks as
   * library.
   */
  @NotNull
  public static GlobalSearchScope getContentScopeWithoutLibraries(@NotNull Project project) {
    final GlobalSearchScope scope = ProjectScope.getContentScope(project);
    final ProjectFileIndex fileIndex = ProjectFileIndex.getInstance(project);

    return scope.intersectWith(new GlobalSearchScope() {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        return file.isValid() && !file.isDirectory() && !isProbableLibraryFile(file) && !fileIndex.isInLibrary(file);
      }

      @Override
      public boolean isSearchInModuleContent(@NotNull Module aModule) {
        return true;
      }

      @Override
      public boolean isSearchInLibraries() {
        return false;
      }
    });
  }

  /**
   * The content root is where the folder-name walk stops, so library folder names above it, such
   * as a project nested inside node_modules, do not count.
   */
  public static boolean isUnderContentRootsAndOutsideOfLibraryRoots(@NotNull Project project, @NotNull VirtualFile file) {
    VirtualFile contentRoot = ProjectFileIndex.getInstance(project).getContentRootForFile(file, false);
    return contentRoot != null && !hasDirectoryInPath(file, LIBRARY_DIR_NAMES, contentRoot);
  }
}
