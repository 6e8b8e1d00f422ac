/*
 * Runs the messaging features end to end over Java sources written into a temporary directory.
 * Each test writes minimal Spring annotation or template classes next to a user class and creates
 * a module over the directory. It then queries one feature: the resolver manager's variants, the
 * implicit usage provider, a reference at an offset, or a line marker provider. Every test
 * disposes of its module in a finally block, so a failed assertion still removes it and its
 * sources are not seen by later tests.
 */
package com.intellij.spring.messaging.providers;

import com.intellij.codeInsight.daemon.ImplicitUsageProvider;
import com.intellij.codeInsight.daemon.RelatedItemLineMarkerInfo;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeRegistry;
import com.intellij.jam.JamService;
import com.intellij.microservices.mq.MQResolverManager;
import com.intellij.microservices.mq.MQTargetInfo;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.microservices.mq.UnknownMQProviderType;
import com.intellij.microservices.mq.references.MQReference;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiMethod;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.spring.facet.SpringFacet;
import host.Launcher;
import host.Registry;
import kotlin.sequences.SequencesKt;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The messaging jobs over the user's own Java files in a module: listener destinations, MQ references, implicit usages. */
class SpringMQListenersFromSourceTest {
  /** The host's own code model services (other tests of the module register fakes of them). */
  @BeforeEach
  void hostServices() {
    // New instances are registered before every test, so each test starts from services created
    // for it.
    Registry.addService(JamService.class.getName(), new JamService());
    Registry.addService(JavaPsiFacade.class.getName(), new JavaPsiFacade());
  }

