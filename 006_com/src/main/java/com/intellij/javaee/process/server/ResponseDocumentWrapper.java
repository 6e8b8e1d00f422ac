package com.intellij.javaee.process.server;

import com.intellij.javaee.process.common.DocumentWriter;
import org.w3c.dom.Document;

/** A message from an agent's process to the IDE: the answer to a request, or a call of a listener ({@link #setCause}). */
public class ResponseDocumentWrapper extends DocumentWriter {
  public static final String ROOT = "response";
  public static final String CAUSE_REQUEST = "request";
  public static final String CAUSE_LISTENER = "listener";

  public ResponseDocumentWrapper(Document document) {
    super(document, ROOT);
  }

  public void setCause(String cause) {
    createTopElement("cause", cause);
  }
}
