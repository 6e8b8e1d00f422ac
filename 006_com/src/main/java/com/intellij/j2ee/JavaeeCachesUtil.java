/*
 * Caches values computed per PSI element or other user-data holder, and can limit that caching to
 * elements that have a facet of a given Java EE facet type. Each holder keeps its own map, stored
 * under a user-data key, from provider factory to CachedValue. The first request for a factory
 * creates that CachedValue, and later requests for the same factory reuse it. getDependencyItems
 * builds a dependency array from a deployment descriptor.
 */
package com.intellij.j2ee;

import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetUtil;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.descriptors.ConfigFile;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeCachesUtil
{
  /**
   * The map is keyed by the factory object, so lookups rely on its equals and hashCode. A factory
   * without its own equals matches only the very same instance.
   */
  private static final Key<Map<CachedValueProviderProvider<?, ?>, CachedValue<?>>> JAVAEE_CACHED_VALUES_REGISTRY =
    Key.create("JAVAEE_CACHED_VALUES_REGISTRY");

  private JavaeeCachesUtil()
  {
  }

  @Nullable
  public static <T> T getJavaeeValue(PsiElement element, CachedValueProviderProvider<T, ? super PsiElement> providerProvider,
                                     FacetTypeId<? extends JavaeeFacet> expectedFacetType)
  {
    // Returns null both for a null element and when no facet of the expected type is found, so a
    // caller cannot tell these apart from a provider that computed null.
    if (element != null && isEnabled(element, expectedFacetType)) {
      return getJavaeeValue(element, element.getManager(), providerProvider);
    }
    return null;
  }

  @Nullable
  public static <T, V extends UserDataHolder> T getJavaeeValue(V element,
                                                               final PsiManager psiManager,
                                                               final CachedValueProviderProvider<T, V> providerProvider)
  {
    if (element == null) return null;
    Map<CachedValueProviderProvider<?, ?>, CachedValue<?>> registry = element.getUserData(JAVAEE_CACHED_VALUES_REGISTRY);
    // Only a registry hit that already holds a cache returns early. A missing registry is created
    // and attached here, so the entry built below is found on the next call.
    if (registry != null) {
      final CachedValue<T> cache = (CachedValue<T>)registry.get(providerProvider);
      if (cache != null) return cache.getValue();
    }
    else {
      registry = new HashMap<>();
      element.putUserData(JAVAEE_CACHED_VALUES_REGISTRY, registry);
    }

    // The factory's createProvider is called only on this miss path, once per holder and factory.
    // The resulting CachedValue stays in the registry for as long as the holder keeps its user
    // data.
    final CachedValue<T> cache = CachedValuesManager.getManager(psiManager.getProject()).createCachedValue(
      providerProvider.createProvider(element),
      false);
    registry.put(providerProvider, cache);
    return cache.getValue();
  }

  private static boolean isEnabled(final @NotNull PsiElement element, final FacetTypeId<? extends JavaeeFacet> expectedFacetType) {
    final JavaeeFacetUtil facetUtil = JavaeeFacetUtil.getInstance();
    if (facetUtil == null) {
      return false;
    }
    // Asks for the element's facet of every known Java EE facet type and returns true on the first
    // one whose own type id equals the expected one.
    for (FacetTypeId<? extends JavaeeFacet> typeId : facetUtil.getAllJavaeeFacetTypes()) {
      final JavaeeFacet facet = facetUtil.getJavaeeFacet(element, typeId);
      if (facet != null && facet.getTypeId().equals(expectedFacetType)) {
        return true;
      }
    }
    return false;
  }

  public static Object[] getDependencyItems(final ConfigFile deploymentDescriptor) {
    // Three items: the descriptor, its XML file and the out-of-code-block modification tracker, so
    // a cached result that depends on them goes stale when either file changes or on structural
    // PSI changes.
    return new Object[]{deploymentDescriptor, deploymentDescriptor.getXmlFile(), PsiModificationTracker.OUT_OF_CODE_BLOCK_MODIFICATION_COUNT};
  }

  public interface CachedValueProviderProvider<T, V extends UserDataHolder>
  {
    CachedValueProvider<T> createProvider(V owner);
  }
}
