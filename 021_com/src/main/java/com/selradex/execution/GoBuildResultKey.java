/*
 * Identifies one build by its state type, build parameters, custom environment, parent-environment
 * flag and working directory. Two keys match only when all five are equal, which lets a matching
 * key find a binary built earlier in the cache.
 */
package com.selradex.execution;

import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class GoBuildResultKey {
  private final String myType;
  private final List<String> myParameters;
  private final Map<String, String> myEnvironment;
  private final boolean myPassEnvironment;
  private final String myDirectory;

  public GoBuildResultKey(@NotNull String type,
                          @NotNull List<String> parameters,
                          @NotNull Map<String, String> environment,
                          boolean passEnvironment,
                          @NotNull String workingDirectory) {
    myType = type;
    // The list and map are stored as given, not copied, so callers must not change them after the
    // key is used in a cache.
    myParameters = parameters;
    myEnvironment = environment;
    myPassEnvironment = passEnvironment;
    myDirectory = workingDirectory;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // The getClass comparison means a subclass instance never equals a plain key.
    if (o == null || getClass() != o.getClass()) return false;
    GoBuildResultKey key = (GoBuildResultKey)o;
    return myPassEnvironment == key.myPassEnvironment &&
           Objects.equals(myType, key.myType) &&
           Objects.equals(myParameters, key.myParameters) &&
           Objects.equals(myEnvironment, key.myEnvironment) &&
           Objects.equals(myDirectory, key.myDirectory);
  }

  @Override
  public int hashCode() {
    // Hashes the same five fields that equals compares, so equal keys always land in the same
    // cache slot.
    return Objects.hash(myType, myParameters, myEnvironment, myPassEnvironment, myDirectory);
  }
}
