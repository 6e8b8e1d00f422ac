/*
 * Keeps cacheable command results in a concurrent map keyed by the command itself, so hits depend
 * on the command's equals and hashCode. It keeps no state about what was sent, so building the
 * object to send only serialises simple commands.
 */
package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Keeps the results of cacheable commands by command; a command that carries its arguments is sent as they are. */
public class JSLanguageServiceDefaultCacheData implements JSLanguageServiceCacheData {
  private final Map<JSLanguageServiceCacheableCommand, Object> myCache = new ConcurrentHashMap<>();

  @Override
  @SuppressWarnings("unchecked")
  public <T> @Nullable T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand input) {
    return (T)myCache.get(input);
  }

  @Override
  public <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand input, @Nullable JSLanguageServiceAnswer answer, @Nullable T value) {
    // Null results are not stored, because ConcurrentHashMap rejects null values and a null from
    // getValueFromCache already means no entry. The answer argument is not used.
    if (value != null) myCache.put(input, value);
  }

  @Override
  public @Nullable JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input) {
    // Any command that is not a simple command gets null here, meaning nothing is sent for it.
    return input instanceof JSLanguageServiceSimpleCommand ? ((JSLanguageServiceSimpleCommand)input).toSerializableObject() : null;
  }

  @Override
  public void clear() {
    myCache.clear();
  }
}
