// Stand-in for the host platform: only what the parts call.
package com.intellij.codeInsight.daemon.impl.analysis.encoding;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;

/** A reference to a charset by its name. */
public class XmlEncodingReference implements PsiReference, Comparable<XmlEncodingReference> {
  private final PsiElement myElement;
  private final String myCharsetName;
  private final int myPriority;

  public XmlEncodingReference(PsiElement element, String charsetName, int priority) {
    myElement = element;
    myCharsetName = charsetName;
    myPriority = priority;
  }

  @Override
  public PsiElement getElement() {
    return myElement;
  }

  /** The element, where the charset is known. */
  @Override
  public PsiElement resolve() {
    return com.intellij.openapi.vfs.CharsetToolkit.forName(myCharsetName) != null ? myElement : null;
  }

  @Override
  public String getCanonicalText() {
    return myCharsetName;
  }

  @Override
  public int compareTo(XmlEncodingReference other) {
    return Integer.compare(myPriority, other.myPriority);
  }
}
