// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface ContentManager {
  default JComponent getComponent() {
    return null;
  }

  default void addContent(Content content) {
  }

  /** Adds the content at the index; where it keeps no order, at the end. */
  default void addContent(Content content, int index) {
    addContent(content);
  }

  default boolean removeContent(Content content, boolean dispose) {
    return false;
  }

  default void removeFromSelection(Content content) {
  }

  default Content[] getContents() {
    return new Content[0];
  }

  default ContentFactory getFactory() {
    return ContentFactory.SERVICE.getInstance();
  }

  default void addContentManagerListener(ContentManagerListener listener) {
  }

  default boolean canCloseAllContents() {
    return false;
  }

  default void setSelectedContent(com.intellij.ui.content.Content p0) {
  }

  default Content getContent(javax.swing.JComponent p0) {
    return null;
  }

  /** The content at the index; null where there is none. */
  default Content getContent(int index) {
    Content[] contents = getContents();
    return index >= 0 && index < contents.length ? contents[index] : null;
  }

  default Content getSelectedContent() {
    return null;
  }

  default int getContentCount() {
    return 0;
  }

  default void removeContentManagerListener(ContentManagerListener p0) {
  }

  default Content findContent(String displayName) {
    for (Content content : getContents()) {
      if (java.util.Objects.equals(content.getDisplayName(), displayName)) return content;
    }
    return null;
  }

  default void setSelectedContent(Content content, boolean requestFocus, boolean forcedFocus) {
    setSelectedContent(content);
  }

  default void setSelectedContent(Content content, boolean requestFocus) {
    setSelectedContent(content);
  }

  /** Adds a provider of data for the actions in the contents; the stand-in's contents ask none. */
  default void addDataProvider(com.intellij.openapi.actionSystem.DataProvider provider) {
  }
}
