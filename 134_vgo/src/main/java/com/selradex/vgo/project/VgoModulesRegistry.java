package com.selradex.vgo.project;

import com.selradex.GoLibrariesUtil;
import com.selradex.vgo.VgoModuleInfoProvider;
import com.selradex.vgo.VgoUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.impl.CoreProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stores VGO modules ({@link VgoModule}) for each IDEA module, keyed by their root directories.
 */
public class VgoModulesRegistry extends SimpleModificationTracker {
  @NotNull
  private final Project myProject;
  @NotNull
  private final ConcurrentHashMap<Module, Map<VirtualFile, VgoModule>> myModules = new ConcurrentHashMap<>();

  public VgoModulesRegistry(@NotNull Project project) {
    myProject = project;
  }

  public static VgoModulesRegistry getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, VgoModulesRegistry.class);
  }

  /**
   * Returns a snapshot set, so a VGO module shared by several IDEA modules appears once.
   */
  @NotNull
  public synchronized Collection<VgoModule> getModules() {
    return StreamEx.of(myModules.values()).flatCollection(Map::values).toSet();
  }

  @NotNull
  public synchronized Collection<VgoModule> getModules(@NotNull Module module) {
    Map<VirtualFile, VgoModule> modules = myModules.get(module);
    return modules != null ? new ArrayList<>(modules.values()) : Collections.emptyList();
  }

  @Nullable
  public synchronized VgoModule findVgoModuleByRoot(@NotNull Module module, @NotNull VirtualFile vgoModuleRoot) {
    Map<VirtualFile, VgoModule> modules = myModules.get(module);
    return modules != null ? modules.get(vgoModuleRoot) : null;
  }

  @Nullable
  public VgoModule findVgoModule(@NotNull Module module, @Nullable VirtualFile contextFile) {
    VirtualFile vgoModuleRoot = VgoUtil.findParentModuleRoot(module, contextFile);
    return vgoModuleRoot == null ? null : findVgoModuleByRoot(module, vgoModuleRoot);
  }

  /**
   * Updates list of VGO modules in this registry for a given IDEA module
   * without affecting VGO modules used by other IDEA modules
   *
   * @param module     IDEA module to update
   * @param vgoModules new list of VGO modules for the IDEA module
   */
  public synchronized void updateModules(@NotNull Module module, @NotNull Collection<VgoModuleInfoProvider.VgoRootToModule> vgoModules) {
    // A disposed module's entry is dropped so the registry does not keep it alive.
    if (module.isDisposed()) {
      myModules.remove(module);
      return;
    }
    Map<VirtualFile, VgoModule> existingModules = myModules.computeIfAbsent(module, m -> new HashMap<>());
    // The update is needed only if some root's module differs from what is stored. A null module
    // for a root that is absent counts as equal, so no work is done.
    boolean modified = ContainerUtil.or(vgoModules, vgoModule -> {
      VgoModule existingModule = existingModules.get(vgoModule.getRoot());
      return !Comparing.equal(vgoModule.getModule(), existingModule);
    });
    if (modified) {
      updateModuleDependencies(module, () -> changeRoots(vgoModules, existingModules));
    }
  }

  /**
   * Roots whose module is null are removed and all other roots are replaced. Roots not listed in
   * the update keep their stored modules.
   */
  private synchronized void changeRoots(@NotNull Collection<VgoModuleInfoProvider.VgoRootToModule> vgoModules,
                                        @NotNull Map<VirtualFile, VgoModule> existingModules) {
    for (VgoModuleInfoProvider.VgoRootToModule vgoModule : vgoModules) {
      if (vgoModule.getModule() != null) {
        existingModules.put(vgoModule.getRoot(), vgoModule.getModule());
      }
      else {
        existingModules.remove(vgoModule.getRoot());
      }
    }
    incModificationCount();
  }

  /**
   * Updates list of VGO modules in this registry for a given IDEA module,
   * also removing all VGO modules used by this IDEA module but not present in the new list.
   *
   * @param module     IDEA module to update
   * @param vgoModules new list of VGO modules for the IDEA module
   */
  public synchronized void updateAllModules(@NotNull Module module, @NotNull Collection<VgoModule> vgoModules) {
    if (module.isDisposed()) {
      myModules.remove(module);
      return;
    }
    Map<VirtualFile, VgoModule> newModules = ContainerUtil.map2Map(vgoModules, vgoModule -> Pair.create(vgoModule.getRoot(), vgoModule));
    // Comparing against null when the module has no entry yet always counts as a change, even for
    // an empty list.
    if (!newModules.equals(myModules.get(module))) {
      updateModuleDependencies(module, () -> changeRoots(module, newModules));
    }
  }

  /**
   * Replaces the whole map for the module, so roots missing from newModules are dropped.
   */
  private synchronized void changeRoots(@NotNull Module module, @NotNull Map<VirtualFile, VgoModule> newModules) {
    myModules.put(module, newModules);
    incModificationCount();
  }

  private void updateModuleDependencies(@NotNull Module module, Runnable changeRoots) {
    VirtualFile dependenciesRoot = VgoUtil.getDependenciesRoot(myProject, module);
    // The dependencies root is refreshed asynchronously first, so the library update sees current
    // files. In headless runs this happens only when tasks run synchronously; otherwise libraries
    // are updated at once.
    if (dependenciesRoot != null && (!ApplicationManager.getApplication().isHeadlessEnvironment() ||
                                     CoreProgressManager.shouldRunHeadlessTasksSynchronously())) {
      dependenciesRoot.refresh(true, true, () -> {
        GoLibrariesUtil.updateLibraries(myProject, changeRoots, null);
      });
    }
    else {
      GoLibrariesUtil.updateLibraries(myProject, changeRoots, null);
    }
  }
}
