// Stand-in for the host platform: only what the parts call.
package com.intellij.ui.components.fields;

import java.util.List;

/** A text component with extensions (small buttons) drawn inside it. */
public interface ExtendableTextComponent {
  default List<Extension> getExtensions() {
    return List.of();
  }

  interface Extension {
    default int getPreferredSpace() {
      return 0;
    }
  }
}
