/*
 * Tests the channel getters of SpringIntegrationJamMethodEndpoint with a fake annotation meta.
 * AnnotationValues records every attribute registered through addAttribute, in order, and answers
 * getAttribute from a map, returning null for unset attributes. Endpoint's constructor registers
 * inputChannel as inbound and outputChannel and discardChannel as outbound, so endpoint() can fill
 * values by registration index. channel builds an attribute element from a name and its resolved
 * bean, null standing for an unresolved name.
 */
package com.intellij.spring.integration.model.jam;

import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamAnnotationMeta;
import com.intellij.jam.reflect.JamAttributeMeta;
import com.intellij.jam.reflect.JamStringAttributeMeta;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiMethod;
import com.intellij.spring.integration.model.jam.converters.MessageChannelReferenceConverter;
import com.intellij.spring.model.SpringBeanPointer;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.assertEquals;

class SpringIntegrationJamMethodEndpointTest {
  /** The annotation on the method: attribute values by attribute; an absent attribute reads as null. */
  static class AnnotationValues extends JamAnnotationMeta {
    final Map<JamAttributeMeta<?>, Object> values = new HashMap<>();
    /**
     * Registration order is kept so a test can reach each registered attribute meta by index.
     */
    final List<JamAttributeMeta<?>> added = new ArrayList<>();

    AnnotationValues() {
      super("org.springframework.integration.annotation.ServiceActivator");
    }

    @Override
    public JamAnnotationMeta addAttribute(JamAttributeMeta<?> attributeMeta) {
      added.add(attributeMeta);
      // Returns this meta so registration calls can be chained.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getAttribute(PsiElement owner, JamAttributeMeta<T> attributeMeta) {
      return (T)values.get(attributeMeta);
    }
  }

  /** An endpoint whose annotation has inputChannel, outputChannel/discardChannel and the list outputChannels. */
  static class Endpoint extends SpringIntegrationJamMethodEndpoint {
    final AnnotationValues meta;
    final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> inbound;
    final Set<JamStringAttributeMeta.Single<SpringBeanPointer>> outbound;
    /**
     * The outputChannels list meta is never registered through addAttribute; endpoint() stores its
     * value under this same instance.
     */
    final Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> outboundLists =
      Set.of(new JamStringAttributeMeta.Collection<>("outputChannels", MessageChannelReferenceConverter.INSTANCE));

    Endpoint(AnnotationValues meta) {
      this.meta = meta;
      inbound = registerChannelAttributes(meta, "inputChannel");
      outbound = registerChannelAttributes(meta, "outputChannel", "discardChannel");
    }

    @Override
    protected JamAnnotationMeta getAnnotationMeta() {
      return meta;
    }

    @Override
    protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getInboundChannelAttributes() {
      return inbound;
    }

    @Override
    protected Set<JamStringAttributeMeta.Single<SpringBeanPointer>> getOutboundChannelAttributes() {
      return outbound;
    }

    @Override
    protected Set<JamStringAttributeMeta.Collection<SpringBeanPointer>> getOutboundChannelsAttributes() {
      return outboundLists;
    }

    @Override
    public PsiMethod getPsiElement() {
      // Each call returns a fresh method stub.
      return new PsiMethod() {};
    }

    @Override
    public boolean isPsiValid() {
      return true;
    }
  }

  static JamStringAttributeElement<SpringBeanPointer> channel(String name, SpringBeanPointer bean) {
    return new JamStringAttributeElement<>() {
      @Override
      public String getStringValue() {
        return name;
      }

      @Override
      public SpringBeanPointer getValue() {
        return bean;
      }
    };
  }

  private final SpringBeanPointer input = new SpringBeanPointer() {};
  private final SpringBeanPointer shared = new SpringBeanPointer() {};

  private Endpoint endpoint() {
    Endpoint endpoint = new Endpoint(new AnnotationValues());
    // registered in order: inputChannel, outputChannel, discardChannel
    Map<JamAttributeMeta<?>, Object> values = endpoint.meta.values;
    // Index 0 is the inputChannel meta, resolved to the input bean.
    values.put(endpoint.meta.added.get(0), channel("in", input));
    // outputChannel names missing and resolves to no bean; discardChannel is given no value, so it
    // reads as null.
    values.put(endpoint.meta.added.get(1), channel("missing", null));
    // Both list entries resolve to the same bean, which lets the test check that the set of beans
    // collapses them.
    values.put(endpoint.outboundLists.iterator().next(), List.of(channel("a", shared), channel("b", shared)));
    return endpoint;
  }

  @Test
  void channelsResolveToBeansWhileNamesKeepUnresolvedOnes() {
    Endpoint endpoint = endpoint();

    // Only resolved beans are returned, while the names below keep every written name.
    assertEquals(Set.of(input), endpoint.getInboundChannels());
    assertEquals(Set.of("in"), endpoint.getInboundChannelNames());
    // the unresolved outputChannel is dropped, the two list entries naming one bean collapse, discardChannel is absent
    assertEquals(Set.of(shared), endpoint.getOutboundChannels());
    // Unresolved missing still counts as a name, and a and b stay distinct although they share a
    // bean.
    assertEquals(Set.of("missing", "a", "b"), endpoint.getOutboundChannelNames());
  }

  @Test
  void channelAttributesListOutboundBeforeInbound() {
    Endpoint endpoint = endpoint();

    List<JamStringAttributeElement<SpringBeanPointer>> attributes = endpoint.getChannelAttributes();

    // Single outbound attributes come first, then the list entries, then inbound; discardChannel,
    // having no value, adds nothing.
    assertEquals(List.of("missing", "a", "b", "in"), attributes.stream().map(JamStringAttributeElement::getStringValue).toList());
  }
}
