// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

/** A facet of a module: its type, name and configuration. */
public class Facet<C> implements com.intellij.openapi.Disposable, com.intellij.openapi.util.UserDataHolder {
  private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myUserData = new java.util.concurrent.ConcurrentHashMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
    return (T)myUserData.get(key);
  }

  @Override
  public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
    if (value == null) myUserData.remove(key);
    else myUserData.put(key, value);
  }

  @Override
  public void dispose() {
    myDisposed = true;
  }

  private final FacetType myFacetType;
  private final Module myModule;
  private final String myName;
  private final C myConfiguration;
  private final Facet myUnderlyingFacet;

  public Facet(FacetType facetType, Module module, String name, C configuration, Facet underlyingFacet) {
    myFacetType = facetType;
    myModule = module;
    myName = name;
    myConfiguration = configuration;
    myUnderlyingFacet = underlyingFacet;
  }

  /**
   * A facet made with a null type gives a null id in this stub, whereas the platform's Facet asks
   * its type for the id without a null check.
   */
  public FacetTypeId getTypeId() {
    return myFacetType == null ? null : myFacetType.getId();
  }

  public FacetType getType() {
    return myFacetType;
  }

  public Module getModule() {
    return myModule;
  }

  public String getName() {
    return myName;
  }

  public C getConfiguration() {
    return myConfiguration;
  }

  public Facet getUnderlyingFacet() {
    return myUnderlyingFacet;
  }

  private final com.intellij.openapi.util.SimpleModificationTracker myModificationTracker = new com.intellij.openapi.util.SimpleModificationTracker();

  /** Counts the facet's changes. */
  public com.intellij.openapi.util.ModificationTracker getModificationTracker() {
    return myModificationTracker;
  }

  private boolean myDisposed;

  public boolean isDisposed() {
    return myDisposed;
  }
}
