// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamEnumAttributeElement;

public class JamEnumAttributeMeta {
  public static class Single<T extends Enum<T>> extends JamAttributeMeta<JamEnumAttributeElement<T>> {
    public Single(String attrName) {
      super(attrName, JamEnumAttributeElement::new);
    }

    /** The attribute of the annotation, with the default where it is not written (the stand-in reads none: the default). */
    public JamEnumAttributeElement<T> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation, T defaultValue) {
      return new JamEnumAttributeElement<T>() {
        @Override
        public T getValue() {
          return defaultValue;
        }

        @Override
        public String getStringValue() {
          return defaultValue == null ? null : defaultValue.name();
        }
      };
    }
  }
}
