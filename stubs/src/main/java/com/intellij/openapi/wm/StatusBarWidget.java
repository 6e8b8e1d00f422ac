// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.wm;

import com.intellij.openapi.Disposable;

/** A widget in the status bar. */
public interface StatusBarWidget extends Disposable {
  String ID();

  default WidgetPresentation getPresentation() {
    return null;
  }

  default void install(StatusBar statusBar) {
  }

  @Override
  default void dispose() {
  }

  /** How the widget shows and what a click does. */
  interface WidgetPresentation {
    default String getTooltipText() {
      return null;
    }

    default com.intellij.util.Consumer<java.awt.event.MouseEvent> getClickConsumer() {
      return null;
    }
  }

  /** A widget shown as an icon. */
  interface IconPresentation extends WidgetPresentation {
    default javax.swing.Icon getIcon() {
      return null;
    }
  }
}
