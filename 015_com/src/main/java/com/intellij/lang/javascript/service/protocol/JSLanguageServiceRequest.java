package com.intellij.lang.javascript.service.protocol;

import org.jetbrains.annotations.NotNull;

/** A command as it is written to a service: its name, its arguments and its sequence number, which the answer repeats. */
public class JSLanguageServiceRequest {
  public final String type = "request";
  public final String command;
  public final JSLanguageServiceObject arguments;
  public final int seq;
  /** The session that sent it; the service learns it from the initial state, so it is not written. */
  public final transient long sessionId;

  public JSLanguageServiceRequest(@NotNull JSLanguageServiceCommand command, JSLanguageServiceObject arguments, long sessionId, int seq) {
    this.command = command.getCommand();
    this.arguments = arguments;
    this.sessionId = sessionId;
    this.seq = seq;
  }
}
