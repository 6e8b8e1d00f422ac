/*
 * Finds the TypeScript definition files bundled under the TypeScript compiler folder's "external"
 * and "flow" directories and groups them into named predefined libraries for JavaScript indexing
 * and resolution. Directory lookups are cached in ourLibFileCache and looked up again once the
 * cached file is null or invalid. Per-library sets are computed once into ourLibFiles, and larger
 * unions are built once by lazy values. getPredefinedLibraries, getRequiredLibraryFilesToIndex and
 * getRequiredLibraryFilesForResolve hand these sets to the library framework, and isLibraryElement
 * maps PSI back to a virtual file to test it against the union of all sets.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.dialects.JSLanguageLevel;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.settings.JSRootConfiguration;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.AtomicNotNullLazyValue;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Conditions;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.testFramework.LightVirtualFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.IndexingDataKeys;
import com.intellij.webcore.libraries.ScriptingLibraryModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSCorePredefinedLibrariesProvider extends JSPredefinedLibraryProvider {

  private static final Logger LOG = Logger.getInstance(JSCorePredefinedLibrariesProvider.class);

  @NonNls public static final String LIB_HTML = "HTML";
  @NonNls public static final String LIB_NASHORN = "Nashorn";
  @NonNls  public static final String LIB_NODE = "Node.js Core";
  @NonNls public static final String LIB_ES6 = "ECMAScript 6+";

  @NonNls public static final String ECMASCRIPT5_JS = "lib.es5.d.ts";
  @NonNls public static final String BROWSER_D_TS = "browser.d.ts";
  @NonNls public static final String ES2019_DECORATORS_D_TS = "es2019decorators.d.ts";
  /**
   * Extra files of the ES6 library; isES6Lib also accepts these names directly, before any other
   * check.
   */
  private static final String[] ES6_LIB_FILES = {"lib.esnext.bigint.d.ts", ES2019_DECORATORS_D_TS, "esnext.weakref.d.ts"};

  /**
   * Used both as the file list of the LIB_HTML library and by isWebLibraryFileName, which compares
   * plain names.
   */
  public static final String[] HTML_FILES =
    new String[]{"lib.dom.d.ts", "lib.dom.iterable.d.ts", "lib.scripthost.d.ts", "lib.webworker.d.ts", "lib.webworker.importscripts.d.ts", BROWSER_D_TS, "xpath.d.ts", "websql.d.ts"};

  @NonNls public static final String FLOW_UTILITIES_D_TS = "flow.utilities.d.ts";

  /**
   * Keys are what getFilesByLibName accepts: two are library names (HTML, ES6) and the rest are
   * file names mapped to themselves; every listed file is looked up in the "external" directory.
   */
  @NotNull
  private static final Map<String, String[]> ourLibMappings =
    ContainerUtil.<String, String[]>immutableMapBuilder()
    .put(LIB_HTML, HTML_FILES)
    .put("react.d.ts", new String[]{"react.d.ts"})
    .put(ECMASCRIPT5_JS, new String[]{ECMASCRIPT5_JS})
    .put(LIB_ES6, ES6_LIB_FILES)
    .put(FLOW_UTILITIES_D_TS, new String[]{FLOW_UTILITIES_D_TS})
    .build();
  /**
   * Filled once per key by computeIfAbsent and never cleared, so a set stored while the external
   * directory was missing stays empty.
   */
  @NotNull
  private static final ConcurrentMap<String, Set<VirtualFile>> ourLibFiles = new ConcurrentHashMap<>();
  /**
   * Directory name ("external" or "flow") to the resolved directory; a stored Ref may hold null.
   */
  @NotNull
  private static final ConcurrentMap<String, Ref<VirtualFile>> ourLibFileCache = new ConcurrentHashMap<>();

  @NotNull
  private static Set<VirtualFile> getFilesByLibName(@NotNull String name) {
    return ourLibFiles.computeIfAbsent(name, n -> {
      String[] libFileNames = ourLibMappings.get(n);
      // Only keys of ourLibMappings may be passed here.
      assert libFileNames != null;
      final VirtualFile virtualFileExternalDirectory = getAndCacheFromCompilerFolder("external");
      if (virtualFileExternalDirectory == null) return Collections.emptySet();

      // Names not found are left out of the set, so callers may get fewer files than the mapping
      // lists.
      return Collections.unmodifiableSet(getFilesByNames(virtualFileExternalDirectory, libFileNames));
    });
  }

  public static boolean isECMAScriptLibraryFileName(String fileName){
    // Matches by name alone against the HTML, ES5, Flow utilities and ES6 files, so a same-named
    // file from any folder also matches.
    for (VirtualFile f : ourJSPredefLibFiles.getValue()) {
      if (fileName.equals(f.getName())) return true;
    }
    return false;
  }

  public static boolean isWebLibraryFileName(String fileName) {
    return ArrayUtil.indexOf(HTML_FILES, fileName) >= 0;
  }

  public static boolean isCoreLibraryFile(@Nullable final VirtualFile libFile) {
    // The React typings are counted as predefined but excluded here, so elements from react.d.ts
    // are not treated as core.
    return libFile != null && getAllJSPredefinedLibraryFiles().contains(libFile) && !getJSXPredefinedLibraryFiles().contains(libFile);
  }

  public static boolean isLibraryElement(@Nullable final PsiElement element) {
    PsiFile psiFile = element != null ? element.getContainingFile() : null;
    psiFile = psiFile != null ? psiFile.getOriginalFile() : null;

    VirtualFile file = psiFile != null ? psiFile.getVirtualFile() : null;
    if (file == null) {
      // Falls back to the file kept under IndexingDataKeys.VIRTUAL_FILE, then to the view
      // provider's file.
      file = IndexingDataKeys.VIRTUAL_FILE.get(psiFile);
    }
    if (file == null && psiFile != null) {
      file = psiFile.getViewProvider().getVirtualFile();
    }
    // An in-memory LightVirtualFile is unwrapped to its original so a copy of a library file still
    // counts as a library file.
    if (file instanceof LightVirtualFile) file = ((LightVirtualFile)file).getOriginalFile();
    return file != null && isCoreLibraryFile(file);
  }

  @NotNull
  public static Set<VirtualFile> getJavaScriptPredefinedLibraryFiles() {
    return ourJSPredefLibFiles.getValue();
  }

  @NotNull
  public static Set<VirtualFile> getJSXPredefinedLibraryFiles() {
    return getFilesByLibName("react.d.ts");
  }

  @NotNull
  public static VirtualFile getReactLibraryFile() {
    // Requires react.d.ts to have been found; on an empty set iterator().next() throws
    // NoSuchElementException.
    return getJSXPredefinedLibraryFiles().iterator().next();
  }

  @NotNull
  public static Set<VirtualFile> getJavaScriptCorePredefinedLibraryFiles() {
    return getFilesByLibName(ECMASCRIPT5_JS);
  }

  @NotNull
  public static Set<VirtualFile> getES6CorePredefinedLibraryFiles() {
    return getFilesByLibName(LIB_ES6);
  }

  public static Set<VirtualFile> getHtmlLibraryFiles() {
    return getFilesByLibName(LIB_HTML);
  }

  @NotNull
  public static Set<VirtualFile> getFlowJSCorePredefinedLibraryFiles() {
    return getFilesByLibName(FLOW_UTILITIES_D_TS);
  }

  /**
   * Computed once: every valid non-directory child of the "flow" directory, with no name filter;
   * empty if the directory cannot be found.
   */
  private static final AtomicNotNullLazyValue<Set<VirtualFile>> ourFlowJSPredefLibFiles = AtomicNotNullLazyValue.createValue(() -> {
    VirtualFile flow = getAndCacheFromCompilerFolder("flow");
    if (flow == null) {
      return Collections.emptySet();
    }
    VirtualFile[] children = flow.getChildren();
    return StreamEx.of(children).filter(vf -> vf.isValid() && !vf.isDirectory()).toImmutableSet();
  });

  public static Set<VirtualFile> getFlowJSPredefinedLibraryFiles() {
    return ourFlowJSPredefLibFiles.getValue();
  }

  @Override
  public ScriptingLibraryModel @NotNull [] getPredefinedLibraries(@NotNull Project project) {
    ScriptingLibraryModel html = ScriptingLibraryModel.createPredefinedLibrary("HTML", VfsUtilCore.toVirtualFileArray(getHtmlLibraryFiles()), true);
    ScriptingLibraryModel node = com.intellij.javascript.nodejs.library.core.NodeCoreLibraryManager.getInstance(project).createLibrary();
    // The Node.js core library is added only when the manager returns one.
    return node == null ? new ScriptingLibraryModel[] {html} : new ScriptingLibraryModel[] {html, node};
  }

  @Override
  @NotNull
  public Set<VirtualFile> getRequiredLibraryFilesToIndex() {
    // Copied into a new HashSet because getFilesByLibName returns an unmodifiable set.
    Set<VirtualFile> virtualFiles = new HashSet<>(getJSXPredefinedLibraryFiles());
    virtualFiles.addAll(getFlowJSPredefinedLibraryFiles());
    return virtualFiles;
  }

  @Override
  @NotNull
  public Set<VirtualFile> getRequiredLibraryFilesForResolve(@NotNull Project project) {
    Set<VirtualFile> result = new HashSet<>();
    final JSLanguageLevel level = JSRootConfiguration.getInstance(project).getLanguageLevel();

    // ES6 files (lib.* files accepted by isES6Lib plus ES6_LIB_FILES) join only at ES6-compatible
    // levels; ES5 and Flow utilities are added at every level.
    if (level.isES6Compatible()) {
      result.addAll(getLibFiles(JSCorePredefinedLibrariesProvider::isES6Lib, false));
      result.addAll(getES6CorePredefinedLibraryFiles());
    }

    result.addAll(getJavaScriptCorePredefinedLibraryFiles());
    result.addAll(getFlowJSCorePredefinedLibraryFiles());

    return result;
  }

  /**
   * Built once on first use and then reused by isECMAScriptLibraryFileName and
   * getJavaScriptPredefinedLibraryFiles.
   */
  private static final AtomicNotNullLazyValue<Set<VirtualFile>> ourJSPredefLibFiles = AtomicNotNullLazyValue.createValue(() -> {
    Set<VirtualFile> result = new HashSet<>(getHtmlLibraryFiles());
    result.addAll(getJavaScriptCorePredefinedLibraryFiles());
    result.addAll(getFlowJSCorePredefinedLibraryFiles());
    result.addAll(getLibFiles(JSCorePredefinedLibrariesProvider::isES6Lib, false));
    result.addAll(getES6CorePredefinedLibraryFiles());
    return result;
  });

  @NotNull
  public static Set<VirtualFile> getAllJSPredefinedLibraryFiles() {
    return ourAllJSAndTSPredefLibFiles.getValue();
  }

  /**
   * For example "lib.esnext.bigint.d.ts" returns true at the first check, while any "*.full.d.ts"
   * name returns false before TypeScriptUtil is asked; an extracted name that is empty or at most
   * four characters is also rejected.
   */
  private static boolean isES6Lib(@NotNull String fileName) {
    if (ArrayUtil.contains(fileName, ES6_LIB_FILES)) return true;
    if (fileName.endsWith(".full.d.ts")) return false;

    final String exactLibName = TypeScriptUtil.getLibraryName(fileName);
    if (StringUtil.isEmpty(exactLibName) || exactLibName.length() <= 4) return false;

    return TypeScriptUtil.isES6LibName(exactLibName);
  }

  /**
   * Widest set: the set above plus HTML files, every valid lib.*.d.ts in "external" whatever its
   * version, and the React typings.
   */
  private static final AtomicNotNullLazyValue<Set<VirtualFile>> ourAllJSAndTSPredefLibFiles = AtomicNotNullLazyValue.createValue(() -> {
    Set<VirtualFile> result = new HashSet<>(getJavaScriptPredefinedLibraryFiles());
    result.addAll(getHtmlLibraryFiles());
    result.addAll(getLibFiles(Conditions.alwaysTrue(), false));
    result.addAll(getJSXPredefinedLibraryFiles());
    return result;
  });

  @Nullable
  private static Ref<VirtualFile> getCachedExternalFileRef(String name) {
    return ourLibFileCache.get(name);
  }

  @NotNull
  private static Set<VirtualFile> getFilesByNames(@NotNull VirtualFile folder, String @NotNull ... predefinedFileNames) {
    final Set<VirtualFile> files = new HashSet<>(predefinedFileNames.length);

    boolean isRefreshStarted = false;

    for (String predefinedFileName : predefinedFileNames) {
      VirtualFile file = folder.findChild(predefinedFileName);
      if (file != null && file.isValid()) {
        files.add(file);
      }
      else {
        LOG.warn("Cannot find valid library file " + predefinedFileName + ", the installation is possibly broken.");
        // A refresh of the folder is requested at most once per call however many names are
        // missing; the missing names are not looked up again within this call.
        if (!isRefreshStarted) {
          VfsUtil.markDirtyAndRefresh(true, true, true, folder);
          isRefreshStarted = true;
        }
      }
    }

    return files;
  }

  @NotNull
  public static Set<VirtualFile> getLibFiles(@NotNull Condition<? super String> includeCondition, boolean includeInvalid) {
    VirtualFile virtualFileExternalDirectory = getAndCacheFromCompilerFolder("external");
    if (virtualFileExternalDirectory == null) {
      return Collections.emptySet();
    }

    // Invalid files are skipped unless includeInvalid is true.
    return getLibDtsFilesByVFS(virtualFileExternalDirectory, includeCondition, includeInvalid);
  }

  @Nullable
  private static VirtualFile getAndCacheFromCompilerFolder(@NotNull String externalResourceDirName) {
    Ref<VirtualFile> ref = getCachedExternalFileRef(externalResourceDirName);
    VirtualFile virtualFileExternalDirectory = Ref.deref(ref);
    // A cached directory is reused only while it is still valid; a null or invalid one falls
    // through to a fresh lookup.
    if (virtualFileExternalDirectory != null && virtualFileExternalDirectory.isValid()) {
      return virtualFileExternalDirectory;
    }

    // resolve the directory inside the bundled TypeScript compiler folder
    final String rawPath = TypeScriptUtil.getTypeScriptCompilerFolderFile().getAbsolutePath();
    // Backslashes become forward slashes, so a folder of C:\ts gives C:/ts/external.
    final String url = FileUtil.toSystemIndependentName(rawPath) + "/" + externalResourceDirName;
    virtualFileExternalDirectory = LocalFileSystem.getInstance().refreshAndFindFileByPath(url);

    // Stored even when null; since a null Ref fails the check above, the next call looks the
    // directory up again.
    JSLibraryUtil.cacheFile(externalResourceDirName, virtualFileExternalDirectory, ourLibFileCache);
    if (virtualFileExternalDirectory == null) {
      LOG.error("Cannot find external directory " + rawPath + ", the installation is possibly broken.");
      return null;
    }
    return virtualFileExternalDirectory;
  }

  @NotNull
  public static Set<VirtualFile> getLibDtsFilesByVFS(@NotNull VirtualFile directory, @NotNull Condition<? super String> includeCondition, boolean includeInvalid) {
    // Directories are skipped, and invalid files are kept only when includeInvalid is true.
    VirtualFile[] inFolder = directory.getChildren();
    Set<VirtualFile> result = new HashSet<>(inFolder.length);
    for (VirtualFile virtualFile : inFolder) {
      if (virtualFile.isDirectory()) continue;
      if (virtualFile.isValid() || includeInvalid) {
        final String name = virtualFile.getName();
        if (isLibFileAcceptable(includeCondition, name)) {
          result.add(virtualFile);
        }
      }
    }
    return result;
  }

  private static boolean isLibFileAcceptable(@NotNull Condition<? super String> includeCondition, @NotNull String name) {
    // For example "lib.dom.d.ts" passes the prefix test but "browser.d.ts" does not, so files
    // without the "lib." prefix never come from getLibFiles and are reached only through
    // ourLibMappings.
    return name.startsWith("lib.") && TypeScriptUtil.isDefinitionFile(name) && includeCondition.value(name);
  }

  @NotNull
  public static List<VirtualFile> getLibFilesByIO(@NotNull File libFolder, @NotNull Condition<? super String> includeCondition, boolean includeInvalid) {
    // Reads the directory through java.io instead of the virtual file system and returns an empty
    // list on a missing folder or failed listing.
    if (!libFolder.exists() || !libFolder.isDirectory()) {
      LOG.error("Cannot find external directory, the installation is possibly broken.");
      return ContainerUtil.emptyList();
    }
    final File[] files = libFolder.listFiles();
    if (files == null) {
      LOG.error("Cannot find files in the external directory, the installation is possibly broken.");
      return ContainerUtil.emptyList();
    }

    final List<VirtualFile> childrenFiles = new ArrayList<>(files.length);
    for (File file : files) {
      // Checked for each file so a long directory scan can be cancelled.
      ProgressManager.checkCanceled();
      if (file.isDirectory()) {
        continue;
      }
      final String name = file.getName();
      if (isLibFileAcceptable(includeCondition, name)) {
        // Files that findFileByIO cannot map to a virtual file come back as null and are left out.
        ContainerUtil.addIfNotNull(childrenFiles, JSLibraryUtil.findFileByIO(file, includeInvalid));
      }
    }

    return childrenFiles;
  }
}
