/*
 * Adapts a single method-level messaging URL to SpringMessagingUrlDefinition: it stores the
 * messaging type and one UrlPointer built from the given element and text, and reports no
 * class-level mapping.
 */
package com.intellij.spring.websocket.model.messaging;

import com.intellij.psi.PsiElement;
import com.intellij.spring.websocket.jam.SpringMessageMapping;
import com.intellij.util.SmartList;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SpringMessagingMethodUrlDefinition implements SpringMessagingUrlDefinition {

  private final SpringMessagingType myType;
  private final UrlPointer         myUrlPointer;

  public SpringMessagingMethodUrlDefinition(SpringMessagingType type, PsiElement urlElement, String url) {
    myType = type;
    myUrlPointer = new UrlPointer(urlElement, url, true);
  }

  @Nullable
  @Override
  public SpringMessagingType getMessagingType() {
    return myType;
  }

  @Nullable
  @Override
  public SpringMessageMapping.ClassMapping getClassMapping() {
    return null;
  }

  @NotNull
  @Override
  public List<UrlPointer> getUrlPointers() {
    // Builds a new one-element list on each call, so each caller gets its own list around the
    // shared pointer.
    return new SmartList<>(myUrlPointer);
  }
}
