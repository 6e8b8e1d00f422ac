package com.intellij.lang.javascript.modules.imports;

import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.imports.providers.JSImportCandidatesProvider;
import org.jetbrains.annotations.NotNull;

/** The base of the import candidate providers: the place that the candidates are asked for. */
public abstract class JSImportCandidatesBase implements JSImportCandidatesProvider {
  protected final @NotNull JSImportPlaceInfo myPlaceInfo;

  protected JSImportCandidatesBase(@NotNull JSImportPlaceInfo placeInfo) {
    myPlaceInfo = placeInfo;
  }
}
