/*
 * Resolves the text of an ES6 module reference to the PSI elements it points at, and caches the
 * results on the element that serves as the module context. Public calls find that context (the
 * original JS file, an external module found by ES6PsiUtil, or else the containing file), unquote
 * the text and pick a cache. There is no cache when the context has no virtual file, a
 * soft-referenced map of CachedValues for library elements, and a CachedValuesManager map
 * otherwise. Every path computes through JSFileReferencesUtil.calculateMainModules. Unindexed JS
 * files are filtered out unless the caller asks for them.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.javascript.JSStringUtil;
import com.intellij.lang.javascript.index.JavaScriptIndex;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.NotNullLazyValue;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.reference.SoftReference;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.AdditionalIndexableFileSet;
import com.intellij.util.indexing.AdditionalIndexedRootsScope;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class JSFileReferenceCache {
  /**
   * Holds the library map behind a soft reference on the context element, so the map can be
   * reclaimed under memory pressure and is then rebuilt empty by getLibraryFilesMap.
   */
  private static final Key<SoftReference<Map<String, CachedValue<Collection<PsiElement>>>>> KEY = Key.create("module.ref.map.key");

  public static JSFileReferenceCache getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, JSFileReferenceCache.class);
  }

  @NotNull private final ProjectRootManager myProjectRoot;
  /**
   * Built on first use and then reused, so the additional indexable file set is created only when
   * isUnindexedJSFile first needs the scope.
   */
  @NotNull private final NotNullLazyValue<GlobalSearchScope> myIndexedFilesInProjectScope;

  public JSFileReferenceCache(@NotNull Project project) {
    myProjectRoot = ProjectRootManager.getInstance(project);
    myIndexedFilesInProjectScope = new NotNullLazyValue<GlobalSearchScope>() {
      @NotNull
      @Override
      protected GlobalSearchScope compute() {
        //noinspection NullableProblems
        return new AdditionalIndexedRootsScope(
          GlobalSearchScope.allScope(project), new AdditionalIndexableFileSet(project));
      }
    };
  }

  /**
   * Empty module text returns an empty list before any context lookup or cache access.
   */
  @NotNull
  Collection<PsiElement> resolveModuleReferences(@NotNull PsiElement referenceOwner, boolean includeUnindexedFiles) {
    String referenceText = JSFileReferencesUtil.getReferenceModuleText(referenceOwner);
    if (StringUtil.isEmpty(referenceText)) return Collections.emptyList();
    return resolveModuleReference(referenceOwner, referenceText, includeUnindexedFiles);
  }

  /**
   * @param context       - element in file module from which we collect references
   * @param referenceText - quotted string or any string
   */
  @NotNull
  public Collection<PsiElement> resolveModuleReference(@Nullable PsiElement context,
                                                       @NotNull String referenceText,
                                                       boolean includeUnindexedFiles) {
    // Both early exits return immutable empty collections, so callers must not add to the result.
    if (context == null || StringUtil.isEmpty(referenceText)) return Collections.emptyList();

    final PsiElement moduleContext = getModuleContext(context);
    if (moduleContext == null) return Collections.emptySet();

    Collection<PsiElement> collection = resolveDirectModules(moduleContext, referenceText, includeUnindexedFiles);
    // The augmentation merge happens only on this path; the one-argument resolveDirectModules
    // returns the bare modules.
    return JSFileReferencesUtil.mergeWithAugmentations(context, collection);
  }

  /**
   * Same resolution as resolveModuleReference, but with no augmentation merge, and unindexed JS
   * files are always excluded because false is passed.
   */
  @NotNull
  public Collection<PsiElement> resolveDirectModules(@NotNull PsiElement moduleReference) {
    String referenceText = JSFileReferencesUtil.getReferenceModuleText(moduleReference);
    if (StringUtil.isEmpty(referenceText)) return Collections.emptyList();

    PsiElement context = getModuleContext(moduleReference);
    if (context == null) return Collections.emptySet();

    return resolveDirectModules(context, referenceText, false);
  }

  /**
   * Returns null only when the element has no containing file.
   */
  @Nullable
  private static PsiElement getModuleContext(@NotNull PsiElement psiElement) {
    final PsiFile psiFile = psiElement.getContainingFile();
    if (psiFile == null) return null;

    // Using the original file means a copy of a file resolves against, and caches on, the file it
    // was copied from.
    final PsiFile file = psiFile.getOriginalFile();
    if (file instanceof JSFile) return file;

    PsiElement module = ES6PsiUtil.findExternalModule(psiElement);
    if (module != null) {
      return module instanceof PsiFile ? ((PsiFile)module).getOriginalFile() : module;
    }

    return file;
  }

  @NotNull
  private Collection<PsiElement> resolveDirectModules(@NotNull PsiElement element, @NotNull String quotedRef, boolean includeUnindexedFiles) {
    // From here on, the unquoted form serves both as the cache key and as the input to the
    // resolver.
    String unquotedRef = JSStringUtil.unquoteStringLiteralValue(quotedRef);

    Collection<PsiElement> result;

    VirtualFile file = PsiUtilCore.getVirtualFile(element);
    // An element without a virtual file, such as one in a purely in-memory file, is resolved on
    // every call and never cached.
    if (file == null) {
      result = resolveDirectModulesNoCache(element, unquotedRef);
    }
    else if (JSFileReferencesUtil.isLibraryElement(element)) {
      result = getLibraryCachedModules(element, unquotedRef);
    }
    else {
      result = getCachedModules(element, unquotedRef);
    }

    // Filtering runs after the cache lookup, so cached collections keep unindexed files and each
    // call applies its own flag.
    if (!includeUnindexedFiles) {
      result = ContainerUtil.filter(result, (candidate) -> !isUnindexedJSFile(candidate.getContainingFile()));
    }

    return result;
  }

  private static Collection<PsiElement> getCachedModules(@NotNull PsiElement context, @NotNull String ref) {
    // The whole map is discarded together when the type-invalidation dependency changes, so its
    // entries need no separate expiry.
    ConcurrentMap<String, Collection<PsiElement>> map = CachedValuesManager.getCachedValue(context, () ->
      CachedValueProvider.Result.create(new ConcurrentHashMap<>(), JSTypeUtils.getTypeInvalidationDependency()));
    
    Collection<PsiElement> elements = map.get(ref);
    if (elements != null) return elements;

    elements = resolveDirectModulesNoCache(context, ref);
    // If two threads race, both compute; the map keeps the first stored result, while each caller
    // returns the collection it computed.
    map.putIfAbsent(ref, elements);

    return elements;
  }

  private Collection<PsiElement> getLibraryCachedModules(@NotNull PsiElement element, @NotNull String unquotedRef) {
    // Library results are cached per reference text as individual CachedValues, each with its own
    // dependencies.
    Map<String, CachedValue<Collection<PsiElement>>> map = getLibraryFilesMap(element);
    return getLibraryCachedValue(element, unquotedRef, map).getValue();
  }

  @NotNull
  private CachedValue<Collection<PsiElement>> getLibraryCachedValue(@NotNull PsiElement context,
                                                                    @NotNull String unquotedRef,
                                                                    @NotNull Map<String, CachedValue<Collection<PsiElement>>> map) {
    CachedValue<Collection<PsiElement>> value = map.get(unquotedRef);
    if (value != null) {
      return value;
    }

    value = createLibraryCachedValueForText(context, unquotedRef);
    // If another thread stored a value in the meantime, its value is adopted so that all callers
    // share one CachedValue per text.
    CachedValue<Collection<PsiElement>> prev = map.putIfAbsent(unquotedRef, value);
    if (prev != null) {
      value = prev;
    }

    return value;
  }

  @NotNull
  private CachedValue<Collection<PsiElement>> createLibraryCachedValueForText(@NotNull PsiElement context, @NotNull String unquotedRef) {
    Project project = context.getProject();
    // The provider picks its dependencies after resolving. Results that all point into library or
    // unindexed JS files depend on the context file, on VFS structure changes and on the result
    // files themselves. Any other result depends on the type-invalidation tracker.
    return CachedValuesManager.getManager(project).createCachedValue(() -> {
      Collection<PsiElement> allResolveResults = resolveDirectModulesNoCache(context, unquotedRef);

      ProjectFileIndex index = myProjectRoot.getFileIndex();
      VirtualFile file = PsiUtilCore.getVirtualFile(context);

      // allMatch is true for an empty stream. For example, zero results give dependencies of just
      // the context file and VFS_STRUCTURE_MODIFICATIONS.
      boolean allResolveResultsFromLibrary =
        allResolveResults.stream().allMatch(element -> {
          // A result that is not a JSFile, or that has no virtual file, sends the whole entry to
          // the type-invalidation dependency.
          if (element instanceof JSFile) {
            VirtualFile curr = PsiUtilCore.getVirtualFile(element);
            if (curr != null) {
              boolean isInLibrary = index.isInLibrary(curr);
              boolean isUnindexed = isUnindexedJSFile((JSFile)element);

              if (isInLibrary || isUnindexed) {
                return true;
              }
            }
          }
          return false;
        });

      Object[] dependencies;
      if (allResolveResultsFromLibrary) {
        // The capacity covers the context file, the VFS tracker and each result; for example, two
        // results give a capacity of 4.
        List<Object> deps = new ArrayList<>(allResolveResults.size() + 2);
        deps.add(file);
        deps.add(VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS);
        deps.addAll(allResolveResults);
        dependencies = deps.toArray();
      }
      else {
        dependencies = new Object[]{JSTypeUtils.getTypeInvalidationDependency()};
      }

      return CachedValueProvider.Result.create(allResolveResults, dependencies);
    }, false);
  }

  @NotNull
  private static Map<String, CachedValue<Collection<PsiElement>>> getLibraryFilesMap(@NotNull PsiElement context) {
    // Either a missing entry or a reclaimed soft reference yields null here, and both cases create
    // a fresh empty map.
    SoftReference<Map<String, CachedValue<Collection<PsiElement>>>> data = context.getUserData(KEY);
    Map<String, CachedValue<Collection<PsiElement>>> result = SoftReference.deref(data);
    if (result != null) {
      return result;
    }

    result = new ConcurrentHashMap<>();
    context.putUserData(KEY, new SoftReference<>(result));

    return result;
  }

  @NotNull
  private static Collection<PsiElement> resolveDirectModulesNoCache(@NotNull PsiElement context, @NotNull String unquotedRef) {
    // Every caching path ends up here, so this is the one place where a reference is actually
    // resolved.
    return JSFileReferencesUtil.INSTANCE.calculateMainModules(context, unquotedRef);
  }

  private boolean isUnindexedJSFile(@Nullable PsiFile file) {
    // A null file counts as indexed, so results without a containing file survive the filter.
    if (file == null) return false;

    Boolean value = CachedValuesManager.getCachedValue(file, () -> {
      // File types outside the JS index set are never reported as unindexed, and that answer
      // changes only with VFS structure changes.
      boolean isJSFile = JavaScriptIndex.getFileTypesToIndexJS().contains(file.getFileType());
      if (!isJSFile) {
        return CachedValueProvider.Result.create(Boolean.FALSE, VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS);
      }

      VirtualFile virtualFile = file.getVirtualFile();
      // A JS-type file counts as unindexed when it has no virtual file, when JavaScriptIndex
      // rejects it, or when it lies outside the lazily built scope.
      boolean isIndexed = virtualFile != null &&
                          JavaScriptIndex.isAcceptableFile(virtualFile) &&
                          myIndexedFilesInProjectScope.getValue().contains(virtualFile);

      return CachedValueProvider.Result.create(!isIndexed, VirtualFileManager.VFS_STRUCTURE_MODIFICATIONS, file);
    });

    // Comparing through Boolean.TRUE treats a null cached value as false.
    return Boolean.TRUE.equals(value);
  }
}
