// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.roots;

import com.intellij.util.Processor;

/** A module's dependencies (the stand-in's modules have no SDK entry and no test-only ones). */
public class OrderEnumerator {
  private final OrderEntry[] myEntries;

  public OrderEnumerator(OrderEntry[] entries) {
    myEntries = entries;
  }

  /** The entries exported to the modules that depend on these (the stand-in's enumeration is never transitive: all). */
  public OrderEnumerator exportedOnly() {
    return this;
  }

  public OrderEnumerator satisfying(com.intellij.openapi.util.Condition<? super OrderEntry> condition) {
    return new OrderEnumerator(java.util.Arrays.stream(myEntries).filter(condition::value).toArray(OrderEntry[]::new));
  }

  /** Without the entries of test scope. */
  public OrderEnumerator productionOnly() {
    return satisfying(e -> !(e instanceof ExportableOrderEntry x) || x.getScope() != DependencyScope.TEST);
  }

  /** Without the entries of provided scope (needed to compile only). */
  public OrderEnumerator runtimeOnly() {
    return satisfying(e -> !(e instanceof ExportableOrderEntry x) || x.getScope() != DependencyScope.PROVIDED);
  }

  /** The root models as the provider gives them (the stand-in's entries are the module's already). */
  public OrderEnumerator using(com.intellij.openapi.roots.ui.configuration.ModulesProvider provider) {
    return this;
  }

  /** Gives each module of the entries to the processor, until it returns false. */
  public void forEachModule(Processor<? super com.intellij.openapi.module.Module> processor) {
    for (OrderEntry entry : myEntries) {
      if (entry instanceof ModuleOrderEntry moduleEntry && moduleEntry.getModule() != null && !processor.process(moduleEntry.getModule())) return;
    }
  }

  public OrderEnumerator withoutSdk() {
    return this;
  }

  /** With the dependencies' own dependencies (the stand-in's modules depend on no modules of their own: these). */
  public OrderEnumerator recursively() {
    return this;
  }

  /** The dependencies of the module. */
  public static OrderEnumerator orderEntries(com.intellij.openapi.module.Module module) {
    return ModuleRootManager.getInstance(module).orderEntries();
  }

  public OrderEnumerator withoutLibraries() {
    return new OrderEnumerator(java.util.Arrays.stream(myEntries).filter(e -> !(e instanceof LibraryOrderEntry)).toArray(OrderEntry[]::new));
  }

  public OrderEnumerator withoutDepModules() {
    return new OrderEnumerator(java.util.Arrays.stream(myEntries).filter(e -> !(e instanceof ModuleOrderEntry)).toArray(OrderEntry[]::new));
  }

  /** The class roots of the entries. */
  public OrderRootsEnumerator classes() {
    return () -> java.util.Arrays.stream(myEntries).flatMap(e -> java.util.Arrays.stream(e.getFiles(OrderRootType.CLASSES)))
      .toArray(com.intellij.openapi.vfs.VirtualFile[]::new);
  }

  public OrderEnumerator compileOnly() {
    return this;
  }

  /** Gives each entry to the processor, until it returns false. */
  public void forEach(Processor<? super OrderEntry> processor) {
    for (OrderEntry entry : myEntries) {
      if (!processor.process(entry)) return;
    }
  }

  public OrderEnumerator librariesOnly() {
    return new OrderEnumerator(java.util.Arrays.stream(myEntries).filter(e -> e instanceof LibraryOrderEntry).toArray(OrderEntry[]::new));
  }

  /** Gives each library of the entries to the processor, until it returns false. */
  public void forEachLibrary(Processor<? super com.intellij.openapi.roots.libraries.Library> processor) {
    for (OrderEntry entry : myEntries) {
      if (entry instanceof LibraryOrderEntry libraryEntry && !processor.process(libraryEntry.getLibrary())) return;
    }
  }

  /** The class roots of the libraries and the SDK (the stand-in's modules have none). */
  public com.intellij.openapi.vfs.VirtualFile[] getAllLibrariesAndSdkClassesRoots() {
    return com.intellij.openapi.vfs.VirtualFile.EMPTY_ARRAY;
  }
  /** The source roots of the entries. */
  public com.intellij.openapi.vfs.VirtualFile[] getAllSourceRoots() {
    return java.util.Arrays.stream(myEntries).flatMap(e -> java.util.Arrays.stream(e.getFiles(OrderRootType.SOURCES)))
      .toArray(com.intellij.openapi.vfs.VirtualFile[]::new);
  }
}
