// Stand-in for the host platform: only what the parts call.
package com.intellij.ide;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import javax.swing.Icon;

public final class IconUtilEx {
  /** The object's own icon with these flags, for an {@link Iconable}; else none. */
  public static Icon getIcon(Object object, @Iconable.IconFlags int flags, Project project) {
    return object instanceof Iconable ? ((Iconable)object).getIcon(flags) : null;
  }
}
