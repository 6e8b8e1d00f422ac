package com.intellij.freemarker.psi.directives;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.freemarker.FtlCompletionContributor;
import com.intellij.freemarker.FtlFileIndex;
import com.intellij.freemarker.FtlIndexInfo;
import com.intellij.freemarker.psi.FtlStringLiteral;
import com.intellij.freemarker.psi.FtlXmlRootTag;
import com.intellij.freemarker.psi.FtlXmlTag;
import com.intellij.freemarker.psi.files.FtlFile;
import com.intellij.freemarker.psi.files.FtlGlobalVariableProvider;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.RecursionGuard;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.JarFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaDirectoryService;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveState;
import com.intellij.psi.impl.ResolveScopeManager;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.ArrayUtil;
import com.intellij.util.NullableFunction;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FtlFileReferenceDirective extends FtlDirective {

  /**
   * Key for the declaration cache stored on an included file's root tag, so every lookup into the
   * same file reuses one cache.
   */
  private static final Key<FtlDeclarationCache> FILE_DECLARATIONS = Key.create("FILE_DECLARATIONS");

  public FtlFileReferenceDirective(@NotNull ASTNode node) {
    super(node);
  }

  @Nullable
  public PsiFile resolveFile() {
    // Cached on this directive and dropped on any out-of-code-block change, since the target
    // depends on other files and on configured roots.
    return CachedValuesManager.getCachedValue(this, () ->
        CachedValueProvider.Result.create(doResolveFile(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT));
  }

  private PsiFile doResolveFile() {
    FtlStringLiteral literal = getReferenceLiteral();
    if (literal == null) {
      return null;
    }
    // Returns the target of the first reference that resolves to a file; directory targets of
    // intermediate segments and unresolved references are skipped, so null means nothing reached a
    // file.
    for (PsiReference reference : literal.getReferences()) {
      PsiElement target = reference.resolve();
      if (target instanceof PsiFile) {
        return (PsiFile)target;
      }
    }

    return null;
  }

  @Nullable
  public FtlStringLiteral getReferenceLiteral() {
    return findChildByClass(FtlStringLiteral.class);
  }

  /**
   * Returns false only when the processor asked to stop; a missing or non-FTL target yields true
   * so the caller keeps searching.
   */
  public boolean processDeclarationsInFile(PsiScopeProcessor processor, ResolveState resolveState) {
    final PsiFile psiFile = resolveFile();

    if (psiFile instanceof FtlFile) {

      // If this file is already being processed further up the stack, doPreventingRecursion
      // returns null without running the lambda, and the check below treats that null as
      // "continue".
      final Boolean ok = FILE_RECURSION_GUARD.doPreventingRecursion(psiFile, false, () -> {
          FtlXmlRootTag tag = ((FtlFile)psiFile).getRootTag();

          // Created lazily on the target's root tag rather than on this directive, so all
          // directives including the same file share it.
          FtlDeclarationCache cache = tag.getUserData(FILE_DECLARATIONS);
          if (cache == null) {
            tag.putUserData(FILE_DECLARATIONS, cache = new FtlTagDeclarationCache(tag));
          }

          return cache.processDirectiveDeclarations(processor, resolveState, true);
      });

      if (ok != null && !ok.booleanValue()) return false;
    }
    return true;
  }

  public static PsiReference[] createFileReferences(final FtlStringLiteral literal) {
    // Reference ranges are relative to the literal, so they start after its first child; e.g. with
    // a one-character first child the path starts at offset 1.
    int offset = literal.getFirstChild().getTextLength();
    String text = literal.getValueText();
    boolean isAcquisition = false;
    if (text.startsWith("*/")) {
      offset += 2;
      text = text.substring(2);
      isAcquisition = true;
    }

    // Soft references, so an unresolved path is not reported as an error; each segment is an
    // FtlFileReference so acquisition can call resolveInContext on it.
    final FileReferenceSet fileReferenceSet = new FileReferenceSet(text, literal, offset, null, true, true) {
      @Override
      protected boolean isSoft() {
        return true;
      }

      @Override
      public FileReference createFileReference(TextRange range, int index, String text) {
        return new FtlFileReference(range, index, text, this);
      }
    };
    // The context directories for the first segment come from ContextFileProvider instead of the
    // set's default evaluation.
    fileReferenceSet.addCustomization(FileReferenceSet.DEFAULT_PATH_EVALUATOR_OPTION, new ContextFileProvider(isAcquisition, fileReferenceSet));
    // The special-value reference comes after the path segments, so doResolveFile tries the path
    // segments first.
    return ArrayUtil.append(fileReferenceSet.getAllReferences(), new FtlCustomFileReference(literal), PsiReference.class);
  }

  private static class ContextFileProvider implements NullableFunction<PsiFile, Collection<PsiFileSystemItem>> {

    private final boolean myAcquisition;
    private final FileReferenceSet mySet;

    ContextFileProvider(boolean acquisition, FileReferenceSet set) {
      myAcquisition = acquisition;
      mySet = set;
    }

    /**
     * Directories of package META-INF.resources in the module's dependency and library scope, with
     * tests excluded by the false argument; empty when there is no module or no such package.
     */
    private static PsiDirectory[] getMetaInfResourcesDirectories(@NotNull PsiFile element) {
      final Module module = ModuleUtilCore.findModuleForPsiElement(element);
      final PsiPackage psiPackage = JavaPsiFacade.getInstance(element.getProject()).findPackage("META-INF.resources");
      return psiPackage != null && module != null? psiPackage.getDirectories(module.getModuleWithDependenciesAndLibrariesScope(false)) : PsiDirectory.EMPTY_ARRAY;
    }

    public Collection<PsiFileSystemItem> fun(final PsiFile psiFile) {
      if (myAcquisition) {
        return getAcquisitionVariants(psiFile);
      }
      Collection<PsiFileSystemItem> result = new LinkedHashSet<>();
      // FTL roots are consulted for absolute paths and for bare names such as "x.ftl", but not for
      // relative paths containing "/", such as "sub/x.ftl".
      if (mySet.isAbsolutePathReference() || !mySet.getPathString().contains("/")) {
        addFtlRoots(psiFile, result);
      }
      if (mySet.isAbsolutePathReference()) {
        // These fallbacks run only when no FTL root was found, and then all three kinds of
        // location are offered together.
        if (result.isEmpty()) {
          result.addAll(FileReferenceSet.getAbsoluteTopLevelDirLocations(psiFile));
          Collections.addAll(result, getMetaInfResourcesDirectories(psiFile));
          Collections.addAll(result, getAllVisibleSourceRoots(psiFile));
        }
      } else {
        // Collect files in current module and source roots if that dir belongs to a package
        final PsiDirectory containingDirectory = psiFile.getContainingDirectory();
        if (containingDirectory != null) {
          final PsiPackage aPackage = JavaDirectoryService.getInstance().getPackage(containingDirectory);
          // Inside a Java package, the context is the whole package within the literal's resolve
          // scope, so directories of the same package in other source roots count as well.
          result.add(aPackage != null ? new PackageFileSystemItem(aPackage, mySet.getElement().getResolveScope()) : containingDirectory);
        }
      }
      // Returns null rather than an empty collection when no context applies.
      return result.isEmpty() ? null : result;
    }

    private static void addFtlRoots(final PsiFile psiFile, Collection<? super PsiFileSystemItem> result) {
      // The original file is used so that a copy of the file still finds the roots indexed for the
      // real one.
      result.addAll(getDefinedFtlRoots(psiFile.getManager(), psiFile.getOriginalFile()));
      // Collect files from specified roots
      if (result.isEmpty()) {
        final Module module = ModuleUtilCore.findModuleForPsiElement(psiFile);
        if (module != null) {
          collectFtlRoots(module, result);
        }
      }
    }

    private Collection<PsiFileSystemItem> getAcquisitionVariants(PsiFile psiFile) {
      List<PsiFileSystemItem> allDirs = new ArrayList<>();

      // Climbs from the containing directory up to the file system root, trying to resolve the
      // whole path from each level.
      for (PsiDirectory dir = psiFile.getContainingDirectory(); dir != null; dir = dir.getParentDirectory()) {
        allDirs.add(dir);

        PsiFileSystemItem item = dir;
        // Resolves segment by segment; null means the path breaks at this level, so the next
        // ancestor is tried.
        for (FileReference reference : mySet.getAllReferences()) {
          item = ((FtlFileReference)reference).resolveInContext(item);
          if (item == null) break;
        }

        if (item instanceof PsiFile) {
          // later directories don't make sense
          return Collections.singletonList(dir);
        }
      }
      return allDirs;
    }
  }

  /**
   * Records the tag's declarations once per set of resolve-state parameters and replays the
   * snapshot, so later lookups don't walk the tag again.
   */
  private static class FtlTagDeclarationCache extends FtlDeclarationCache<FtlXmlTag> {

    FtlTagDeclarationCache(FtlXmlTag tag) {
      super(tag);
    }

    @Override
    protected FtlDeclarationHolder calcDeclarationHolder(ResolveStateParameters resolveStateParameters) {
      final List<Pair<PsiElement, ResolveState>> declarations = new ArrayList<>();

      // The collector always returns true, so every declaration is recorded whatever the eventual
      // caller's processor would stop on.
      myTag.processDirectiveDeclarations(new PsiScopeProcessor() {
        @Override
        public boolean execute(@NotNull PsiElement element, @NotNull ResolveState state) {
          declarations.add(Pair.create(element, state));
          return true;
        }
      }, resolveStateParameters.createState(), null, true);

      return new FtlDeclarationHolder() {
        @Override
        public boolean processDirectiveDeclarations(PsiScopeProcessor processor, ResolveState resolveState) {
          // Replay stops and returns false as soon as the caller's processor does.
          for (Pair<PsiElement, ResolveState> declaration : declarations) {
            if (!processor.execute(declaration.first, declaration.second)) return false;
          }
          return true;
        }
      };
    }
  }

  private static PsiDirectory[] getAllVisibleSourceRoots(final PsiFile psiFile) {
    final Project project = psiFile.getProject();

    // Cached on the file until an out-of-code-block change or a change tracked by
    // ProjectRootManager.
    return CachedValuesManager.getCachedValue(psiFile, () -> {
      // The empty name is the default package, whose directories within the file's resolve scope
      // are its visible source roots.
      final PsiPackage rootPkg = JavaPsiFacade.getInstance(project).findPackage("");
      PsiDirectory[] root = (rootPkg != null)? rootPkg.getDirectories(psiFile.getResolveScope()) : PsiDirectory.EMPTY_ARRAY;
      return CachedValueProvider.Result.create(root, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT, ProjectRootManager.getInstance(project));
    });
  }

  /**
   * Resolves the literal's whole value, as a soft reference, against special names supplied by
   * FtlGlobalVariableProvider extensions rather than through the file system.
   */
  public static class FtlCustomFileReference extends PsiReferenceBase<FtlStringLiteral> {

    private final FtlStringLiteral myLiteral;

    public FtlCustomFileReference(FtlStringLiteral literal) {
      super(literal, literal.getValueRange(), true);
      myLiteral = literal;
    }

    public PsiElement resolve() {
      // Providers are asked in extension order, and the first whose map holds the literal's text
      // wins.
      for (FtlGlobalVariableProvider provider : FtlGlobalVariableProvider.EP_NAME.getExtensionList()) {
        Map<String, FtlFile> values = provider.getSpecialFileReferenceValues(myLiteral.getContainingFtlFile());
        FtlFile target = values.get(getCanonicalText());
        if (target != null) return target;
      }

      return null;
    }

    @NotNull
    public Object[] getVariants() {
      List<LookupElement> result = new SmartList<>();
      for (FtlGlobalVariableProvider provider : FtlGlobalVariableProvider.EP_NAME.getExtensionList()) {
        Map<String, FtlFile> values = provider.getSpecialFileReferenceValues(myLiteral.getContainingFtlFile());
        // Every key of every provider is offered, so a name supplied by two providers appears
        // twice.
        for (String value : values.keySet()) {
          result.add(FtlCompletionContributor.createFileReferenceLookupItem(value));
        }
      }

      return result.toArray();
    }
  }


  /**
   * One guard shared by all directives and keyed by target file, so an include cycle through
   * different directives is still caught.
   */
  public static final RecursionGuard<PsiFile> FILE_RECURSION_GUARD = RecursionManager.createGuard("Ftl File Declarations");

  /**
   * This special case pattern is used to detect FTL context roots
   */
  @NonNls public static final Pattern FTL_ROOT_PATTERN = Pattern.compile(".#-- @ftlroot \"(.+)\"( *)--.");

  /**
   * Gathers the roots declared in every file implicitly included for the module.
   */
  public static void collectFtlRoots(final Module module, final Collection<? super PsiFileSystemItem> result) {
    for (FtlFile file : FtlFile.getImplicitlyIncludedFiles(module)) {
      collectFtlRoots(file, result);
    }
  }

  public static void collectFtlRoots(@NotNull final PsiFile psiFile, final Collection<? super PsiFileSystemItem> result) {
    result.addAll(getDefinedFtlRoots(psiFile.getManager(), psiFile));
  }

  /**
   * Reads the root paths indexed for this one file, resolves each to directories, and caches the
   * set on the file until the next out-of-code-block change; paths with no directory are dropped.
   */
  public static Set<PsiDirectory> getDefinedFtlRoots(final PsiManager manager, @NotNull final PsiFile psiFile) {

    final VirtualFile vFile = psiFile.getViewProvider().getVirtualFile();

    return CachedValuesManager.getCachedValue(psiFile, () -> {
      final Set<PsiDirectory> set = new HashSet<>();
      FileBasedIndex.getInstance().processValues(
          FtlFileIndex.NAME,
          FtlFileIndex.FtlIndexKey.DATA,
          vFile,
          (file, value) -> {
            //noinspection ConstantConditions
            for (String root : value.roots) {
              // Each root can yield several directories when the file sits in a package spread
              // over several source roots.
              final List<VirtualFile> virtualFiles = resolveFtlRoots(root, vFile, manager.getProject());
              set.addAll(ContainerUtil.mapNotNull(virtualFiles, manager::findDirectory));
            }
            return true;
          },
          GlobalSearchScope.fileScope(manager.getProject(), vFile)
      );

      return CachedValueProvider.Result.create(set, PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT);
    });
  }

  /**
   * The path is taken relative to the file's parent, or to every directory of its package within
   * the file's default resolve scope.
   */
  @NotNull
  public static List<VirtualFile> resolveFtlRoots(String path, @NotNull VirtualFile file,
                                                  @NotNull Project project) {
    final VirtualFile parent = file.getParent();
    if (parent == null) return Collections.emptyList();

    final GlobalSearchScope scope = ResolveScopeManager.getInstance(project).getDefaultResolveScope(file);
    final PsiDirectory directory = PsiManager.getInstance(project).findDirectory(parent);
    final PsiPackage aPackage = directory == null ? null : JavaDirectoryService.getInstance().getPackage(directory);
    List<VirtualFile> parents = aPackage == null
        ? Collections.singletonList(parent)
        : ContainerUtil.map(aPackage.getDirectories(scope), PsiDirectory::getVirtualFile);

    // When "!/" occurs after position 0, the path is read as a jar path: under /p, "lib/x.jar!/t"
    // is looked up as "/p/lib/x.jar!/t" in the jar file system; otherwise a plain relative lookup
    // is used.
    int i = path.indexOf("!/");
    return ContainerUtil.mapNotNull(parents, vFile -> i > 0 ? JarFileSystem.getInstance().findFileByPath(vFile.getPath() + "/" + path) : vFile.findFileByRelativePath(path));
  }

  /**
   * The path uses '/' separators and may be null when the library finds no relative path between
   * the two files.
   */
  @Nullable
  public static String getRelativePath(final VirtualFile from, final VirtualFile to) {
    return VfsUtilCore.findRelativePath(from, to, '/');
  }
}
