/*
 * Asks each resolver in list order and lets the first answer win. The extensions are merged across
 * all resolvers without duplicates, and files are streamed from one resolver after another until
 * the processor asks to stop. Module names go to each resolver in turn, and the first file found
 * is returned.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.util.Ref;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Several resolvers asked in their order: the first that resolves a module's name wins. */
public class TypeScriptCompositeImportsResolverImpl implements TypeScriptFileImportsResolver {
  private final List<TypeScriptFileImportsResolver> myResolvers;

  public TypeScriptCompositeImportsResolverImpl(@NotNull List<TypeScriptFileImportsResolver> resolvers) {
    myResolvers = resolvers;
  }

  @Override
  public String @NotNull [] getExtensionsWithDot() {
    // A LinkedHashSet drops repeated extensions but keeps the order they were first seen in. For
    // example, [".ts", ".tsx"] and [".tsx", ".js"] give [".ts", ".tsx", ".js"].
    Set<String> result = new LinkedHashSet<>();
    for (TypeScriptFileImportsResolver resolver : myResolvers) {
      result.addAll(List.of(resolver.getExtensionsWithDot()));
    }
    return ArrayUtil.toStringArray(result);
  }

  @Override
  public void processAllFilesInScope(@NotNull GlobalSearchScope includeScope, @NotNull Processor<? super VirtualFile> processor) {
    // The flag is held in a Ref because the lambda cannot assign a local variable. Once the
    // processor returns false, the current resolver is told to stop and the later resolvers are
    // never asked.
    Ref<Boolean> stopped = Ref.create(false);
    for (TypeScriptFileImportsResolver resolver : myResolvers) {
      if (stopped.get()) return;
      resolver.processAllFilesInScope(includeScope, file -> {
        if (processor.process(file)) return true;
        stopped.set(true);
        return false;
      });
    }
  }

  @Override
  public @Nullable VirtualFile resolveFileModule(@NotNull String moduleName, @NotNull VirtualFile containingFile) {
    // List order decides which file wins when two resolvers can both resolve the name.
    for (TypeScriptFileImportsResolver resolver : myResolvers) {
      VirtualFile result = resolver.resolveFileModule(moduleName, containingFile);
      if (result != null) return result;
    }
    return null;
  }
}
