/*
 * Shared base for @Path elements on classes and methods. It reads the javax.ws.rs.Path annotation
 * on the bound PSI member and exposes the annotation's value attribute, converted by
 * RSHttpUrlPathConverter, as the resource path. Subclasses bind the PSI element and register their
 * own JAM metas under sub-keys of one common path key.
 */
package com.intellij.ws.rest.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMember;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a @Path-annotated element.
 * There are two usages: @Path on a class (RSJamPsiClassPath) or on a method (RSJamPsiMethodPath).
 */
public abstract class RSJamPath<T extends PsiMember> implements JamElement {
  /**
   * Both subclasses derive their own element keys from this key.
   */
  protected static SemKey<RSJamPath<?>> PATH_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("PathJamKey");

  /**
   * By default there is no parent; method paths override this to return the path element of their
   * class.
   */
  public @Nullable RSJamPath<?> getParentPath() {
    return null;
  }

  public abstract T getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  /** May return null if the element has no @Path annotation */
  public @Nullable PsiAnnotation getAnnotation() {
    return PATH_ANNO_META.getAnnotation(getPsiElement());
  }

  public @Nullable String getResourceValue() {
    // The attribute element is never null, but its string value may be.
    return getResourceValueElement().getStringValue();
  }

  private @NotNull JamStringAttributeElement<String> getResourceValueElement() {
    return PATH_ANNO_META.getAttribute(getPsiElement(), VALUE_META);
  }

  /**
   * Attaching RSHttpUrlPathConverter makes JAM convert the value attribute with it rather than
   * treat the attribute as plain text.
   */
  public static final JamStringAttributeMeta.Single<String> VALUE_META =
    JamAttributeMeta.singleString("value", new RSHttpUrlPathConverter());

  /**
   * The same annotation meta is added to both subclass metas, so class and method paths are read
   * the same way.
   */
  public static final JamAnnotationMeta PATH_ANNO_META = new JamAnnotationMeta("javax.ws.rs.Path")
    .addAttribute(VALUE_META);
}
