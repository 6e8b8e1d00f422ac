/*
 * Models a class carrying Spring Integration's EnablePublisher annotation as a JAM element, so the
 * IDE can reach that annotation and its value attribute, whose text resolves to a message channel
 * bean. JAM supplies the concrete getPsiElement and isPsiValid, and both concrete getters look the
 * annotation up on the class that getPsiElement returns.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.ide.presentation.Presentation;
import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamClassMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiClass;
import com.intellij.spring.integration.model.jam.converters.MessageChannelReferenceConverter;
import com.intellij.spring.model.SpringBeanPointer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Presentation(typeName = "@EnablePublisherComponent")
public abstract class EnablePublisherComponent implements JamElement {
  /**
   * The value text goes through MessageChannelReferenceConverter, so it yields a SpringBeanPointer
   * to a channel bean rather than a plain string.
   */
  protected static final JamStringAttributeMeta.Single<SpringBeanPointer> VALUE = JamAttributeMeta.singleString("value", MessageChannelReferenceConverter.INSTANCE);

  /**
   * VALUE must be declared above, because static fields initialise in textual order and
   * addAttribute would otherwise receive null.
   */
  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.integration.config.EnablePublisher").addAttribute(VALUE);
  /**
   * SpringIntegrationSemContributor registers this meta for classes annotated with
   * EnablePublisher.
   */
  public static final JamClassMeta<EnablePublisherComponent> META = new JamClassMeta(EnablePublisherComponent.class).addAnnotation(ANNOTATION_META);

  @JamPsiConnector
  @NotNull
  public abstract PsiClass getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @Nullable
  public PsiAnnotation getAnnotation() {
    return ANNOTATION_META.getAnnotation(getPsiElement());
  }

  public JamStringAttributeElement<SpringBeanPointer> getValueAttr() {
    // Returns the JAM wrapper for value, from which callers read either the raw text or the bean
    // pointer made by the converter.
    return ANNOTATION_META.getAttribute(getPsiElement(), VALUE);
  }
}
