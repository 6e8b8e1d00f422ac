// Stand-in for the host platform: only what the parts call.
package com.intellij.patterns;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ProcessingContext;

/** An attribute value, of an attribute of one of the names, whose ancestors and file are as given. */
public class XmlAttributeValuePattern extends PsiElementPattern.Capture<XmlAttributeValue> {
  public XmlAttributeValuePattern(Class<XmlAttributeValue> aClass) {
    super(aClass);
  }

  public XmlAttributeValuePattern withLocalName(String... names) {
    with(new PatternCondition<XmlAttributeValue>("withLocalName") {
      @Override
      public boolean accepts(XmlAttributeValue value, ProcessingContext context) {
        PsiElement parent = value.getParent();
        return parent instanceof XmlAttribute && java.util.Arrays.asList(names).contains(((XmlAttribute)parent).getLocalName());
      }
    });
    return this;
  }

  /** The ancestor that many levels up (1: the parent) matches the pattern. */
  public XmlAttributeValuePattern withSuperParent(int level, ElementPattern<? extends PsiElement> pattern) {
    and(new ElementPattern<Object>() {
      @Override
      public boolean accepts(Object o) {
        PsiElement e = (PsiElement)o;
        for (int i = 0; i < level && e != null; i++) e = e.getParent();
        return e != null && pattern.accepts(e);
      }
    });
    return this;
  }

  /** The virtual file of the element's file matches the pattern. */
  public XmlAttributeValuePattern inVirtualFile(ElementPattern<? extends VirtualFile> filePattern) {
    and(new ElementPattern<Object>() {
      @Override
      public boolean accepts(Object o) {
        PsiFile file = ((PsiElement)o).getContainingFile();
        VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
        return virtualFile != null && filePattern.accepts(virtualFile);
      }
    });
    return this;
  }
}
