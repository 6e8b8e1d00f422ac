// Stand-in for the host platform: only what the parts call.
package com.intellij.facet;

import com.intellij.openapi.module.Module;

import java.util.Collection;
import java.util.List;

public class FacetManager {
  public static final com.intellij.util.messages.Topic<FacetManagerListener> FACETS_TOPIC =
    new com.intellij.util.messages.Topic<>("facet changes", FacetManagerListener.class);

  /** The module's facet manager: the registered one where there is one, else one per module, which keeps the module's facets. */
  public static FacetManager getInstance(Module module) {
    FacetManager registered = host.Registry.registeredService(FacetManager.class);
    if (registered != null) return registered;
    if (module == null) return new FacetManager();
    synchronized (ourManagers) {
      return ourManagers.computeIfAbsent(module, m -> new FacetManager(m));
    }
  }

  private static final java.util.Map<Module, FacetManager> ourManagers = new java.util.WeakHashMap<>();
  private final Module myModule;
  private final List<Object> myFacets = new java.util.concurrent.CopyOnWriteArrayList<>();

  public FacetManager() {
    this(null);
  }

  private FacetManager(Module module) {
    myModule = module;
  }

  /** The module's facets of the type. */
  @SuppressWarnings("unchecked")
  /** The module's first facet of the type, or null. */
  public <F> F getFacetByType(FacetTypeId<F> typeId) {
    Collection<F> facets = getFacetsByType(typeId);
    return facets.isEmpty() ? null : facets.iterator().next();
  }

  public <F> Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
    List<F> result = new java.util.ArrayList<>();
    for (Object facet : myFacets) {
      if (facet instanceof Facet && typeId.equals(((Facet<?>)facet).getTypeId())) result.add((F)facet);
    }
    return result;
  }

  /** A model of the module's facets to change; the facets added to it join the module on commit. */
  public ModifiableFacetModel createModifiableModel() {
    return new ModifiableFacetModel(this);
  }

  /** A new facet of the type for the module, with the type's default settings (not added yet). */
  public <F, C> F createFacet(FacetType<F, C> type, String name, Facet underlying) {
    return type.createFacet(myModule, name, type.createDefaultConfiguration(), underlying);
  }

  /** Adds a new facet of the type to the module and gives it. */
  public <F, C extends FacetConfiguration> F addFacet(FacetType<F, C> type, String name, Facet underlying) {
    F facet = type.createFacet(myModule, name, type.createDefaultConfiguration(), underlying);
    if (facet != null && myModule != null) added(facet);
    return facet;
  }

  /**
   * Reads the facets saved with the module, as the host does when it opens it: each `facet` child (its `type` the string id
   * of a registered facet type, its `name`) gets the type's default settings, read from its `configuration` child, and is
   * added.
   */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void loadState(org.jdom.Element state) throws com.intellij.openapi.util.InvalidDataException {
    for (Object child : state.getChildren("facet")) {
      org.jdom.Element element = (org.jdom.Element)child;
      FacetType type = null;
      for (FacetType registered : FacetType.EP_NAME.getExtensionList()) {
        if (registered.getStringId().equals(element.getAttributeValue("type"))) type = registered;
      }
      if (type == null) continue;
      FacetConfiguration configuration = (FacetConfiguration)type.createDefaultConfiguration();
      org.jdom.Element settings = element.getChild("configuration");
      if (settings != null) configuration.readExternal(settings);
      Object facet = type.createFacet(myModule, element.getAttributeValue("name"), configuration, null);
      if (facet != null && myModule != null) added(facet);
    }
  }

  /** Keeps the facet and tells the project's listeners of its type. */
  void added(Object facet) {
    myFacets.add(facet);
    if (facet instanceof Facet<?> added) ProjectWideFacetListenersRegistry.getInstance(myModule.getProject()).facetAdded(added);
  }

  void removed(Object facet) {
    myFacets.remove(facet);
  }

  public Facet[] getAllFacets() {
    return myFacets.stream().filter(Facet.class::isInstance).toArray(Facet[]::new);
  }
}
