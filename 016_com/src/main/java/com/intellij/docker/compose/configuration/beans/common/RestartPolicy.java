package com.intellij.docker.compose.configuration.beans.common;

import com.fasterxml.jackson.annotation.JsonValue;

import org.jetbrains.annotations.NotNull;

/** When Compose restarts a service's container, as the "restart" key writes it. */
public enum RestartPolicy {
  NO("no"),
  ALWAYS("always"),
  ON_FAILURE("on-failure"),
  UNLESS_STOPPED("unless-stopped");

  private final String myValue;

  RestartPolicy(@NotNull String value) {
    myValue = value;
  }

  @JsonValue
  public @NotNull String getValue() {
    return myValue;
  }
}
