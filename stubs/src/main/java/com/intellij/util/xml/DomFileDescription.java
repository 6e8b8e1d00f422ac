// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlFile;

import java.util.List;

/** What a kind of DOM file declares, such as the namespaces allowed for each namespace key. */
public class DomFileDescription<T> {
  public List<String> getAllowedNamespaces(String namespaceKey, XmlFile file) {
    return List.of();
  }

  private Class<T> myRootElementClass;
  private String myRootTagName;
  private String[] myAllPossibleRootTagNamespaces = new String[0];

  public DomFileDescription() {
  }

  public DomFileDescription(Class<T> rootElementClass, String rootTagName, String... allPossibleRootTagNamespaces) {
    myRootElementClass = rootElementClass;
    myRootTagName = rootTagName;
    myAllPossibleRootTagNamespaces = allPossibleRootTagNamespaces;
  }

  public Class<T> getRootElementClass() {
    return myRootElementClass;
  }

  public String getRootTagName() {
    return myRootTagName;
  }

  /** A file whose root tag has the name, in one of the namespaces where any are given. */
  public boolean isMyFile(XmlFile file, com.intellij.openapi.module.Module module) {
    com.intellij.psi.xml.XmlDocument document = file.getDocument();
    com.intellij.psi.xml.XmlTag root = document != null ? document.getRootTag() : null;
    if (root == null || !java.util.Objects.equals(myRootTagName, root.getLocalName())) return false;
    return myAllPossibleRootTagNamespaces.length == 0 || java.util.Arrays.asList(myAllPossibleRootTagNamespaces).contains(root.getNamespace());
  }

  /** The version of the file's model; a change rebuilds what is kept of it. */
  public int getVersion() {
    return 0;
  }

  private final java.util.Map<java.lang.reflect.Type, TypeChooser> myTypeChoosers = new java.util.HashMap<>();

  /** Keeps the chooser of the DOM type of the elements of the type. */
  protected void registerTypeChooser(java.lang.reflect.Type aClass, TypeChooser typeChooser) {
    myTypeChoosers.put(aClass, typeChooser);
  }

  private boolean myInitialized;

  /** The chooser kept for the type, else null (the description is initialized on the first call). */
  public TypeChooser getTypeChooser(java.lang.reflect.Type type) {
    if (!myInitialized) {
      myInitialized = true;
      initializeFileDescription();
    }
    return myTypeChoosers.get(type);
  }

  /** Registers what the description needs; the host calls it once, before the first use. */
  protected void initializeFileDescription() {
  }

  public javax.swing.Icon getFileIcon(int flags) {
    return null;
  }

  public boolean hasStubs() {
    return false;
  }

  public int getStubVersion() {
    return 0;
  }

  /** The annotator of the file's elements, where the description has one. */
  public com.intellij.util.xml.highlighting.DomElementsAnnotator createAnnotator() {
    return null;
  }

  /** What the file's model depends on besides the file (none). */
  public java.util.Set<?> getDependencyItems(com.intellij.psi.xml.XmlFile file) {
    return java.util.Set.of();
  }

  /** Whether the host checks the file's model by itself. */
  public boolean isAutomaticHighlightingEnabled() {
    return true;
  }
}
