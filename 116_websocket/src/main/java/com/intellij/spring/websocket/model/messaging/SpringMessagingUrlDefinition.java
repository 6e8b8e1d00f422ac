/*
 * Describes one source of messaging URLs: its messaging type, an optional class-level mapping, and
 * the URL pointers it declares.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.spring.websocket.jam.SpringMessageMapping;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SpringMessagingUrlDefinition {

  @Nullable
  SpringMessagingType getMessagingType();

  @Nullable
  SpringMessageMapping.ClassMapping getClassMapping();

  @NotNull
  List<UrlPointer> getUrlPointers();
}
