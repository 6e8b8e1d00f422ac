// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes.actions.diff;

import com.intellij.diff.contents.DiffContent;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;

/** Makes the diff request of one change. */
public class ChangeDiffRequestProducer {
  private final Project myProject;
  private final Change myChange;

  public ChangeDiffRequestProducer(Project project, Change change) {
    myProject = project;
    myChange = change;
  }

  public Project getProject() {
    return myProject;
  }

  public Change getChange() {
    return myChange;
  }

  /** The title of the change's diff: its file's path. */
  public static String getRequestTitle(Change change) {
    ContentRevision revision = change.getAfterRevision() != null ? change.getAfterRevision() : change.getBeforeRevision();
    return revision == null ? "" : revision.getFile().getPresentableUrl();
  }

  /** The revision's content as a diff side (an empty one for no revision). */
  public static DiffContent createContent(Project project, ContentRevision revision, UserDataHolder context, ProgressIndicator indicator) {
    return new DiffContent() {
      private final java.util.Map<com.intellij.openapi.util.Key<?>, Object> myData = new java.util.HashMap<>();

      @Override
      @SuppressWarnings("unchecked")
      public <T> T getUserData(com.intellij.openapi.util.Key<T> key) {
        return (T)myData.get(key);
      }

      @Override
      public <T> void putUserData(com.intellij.openapi.util.Key<T> key, T value) {
        myData.put(key, value);
      }
    };
  }

  public static String getBaseVersion() {
    return "Base Version";
  }

  public static String getYourVersion() {
    return "Your Version";
  }

  public static String getServerVersion() {
    return "Server Version";
  }
}
