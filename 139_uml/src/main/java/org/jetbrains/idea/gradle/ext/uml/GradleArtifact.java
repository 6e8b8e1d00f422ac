/*
 * Holds a library's group, name and version, any of which may be null, and joins the ones that are
 * present into a colon-separated string that also serves as its text form. Equality and hashing
 * compare all three raw parts, nulls included.
 */
package org.jetbrains.idea.gradle.ext.uml;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A library's coordinates; equal coordinates share one diagram node.
 */
public class GradleArtifact {
  @Nullable private final String myGroup;
  @Nullable private final String myName;
  @Nullable private final String myVersion;

  public GradleArtifact(@Nullable String group, @Nullable String name, @Nullable String version) {
    myGroup = group;
    myName = name;
    myVersion = version;
  }

  @Nullable
  public String getGroup() {
    return myGroup;
  }

  @Nullable
  public String getName() {
    return myName;
  }

  @Nullable
  public String getVersion() {
    return myVersion;
  }

  /**
   * "group:name:version", leaving out the parts that are absent.
   */
  @NotNull
  public String getCoordinates() {
    StringBuilder result = new StringBuilder();
    for (String part : new String[]{myGroup, myName, myVersion}) {
      // Null and empty parts are both skipped, so no leading or doubled colon appears: (null,
      // "lib", "1.0") gives "lib:1.0", and all three absent give the empty string.
      if (part == null || part.isEmpty()) continue;
      if (result.length() > 0) result.append(':');
      result.append(part);
    }
    return result.toString();
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    GradleArtifact that = (GradleArtifact)o;
    // The raw parts are compared, so a null group and an empty group make unequal artifacts even
    // though getCoordinates prints both the same way.
    return Objects.equals(myGroup, that.myGroup) && Objects.equals(myName, that.myName) && Objects.equals(myVersion, that.myVersion);
  }

  @Override
  public int hashCode() {
    return Objects.hash(myGroup, myName, myVersion);
  }

  @Override
  public String toString() {
    return getCoordinates();
  }
}
