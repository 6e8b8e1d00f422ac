/*
 * Serves tag library descriptors as XML schemas for files that belong to a JSP view provider.
 * Schema lookup, candidate namespaces and default prefixes are all passed to JspManager, along
 * with the JSP file found for the given PSI file.
 */
package com.intellij.psi.impl.source.jsp;

import com.intellij.lang.jsp.JspxFileViewProvider;
import com.intellij.openapi.module.Module;
import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlFile;
import com.intellij.xml.DefaultXmlExtension;
import com.intellij.xml.XmlSchemaProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JspSchemaProvider extends XmlSchemaProvider {

  @Override
  public XmlFile getSchema(@NotNull @NonNls String url, @Nullable final Module module, @NotNull PsiFile baseFile) {
    final JspFile jspFile = JspPsiUtil.getJspFile(baseFile);
    if (jspFile != null) {
      // The URL is treated as a tag library URI. When baseFile has no JSP file, no schema is
      // returned.
      return JspManager.getInstance(baseFile.getProject()).getTldFileByUri(url, module, jspFile);
    }
    return null;
  }

  @Override
  public boolean isAvailable(@NotNull final XmlFile file) {
    // Limits this provider to files whose view provider is a JSP/JSPX one.
    return file.getViewProvider() instanceof JspxFileViewProvider;
  }

  @NotNull
  @Override
  public Set<String> getAvailableNamespaces(final @NotNull XmlFile file, final String tagName) {
    final JspFile jspFile= JspPsiUtil.getJspFile(file);
    final String[] uris = JspManager.getInstance(file.getProject()).getPossibleTldUris(jspFile);
    final HashSet<String> namespaces = new HashSet<>(Arrays.asList(uris));
    // The tag-directory namespace is added beside the known TLD URIs. The full set is then
    // filtered by tag name.
    namespaces.add("urn:jsptagdir:/WEB-INF/tags");

    return DefaultXmlExtension.filterNamespaces(namespaces, tagName, file);
  }

  public String getDefaultPrefix(@NotNull @NonNls String namespace, @NotNull XmlFile context) {
    final JspFile jspFile = JspPsiUtil.getJspFile(context);
    final String prefix = JspManager.getInstance(context.getProject()).getPrefixForNamespace(namespace, jspFile);
    // Null when no prefix is known. Otherwise the prefix is returned as declared.
    return prefix;
  }
}
