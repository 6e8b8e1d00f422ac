package com.intellij.database.dialects.generic.model;

import java.util.List;
import com.intellij.database.model.properties.SourceError;
import org.jetbrains.annotations.NotNull;

/** A routine of a generic schema. */
public interface GenericRoutine extends GenericInnerRoutine {
  @NotNull List<SourceError> getErrors();
}
