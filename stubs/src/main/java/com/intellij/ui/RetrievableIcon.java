// Stand-in for the host platform: only what the parts call.
package com.intellij.ui;

import javax.swing.Icon;

/** An icon that stands for another, which it gives on request. */
public interface RetrievableIcon extends Icon {
  Icon retrieveIcon();
}
