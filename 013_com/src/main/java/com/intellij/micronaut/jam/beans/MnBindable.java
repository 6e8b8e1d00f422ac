package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.Nullable;

/**
 * A method parameter that a binding annotation (Body, Header, QueryValue, PathVariable...) binds to a part of the
 * HTTP request; the annotation's value names what it binds.
 */
public abstract class MnBindable implements JamElement {
  protected static final SemKey<MnBindable> BINDABLE_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnBindable");

  protected static final JamStringAttributeMeta.Single<String> NAME_META = JamAttributeMeta.singleString("name");
  protected static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");
  protected static final JamStringAttributeMeta.Single<String> DEFAULT_VALUE_META = JamAttributeMeta.singleString("defaultValue");

  private final @Nullable PsiParameter myParameter;
  private final @Nullable JamAnnotationMeta myAnnotationMeta;

  protected MnBindable() {
    this(null, null);
  }

  protected MnBindable(@Nullable PsiParameter parameter, @Nullable JamAnnotationMeta annotationMeta) {
    myParameter = parameter;
    myAnnotationMeta = annotationMeta;
  }

  /** The meta of a binding annotation that has the value, name and default value attributes. */
  protected static JamAnnotationMeta bindingAnnotation(String annotation) {
    return new JamAnnotationMeta(annotation, new JamAnnotationArchetype()
      .addAttribute(NAME_META)
      .addAttribute(VALUE_META)
      .addAttribute(DEFAULT_VALUE_META));
  }

  public @Nullable String getValue() {
    return myParameter == null ? null : myAnnotationMeta.getAttribute(myParameter, VALUE_META).getValue();
  }

  public @Nullable String getDefaultValue() {
    return myParameter == null ? null : myAnnotationMeta.getAttribute(myParameter, DEFAULT_VALUE_META).getValue();
  }
}
