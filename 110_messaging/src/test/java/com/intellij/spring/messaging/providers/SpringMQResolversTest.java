/*
 * Checks which message destinations the MQ resolver manager offers once Spring listener methods
 * exist in the project. Each test stubs the JamService with hand-built JAM listener objects for
 * particular annotations. It then stubs JavaPsiFacade so that classes under chosen Spring packages
 * are found, and reads the variants the manager yields for a destination type. The Kafka test
 * shows three things: nothing is offered before the library's classes can be found, placeholder
 * names are dropped, and a repeated topic appears once. The JMS and Rabbit test shows how their
 * destinations fall under the Rabbit queue and exchange types.
 */
package com.intellij.spring.messaging.providers;

import com.intellij.jam.JamService;
import com.intellij.jam.JamStringAttributeElement;
import com.intellij.jam.reflect.JamMethodMeta;
import com.intellij.microservices.mq.MQAccessTypes;
import com.intellij.microservices.mq.MQResolverManager;
import com.intellij.microservices.mq.MQTargetInfo;
import com.intellij.microservices.mq.MQType;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiAnnotationMemberValue;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.spring.messaging.jam.mq.SpringJmsListener;
import com.intellij.spring.messaging.jam.mq.SpringKafkaListener;
import com.intellij.spring.messaging.jam.mq.SpringRabbitExchange;
import com.intellij.spring.messaging.jam.mq.SpringRabbitListener;
import com.intellij.spring.messaging.jam.mq.SpringRabbitQueue;
import com.intellij.spring.messaging.jam.mq.SpringRabbitQueueBinding;
import host.Launcher;
import host.Registry;
import kotlin.sequences.SequencesKt;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class SpringMQResolversTest {
  /**
   * Builds a JAM string attribute whose string value is the given name and whose PSI is the given
   * member value; the JMS and Rabbit fakes below reuse it for names that are not topics.
   */
  private static JamStringAttributeElement<String> topic(String name, PsiAnnotationMemberValue psi) {
    return new JamStringAttributeElement<>() {
      @Override
      public String getStringValue() {
        return name;
      }

      @Override
      public PsiAnnotationMemberValue getPsiElement() {
        return psi;
      }
    };
  }

  /** A @KafkaListener method with the given topics, as the host's JAM index gives it. */
  private static SpringKafkaListener listener(List<JamStringAttributeElement<String>> topics) {
    // Each fake listener reports itself valid and returns a new empty PsiMethod, so only its topic
    // list carries data.
    return new SpringKafkaListener() {
      @Override
      public boolean isValid() {
        return true;
      }

      @Override
      public @NotNull PsiMethod getPsiElement() {
        return new PsiMethod() {};
      }

      @Override
      public @NotNull List<JamStringAttributeElement<String>> getTopicElements() {
        return topics;
      }
    };
  }

  private static List<String> kafkaTopics() {
    List<MQTargetInfo> variants = SequencesKt.toList(MQResolverManager.Companion.getInstance(Registry.project()).getVariants(MQTypes.KAFKA_TOPIC_TYPE));
    // Every variant must be a receive access, since only listener methods are stubbed.
    variants.forEach(v -> assertSame(MQAccessTypes.RECEIVE_TYPE, v.getAccessType()));
    // Names come in the order the manager yields them with duplicates kept, so the assertion below
    // also checks that each topic appears once.
    return variants.stream().map(v -> v.getDestination().getName()).collect(Collectors.toList());
  }

  @Test
  void kafkaListenerTopicsAreOfferedOnceAndOnlyWithTheLibrary() throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("110_messaging")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());

    PsiAnnotationMemberValue orders = new PsiAnnotationMemberValue() {};
    // The first listener names orders and a ${...} placeholder, the second orders again and
    // payments; the expected orders, payments drops the placeholder and the repeat.
    List<SpringKafkaListener> listeners = List.of(
      listener(List.of(topic("orders", orders), topic("${topic.name}", new PsiAnnotationMemberValue() {}))),
      listener(List.of(topic("orders", new PsiAnnotationMemberValue() {}), topic("payments", new PsiAnnotationMemberValue() {}))));
    // The stub answers only for the Kafka listener meta together with the KafkaListener annotation
    // name; any other query gets an empty list.
    Registry.addService(JamService.class.getName(), new JamService() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> List<T> getJamMethodElements(JamMethodMeta<T> meta, String annotationName, GlobalSearchScope scope) {
        return meta == SpringKafkaListener.META && annotationName.equals("org.springframework.kafka.annotation.KafkaListener")
               ? (List<T>)listeners : List.of();
      }
    });

    // without Spring Kafka on the project no Kafka resolver is made
    assertEquals(List.of(), kafkaTopics());

    // From here any class under org.springframework.kafka. is found, so the Kafka library counts
    // as present; the same kafkaTopics call now returns names, which shows the library check is
    // made again on each call.
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        return qualifiedName.startsWith("org.springframework.kafka.") ? new PsiClass() {} : null;
      }
    });
    // a placeholder name is no known destination; a topic two listeners name is offered once
    assertEquals(List.of("orders", "payments"), kafkaTopics());
  }

  /** A @JmsListener method on the given destination. */
  private static SpringJmsListener jmsListener(String destination) {
    // Each fake JMS listener is valid, has a new empty method and one destination element built
    // from the given text.
    return new SpringJmsListener() {
      @Override
      public boolean isValid() {
        return true;
      }

      @Override
      public @NotNull PsiMethod getPsiElement() {
        return new PsiMethod() {};
      }

      @Override
      public @NotNull JamStringAttributeElement<String> getDestinationElement() {
        return topic(destination, new PsiAnnotationMemberValue() {});
      }
    };
  }

  /** A @RabbitListener method that declares one queue and binds another queue to an exchange. */
  private static SpringRabbitListener rabbitListener(String declared, String bound, String exchange) {
    // The binding yields a new queue named bound and a new exchange named by the exchange argument
    // on each call.
    SpringRabbitQueueBinding binding = new SpringRabbitQueueBinding(null) {
      @Override
      public SpringRabbitQueue getQueue() {
        return new SpringRabbitQueue(null) {
          @Override
          public JamStringAttributeElement<String> getNameElement() {
            return topic(bound, new PsiAnnotationMemberValue() {});
          }
        };
      }

      @Override
      public SpringRabbitExchange getExchange() {
        return new SpringRabbitExchange(null) {
          @Override
          public JamStringAttributeElement<String> getNameElement() {
            return topic(exchange, new PsiAnnotationMemberValue() {});
          }
        };
      }
    };
    // The listener declares a single queue named by declared and holds the one binding above.
    return new SpringRabbitListener() {
      @Override
      public boolean isValid() {
        return true;
      }

      @Override
      public @NotNull PsiMethod getPsiElement() {
        return new PsiMethod() {};
      }

      @Override
      public List<SpringRabbitQueue> getQueuesToDeclare() {
        return List.of(new SpringRabbitQueue(null) {
          @Override
          public JamStringAttributeElement<String> getNameElement() {
            return topic(declared, new PsiAnnotationMemberValue() {});
          }
        });
      }

      @Override
      public List<SpringRabbitQueueBinding> getBindings() {
        return List.of(binding);
      }
    };
  }

  @Test
  void jmsAndRabbitListenersOfferTheirDestinationsByType() throws Exception {
    // This test loads the host without checking its report.
    Launcher.load();
    // orders.in is a plain name, while #{queues.audit} is an expression that the expected lists
    // leave out.
    List<SpringJmsListener> jms = List.of(jmsListener("orders.in"), jmsListener("#{queues.audit}"));
    // One Rabbit listener declares mail and binds invoices to the exchange billing.
    List<SpringRabbitListener> rabbit = List.of(rabbitListener("mail", "invoices", "billing"));
    Registry.addService(JamService.class.getName(), new JamService() {
      @Override
      @SuppressWarnings("unchecked")
      public <T> List<T> getJamMethodElements(JamMethodMeta<T> meta, String annotationName, GlobalSearchScope scope) {
        if (meta == SpringJmsListener.META && annotationName.equals("org.springframework.jms.annotation.JmsListener")) return (List<T>)jms;
        if (meta == SpringRabbitListener.META && annotationName.equals("org.springframework.amqp.rabbit.annotation.RabbitListener")) return (List<T>)rabbit;
        return List.of();
      }
    });
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade() {
      @Override
      public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
        // JMS and AMQP classes are found and Kafka ones are not, so only the JMS and Rabbit
        // destinations can appear.
        return qualifiedName.startsWith("org.springframework.jms.") || qualifiedName.startsWith("org.springframework.amqp.") ? new PsiClass() {} : null;
      }
    });

    // Rabbit's declared and bound queues under the queue type and the binding's exchange under the exchange type; the JMS
    // destination has no broker kind, so it fits either, and an expression names no known destination
    assertEquals(List.of("mail", "invoices", "orders.in"), names(MQTypes.RABBIT_MQ_QUEUE_TYPE));
    // The expected lists put the Rabbit names before the JMS one, so these assertions also fix the
    // order in which the manager yields variants.
    assertEquals(List.of("billing", "orders.in"), names(MQTypes.RABBIT_MQ_EXCHANGE_TYPE));
  }

  /**
   * Reads variant names like kafkaTopics does, for any destination type and without the
   * access-type check.
   */
  private static List<String> names(MQType type) {
    return SequencesKt.toList(MQResolverManager.Companion.getInstance(Registry.project()).getVariants(type)).stream()
      .map(v -> v.getDestination().getName()).collect(Collectors.toList());
  }
}
