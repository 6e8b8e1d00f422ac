/*
 * Enumerates the module specifiers under which a target file, or an element inside it, can be
 * imported from a given place. Each candidate goes to a JSImportDescriptorProcessor as a
 * JSImportDescriptor, and a false return from the processor stops the whole search. The
 * constructor captures the place, the target and the import type once, and every later step reads
 * them. processDescriptors first tries paths already written in the place's import declarations.
 * It then tries node resolution, which covers symlinked sibling packages and parent directories,
 * and finally the target file itself, adding contributor names, root-relative paths and a
 * "./"-relative path. createBuilder picks a subclass by dialect, and each subclass supplies the
 * node_modules naming.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.javascript.JSFileReference;
import com.intellij.javascript.nodejs.NodeModuleDirectorySearchProcessor;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.lang.ecmascript6.actions.ES6AddImportExecutor;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.resolve.ES6PsiUtil;
import com.intellij.lang.ecmascript6.resolve.JSFileReferencesUtil;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.buildTools.npm.PackageJsonUtil;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.frameworks.modules.JSExactFileReference;
import com.intellij.lang.javascript.frameworks.modules.JSModulePathSubstitution;
import com.intellij.lang.javascript.frameworks.modules.JSModulePattern;
import com.intellij.lang.javascript.frameworks.modules.JSPathMappingsUtil;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.lang.javascript.modules.JSModuleNameInfoImpl;
import com.intellij.lang.javascript.modules.NodeModuleUtil;
import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;
import com.intellij.lang.javascript.modules.imports.JSImportedElementDescriptor;
import com.intellij.lang.javascript.modules.imports.JSModuleDescriptor;
import com.intellij.lang.javascript.modules.imports.JSSimpleImportDescriptor;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.resolve.JSModuleReferenceContributor;
import com.intellij.lang.typescript.modules.TypeScriptNodeReference;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.lang.typescript.tsconfig.TypeScriptFileExportsImpl;
import com.intellij.lang.typescript.tsconfig.graph.TypeScriptImportGraph;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.Processor;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.webcore.resourceRoots.WebResourcesPathsConfiguration;

import gnu.trove.THashSet;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.PathMatcher;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclasses fill in only processModuleUsingNodeModules and may override the protected hooks.
 * Every boolean-returning process method uses the same rule: true means keep going and false means
 * the processor asked to stop.
 */
public abstract class JSImportPathBuilder {

  private static final Logger LOGGER = Logger.getInstance(JSImportPathBuilder.class);

  /**
   * Turns a package directory into its entry file for resolveAsNpmPackage. It is built from the
   * sorted extensions and uses the TypeScript variant when the place is TypeScript.
   */
  @NotNull
  private final NodeModuleDirectorySearchProcessor mySearchProcessor;

  @Nullable protected final PsiElement myElementToImport;
  @NotNull protected final PsiElement myPlace;
  @NotNull protected final VirtualFile myPlaceFile;
  @NotNull protected final VirtualFile myFileToImport;
  @NotNull protected final Project myProject;
  @NotNull protected final PsiElement myPlaceModule;
  /**
   * Ordered longest first, so any loop over it, such as getPossibleFileWithExtension, tries
   * ".d.ts" (5 chars) before ".ts" (3 chars).
   */
  @NotNull
  private final String[] myExtensions;
  @NotNull protected final JSImportPathConfiguration myConfiguration;
  /**
   * BARE when there is no element to import or the executor gives no type. This value decides
   * whether getInfoElementToImport names a symbol at all and how resolveSymbolInFile is asked to
   * resolve.
   */
  private final JSImportExportType myImportType;
  /**
   * The local name wanted for the import; normalizeNameForImportDescriptor rewrites resolved
   * descriptors to use it.
   */
  @Nullable private final String myImportedName;

  protected JSImportPathBuilder(@NotNull JSImportPathConfiguration configuration) {
    myConfiguration = configuration;
    PsiElement place = myConfiguration.getPlace();
    myProject = place.getProject();
    // The comparator maps each length to its negative, so the ascending sort puts longer
    // extensions first.
    String[] extensions = ArrayUtil.copyOf(configuration.extensions());
    // longest extensions first
    Arrays.sort(extensions, Comparator.comparing(el -> -el.length()));
    myExtensions = extensions;
    // The place may sit in a completion copy of the file, so the original file and element are
    // used for the module lookup and the virtual file.
    PsiFile originalFile = place.getContainingFile().getOriginalFile();
    PsiElement originalElement = CompletionUtil.getOriginalElement(place);
    if (originalElement == null) originalElement = originalFile;
    // If the original element is itself an external module it is the scope for existing imports;
    // otherwise the enclosing external module of the place is used, falling back to the whole
    // original file.
    myPlaceModule = ES6PsiUtil.isExternalModule(originalElement) ? originalElement
                                                                 : ObjectUtils.notNull(ES6PsiUtil.findExternalModule(place), originalFile);

    myPlace = place;
    myPlaceFile = originalFile.getVirtualFile();
    myElementToImport = configuration.getElementToImport();
    myFileToImport = configuration.getFileToImport();
    // The import type is derived only when there is a concrete element; with no element the
    // executor is not created, and both cases end up BARE.
    ES6AddImportExecutor importExecutor = myElementToImport == null ? null : new ES6AddImportExecutor(null, myPlace);
    JSImportExportType candidateType = myElementToImport == null ? null : importExecutor.getImportType(myElementToImport);
    if (candidateType == null) candidateType = ES6ImportPsiUtil.ImportExportType.BARE;
    myImportType = candidateType;
    myImportedName = configuration.getImportedName();
    mySearchProcessor = DialectDetector.isTypeScript(myPlace) ?
                        new TypeScriptNodeReference.TypeScriptNodeModuleDirectorySearchProcessor(extensions) :
                        new NodeModuleDirectorySearchProcessor(extensions);
  }

