// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

public class ContentManagerEvent {
  private final Content content;

  public ContentManagerEvent(Content content) {
    this.content = content;
  }

  public Content getContent() {
    return content;
  }

  public enum ContentOperation { add, remove, undefined }
}
