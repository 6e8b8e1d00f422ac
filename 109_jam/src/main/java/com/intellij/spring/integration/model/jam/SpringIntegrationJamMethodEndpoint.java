/*
 * Models a Spring Integration endpoint declared by an annotated method and reports the message
 * channels that its annotation attributes refer to. A subclass registers channel attributes on its
 * annotation meta through registerChannelAttributes and returns those metas from the inbound and
 * outbound hooks. The base class reads each attribute from the method's annotation and joins the
 * single-valued and collection attributes. It then turns them into bean pointers or raw string
 * names. Nothing is cached, so each query reads the annotation again through getAnnotationMeta and
 * getPsiElement.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.JamElement;
import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.annotations.JamPsiConnector;
import com.intellij.jam.annotations.JamPsiValidity;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiAnnotation;
import com.intellij.psi.PsiMethod;
import com.intellij.semantic.SemKey;
import com.intellij.spring.integration.model.jam.converters.MessageChannelReferenceConverter;
import com.intellij.spring.model.SpringBeanPointer;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringIntegrationJamMethodEndpoint implements JamElement, SpringIntegrationChannelOwner {
  /**
   * Parent key for channel-owner elements; ENDPOINT_JAM_KEY is derived from it as a sub key.
   */
  public static final SemKey<SpringIntegrationJamMethodEndpoint> CHANNEL_OWNER_JAM_KEY =
    JamService.JAM_ELEMENT_KEY.subKey("SpringIntegrationJamChannelOwner");

  public static final SemKey<SpringIntegrationJamMethodEndpoint> ENDPOINT_JAM_KEY =
    CHANNEL_OWNER_JAM_KEY.subKey("SpringIntegrationJamMethodEndpoint");

  /**
   * Adds one single-string attribute to meta for each name, each converting its text through
   * MessageChannelReferenceConverter. It returns the created metas so that a subclass can hand
   * them back from the inbound or outbound hooks.
   */
  protected static Set<JamStringAttributeMeta.Single<SpringBeanPointer>> registerChannelAttributes(@NotNull JamAnnotationMeta meta, String...
                                                                                                    attrNames) {
    Set<JamStringAttributeMeta.Single<SpringBeanPointer>> attributes = new HashSet<>(attrNames.length);
    for (String name : attrNames) {
      JamStringAttributeMeta.Single<SpringBeanPointer> attr = JamAttributeMeta.singleString(name, MessageChannelReferenceConverter.INSTANCE);
      meta.addAttribute(attr);
      attributes.add(attr);
    }

    return attributes;
  }

  /**
   * Outbound attributes come first and inbound ones follow, with nothing removed when an element
   * appears on both sides.
   */
  public List<JamStringAttributeElement<SpringBeanPointer>> getChannelAttributes() {
    final List<JamStringAttributeElement<SpringBeanPointer>> result = new ArrayList<>();
    result.addAll(getAllOutboundChannelAttributes());
    result.addAll(getAllInboundChannelAttributes());
    return result;
  }

  private List<JamStringAttributeElement<SpringBeanPointer>> getAllOutboundChannelAttributes() {
    return ContainerUtil.concat(getChannelAttributes(getOutboundChannelAttributes()), getChannelsAttributes(getOutboundChannelsAttributes()));
  }

  /**
   * These four hooks return nothing by default, so an endpoint has no channels until a subclass
   * overrides the ones that apply to its annotation.
   */
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return Collections.emptySet();
  }

  protected Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> getOutboundChannelsAttributes() {
    return Collections.emptySet();
  }

  private List<JamStringAttributeElement<SpringBeanPointer>> getAllInboundChannelAttributes() {
    return ContainerUtil.concat(getChannelAttributes(getInboundChannelAttributes()), getChannelsAttributes(getInboundChannelsAttributes()));
  }

  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
    return Collections.emptySet();
  }

  protected Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> getInboundChannelsAttributes() {
    return Collections.emptySet();
  }

  @Override
  public @NotNull Set<SpringBeanPointer> getInboundChannels() {
    return getChannelBeanPointers(getAllInboundChannelAttributes());
  }

  public @NotNull Set<String> getInboundChannelNames() {
    return getChannelAttributeValues(getAllInboundChannelAttributes());
  }


  @Override
  public @NotNull Set<SpringBeanPointer> getOutboundChannels() {
    return getChannelBeanPointers(getAllOutboundChannelAttributes());
  }

  public @NotNull Set<String> getOutboundChannelNames() {
    return getChannelAttributeValues(getAllOutboundChannelAttributes());
  }

  /**
   * Any attribute for which the meta returns null is skipped by mapNotNull. The cast relies on
   * each meta having been registered as a single string attribute.
   */
  private @NotNull List<JamStringAttributeElement<SpringBeanPointer>> getChannelAttributes(Set<? extends JamStringAttributeMeta.Single<SpringBeanPointer>> meta) {
    return ContainerUtil.mapNotNull(meta,
                                    attr -> (JamStringAttributeElement<SpringBeanPointer>)getAnnotationMeta().getAttribute(getPsiElement(), attr));
  }

  /**
   * Each collection attribute yields a list of elements, and these lists are flattened into one
   * list in the order the set iterates.
   */
  private @NotNull List<JamStringAttributeElement<SpringBeanPointer>> getChannelsAttributes(Set<? extends JamStringAttributeMeta.Collection<SpringBeanPointer>> meta) {
    return meta.stream()
      .flatMap(attr -> ((List<JamStringAttributeElement<SpringBeanPointer>>)getAnnotationMeta().getAttribute(getPsiElement(), attr)).stream())
      .collect(Collectors.toList());
  }

  public @Nullable PsiAnnotation getAnnotation() {
    return getAnnotationMeta().getAnnotation(getPsiElement());
  }

  protected abstract JamAnnotationMeta getAnnotationMeta();

  /**
   * Null values are dropped and the result is a set, so a channel named twice counts once. The
   * result can also hold fewer entries than there are attributes.
   */
  protected @NotNull Set<SpringBeanPointer> getChannelBeanPointers(@NotNull List<JamStringAttributeElement<SpringBeanPointer>> attributes) {
    return attributes.stream().map(JamStringAttributeElement::getValue).filter(Objects::nonNull).collect(Collectors.toSet());
  }

  /**
   * Uses the raw attribute text instead of the converted value, so a name can be kept even when
   * its bean pointer is null.
   */
  protected @NotNull Set<String> getChannelAttributeValues(@NotNull List<JamStringAttributeElement<SpringBeanPointer>> attributes) {
    return attributes.stream().map(JamStringAttributeElement::getStringValue).filter(Objects::nonNull).collect(Collectors.toSet());
  }

  /**
   * Marks the method that JAM uses as the PSI anchor of this element.
   */
  @JamPsiConnector
  public abstract @NotNull PsiMethod getPsiElement();

  /**
   * Used by JAM to decide whether this element is still valid.
   */
  @JamPsiValidity
  public abstract boolean isPsiValid();

}