  /**
   * Picks the builder by dialect. A TypeScript place always gets the TypeScript builder. A
   * non-TypeScript place importing a TypeScript element gets the mixed builder. Everything else
   * gets the generic JS builder.
   */
  @NotNull
  public static JSImportPathBuilder createBuilder(@NotNull JSImportPathConfiguration configuration) {
    PsiElement place = configuration.getPlace();
    if (DialectDetector.isTypeScript(place)) {
      return new TypeScriptImportPathBuilder(configuration);
    }
    PsiElement toImport = configuration.getElementToImport();
    if (toImport != null && DialectDetector.isTypeScript(toImport)) {
      return new TypeScriptInES6ImportPathBuilder(configuration);
    }
    return new JSAnyModuleImportPathBuilder(configuration);
  }

  /**
   * Emits one candidate named relative to the first matching root, as found by
   * getPathRelativeToRoots. Returns true without emitting anything when no root contains the
   * module.
   */
  protected boolean processRootPaths(@NotNull final JSImportDescriptorProcessor processor,
                                  @NotNull VirtualFile moduleFileOrDirectory,
                                  @NotNull VirtualFile resolvedModuleFile) {
    String rootPath = getPathRelativeToRoots(moduleFileOrDirectory);
    if (rootPath != null) {
      return processModuleNameInfo(processor, createModuleNameInfo(rootPath, moduleFileOrDirectory, resolvedModuleFile));
    }

    return true;
  }

  @NotNull
  protected final JSModuleNameInfo createModuleNameInfo(@NotNull String rootPath,
                                                        @NotNull VirtualFile moduleFileOrDirectory,
                                                        @NotNull VirtualFile resolvedModuleFile) {
    return createModuleNameInfo(rootPath, moduleFileOrDirectory, resolvedModuleFile, myConfiguration.getPathSettings());
  }

  /**
   * Every name created here carries the place and the sorted extensions, so extension handling in
   * the name info follows the same longest-first order.
   */
  @NotNull
  protected final JSModuleNameInfo createModuleNameInfo(@NotNull String rootPath,
                                                        @NotNull VirtualFile moduleFileOrDirectory,
                                                        @NotNull VirtualFile resolvedModuleFile,
                                                        @NotNull JSModuleNameInfo.ExtensionSettings settings) {
    return new JSModuleNameInfoImpl(rootPath, moduleFileOrDirectory, resolvedModuleFile, myPlace, myExtensions, settings);
  }

  /**
   * Unlike processDescriptors, this skips existing imports and goes straight to direct
   * descriptors. The caller's processor is wrapped for the builder's import type.
   */
  public final void processDirectModuleNames(boolean checkNodeResolution, @NotNull JSImportDescriptorProcessor processor) {
    processDirectImportDescriptors(checkNodeResolution, JSImportDescriptorProcessor.createModuleInfoProcessor(processor, myImportType));
  }

  /**
   * The order is symlinked packages, then parent directories that resolve to the target, then the
   * target file itself. The first two run only when the caller asks for them and the code style
   * enables node resolution, and each stage ends the search as soon as the processor returns
   * false.
   */
  protected final boolean processDirectImportDescriptors(boolean checkNodeResolution, @NotNull JSImportDescriptorProcessor processor) {
    if (checkNodeResolution && useNodeResolution()) {
      if (!processForNodeResolutionSymlinks(processor)) {
        return false;
      }
      if (!processModuleFileWithNodeResolution(processor)) return false;
    }
    return processForModuleFile(processor, getInfoElementToImport(), myFileToImport, myFileToImport);
  }

  /**
   * Handles a target that lives in another local package (a main module root with a package.json)
   * reached through a node_modules link. It looks for the link first in the place package's
   * node_modules, then in the node_modules of the package root that encloses both. Each early
   * "return true" means there is nothing to add and the search continues.
   */
  @SuppressWarnings("WeakerAccess")
  protected boolean processForNodeResolutionSymlinks(@NotNull JSImportDescriptorProcessor processor) {
    if (myFileToImport.isDirectory()) return true;
    VirtualFile dstProjectDir = ProjectUtil.guessProjectDir(myProject);
    if (NodeModuleUtil.hasNodeModulesDirInPath(myFileToImport, dstProjectDir)) return true;
    VirtualFile placeRoot = NodeModuleUtil.getMainModuleRoot(myPlace);
    if (placeRoot == null) return true;
    VirtualFile importRoot = NodeModuleUtil.findMainModuleRoot(myProject, myFileToImport);
    if (importRoot == null || placeRoot.equals(importRoot)) return true;
    VirtualFile importPackageJson = PackageJsonUtil.findChildPackageJsonFile(importRoot);
    if (importPackageJson == null) return true;
    VirtualFile commonParent = VfsUtilCore.getCommonAncestor(placeRoot, importRoot);
    // When the import root is the common ancestor, the place lies inside the imported package, so
    // no package-name import is offered.
    if (commonParent == null || importRoot.equals(commonParent)) return true;
    PackageJsonData importData = PackageJsonData.getOrCreate(importPackageJson);
    String importPackageName = importData.getName();
    // A package.json without a name falls back to the package directory's name, which is then
    // looked up under node_modules.
    if (importPackageName == null) {
      importPackageName = importRoot.getName();
    }
    // Stops here when the target is not under the import root.
    String pathFromImportRoot = VfsUtilCore.getRelativePath(myFileToImport, importRoot);
    if (pathFromImportRoot == null) return true;
    VirtualFile placeRootNodeModules = placeRoot.findChild("node_modules");
    if (!processSymlinkForNodeModules(processor,
                                      getLinkedProject(importRoot, placeRootNodeModules, importPackageName))) return false;
    VirtualFile rootProject = NodeModuleUtil.findMainModuleRoot(myProject, commonParent);
    if (rootProject == null) return true;
    VirtualFile commonRootNodeModules = rootProject.findChild("node_modules");
    if (!processSymlinkForNodeModules(processor,
                                      getLinkedProject(importRoot, commonRootNodeModules, importPackageName))) return false;
    return true;
  }

