/*
 * Models an annotated method as an endpoint whose annotation attributes name message channels, and
 * resolves those attributes into bean pointers or raw names. Subclasses register channel attribute
 * metas on their annotation meta, single-valued ones through registerChannelAttributes, and return
 * them from the inbound and outbound hooks. Each query reads the attribute elements from the
 * method's annotation through getAnnotationMeta and getPsiElement. For each direction it joins the
 * single-valued and collection attributes. It then collects either resolved pointers or string
 * values into a set, dropping nulls.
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

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SpringIntegrationJamMethodEndpoint implements JamElement, SpringIntegrationChannelOwner {

  public static final SemKey<SpringIntegrationJamMethodEndpoint> CHANNEL_OWNER_JAM_KEY = JamService.JAM_ELEMENT_KEY.subKey("SpringIntegrationJamChannelOwner");
  /**
   * ENDPOINT_JAM_KEY is derived from CHANNEL_OWNER_JAM_KEY, which is itself derived from the JAM
   * element key, forming a key hierarchy.
   */
  public static final SemKey<SpringIntegrationJamMethodEndpoint> ENDPOINT_JAM_KEY = CHANNEL_OWNER_JAM_KEY.subKey("SpringIntegrationJamMethodEndpoint");
  /**
   * Creates one single-string attribute meta per name, each converting its value with
   * MessageChannelReferenceConverter, and registers it on meta. It returns the set so a subclass
   * can hand it back from a hook; with no names, nothing is registered and the set is empty.
   */
  protected static Set<JamStringAttributeMeta.Single<SpringBeanPointer>> registerChannelAttributes(@NotNull JamAnnotationMeta meta, String... name) {
    Set<JamStringAttributeMeta.Single<SpringBeanPointer>> attributeMetas = new HashSet<>(name.length);
    for (String attrName : name) {
      JamStringAttributeMeta.Single<SpringBeanPointer> attributeMeta = JamAttributeMeta.singleString(attrName, MessageChannelReferenceConverter.INSTANCE);
      meta.addAttribute(attributeMeta);
      attributeMetas.add(attributeMeta);
    }
    return attributeMetas;
  }

  /**
   * Outbound attributes come first, then inbound; within each direction, single-valued attributes
   * come before those from collection attributes. A fresh list is built on every call.
   */
  public List<JamStringAttributeElement<SpringBeanPointer>> getChannelAttributes() {
    List<JamStringAttributeElement<SpringBeanPointer>> result = ContainerUtil.newArrayList();
    result.addAll(getAllOutboundChannelAttributes());
    result.addAll(getAllInboundChannelAttributes());
    return result;
  }

  private List<JamStringAttributeElement<SpringBeanPointer>> getAllOutboundChannelAttributes() {
    return ContainerUtil.concat(
      getChannelAttributes(getOutboundChannelAttributes()),
      getChannelsAttributes(getOutboundChannelsAttributes())
    );
  }

  /**
   * This hook and the next three return empty by default, so an endpoint exposes only the
   * attribute metas its subclass returns from them.
   */
  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
    return Collections.emptySet();
  }

  protected Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> getOutboundChannelsAttributes() {
    return Collections.emptySet();
  }

  private List<JamStringAttributeElement<SpringBeanPointer>> getAllInboundChannelAttributes() {
    return ContainerUtil.concat(
      getChannelAttributes(getInboundChannelAttributes()),
      getChannelsAttributes(getInboundChannelsAttributes())
    );
  }

  protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
    return Collections.emptySet();
  }

  protected Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> getInboundChannelsAttributes() {
    return Collections.emptySet();
  }

  @Override
  @NotNull
  public Set<SpringBeanPointer> getInboundChannels() {
    return getChannelBeanPointers(getAllInboundChannelAttributes());
  }

  /**
   * Names are the raw attribute strings, so a name that resolves to no bean can appear here while
   * it is missing from getInboundChannels.
   */
  public Set<String> getInboundChannelNames() {
    return getChannelAttributeValues(getAllInboundChannelAttributes());
  }

  @Override
  @NotNull
  public Set<SpringBeanPointer> getOutboundChannels() {
    return getChannelBeanPointers(getAllOutboundChannelAttributes());
  }

  @NotNull
  public Set<String> getOutboundChannelNames() {
    return getChannelAttributeValues(getAllOutboundChannelAttributes());
  }

  @NotNull
  private List<JamStringAttributeElement<SpringBeanPointer>> getChannelAttributes(Set<? extends JamStringAttributeMeta.Single<SpringBeanPointer>> meta) {
    // mapNotNull drops any attribute meta for which getAttribute gives null, so such an attribute
    // adds no entry.
    return ContainerUtil.mapNotNull(meta, attrMeta -> getAnnotationMeta().getAttribute(getPsiElement(), attrMeta));
  }

  @NotNull
  private List<JamStringAttributeElement<SpringBeanPointer>> getChannelsAttributes(Set<? extends JamStringAttributeMeta.Collection<SpringBeanPointer>> meta) {
    // Each collection attribute yields one element per listed value, and all are flattened into
    // one list; for example, two metas listing 2 and 1 channels give 3 elements.
    return meta.stream().flatMap(attrMeta -> getAnnotationMeta().getAttribute(getPsiElement(), attrMeta).stream()).collect(Collectors.toList());
  }

  @Nullable
  public PsiAnnotation getAnnotation() {
    // Null when the method lacks the annotation described by getAnnotationMeta.
    return getAnnotationMeta().getAnnotation(getPsiElement());
  }

  /**
   * Every attribute lookup in this class goes through this meta, so it must describe the
   * annotation that declares the channel attributes.
   */
  protected abstract JamAnnotationMeta getAnnotationMeta();

  @JamPsiConnector
  @NotNull
  public abstract PsiMethod getPsiElement();

  @JamPsiValidity
  public abstract boolean isPsiValid();

  @NotNull
  protected Set<SpringBeanPointer> getChannelBeanPointers(@NotNull List<JamStringAttributeElement<SpringBeanPointer>> attributes) {
    return attributes
      .stream()
      .map(JamStringAttributeElement::getValue)
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
  }

  @NotNull
  protected Set<String> getChannelAttributeValues(@NotNull List<JamStringAttributeElement<SpringBeanPointer>> attributes) {
    return attributes
      .stream()
      .map(JamStringAttributeElement::getStringValue)
      .filter(Objects::nonNull)
      .collect(Collectors.toSet());
  }
}
