// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.facet;

import java.util.Set;

/** A Spring facet's settings: the file sets detected for it, and those saved with it. */
public class SpringFacetConfiguration implements com.intellij.facet.FacetConfiguration {
  private final Set<SpringFileSet> myAutodetectedFileSets = new java.util.LinkedHashSet<>();
  /** Whether the Spring Boot file sets were detected. */
  boolean myBootDetected;
  /** The settings saved with the module, as read. */
  private org.jdom.Element mySaved;

  public void registerAutodetectedFileSet(SpringFileSet fileSet) {
    myAutodetectedFileSets.add(fileSet);
  }

  Set<SpringFileSet> getAutodetectedFileSets() {
    return myAutodetectedFileSets;
  }

  /** Keeps the settings saved with the module; their file sets are made when the facet's are first asked for. */
  @Override
  public void readExternal(org.jdom.Element element) {
    mySaved = (org.jdom.Element)element.clone();
  }

  /**
   * The file sets saved with the facet: a set of each {@code fileset} child (its {@code id} and {@code name}), with the
   * files of its {@code file} children's URLs and, as dependencies, the saved sets its {@code dependency} children name by id.
   */
  java.util.List<SpringFileSet> getSavedFileSets(SpringFacet facet) {
    java.util.Map<String, SpringFileSet> fileSets = new java.util.LinkedHashMap<>();
    java.util.List<?> children = mySaved == null ? java.util.List.of() : mySaved.getChildren("fileset");
    for (Object child : children) {
      org.jdom.Element element = (org.jdom.Element)child;
      SpringFileSet fileSet = new SpringFileSet(element.getAttributeValue("id"), element.getAttributeValue("name"), facet);
      for (Object file : element.getChildren("file")) {
        com.intellij.openapi.vfs.VirtualFile found =
          com.intellij.openapi.vfs.VirtualFileManager.getInstance().findFileByUrl(((org.jdom.Element)file).getTextTrim());
        if (found != null) fileSet.addFile(found);
      }
      fileSets.put(fileSet.getId(), fileSet);
    }
    for (Object child : children) {
      for (Object dependency : ((org.jdom.Element)child).getChildren("dependency")) {
        SpringFileSet fileSet = fileSets.get(((org.jdom.Element)dependency).getTextTrim());
        if (fileSet != null) fileSets.get(((org.jdom.Element)child).getAttributeValue("id")).addDependency(fileSet);
      }
    }
    return new java.util.ArrayList<>(fileSets.values());
  }
}
