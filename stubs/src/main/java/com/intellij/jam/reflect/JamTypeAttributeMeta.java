// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamTypeAttributeElement;

public class JamTypeAttributeMeta {
  public static class Single extends JamAttributeMeta<JamTypeAttributeElement> {
    public Single(String attrName) {
      super(attrName, JamTypeAttributeElement::new);
    }

    /** The attribute of the annotation, with the default type where it is not written (the stand-in reads none: the default). */
    public JamTypeAttributeElement getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation,
                                          java.util.function.Supplier<? extends com.intellij.psi.PsiType> defaultValue) {
      return new JamTypeAttributeElement() {
        @Override
        public com.intellij.psi.PsiType getValue() {
          return defaultValue.get();
        }
      };
    }
  }
}