  /**
   * First offers the linked package's entry point under the bare package name, mapped back from
   * the link to the source file. Then it walks from the target up to the import root and names
   * each level by its linked path. A null project means no link was found, and the search
   * continues.
   */
  private boolean processSymlinkForNodeModules(@NotNull final JSImportDescriptorProcessor processor,
                                               @Nullable JSSymlinkLinkedProject linkedProject) {
    if (linkedProject == null) return true;
    VirtualFile importRoot = linkedProject.getImportRoot();
    for (VirtualFile packageResolveFile : resolveFileAsNpmPackage(linkedProject.getLinkedPackage())) {
      if (packageResolveFile == null) continue;
      VirtualFile sourceFile = linkedProject.getSourceFileByLinkedFile(packageResolveFile);
      if (sourceFile == null) continue;
      Pair<VirtualFile, JSImportedElementDescriptor> pair = checkSymbolAndGetDescriptor(sourceFile);
      if (pair != null) {
        JSModuleNameInfo info = createModuleNameInfo(linkedProject.getPackageName(), importRoot, sourceFile);
        if (!processor.processDescriptor(new JSSimpleImportDescriptor(info, pair.second))) return false;
      }
    }

    // The hierarchy walk goes outermost first, so shorter package subpaths are offered before
    // deeper ones.
    return processHierarchy(importRoot, (candidate, resolvedFile, descriptor) -> {
      String path = linkedProject.getLinkedPath(candidate);
      if (path == null) return true;
      return processor.processDescriptor(new JSSimpleImportDescriptor(createModuleNameInfo(path, candidate, resolvedFile), descriptor));
    });
  }

  /**
   * Skips node resolution when the place is inside the target's own directory. The content root of
   * the target directory bounds the upward walk.
   */
  private boolean processModuleFileWithNodeResolution(@NotNull JSImportDescriptorProcessor processor) {
    VirtualFile importDirectory = myFileToImport.getParent();
    VirtualFile sourceRoot = ProjectFileIndex.getInstance(myProject).getContentRootForFile(importDirectory);
    if (VfsUtilCore.isAncestor(importDirectory, myPlaceFile, true)) return true;
    VirtualFile placeDirectory = myPlaceFile.getParent();
    if (placeDirectory == null) return true;

    if (!iterateParentDirectoriesForNodeResolution(processor, importDirectory, placeDirectory, sourceRoot)) {
      return false;
    }
    return true;
  }

  /**
   * Collects the target directory and its ancestors, stopping at the content root or at the first
   * directory that contains the place directory (equality counts). Example: target dir
   * /p/src/lib/util, place dir /p/src/app, content root /p gives [util, lib]; /p/src contains the
   * place, so the walk stops there. The list is reversed so /p/src/lib is tried before
   * /p/src/lib/util, and only directories that resolve to the target or export the element produce
   * candidates.
   */
  private boolean iterateParentDirectoriesForNodeResolution(@NotNull JSImportDescriptorProcessor processor,
                                                            @NotNull VirtualFile toIterateDirectory,
                                                            @NotNull VirtualFile placeDirectory,
                                                            @Nullable VirtualFile sourceRoot) {
    List<VirtualFile> parent = new SmartList<>();
    while (toIterateDirectory != null &&
           (sourceRoot == null || !sourceRoot.equals(toIterateDirectory)) &&
           !VfsUtilCore.isAncestor(toIterateDirectory, placeDirectory, false)) {
      parent.add(toIterateDirectory);
      toIterateDirectory = toIterateDirectory.getParent();
    }
    parent = ContainerUtil.reverse(parent);
    for (VirtualFile candidate : parent) {
      Pair<VirtualFile, JSImportedElementDescriptor> pair = checkSymbolAndGetDescriptor(candidate);
      if (pair != null) {
        if (!processForModuleFile(processor, pair.second, candidate, pair.first)) return false;
      }
    }
    return true;
  }

  /**
   * Contributor names come first, then root-relative paths if configured, and the plain relative
   * descriptor comes last. Contributors therefore take precedence with a processor that stops at
   * the first hit.
   */
  private boolean processForModuleFile(@NotNull JSImportDescriptorProcessor processor,
                                       @NotNull JSImportedElementDescriptor importedDescriptor,
                                       @NotNull VirtualFile moduleFileOrDirectory,
                                       @NotNull VirtualFile resolvedModuleFile) {
    JSModuleNameInfo info = buildInfoForModuleFile(moduleFileOrDirectory, resolvedModuleFile);

    final JSImportDescriptor descriptor = new JSSimpleImportDescriptor(info, importedDescriptor);

    if (!processContributorsForModuleFile(processor, descriptor)) return false;

    //root dirs
    if (myConfiguration.isProcessRootPaths()) {
      if (!processRootPaths(processor, moduleFileOrDirectory, resolvedModuleFile)) {
        return false;
      }
    }

    if (!processor.processDescriptor(descriptor)) return false;

    return true;
  }

