// Stand-in for the host platform: only what the parts call.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

/** Orders target folders by the source root kinds of the build model (the stand-in keeps the given order). */
public class JpsFileTargetContextUtils {
  public static Collection<FileTargetContext> prepareTargetContexts(Project project, VirtualFile file, Collection<FileTargetContext> contexts) {
    return contexts;
  }
}
