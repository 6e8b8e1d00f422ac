package com.intellij.lang.javascript.service.protocol;

/** The first message to a language service process: its session; services add their own settings. */
public class JSLanguageServiceInitialState {
  public String sessionId;
}
