/*
 * Holds, as string constants, the fully qualified names of two Spring messaging annotations for
 * matching by name; the private constructor keeps the class from being instantiated.
 */
package com.intellij.spring.websocket.constants;

import org.jetbrains.annotations.NonNls;

public final class SpringMessagingConstants {
  @NonNls public static final String SUBSCRIBE_MAPPING = "org.springframework.messaging.simp.annotation.SubscribeMapping";
  @NonNls public static final String SEND_TO_USER = "org.springframework.messaging.simp.annotation.SendToUser";

  private SpringMessagingConstants() {}
}
