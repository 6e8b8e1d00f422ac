package com.intellij.lang.javascript.psi.ecmal4;

import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.Nullable;

/** The class that an MXML component file declares through its root tag. */
public final class XmlBackedJSClassFactory {
  private XmlBackedJSClassFactory() {
  }

  /** The file's class; none, as no code model of MXML root tags (an {@link XmlBackedJSClass}) is built here. */
  public static @Nullable XmlBackedJSClass getXmlBackedClass(XmlFile file) {
    return null;
  }
}
