/*
 * Checks that the registered Spring MQ reference contributor turns the topic argument of a
 * KafkaTemplate send call into a Kafka topic reference and leaves other literals alone. The test
 * builds fake Java literals and UAST calls, and links each literal to its UAST argument through an
 * identity map. It then installs a UAST language plugin that answers from that map. Finally it
 * finds the contributor among the host's extensions, lets it register providers into a fresh
 * registrar, and asks every provider about each literal.
 */
package com.intellij.spring.messaging.providers;

import com.intellij.lang.Language;
import com.intellij.lang.java.JavaLanguage;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.microservices.mq.references.MQReference;
import com.intellij.microservices.mq.references.MQReferenceUnifiedPomTarget;
import com.intellij.microservices.utils.CommonFakeNavigatablePomTarget;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceProvider;
import com.intellij.psi.PsiReferenceRegistrar;
import com.intellij.psi.PsiType;
import com.intellij.util.ProcessingContext;
import host.Launcher;
import host.Registry;
import org.jetbrains.uast.UCallExpression;
import org.jetbrains.uast.UElement;
import org.jetbrains.uast.UExpression;
import org.jetbrains.uast.ULiteralExpression;
import org.jetbrains.uast.UastLanguagePlugin;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class SpringMQReferenceContributorTest {
  /** A Java string literal, as the parser gives it. */
  private static PsiLanguageInjectionHost literal(String text) {
    // The text keeps its source quotes, so the later check that the reference value is plain
    // orders shows the contributor strips them.
    return new PsiLiteralExpressionHost() {
      @Override
      public String getText() {
        return text;
      }

      @Override
      public Language getLanguage() {
        return JavaLanguage.INSTANCE;
      }

      @Override
      public Project getProject() {
        return Registry.project();
      }
    };
  }

  /**
   * Joins the two interfaces so one anonymous object is both the literal expression and the
   * injection host that literal returns.
   */
  private interface PsiLiteralExpressionHost extends PsiLiteralExpression, PsiLanguageInjectionHost {
  }

  /** {@code receiver.method(args)} on a receiver of the class, with each literal's UAST element as an argument. */
  private static UCallExpression call(String receiverClass, String method, Map<PsiElement, UExpression> uast, PsiLanguageInjectionHost... args) {
    // The list exists before the call object, so the anonymous call can hand it out and still see
    // the arguments added after it is built.
    List<UExpression> arguments = new ArrayList<>();
    UCallExpression call = new UCallExpression() {
      @Override
      public String getMethodName() {
        return method;
      }

      @Override
      public PsiType getReceiverType() {
        // The receiver is a class type whose class reports only the given qualified name, the only
        // receiver information this fake gives.
        return new PsiClassType(new PsiClass() {
          @Override
          public String getQualifiedName() {
            return receiverClass;
          }
        });
      }

      @Override
      public List<UExpression> getValueArguments() {
        return arguments;
      }
    };
    for (PsiLanguageInjectionHost arg : args) {
      // Each argument points back to the call as its UAST parent and to the literal as its source,
      // so the method name and receiver can be reached from the literal's UAST element.
      ULiteralExpression argument = new ULiteralExpression() {
        @Override
        public PsiElement getSourcePsi() {
          return arg;
        }

        @Override
        public UElement getUastParent() {
          return call;
        }
      };
      arguments.add(argument);
      // The map entry lets the plugin below turn this literal into this argument; callers drop the
      // returned call and reach it only through the arguments' parent.
      uast.put(arg, argument);
    }
    return call;
  }

  @Test
  void aTopicSentThroughKafkaTemplateIsAKafkaTopicReference() throws Exception {
    // Loads the host and requires that part 110_messaging reported no failures, showing the report
    // otherwise.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("110_messaging")).findFirst().orElseThrow();
    assertTrue(report.failed.isEmpty(), report.toString());

    // the Java UAST of: kafkaTemplate.send("orders", "payload"); jmsTemplate.execute("orders")
    Map<PsiElement, UExpression> uast = new java.util.IdentityHashMap<>();
    // Two literals share the text "orders"; the identity map keeps them apart, and only the one
    // passed to send may get a reference.
    PsiLanguageInjectionHost orders = literal("\"orders\"");
    PsiLanguageInjectionHost payload = literal("\"payload\"");
    PsiLanguageInjectionHost other = literal("\"orders\"");
    call("org.springframework.kafka.core.KafkaTemplate", "send", uast, orders, payload);
    // other is the sole argument of a flush call on the same KafkaTemplate class, so its receiver
    // matches but its method is not send.
    call("org.springframework.kafka.core.KafkaTemplate", "flush", uast, other);
    // The plugin answers for the fake literals from the map and hands every other element to the
    // real Java UAST plugin.
    Registry.addExtension("org.jetbrains.uast.uastLanguagePlugin", new UastLanguagePlugin() {
      @Override
      public Language getLanguage() {
        return JavaLanguage.INSTANCE;
      }

      @Override
      public UElement convertElementWithParent(PsiElement element, Class<? extends UElement> requiredType) {
        // elements of other tests' files are the host's own Java UAST
        return uast.containsKey(element) ? uast.get(element) : org.jetbrains.uast.java.JavaUastLanguagePlugin.INSTANCE.convertElementWithParent(element, requiredType);
      }
    });

    PsiReferenceContributor contributor = ExtensionPointName.<PsiReferenceContributor>create(PsiReferenceContributor.class.getName())
      .getExtensionList().stream().filter(SpringMQReferenceContributor.class::isInstance).findFirst().orElseThrow();
    PsiReferenceRegistrar registrar = new PsiReferenceRegistrar();
    // A new registrar holds only this contributor's providers, so the queries below see nothing
    // else.
    contributor.registerReferenceProviders(registrar);

    List<PsiReference> references = references(registrar, orders);
    assertEquals(1, references.size(), references.toString());
    MQReference reference = (MQReference)references.get(0);
    assertEquals("orders", reference.getValue());
    // The reference context lists exactly one type, the Kafka topic type.
    assertEquals(List.of(MQTypes.KAFKA_TOPIC_TYPE), reference.getReferenceContext().getTypes());
    // it resolves to the topic of that name
    assertEquals("orders", ((MQReferenceUnifiedPomTarget)((CommonFakeNavigatablePomTarget)reference.resolve()).getTarget()).getName());
    // only the topic argument of a send is a destination
    assertEquals(List.of(), references(registrar, payload));
    assertEquals(List.of(), references(registrar, other));
  }

  /**
   * Asks every registered provider for the element's references and flattens the arrays, so an
   * empty list means no provider returned any.
   */
  private static List<PsiReference> references(PsiReferenceRegistrar registrar, PsiElement element) {
    return registrar.getProviders().stream()
      .flatMap((PsiReferenceProvider provider) -> Stream.of(provider.getReferencesByElement(element, new ProcessingContext())))
      .toList();
  }
}
