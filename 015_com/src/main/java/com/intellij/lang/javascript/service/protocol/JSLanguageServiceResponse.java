package com.intellij.lang.javascript.service.protocol;

/** The body of a service's answer, read from its JSON. */
public interface JSLanguageServiceResponse {
}
