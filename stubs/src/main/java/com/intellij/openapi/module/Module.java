// Stand-in for the host platform: only what the parts call.
package com.intellij.openapi.module;

public interface Module extends com.intellij.openapi.util.UserDataHolder, com.intellij.openapi.Disposable {
  /** A module is a parent of what ends with it; the stand-in's modules end through their manager. */
  @Override
  default void dispose() {
  }

  default String getName() {
    return "";
  }

  /** The module's message bus: its project's. */
  default com.intellij.util.messages.MessageBus getMessageBus() {
    com.intellij.openapi.project.Project project = getProject();
    return project == null ? new com.intellij.util.messages.MessageBus() : project.getMessageBus();
  }

  default com.intellij.openapi.project.Project getProject() {
    return null;
  }

  /** The files in the module's content (the stand-in's file index tells no test sources apart). */
  default com.intellij.psi.search.GlobalSearchScope getModuleScope(boolean includeTests) {
    Module module = this;
    return new com.intellij.psi.search.GlobalSearchScope(getProject()) {
      @Override
      public boolean isSearchInModuleContent(Module aModule) {
        return module.equals(aModule);
      }

      @Override
      public boolean contains(com.intellij.openapi.vfs.VirtualFile file) {
        return file != null && com.intellij.openapi.roots.ModuleRootManager.getInstance(module).getFileIndex().isInContent(file);
      }
    };
  }

  /** The files in the module's content, its tests' with them. */
  default com.intellij.psi.search.GlobalSearchScope getModuleScope() {
    return getModuleScope(true);
  }

  /** The files of the module's content and of the modules it depends on. */
  default com.intellij.psi.search.GlobalSearchScope getModuleRuntimeScope(boolean includeTests) {
    return com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(this);
  }

  default boolean isDisposed() {
    return false;
  }

  default boolean isLoaded() {
    return true;
  }

  /** A registered service; else, as the host does for a module service, one made for this module. */
  default <T> T getService(Class<T> serviceClass) {
    T service = host.Registry.service(serviceClass);
    if (service != null) return service;
    try {
      java.lang.reflect.Constructor<T> constructor = serviceClass.getDeclaredConstructor(Module.class);
      constructor.setAccessible(true);
      return constructor.newInstance(this);
    }
    catch (ReflectiveOperationException e) {
      return null;
    }
  }

  /** The files of the module's content and of the modules it depends on. */
  default com.intellij.psi.search.GlobalSearchScope getModuleWithDependenciesAndLibrariesScope(boolean includeTests) {
    return com.intellij.psi.search.GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(this);
  }

  default com.intellij.psi.search.GlobalSearchScope getModuleContentScope() {
    return getModuleScope();
  }

  Module[] EMPTY_ARRAY = new Module[0];

  /** The module's file: NAME.iml in its first content root. */
  default String getModuleFilePath() {
    com.intellij.openapi.vfs.VirtualFile[] roots = com.intellij.openapi.roots.ModuleRootManager.getInstance(this).getContentRoots();
    return (roots.length > 0 && roots[0] != null ? roots[0].getPath() : System.getProperty("user.dir")) + "/" + getName() + ".iml";
  }
  /** True once the module is disposed. */
  default com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  /** The module's file, where it is on disk. */
  default com.intellij.openapi.vfs.VirtualFile getModuleFile() {
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(getModuleFilePath());
  }
}
