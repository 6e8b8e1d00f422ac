package com.intellij.spring.integration.model.jam;

import com.intellij.jam.JamElement;

import org.jetbrains.annotations.Nullable;

/**
 * A message header that a method parameter is bound to by a Header annotation.
 */
public interface SpringMessagingHeader extends JamElement {
  @Nullable String getName();
}
