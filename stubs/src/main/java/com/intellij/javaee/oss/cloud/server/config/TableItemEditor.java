// Stand-in for the host platform: only what the parts call.
package com.intellij.javaee.oss.cloud.server.config;

import com.intellij.openapi.options.ConfigurationException;

import javax.swing.JComponent;

public interface TableItemEditor<I> {
  default I createNewItem() throws ConfigurationException {
    return null;
  }

  default String getTitle() {
    return "";
  }

  default JComponent getMainPanel() {
    return null;
  }
}
