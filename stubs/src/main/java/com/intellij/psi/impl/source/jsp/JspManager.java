// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.jsp.IBaseJspManager;
import com.intellij.lang.jsp.JspVersion;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlNSDescriptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/** The JSP manager of the project: the one registered, else one that knows no tag library. */
public class JspManager implements IBaseJspManager {
  public static JspManager getInstance(Project project) {
    JspManager manager = host.Registry.service(JspManager.class);
    return manager != null ? manager : new JspManager();
  }

  @Override
  public XmlNSDescriptor getActionsLibrary(PsiFile containingFile) {
    return null;
  }

  public XmlElementDescriptor getDirectiveDescriptorByName(String name, PsiFile context) {
    return null;
  }

  public Set<String> getNamespacesByTagName(String tagName, JspFile context, boolean showProgress) {
    return new HashSet<>();
  }

  public Set<String> getNamespacesByFunctionName(String functionName, JspFile context, boolean showProgress) {
    return new HashSet<>();
  }

  /**
   * Fixed here; the platform reads the version from the web application's configuration.
   */
  public JspVersion getJspVersion(PsiFileSystemItem file) {
    return JspVersion.JSP_2_3;
  }

  /**
   * Always false here, while the platform honors the page's isELIgnored setting and the deployment
   * descriptor.
   */
  public boolean isElIgnored(PsiFile file) {
    return false;
  }

  @Override
  public boolean isElIgnored(BaseJspFile file) {
    return isElIgnored((PsiFile)file);
  }

  public String[] getPossibleTldUris(JspFile context) {
    return new String[0];
  }

  public String[] getPossibleTldUris(Module module) {
    return new String[0];
  }

  public Collection<XmlFile> getPossibleTldFiles(Module module) {
    return new ArrayList<>();
  }

  public String getPrefixForNamespace(String namespaceUri, JspFile context) {
    return null;
  }

  public String getDefaultPrefix(XmlFile taglibFile) {
    return null;
  }

  public String getTaglibUri(XmlFile taglibFile) {
    return null;
  }

  /**
   * Finds no tag library here; the platform resolves the URI to its descriptor file.
   */
  public XmlFile getTldFileByUri(String uri, JspFile jspFile) {
    return null;
  }

  public XmlFile getTldFileByUri(String uri, Module module, JspFile context) {
    return null;
  }

  public XmlFile getImplicitXmlTagLibraryFile() {
    return null;
  }

  public com.intellij.util.containers.MultiMap<String, String> getAvailableTagNames(JspFile context) {
    return new com.intellij.util.containers.MultiMap<>();
  }

  public java.util.List<com.intellij.openapi.util.Pair<String, String>> getAvailableFunctions(JspFile context) {
    return new ArrayList<>();
  }
}
