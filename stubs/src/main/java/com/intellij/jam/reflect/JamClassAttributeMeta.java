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

    private final String myAttrName;

    public Collection(String attrName) {
      super(attrName, ArrayList::new);
      myAttrName = attrName;
    }

    /** The attribute as written: one element per class literal of its array (or for its one value), its class resolved. */
    @Override
    public List<JamClassAttributeElement> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
      com.intellij.psi.PsiAnnotation anno = annotation == null ? null : annotation.getPsiElement();
      com.intellij.psi.PsiAnnotationMemberValue value = anno == null ? null : anno.findDeclaredAttributeValue(myAttrName);
      List<JamClassAttributeElement> result = new ArrayList<>();
      if (value == null) return result;
      for (com.intellij.psi.PsiAnnotationMemberValue item : value instanceof com.intellij.psi.PsiArrayInitializerMemberValue array
                                                           ? array.getInitializers() : new com.intellij.psi.PsiAnnotationMemberValue[]{value}) {
        result.add(new JamClassAttributeElement() {
          @Override
          public com.intellij.psi.PsiClass getValue() {
            return item instanceof com.intellij.psi.PsiClassObjectAccessExpression access
                   ? com.intellij.psi.util.PsiTypesUtil.getPsiClass(access.getOperand().getType()) : null;
          }

          @Override
          public com.intellij.psi.PsiAnnotationMemberValue getPsiElement() {
            return item;
          }
        });
      }
      return result;
    }
  }
}
