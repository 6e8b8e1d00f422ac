/*
 * Describes a tag declared in a library as a tag file, and finds that file by walking up from the
 * library's folder. Each attribute or variable query finds the file again and rereads its
 * directives, with nothing cached. A missing path, file or root tag gives null or an empty result
 * rather than an error.
 */
package com.intellij.jsp.impl;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspDirectiveKind;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;

import java.util.ArrayList;
import java.util.List;

/**
 * A tag written as a tag file, as a tag library's {@code <tag-file>} entry declares it: its name, and the path of
 * the tag file, which declares the tag's attributes and variables in its directives.
 */
public class TldTagFileDescriptorImpl implements TldTagFileDescriptor {
  private XmlTag myTag;
  private String myName;
  private String myPath;
  /**
   * Set only by the two-argument constructor.
   */
  private TldDescriptorImpl myTldDescriptor;

  /**
   * With this constructor, init must run before any getter, or the fields stay null.
   */
  public TldTagFileDescriptorImpl() {
  }

  public TldTagFileDescriptorImpl(XmlTag tag, TldDescriptorImpl tldDescriptor) {
    myTldDescriptor = tldDescriptor;
    init(tag);
  }

  @Override
  public void init(PsiElement element) {
    myTag = (XmlTag)element;
    myName = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "name");
    myPath = CustomTagSupportUtil.ValueAccessor.SUB_TAG_ACCESSOR.getValue(myTag, "path");
  }

  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getDefaultName() {
    return myName;
  }

  @Override
  public PsiElement getDeclaration() {
    return myTag;
  }

  @Override
  public Object[] getDependencies() {
    return new Object[]{myTag};
  }

  /** The tag file: its path is taken from the web root, the nearest folder above the library that holds it. */
  private PsiFile getTagFile() {
    // Without a path entry there is no file to look for.
    if (myPath == null) return null;
    PsiFile tld = myTag.getContainingFile();
    VirtualFile tldFile = tld == null ? null : tld.getVirtualFile();
    // A leading slash is stripped so the path can be looked up relative to each folder in turn.
    String path = myPath.startsWith("/") ? myPath.substring(1) : myPath;
    // Tries the library's own folder first, then each folder above it, and the first hit wins. For
    // example, with the library at web/WEB-INF/my.tld and path /WEB-INF/tags/a.tag, WEB-INF has no
    // WEB-INF/tags/a.tag, but web does, so web is taken as the root.
    for (VirtualFile dir = tldFile == null ? null : tldFile.getParent(); dir != null; dir = dir.getParent()) {
      VirtualFile file = dir.findFileByRelativePath(path);
      if (file != null) return tld.getManager().findFile(file);
    }
    return null;
  }

  @Override
  public XmlTag getRealDeclaration() {
    PsiFile file = getTagFile();
    // A file that is not XML, or an XML file with no document, gives null.
    XmlDocument document = file instanceof XmlFile ? ((XmlFile)file).getDocument() : null;
    return document != null ? document.getRootTag() : null;
  }

  /**
   * Returns a new list on each call; a file that is not a JSP file, or no file at all, gives an
   * empty list.
   */
  private List<XmlTag> getDirectives(JspDirectiveKind kind) {
    PsiFile file = getTagFile();
    List<XmlTag> result = new ArrayList<>();
    if (file instanceof JspFile) {
      for (XmlTag directive : ((JspFile)file).getDirectiveTagsInContext(kind)) result.add(directive);
    }
    return result;
  }

  @Override
  public XmlAttributeDescriptor[] getAttributesDescriptors(XmlTag context) {
    List<XmlAttributeDescriptor> result = new ArrayList<>();
    for (XmlTag directive : getDirectives(JspDirectiveKind.ATTRIBUTE)) {
      // Tag file attributes live in directive attributes, not in sub-tags as in a .tld entry,
      // hence the attribute accessor.
      result.add(new TldAttributeDescriptorImpl(directive, CustomTagSupportUtil.ValueAccessor.ATTRIBUTE_ACCESSOR));
    }
    return result.toArray(XmlAttributeDescriptor.EMPTY);
  }

  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(String attributeName, XmlTag context) {
    // Rebuilds every descriptor and scans them in order, so the first directive with that name
    // wins. attributeName must not be null.
    for (XmlAttributeDescriptor descriptor : getAttributesDescriptors(context)) {
      if (attributeName.equals(descriptor.getName())) return descriptor;
    }
    return null;
  }

  /** The variable directive whose {@code name-given} is the name. */
  @Override
  public XmlTag findVariableWithName(String name) {
    for (XmlTag directive : getDirectives(JspDirectiveKind.VARIABLE)) {
      // name must not be null; a directive without name-given never matches.
      if (name.equals(directive.getAttributeValue("name-given"))) return directive;
    }
    return null;
  }

}
