package com.intellij.javaee.kafka;

import com.intellij.microservices.mq.MQResolverManager;
import com.intellij.microservices.mq.MQTargetInfo;
import com.intellij.microservices.mq.MQTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiJavaFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.ProjectScope;
import host.Launcher;
import host.Registry;
import kotlin.sequences.SequencesKt;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Kafka topics of the producer records that a module's Java file makes, through the registered resolver, after the file
 * was opened: the file is one object whichever way it is reached, so the record's constructor found by the class lookup
 * is the one its calls resolve to.
 */
class KafkaMQResolverTest {
  @Test
  void topicsOfProducerRecordsInAModuleFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    ModuleManager modules = ModuleManager.getInstance(Registry.project());
    Module module = modules.newModule("kafka", dir);
    try {
      Files.createDirectories(dir.resolve("org/apache/kafka/clients/producer"));
      Files.writeString(dir.resolve("org/apache/kafka/clients/producer/ProducerRecord.java"), """
        package org.apache.kafka.clients.producer;
        public class ProducerRecord<K, V> {
          public ProducerRecord(String topic, V value) {}
        }
        """);
      Path source = Files.writeString(dir.resolve("Sender.java"), """
        import org.apache.kafka.clients.producer.ProducerRecord;
        class Sender {
          void send() {
            new ProducerRecord<>("orders", 1);
          }
        }
        """);
      VirtualFile file = LocalFileSystem.getInstance().findFileByNioFile(source);
      PsiJavaFile opened = (PsiJavaFile)PsiManager.getInstance(Registry.project()).findFile(file);
      assertSame(opened, PsiManager.getInstance(Registry.project()).findFile(file));
      assertSame(opened.getClasses()[0], JavaPsiFacade.getInstance(Registry.project()).findClass("Sender", ProjectScope.getAllScope(Registry.project())));

      List<MQTargetInfo> variants = SequencesKt.toList(MQResolverManager.Companion.getInstance(Registry.project()).getVariants(MQTypes.KAFKA_TOPIC_TYPE));
      // the project's other files (of other tests) may add their own topics
      assertTrue(variants.stream().map(v -> v.getDestination().getName()).toList().contains("orders"));
    }
    finally {
      modules.disposeModule(module);
    }
  }
}