  /**
   * Prefers a path from the place file to the module. If there is none, it uses the target file
   * and, as a last resort, its bare name; in that case the module and resolved file are both reset
   * to the target, so the info stays consistent with the name.
   */
  @NotNull
  private JSModuleNameInfo buildInfoForModuleFile(VirtualFile moduleFileOrDirectory, VirtualFile resolvedModuleFile) {
    String externalModuleName = VfsUtilCore.findRelativePath(myPlaceFile, moduleFileOrDirectory, '/');
    if (externalModuleName == null) {
      externalModuleName = VfsUtilCore.findRelativePath(myPlaceFile, myFileToImport, '/');
      if (externalModuleName == null) {
        externalModuleName = myFileToImport.getName();
      }
      moduleFileOrDirectory = resolvedModuleFile = myFileToImport;
    }
    // Relative specifiers must look relative: "lib/x" becomes "./lib/x", while "../x" or a name
    // starting with the platform separator is kept as is.
    if (!externalModuleName.startsWith(".") && !externalModuleName.startsWith(File.separator)) {
      externalModuleName = "./" + externalModuleName;
    }
    return createModuleNameInfo(externalModuleName, moduleFileOrDirectory, resolvedModuleFile);
  }

  /**
   * Contributors run in their sorted order and only when applicable to the place. A candidate
   * equal to the base descriptor is skipped because processForModuleFile emits it itself
   * afterwards.
   */
  private boolean processContributorsForModuleFile(@NotNull final JSImportDescriptorProcessor processor,
                                                  @NotNull final JSImportDescriptor descriptor) {
    for (JSModuleReferenceContributor contributor : JSModuleReferenceContributor.getSortedExtensions()) {
      if (!contributor.isApplicable(myPlace)) continue;
      List<JSImportDescriptor> candidates = contributor.getImportDescriptors(myConfiguration, descriptor);
      for (JSImportDescriptor candidate : candidates) {
        if (candidate.equals(descriptor)) continue;
        if (!processor.processDescriptor(candidate)) return false;
      }
    }
    return true;
  }

  /**
   * The name is the path from the root to the module or, failing that, from the root to the target
   * file. It returns true when neither lies under the root.
   */
  protected boolean processPathForRoot(@NotNull JSImportDescriptorProcessor processor,
                                    @NotNull VirtualFile moduleFileOrDirectory,
                                    @NotNull VirtualFile resolvedModuleFile,
                                    @NotNull VirtualFile rootFile) {
    String path;
    if ((path = VfsUtilCore.findRelativePath(rootFile, moduleFileOrDirectory, '/')) != null ||
        (path = VfsUtilCore.findRelativePath(rootFile, myFileToImport, '/')) != null) {
      return processModuleNameInfo(processor, createModuleNameInfo(path, moduleFileOrDirectory, resolvedModuleFile));
    }
    return true;
  }

  protected boolean useNodeResolution() {
    return JSCodeStyleSettings.isUseNodeResolution(myPlace);
  }

  public final void processDescriptorsWithModuleName(@NotNull final JSImportDescriptorProcessor processor) {
    processDescriptors(JSImportDescriptorProcessor.createModuleInfoProcessor(processor, myImportType));
  }

  public final void processModuleNames(@NotNull Processor<? super JSModuleNameInfo> processor) {
    processDescriptors(JSImportDescriptorProcessor.moduleInfoWrapper(processor, myImportType));
  }

  /**
   * An external TypeScript module as the element yields no candidates. If existing imports stop
   * the processor, the remaining sources are not tried.
   */
  public final void processDescriptors(@NotNull final JSImportDescriptorProcessor processor) {

    if (myElementToImport instanceof TypeScriptModule && ((TypeScriptModule)myElementToImport).isExternal()) {
      return;
    }

    if (!processExistingImports(processor)) {
      return;
    }

    processModuleNamesWithoutExistingImports(processor);
  }

  protected boolean processModuleNamesWithoutExistingImports(@NotNull JSImportDescriptorProcessor processor) {
    return processDirectImportDescriptors(true, processor);
  }

  /**
   * Reuses the specifier text of an import declaration whose resolved module exports the element,
   * so new imports match paths already written in the file. Only targets on the same side of the
   * library/project split as the element's file are considered.
   */
  protected boolean processExistingImports(@NotNull JSImportDescriptorProcessor processor) {
    //Process existing imports
    if (myConfiguration.useExistingImports() && myElementToImport instanceof JSElement) {
      VirtualFile elementToExportFile = myElementToImport.getContainingFile().getVirtualFile();
      final boolean isLibraryFile = JSLibraryUtil.isProbableLibraryFile(elementToExportFile, myProject);
      List<ES6ImportDeclaration> declarations = ES6ImportPsiUtil.getImportDeclarations(myPlaceModule);
      Set<PsiElement> visitedModules = new THashSet<>();
      for (ES6ImportDeclaration declaration : declarations) {
        ES6FromClause fromClause = declaration.getFromClause();
        Collection<PsiElement> objects = fromClause == null ? Collections.emptyList() : fromClause.resolveReferencedElements();
        for (PsiElement object : objects) {
          // A module already seen through an earlier declaration ends this declaration's inner
          // loop.
          if (!visitedModules.add(object)) break;
          if (!(object instanceof JSFile)) continue;
          VirtualFile virtualFile = ((JSFile)object).getVirtualFile();
          if (virtualFile == null) continue;
          // A library/project mismatch also ends the inner loop for this declaration rather than
          // skipping a single target.
          if (JSLibraryUtil.isProbableLibraryFile(virtualFile, myProject) != isLibraryFile) break;
          JSImportedElementDescriptor result =
            ES6CreateImportUtil.resolveSymbolInModule((JSElement)myElementToImport, myPlace, (JSFile)object);
          if (result != null) {
            // The reference text is quoted source, so it is unquoted. EXACT keeps the name exactly
            // as written, and the first match returns the processor's verdict without looking
            // further.
            String path = StringUtil.notNullize(fromClause.getReferenceText());
            return processModuleNameInfo(processor,
                                         createModuleNameInfo(JSStringUtil.unquoteStringLiteralValue(path), virtualFile, virtualFile,
                                                              JSModuleNameInfo.ExtensionSettings.EXACT));
          }
        }
      }
    }

    return true;
  }

