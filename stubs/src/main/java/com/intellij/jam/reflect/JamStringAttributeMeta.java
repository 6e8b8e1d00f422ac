// Stand-in for the host platform: only what the parts call.
package com.intellij.jam.reflect;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;

import java.util.ArrayList;
import java.util.List;

public class JamStringAttributeMeta {
  public static class Single<T> extends JamAttributeMeta<JamStringAttributeElement<T>> {
    /** The {@code name} attribute, as text. */
    public static final Single<String> NAME_STRING_VALUE_META = new Single<>("name", null);

    private final JamConverter<T> myConverter;
    private final String myAttrName;

    public Single(String attrName, JamConverter<T> converter) {
      this(attrName, converter, JamStringAttributeElement::new);
    }

    public Single(String attrName, JamConverter<T> converter, java.util.function.Supplier<JamStringAttributeElement<T>> emptyValue) {
      super(attrName, emptyValue);
      myConverter = converter;
      myAttrName = attrName;
    }

    public JamConverter<T> getConverter() {
      return myConverter;
    }

    /** The attribute as written on the annotation: its string's value (a literal or a constant), through the converter where there is one. */
    public JamStringAttributeElement<T> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
      return itemJam(annotation, null);
    }

    /** As above, over the given value of the attribute (one item of an array value), or the attribute's value where none is given. */
    JamStringAttributeElement<T> itemJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation,
                                         com.intellij.psi.PsiAnnotationMemberValue item) {
      return new JamStringAttributeElement<T>() {
        @Override
        public com.intellij.psi.PsiAnnotationMemberValue getPsiElement() {
          if (item != null) return item;
          com.intellij.psi.PsiAnnotation anno = annotation == null ? null : annotation.getPsiElement();
          return anno == null ? null : anno.findDeclaredAttributeValue(myAttrName);
        }

        @Override
        public com.intellij.psi.PsiLiteral getPsiLiteral() {
          return getPsiElement() instanceof com.intellij.psi.PsiLiteral literal ? literal : null;
        }

        @Override
        public String getStringValue() {
          return com.intellij.jam.model.util.JamCommonUtil.computeMemberValue(getPsiElement()) instanceof String s ? s : null;
        }

        @SuppressWarnings("unchecked")
        @Override
        public T getValue() {
          return myConverter == null ? (T)getStringValue() : myConverter.fromString(getStringValue(), this);
        }
      };
    }

    /** The attribute of the annotation as written (as above), with the default value where it is not written. */
    public JamStringAttributeElement<T> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation,
                                               com.intellij.openapi.util.NullableFactory<T> defaultValue) {
      JamStringAttributeElement<T> written = getJam(annotation);
      return new JamStringAttributeElement<T>() {
        @Override
        public com.intellij.psi.PsiAnnotationMemberValue getPsiElement() {
          return written.getPsiElement();
        }

        @Override
        public com.intellij.psi.PsiLiteral getPsiLiteral() {
          return written.getPsiLiteral();
        }

        @Override
        public T getValue() {
          return getPsiElement() != null ? written.getValue() : defaultValue.create();
        }

        @Override
        public String getStringValue() {
          if (getPsiElement() != null) return written.getStringValue();
          T value = getValue();
          return value == null ? null : value.toString();
        }
      };
    }
  }

  public static class Collection<T> extends JamAttributeMeta<List<JamStringAttributeElement<T>>> {
    private final JamConverter<T> myConverter;

    private final String myAttrName;

    public Collection(String attrName, JamConverter<T> converter) {
      super(attrName, ArrayList::new);
      myConverter = converter;
      myAttrName = attrName;
    }

    /** The attribute as written: one element per string of its array (or for its one value), read as a single string attribute is. */
    @Override
    public List<JamStringAttributeElement<T>> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
      com.intellij.psi.PsiAnnotation anno = annotation == null ? null : annotation.getPsiElement();
      com.intellij.psi.PsiAnnotationMemberValue value = anno == null ? null : anno.findDeclaredAttributeValue(myAttrName);
      List<JamStringAttributeElement<T>> result = new ArrayList<>();
      if (value == null) return result;
      com.intellij.psi.PsiAnnotationMemberValue[] items = value instanceof com.intellij.psi.PsiArrayInitializerMemberValue array
        ? array.getInitializers() : new com.intellij.psi.PsiAnnotationMemberValue[]{value};
      for (com.intellij.psi.PsiAnnotationMemberValue item : items) {
        result.add(new Single<T>(myAttrName, myConverter).itemJam(annotation, item));
      }
      return result;
    }

    public JamConverter<T> getConverter() {
      return myConverter;
    }
  }
}
