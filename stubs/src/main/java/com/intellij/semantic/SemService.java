// Stand-in for the host platform: only what the parts call.
package com.intellij.semantic;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;
import host.Registry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs the registered semantic contributors (points {@code com.intellij.semContributor} and
 * {@code com.intellij.semantic.SemContributor}) once, keeps the providers they register, and answers a key's elements over a
 * code element from the providers of that key or its sub-keys whose pattern takes the element; each provider's answer
 * is kept per element.
 */
public class SemService {
  static final String[] POINTS = {"com.intellij.semContributor", "com.intellij.semantic.SemContributor"};

  private record Provider(SemKey<?> key, ElementPattern<?> place, com.intellij.util.Function<Object, ?> function) {
  }

  private static final Object NONE = new Object();

  private final List<Provider> myProviders = new ArrayList<>();
  private final List<Object> myContributors = new ArrayList<>();
  /** Per code element, each provider's answer (NONE for null). */
  private final Map<PsiElement, Map<Provider, Object>> myCache = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());
  /** The lookups under way in this thread (a provider asking for its own element gets none). */
  private final ThreadLocal<java.util.Set<List<Object>>> myComputing = ThreadLocal.withInitial(java.util.HashSet::new);

  public static SemService getSemService(Project project) {
    return Registry.service(SemService.class);
  }

  /** Runs the contributors registered since the last lookup (all again, with a fresh cache, where new ones came). */
  private synchronized List<Provider> providers() {
    List<Object> contributors = new ArrayList<>();
    for (String point : POINTS) contributors.addAll(Registry.extensions(point));
    if (!contributors.equals(myContributors)) {
      myContributors.clear();
      myContributors.addAll(contributors);
      myProviders.clear();
      myCache.clear();
      SemRegistrar registrar = new SemRegistrar() {
        @Override
        @SuppressWarnings("unchecked")
        public <T, V extends PsiElement> void registerSemElementProvider(SemKey<T> key, ElementPattern<? extends PsiElement> place,
                                                                         com.intellij.util.Function<? super V, ? extends T> provider) {
          myProviders.add(new Provider(key, place, o -> ((com.intellij.util.Function<Object, ? extends T>)(Object)provider).fun(o)));
        }
      };
      for (Object contributor : contributors) {
        if (!(contributor instanceof SemContributor semContributor)) continue;
        try {
          semContributor.registerSemProviders(registrar, Registry.project());
          semContributor.registerSemProviders(registrar);
        }
        catch (RuntimeException e) {
          System.err.println("SemContributor " + contributor.getClass().getName() + " failed: " + e);
        }
      }
    }
    return new ArrayList<>(myProviders);
  }

  /** The semantic elements of the key (and its sub-keys) that the element has. */
  @SuppressWarnings("unchecked")
  public <T> java.util.List<T> getSemElements(SemKey<T> key, com.intellij.psi.PsiElement element) {
    List<T> result = new ArrayList<>();
    if (element == null) return result;
    for (Provider provider : providers()) {
      if (!provider.key().isKindOf(key)) continue;
      Object value = answer(provider, element);
      if (value != NONE) result.add((T)value);
    }
    return result;
  }

  private Object answer(Provider provider, PsiElement element) {
    Map<Provider, Object> answers = myCache.computeIfAbsent(element, e -> new java.util.concurrent.ConcurrentHashMap<>());
    Object value = answers.get(provider);
    if (value != null) return value;
    List<Object> lookup = List.of(provider, element);
    if (!provider.place().accepts(element)) {
      value = NONE;
    }
    else if (!myComputing.get().add(lookup)) {
      return NONE;
    }
    else {
      try {
        Object made = provider.function().fun(element);
        value = made == null ? NONE : made;
      }
      finally {
        myComputing.get().remove(lookup);
      }
    }
    answers.put(provider, value);
    return value;
  }

  /** The first semantic element of the key that the element has, or null. */
  public <T> T getSemElement(SemKey<T> key, com.intellij.psi.PsiElement element) {
    java.util.List<T> elements = getSemElements(key, element);
    return elements.isEmpty() ? null : elements.get(0);
  }
}