  /**
   * Builds a processor that stores the first non-excluded descriptor in ref and returns false to
   * stop. Excluded names are matched exactly, and names containing "*" are also used as glob
   * patterns. Finding ref already set means some caller ignored an earlier false, so it logs an
   * error and stops again.
   */
  @NotNull
  public static JSImportDescriptorProcessor createSearchProcessor(@NotNull final Ref<? super JSImportDescriptor> ref,
                                                                  String @NotNull [] excludedNames) {
    final boolean hasExcludedNames = excludedNames.length > 0;
    final Set<String> excludedNamesSet = hasExcludedNames ? new HashSet<>() : Collections.emptySet();
    Collection<String> excludePatterns = hasExcludedNames ? new SmartList<>() : Collections.emptyList();
    for (String name : excludedNames) {
      excludedNamesSet.add(name);
      if (name.contains("*")) excludePatterns.add(name);
    }
    final PathMatcher matcher = TypeScriptConfigUtil.getPathMatcher(excludePatterns);
    return info -> {
      final JSModuleDescriptor descriptor = info.getModuleDescriptor();
      if (hasExcludedNames && isExcludedName(excludedNamesSet, matcher, descriptor)) return true;
      if (ref.get() != null) {
        LOGGER.error("Processor wasn't stop properly. Please make sure that all places use the returned value for stop");
        return false;
      }
      ref.set(info);
      return false;
    };
  }

  /**
   * Exact membership is checked first. Only module names with neither "*" nor ":" are turned into
   * a Path for the glob matcher, and a name the path API rejects is logged and treated as not
   * excluded.
   */
  public static boolean isExcludedName(@NotNull Set<String> excludedNames,
                                       @Nullable PathMatcher matcher,
                                       @NotNull JSModuleDescriptor info) {
    String path = info.getModuleName();
    if (excludedNames.contains(path)) return true;
    if (matcher != null && !path.contains("*") && !path.contains(":")) {
      try {
        return matcher.matches(Paths.get(path));
      }
      catch (InvalidPathException e) {
        LOGGER.warn(e);
      }
    }
    return false;
  }

  /**
   * Returns the file a candidate resolves to, paired with the import descriptor to use, or null.
   * The target itself, or a directory whose package entry is the target, gets the default
   * descriptor. Otherwise an element is required, and the first resolved file that exposes it
   * wins, with the name normalized to the requested one.
   */
  @Nullable
  protected final Pair<@NotNull VirtualFile, @NotNull JSImportedElementDescriptor> checkSymbolAndGetDescriptor(@NotNull VirtualFile moduleFileOrDirectory) {
    if (moduleFileOrDirectory.equals(myFileToImport)) return Pair.create(moduleFileOrDirectory, getInfoElementToImport());
    Collection<VirtualFile> resolvedFiles = Collections.singleton(moduleFileOrDirectory);
    if (moduleFileOrDirectory.isDirectory()) {
      resolvedFiles = resolveFileAsNpmPackage(moduleFileOrDirectory);
    }

    if (resolvedFiles.isEmpty()) {
      return null;
    }

    VirtualFile sameAsImport = ContainerUtil.find(resolvedFiles, (file) -> file.equals(myFileToImport));
    if (sameAsImport != null) {
      return Pair.create(sameAsImport, getInfoElementToImport());
    }

    if (myElementToImport == null) {
      return null;
    }

    // The last argument is true for every import type except BARE.
    for (VirtualFile resolvedFile : resolvedFiles) {
      JSImportedElementDescriptor descriptor =
        ES6CreateImportUtil.resolveSymbolInFile(myProject, resolvedFile, myElementToImport, myPlace,
                                                myImportType != ES6ImportPsiUtil.ImportExportType.BARE);
      if (descriptor == null) {
        continue;
      }
      descriptor = normalizeNameForImportDescriptor(descriptor);
      return Pair.create(resolvedFile, descriptor);
    }
    return null;
  }

  @SuppressWarnings("WeakerAccess")
  protected @NotNull JSImportedElementDescriptor normalizeNameForImportDescriptor(@NotNull JSImportedElementDescriptor descriptor) {
    String name = descriptor.getImportedName();
    if (Objects.equals(name, myImportedName)) return descriptor;
    return new ES6ImportPsiUtil.CreateImportExportInfo(descriptor.getExportedName(), myImportedName, descriptor.getImportType(),
                                                       descriptor.getImportExportPrefixKind());
  }

  @NotNull
  protected Collection<VirtualFile> resolveFileAsNpmPackage(@NotNull VirtualFile moduleFileOrDirectory) {
    return ContainerUtil.createMaybeSingletonList(resolveAsNpmPackage(moduleFileOrDirectory));
  }

  @Nullable
  private VirtualFile resolveAsNpmPackage(@NotNull VirtualFile pathFile) {
    return JSExactFileReference.resolveForNpmPackages(pathFile, mySearchProcessor);
  }

