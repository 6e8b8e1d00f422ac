/*
 * Checks how message-queue names in Java string literals become references, and how queues that
 * project code creates are offered in completion. Each test first adds a small javax.jms Session
 * interface as a file made from text, so that calls on a session in the code under test have a
 * target. The first test walks every literal of one file and records each MQ reference's value and
 * types. The second writes a package file into a temporary folder, makes a module over that
 * folder, and runs the completion contributor at a position inside another file's literal.
 */
package com.intellij.javaee.jms;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.ide.highlighter.JavaFileType;
import com.intellij.microservices.mq.references.MQReferenceCompletionContributor;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.psi.PsiElement;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.microservices.mq.references.MQReference;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLiteralExpression;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.jupiter.api.Assertions.assertEquals;

class MQReferencesTest {
  /**
   * Through the registered JMS and Kafka reference contributors, a topic given to a Kafka producer record and a queue that
   * a JMS session makes are MQ references of their types, over the name between the quotes; a record's other arguments,
   * and a string given to another method of the session, are none.
   */
  @Test
  void destinationNamesAreMQReferences() throws Exception {
    Launcher.load();
    PsiFileFactory factory = PsiFileFactory.getInstance(Registry.project());
    // The returned file is not kept; the calls in the files that follow rely on this interface
    // being known to the project.
    factory.createFileFromText("Session.java", JavaFileType.INSTANCE,
                               "package javax.jms; public interface Session { Object createQueue(String n); Object createTopic(String n); }");
    // The literal sites are a record's topic plus two other arguments, a queue name, and a string
    // given to equals, which must yield no reference.
    PsiFile file = factory.createFileFromText("Sender.java", JavaFileType.INSTANCE, """
      import javax.jms.Session;
      import org.apache.kafka.clients.producer.ProducerRecord;
      class Sender {
        void send(Session session) {
          new ProducerRecord<>("orders", "key", "value");
          session.createQueue("invoices");
          session.equals("other");
        }
      }""");
    Map<String, String> found = new TreeMap<>();
    // findChildrenOfType visits every literal in the file, so all five strings are checked, not
    // only the two expected.
    for (PsiLiteralExpression literal : PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class)) {
      for (PsiReference reference : literal.getReferences()) {
        // Only MQReference instances count and other references are ignored; the key is the name
        // inside the quotes, the value the types list as a string.
        if (reference instanceof MQReference mq) found.put(mq.getValue(), mq.getReferenceContext().getTypes().toString());
      }
    }
    // Both sides are maps of strings, so each literal's types list must hold exactly one type,
    // written as a one-element List.
    assertEquals(Map.of("orders", String.valueOf(java.util.List.of(MQTypes.KAFKA_TOPIC_TYPE)),
                        "invoices", String.valueOf(java.util.List.of(MQTypes.QUEUE_EXCHANGE_TYPE))), found);
  }

  /**
   * A queue that the project's code makes through a JMS session is offered, by the registered MQ completion contributor,
   * at a queue reference of another file; a topic is not.
   */
  @Test
  void projectQueuesAreOfferedAtQueueReference() throws Exception {
    Launcher.load();
    PsiFileFactory factory = PsiFileFactory.getInstance(Registry.project());
    factory.createFileFromText("Session.java", JavaFileType.INSTANCE,
                               "package javax.jms; public interface Session { Object createQueue(String n); Object createTopic(String n); }");
    Path dir = Files.createTempDirectory("mq");
    Files.createDirectories(dir.resolve("shop"));
    // Billing creates the queue invoices and the topic news, and passes other to equals; only
    // invoices is expected among the offers.
    Files.writeString(dir.resolve("shop/Billing.java"), """
      package shop;
      import javax.jms.Session;
      class Billing { void bill(Session s) { s.createQueue("invoices"); s.createTopic("news"); s.equals("other"); } }""");
    // A module over the folder makes shop/Billing.java part of the project the contributor
    // searches.
    ModuleManager.getInstance(Registry.project()).newModule("mq", dir);
    // The sender exists only as text; its literal inv is the queue reference where completion
    // runs.
    String text = "class Sender { void send(javax.jms.Session s) { s.createQueue(\"inv\"); } }";
    PsiFile file = factory.createFileFromText("Sender.java", JavaFileType.INSTANCE, text);
    // indexOf gives the position of the i in inv, and adding 1 puts the caret between i and n,
    // inside the literal.
    int offset = text.indexOf("inv") + 1;
    // The contributor is found in the raw extension list by its class and cast; orElseThrow fails
    // if it is not registered.
    CompletionContributor contributor = Registry.<Object>extensions("com.intellij.completion.contributor").stream()
      .filter(MQReferenceCompletionContributor.class::isInstance).map(CompletionContributor.class::cast).findFirst().orElseThrow();
    CompletionResultSet result = new CompletionResultSet();
    // The parameters supply only a position and an offset; the position is the leaf element of the
    // literal at that offset.
    contributor.fillCompletionVariants(new CompletionParameters() {
      @Override
      public PsiElement getPosition() {
        return file.findElementAt(offset);
      }

      @Override
      public int getOffset() {
        return offset;
      }
    }, result);
    // The sorted lookup strings are inv, the literal's own text, and invoices from Billing; news,
    // a topic, is absent.
    assertEquals(java.util.List.of("inv", "invoices"), result.getElements().stream().map(LookupElement::getLookupString).sorted().toList());
  }
}
