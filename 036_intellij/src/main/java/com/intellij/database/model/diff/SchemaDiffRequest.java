package com.intellij.database.model.diff;

import com.intellij.diff.requests.DiffRequest;
import org.jetbrains.annotations.NotNull;

/** A schema diff of two database elements, each with its side's root. */
public class SchemaDiffRequest extends DiffRequest {
  public final DbDiffElement first;
  public final DbDiffElement second;

  public SchemaDiffRequest(@NotNull DbDiffElement first, @NotNull DbDiffElement second) {
    this.first = first;
    this.second = second;
  }

  @Override
  public String getTitle() {
    return first.getPresentablePath() + " vs " + second.getPresentablePath();
  }
}
