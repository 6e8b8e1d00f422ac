package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlAttributeValue;
import org.jetbrains.annotations.NotNull;

/**
 * The class an MXML file declares through its root tag, and the code its attributes hold.
 */
public class XmlBackedJSClassImpl {
  /** Whether the script is the value of the root tag's {@code implements} attribute. */
  public static boolean isImplementsAttribute(@NotNull JSFile file) {
    PsiElement context = file.getContext();
    if (!(context instanceof XmlAttributeValue)) return false;
    PsiElement attribute = context.getParent();
    return attribute instanceof XmlAttribute && "implements".equals(((XmlAttribute)attribute).getName());
  }
}
