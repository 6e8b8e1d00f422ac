// Stand-in for the host platform: only what the parts call.
package com.intellij.diff.util;

import com.intellij.openapi.util.Key;

public interface DiffUserDataKeys {
  Key<Boolean> FORCE_READ_ONLY = Key.create("Diff.ForceReadOnly");
  Key<com.intellij.lang.Language> LANGUAGE = Key.create("Diff.Language");
}
