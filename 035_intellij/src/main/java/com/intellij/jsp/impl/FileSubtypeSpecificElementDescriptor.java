package com.intellij.jsp.impl;

import com.intellij.psi.JspPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.impl.schema.XmlElementDescriptorImpl;

/**
 * The descriptor of a JSP element that only some pages may hold: one for tag files only (such as the tag and
 * attribute directives, invoke and doBody), one for pages only (the page directive), one for XML-syntax documents
 * only (such as the XML forms of the scriptlet and of the include directive).
 */
public class FileSubtypeSpecificElementDescriptor extends XmlElementDescriptorImpl implements FileSubtypeSpecificDescriptor {
  private final boolean myTagFileOnly;
  private final boolean myPageOnly;
  private final boolean myXmlSyntaxOnly;

  public FileSubtypeSpecificElementDescriptor(boolean tagFileOnly, boolean pageOnly, boolean xmlSyntaxOnly, XmlTag declaration) {
    super(declaration);
    myTagFileOnly = tagFileOnly;
    myPageOnly = pageOnly;
    myXmlSyntaxOnly = xmlSyntaxOnly;
  }

  /** Whether the element is in a tag file. */
  public static boolean isInTagFile(PsiElement element) {
    JspFile file = JspPsiUtil.getJspFile(element.getContainingFile());
    return file != null && file.isTagPage();
  }

  @Override
  public boolean isAcceptableInContext(PsiFile file) {
    JspFile jspFile = JspPsiUtil.getJspFile(file);
    if (jspFile == null) return !myTagFileOnly && !myPageOnly;
    if (myTagFileOnly && !jspFile.isTagPage() || myPageOnly && jspFile.isTagPage()) return false;
    return !myXmlSyntaxOnly || jspFile.getFileType() == com.intellij.openapi.fileTypes.StdFileTypes.JSPX;
  }
}
