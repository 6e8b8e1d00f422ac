/*
 * Converts the building and packaging settings of web, ejb and javaeeApplication facets into
 * artifact layouts, in three phases that share state in the JavaeePackagingConverter, keyed by
 * facet pointer. preProcess registers exploded and archive artifacts, facets without output and
 * facet-to-facet inclusions, and excludes exploded directories. process builds each facet's root
 * and external elements from resources, classes or module output, custom descriptors, packaging
 * links and JPA or GWT targets, then strips the old settings. postProcess writes a manifest from
 * the classpath that process collected for each facet.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.CannotConvertException;
import com.intellij.conversion.ConversionProcessor;
import com.intellij.conversion.ModuleSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.ide.impl.convert.JDomConvertingUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMExternalizer;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.util.PathUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.serialization.artifact.ArtifactState;

public class JavaeeFacetConversionProcessor extends ConversionProcessor<ModuleSettings> {
  private static final Logger LOG = Logger.getInstance("#com.intellij.javaee.converting.artifacts.JavaeeFacetConversionProcessor");
  private final JavaeePackagingConverter myConverter;

  public JavaeeFacetConversionProcessor(JavaeePackagingConverter converter) {
    myConverter = converter;
  }

  @Override
  public boolean isConversionNeeded(ModuleSettings moduleSettings) {
    for (Element facetElement : getJavaeeFacetElements(moduleSettings)) {
      Element configuration = facetElement.getChild("configuration");
      if (configuration != null) {
        Element building = configuration.getChild("building");
        Element packaging = configuration.getChild("packaging");
        if (building != null || packaging != null) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public void preProcess(ModuleSettings moduleSettings) throws CannotConvertException {
    for (Element facetElement : getJavaeeFacetElements(moduleSettings)) {
      final String facetPointer = PackagingConversionUtil.getFacetPointer(moduleSettings, facetElement);
      final Element configuration = facetElement.getChild("configuration");
      Element building = configuration.getChild("building");
      if (building != null) {
        String jarPath = VfsUtilCore.urlToPath(JDOMExternalizer.readString(building, "JAR_URL"));
        // A jar or exploded output counts as enabled only when its flag is set and its path is
        // non-empty. For example, JAR_ENABLED true with an empty JAR_URL is treated as disabled.
        boolean jarEnabled = JDOMExternalizer.readBoolean(building, "JAR_ENABLED") && !StringUtil.isEmpty(jarPath);
        String explodedPath = VfsUtilCore.urlToPath(JDOMExternalizer.readString(building, "EXPLODED_URL"));
        boolean explodedEnabled = JDOMExternalizer.readBoolean(building, "EXPLODED_ENABLED") && !StringUtil.isEmpty(explodedPath);
        // A facet with only a jar output still gets an exploded artifact, registered with a null
        // output path.
        if (explodedEnabled || jarEnabled) {
          LOG.debug("exploded artifact will be created for " + facetPointer);
          myConverter.registerExplodedArtifact(facetPointer, explodedEnabled ? myConverter.expandModuleMacros(explodedPath, moduleSettings) : null);
        }
        else {
          // Facets with neither output enabled are recorded as having no output.
          myConverter.registerFacetWithoutOutput(facetPointer);
        }
        if (jarEnabled) {
          LOG.debug("archive artifact will be created for " + facetPointer);
          myConverter.registerArchiveArtifact(facetPointer, myConverter.expandModuleMacros(jarPath, moduleSettings));
        }

        boolean excludeExploded = JDOMExternalizer.readBoolean(building, "EXCLUDE_EXPLODED_DIRECTORY");
        // The exclusion depends only on the flag and a non-empty exploded path, not on whether
        // exploded output is enabled.
        if (excludeExploded && !StringUtil.isEmpty(explodedPath)) {
          File explodedDirectory = new File(FileUtil.toSystemDependentName(moduleSettings.expandPath(explodedPath)));
          moduleSettings.addExcludedFolder(explodedDirectory);
        }
      }

      Element packaging = configuration.getChild("packaging");
      if (packaging != null) {
        // Only facet links are recorded here, as an inclusion of facetId into the current facet,
        // before process builds any elements.
        PackagingConversionUtil.processPackagingElements(packaging, moduleSettings, myConverter.getContext(), new ContainerElementProcessor() {
          @Override
          public void processFacetLink(@NotNull String facetId, @Nullable String outputPath, @NotNull PackagingMethod packagingMethod) {
            myConverter.registerIncludedFacet(facetPointer, facetId);
          }
        });
      }
    }
  }

  /**
   * Every phase walks facets in this order: web, then ejb, then javaeeApplication.
   */
  private static List<Element> getJavaeeFacetElements(ModuleSettings moduleSettings) {
    List<Element> result = new ArrayList<Element>();
    result.addAll(moduleSettings.getFacetElements("web"));
    result.addAll(moduleSettings.getFacetElements("ejb"));
    result.addAll(moduleSettings.getFacetElements("javaeeApplication"));
    return result;
  }

  @Override
  public void process(ModuleSettings moduleSettings) throws CannotConvertException {
    // The jpa facet's "targe-facet" setting names the facet that receives JPA descriptors. The
    // setting is removed from the jpa configuration once read.
    String targetFacetForJpa = null;
    String jpaPointer = null;
    Element jpaFacet = moduleSettings.getFacetElement("jpa");
    if (jpaFacet != null) {
      Element configuration = jpaFacet.getChild("configuration");
      Element settingsElement = JDomConvertingUtil.getSettingsElement(configuration, "targe-facet");
      if (settingsElement != null) {
        targetFacetForJpa = JDomConvertingUtil.getSettingsValue(settingsElement);
        jpaPointer = PackagingConversionUtil.getFacetPointer(moduleSettings, jpaFacet);
        configuration.removeContent(settingsElement);
      }
    }

    // The gwt facet's "webFacet" setting names the facet that receives the GWT compiler output.
    // Unlike the jpa setting, it stays in the configuration.
    String gwtFacetPointer = null;
    String targetFacetForGwt = null;
    Element gwtFacet = moduleSettings.getFacetElement("gwt");
    if (gwtFacet != null) {
      Element configuration = gwtFacet.getChild("configuration");
      Element settingElement = JDomConvertingUtil.getSettingsElement(configuration, "webFacet");
      if (settingElement != null) {
        targetFacetForGwt = JDomConvertingUtil.getSettingsValue(settingElement);
        gwtFacetPointer = PackagingConversionUtil.getFacetPointer(moduleSettings, gwtFacet);
      }
    }


    for (Element facetElement : getJavaeeFacetElements(moduleSettings)) {
      final String facetPointer = PackagingConversionUtil.getFacetPointer(moduleSettings, facetElement);
      final Element configuration = facetElement.getChild("configuration");
      Element root = myConverter.getOrCreateRootElement(facetPointer);
      Element external = myConverter.getOrCreateExternalElement(facetPointer);
      PackagingConversionUtil.addFacetResources(root, facetPointer);
      // An ejb facet gets only its own classes when its ejbRoots leave out some module source
      // root. Otherwise it gets the whole module output.
      if ("ejb".equals(FacetPointersManager.getFacetType(facetPointer))) {
        if (isFacetHasSpecificSourceRoots(moduleSettings, configuration, "ejbRoots")) {
          PackagingConversionUtil.addFacetClasses(root, facetPointer);
        }
        else {
          PackagingConversionUtil.addModuleOutput(root, moduleSettings.getModuleName());
        }
      }
      Element descriptorsElement = configuration.getChild("descriptors");
      convertCustomDescriptors(descriptorsElement, moduleSettings, root);

      Element packaging = configuration.getChild("packaging");
      if (packaging != null) {
        PackagingConversionUtil.processPackagingElements(packaging, moduleSettings, myConverter.getContext(),
                                                         new MyContainerElementProcessor(root, external, facetPointer, moduleSettings,
                                                                                         myConverter, configuration));
      }

      String facetName = FacetPointersManager.getFacetName(facetPointer);
      // The JPA and GWT targets are matched by facet name, not pointer. A web facet places JPA
      // descriptors under WEB-INF/classes, and other facet types place them at the root.
      if (targetFacetForJpa != null && targetFacetForJpa.equals(facetName)) {
        Element packagingElement = PackagingConversionUtil.createPackagingElement("jpa-descriptors");
        packagingElement.setAttribute("facet", jpaPointer);
        Element parent;
        if ("web".equals(FacetPointersManager.getFacetType(facetPointer))) {
          parent = PackagingConversionUtil.getOrCreateDirectory(root, "WEB-INF/classes");
        }
        else {
          parent = root;
        }
        parent.addContent(packagingElement);
      }
      if (targetFacetForGwt != null && targetFacetForGwt.equals(facetName)) {
        Element packagingElement = PackagingConversionUtil.createPackagingElement("gwt-compiler-output");
        packagingElement.setAttribute("facet", gwtFacetPointer);
        root.addContent(packagingElement);
      }

      // The old settings are removed only after they have been turned into packaging elements.
      configuration.removeChild("packaging");
      configuration.removeChild("building");
    }
  }

  /**
   * Each deploymentDescriptor with both a url and a DEFAULT_DIR option is copied into that
   * directory under the root. Converted descriptors are removed from the descriptors element,
   * while incomplete ones stay.
   */
  private void convertCustomDescriptors(@Nullable Element descriptorsElement, ModuleSettings moduleSettings, Element root) {
    if (descriptorsElement == null) return;

    // A copy of the children is iterated because matching descriptors are removed from the element
    // inside the loop.
    @SuppressWarnings({"unchecked"}) List<Element> descriptors = new ArrayList<Element>(JDOMUtil.getChildren(descriptorsElement, CUSTOM_DESCRIPTOR_ELEMENT_NAME));
    for (Element descriptor : descriptors) {
      String url = descriptor.getAttributeValue(DESCRIPTOR_URL_ATTRIBUTE);
      String directory = JDomConvertingUtil.getOptionValue(descriptor, DEFAULT_DIR_OPTION);
      if (directory != null && url != null) {
        String path = VfsUtilCore.urlToPath(url);
        // The file is resolved on disk only to choose between a directory copy and a file copy.
        // The artifact stores the path as returned by expandModuleMacros.
        File file = new File(FileUtil.toSystemDependentName(moduleSettings.expandPath(path)));
        Element parent = PackagingConversionUtil.getOrCreateDirectory(root, directory);
        String collapsedPath = myConverter.expandModuleMacros(path, moduleSettings);
        if (file.isDirectory()) {
          // A directory is copied into a subdirectory with its own name, so a descriptor directory
          // named "conf" under DEFAULT_DIR "META-INF" ends up in META-INF/conf.
          PackagingConversionUtil.addDirectoryCopy(PackagingConversionUtil.getOrCreateDirectory(parent, file.getName()), collapsedPath);
        }
        else {
          PackagingConversionUtil.addFileCopy(parent, collapsedPath, null);
        }
        descriptorsElement.removeContent(descriptor);
      }
    }
  }

  /**
   * Returns true only when the roots element exists and at least one module source root is missing
   * from it. For example, if the module roots are src and gen and the facet lists only src, the
   * result is true. If all module roots are listed, or the element is absent, the result is false.
   */
  private static boolean isFacetHasSpecificSourceRoots(ModuleSettings moduleSettings, Element configuration, String sourceRootsElementName) {
    Element sourceRootsElement = configuration.getChild(sourceRootsElementName);
    if (sourceRootsElement == null) return false;

    Collection<File> moduleSourceRoots = moduleSettings.getSourceRoots(false);
    @SuppressWarnings({"unchecked"}) List<Element> roots = JDOMUtil.getChildren(sourceRootsElement, "root");
    Set<String> paths = new HashSet<String>();
    for (Element rootElement : roots) {
      String url = moduleSettings.expandPath(rootElement.getAttributeValue("url"));
      // Root URLs become system-dependent paths so they can be compared against each module root's
      // absolute path string.
      paths.add(FileUtil.toSystemDependentName(VfsUtilCore.urlToPath(url)));
    }
    for (File moduleRoot : moduleSourceRoots) {
      if (!paths.contains(moduleRoot.getAbsolutePath())) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void postProcess(ModuleSettings moduleSettings) throws CannotConvertException {
    for (Element element : getJavaeeFacetElements(moduleSettings)) {
      final String facetPointer = PackagingConversionUtil.getFacetPointer(moduleSettings, element);

      List<String> classpath = myConverter.getClasspath(facetPointer);
      if (classpath != null && !classpath.isEmpty()) {
        createManifestFile(moduleSettings, facetPointer, element, classpath);
      }
    }
  }

  private static void createManifestFile(ModuleSettings moduleSettings, String facetPointer, Element facetElement, List<String> classpath) {
    File directory = getDirectoryForManifest(facetPointer, moduleSettings, facetElement);
    if (directory == null) {
      LOG.info("directory for manifest file not found for facet '" + facetPointer + "'");
      return;
    }

    LOG.debug("creating manifest.mf file in " + directory.getAbsolutePath() + ", classpath = " + classpath);
    PackagingConversionUtil.updateManifestFile(directory, classpath, null);
  }

  @Nullable
  private static File getDirectoryForManifest(String facetPointer, ModuleSettings moduleSettings, Element facetElement) {
    Element configurationElement = facetElement.getChild("configuration");
    if (configurationElement == null) {
      return null;
    }

    if ("ejb".equals(FacetPointersManager.getFacetType(facetPointer))) {
      Element roots = configurationElement.getChild("ejbRoots");
      if (roots != null) {
        Element root = roots.getChild("root");
        if (root != null) {
          String url = root.getAttributeValue("url");
          return new File(FileUtil.toSystemDependentName(moduleSettings.expandPath(VfsUtilCore.urlToPath(url))));
        }
      }
      return ContainerUtil.getFirstItem(moduleSettings.getSourceRoots(false), null);
    }

    if ("web".equals(FacetPointersManager.getFacetType(facetPointer))) {
      Element webRoots = configurationElement.getChild("webroots");
      for (Element rootElement : (List<? extends Element>)JDOMUtil.getChildren(webRoots, "root")) {
        String relativePath = rootElement.getAttributeValue("relative");
        if (PathUtil.getFileName(relativePath).length() == 0) {
          String path = VfsUtilCore.urlToPath(rootElement.getAttributeValue("url"));
          return new File(FileUtil.toSystemDependentName(moduleSettings.expandPath(path)));
        }
      }
      return null;
    }

    return null;
  }

  /**
   * Turns one facet's packaging entries into elements under that facet's root or external element,
   * and records classpath entries for its manifest.
   */
  private static class MyContainerElementProcessor extends ContainerElementProcessorBase<JavaeePackagingConverter> {
    private final String myFacetPointer;
    private final Element myFacetConfiguration;

    MyContainerElementProcessor(Element root, Element external, String facetPointer, ModuleSettings moduleSettings,
                                JavaeePackagingConverter converter, Element configuration) {
      super(root, external, moduleSettings, converter);
      myFacetPointer = facetPointer;
      myFacetConfiguration = configuration;
    }

    @Override
    protected List<String> getOrCreateClasspath() {
      return myConverter.getOrCreateClasspath(myFacetPointer);
    }

    @Override
    public void processFacetLink(@NotNull String facetId, @Nullable String outputPath, @NotNull PackagingMethod packagingMethod) {
      // The output path becomes empty when it is missing, or when the linked facet has the same
      // type and is included in the build. For example, a web facet that includes another web
      // facet this way merges that facet's content at its own root.
      if (outputPath == null || (FacetPointersManager.getFacetType(facetId).equals(FacetPointersManager.getFacetType(myFacetPointer)) && packagingMethod == PackagingMethod.INCLUDE_MODULE_IN_BUILD)) {
        outputPath = "";
      }

      addToClasspath(packagingMethod, outputPath);

      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);
      // A linked facet that received an exploded artifact in preProcess is referenced by artifact
      // name. Otherwise its root element is inlined. In both cases its external element is added
      // at the place matching the output path.
      ArtifactState artifactState = myConverter.getExplodedArtifact(facetId);
      if (artifactState != null) {
        PackagingConversionUtil.addArtifact(parent, artifactState.getName());
      }
      else {
        myConverter.include(parent, myConverter.getOrCreateRootElement(facetId));
      }
      Element external = myConverter.getOrCreateExternalElement(facetId);
      Element externalPlace = PackagingConversionUtil.getParentPlace(myRoot, external, outputPath);
      myConverter.include(externalPlace, external);
    }

    @Override
    public void processModuleLink(@NotNull String moduleName, @NotNull String outputPath, @NotNull PackagingMethod packagingMethod) {
      addToClasspath(packagingMethod, outputPath);
      Element parent = PackagingConversionUtil.getOrCreateParent(myRoot, myExternal, outputPath, packagingMethod);

      // When a web facet links its own module and has specific source roots, only the facet's
      // classes are packed instead of the whole module output.
      if ("web".equals(FacetPointersManager.getFacetType(myFacetPointer)) &&
          FacetPointersManager.getModuleName(myFacetPointer).equals(moduleName) &&
          isFacetHasSpecificSourceRoots(myModuleSettings, myFacetConfiguration, "sourceRoots")) {
        PackagingConversionUtil.addFacetClasses(parent, myFacetPointer);
      }
      else {
        PackagingConversionUtil.addModuleOutput(parent, moduleName);
      }
    }
  }

  @NonNls public static final String CUSTOM_DESCRIPTOR_ELEMENT_NAME = "deploymentDescriptor";
  @NonNls public static final String DESCRIPTOR_URL_ATTRIBUTE = "url";
  @NonNls public static final String DEFAULT_DIR_OPTION = "DEFAULT_DIR";
}
