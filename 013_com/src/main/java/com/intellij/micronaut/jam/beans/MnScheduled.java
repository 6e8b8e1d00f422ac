/*
 * Describes a method carrying the Micronaut Scheduled annotation as a JAM element. The framework
 * supplies the method through the abstract getPsiElement, and each getter reads one attribute of
 * that annotation through ANNOTATION_META, which knows the attributes by way of ARCHETYPE. All
 * five values come back as raw strings.
 */
package com.intellij.micronaut.jam.beans;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;

import org.jetbrains.annotations.NotNull;

public abstract class MnScheduled implements JamElement {

  /**
   * Each meta names one annotation attribute; values such as the delays are read as text and never
   * parsed into durations here.
   */
  protected static final JamStringAttributeMeta.Single<String> CRON_META = JamAttributeMeta.singleString("cron");
  protected static final JamStringAttributeMeta.Single<String> FIXED_DELAY_META = JamAttributeMeta.singleString("fixedDelay");
  protected static final JamStringAttributeMeta.Single<String> INITIAL_DELAY_META = JamAttributeMeta.singleString("initialDelay");
  protected static final JamStringAttributeMeta.Single<String> FIXED_RATE_META = JamAttributeMeta.singleString("fixedRate");
  protected static final JamStringAttributeMeta.Single<String> SCHEDULER_META = JamAttributeMeta.singleString("scheduler");
  /**
   * The archetype gathers the five attribute metas so that ANNOTATION_META can resolve each of
   * them on the annotation.
   */
  protected static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype()
    .addAttribute(CRON_META)
    .addAttribute(FIXED_DELAY_META)
    .addAttribute(INITIAL_DELAY_META)
    .addAttribute(FIXED_RATE_META)
    .addAttribute(SCHEDULER_META);

  private static final JamAnnotationMeta ANNOTATION_META = new JamAnnotationMeta("io.micronaut.scheduling.annotation.Scheduled", ARCHETYPE);

  /**
   * The key stays private; other code reaches this element type through the public META, which
   * carries the key and the annotation.
   */
  private static final SemKey<MnScheduled> SCHEDULED_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("MnScheduled");
  public static final JamMethodMeta<MnScheduled>
    META = new JamMethodMeta<>(null, MnScheduled.class, SCHEDULED_JAM_KEY).addAnnotation(ANNOTATION_META);

  /**
   * The connector method gives the method this element belongs to; every getter below reads its
   * annotation from it.
   */
  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  public String getCron() {
    // Looks the cron attribute up on the current method each time, so edits to the annotation show
    // on the next call.
    return ANNOTATION_META.getAttribute(getPsiElement(), CRON_META).getStringValue();
  }
  public String getFixedDelay() {
    return ANNOTATION_META.getAttribute(getPsiElement(), FIXED_DELAY_META).getStringValue();
  }
  public String getInitialDelay() {
    return ANNOTATION_META.getAttribute(getPsiElement(), INITIAL_DELAY_META).getStringValue();
  }
  public String getFixedRate() {
    return ANNOTATION_META.getAttribute(getPsiElement(), FIXED_RATE_META).getStringValue();
  }
  public String getScheduler() {
    return ANNOTATION_META.getAttribute(getPsiElement(), SCHEDULER_META).getStringValue();
  }
}
