// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.diagnostic;

public class RuntimeExceptionWithAttachments extends RuntimeException {
  private final Attachment[] myAttachments;

  public RuntimeExceptionWithAttachments(String message, Attachment... attachments) {
    super(message);
    myAttachments = attachments;
  }

  public Attachment[] getAttachments() {
    return myAttachments;
  }

  public RuntimeExceptionWithAttachments(String message, Throwable cause, Attachment... attachments) {
    this(message, attachments);
    initCause(cause);
  }
}
