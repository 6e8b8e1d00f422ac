package com.intellij.lang.javascript.buildTools.grunt;

import com.intellij.lang.javascript.buildTools.base.JsbtTaskFetchException;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.CatchingConsumer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The project's Gruntfiles' structures: the last one fetched of each Gruntfile, and fetches off the calling thread. */
public final class GruntfileManager {
  private final Project myProject;
  private final Map<VirtualFile, GruntfileStructure> myStructures = new ConcurrentHashMap<>();

  public GruntfileManager(@NotNull Project project) {
    myProject = project;
  }

  public static @NotNull GruntfileManager getInstance(@NotNull Project project) {
    return project.getService(GruntfileManager.class);
  }

  public @Nullable GruntfileStructure getCachedStructure(@NotNull VirtualFile gruntfile) {
    return myStructures.get(gruntfile);
  }

  /** Lists the Gruntfile's tasks on a pooled thread, keeps the structure and hands it (or the failure) to the consumer. */
  public void fetchGruntStructure(@NotNull VirtualFile gruntfile, @NotNull CatchingConsumer<GruntfileStructure, JsbtTaskFetchException> consumer) {
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      GruntfileStructure structure;
      try {
        structure = GruntService.getInstance(myProject).fetchBuildfileStructure(gruntfile);
      }
      catch (JsbtTaskFetchException e) {
        consumer.consume(e);
        return;
      }
      myStructures.put(gruntfile, structure);
      consumer.consume(structure);
    });
  }
}
