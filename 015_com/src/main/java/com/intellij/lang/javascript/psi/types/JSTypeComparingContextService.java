/*
 * Provides per-project caches for type comparison and builds ProcessingContext objects preloaded
 * with them. It keeps two comparing caches, one plain and one for subtyping, plus a
 * resolved-type-id cache. Each is a cached value rebuilt from scratch when the type invalidation
 * dependency changes. Static helpers bypass the service in dumb mode or for the default project,
 * returning null or building record types without a cache. The context factories store the
 * comparator cache and the strict-null-checks flag, then optionally mark the context as a call
 * environment or as subtyping.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigUtil;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeComparingContextService {
  public static final Key<Boolean> NULL_CHECKS = Key.create("js.type.comparison.null.checks");
  public static final Key<JSTypeComparingCache> TYPE_COMPARATOR = Key.create("js.type.comparator.cache");

  @NotNull
  private final CachedValue<JSTypeComparingCache> myCachedContext;
  @NotNull
  private final CachedValue<JSTypeComparingCache> mySubtypingCachedContext;
  @NotNull
  private final CachedValue<JSResolvedTypeIdCache> myRecordTypesCache;

  @NotNull
  public static JSTypeComparingContextService getService(@NotNull final Project project) {
    return ServiceManager.getService(project, JSTypeComparingContextService.class);
  }

  @NotNull
  private JSTypeComparingCache getComparingCache() {
    return myCachedContext.getValue();
  }

  @NotNull
  private JSTypeComparingCache getSubtypingComparingCache() {
    return mySubtypingCachedContext.getValue();
  }

  /**
   * The two comparing caches are separate instances, so entries computed for subtyping never mix
   * with plain comparison results.
   */
  public JSTypeComparingContextService(@NotNull final Project project) {
    myCachedContext = buildCache(project);
    mySubtypingCachedContext = buildCache(project);
    myRecordTypesCache = CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(new JSResolvedTypeIdCache(), JSTypeUtils.getTypeInvalidationDependency()), false
    );
  }

  @NotNull
  private static CachedValue<JSTypeComparingCache> buildCache(@NotNull Project project) {
    return CachedValuesManager.getManager(project).createCachedValue(
      () -> CachedValueProvider.Result.create(new JSTypeComparingCache(), JSTypeUtils.getTypeInvalidationDependency()), false
    );
  }

  /**
   * Returns null in dumb mode or for the default project, so callers must handle a missing cache.
   */
  @Nullable
  public static JSTypeComparingCache getComparingCache(@NotNull Project project, boolean subtyping) {
    if (!DumbService.isDumb(project) && !project.isDefault()) {
      JSTypeComparingContextService service = getService(project);
      return subtyping ? service.getSubtypingComparingCache() : service.getComparingCache();
    }
    return null;
  }

  @NotNull
  public JSResolvedTypeIdCache getResolvedTypeIdCacheCache() {
    return myRecordTypesCache.getValue();
  }

  @NotNull
  public static JSRecordType buildRecordType(@NotNull JSType type) {
    PsiElement element = type.getSource().getSourceElement();
    // Without a valid source element there is no project to reach the service, so the record type
    // is built uncached from an empty list.
    if (element == null || !element.isValid()) {
      return TypeScriptTypeParser.buildResolvedType(ContainerUtil.emptyList(), type);
    }
    Project project = element.getProject();
    // Uses the cached path only when indexes are ready and the project is real, and otherwise uses
    // the same uncached build as above.
    if (!DumbService.isDumb(project) && !project.isDefault()) {
      JSTypeComparingContextService service = getService(project);
      return service.getResolvedTypeIdCacheCache().buildRecordType(type, element);
    }
    return TypeScriptTypeParser.buildResolvedType(ContainerUtil.emptyList(), type);
  }

  @NotNull
  public static ProcessingContext createProcessingContextWithCallEnvironment(@Nullable PsiElement element) {
    ProcessingContext context = createProcessingContextWithCache(element);
    // The context keeps the cache set up by the call below, so this is a cached context with the
    // call flag turned on.
    context.put(JSTypeBaseImpl.CALL_ENV_KEY, true);
    return context;
  }

  @NotNull
  public static ProcessingContext createProcessingContextWithCache(@Nullable PsiElement element) {
    return createProcessingContextWithCache(element, false);
  }

  @NotNull
  private static ProcessingContext createProcessingContextWithCache(@Nullable PsiElement element, boolean subTyping) {
    ProcessingContext processingContext = new ProcessingContext();
    // A null or invalid element, or a missing cache, yields an empty context. NULL_CHECKS is set
    // only together with TYPE_COMPARATOR.
    if (element != null && element.isValid()) {
      JSTypeComparingCache cache = getComparingCache(element.getProject(), subTyping);
      if (cache != null) {
        processingContext.put(TYPE_COMPARATOR, cache);
        processingContext.put(NULL_CHECKS, TypeScriptConfigUtil.strictNullChecks(element));
      }
    }
    return processingContext;
  }

  public static ProcessingContext createSubtypingProcessingContext(@NotNull  PsiElement element) {
    ProcessingContext context = createProcessingContextWithCache(element, true);
    // The subtyping marker is set even when no cache could be attached.
    context.put(JSTypeComparingCache.SUBTYPING_CONTEXT, true);
    return context;
  }

  public static boolean isSubtyping(@Nullable ProcessingContext processingContext) {
    // The identity check against Boolean.TRUE works because the marker is stored as an autoboxed
    // true.
    return processingContext != null && processingContext.get(JSTypeComparingCache.SUBTYPING_CONTEXT) == Boolean.TRUE;
  }

  @NotNull
  public static ProcessingContext setCallEnvironment(@NotNull ProcessingContext context, boolean isCall) {
    Boolean isCallOld = context.get(JSTypeBaseImpl.CALL_ENV_KEY);
    // An absent flag counts as false, so nothing changes for old null with isCall false, or old
    // true with isCall true.
    if ((isCallOld == null && !isCall) || (isCallOld != null && isCallOld==isCall)) return context;
    // False is stored as null so the key is simply absent, matching the check above.
    context.put(JSTypeBaseImpl.CALL_ENV_KEY, isCall ? true : null);
    // Drops the context map whenever the flag flips, so later comparisons start without entries
    // gathered under the previous setting.
    context.put(JSTypeComparingCache.CONTEXT_MAP_KEY, null);
    return context;
  }
}
