// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.event.ChangeListener;

/** A component that tells listeners when the user changed it. */
public interface UserActivityProviderComponent {
  default void addChangeListener(ChangeListener changeListener) {
  }

  default void removeChangeListener(ChangeListener changeListener) {
  }
}
