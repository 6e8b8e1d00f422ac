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
}
