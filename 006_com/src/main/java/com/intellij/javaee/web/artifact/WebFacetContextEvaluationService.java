/*
 * Maps a web facet's files to and from their paths in the output of the web artifacts that include
 * the facet. Callers get the project's instance through getInstance; subclasses supply the three
 * abstract queries.
 */
package com.intellij.javaee.web.artifact;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The paths that a web facet's files take in the output of the web artifacts that include the facet.
 */
public abstract class WebFacetContextEvaluationService {
  public static WebFacetContextEvaluationService getInstance(@NotNull Project project) {
    // The instance comes from the project's service container, so each project has its own.
    return project.getService(WebFacetContextEvaluationService.class);
  }

  @NotNull
  public abstract List<VirtualFile> getOutputFiles(@NotNull WebFacet webFacet, @NotNull String relativePathInOutput);

  public abstract boolean processChildren(@NotNull WebFacet webFacet, @NotNull String relativePathInOutput,
                                          @NotNull WebDirectoryElement.WebDirectoryProcessor processor) throws Exception;

  /**
   * Null where the file has no path in the output.
   */
  @Nullable
  public abstract String getRelativeOutputPathForFile(@NotNull WebFacet webFacet, @NotNull VirtualFile file);
}
