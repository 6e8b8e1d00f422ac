/*
 * Contract for feeding one chunk of process output, with its output type, into service-message
 * processing.
 */
package com.selradex.execution.testing;

import com.intellij.openapi.util.Key;

import java.text.ParseException;

import jetbrains.buildServer.messages.serviceMessages.ServiceMessageVisitor;

import org.jetbrains.annotations.NotNull;

public interface GoTestEventsConverterBase {
  boolean processServiceMessages(@NotNull String text, Key outputType, ServiceMessageVisitor visitor) throws ParseException;
}
