package com.intellij.spring.integration.converters;

import com.intellij.util.xml.ConvertContext;
import com.intellij.util.xml.Converter;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;

import org.jetbrains.annotations.Nullable;

/**
 * Accepts a value only when it names a charset that this Java runtime supports, such as "UTF-8".
 */
public class CharsetConverter extends Converter<String> {
  @Override
  public @Nullable String fromString(@Nullable String s, ConvertContext context) {
    if (s == null) return null;
    try {
      return Charset.isSupported(s) ? s : null;
    }
    catch (IllegalCharsetNameException e) {
      return null;
    }
  }

  @Override
  public @Nullable String toString(@Nullable String s, ConvertContext context) {
    return s;
  }
}
