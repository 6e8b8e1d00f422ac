package com.intellij.lang.javascript.modules.imports.providers;

import com.intellij.lang.javascript.modules.JSImportPlaceInfo;
import com.intellij.lang.javascript.modules.imports.JSImportCandidate;
import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

/** Offers the elements of a name that a place may import: each registered factory makes one provider for the place. */
public interface JSImportCandidatesProvider {
  ExtensionPointName<CandidatesFactory> EP_NAME = ExtensionPointName.create("JavaScript.importCandidatesFactory");

  /** Gives the processor the candidates of the name; false where the processor stopped. */
  boolean processCandidates(@NotNull String name, @NotNull JSCandidatesProcessor processor, boolean forCompletion);

  /** The names the provider has candidates for, of those the filter accepts. */
  @NotNull Set<String> getNames(@NotNull Predicate<String> keyFilter);

  /** Makes a provider for a place, null where it has nothing there. */
  interface CandidatesFactory {
    @Nullable JSImportCandidatesProvider createProvider(@NotNull JSImportPlaceInfo placeInfo);
  }

  /** The providers the registered factories make for the place, in their order. */
  static @NotNull List<JSImportCandidatesProvider> getProviders(@NotNull JSImportPlaceInfo placeInfo) {
    List<JSImportCandidatesProvider> result = new ArrayList<>();
    for (CandidatesFactory factory : EP_NAME.getExtensionList()) {
      JSImportCandidatesProvider provider = factory.createProvider(placeInfo);
      if (provider != null) result.add(provider);
    }
    return result;
  }

  /** The candidates of the name from every provider for the place. */
  static @NotNull List<JSImportCandidate> getCandidatesFromProviders(@NotNull JSImportPlaceInfo placeInfo, @NotNull String name) {
    JSCandidatesProcessor processor = new JSCandidatesProcessor();
    for (JSImportCandidatesProvider provider : getProviders(placeInfo)) {
      if (!provider.processCandidates(name, processor, false)) break;
    }
    return processor.getResults();
  }
}
