package com.intellij.jsf.schemas;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.XmlSchemaProvider;

import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The tag library descriptions of one JSF version's namespaces: a namespace's schema is the library file it maps to,
 * among the version's resources; a namespace mapped to no file has none.
 */
public abstract class JsfSchemaProvider extends XmlSchemaProvider {
  /** The namespaces of the version, each with its library file's name (empty where it has none). */
  public abstract Map<String, String> getLibs();

  /** The resource of a library file; null where it is not there. */
  protected abstract URL getSchemaResource(String fileName);

  @Override
  public XmlFile getSchema(String url, Module module, PsiFile baseFile) {
    String fileName = getLibs().get(url);
    if (fileName == null || fileName.isEmpty() || baseFile == null) return null;
    URL resource = getSchemaResource(fileName);
    VirtualFile file = resource == null ? null : VfsUtil.findFileByURL(resource);
    PsiFile schema = file == null ? null : PsiManager.getInstance(baseFile.getProject()).findFile(file);
    return schema instanceof XmlFile xmlFile ? xmlFile : null;
  }

  @Override
  public Set<String> getAvailableNamespaces(XmlFile file, String tagName) {
    return new HashSet<>(getLibs().keySet());
  }
}
