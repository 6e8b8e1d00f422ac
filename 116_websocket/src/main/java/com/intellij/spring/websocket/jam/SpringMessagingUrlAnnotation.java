/*
 * Base for JAM wrappers of Spring messaging annotations that keep URLs in their value attribute.
 * Each subclass supplies its annotation description and JAM supplies the annotated member; from
 * these two the base reads the URL list and resolves navigation to the annotation itself.
 */
package com.intellij.spring.websocket.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMember;
import com.intellij.psi.PsiTarget;
import com.intellij.util.Function;
import com.intellij.util.NullableFunction;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringMessagingUrlAnnotation<T extends PsiMember> implements JamElement {
  /**
   * Reads the annotation's value attribute as a collection of string elements; every subclass's
   * annotation description adds this same attribute.
   */
  protected static final JamStringAttributeMeta.Collection<String> URLS_META = JamAttributeMeta.collectionString("value");

  @NotNull
  public List<JamStringAttributeElement<String>> getUrls() {
    // URLs come from this member's annotation of the subclass's type, one element per entry.
    return getAnnotationMeta().getAttribute(getPsiElement(), URLS_META);
  }

  @NotNull
  protected abstract JamAnnotationMeta getAnnotationMeta();

  /**
   * Marks this as the member JAM binds the wrapper to; subclasses stay abstract and leave it
   * unimplemented.
   */
  @JamPsiConnector
  @NotNull
  public abstract T getPsiElement();

  @Override
  public PsiElement getNavigationElement() {
    // Navigation goes to the annotation on the member, not to the member itself.
    return getAnnotationMeta().getAnnotationRef(getPsiElement()).getPsiElement();
  }

  private final Function<JamStringAttributeElement<String>, PsiTarget> myMapping = new NullableFunction<JamStringAttributeElement<String>, PsiTarget>() {
    @Nullable
    public PsiTarget fun(final JamStringAttributeElement<String> s) {
      return toPomTarget(s);
    }
  };

  private PsiTarget toPomTarget(JamStringAttributeElement url) {
    return url.getValue() == null ? null : new JamPomTarget(this, url);
  }
}
