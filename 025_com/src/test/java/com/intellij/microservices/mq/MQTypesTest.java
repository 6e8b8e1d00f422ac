/*
 * Tests the MQ resolver manager's filtering by type, using resolvers built right here. Each
 * resolver reports one RabbitMQ exchange type with one named destination. A factory registered in
 * the test hands all four resolvers to the project's manager, and asking for topic exchanges must
 * return only the topic one.
 */
package com.intellij.microservices.mq;

import com.intellij.psi.PsiElement;
import host.Launcher;
import host.Registry;
import kotlin.sequences.SequencesKt;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MQTypesTest {
  /**
   * The record component is named getDestination so that its generated accessor implements the
   * interface's getDestination(); the other two methods just return null.
   */
  record Info(MQDestination getDestination) implements MQTargetInfo {
    public MQAccessType getAccessType() { return null; }
    public PsiElement resolveToPsiElement() { return null; }
  }

  /**
   * Ignores the hint and always gives its single destination, so only the manager can do the
   * filtering by type.
   */
  static MQResolver resolver(MQType type, String name) {
    return new MQResolver() {
      public List<MQType> getSupportedTypes() { return List.of(type); }
      public Iterable<MQTargetInfo> getVariants(MQType hint) { return List.of(new Info(new MQDestination(type, name))); }
    };
  }

  /**
   * Of a project's RabbitMQ exchanges, found by a registered resolver factory, the topic type takes the topic exchange
   * alone, not the fanout, direct or headers ones.
   */
  @Test
  void topicTypeTakesTopicExchangesOnly() throws Exception {
    Launcher.load();
    Registry.addExtension("com.intellij.microservices.mqResolverFactory", (MQResolverFactory)p -> List.of(
      resolver(MQTypes.RABBIT_MQ_FANOUT_TYPE, "audit"), resolver(MQTypes.RABBIT_MQ_DIRECT_TYPE, "billing"),
      resolver(MQTypes.RABBIT_MQ_HEADERS_TYPE, "mail"), resolver(MQTypes.RABBIT_MQ_TOPIC_TYPE, "news")));
    // Of the four destinations, only news, from the topic-type resolver, may remain.
    assertEquals(List.of("news"), SequencesKt.toList(MQResolverManager.Companion.getInstance(Registry.project())
      .getVariants(MQTypes.TOPIC_EXCHANGE_TYPE)).stream().map(i -> i.getDestination().getName()).toList());
  }
}
