// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.vcs.merge;

import com.intellij.diff.requests.DiffRequest;
import com.intellij.openapi.util.Key;

public final class MergeUtils {
  /** The merge data that a diff request was made from. */
  public static final Key<MergeData> MERGE_DATA = Key.create("MergeUtils.MERGE_DATA");

  private MergeUtils() {
  }

  /** Keeps the merge's revisions with the request. */
  public static void putRevisionInfos(DiffRequest request, MergeData data) {
    request.putUserData(MERGE_DATA, data);
  }
}
