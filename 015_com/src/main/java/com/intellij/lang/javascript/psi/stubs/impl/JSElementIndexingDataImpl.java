/*
 * Collects, while an element is indexed, the following: implicit elements, base-type pairs,
 * typedef pairs, two explicit class and interface marks, and free string entries. Each collection
 * starts as null and is created on the first add. Getters therefore return null, not an empty
 * collection, when nothing was added, and isEmpty treats null and empty alike. The marks can only
 * be set, never cleared.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.openapi.util.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Collection;
import java.util.List;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** What the index keeps for an element beyond its stub, collected as the element is indexed. */
public class JSElementIndexingDataImpl implements JSElementIndexingData {
  /**
   * Null until the first add or set. The getter returns this same collection, so callers see later
   * adds.
   */
  private @Nullable Collection<JSImplicitElement> myImplicitElements;
  private @Nullable List<Pair<String, String>> myBaseTypes;
  private @Nullable List<Pair<String, String>> myTypedefs;
  private boolean myIsClassExplicitly;
  private boolean myIsInterfaceExplicitly;
  private @Nullable Map<String, String> myUserStrings;

  @Override
  public @Nullable Collection<JSImplicitElement> getImplicitElements() {
    return myImplicitElements;
  }

  @Override
  public void addImplicitElement(@NotNull JSImplicitElement element) {
    if (myImplicitElements == null) myImplicitElements = new ArrayList<>();
    myImplicitElements.add(element);
  }

  public void addImplicitElements(@NotNull Collection<? extends JSImplicitElement> elements) {
    // Goes through addImplicitElement one by one, so the list is created lazily here as well.
    for (JSImplicitElement element : elements) addImplicitElement(element);
  }

  /** Keeps the given list itself, so that what is added to it later is kept too. */
  public void setImplicitElements(@Nullable Collection<JSImplicitElement> elements) {
    myImplicitElements = elements;
  }

  @Override
  public @Nullable Collection<Pair<String, String>> getBaseTypes() {
    return myBaseTypes;
  }

  @Override
  public void addBaseType(@NotNull String name, @Nullable String baseType) {
    if (myBaseTypes == null) myBaseTypes = new ArrayList<>();
    // Pairs keep insertion order and duplicates, and the second part may be null.
    myBaseTypes.add(Pair.create(name, baseType));
  }

  @Override
  public @Nullable List<Pair<String, String>> getTypedefs() {
    return myTypedefs;
  }

  public void addTypedef(@NotNull String name, @NotNull String type) {
    if (myTypedefs == null) myTypedefs = new ArrayList<>();
    myTypedefs.add(Pair.create(name, type));
  }

  @Override
  public void setIsClassExplicitly() {
    myIsClassExplicitly = true;
  }

  public boolean isClassExplicitly() {
    return myIsClassExplicitly;
  }

  @Override
  public void setIsInterfaceExplicitly() {
    myIsInterfaceExplicitly = true;
  }

  public boolean isInterfaceExplicitly() {
    return myIsInterfaceExplicitly;
  }

  @Override
  public boolean isEmpty() {
    // Example: after only setIsClassExplicitly, every collection is null, but the mark alone makes
    // the result false.
    return (myImplicitElements == null || myImplicitElements.isEmpty()) && (myBaseTypes == null || myBaseTypes.isEmpty()) &&
           (myTypedefs == null || myTypedefs.isEmpty()) && !myIsClassExplicitly && !myIsInterfaceExplicitly &&
           (myUserStrings == null || myUserStrings.isEmpty());
  }

  @Override
  public void putUserString(@NotNull String key, @NotNull String value) {
    if (myUserStrings == null) myUserStrings = new HashMap<>();
    // A repeated key replaces the earlier value.
    myUserStrings.put(key, value);
  }

  @Override
  public @Nullable String getUserString(@NotNull String key) {
    // Returns null both when no string was ever put and when this key is absent.
    return myUserStrings == null ? null : myUserStrings.get(key);
  }
}
