// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamBooleanAttributeElement;

/** A boolean attribute of an annotation, with its default. */
public class JamBooleanAttributeMeta extends JamAttributeMeta<JamBooleanAttributeElement> {
  public JamBooleanAttributeMeta(String attrName, boolean defaultValue) {
    super(attrName, () -> new JamBooleanAttributeElement(defaultValue));
  }

  /** The attribute of the annotation; the stand-in reads no annotation: it has its default. */
  public JamBooleanAttributeElement getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
    return emptyValue();
  }
}
