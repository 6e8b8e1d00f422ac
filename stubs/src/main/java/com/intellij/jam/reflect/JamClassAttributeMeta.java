// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamClassAttributeElement;

import java.util.ArrayList;
import java.util.List;

public class JamClassAttributeMeta {
  public static class Single extends JamAttributeMeta<JamClassAttributeElement> {
    public Single(String attrName) {
      super(attrName, JamClassAttributeElement::new);
    }

    /** The attribute of the annotation, with the default class where it is not written (the stand-in reads none: the default). */
    public JamClassAttributeElement getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation,
                                           java.util.function.Supplier<? extends com.intellij.psi.PsiClass> defaultValue) {
      return new JamClassAttributeElement() {
        @Override
        public com.intellij.psi.PsiClass getValue() {
          return defaultValue.get();
        }
      };
    }
  }

  public static class Collection extends JamAttributeMeta<List<JamClassAttributeElement>> {
    /** The {@code value} attribute, as classes. */
    public static final Collection CLASS_COLLECTION_VALUE_META = new Collection("value");

    public Collection(String attrName) {
      super(attrName, ArrayList::new);
    }
  }
}
