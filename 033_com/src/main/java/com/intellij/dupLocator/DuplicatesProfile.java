package com.intellij.dupLocator;

import com.intellij.dupLocator.treeHash.FragmentsCollector;
import com.intellij.lang.Language;
import com.intellij.openapi.extensions.ExtensionPointName;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Language-specific search for duplicates; each implementation is registered under EP_NAME.
 */
public abstract class DuplicatesProfile {
  public static final ExtensionPointName<DuplicatesProfile> EP_NAME = ExtensionPointName.create("com.intellij.duplicates.profile");

  public abstract boolean isMyLanguage(@NotNull Language language);

  public abstract boolean isMyDuplicate(@NotNull DupInfo dupInfo, int patternIndex);

  /** The walker that hashes this language's files for a search, handing the fragments to the collector. */
  @NotNull
  public abstract DuplocateVisitor createVisitor(@NotNull FragmentsCollector collector);

  /** Whether large scopes are searched through the duplicates index for this profile. */
  public boolean supportIndex() {
    return false;
  }

  public static List<DuplicatesProfile> getAllProfiles() {
    return EP_NAME.getExtensionList();
  }

  /** The first registered profile for the language, or null. */
  @Nullable
  public static DuplicatesProfile findProfileForLanguage(@NotNull Language language) {
    for (DuplicatesProfile profile : getAllProfiles()) {
      if (profile.isMyLanguage(language)) {
        return profile;
      }
    }
    return null;
  }
}
