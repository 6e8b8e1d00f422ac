/*
 * Models a JSP directive as an XML tag. Its descriptor comes from the project's JSP manager, and
 * its namespace lookups defer to the enclosing tag. Only a taglib directive declares a namespace,
 * mapping its prefix attribute to its uri attribute.
 */
package com.intellij.psi.impl.source.jsp.jspXml;

import com.intellij.lang.jsp.IBaseJspManager;
import com.intellij.lang.jsp.JspWithOtherWorldIntegrationService;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import com.intellij.psi.jsp.BaseJspElementType;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.xml.XmlElementDescriptor;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class JspDirectiveImpl extends XmlTagImpl implements JspDirective {
  public JspDirectiveImpl() {
    super(BaseJspElementType.JSP_DIRECTIVE);
  }

  @Override
  public XmlElementDescriptor getDescriptor() {
    // Resolves against the original file, which differs from the containing file when this tree is
    // a copy.
    final PsiFile containingFile = getContainingFile().getOriginalFile();

    IBaseJspManager jspManager = JspWithOtherWorldIntegrationService.getInstance().getJspManagerInstance(containingFile.getProject());
    return jspManager.getDirectiveDescriptorByName(getLocalName(), containingFile);
  }

  @Override
  @NotNull
  public String getNamespace() {
    // Every directive reports the JSP page namespace, whatever prefix it is written with.
    return "http://java.sun.com/JSP/Page";
  }

  @Override
  public String[] knownNamespaces() {
    // A directive defines no namespaces of its own. Without a parent tag the lookups return empty
    // results: an empty array here, null for a prefix and "" for a namespace.
    final XmlTag parentTag = getParentTag();

    if (parentTag != null) {
      return parentTag.knownNamespaces();
    }
    return ArrayUtil.EMPTY_STRING_ARRAY;
  }

  @Override
  public String getPrefixByNamespace(String namespace) {
    XmlTag parentTag = getParentTag();

    return parentTag != null ? parentTag.getPrefixByNamespace(namespace):null;
  }

  @Override
  @NotNull
  public String getNamespaceByPrefix(String prefix) {
    XmlTag parentTag = getParentTag();

    return parentTag != null ? parentTag.getNamespaceByPrefix(prefix) : "";
  }

  @NonNls private static final String TAGLIB_DIRECTIVE = "taglib";
  public boolean hasNamespaceDeclarations() {
    return TAGLIB_DIRECTIVE.equals(getName());
  }

  @NotNull
  public Map<String, String> getLocalNamespaceDeclarations() {
    if (!hasNamespaceDeclarations()) {
      return Collections.emptyMap();
    }
    final String prefix = getAttributeValue("prefix");
    final String uri = getAttributeValue("uri");

    // Both attributes are required: <%@ taglib prefix="c" uri="u" %> yields {c=u}, while a taglib
    // with only a uri yields an empty map.
    if (prefix != null && uri != null) {
      return Collections.singletonMap(prefix, uri);
    }
    return Collections.emptyMap();
  }
}
