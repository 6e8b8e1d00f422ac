/*
 * Represents one gulp task: its name, the names of the tasks it depends on, and the
 * GulpfileStructure it was listed in. Equality and hashing use only the structure's gulpfile and
 * the task name, so tasks rebuilt from a fresh listing of the same file match the old ones.
 */
package com.intellij.lang.javascript.buildTools.gulp;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.util.ObjectUtils;

import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GulpTask {

  private final GulpfileStructure myStructure;
  @NlsSafe private final String myName;
  private final List<@NlsSafe String> myDependencies;

  public GulpTask(@NotNull GulpfileStructure structure, @NotNull String name, @NotNull List<@NlsSafe String> dependencies) {
    myStructure = structure;
    myName = name;
    // Copied into an ImmutableList, so later changes to the caller's list do not show here and
    // getDependencies cannot be modified.
    myDependencies = ImmutableList.copyOf(dependencies);
  }

  public @NotNull GulpfileStructure getStructure() {
    return myStructure;
  }

  public @NotNull @NlsSafe String getName() {
    return myName;
  }

  public @NotNull List<@NlsSafe String> getDependencies() {
    return myDependencies;
  }

  @Override
  public int hashCode() {
    // Hashes the gulpfile, not the structure object, to stay consistent with equals.
    int result = myStructure.getGulpfile().hashCode();
    result = 31 * result + myName.hashCode();
    return result;
  }

  @SuppressWarnings("SimplifiableIfStatement")
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    else if (o == null || getClass() != o.getClass()) {
      return false;
    }
    else {
      GulpTask task = (GulpTask)o;
      return myStructure.getGulpfile().equals(task.myStructure.getGulpfile()) && myName.equals(task.myName);
    }
  }

  @Override
  public String toString() {
    return getName();
  }

  /**
   * Gives null both for a null node and for a node whose user object is not a GulpTask.
   */
  public static @Nullable GulpTask getUserObject(@Nullable DefaultMutableTreeNode node) {
    if (node == null)
      return null;
    return ObjectUtils.tryCast(node.getUserObject(), GulpTask.class);
  }

}
