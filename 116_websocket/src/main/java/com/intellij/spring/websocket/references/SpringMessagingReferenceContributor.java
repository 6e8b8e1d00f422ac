/*
 * Registers two reference providers on JavaScript literal arguments. They apply only in projects
 * with Spring facets. Literals passed to subscribe calls are matched against outgoing and
 * subscription destinations. Literals passed to send calls are matched against message-mapping
 * destinations.
 */
package com.intellij.spring.websocket.references;

import com.intellij.psi.PsiReferenceContributor;
import com.intellij.psi.PsiReferenceRegistrar;

import org.jetbrains.annotations.NotNull;

import static com.intellij.lang.javascript.patterns.JSPatterns.jsArgument;
import static com.intellij.lang.javascript.patterns.JSPatterns.jsLiteralExpression;
import static com.intellij.spring.constants.SpringReferencePatternConditions.PROJECT_HAS_SPRING_FACETS_CONDITION;
import static com.intellij.spring.websocket.model.messaging.SpringMessagingType.MESSAGE_MAPPING;
import static com.intellij.spring.websocket.model.messaging.SpringMessagingType.SEND_TO;
import static com.intellij.spring.websocket.model.messaging.SpringMessagingType.SEND_TO_USER;
import static com.intellij.spring.websocket.model.messaging.SpringMessagingType.SUBSCRIBE_MAPPING;

public class SpringMessagingReferenceContributor extends PsiReferenceContributor {
  @Override
  public void registerReferenceProviders(@NotNull PsiReferenceRegistrar registrar) {
    // A client subscribes to destinations that server methods send to, send to a user, or serve
    // via subscription mapping.
    registrar.registerReferenceProvider(
      jsLiteralExpression().with(PROJECT_HAS_SPRING_FACETS_CONDITION).and(jsArgument("subscribe", 0, 2)),
      new SpringMessagingReferenceProvider(SEND_TO, SEND_TO_USER, SUBSCRIBE_MAPPING));
    // A client sends to destinations handled by message-mapping methods.
    registrar.registerReferenceProvider(
      jsLiteralExpression().with(PROJECT_HAS_SPRING_FACETS_CONDITION).and(jsArgument("send", 0, 3)),
      new SpringMessagingReferenceProvider(MESSAGE_MAPPING));
  }
}
