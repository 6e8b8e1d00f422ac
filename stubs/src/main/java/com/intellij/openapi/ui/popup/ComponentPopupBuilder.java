// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.ui.popup;

public interface ComponentPopupBuilder {
  default ComponentPopupBuilder setShowBorder(boolean show) {
    return this;
  }

  default ComponentPopupBuilder setModalContext(boolean modal) {
    return this;
  }

  default ComponentPopupBuilder setProject(com.intellij.openapi.project.Project project) {
    return this;
  }

  default ComponentPopupBuilder setResizable(boolean resizable) {
    return this;
  }

  default ComponentPopupBuilder setMovable(boolean movable) {
    return this;
  }

  default ComponentPopupBuilder setTitle(String title) {
    return this;
  }

  default ComponentPopupBuilder setRequestFocus(boolean requestFocus) {
    return this;
  }

  default ComponentPopupBuilder setFocusable(boolean focusable) {
    return this;
  }

  default ComponentPopupBuilder setMinSize(java.awt.Dimension size) {
    return this;
  }

  default ComponentPopupBuilder setCancelOnClickOutside(boolean cancel) {
    return this;
  }

  default ComponentPopupBuilder setCancelOnWindowDeactivation(boolean cancel) {
    return this;
  }

  default ComponentPopupBuilder setDimensionServiceKey(com.intellij.openapi.project.Project project, String key, boolean useForXYLocation) {
    return this;
  }

  default ComponentPopupBuilder setKeyEventHandler(com.intellij.util.BooleanFunction<? super java.awt.event.KeyEvent> handler) {
    return this;
  }

  default ComponentPopupBuilder addListener(JBPopupListener listener) {
    return this;
  }

  /**
   * Every setting made on the builder is ignored, and the popup returned has only empty methods;
   * the platform builds a popup from the content and those settings.
   */
  default JBPopup createPopup() {
    return new JBPopup() {
    };
  }

  default ComponentPopupBuilder setCancelOnOtherWindowOpen(boolean cancel) {
    return this;
  }

  default ComponentPopupBuilder setCancelCallback(com.intellij.openapi.util.Computable<Boolean> callback) {
    return this;
  }

  default ComponentPopupBuilder setShowShadow(boolean show) {
    return this;
  }
}