  /**
   * Roots are tried in this order: web resource directories, then the baseUrl of a JS config (not
   * a TypeScript one), then the module's source roots. The first shortest path wins; null means no
   * root contains the file (a content root is none: a path from it does not resolve).
   */
  @Nullable
  private String getPathRelativeToRoots(@NotNull VirtualFile moduleFile) {
    WebResourcesPathsConfiguration pathsConfiguration = WebResourcesPathsConfiguration.getInstance(myProject);
    if (pathsConfiguration != null) {
      String path = JSFileReferencesUtil.getShortestPathInContexts(moduleFile, pathsConfiguration.getResourceDirectories(), false);
      if (path != null) {
        return path;
      }
    }
    // Only a JS config (isJSConfig) contributes a baseUrl here; a TypeScript config is ignored in
    // this lookup.
    TypeScriptConfig jsConfig = TypeScriptConfigUtil.getConfigForPsiFile(myPlace.getContainingFile(), true);
    if (jsConfig != null && jsConfig.isJSConfig()) {
      VirtualFile url = jsConfig.getBaseUrl();
      if (url != null) {
        String path = JSFileReferencesUtil.getShortestPathInContexts(moduleFile, Collections.singleton(url), false);
        if (path != null) {
          return path;
        }
      }
    }

    com.intellij.openapi.module.Module module = ModuleUtilCore.findModuleForPsiElement(myPlace);
    if (module != null) {
      ModuleRootManager rootManager = ModuleRootManager.getInstance(module);
      VirtualFile[] sourceRoots = rootManager.getSourceRoots();
      if (sourceRoots.length > 0) {
        String path = JSFileReferencesUtil.getShortestPathInContexts(moduleFile, ContainerUtil.newArrayList(sourceRoots), false);
        if (path != null) {
          return path;
        }
      }
    }

    return null;
  }

  @SuppressWarnings("WeakerAccess")
  @Nullable
  protected final NodeModuleUtil.NodeModuleStructure getNodeModuleStructureForImportedFile() {
    return NodeModuleUtil.getNodeModuleStructure(myProject, myFileToImport);
  }

  @NotNull
  @SuppressWarnings("WeakerAccess")
  protected JSModuleNameInfo createNodeModuleNameInfo(@NotNull NodeModuleUtil.NodeModuleStructure structure,
                                                      @NotNull VirtualFile moduleOrFileToImport, @NotNull VirtualFile resolvedFile) {
    String path = getNodeModulePath(structure.moduleDirectory, structure.directoryToCalcModuleName, moduleOrFileToImport);
    return createModuleNameInfo(path, moduleOrFileToImport, resolvedFile);
  }

  @SuppressWarnings("WeakerAccess")
  @Nullable
  protected JSImportDescriptor getModuleNameForMapping(@NotNull VirtualFile baseUrl,
                                                            @NotNull JSModulePathSubstitution substitution,
                                                            @NotNull String mapping) {
    String pattern = substitution.getPattern();
    if (StringUtil.isEmpty(pattern)) {
      return null;
    }
    if ("*".equals(pattern) && ("*".equals(mapping) || "./*".equals(mapping))) {
      return null;
    }
    mapping = FileUtil.toSystemIndependentName(mapping);
    if (mapping.isEmpty()) return null;
    VirtualFile placeDirectory = myPlaceFile.getParent();
    if (substitution.isExact() || !substitution.includeExactMapping()) {
      VirtualFile pathFile = getPossibleFileWithExtension(baseUrl, mapping);
      if (pathFile != null) {
        // A mapping to a file or directory that does not contain the target cannot name it, and
        // the whole mapping is dropped.
        if (!isFromNestedDirectory(pathFile, myFileToImport)) return null;
        Pair<VirtualFile, JSImportedElementDescriptor> pair = checkSymbolAndGetDescriptor(pathFile);
        VirtualFile file = pair == null ? null : pair.first;
        if (file != null) {
          // An index file in the place's own directory is not offered through a mapping, and
          // neither is a module whose import graph leads back to the place file.
          if (Objects.equals(placeDirectory, file.getParent()) && isIndexFile(file)) return null;
          if (checkCircularDependency(file)) {
            return null;
          }
          return new JSSimpleImportDescriptor(createModuleNameInfo(pattern, pathFile, file, JSModuleNameInfo.ExtensionSettings.EXACT), pair.second);
        }
      }
      // An exact substitution has no wildcard part to try, so a failed exact lookup ends here.
      if (substitution.isExact()) {
        return null;
      }
    }

    VirtualFile startDirectory = baseUrl;
    String pathPrefix = substitution.getPathPrefix(mapping);
    if (pathPrefix != null) {
      startDirectory = JSPathMappingsUtil.getPathRelativeBaseUrlOrSelfIfAbsolute(baseUrl, pathPrefix);
    }
    if (startDirectory == null) return null;
    // An empty list means the target is not under the start directory, so this mapping cannot
    // reach it.
    List<VirtualFile> parents = collectParents(myFileToImport, startDirectory);
    if (parents.isEmpty()) return null;
    // With relativeForSamePathMappings set, a place inside the same mapped tree gets no mapping
    // name.
    if (myConfiguration.relativeForSamePathMappings() && isPlaceFromSamePaths(startDirectory)) {
      return null;
    }
    String partOfString = substitution.getMappedString(mapping);
    // Outermost first, so the shortest matching path is offered. The place's own directory is
    // skipped.
    for (VirtualFile pathFile : ContainerUtil.reverse(parents)) {
      if (pathFile.equals(placeDirectory)) continue;
      // A node_modules/@types directory is only usable when the pattern itself mentions "@types/";
      // otherwise the whole mapping is rejected, not just this level.
      if (NodeModuleUtil.isTypesDir(pathFile) && NodeModuleUtil.isNodeModules(pathFile.getParent())) {
        if (!pattern.contains("@types/")) {
          return null;
        }
      }
      String stringToCheckPattern = VfsUtilCore.findRelativePath(startDirectory, pathFile, '/');
      if (StringUtil.isEmpty(stringToCheckPattern)) continue;
      JSModulePattern pathSubstitution =
        JSPathMappingsUtil.createPatternForString(partOfString, substitution.canStartWith());
      // The relative path gets a leading "/" when the start directory came from a path prefix, and
      // the best match also yields the string captured by the wildcard.
      Pair<JSModulePattern, String> matchedStar = JSPathMappingsUtil.findMaxElementByPaths(
        (pathPrefix != null ? "/" :  "") + stringToCheckPattern,
        ContainerUtil.createMaybeSingletonList(pathSubstitution));
      if (matchedStar == null) continue;
      Pair<VirtualFile, JSImportedElementDescriptor> pair = checkSymbolAndGetDescriptor(pathFile);
      if (pair != null) {
        // The captured part is substituted into the pattern to form the module name, which uses
        // the configured extension settings instead of EXACT.
        String applyPattern = substitution.applyPattern(matchedStar.second);
        JSModuleNameInfo info = createModuleNameInfo(applyPattern, pathFile, pair.first, myConfiguration.getPathSettings());
        return new JSSimpleImportDescriptor(info, pair.second);
      }
    }
    return null;
  }

