// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.changes.actions.diff;

import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.util.ThreeState;

/** Makes the diff requests of the changes it can show. */
public interface ChangeDiffRequestProvider {
  ThreeState isEquals(Change change1, Change change2);

  boolean canCreate(Project project, Change change);

  DiffRequest process(ChangeDiffRequestProducer presentable, UserDataHolder context, ProgressIndicator indicator)
    throws DiffRequestProducerException;
}
