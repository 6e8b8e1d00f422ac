/*
 * Registers semantic metadata for Spring messaging annotations so the IDE can build model elements
 * for annotated code. Each META is bound to a PSI pattern that matches a class or method carrying
 * one fully qualified annotation name, and the registrar attaches that metadata only to matching
 * PSI. MessageMapping is registered twice, once for classes and once for methods, because
 * class-level and method-level mappings use separate element types.
 */
package com.intellij.spring.messaging.providers;

import com.intellij.openapi.project.Project;
import com.intellij.patterns.PsiJavaPatterns;
import com.intellij.semantic.SemContributor;
import com.intellij.semantic.SemRegistrar;
import com.intellij.spring.messaging.jam.mq.SpringJmsListener;
import com.intellij.spring.messaging.jam.mq.SpringKafkaListener;
import com.intellij.spring.messaging.jam.mq.SpringRabbitListener;
import com.intellij.spring.websocket.jam.SpringMessageMapping;
import com.intellij.spring.websocket.jam.SpringSendTo;
import com.intellij.spring.websocket.jam.SpringSendToUser;
import com.intellij.spring.websocket.jam.SpringSubscribeMapping;

import org.jetbrains.annotations.NotNull;

final class SpringMessagingSemContributor extends SemContributor {

  @Override
  public void registerSemProviders(@NotNull SemRegistrar registrar, @NotNull Project project) {
    SpringMessageMapping.ClassMapping.META.register(registrar, PsiJavaPatterns.psiClass().withAnnotation("org.springframework.messaging.handler.annotation.MessageMapping"));
    SpringMessageMapping.MethodMapping.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.messaging.handler.annotation.MessageMapping"));
    SpringSubscribeMapping.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.messaging.simp.annotation.SubscribeMapping"));
    SpringSendTo.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.messaging.handler.annotation.SendTo"));
    SpringSendToUser.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.messaging.simp.annotation.SendToUser"));

    // Listener methods for JMS, RabbitMQ and Kafka are matched the same way, each by its own
    // listener annotation.
    SpringJmsListener.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.jms.annotation.JmsListener"));
    SpringRabbitListener.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.amqp.rabbit.annotation.RabbitListener"));
    SpringKafkaListener.META.register(registrar, PsiJavaPatterns.psiMethod().withAnnotation("org.springframework.kafka.annotation.KafkaListener"));
  }
}
