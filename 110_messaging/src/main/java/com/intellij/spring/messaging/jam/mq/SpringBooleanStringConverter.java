package com.intellij.spring.messaging.jam.mq;

import com.intellij.jam.JamConverter;
import com.intellij.jam.JamStringAttributeElement;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.Nullable;

/**
 * A boolean annotation attribute written as text (it may also be a placeholder); the text is kept as written.
 */
public class SpringBooleanStringConverter extends JamConverter<String> {
  @Override
  public @Nullable String fromString(@Nullable String s, JamStringAttributeElement<String> context) {
    return s;
  }

  @Override
  public Collection<String> getVariants(JamStringAttributeElement<String> context) {
    return Arrays.asList("true", "false");
  }
}
