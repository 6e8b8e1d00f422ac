/*
 * Collects artifact descriptions for Java EE facets while module settings and run configurations
 * are converted, then saves them as artifacts. The two converters created here are handed this
 * object and feed it facet outputs, inclusions, element trees and classpaths, all keyed by facet
 * pointer string. preProcessingFinished adds exploded artifacts for facets that need one.
 * postProcessingFinished merges the included element trees, attaches root elements to the exploded
 * artifacts and saves the exploded and archive artifacts, so exploded artifacts registered after
 * it are not saved.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.conversion.RunManagerSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.util.PathUtil;

import gnu.trove.TObjectIntHashMap;
import gnu.trove.TObjectIntProcedure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

public class JavaeePackagingConverter extends AbstractPackagingConverter {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.converting.artifacts.JavaeePackagingConverter");
  /**
   * Exploded and archive artifact states, each keyed by facet pointer; a facet can have one of
   * each.
   */
  private final Map<String, ArtifactState> myExplodedArtifacts = new HashMap<String, ArtifactState>();
  private final Map<String, ArtifactState> myArchiveArtifacts = new HashMap<String, ArtifactState>();
  /**
   * Lazily created artifact root per facet; exploded artifacts receive theirs only in
   * postProcessingFinished.
   */
  private final Map<String, Element> myRootElements = new HashMap<String, Element>();
  private final Map<String, Element> myExternalElements = new HashMap<String, Element>();
  /**
   * Number of parent facets including each facet; a pointer absent here is included nowhere.
   */
  private final TObjectIntHashMap<String> myFacet2InclusionsCount = new TObjectIntHashMap<String>();
  /**
   * Maps a parent element to elements whose children are merged into it during
   * postProcessingFinished.
   */
  private final MultiValuesMap<Element, Element> myIncludedElements = new MultiValuesMap<Element, Element>(true);
  private final Map<String, List<String>> myClasspathMap = new HashMap<String, List<String>>();
  private final Set<String> myFacetsWithoutOutput = new HashSet<String>();


  public JavaeePackagingConverter(ConversionContext context) {
    super(context);
  }

  @Override
  public ConversionProcessor<ModuleSettings> createModuleFileConverter() {
    return new JavaeeFacetConversionProcessor(this);
  }

  @Override
  public ConversionProcessor<RunManagerSettings> createRunConfigurationsConverter() {
    return new JavaeeRunConfigurationsConverter(this);
  }

  /**
   * Replaces any earlier exploded state for the same pointer; a null path leaves the output path
   * unset.
   */
  public void registerExplodedArtifact(String facetPointer, @Nullable String explodedPath) {
    myExplodedArtifacts.put(facetPointer, createArtifactState(facetPointer, true, explodedPath));
  }

  private static ArtifactState createArtifactState(String facetPointer, boolean exploded, @Nullable  String outputPath) {
    final ArtifactState state = new ArtifactState();
    state.setName(getArtifactName(facetPointer, exploded));
    state.setArtifactType(getArtifactType(FacetPointersManager.getFacetType(facetPointer), exploded));
    if (outputPath != null) {
      state.setOutputPath(outputPath);
    }
    return state;
  }

  /**
   * Example: a pointer with module "m" and facet "Web" yields "m:Web exploded" when exploded,
   * otherwise "m:Web".
   */
  public static String getArtifactName(String facetPointer, boolean exploded) {
    return FacetPointersManager.getModuleName(facetPointer) + ":" + FacetPointersManager.getFacetName(facetPointer) + (exploded ? " exploded" : "");
  }

  /**
   * Only web, ejb and javaeeApplication facet types are accepted; any other type throws
   * AssertionError.
   */
  private static String getArtifactType(String facetType, final boolean exploded) {
    if ("web".equals(facetType)) {
      return exploded ? "exploded-war" : "war";
    }
    if ("ejb".equals(facetType)) {
      return exploded ? "exploded-ejb" : "ejb-jar";
    }
    if ("javaeeApplication".equals(facetType)) {
      return exploded ? "exploded-ear" : "ear";
    }
    throw new AssertionError(facetType + " is not JavaEE facet type");
  }

  public void registerArchiveArtifact(@NotNull String facetPointer, @NotNull String jarPath) throws CannotConvertException {
    // Example: "/out/app.war" gives output directory "/out" and an archive element named
    // "app.war".
    final String outputPath = PathUtil.getParentPath(jarPath);

    final ArtifactState state = createArtifactState(facetPointer, false, outputPath);
    // the archive wraps the exploded artifact of the same facet
    final Element root = PackagingConversionUtil.createDirectoryOrArchive(PathUtil.getFileName(jarPath), true);
    // The reference is by name, so it matches the exploded artifact only if one is registered for
    // this facet.
    PackagingConversionUtil.addArtifact(root, getArtifactName(facetPointer, true));
    state.setRootElement(root);
    myArchiveArtifacts.put(facetPointer, state);
  }

  @Nullable
  public ArtifactState getExplodedArtifact(String facetPointer) {
    return myExplodedArtifacts.get(facetPointer);
  }

  public void registerIncludedFacet(String parentFacetPointer, String includedFacetPointer) {
    // Seeding with 0 before incrementing makes the first inclusion count as 1.
    if (!myFacet2InclusionsCount.contains(includedFacetPointer)) {
      myFacet2InclusionsCount.put(includedFacetPointer, 0);
    }
    myFacet2InclusionsCount.increment(includedFacetPointer);
    LOG.debug("Facet " + includedFacetPointer + " is included in " + parentFacetPointer);
  }

  public void preProcessingFinished() {
    myFacet2InclusionsCount.forEachEntry(new TObjectIntProcedure<String>() {
      @Override
      public boolean execute(String facetPointer, int count) {
        // A facet included by two or more parents gets its own exploded artifact without an output
        // path, unless it already has one.
        if (count >= 2 && !myExplodedArtifacts.containsKey(facetPointer)) {
          LOG.debug(facetPointer + " facet is included in " + count + " facets so exploded artifact will be created for it");
          registerExplodedArtifact(facetPointer, null);
        }
        return true;
      }
    });
    for (String facetPointer : myFacetsWithoutOutput) {
      // A facet with no output that no parent includes also gets an exploded artifact without an
      // output path.
      if (!myFacet2InclusionsCount.containsKey(facetPointer) && !myExplodedArtifacts.containsKey(facetPointer)) {
        LOG.debug(facetPointer + " is not included into any facet and doesn't have output specified so exploded artifact will be created");
        registerExplodedArtifact(facetPointer, null);
      }
    }
  }

  public void postProcessingFinished() throws CannotConvertException {
    final Set<Element> parentsSet = myIncludedElements.keySet();
    // Iterates a snapshot of the parents because the same map is passed to addChildElements.
    for (Element parent : parentsSet.toArray(new Element[0])) {
      final Collection<Element> included = myIncludedElements.get(parent);
      if (included != null) {
        for (Element element : included) {
          PackagingConversionUtil.addChildElements(parent, element, myIncludedElements);
        }
      }
    }
    // Archive artifacts already got their roots in registerArchiveArtifact; an exploded facet with
    // no root yet gets a new empty one here.
    for (Map.Entry<String, ArtifactState> entry : myExplodedArtifacts.entrySet()) {
      entry.getValue().setRootElement(getOrCreateRootElement(entry.getKey()));
    }

    saveArtifacts(myExplodedArtifacts.values());
    saveArtifacts(myArchiveArtifacts.values());
  }

  public Element getOrCreateRootElement(String facetPointer) {
    Element element = myRootElements.get(facetPointer);
    if (element == null) {
      element = PackagingConversionUtil.createArtifactRoot();
      myRootElements.put(facetPointer, element);
    }
    return element;
  }
  
  /**
   * Creates the element on the first call and returns the same instance for that facet afterwards.
   */
  public Element getOrCreateExternalElement(String facetPointer) {
    Element element = myExternalElements.get(facetPointer);
    if (element == null) {
      element = new Element("temp");
      myExternalElements.put(facetPointer, element);
    }
    return element;
  }

  /**
   * Only records the pair; the merge happens in postProcessingFinished.
   */
  public void include(Element parent, Element included) {
    myIncludedElements.put(parent, included);
  }

  /**
   * Returns null when nothing was stored for the facet, unlike getOrCreateClasspath.
   */
  public List<String> getClasspath(String facetPointer) {
    return myClasspathMap.get(facetPointer);
  }

  /**
   * The returned list is the stored one, so callers add entries to it directly.
   */
  public List<String> getOrCreateClasspath(String facetPointer) {
    List<String> classpath = myClasspathMap.get(facetPointer);
    if (classpath == null) {
      classpath = new ArrayList<String>();
      myClasspathMap.put(facetPointer, classpath);
    }
    return classpath;
  }

  /**
   * Duplicates are ignored; the set is read only in preProcessingFinished, so registration must
   * come before that call.
   */
  public void registerFacetWithoutOutput(String facetPointer) {
    myFacetsWithoutOutput.add(facetPointer);
  }
}
