/*
 * Turns packaging settings stored as XML "containerElement" entries into artifact layout trees
 * built from JDOM "element" nodes. processPackagingElements reads each entry's URI and method
 * attributes, skips entries that are not packaged, and hands facet, module and library links to a
 * ContainerElementProcessor. The add and getOrCreate helpers first look for a child "element" with
 * the same id and identifying attributes and create one only if none matches, so repeated calls
 * for the same target reuse one node. getOrCreateParent maps an output path and packaging method
 * to a directory or archive under either the main root or the external root. addElement and
 * addChildElements merge an existing tree into a parent, also grafting in subtrees recorded in an
 * includedElements map.
 */
package com.intellij.javaee.converting.artifacts;

import com.intellij.conversion.ConversionContext;
import com.intellij.conversion.ModuleSettings;
import com.intellij.facet.pointers.FacetPointersManager;
import com.intellij.openapi.application.WriteAction;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.MultiValuesMap;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.impl.elements.ArtifactElementType;
import com.intellij.packaging.impl.elements.LibraryElementType;
import com.intellij.packaging.impl.elements.ManifestFileUtil;
import com.intellij.packaging.impl.elements.PackagingElementFactoryImpl;
import com.intellij.packaging.impl.elements.ProductionModuleOutputElementType;
import com.intellij.util.PathUtil;

import java.io.File;
import java.util.Collection;
import java.util.List;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.openapi.util.JDOMUtil.getChildren;

public class PackagingConversionUtil {
  /**
   * Type ids compared against the "id" attribute of "element" nodes, both when matching existing
   * children and when creating new ones.
   */
  private static final String ARCHIVE_ID = PackagingElementFactoryImpl.ARCHIVE_ELEMENT_TYPE.getId();
  private static final String DIRECTORY_ID = PackagingElementFactoryImpl.DIRECTORY_ELEMENT_TYPE.getId();
  private static final String MODULE_OUTPUT_ID = ProductionModuleOutputElementType.ELEMENT_TYPE.getId();
  private static final String LIBRARY_ID = LibraryElementType.LIBRARY_ELEMENT_TYPE.getId();
  private static final String FILE_COPY_ID = PackagingElementFactoryImpl.FILE_COPY_ELEMENT_TYPE.getId();
  private static final String DIRECTORY_COPY_ID = PackagingElementFactoryImpl.DIRECTORY_COPY_ELEMENT_TYPE.getId();
  private static final String ARTIFACT_ID = ArtifactElementType.ARTIFACT_ELEMENT_TYPE.getId();
  /**
   * These two facet element ids are literal strings rather than ids taken from element type
   * objects.
   */
  @NonNls private static final String FACET_RESOURCES_ID = "javaee-facet-resources";
  @NonNls private static final String FACET_CLASSES_ID = "javaee-facet-classes";

  private PackagingConversionUtil() {
  }

  // Modules and libraries are processed first, facet links in a second pass.
  public static void processPackagingElements(@NotNull Element parent, ModuleSettings moduleSettings,
                                              ConversionContext context, @NotNull ContainerElementProcessor processor) {
    processPackagingElements(parent, moduleSettings, context, processor, false, true);
    // The second pass walks the same children again, so every processModuleLink and
    // processLibraryLink call for this parent has already been made before the first
    // processFacetLink call.
    processPackagingElements(parent, moduleSettings, context, processor, true, false);
  }

