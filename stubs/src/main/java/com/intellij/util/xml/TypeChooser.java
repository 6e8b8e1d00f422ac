// Stand-in for the host platform: only what the parts call.
package com.intellij.util.xml;

import com.intellij.psi.xml.XmlTag;

import java.lang.reflect.Type;

/** Chooses the DOM type of an element from its tag. */
public abstract class TypeChooser {
  public abstract Type chooseType(XmlTag tag);

  public abstract void distinguishTag(XmlTag tag, Type aClass);

  public abstract Type[] getChooserTypes();
}
