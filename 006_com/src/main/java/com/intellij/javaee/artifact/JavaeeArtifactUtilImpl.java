/*
 * Answers Java EE packaging questions over IDE artifacts: which artifact types count as Java EE
 * (exploded and archived WAR, EJB and EAR), which facets an artifact packages, which artifacts
 * package a facet, the relative path between two facets inside one artifact, and adding a library
 * to every artifact that holds a facet. Facet lookups walk an artifact's packaging elements of the
 * facet-resources kind and match them by facet pointer id. Results computed against the project's
 * own resolving context are cached, per artifact for included facets and per facet for containing
 * artifacts. Each cached result depends on the artifact manager's modification tracker, so any
 * artifact change recomputes it.
 */
package com.intellij.javaee.artifact;

import com.intellij.facet.FacetTypeId;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.ui.packaging.EarArtifactType;
import com.intellij.javaee.ui.packaging.EjbJarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEarArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedEjbArtifactType;
import com.intellij.javaee.ui.packaging.ExplodedWarArtifactType;
import com.intellij.javaee.ui.packaging.JavaeeArtifactTypeBase;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesElementType;
import com.intellij.javaee.ui.packaging.JavaeeFacetResourcesPackagingElement;
import com.intellij.javaee.ui.packaging.WarArtifactType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.libraries.Library;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactManager;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.elements.ComplexPackagingElement;
import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementFactory;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ArtifactUtil;
import com.intellij.packaging.impl.artifacts.PackagingElementPath;
import com.intellij.packaging.impl.artifacts.PackagingElementProcessor;
import com.intellij.packaging.impl.elements.ArtifactPackagingElement;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaeeArtifactUtilImpl extends JavaeeArtifactUtil {
  /**
   * Key for the cached map stored on each artifact; the map holds every included facet under the
   * null key and again under its own facet type id.
   */
  private static final Key<CachedValue<MultiValuesMap<FacetTypeId<?>,JavaeeFacet>>> FACETS_INCLUDED_IN_ARTIFACT_KEY = Key.create("included_javaee_facets");
  /**
   * Key for a per-facet map from a (searched artifact types, transitively) pair to the cached list
   * of containing artifacts, so each distinct query keeps its own cached value.
   */
  private static final Key<Map<Pair<? extends Collection<? extends ArtifactType>,Boolean>,CachedValue<Collection<Artifact>>>> ARTIFACTS_CONTAINING_FACET_KEY = Key.create("artifacts_containing_facet");

  /**
   * Builds a new list on every call with the six Java EE types; because lists compare by elements,
   * two results of this method are equal when used as part of a cache key.
   */
  public Collection<? extends ArtifactType> getAllJavaeeArtifactTypes() {
    return Arrays.asList(ExplodedWarArtifactType.getInstance(), WarArtifactType.getInstance(), ExplodedEjbArtifactType.getInstance(), EjbJarArtifactType.getInstance(),
                         ExplodedEarArtifactType.getInstance(), EarArtifactType.getInstance());
  }

  public ExplodedEarArtifactType getExplodedEarArtifactType() {
    return ExplodedEarArtifactType.getInstance();
  }

  public ExplodedEjbArtifactType getExplodedEjbArtifactType() {
    return ExplodedEjbArtifactType.getInstance();
  }

  public EarArtifactType getEarArtifactType() {
    return EarArtifactType.getInstance();
  }

  public EjbJarArtifactType getEjbJarArtifactType() {
    return EjbJarArtifactType.getInstance();
  }

  public PackagingElement<?> createFacetResourcesElement(@NotNull JavaeeFacet facet) {
    return new JavaeeFacetResourcesPackagingElement(facet);
  }

  /**
   * Types outside the Java EE base class are never reported as archives, whatever they package.
   */
  public boolean isArchive(ArtifactType artifactType) {
    return artifactType instanceof JavaeeArtifactTypeBase && ((JavaeeArtifactTypeBase)artifactType).isArchive();
  }

  /**
   * True for the EAR type in either exploded or archived form.
   */
  public boolean isJavaeeApplication(@NotNull ArtifactType artifactType) {
    return artifactType.equals(ExplodedEarArtifactType.getInstance()) || artifactType.equals(EarArtifactType.getInstance());
  }

  public boolean isEjbApplication(@NotNull ArtifactType artifactType) {
    return artifactType.equals(EjbJarArtifactType.getInstance()) || artifactType.equals(ExplodedEjbArtifactType.getInstance());
  }

  /**
   * With a null facet type this returns every resolvable facet packaged in the artifact; with a
   * type id it returns only facets of that type.
   */
  public <F extends JavaeeFacet> Collection<F> getFacetsIncludedInArtifact(@NotNull final Project project, @NotNull final Artifact artifact,
                                                                              @Nullable final FacetTypeId<F> facetType) {

    // A disposed project yields an empty list before any cache or artifact manager is touched.
    if (project.isDisposed()) return Collections.emptyList();

    // The map is computed once per artifact and reused for all facet types until the artifact
    // manager's tracker changes.
    final MultiValuesMap<FacetTypeId<?>, JavaeeFacet> map = CachedValuesManager.getManager(project).getCachedValue(artifact, FACETS_INCLUDED_IN_ARTIFACT_KEY,
                                               new CachedValueProvider<MultiValuesMap<FacetTypeId<?>, JavaeeFacet>>() {
                                                       public Result<MultiValuesMap<FacetTypeId<?>, JavaeeFacet>> compute() {
                                                         final MultiValuesMap<FacetTypeId<?>, JavaeeFacet> includedFacets = new MultiValuesMap<FacetTypeId<?>, JavaeeFacet>();
                                                         final PackagingElementResolvingContext resolvingContext =
                                                           ArtifactManager.getInstance(project).getResolvingContext();
                                                         ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(),
                                                                                               new Processor<JavaeeFacetResourcesPackagingElement>() {
                                                                                                 public boolean process(JavaeeFacetResourcesPackagingElement element) {
                                                                                                   JavaeeFacet facet = element.findFacet(
                                                                                                     resolvingContext);
                                                                                                   // Facet-resources elements whose facet cannot be
                                                                                                   // resolved in the current context are skipped.
                                                                                                   if (facet != null) {
                                                                                                     // it's necessary to include both facets which match specified type and null key because the later
                                                                                                     // will be passed as fictive facet type if facetType parameter is null
                                                                                                     includedFacets.put(null, facet);
                                                                                                     includedFacets.put(facet.getTypeId(), facet);
                                                                                                   }
                                                                                                   // Returning true keeps the walk going so every facet
                                                                                                   // in the artifact is gathered, not just the first.
                                                                                                   return true;
                                                                                                 }
                                                                                               }, resolvingContext, true);
                                                         return new Result<MultiValuesMap<FacetTypeId<?>, JavaeeFacet>>(includedFacets,
                                                       ArtifactManager
                                                         .getInstance(project).getModificationTracker());
                                                       }
                                                     }, false);
    // Example: an artifact packaging a web facet and an EJB facet maps null to both and each type
    // id to its own facet, so a null facetType returns two facets and the web type id returns one.
    final Collection<F> result = (Collection<F>)map.get(facetType);
    // A type with no packaged facets has no map entry, so an empty list replaces the missing
    // value.
    return result != null ? result : Collections.<F>emptyList();
  }

  @NotNull
  public Collection<Artifact> getArtifactsContainingFacet(@NotNull final JavaeeFacet facet, final ArtifactType artifactType) {
    // A null artifact type widens the search to all six Java EE types.
    final Collection<? extends ArtifactType> artifactsTypesToFind = artifactType != null ? Collections.singleton(artifactType) : getAllJavaeeArtifactTypes();
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(facet.getModule().getProject()).getResolvingContext();
    return getArtifactsContainingFacet(facet, context, artifactsTypesToFind, false);
  }

  @NotNull
  public Collection<Artifact> getArtifactsContainingFacet(@NotNull final JavaeeFacet facet, final PackagingElementResolvingContext context,
                                                             final Collection<? extends ArtifactType> artifactsTypesToFind,
                                                             boolean transitively) {
    final Project project = facet.getModule().getProject();
    // Caching is used only when the caller passes the project's own resolving context, checked by
    // identity; the cached values are computed against that context, so any other context is
    // answered by a fresh computation.
    if (ArtifactManager.getInstance(project).getResolvingContext() == context) {
      final Pair<Collection<? extends ArtifactType>, Boolean> param = Pair.create(artifactsTypesToFind, transitively);
      Map<Pair<? extends Collection<? extends ArtifactType>, Boolean>, CachedValue<Collection<Artifact>>>
        cache = facet.getUserData(ARTIFACTS_CONTAINING_FACET_KEY);
      // The per-facet cache map is created lazily on first query and kept in the facet's user
      // data.
      if (cache == null) {
        cache = new HashMap<Pair<? extends Collection<? extends ArtifactType>, Boolean>, CachedValue<Collection<Artifact>>>();
        facet.putUserData(ARTIFACTS_CONTAINING_FACET_KEY, cache);
      }
      CachedValue<Collection<Artifact>> cachedValue = cache.get(param);
      if (cachedValue == null) {
        // The provider remembers the facet, context and query pair, so a later recompute repeats
        // exactly this query.
        cachedValue = CachedValuesManager.getManager(project).createCachedValue(new ContainingArtifactsCachedValueProvider(facet, context, param, project), false);
        cache.put(param, cachedValue);
      }
      return cachedValue.getValue();
    }
    else {
      return computeArtifactsContainingFacet(facet, context, artifactsTypesToFind, transitively);
    }
  }

  /**
   * Collects every artifact of the requested types whose element tree holds a facet-resources
   * element for the given facet.
   */
  private static Collection<Artifact> computeArtifactsContainingFacet(final JavaeeFacet facet, final PackagingElementResolvingContext context,
                                                                     final Collection<? extends ArtifactType> artifactsTypesToFind,
                                                                     boolean transitively) {
    final List<Artifact> result = new ArrayList<Artifact>();
    final List<Artifact> artifacts = new ArrayList<Artifact>();
    // Candidate artifacts come from the context's artifact model, not from the project, so a
    // non-default context sees its own artifact set.
    for (ArtifactType type : artifactsTypesToFind) {
      artifacts.addAll(context.getArtifactModel().getArtifactsByType(type));
    }
    for (final Artifact artifact : artifacts) {
      final PackagingElementProcessor<JavaeeFacetResourcesPackagingElement> processor = new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
        public boolean process(@NotNull final JavaeeFacetResourcesPackagingElement element, @NotNull PackagingElementPath path) {
          // Elements are matched by comparing their pointer id with one built from the facet, so
          // the element need not resolve to the facet object itself.
          if (element.getFacetPointer().getId().equals(FacetPointersManager.constructId(facet))) {
            result.add(artifact);
            // Returning false stops the walk of this artifact after the first match, so each
            // artifact is added at most once.
            return false;
          }
          return true;
        }

        @Override
        public boolean shouldProcessSubstitution(ComplexPackagingElement<?> element) {
          // In a non-transitive search, included artifacts of a searched type are not expanded;
          // for example, when searching WAR and EAR types for a facet packaged in a WAR that is
          // itself included in an EAR, only the WAR is reported, while a transitive search reports
          // both.
          if (!transitively && element instanceof ArtifactPackagingElement) {
            final Artifact included = ((ArtifactPackagingElement)element).findArtifact(context);
            if (included != null && artifactsTypesToFind.contains(included.getArtifactType())) {
              return false;
            }
          }
          // All other elements follow the processor's default substitution rule.
          return super.shouldProcessSubstitution(element);
        }
      };

      ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(), processor, context, true);
    }
    return result;
  }

  /**
   * Targets only artifacts of the types listed by the facet's own facet type, found
   * non-transitively, so an artifact that holds the facet only through an included artifact is
   * left alone.
   */
  public void addLibraryToAllArtifactsContainingFacet(@NotNull Library library, @NotNull JavaeeFacet facet) {
    final ArtifactManager artifactManager = ArtifactManager.getInstance(facet.getModule().getProject());
    final PackagingElementResolvingContext context = artifactManager.getResolvingContext();
    final JavaeeFacetType<?,?> facetType = (JavaeeFacetType<?,?>)facet.getType();
    for (Artifact artifact : getArtifactsContainingFacet(facet, context, facetType.getArtifactTypes(), false)) {
      // Library elements are created anew for every target artifact rather than shared between
      // them.
      final List<? extends PackagingElement<?>> elements = PackagingElementFactory.getInstance().createLibraryElements(library);
      for (PackagingElement<?> element : elements) {
        // Elements that contain jar files go to the facet type's default jar location; all others
        // go to its default directory location.
        final String dir = element.getFilesKind(artifactManager.getResolvingContext()).containsJarFiles() ? facetType.getDefaultUriForJar() : facetType.getDefaultUriForDirectory();
        artifactManager.addElementsToDirectory(artifact, dir, element);
      }
    }
  }

  /**
   * Returns the path from the first Java EE artifact, in artifact manager order, that packages
   * both facets, or null when no such artifact exists.
   */
  public String getRelativePath(@NotNull final JavaeeFacet from, @NotNull final JavaeeFacet to) {
    final Project project = from.getModule().getProject();
    final PackagingElementResolvingContext context = ArtifactManager.getInstance(project).getResolvingContext();
    for (Artifact artifact : ArtifactManager.getInstance(project).getArtifacts()) {
      if (getAllJavaeeArtifactTypes().contains(artifact.getArtifactType())) {
        final String path = getRelativePath(artifact, from, to, context);
        if (path != null) {
          return path;
        }
      }
    }
    return null;
  }

  @Nullable
  private static String getRelativePath(final Artifact artifact, final JavaeeFacet from, final JavaeeFacet to, final PackagingElementResolvingContext context) {
    // A facet absent from this artifact makes the path undefined here, so the caller moves on to
    // the next artifact.
    final String fromPath = getPathFromRoot(artifact, from, context);
    if (fromPath == null) return null;

    final String toPath = getPathFromRoot(artifact, to, context);
    if (toPath == null) return null;

    // Prefixing both paths with a slash roots them at the artifact output; for example, fromPath
    // a/b and toPath a/c give ../c.
    return FileUtil.getRelativePath("/" + fromPath, "/" + toPath, '/');
  }

  /**
   * Returns the element path string of the facet-resources element for the facet, or null when the
   * artifact does not package it.
   */
  private static String getPathFromRoot(final Artifact artifact, final JavaeeFacet facet, final PackagingElementResolvingContext context) {
    final Ref<String> pathRef = Ref.create(null);
    ArtifactUtil.processPackagingElements(artifact, JavaeeFacetResourcesElementType.getInstance(),
                                          new PackagingElementProcessor<JavaeeFacetResourcesPackagingElement>() {
                                            public boolean process(@NotNull JavaeeFacetResourcesPackagingElement element,
                                                                   @NotNull PackagingElementPath path) {
                                              // The walk is never stopped, so if the facet appears
                                              // in several places the last path visited wins.
                                              if (element.getFacetPointer().getId().equals(FacetPointersManager.constructId(facet))) {
                                                pathRef.set(path.getPathString());
                                              }
                                              return true;
                                            }
                                          }, context, true);
    return pathRef.get();
  }

  /**
   * Supplies the cached list of containing artifacts for one facet, context and query pair,
   * recomputing it through the shared static method.
   */
  private static class ContainingArtifactsCachedValueProvider implements CachedValueProvider<Collection<Artifact>> {
    private final JavaeeFacet myFacet;
    private final PackagingElementResolvingContext myContext;
    private final Pair<? extends Collection<? extends ArtifactType>, Boolean> myParam;
    private final Project myProject;

    ContainingArtifactsCachedValueProvider(final JavaeeFacet facet, final PackagingElementResolvingContext context, final Pair<? extends Collection<? extends ArtifactType>, Boolean> param, final Project project) {
      myFacet = facet;
      myContext = context;
      myParam = param;
      myProject = project;
    }

    /**
     * The result depends on the artifact manager's tracker, so any artifact modification discards
     * the cached list and the next read runs the search again.
     */
    public Result<Collection<Artifact>> compute() {
      final Collection<Artifact> value = computeArtifactsContainingFacet(myFacet, myContext, myParam.getFirst(), myParam.getSecond());
      return new Result<Collection<Artifact>>(value, ArtifactManager.getInstance(myProject).getModificationTracker());
    }
  }
}
