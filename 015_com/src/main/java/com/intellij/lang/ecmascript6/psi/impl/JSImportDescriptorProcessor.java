package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.javascript.modules.imports.JSImportDescriptor;
import com.intellij.lang.javascript.modules.imports.JSImportExportType;

import com.intellij.lang.javascript.modules.JSModuleNameInfo;
import com.intellij.util.Processor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Takes the import descriptors a search finds, one by one; false stops the search. */
@FunctionalInterface
public interface JSImportDescriptorProcessor {
  boolean processDescriptor(@NotNull JSImportDescriptor descriptor);

  /** Hands on only the descriptors whose module is named by a path (a file or folder), of the import type where one is given. */
  @NotNull
  static JSImportDescriptorProcessor createModuleInfoProcessor(@NotNull JSImportDescriptorProcessor processor,
                                                               @Nullable JSImportExportType importType) {
    return descriptor -> !(descriptor.getModuleDescriptor() instanceof JSModuleNameInfo) ||
                         importType != null && descriptor.getImportType() != importType ||
                         processor.processDescriptor(descriptor);
  }

  /** Hands the module names of such descriptors to the processor. */
  @NotNull
  static JSImportDescriptorProcessor moduleInfoWrapper(@NotNull Processor<? super JSModuleNameInfo> processor,
                                                       @Nullable JSImportExportType importType) {
    return createModuleInfoProcessor(descriptor -> processor.process((JSModuleNameInfo)descriptor.getModuleDescriptor()), importType);
  }
}
