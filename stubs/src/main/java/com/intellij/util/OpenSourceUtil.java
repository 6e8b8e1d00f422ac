// Stand-in for the host platform: only what the parts call.
package com.intellij.util;

import com.intellij.pom.Navigatable;

/** Opens what the navigatables point at. */
public final class OpenSourceUtil {
  public static void navigate(boolean requestFocus, boolean tryNotToScroll, Iterable<? extends Navigatable> navigatables) {
    for (Navigatable navigatable : navigatables) {
      if (navigatable.canNavigate()) navigatable.navigate(requestFocus);
    }
  }
}
