/*
 * Base for Feign client bean elements: it names the bean from the annotation's "name" attribute,
 * and each subclass supplies which annotation to read.
 */
package com.intellij.spring.boot.cloud.model.feign;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.spring.model.jam.stereotype.SpringStereotypeElement;

import org.jetbrains.annotations.NotNull;

public abstract class FeignClientBase extends SpringStereotypeElement {
  private static final JamAttributeMeta<JamStringAttributeElement<String>> NAME_META = JamAttributeMeta.singleString("name");

  protected FeignClientBase(@NotNull String anno) {
    super(anno);
  }

  protected abstract @NotNull JamAnnotationMeta getAnnotationMeta();

  @Override
  public String getBeanName() {
    // With name = "users" the bean is named users; a null value falls back to the stereotype's
    // default name.
    final String name = getAnnotationMeta().getAttribute(getPsiElement(), NAME_META).getStringValue();
    if (name != null) return name;
    return super.getBeanName();
  }
}
