/*
 * Per-module service that decides whether Facelets support is on for a module and caches the
 * answer in the module's user data. The provider reads the project-level faceletsSupport setting:
 * AUTO defers to JSF detection for the module, while ENABLED and DISABLED force the answer. The
 * cached value depends on this tracker and on the project component, and the manager raises its
 * own modification count on root changes, module additions, removals and renames, and on entering
 * or leaving dumb mode, so the next query recomputes.
 */
package com.intellij.jsf.facelets;

import com.intellij.ProjectTopics;
import com.intellij.jsf.JsfProjectComponent;
import com.intellij.jsf.facelets.lang.FaceletsFileViewProvider;
import com.intellij.jsf.utils.JsfCommonUtils;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleServiceManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.ModuleListener;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModuleRootEvent;
import com.intellij.openapi.roots.ModuleRootListener;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.util.Function;
import com.intellij.util.messages.MessageBusConnection;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FaceletsManager extends SimpleModificationTracker {
  /**
   * User data key under which each module stores its cached Facelets flag.
   */
  private static final Key<CachedValue<Boolean>> KEY = new Key<>("faceletsEnabled");

  private final CachedValueProvider<Boolean> myCachedValueProvider;

  public FaceletsManager(final Module module) {
    myCachedValueProvider = () -> {
      // A disposed module yields no result instead of a computed flag.
      if (module.isDisposed()) return null;

      final JsfProjectComponent component = JsfProjectComponent.getInstance(module.getProject());

      boolean value = false;
      switch (component.getState().faceletsSupport) {
        case AUTO:
          value = JsfCommonUtils.isJsfSupported(module);
          break;
        case ENABLED:
          value = true;
          break;
        case DISABLED:
          value = false;
          break;
      }
      // Listing this tracker and the component as dependencies makes the cached flag stale
      // whenever either one reports a modification.
      return CachedValueProvider.Result.create(value, this, component);
    };

    final MessageBusConnection messageBusConnection = module.getMessageBus().connect();

    messageBusConnection.subscribe(ProjectTopics.PROJECT_ROOTS, new ModuleRootListener() {
      @Override
      public void rootsChanged(@NotNull ModuleRootEvent event) {
        doChange();
      }
    });

    messageBusConnection.subscribe(ProjectTopics.MODULES, new ModuleListener() {
      @Override
      public void moduleAdded(@NotNull Project project, @NotNull Module module) {
        doChange();
      }

      @Override
      public void moduleRemoved(@NotNull Project project, @NotNull Module module) {
        doChange();
      }

      @Override
      public void modulesRenamed(@NotNull Project project, @NotNull List<Module> modules,
                                 @NotNull Function<Module, String> oldNameProvider) {
        doChange();
      }
    });

    // Connected with the module as parent disposable, so this subscription ends when the module is
    // disposed.
    module.getProject().getMessageBus().connect(module).subscribe(DumbService.DUMB_MODE, new DumbService.DumbModeListener() {
      @Override
      public void enteredDumbMode() {
        doChange();
      }

      @Override
      public void exitDumbMode() {
        doChange();
      }
    });
  }

  /**
   * Bumping the count is the only invalidation path; each listener above funnels into it.
   */
  private void doChange() {
    incModificationCount();
  }

  public static boolean isFaceletFile(@NotNull PsiFile file) {
    return file.getViewProvider() instanceof FaceletsFileViewProvider;
  }

  public static boolean isFaceletsEnabled(Project project, VirtualFile file) {
    final Module module = ModuleUtilCore.findModuleForFile(file, project);
    // A file outside any module, or in a disposed one, is treated as not Facelets-enabled.
    return module == null || module.isDisposed() ? false : isFaceletsEnabled(module);
  }

  public static boolean isFaceletsEnabled(Module module) {
    // The per-module service instance supplies the provider, so the cache is computed with that
    // module's listeners as its dependency.
    FaceletsManager faceletsManager = ModuleServiceManager.getService(module, FaceletsManager.class);
    return CachedValuesManager.getManager(module.getProject()).
        getCachedValue(
            module,
            KEY,
            faceletsManager.myCachedValueProvider,
            false
        );
  }
}