  /**
   * Each flag enables one group of entry types. A "facet" entry seen while processFacetLinks is
   * false fails the first branch and matches none of the later ones, so it is skipped.
   */
  public static void processPackagingElements(@NotNull Element parent, ModuleSettings moduleSettings,
                                              ConversionContext context, @NotNull ContainerElementProcessor processor,
                                              boolean processFacetLinks, boolean processModulesAndLibraries) {
    for (Element packagingElement : getChildren(parent, "containerElement")) {
      // If an attribute name repeats within one entry, the last value wins.
      String relativePath = null;
      PackagingMethod packagingMethod = null;
      for (Element attributeElement : getChildren(packagingElement, "attribute")) {
        String name = attributeElement.getAttributeValue("name");
        String value = attributeElement.getAttributeValue("value");
        if ("URI".equals(name)) {
          relativePath = value;
        }
        else if ("method".equals(name)) {
          packagingMethod = PackagingMethod.getDeploymentMethodById(value);
        }
      }

      // An entry with no method attribute, or with a method the lookup maps to null, is skipped,
      // as is one marked DO_NOT_PACKAGE.
      if (packagingMethod == null || packagingMethod.equals(PackagingMethod.DO_NOT_PACKAGE)) {
        continue;
      }

      String type = packagingElement.getAttributeValue("type");
      if ("facet".equals(type) && processFacetLinks) {
        String facetId = packagingElement.getAttributeValue("facetId");
        // Facet links need only a facetId, so relativePath may be null here; module links below
        // need both a name and a path.
        if (facetId != null) {
          processor.processFacetLink(facetId, relativePath, packagingMethod);
        }
      }
      else if ("module".equals(type) && processModulesAndLibraries) {
        String moduleName = packagingElement.getAttributeValue("name");
        if (moduleName != null && relativePath != null) {
          processor.processModuleLink(moduleName, relativePath, packagingMethod);
        }
      }
      else if ("library".equals(type) && processModulesAndLibraries) {
        String level = packagingElement.getAttributeValue("level");
        String libraryName = packagingElement.getAttributeValue("name");
        if (relativePath != null) {
          if (level != null && libraryName != null) {
            String moduleName = null;
            // moduleSettings must be non-null for module-level libraries, because
            // findModuleWithLibrary dereferences it; other levels pass a null module name.
            if ("module".equals(level)) {
              moduleName = findModuleWithLibrary(moduleSettings, libraryName).getModuleName();
            }
            processor.processLibraryLink(libraryName, level, moduleName, relativePath, packagingMethod);
          }
          else {
            // Library entries without a level or name are treated as plain file lists, each "url"
            // child giving one file to package.
            for (Element urlElement : getChildren(packagingElement, "url")) {
              // urlToPath leaves the jar separator on a jar URL, so a path ending in "a.jar!/" is
              // trimmed to end in "a.jar".
              String path = StringUtil.trimEnd(VfsUtil.urlToPath(urlElement.getTextTrim()), "!/");
              processor.processLibraryFile(path, relativePath, packagingMethod);
            }
          }
        }
      }
    }

  }

  @NotNull
  private static ModuleSettings findModuleWithLibrary(@NotNull ModuleSettings moduleSettings, @NotNull String libraryName) {
    // The first dependency returned that declares the library is chosen.
    Collection<ModuleSettings> dependencies = moduleSettings.getAllModuleDependencies();
    for (ModuleSettings dependency : dependencies) {
      if (dependency.hasModuleLibrary(libraryName)) {
        return dependency;
      }
    }
    // Falls back to the starting module when no dependency declares the library, so the result is
    // never null.
    return moduleSettings;
  }


  /**
   * Example: "lib/x.jar" with JAR_AND_COPY_FILE gives directory "lib" holding archive "x.jar".
   * With COPY_FILES_AND_LINK_VIA_MANIFEST the whole path "lib/x.jar" is treated as a directory
   * chain under the external root.
   */
  public static Element getOrCreateParent(Element root, Element external, String outputPath, PackagingMethod packagingMethod) {
    boolean jar = isJar(packagingMethod);
    String parentDirectoryPath = jar ? PathUtil.getParentPath(outputPath) : outputPath;
    Element actualRoot = isExternal(packagingMethod) ? external : root;
    Element directory = getOrCreateDirectory(actualRoot, parentDirectoryPath);
    return jar ? getOrCreateChild(directory, PathUtil.getFileName(outputPath), true) : directory;
  }

  /**
   * Example: "/WEB-INF/lib/a.jar" is trimmed to "WEB-INF/lib/a.jar" and yields directory
   * "WEB-INF/lib" under root. A path that trims to empty, such as "/", returns the external root
   * unchanged.
   */
  public static Element getParentPlace(Element root, Element external, String outputPath) {
    outputPath = trimSlashes(outputPath);
    if (outputPath.length() == 0) {
      return external;
    }
    return getOrCreateDirectory(root, PathUtil.getParentPath(outputPath));
  }

  public static boolean isJar(PackagingMethod packagingMethod) {
    return packagingMethod == PackagingMethod.JAR_AND_COPY_FILE
        || packagingMethod == PackagingMethod.JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST;
  }

  public static boolean isExternal(PackagingMethod packagingMethod) {
    return packagingMethod == PackagingMethod.COPY_FILES_AND_LINK_VIA_MANIFEST
        || packagingMethod == PackagingMethod.JAR_AND_COPY_FILE_AND_LINK_VIA_MANIFEST;
  }

  public static Element createArtifactRoot() {
    return createPackagingElement(PackagingElementFactoryImpl.ARTIFACT_ROOT_ELEMENT_TYPE.getId());
  }

  /**
   * Works recursively from the top segment down. For "a/b/c" it resolves "a", then "b" inside it,
   * then "c", reusing existing directories at each level. Recursion ends when the trimmed path is
   * empty, which returns root itself.
   */
  public static Element getOrCreateDirectory(Element root, String relativePath) {
    relativePath = trimSlashes(relativePath);
    if (relativePath.length() == 0) {
      return root;
    }
    Element parent = getOrCreateDirectory(root, PathUtil.getParentPath(relativePath));
    return getOrCreateChild(parent, PathUtil.getFileName(relativePath), false);
  }