  /**
   * True when the resolved module's import graph, built with the configured tsconfig, reaches the
   * place file.
   */
  private boolean checkCircularDependency(@NotNull VirtualFile resolvedModuleFile) {
    TypeScriptFileExportsImpl exports = TypeScriptFileExportsImpl.create(myProject, myConfiguration.getTsConfig(), resolvedModuleFile);
    return new TypeScriptImportGraph(exports).containsFile(myPlaceFile);
  }

  /**
   * Matches "index.ts", "index.d.ts" and any other "index." name.
   */
  private static boolean isIndexFile(@NotNull VirtualFile file) {
    return file.getName().startsWith("index.");
  }

  private boolean isPlaceFromSamePaths(@NotNull VirtualFile startDirectory) {
    // Strict: the start directory itself does not count as containing the place file.
    return VfsUtilCore.isAncestor(startDirectory, myPlaceFile, true);
  }

  @Nullable
  private VirtualFile getPossibleFileWithExtension(@NotNull VirtualFile baseUrl,
                                                   @NotNull String mapping) {
    if (JSFileReference.findExtension(mapping, myExtensions) != null) {
      return JSPathMappingsUtil.getPathRelativeBaseUrlOrSelfIfAbsolute(baseUrl, mapping);
    }
    for (String extension : myExtensions) {
      VirtualFile possibleFile = JSPathMappingsUtil.getPathRelativeBaseUrlOrSelfIfAbsolute(baseUrl, mapping + extension);
      if (possibleFile != null) return possibleFile;
    }
    return JSPathMappingsUtil.getPathRelativeBaseUrlOrSelfIfAbsolute(baseUrl, mapping);
  }

  /**
   * True when dstFile is the candidate itself, or lies in it (a directory) or beside it (a file's
   * parent).
   */
  private static boolean isFromNestedDirectory(VirtualFile parentFile, VirtualFile dstFile) {
    if (parentFile.equals(dstFile)) return true;
    if (!parentFile.isDirectory()) {
      parentFile = parentFile.getParent();
    }
    return VfsUtilCore.isAncestor(parentFile, dstFile, false);
  }

  /**
   * Returns true when there is no node module structure. Otherwise it returns false if the
   * subclass stopped, and else whether a node_modules directory appears in the place file's path.
   */
  protected final boolean processModuleNameUsingNodeModules(@NotNull JSImportDescriptorProcessor processor) {
    NodeModuleUtil.NodeModuleStructure nodeModuleStructure = getNodeModuleStructureForImportedFile();
    if (nodeModuleStructure == null) return true;
    if (!processModuleUsingNodeModules(processor, nodeModuleStructure)) return false;
    final VirtualFile rootToBuildPath = null;
    return NodeModuleUtil.hasNodeModulesDirInPath(myPlaceFile, rootToBuildPath);
  }

  protected abstract boolean processModuleUsingNodeModules(@NotNull JSImportDescriptorProcessor processor,
                                                        @NotNull NodeModuleUtil.NodeModuleStructure nodeModuleStructure);

  @Nullable
  protected static String getNodeModulePath(@NotNull VirtualFile moduleDirectory, @NotNull VirtualFile directoryToCalcModuleName,
                                          @NotNull VirtualFile moduleOrFileToImport) {
    String path = VfsUtilCore.findRelativePath(directoryToCalcModuleName, moduleOrFileToImport, '/');
    if (path != null && NodeModuleUtil.isTypesDir(directoryToCalcModuleName)) {
      final String name = moduleDirectory.getName();
      if (!path.startsWith(name)) {
        return path;
      }
      int separatorIndex = name.indexOf("__");
      if (separatorIndex <= 0) return path;
      String convertedName = ES6CreateImportUtil.convertScopedTypesName(name);
      if (convertedName.equals(name)) return path;
      String subPath = path.substring(name.length());
      return convertedName + subPath;
    }
    return path;
  }

  /**
   * Walks from just below parentToStop down to the target, outermost first. It does nothing when
   * the target is not under parentToStop.
   */
  protected boolean processHierarchy(@NotNull VirtualFile parentToStop,
                                     @NotNull HierarchyProcessor parentFileProcessor) {
    List<VirtualFile> reversed = ContainerUtil.reverse(collectParents(myFileToImport, parentToStop));
    return processElements(reversed, parentFileProcessor);
  }

