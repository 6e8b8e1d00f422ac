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

    public Single(String attrName, JamConverter<T> converter) {
      super(attrName, JamStringAttributeElement::new);
      myConverter = converter;
    }

    public Single(String attrName, JamConverter<T> converter, java.util.function.Supplier<JamStringAttributeElement<T>> emptyValue) {
      super(attrName, emptyValue);
      myConverter = converter;
    }

    public JamConverter<T> getConverter() {
      return myConverter;
    }

    /** The attribute of the annotation; the stand-in reads no annotation: it has its empty value. */
    public JamStringAttributeElement<T> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation) {
      return emptyValue();
    }

    /** The attribute of the annotation, with the default value where it is not written (the stand-in reads none: the default). */
    public JamStringAttributeElement<T> getJam(com.intellij.psi.PsiElementRef<? extends com.intellij.psi.PsiAnnotation> annotation,
                                               com.intellij.openapi.util.NullableFactory<T> defaultValue) {
      return new JamStringAttributeElement<T>() {
        @Override
        public T getValue() {
          return defaultValue.create();
        }

        @Override
        public String getStringValue() {
          T value = getValue();
          return value == null ? null : value.toString();
        }
      };
    }
  }

  public static class Collection<T> extends JamAttributeMeta<List<JamStringAttributeElement<T>>> {
    private final JamConverter<T> myConverter;

    public Collection(String attrName, JamConverter<T> converter) {
      super(attrName, ArrayList::new);
      myConverter = converter;
    }

    public JamConverter<T> getConverter() {
      return myConverter;
    }
  }
}
