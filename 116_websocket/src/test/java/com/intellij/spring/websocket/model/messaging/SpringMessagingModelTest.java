/*
 * Checks how SpringMessagingModel builds destination strings: the fixture's /greeting handler
 * under the default prefixes, the defaults per messaging type, how a Variant joins its prefix,
 * class and method parts, and how XML prefix attributes are split and trimmed.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.openapi.module.Module;
import com.intellij.util.xml.GenericAttributeValue;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

class SpringMessagingModelTest {
  /**
   * An empty anonymous module shared by the tests; the expected values below are the default
   * prefixes.
   */
  private static final Module MODULE = new Module() {};

  private static List<String> presentations(SpringMessagingModel model, SpringMessagingType type) {
    return model.getUrls(type).stream().map(v -> v.presentation).collect(Collectors.toList());
  }

  @Test
  void messageMappingIsListedUnderTheAppPrefixAndRepliesUnderTopic() {
    // Registered before the model is built; the assertions below expect the model to list that one
    // /greeting handler.
    MessagingFixture.registerGreetingHandler();
    SpringMessagingModel model = new SpringMessagingModel(MODULE, null);

    assertEquals(List.of("/app/greeting"), presentations(model, SpringMessagingType.MESSAGE_MAPPING));
    // without a send-to annotation the handler's reply goes to the default broker prefix
    assertEquals(List.of("/topic/greeting"), presentations(model, SpringMessagingType.SEND_TO));
    // The fixture has no subscribe mapping, so this type yields an empty list.
    assertEquals(List.of(), presentations(model, SpringMessagingType.SUBSCRIBE_MAPPING));
    // The first message-mapping variant's URL definition must be the fixture's GREETING_VALUE
    // itself, not an equal copy.
    assertSame(MessagingFixture.GREETING_VALUE, model.getUrls(SpringMessagingType.MESSAGE_MAPPING).iterator().next().urlDefinition.getPsiElement());
  }

  @Test
  void defaultPrefixesDependOnTheMessagingType() {
    SpringWebSocketPrefixes prefixes = new SpringWebSocketPrefixes(MODULE);
    assertEquals(List.of("/app"), urls(prefixes, SpringMessagingType.MESSAGE_MAPPING));
    assertEquals(List.of("/app"), urls(prefixes, SpringMessagingType.SUBSCRIBE_MAPPING));
    assertEquals(List.of("/user"), urls(prefixes, SpringMessagingType.SEND_TO_USER));
    // SEND_TO's default is a single empty prefix, unlike the other three types.
    assertEquals(List.of(""), urls(prefixes, SpringMessagingType.SEND_TO));
  }

  private static List<String> urls(SpringWebSocketPrefixes prefixes, SpringMessagingType type) {
    return prefixes.get(type).stream().map(UrlPointer::getUrl).collect(Collectors.toList());
  }

  @Test
  void variantJoinsItsPartsAndTurnsPathVariablesIntoWildcards() {
    // Parts are joined with one slash between them, so /app + topic + news gives /app/topic/news;
    // with no {…} placeholder, isPattern is false.
    SpringMessagingModel.Variant plain =
      new SpringMessagingModel.Variant(new UrlPointer(null, "/app"), new UrlPointer(null, "topic"), new UrlPointer(null, "news"));
    assertEquals("/app/topic/news", plain.presentation);
    assertFalse(plain.isPattern);

    // an empty class prefix adds no second slash
    assertEquals("/app/news",
                 new SpringMessagingModel.Variant(new UrlPointer(null, "/app"), new UrlPointer(null, ""), new UrlPointer(null, "news")).presentation);

    SpringMessagingModel.Variant variable =
      new SpringMessagingModel.Variant(new UrlPointer(null, "/app"), null, new UrlPointer(null, "room/{id}/{kind}"));
    assertEquals("/app/room/{id}/{kind}", variable.presentation);
    assertEquals("/app/room/*/*", variable.lookupString);
    assertTrue(variable.isPattern);

    // intersecting placeholders leave the url as it is
    assertEquals("/app/{a{b}}", new SpringMessagingModel.Variant(new UrlPointer(null, "/app"), null, new UrlPointer(null, "{a{b}}")).lookupString);
  }

  @Test
  void xmlPrefixesAreSplitAtCommasAndLoseTheirTrailingSlash() {
    // With splitting on, "/app/,/queue" gives two prefixes; each loses its trailing slash, as
    // "/user/" does without splitting.
    assertEquals(List.of("/app", "/queue"), urls(UrlPointer.create(attribute("/app/,/queue"), true)));
    assertEquals(List.of("/user"), urls(UrlPointer.create(attribute("/user/"), false)));
    // an attribute without a value gives one empty prefix, split or not
    assertEquals(List.of(""), urls(UrlPointer.create(attribute(null), true)));
    assertEquals(List.of(""), urls(UrlPointer.create(attribute(null), false)));
  }

  private static List<String> urls(List<UrlPointer> pointers) {
    return pointers.stream().map(UrlPointer::getUrl).collect(Collectors.toList());
  }

  /**
   * An attribute stub whose only answer is the given string value, which may be null.
   */
  private static GenericAttributeValue<String> attribute(String value) {
    return new GenericAttributeValue<>() {
      @Override
      public String getStringValue() {
        return value;
      }
    };
  }
}
