/*
 * Base for method parameters whose Stream channel annotation names a channel bean in its value.
 * Each subclass supplies its concrete annotation through getAnnotationMeta. getValueAttr then
 * reads the shared value attribute from that annotation on the parameter, resolving it to a bean
 * pointer through the channel reference converter.
 */
package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiParameter;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.SpringBeanPointer;

import org.jetbrains.annotations.NotNull;

public abstract class ReactiveMessageChannelParameter implements JamElement {

  /**
   * Parent key that the input and output parameter keys are derived from.
   */
  public static final SemKey<ReactiveMessageChannelParameter> PARAM_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("SpringCloudStreamReactiveMessageChannelParameter");
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> VALUE_META =
    JamAttributeMeta.singleString("value", SpringCloudStreamMessageChannelReferenceConverter.INSTANCE);

  /**
   * Passed to both subclasses' annotation metas so each gets the value attribute without declaring
   * it itself.
   */
  protected static final JamAnnotationArchetype ARCHETYPE =
    new JamAnnotationArchetype().addAttribute(VALUE_META);

  @JamPsiConnector
  public abstract @NotNull PsiParameter getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  protected abstract @NotNull JamAnnotationMeta getAnnotationMeta();

  /**
   * Reads from whichever annotation meta the concrete subclass returns.
   */
  public JamStringAttributeElement<SpringBeanPointer> getValueAttr() {
    return getAnnotationMeta().getAttribute(getPsiElement(), VALUE_META);
  }
}