  private static String trimSlashes(String relativePath) {
    // Removes one trailing and then one leading slash, so "/a/b/" becomes "a/b".
    return StringUtil.trimStart(StringUtil.trimEnd(relativePath, "/"), "/");
  }

  /**
   * A child is reused only when both its kind and its name match, so a directory and an archive
   * with the same name can sit side by side.
   */
  public static Element getOrCreateChild(Element parent, String name, boolean archive) {
    for (Element child : getChildren(parent, "element")) {
      if (archive && ARCHIVE_ID.equals(child.getAttributeValue("id")) && name.equals(child.getAttributeValue("name"))) {
        return child;
      }
      if (!archive && DIRECTORY_ID.equals(child.getAttributeValue("id")) && name.equals(child.getAttributeValue("name"))) {
        return child;
      }
    }
    Element element = createDirectoryOrArchive(name, archive);
    parent.addContent(element);
    return element;
  }

  public static Element createDirectoryOrArchive(String name, boolean archive) {
    Element element = createPackagingElement(archive ? ARCHIVE_ID : DIRECTORY_ID);
    element.setAttribute(archive ? "name" : "name", name);
    return element;
  }

  public static Element createPackagingElement(String typeId) {
    Element element = new Element("element");
    element.setAttribute("id", typeId);
    return element;
  }

  /**
   * A module output already present in parent under the same module name is returned instead of
   * being added twice.
   */
  public static Element addModuleOutput(Element parent, String moduleName) {
    for (Element child : getChildren(parent, "element")) {
      if (MODULE_OUTPUT_ID.equals(child.getAttributeValue("id")) && moduleName.equals(child.getAttributeValue("name"))) {
        return child;
      }
    }
    Element element = createPackagingElement(MODULE_OUTPUT_ID);
    element.setAttribute("name", moduleName);
    parent.addContent(element);
    return element;
  }

  /**
   * Comparing.equal lets a null moduleName match a child with no "module-name" attribute. When
   * moduleName is null the attribute is left off, so a later lookup with null finds this node.
   */
  public static Element addLibrary(Element parent, String libraryName, String level, @Nullable String moduleName) {
    for (Element child : getChildren(parent, "element")) {
      if (LIBRARY_ID.equals(child.getAttributeValue("id"))
          && libraryName.equals(child.getAttributeValue("name"))
          && level.equals(child.getAttributeValue("level"))
          && Comparing.equal(moduleName, child.getAttributeValue("module-name"))) {
        return child;
      }
    }
    Element element = createPackagingElement(LIBRARY_ID);
    element.setAttribute("level", level);
    element.setAttribute("name", libraryName);
    if (moduleName != null) {
      element.setAttribute("module-name", moduleName);
    }
    parent.addContent(element);
    return element;
  }

  /**
   * A null fileName leaves out "output-file-name" and matches only existing copies of the same
   * path that also lack that attribute.
   */
  public static Element addFileCopy(Element parent, String path, @Nullable String fileName) {
    for (Element child : getChildren(parent, "element")) {
      if (FILE_COPY_ID.equals(child.getAttributeValue("id"))
          && path.equals(child.getAttributeValue("path"))
          && Comparing.equal(fileName, child.getAttributeValue("output-file-name"))) {
        return child;
      }
    }
    Element element = createPackagingElement(FILE_COPY_ID);
    element.setAttribute("path", path);
    if (fileName != null) {
      element.setAttribute("output-file-name", fileName);
    }
    parent.addContent(element);
    return element;
  }

  /**
   * Directory copies are matched on path alone.
   */
  public static Element addDirectoryCopy(Element parent, String path) {
    for (Element child : getChildren(parent, "element")) {
      if (DIRECTORY_COPY_ID.equals(child.getAttributeValue("id"))
          && path.equals(child.getAttributeValue("path"))) {
        return child;
      }
    }
    Element element = createPackagingElement(DIRECTORY_COPY_ID);
    element.setAttribute("path", path);
    parent.addContent(element);
    return element;
  }

  /**
   * Artifact references are keyed by the "artifact-name" attribute, not by "name".
   */
  public static Element addArtifact(Element parent, String name) {
    for (Element child : getChildren(parent, "element")) {
      if (ARTIFACT_ID.equals(child.getAttributeValue("id"))
          && name.equals(child.getAttributeValue("artifact-name"))) {
        return child;
      }
    }
    Element element = createPackagingElement(ARTIFACT_ID);
    element.setAttribute("artifact-name", name);
    parent.addContent(element);
    return element;
  }

  /**
   * Facet classes and facet resources for the same facet pointer are separate nodes, told apart by
   * their ids.
   */
  public static Element addFacetClasses(Element parent, String facetPointer) {
    for (Element child : getChildren(parent, "element")) {
      if (FACET_CLASSES_ID.equals(child.getAttributeValue("id"))
          && facetPointer.equals(child.getAttributeValue("facet"))) {
        return child;
      }
    }
    Element element = createPackagingElement(FACET_CLASSES_ID);
    element.setAttribute("facet", facetPointer);
    parent.addContent(element);
    return element;
  }

