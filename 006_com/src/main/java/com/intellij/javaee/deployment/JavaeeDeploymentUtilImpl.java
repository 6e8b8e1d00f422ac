/*
 * Creates deployment sources for artifacts, external files and modules, and creates external file
 * deployment providers. The collection-based factory turns artifact types into allowed archive
 * extensions. It allows directories when any type is not an archive. The varargs factory takes the
 * flag and extensions as given.
 */
package com.intellij.javaee.deployment;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.openapi.module.ModulePointer;
import com.intellij.packaging.artifacts.ArtifactPointer;
import com.intellij.packaging.artifacts.ArtifactType;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JavaeeDeploymentUtilImpl extends JavaeeDeploymentUtil {

  @Override
  @NotNull
  public ArtifactDeploymentSource createArtifactDeploymentSource(@NotNull ArtifactPointer artifactPointer) {
    return new JavaeeArtifactDeploymentSourceImpl(artifactPointer);
  }

  @Override
  @NotNull
  public DeploymentSource createExternalFileDeploymentSource(@NotNull File file) {
    return new ExternalFileDeploymentSource(file);
  }

  @Override
  @NotNull
  public ModuleDeploymentSource createModuleDeploymentSource(@NotNull ModulePointer modulePointer) {
    return new ModuleDeploymentSourceImpl(modulePointer);
  }

  @NotNull
  public ExternalFileDeploymentProvider createExternalFileDeploymentProvider(@NotNull Collection<? extends ArtifactType> artifactTypes) {
    // Starts false and becomes true once any non-archive type appears; it never resets.
    boolean directoriesAllowed = false;
    Set<String> extensions = new HashSet<String>();
    JavaeeArtifactUtil javaeeArtifactUtil = JavaeeArtifactUtil.getInstance();
    // Example: an EJB archive type and an exploded web type give the extensions {"jar"} with
    // directories allowed.
    for (ArtifactType artifactType : artifactTypes) {
      if (!javaeeArtifactUtil.isArchive(artifactType)) {
        directoriesAllowed = true;
      }
      else {
        // Checks EJB first, then Java EE application, then web. An archive type that matches none
        // adds no extension, and repeated types collapse in the set.
        if (javaeeArtifactUtil.isEjbApplication(artifactType)) {
          extensions.add("jar");
        }
        else if (javaeeArtifactUtil.isJavaeeApplication(artifactType)) {
          extensions.add("ear");
        }
        else if (WebArtifactUtil.getInstance().isWebApplication(artifactType)) {
          extensions.add("war");
        }
      }
    }
    return new ExternalFileDeploymentProviderImpl(directoriesAllowed, extensions);
  }

  @NotNull
  public ExternalFileDeploymentProvider createExternalFileDeploymentProvider(boolean directoriesAllowed, final String... extensions) {
    // The wrapped array is copied into the filter's own set by the provider.
    return new ExternalFileDeploymentProviderImpl(directoriesAllowed, Arrays.asList(extensions));
  }
}
