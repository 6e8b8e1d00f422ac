package com.intellij.dupLocator;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Per-DupInfo memo of which profile found each pattern; entries stay until clear() is called for that DupInfo.
 */
public class DuplicatesProfileCache {
  private DuplicatesProfileCache() {}

  private static final Map<DupInfo, Map<Integer, DuplicatesProfile>> ourProfileCache = new HashMap<>();

  public static synchronized void clear(@NotNull DupInfo info) {
    ourProfileCache.remove(info);
  }

  /** The first registered profile that claims the pattern, or null. */
  @Nullable
  public static synchronized DuplicatesProfile getProfile(@NotNull DupInfo dupInfo, int patternIndex) {
    Map<Integer, DuplicatesProfile> patternCache = ourProfileCache.computeIfAbsent(dupInfo, k -> new HashMap<>());
    if (!patternCache.containsKey(patternIndex)) {
      DuplicatesProfile found = null;
      for (DuplicatesProfile profile : DuplicatesProfile.getAllProfiles()) {
        if (profile.isMyDuplicate(dupInfo, patternIndex)) {
          found = profile;
          break;
        }
      }
      patternCache.put(patternIndex, found);
    }
    return patternCache.get(patternIndex);
  }
}
