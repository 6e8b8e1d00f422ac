// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.util;

import com.intellij.diff.merge.MergeResult;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Key;
import com.intellij.util.Function;

public interface DiffUserDataKeysEx {
  Key<Couple<String>> MERGE_CANCEL_MESSAGE = Key.create("Diff.MergeCancelMessage");
  Key<Function<MergeResult, String>> MERGE_ACTION_CAPTIONS = Key.create("Diff.MergeActionCaptions");
}
