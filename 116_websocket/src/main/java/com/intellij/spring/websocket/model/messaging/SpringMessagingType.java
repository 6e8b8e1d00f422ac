/*
 * Names the four kinds of messaging annotation on methods, tying each to the annotation model
 * class it stands for and to whether a class-level mapping adds to its URL. The two arrays group
 * the types that share an application prefix and a user prefix.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.psi.PsiMethod;
import com.intellij.spring.websocket.jam.SpringMessageMapping;
import com.intellij.spring.websocket.jam.SpringMessagingUrlAnnotation;
import com.intellij.spring.websocket.jam.SpringSendTo;
import com.intellij.spring.websocket.jam.SpringSendToUser;
import com.intellij.spring.websocket.jam.SpringSubscribeMapping;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum SpringMessagingType {

  MESSAGE_MAPPING(SpringMessageMapping.MethodMapping.class, true),
  SUBSCRIBE_MAPPING(SpringSubscribeMapping.class, true),
  SEND_TO(SpringSendTo.class, false),
  SEND_TO_USER(SpringSendToUser.class, false);

  public static final SpringMessagingType[] APP_PREFIX_TYPES  = {MESSAGE_MAPPING, SUBSCRIBE_MAPPING};
  public static final SpringMessagingType[] USER_PREFIX_TYPES = {SEND_TO_USER};

  @NotNull private final Class<? extends SpringMessagingUrlAnnotation<PsiMethod>> clazz;

  public final boolean isAffectedByClassAnnotation;

  SpringMessagingType(@NotNull Class<? extends SpringMessagingUrlAnnotation<PsiMethod>> clazz,
                      boolean isAffectedByClassAnnotation) {
    this.clazz = clazz;
    this.isAffectedByClassAnnotation = isAffectedByClassAnnotation;
  }

  @Nullable
  public static SpringMessagingType byClass(@NotNull Class<? extends SpringMessagingUrlAnnotation> clazz) {
    for (SpringMessagingType type : values()) {
      // Matches when the given class is the stored class or a subtype of it; constants are tried
      // in declaration order, the first match wins, and null means no type fits.
      if (type.clazz.isAssignableFrom(clazz)) return type;
    }
    return null;
  }
}
