package com.intellij.javascript.nodejs.npm;

import com.intellij.openapi.util.Pair;
import com.intellij.util.text.SemVer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** The versions a package has in the registry, newest first, and its distribution tags ("latest", "next") with the versions they name. */
public final class AvailablePackageVersions {
  private static final AvailablePackageVersions EMPTY = new AvailablePackageVersions(List.of(), Map.of());

  private final List<SemVer> myVersions;
  private final Map<String, String> myDistTags;

  public AvailablePackageVersions(@NotNull List<SemVer> versions, @NotNull Map<String, String> distTags) {
    List<SemVer> sorted = new ArrayList<>(versions);
    sorted.sort(Comparator.reverseOrder());
    myVersions = Collections.unmodifiableList(sorted);
    myDistTags = distTags;
  }

  public static @NotNull AvailablePackageVersions createEmpty() {
    return EMPTY;
  }

  public @NotNull List<SemVer> getVersions() {
    return myVersions;
  }

  /** The version that the "latest" tag names; null where there is no such tag or version. */
  public @Nullable SemVer findVersionByLatestDistTag() {
    String latest = myDistTags.get("latest");
    return latest != null ? SemVer.parseFromText(latest) : null;
  }

  /** The tag that names the version; null where none does. */
  public @Nullable String findDistTagByVersion(@NotNull SemVer version) {
    for (Map.Entry<String, String> tag : myDistTags.entrySet()) {
      if (version.getRawVersion().equals(tag.getValue())) return tag.getKey();
    }
    return null;
  }

  /** The tags that name no version of the list, with the version they name where it parses. */
  public @NotNull List<Pair<String, SemVer>> getDistTags() {
    List<Pair<String, SemVer>> result = new ArrayList<>();
    for (Map.Entry<String, String> tag : myDistTags.entrySet()) {
      SemVer version = SemVer.parseFromText(tag.getValue());
      if (version == null || !myVersions.contains(version)) result.add(Pair.create(tag.getKey(), version));
    }
    return result;
  }
}
