package com.intellij.lang.javascript.service.protocol;

/** What is sent to a language service for a command: its fields are written as the message's JSON. */
public interface JSLanguageServiceObject {
}
