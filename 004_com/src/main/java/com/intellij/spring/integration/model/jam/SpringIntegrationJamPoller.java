/*
 * Wraps a Poller annotation as a JAM element. Each getter returns one attribute as raw text,
 * except errorChannel, which comes back as an attribute element whose value resolves to a channel
 * bean. Bean-valued attributes (value, trigger, taskExecutor) carry converters built with the
 * expected Spring type, so their references can be resolved, yet their getters still return only
 * the text. The connected PSI is the annotation itself rather than an annotated element, so every
 * getter reads straight from it through getJam.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiElementRef;
import com.intellij.spring.integration.model.jam.converters.MessageChannelReferenceConverter;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.spring.model.jam.converters.SpringBeanReferenceJamConverter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringIntegrationJamPoller implements JamElement {
  /**
   * The converter is built with the PollerMetadata class name as the bean type for value; trigger
   * and taskExecutor below follow the same pattern with their own types.
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> VALUE_META =
    JamAttributeMeta.singleString("value", new SpringBeanReferenceJamConverter("org.springframework.integration.scheduling.PollerMetadata"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> TRIGGER_META =
    JamAttributeMeta.singleString("trigger", new SpringBeanReferenceJamConverter("org.springframework.scheduling.Trigger"));

  private static final JamStringAttributeMeta.Single<SpringBeanPointer> TASK_EXECUTOR_META =
    JamAttributeMeta.singleString("taskExecutor", new SpringBeanReferenceJamConverter("org.springframework.core.task.TaskExecutor"));

  /**
   * The count and timing attributes stay strings with no parsing or range check here, so whatever
   * text the annotation holds is passed on unchanged.
   */
  private static final JamStringAttributeMeta.Single<String> MAX_MESSAGES_PER_POLL_META =
    JamAttributeMeta.singleString("maxMessagesPerPoll");

  private static final JamStringAttributeMeta.Single<String> FIXED_DELAY_META =
    JamAttributeMeta.singleString("fixedDelay");

  private static final JamStringAttributeMeta.Single<String> FIXED_RATE_META =
    JamAttributeMeta.singleString("fixedRate");

  private static final JamStringAttributeMeta.Single<String> CRON_META =
    JamAttributeMeta.singleString("cron");

  /**
   * errorChannel uses the same channel converter as EnablePublisher's value, which is why it gets
   * the element-returning getter below.
   */
  private static final JamStringAttributeMeta.Single<SpringBeanPointer> ERROR_CHANNEL_META =
    JamAttributeMeta.singleString("errorChannel", MessageChannelReferenceConverter.INSTANCE);

  /**
   * Lists all eight attribute metas, each declared above because a static field declared later
   * would still be null at this point.
   */
  public static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("org.springframework.integration.annotation.Poller")
    .addAttribute(VALUE_META)
    .addAttribute(TRIGGER_META)
    .addAttribute(TASK_EXECUTOR_META)
    .addAttribute(MAX_MESSAGES_PER_POLL_META)
    .addAttribute(FIXED_DELAY_META)
    .addAttribute(FIXED_RATE_META)
    .addAttribute(CRON_META)
    .addAttribute(ERROR_CHANNEL_META);

  @Nullable
  public String getValue() {
    // Returns the bean name as written, not the bean resolved by the converter.
    return VALUE_META.getJam(getPsiElement()).getStringValue();
  }

  @Nullable
  public String getTrigger() {
    return TRIGGER_META.getJam(getPsiElement()).getStringValue();
  }

  @Nullable
  public String getTaskExecutor() {
    return TASK_EXECUTOR_META.getJam(getPsiElement()).getStringValue();
  }

  @Nullable
  public String getMaxMessagesPerPoll() {
    return MAX_MESSAGES_PER_POLL_META.getJam(getPsiElement()).getStringValue();
  }

  @Nullable
  public String getFixedDelay() {
    return FIXED_DELAY_META.getJam(getPsiElement()).getStringValue();
  }

  @Nullable
  public String getFixedRate() {
    return FIXED_RATE_META.getJam(getPsiElement()).getStringValue();
  }

  @Nullable
  public String getCron() {
    return CRON_META.getJam(getPsiElement()).getStringValue();
  }

  /**
   * Unlike the other getters, this returns the attribute element itself, so callers can take the
   * resolved channel bean pointer from it as well as the text.
   */
  @NotNull
  public JamStringAttributeElement<SpringBeanPointer> getErrorChannelAttribute() {
    return ERROR_CHANNEL_META.getJam(getPsiElement());
  }

  @JamPsiConnector
  @NotNull
  public abstract PsiElementRef<PsiAnnotation> getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();
}
