/*
 * Finds TypeScript declarations by qualified name through stub indexes, keeping the results in
 * per-file caches. Searches by qualified name go through a scope built from the TypeScript config,
 * and those lookups are narrowed to TypeScript file types. Global lookups use the
 * JSGlobalQualifiedElementIndex, with the scope chosen by whether the requesting element is
 * TypeScript. Two cache keys hold separate maps on each file, so qualified-name results and
 * global-name results never share entries. Both maps come from MAP_PROVIDER and are dropped
 * together when JSTypeUtils' type invalidation dependency changes.
 */
package com.intellij.lang.typescript.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.library.JSCorePredefinedLibrariesProvider;
import com.intellij.lang.javascript.library.JSPredefinedLibraryProvider;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSGlobalQualifiedElementIndex;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.CommonProcessors;
import com.intellij.util.Processor;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.IdFilter;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TypeScriptClassResolver extends JSClassResolver {
  /**
   * Each cached map is concurrent with soft values, so cached collections may be reclaimed under
   * memory pressure and then found again on the next miss.
   */
  private static final CachedValueProvider<Map<String, Collection<JSQualifiedNamedElement>>> MAP_PROVIDER = () -> CachedValueProvider.Result.create(
    ContainerUtil.createConcurrentSoftValueMap(),
    JSTypeUtils.getTypeInvalidationDependency()
  );

  private static final Key<CachedValue<Map<String, Collection<JSQualifiedNamedElement>>>> CACHE_QUALIFIED_KEY =
    Key.create("ts.class.resolve");
  /**
   * Created on the first getInstance call and reused by every later call.
   */
  private static TypeScriptClassResolver INSTANCE = null;
  private static final Key<CachedValue<Map<String, Collection<JSQualifiedNamedElement>>>>
    CACHE_GLOBAL_KEY = Key.create("ts.global.resolve");


  private TypeScriptClassResolver() {
  }

  public static TypeScriptClassResolver getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new TypeScriptClassResolver();
    }
    return INSTANCE;
  }

  @Override
  public PsiElement findClassByQName(@NotNull final String link, @NotNull final PsiElement context) {
    // todo: implement if necessary
    return null;
  }

  /**
   * Results are cached per containing file and per qName, so repeated lookups from the same file
   * skip the index search until types are invalidated.
   */
  public @NotNull Collection<JSQualifiedNamedElement> findElementsByQNameFilteredByConfig(@NotNull String qName, @NotNull PsiElement place) {
    final PsiFile parentFile = place.getContainingFile();
    if (parentFile != null) {
      final Map<String, Collection<JSQualifiedNamedElement>> cachedValues = getMapForKey(CACHE_QUALIFIED_KEY, parentFile);
      Collection<JSQualifiedNamedElement> elements = cachedValues.get(qName);
      if (elements == null) {
        elements = findElementsByQName(qName, TypeScriptConfigService.Provider.getConfigResolveScope(place), place.getProject());
        // putIfAbsent keeps any entry stored meanwhile, but this call still returns the collection
        // it computed itself.
        cachedValues.putIfAbsent(qName, elements);
      }
      return elements;
    }
    // An element with no containing file has nowhere to hold a cache, so every such call searches
    // again.
    return findElementsByQName(qName, TypeScriptConfigService.Provider.getConfigResolveScope(place), place.getProject());
  }

  private static @NotNull Map<String, Collection<JSQualifiedNamedElement>> getMapForKey(final @NotNull Key<CachedValue<Map<String,
    Collection<JSQualifiedNamedElement>>>> key, final @NotNull PsiFile parentFile) {
    // trackValue is false, so the cached map depends only on the invalidation dependency given by
    // MAP_PROVIDER.
    return CachedValuesManager
      .getManager(parentFile.getProject())
      .getCachedValue(parentFile, key, MAP_PROVIDER, false);
  }

  @Override
  public boolean processElementByQName(@NotNull String qName,
                                       @NotNull GlobalSearchScope scope,
                                       @NotNull Project project,
                                       @NotNull Processor<? super JSQualifiedNamedElement> processor) {
    // Scopes of the class built by intersectWithJSLibraryScope pass through unchanged. Any other
    // scope is cut down to TypeScript file types before the inherited search runs.
    if (!(scope instanceof GlobalSearchScopeWithIdFilter)) {
      scope = GlobalSearchScope.getScopeRestrictedByFileTypes(scope, TypeScriptUtil.TYPESCRIPT_FILE_TYPES_ARRAY);
    }
    return super.processElementByQName(qName, scope, project, processor);
  }

  public Collection<JSPsiElementBase> findChildren(@NotNull String qName, @NotNull final PsiElement place) {
    // files that are CommonJS modules are excluded from the namespace member search
    GlobalSearchScope baseScope = JSResolveUtil.getResolveScope(place);
    Project project = place.getProject();
    GlobalSearchScope scope = new DelegatingGlobalSearchScope(baseScope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (!super.contains(file)) {
          return false;
        }
        // A file with no PSI, or one that is not a JSFile, stays in the scope. Only a JSFile
        // reporting isCommonJSModule is removed.
        PsiFile psiFile = PsiManager.getInstance(project).findFile(file);
        return !(psiFile instanceof JSFile) || !((JSFile)psiFile).isCommonJSModule();
      }
    };
    return findNamespaceMembers(qName, scope);
  }

  @Override
  protected PsiElement doFindClassByQName(@NotNull String link, GlobalSearchScope searchScope, boolean allowFileLocalSymbols) {
    // todo: implement if necessary
    return null;
  }
  
  @Nullable
  public JSClass findAnyClassByQName(@NotNull final String qName,
                                     @NotNull final GlobalSearchScope scope) {
    // When several classes match, the first one in the collection's iteration order is returned.
    // An empty result gives null.
    final Collection<JSClass> classes = findClassesByQName(qName, scope);
    return classes.isEmpty() ? null : classes.iterator().next();
  }

  public @NotNull
  List<JSClass> findObjectClasses(JSClass scopeElement) {
    final GlobalSearchScope scope = JSResolveUtil.getResolveScope(scopeElement);
    // Looks up the class named Object in the resolve scope of the given class, so each module or
    // library setup yields its own matches.
    return findClassesByQName("Object", scope);
  }

  public @NotNull Collection<JSQualifiedNamedElement> findGlobalElementsByQName(final @NotNull String qName, final @NotNull PsiElement context) {
    PsiFile containingFile = context.getContainingFile();
    if (containingFile == null) {
      // Without a containing file there is no cache and no lookup, so the result is an empty set.
      return Collections.emptySet();
    }
    final Map<String, Collection<JSQualifiedNamedElement>> cachedValues = getMapForKey(CACHE_GLOBAL_KEY, containingFile);
    final Collection<JSQualifiedNamedElement> elements = cachedValues.get(qName);
    if (elements != null) {
      return elements;
    }

    // A non-TypeScript context searches only the JavaScript predefined library files. A TypeScript
    // context uses its config scope.
    GlobalSearchScope scope = getGlobalTypeScriptScopeForJsOrTs(context);

    Collection<JSQualifiedNamedElement> result = findGlobalElementsByQName(context.getProject(), qName, scope);
    // Only TypeScript contexts get a second, wider search with the plain resolve scope, and only
    // when the config scope found nothing.
    if (result.isEmpty() && DialectDetector.isTypeScript(context)) {
      result = findGlobalElementsByQName(context.getProject(), qName, JSResolveUtil.getResolveScope(context));
    }
    // The result is cached even when empty, so a name that is missing in both scopes is not
    // searched again until invalidation.
    cachedValues.putIfAbsent(qName, result);
    return result;
  }

  public @NotNull Collection<JSQualifiedNamedElement> findGlobalElementsByQName(@NotNull Project project,
                                                                                @NotNull String qName,
                                                                                @NotNull GlobalSearchScope scope) {
    // CollectProcessor never stops early, so every indexed match in the scope is gathered.
    CommonProcessors.CollectProcessor<JSQualifiedNamedElement> processor = new CommonProcessors.CollectProcessor<>();
    processGlobalElementsByQName(project, qName, scope, processor);
    return processor.getResults();
  }

  public @NotNull Collection<JSElement> findAllGlobalElements(@NotNull Project project, @NotNull PsiElement place) {
    GlobalSearchScope scope = getGlobalTypeScriptScopeForJsOrTs(place);
    IdFilter filter = getFilterFromScope(scope);
    // Reads every element stored under the empty key of the namespace members index, limited by
    // the same scope and id filter as the global lookups.
    return StubIndex.getElements(JSNamespaceMembersIndex.KEY, "", project, scope, filter, JSElement.class);
  }

  public void processGlobalElementsByQName(@NotNull Project project,
                                           @NotNull String qName,
                                           @NotNull GlobalSearchScope scope,
                                           @NotNull Processor<? super JSQualifiedNamedElement> processor) {
    IdFilter filter = getFilterFromScope(scope);
    // The index key is the name's hashCode, not the name itself. Names sharing a hash, such as
    // "Aa" and "BB" (both 2112), reach the processor together, and nothing here tells them apart.
    StubIndex.getInstance().processElements(JSGlobalQualifiedElementIndex.KEY, qName.hashCode(), project, scope, filter, JSQualifiedNamedElement.class, processor);
  }

  public static @NotNull GlobalSearchScope getGlobalTypeScriptScopeForJsOrTs(@NotNull PsiElement place) {
    if (!DialectDetector.isTypeScript(place)) {
      return intersectWithJSLibraryScope(JSResolveUtil.getResolveScope(place));
    }
    return TypeScriptConfigService.Provider.getConfigResolveScope(place);
  }

  public static @NotNull GlobalSearchScope intersectWithJSLibraryScope(@NotNull GlobalSearchScope scope) {
    // Collecting into a HashSet merges files that the core provider and extensions both report.
    // Each JSPredefinedLibraryProvider extension adds its globals-processing files.
    Set<VirtualFile> files = new HashSet<>(JSCorePredefinedLibrariesProvider.getJavaScriptPredefinedLibraryFiles());
    for (JSPredefinedLibraryProvider provider : JSPredefinedLibraryProvider.EP_NAME.getExtensions()) {
      files.addAll(provider.getFilesForGlobalsProcessing());
    }
    // The base scope and the collected file set are wrapped together. processElementByQName
    // recognises this class and skips its TypeScript file-type restriction for it.
    return new GlobalSearchScopeWithIdFilter(scope, files);
  }
}
