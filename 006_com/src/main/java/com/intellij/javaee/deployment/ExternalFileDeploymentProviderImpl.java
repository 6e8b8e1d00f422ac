/*
 * Decides which external files may be deployed. It holds a flag saying whether directories are
 * allowed and a filter that accepts files whose name extension is in a given set. Extensions are
 * compared with FileUtil.PATH_HASHING_STRATEGY rather than plain string equality.
 */
package com.intellij.javaee.deployment;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.io.FileUtilRt;

import gnu.trove.THashSet;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ExternalFileDeploymentProviderImpl extends ExternalFileDeploymentProvider {
  private final FileFilter myFileFilter;
  private final boolean myDirectoriesAllowed;

  public ExternalFileDeploymentProviderImpl(boolean directoriesAllowed,
                                            Collection<String> allowedExtensions) {
    myDirectoriesAllowed = directoriesAllowed;
    myFileFilter = new DeployableFileFilter(allowedExtensions);
  }

  @Override
  public boolean isDirectoriesAllowed() {
    return myDirectoriesAllowed;
  }

  @Override
  @NotNull
  public FileFilter getDeployableFileFilter() {
    return myFileFilter;
  }

  private static class DeployableFileFilter implements FileFilter {
    private final Set<String> myAllowedExtensions;

    DeployableFileFilter(Collection<String> allowedExtensions) {
      // Copies the given extensions into its own set, so later changes to the caller's collection
      // have no effect.
      myAllowedExtensions = new THashSet<String>(allowedExtensions, FileUtil.PATH_HASHING_STRATEGY);
    }

    @Override
    public boolean accept(File file) {
      // Looks only at the name: "app.war" gives "war". Whether directories are allowed is reported
      // separately by isDirectoriesAllowed.
      final String extension = FileUtilRt.getExtension(file.getName());
      return myAllowedExtensions.contains(extension);
    }
  }
}
