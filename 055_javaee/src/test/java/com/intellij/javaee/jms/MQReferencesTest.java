package com.intellij.javaee.jms;

import com.intellij.ide.highlighter.JavaFileType;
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
    factory.createFileFromText("Session.java", JavaFileType.INSTANCE,
                               "package javax.jms; public interface Session { Object createQueue(String n); Object createTopic(String n); }");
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
    for (PsiLiteralExpression literal : PsiTreeUtil.findChildrenOfType(file, PsiLiteralExpression.class)) {
      for (PsiReference reference : literal.getReferences()) {
        if (reference instanceof MQReference mq) found.put(mq.getValue(), mq.getReferenceContext().getTypes().toString());
      }
    }
    assertEquals(Map.of("orders", String.valueOf(java.util.List.of(MQTypes.KAFKA_TOPIC_TYPE)),
                        "invoices", String.valueOf(java.util.List.of(MQTypes.QUEUE_EXCHANGE_TYPE))), found);
  }
}
