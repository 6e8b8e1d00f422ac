// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

public class ConvertContext {

  /** The module of the file of the element whose value is converted. */
  public com.intellij.openapi.module.Module getModule() {
    com.intellij.psi.xml.XmlFile file = getFile();
    return file == null ? null : com.intellij.openapi.module.ModuleUtilCore.findModuleForPsiElement(file);
  }

  /** The DOM element whose value is converted. */
  public DomElement getInvocationElement() {
    return null;
  }

  /** The file of the element whose value is converted. */
  public com.intellij.psi.xml.XmlFile getFile() {
    DomElement element = getInvocationElement();
    return element == null ? null : DomUtil.getFile(element);
  }

  /** The XML element that holds the converted value: the invocation element's. */
  public com.intellij.psi.xml.XmlElement getReferenceXmlElement() {
    return getXmlElement();
  }

  public com.intellij.psi.xml.XmlElement getXmlElement() {
    DomElement element = getInvocationElement();
    return element == null ? null : element.getXmlElement();
  }

  public com.intellij.openapi.project.Project getProject() {
    com.intellij.psi.xml.XmlFile file = getFile();
    return file == null ? null : file.getProject();
  }

  /** The scope that the value's references resolve in: the module's with its libraries, else null. */
  public com.intellij.psi.search.GlobalSearchScope getSearchScope() {
    com.intellij.openapi.module.Module module = getModule();
    return module == null ? null : module.getModuleWithDependenciesAndLibrariesScope(false);
  }
}