  public static Element addFacetResources(Element parent, String facetPointer) {
    for (Element child : getChildren(parent, "element")) {
      if (FACET_RESOURCES_ID.equals(child.getAttributeValue("id"))
          && facetPointer.equals(child.getAttributeValue("facet"))) {
        return child;
      }
    }
    Element element = createPackagingElement(FACET_RESOURCES_ID);
    element.setAttribute("facet", facetPointer);
    parent.addContent(element);
    return element;
  }

  /**
   * Merges one source element into parent and returns the node that stands for it there. Known
   * leaf types go through the matching add helper and reuse an equal existing node. Archives and
   * directories are matched by name and their children merged recursively.
   */
  public static Element addElement(Element parent, Element element, MultiValuesMap<Element, Element> includedElements) {
    final String type = element.getAttributeValue("id");
    if (FILE_COPY_ID.equals(type)) {
      return addFileCopy(parent, element.getAttributeValue("path"), element.getAttributeValue("output-file-name"));
    }
    else if (DIRECTORY_COPY_ID.equals(type)) {
      return addDirectoryCopy(parent, element.getAttributeValue("path"));
    }
    else if (MODULE_OUTPUT_ID.equals(type)) {
      return addModuleOutput(parent, element.getAttributeValue("name"));
    }
    else if (LIBRARY_ID.equals(type)) {
      return addLibrary(parent, element.getAttributeValue("name"), element.getAttributeValue("level"), element.getAttributeValue("module-name"));
    }
    else if (ARTIFACT_ID.equals(type)) {
      return addArtifact(parent, element.getAttributeValue("artifact-name"));
    }
    else if (ARCHIVE_ID.equals(type)) {
      final Element child = getOrCreateChild(parent, element.getAttributeValue("name"), true);
      addChildElements(child, element, includedElements);
      return child;
    }
    else if (DIRECTORY_ID.equals(type)) {
      final Element child = getOrCreateChild(parent, element.getAttributeValue("name"), false);
      addChildElements(child, element, includedElements);
      return child;
    }
    else if (FACET_RESOURCES_ID.equals(type)) {
      return addFacetResources(parent, element.getAttributeValue("facet"));
    }
    else if (FACET_CLASSES_ID.equals(type)) {
      return addFacetClasses(parent, element.getAttributeValue("facet"));
    }

    // Unrecognised types cannot be matched against existing children, so a clone is appended each
    // time the element is merged.
    final Element copy = (Element)element.clone();
    parent.addContent(copy);
    return copy;
  }

  /**
   * includedElements maps a source element to other trees whose children belong inside that
   * element's merged counterpart.
   */
  public static void addChildElements(Element parent, Element element, MultiValuesMap<Element, Element> includedElements) {
    for (Element child : getChildren(element, "element")) {
      final Element newChild = addElement(parent, child, includedElements);
      final Collection<Element> included = includedElements.get(child);
      if (included != null) {
        // The entry is removed before recursing, so each inclusion is grafted only once. If an
        // included tree contains its own key, the nested call finds no entry and stops.
        includedElements.removeAll(child);
        for (Element includedElement : included) {
          addChildElements(newChild, includedElement, includedElements);
        }
      }
    }
  }

  /**
   * Writes mainClass and classpath into the manifest file under directory, in the subdirectory
   * named by ManifestFileUtil.
   */
  public static void updateManifestFile(@NotNull File directory, List<String> classpath, final String mainClass) {
    File manifestFile = new File(new File(directory, ManifestFileUtil.MANIFEST_DIR_NAME), ManifestFileUtil.MANIFEST_FILE_NAME);
    // The file must exist on disk before the virtual file system lookup, or
    // refreshAndFindFileByIoFile would find nothing to update.
    FileUtil.createIfDoesntExist(manifestFile);
    // Manifest changes go through the virtual file system, so they run inside a write action.
    // runAndWait blocks the caller until the update has finished.
    WriteAction.runAndWait(() -> {
      final VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(manifestFile);
      ManifestFileUtil.updateManifest(file, mainClass, classpath, false);
    });
  }

  /**
   * Builds the facet pointer id from the module's name plus the facet element's "type" and "name"
   * attributes; addFacetClasses and addFacetResources key their nodes on such ids.
   */
  public static String getFacetPointer(ModuleSettings moduleSettings, Element facetElement) {
    final String facetType = facetElement.getAttributeValue("type");
    final String facetName = facetElement.getAttributeValue("name");
    return FacetPointersManager.constructId(moduleSettings.getModuleName(), facetType, facetName);
  }
}
