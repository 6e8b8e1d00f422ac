// Stand-in for the host platform: only what the parts call.
package com.intellij.conversion;

import org.jdom.Element;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The settings of one module, as a conversion reads and changes them: its module file's root element. */
public interface ModuleSettings extends ComponentManagerSettings {
  /** The module file's root element. */
  @Override
  Element getRootElement();

  String getModuleName();

  @Override
  default File getFile() {
    return getModuleFile();
  }

  /** The module file (none by default). */
  default File getModuleFile() {
    return null;
  }

  /** The path with $MODULE_DIR$ put in as the module file's folder. */
  default String expandPath(String path) {
    File file = getModuleFile();
    return path == null || file == null ? path : path.replace("$MODULE_DIR$", file.getAbsoluteFile().getParent().replace('\\', '/'));
  }

  /** The facets of that type id in the module's facet manager. */
  default Collection<Element> getFacetElements(String facetTypeId) {
    List<Element> result = new ArrayList<>();
    Element manager = org.jetbrains.jps.model.serialization.JDomSerializationUtil.findComponent(getRootElement(), "FacetManager");
    if (manager == null) return result;
    for (Object facet : manager.getChildren("facet")) {
      if (facetTypeId.equals(((Element)facet).getAttributeValue("type"))) result.add((Element)facet);
    }
    return result;
  }

  /** The first facet of that type id, or null. */
  default Element getFacetElement(String facetTypeId) {
    Collection<Element> facets = getFacetElements(facetTypeId);
    return facets.isEmpty() ? null : facets.iterator().next();
  }

  /** The module's source folders (its test source folders too, where asked). */
  default Collection<File> getSourceRoots(boolean includeTests) {
    List<File> result = new ArrayList<>();
    Element manager = org.jetbrains.jps.model.serialization.JDomSerializationUtil.findComponent(getRootElement(), "NewModuleRootManager");
    if (manager == null) return result;
    for (Object content : manager.getChildren("content")) {
      for (Object folder : ((Element)content).getChildren("sourceFolder")) {
        if (!includeTests && Boolean.parseBoolean(((Element)folder).getAttributeValue("isTestSource"))) continue;
        String path = com.intellij.openapi.vfs.VfsUtilCore.urlToPath(((Element)folder).getAttributeValue("url"));
        result.add(new File(expandPath(path)));
      }
    }
    return result;
  }

  /** Excludes the folder in the module's first content root. */
  default void addExcludedFolder(File directory) {
    Element root = getRootElement();
    Element manager = org.jetbrains.jps.model.serialization.JDomSerializationUtil.findComponent(root, "NewModuleRootManager");
    if (manager == null) {
      manager = org.jetbrains.jps.model.serialization.JDomSerializationUtil.createComponentElement("NewModuleRootManager");
      org.jetbrains.jps.model.serialization.JDomSerializationUtil.addComponent(root, manager);
    }
    Element content = manager.getChild("content");
    if (content == null) manager.addContent(content = new Element("content"));
    content.addContent(new Element("excludeFolder").setAttribute("url", "file://" + directory.getPath().replace('\\', '/')));
  }

  /** The modules this one depends on, at any depth (the stand-in's settings know no other modules). */
  default Collection<ModuleSettings> getAllModuleDependencies() {
    return List.of();
  }

  /** Whether the module holds a module library of that name. */
  default boolean hasModuleLibrary(String libraryName) {
    Element manager = org.jetbrains.jps.model.serialization.JDomSerializationUtil.findComponent(getRootElement(), "NewModuleRootManager");
    if (manager == null) return false;
    for (Object entry : manager.getChildren("orderEntry")) {
      Element library = ((Element)entry).getChild("library");
      if ("module-library".equals(((Element)entry).getAttributeValue("type")) && library != null &&
          libraryName.equals(library.getAttributeValue("name"))) {
        return true;
      }
    }
    return false;
  }
}