  /**
   * Checks for cancellation before each candidate and stops on the first false from the callback.
   * Candidates that neither resolve to the target nor expose the element are skipped.
   */
  protected boolean processElements(@NotNull List<VirtualFile> elementsToProcess, @NotNull HierarchyProcessor fileProcessor) {
    for (VirtualFile current : elementsToProcess) {
      ProgressManager.checkCanceled();
      Pair<VirtualFile, JSImportedElementDescriptor> pair = checkSymbolAndGetDescriptor(current);
      if (pair != null) {
        if (!fileProcessor.process(current, pair.first, pair.second)) return false;
      }
    }
    return true;
  }

  @NotNull
  protected static List<VirtualFile> collectParents(@NotNull VirtualFile dstFile, @NotNull VirtualFile parentToStop) {
    List<VirtualFile> parents = ContainerUtil.newArrayList(dstFile);
    boolean hasParent = false;
    for (VirtualFile parent = dstFile.getParent(); parent != null; parent = parent.getParent()) {
      ProgressManager.checkCanceled();
      if (parentToStop.equals(parent)) {
        hasParent = true;
        break;
      }
      parents.add(parent);
    }
    return hasParent ? parents : ContainerUtil.emptyList();
  }

  @Nullable
  protected JSSymlinkLinkedProject getLinkedProject(@NotNull VirtualFile importRoot,
                                                    @Nullable VirtualFile nodeModules,
                                                    @Nullable String packageName) {
    VirtualFile linkedPackage = getLinkedPackage(importRoot, nodeModules, packageName);
    if (linkedPackage == null) return null;
    return new JSSymlinkLinkedProject(importRoot, linkedPackage, packageName);
  }

  @NotNull
  public final List<JSImportDescriptor> getMappingsForBaseUrl(@NotNull VirtualFile baseUrl,
                                                              @NotNull Collection<? extends JSModulePathSubstitution> mappings) {
    return getMappingsForBaseUrl(Collections.singleton(baseUrl), mappings);
  }

  @NotNull
  public final List<JSImportDescriptor> getMappingsForBaseUrl(@NotNull Collection<VirtualFile> baseUrls,
                                                              @NotNull Collection<? extends JSModulePathSubstitution> mappings) {
    if (!myConfiguration.usePathMappings()) return Collections.emptyList();

    List<Pair<@NotNull JSImportDescriptor, @NotNull String>> candidates = new SmartList<>();
    for (JSModulePathSubstitution substitution : mappings) {
      for (String mapping : substitution.getMappings()) {
        if (StringUtil.isEmpty(mapping)) continue;
        for (VirtualFile baseUrl : baseUrls) {
          JSImportDescriptor possibleMapping = getModuleNameForMapping(baseUrl, substitution, mapping);
          if (possibleMapping == null) continue;
          candidates.add(Pair.create(possibleMapping, mapping));
        }
      }
    }
    Collections.sort(candidates, (el, el2) -> compareMappings(el.first.getModuleDescriptor(), el.second, el2.first.getModuleDescriptor(), el2.second));
    return StreamEx.of(candidates).map(el -> el.first).toList();
  }

  private static int compareMappings(@Nullable JSModuleDescriptor oldInfo,
                                     @Nullable String oldMapping,
                                     @NotNull JSModuleDescriptor newInfo,
                                     @NotNull String newMapping) {
    if (oldInfo == null || oldMapping == null) return 1;
    String oldInfoPath = oldInfo.getModuleName();
    String newInfoPath = newInfo.getModuleName();
    if (!oldMapping.equals(newMapping)) {
      if (newInfoPath.startsWith(oldInfoPath + "/")) return -1;
      if (oldInfoPath.startsWith(newInfoPath + "/")) return 1;
      if (oldMapping.startsWith(newMapping)) {
        return -1;
      }
      if (newMapping.startsWith(oldMapping)) {
        return 1;
      }
    }
    return oldInfoPath.length() - newInfoPath.length();
  }

  protected boolean processModuleNameInfo(@NotNull JSImportDescriptorProcessor processor, @NotNull JSModuleNameInfo info) {
    return processor.processDescriptor(createSimpleDescriptor(info));
  }

  @NotNull
  protected JSImportDescriptor createSimpleDescriptor(@NotNull JSModuleNameInfo info) {
    return new JSSimpleImportDescriptor(info, getInfoElementToImport());
  }

  @NotNull
  protected JSImportedElementDescriptor getInfoElementToImport() {
    if (myImportType == ES6ImportPsiUtil.ImportExportType.BARE) return ES6ImportPsiUtil.BARE_INFO;

    String elementName = myElementToImport instanceof JSElement ? ES6ImportPsiUtil.getExportedElementName((JSElement)myElementToImport) : null;
    if (elementName == null) return ES6ImportPsiUtil.BARE_INFO;

    return new ES6ImportPsiUtil.CreateImportExportInfo(elementName, myImportedName, myImportType,
                                                       ES6AddImportExecutor.detectPrefixKind(myElementToImport, myPlace));
  }

  @Nullable
  protected static VirtualFile getLinkedPackage(@NotNull VirtualFile importRoot, @Nullable VirtualFile nodeModules, @Nullable String packageName) {
    if (packageName == null || nodeModules == null) return null;
    VirtualFile linkedPackage = nodeModules.findFileByRelativePath(packageName);
    if (linkedPackage == null || importRoot.equals(linkedPackage)) return null;
    if (!Objects.equals(linkedPackage.getCanonicalFile(), importRoot)) return null;
    return linkedPackage;
  }

  /**
   * Receives the path element a name is built from, the file it resolves to and the descriptor for
   * it. Returning false stops the hierarchy walk.
   */
  protected interface HierarchyProcessor {
    boolean process(@NotNull VirtualFile parent,
                    @NotNull VirtualFile parentFile,
                    @NotNull JSImportedElementDescriptor descriptor);
  }
}