  @Test
  void kafkaListenerTopicsOfTheUsersClassAreOffered(@TempDir Path dir) throws Exception {
    Launcher.load();
    // The annotation declares topics() as an array, so Java accepts both the braced form and the
    // single-string form that Orders uses.
    Files.createDirectories(dir.resolve("org/springframework/kafka/annotation"));
    Files.writeString(dir.resolve("org/springframework/kafka/annotation/KafkaListener.java"),
      "package org.springframework.kafka.annotation; public @interface KafkaListener { String[] topics() default {}; }");
    Files.writeString(dir.resolve("Orders.java"), """
      import org.springframework.kafka.annotation.KafkaListener;
      public class Orders {
        @KafkaListener(topics = {"orders", "payments"})
        public void onOrder(String order) {}
        @KafkaListener(topics = "orders")
        public void audit(String order) {}
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("kafka-app", dir);
    try {
      // getVariants returns a Kotlin sequence, and SequencesKt.toList turns it into a list that
      // the Java assertions can compare.
      List<MQTargetInfo> variants = SequencesKt.toList(MQResolverManager.Companion.getInstance(Registry.project()).getVariants(MQTypes.KAFKA_TOPIC_TYPE));
      // Three topic entries across two methods are expected to give two names, with "orders" once.
      // A change that repeats a topic named by several listeners, or that reorders the names,
      // fails here.
      assertEquals(List.of("orders", "payments"), variants.stream().map(v -> v.getDestination().getName()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void messageHandlerMethodsOfTheUsersClassAreImplicitlyUsed(@TempDir Path dir) throws Exception {
    Launcher.load();
    Path source = Files.writeString(dir.resolve("Chat.java"), """
      import org.springframework.messaging.handler.annotation.MessageMapping;
      public class Chat {
        @MessageMapping("/hello")
        public String greet(String name) { return name; }
        public String helper(String name) { return name; }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("chat-app", dir);
    try {
      ImplicitUsageProvider provider = Registry.<ImplicitUsageProvider>extensions("com.intellij.implicitUsageProvider").stream()
        .filter(SpringMessagingImplicitUsageProvider.class::isInstance).findFirst().orElseThrow();
      // The cast holds because the file has a .java extension, for which the PSI manager gives a
      // Java file.
      PsiJavaFile file = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      // getMethods keeps source order, so methods[0] is greet with MessageMapping and methods[1]
      // is the unannotated helper, which must not count as used.
      PsiMethod[] methods = file.getClasses()[0].getMethods();
      assertTrue(provider.isImplicitUsage(methods[0]));
      assertFalse(provider.isImplicitUsage(methods[1]));
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void aTopicTheUsersCodeSendsToIsAKafkaTopicReference(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("org/springframework/kafka/core"));
    Files.writeString(dir.resolve("org/springframework/kafka/core/KafkaTemplate.java"),
      "package org.springframework.kafka.core; public class KafkaTemplate<K, V> { public void send(String topic, V data) {} }");
    Path source = Files.writeString(dir.resolve("Shop.java"), """
      import org.springframework.kafka.core.KafkaTemplate;
      public class Shop {
        KafkaTemplate<String, String> kafka;
        void order() { kafka.send("orders", "payload"); }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("shop-app", dir);
    try {
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      String text = file.getText();
      // Adding one to the index lands inside the literal's text, past the opening quote, where the
      // reference sits.
      PsiReference reference = file.findReferenceAt(text.indexOf("orders") + 1);
      assertInstanceOf(MQReference.class, reference);
      // The context must list exactly one type, the Kafka topic, because "orders" is the first
      // argument of send.
      assertEquals(List.of(MQTypes.KAFKA_TOPIC_TYPE), ((MQReference)reference).getReferenceContext().getTypes());
      // "payload" is send's data argument and not a topic, so no reference may be found at it.
      assertNull(file.findReferenceAt(text.indexOf("payload") + 1));
    }
    finally {
      modules.disposeModule(module);
    }
  }
  @Test
  void aDestinationTheUsersJmsTemplateSendsToIsOffered(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("org/springframework/jms/core"));
    Files.createDirectories(dir.resolve("org/springframework/jms/annotation"));
    Files.writeString(dir.resolve("org/springframework/jms/annotation/JmsListener.java"),
      "package org.springframework.jms.annotation; public @interface JmsListener { String destination(); }");
    Files.writeString(dir.resolve("org/springframework/jms/core/JmsOperations.java"),
      "package org.springframework.jms.core; public interface JmsOperations { void convertAndSend(String destination, Object message); }");
    Files.writeString(dir.resolve("org/springframework/jms/core/JmsTemplate.java"),
      "package org.springframework.jms.core; public class JmsTemplate implements JmsOperations { public void convertAndSend(String destination, Object message) {} }");
    Files.writeString(dir.resolve("Billing.java"), """
      import org.springframework.jms.core.JmsTemplate;
      public class Billing {
        JmsTemplate jms;
        void bill() { jms.convertAndSend("invoices", "payload"); }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("billing-app", dir);
    try {
      // the call goes to the template's own method, which implements the JmsOperations method that the resolver names
      List<MQTargetInfo> variants = SequencesKt.toList(MQResolverManager.Companion.getInstance(Registry.project()).getVariants(UnknownMQProviderType.INSTANCE));
      assertEquals(List.of("invoices"), variants.stream().map(v -> v.getDestination().getName()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  @Test
  void aRabbitBindingToAQueueOffersItsDestinationAsAQueue(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("org/springframework/amqp/core"));
    Files.createDirectories(dir.resolve("org/springframework/amqp/rabbit/annotation"));
    Files.writeString(dir.resolve("org/springframework/amqp/rabbit/annotation/RabbitListener.java"),
      "package org.springframework.amqp.rabbit.annotation; public @interface RabbitListener { String[] queues() default {}; }");
    // The constructor takes the destination first and the exchange third, with the DestinationType
    // between them.
    Files.writeString(dir.resolve("org/springframework/amqp/core/Binding.java"), """
      package org.springframework.amqp.core;
      public class Binding {
        public enum DestinationType { QUEUE, EXCHANGE }
        public Binding(String destination, DestinationType type, String exchange, String routingKey, Object arguments) {}
      }
      """);
    Files.writeString(dir.resolve("Routes.java"), """
      import org.springframework.amqp.core.Binding;
      public class Routes {
        Binding invoices() { return new Binding("invoices", Binding.DestinationType.QUEUE, "billing", "invoice.#", null); }
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("routes-app", dir);
    try {
      MQResolverManager resolvers = MQResolverManager.Companion.getInstance(Registry.project());
      // With DestinationType.QUEUE, the first argument "invoices" is expected among the Rabbit
      // queue variants and the third argument "billing" among the exchange variants. The routing
      // key "invoice.#" appears in neither list.
      assertEquals(List.of("invoices"), SequencesKt.toList(resolvers.getVariants(MQTypes.RABBIT_MQ_QUEUE_TYPE)).stream()
        .map(v -> v.getDestination().getName()).toList());
      assertEquals(List.of("billing"), SequencesKt.toList(resolvers.getVariants(MQTypes.RABBIT_MQ_EXCHANGE_TYPE)).stream()
        .map(v -> v.getDestination().getName()).toList());
    }
    finally {
      modules.disposeModule(module);
    }
  }

  /** In a module with a Spring facet, the user's Kafka listener gets the registered gutter mark naming its topic. */
  @Test
  void aKafkaListenerOfASpringModuleGetsAGutterMark(@TempDir Path dir) throws Exception {
    Launcher.load();
    Files.createDirectories(dir.resolve("org/springframework/kafka/annotation"));
    Files.createDirectories(dir.resolve("org/springframework/core"));
    Files.writeString(dir.resolve("org/springframework/core/SpringVersion.java"), "package org.springframework.core; public class SpringVersion {}");
    Files.writeString(dir.resolve("org/springframework/kafka/annotation/KafkaListener.java"),
      "package org.springframework.kafka.annotation; public @interface KafkaListener { String[] topics() default {}; }");
    Path source = Files.writeString(dir.resolve("Orders.java"), """
      import org.springframework.kafka.annotation.KafkaListener;
      public class Orders {
        @KafkaListener(topics = "orders")
        public void onOrder(String order) {}
      }
      """);
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("kafka-marks", dir);
    try {
      // The facet type is looked up by its id and added under the name "Spring" with a null third
      // argument, inside try so that disposal still runs if adding it fails.
      FacetManager.getInstance(module).addFacet(FacetTypeRegistry.getInstance().findFacetType(SpringFacet.FACET_TYPE_ID), "Spring", null);
      // Extensions are read as Object and narrowed with isInstance and then a cast, because the
      // extension point mixes providers of several classes.
      SpringMQLineMarkerProvider provider = Registry.<Object>extensions("com.intellij.codeInsight.lineMarkerProvider").stream()
        .filter(SpringMQLineMarkerProvider.class::isInstance).map(SpringMQLineMarkerProvider.class::cast).findFirst().orElseThrow();
      PsiFile file = PsiManager.getInstance(Registry.project()).findFile(LocalFileSystem.getInstance().findFileByNioFile(source));
      List<RelatedItemLineMarkerInfo<?>> markers = new ArrayList<>();
      // Every element of the file, copied into a new list, is offered as a candidate; false is
      // passed as the forNavigation argument.
      provider.collectNavigationMarkers(new ArrayList<>(PsiTreeUtil.findChildrenOfType(file, PsiElement.class)), markers, false);
      // The expected element text is "onOrder", so the mark must sit on the method's name, not on
      // the annotation or on the whole method.
      assertEquals(List.of("onOrder"), markers.stream().map(m -> m.getElement().getText()).toList());
      // The tooltip must contain the topic text from the annotation.
      assertTrue(markers.get(0).getLineMarkerTooltip().contains("orders"));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
