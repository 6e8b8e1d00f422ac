/*
 * Serves as the base JAM element for a PSI member annotated with
 * io.micronaut.http.annotation.UriMapping. Subclasses supply the member and its validity through
 * the JAM connector and validity methods, and getResourceValue reads the mapping path from that
 * member.
 */
package com.intellij.micronaut.jam.http.mapping;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.micronaut.jam.http.MnHttpUrlPathConverter;
import com.intellij.psi.PsiMember;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class MnUriMapping<T extends PsiMember> implements JamElement {

  /**
   * Values of this attribute go through MnHttpUrlPathConverter.
   */
  protected static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value", new MnHttpUrlPathConverter());

  protected static final JamAnnotationMeta URI_MAPPING_ANNO_META = new JamAnnotationMeta("io.micronaut.http.annotation.UriMapping",
    new JamAnnotationArchetype().addAttribute(VALUE_META));

  @JamPsiConnector
  @NotNull
  public abstract T getPsiElement();

  @JamPsiValidity
  public abstract boolean isValid();

  @Nullable
  public String getResourceValue() {
    // Looks up the UriMapping annotation on the member from getPsiElement and returns its value as
    // a string.
    return URI_MAPPING_ANNO_META.getAttribute(getPsiElement(), VALUE_META).getStringValue();
  }
}
