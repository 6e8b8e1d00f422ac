package com.intellij.spring.boot.cloud.stream.model.jam;

import com.intellij.jam.JamPomTarget;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationArchetype;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.pom.PomTarget;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.spring.model.jam.JamPsiMemberSpringBean;
import com.intellij.util.Consumer;
import com.intellij.util.PairConsumer;

import org.jetbrains.annotations.NotNull;

/**
 * A channel of a binding interface: a method annotated with Input or Output, which stands as a message
 * channel bean. Its name is the annotation's value, else the method's name.
 */
public abstract class MessageChannel extends JamPsiMemberSpringBean<PsiMethod> {
  public static final SemKey<MessageChannel> JAM_KEY = PSI_MEMBER_SPRING_BEAN_JAM_KEY.subKey("SpringCloudStreamMessageChannel");

  private static final JamStringAttributeMeta.Single<String> VALUE_META = JamAttributeMeta.singleString("value");

  /** The attributes that Input and Output share. */
  static final JamAnnotationArchetype ARCHETYPE = new JamAnnotationArchetype().addAttribute(VALUE_META);

  protected abstract @NotNull JamAnnotationMeta getAnnotationMeta();

  private JamStringAttributeElement<String> getValueElement() {
    return getAnnotationMeta().getAttribute(getPsiElement(), VALUE_META);
  }

  @Override
  public String getBeanName() {
    String value = getValueElement().getStringValue();
    if (!StringUtil.isEmptyOrSpaces(value)) return value;
    PsiMethod method = getPsiElement();
    return method == null ? null : method.getName();
  }

  /** Gives each channel a target at its name, so that it can be found and renamed like a bean. */
  static PairConsumer<MessageChannel, Consumer<PomTarget>> getMessageChannelPomTargetProducer() {
    return (channel, consumer) -> consumer.consume(new JamPomTarget(channel, channel.getValueElement()));
  }
}
