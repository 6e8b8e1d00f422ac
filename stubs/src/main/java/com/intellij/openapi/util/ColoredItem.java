// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.util;

import java.awt.Color;

/** An item that lists show in its own colour. */
public interface ColoredItem {
  Color getColor();
}
