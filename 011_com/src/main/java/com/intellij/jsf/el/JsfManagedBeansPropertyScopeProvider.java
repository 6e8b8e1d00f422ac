/*
 * Restricts property searches to the Java files that declare JSF managed beans known to the JAM
 * model. The set of those files is kept per project by a UserDataCache stored under
 * CACHED_FILES_KEY, which wraps a CachedValue tied to the Java structure modification count.
 * getScope reads the current set and wraps it in an anonymous GlobalSearchScope that tests
 * membership against it. getSeamJamComponentFiles builds the set by walking the managed beans of
 * each module inside a read action.
 */
package com.intellij.jsf.el;

import com.intellij.jsf.model.jam.JsfJamManagedBean;
import com.intellij.jsf.model.jam.JsfJamModel;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataCache;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.search.CustomPropertyScopeProvider;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class JsfManagedBeansPropertyScopeProvider implements CustomPropertyScopeProvider {
  /**
   * Key in the project's user data under which the cached file set is stored, so each project
   * builds its CachedValue only once.
   */
  private static final Key<CachedValue<Set<VirtualFile>>> CACHED_FILES_KEY = Key.create("cached files");
  /**
   * Creates the CachedValue lazily on the first get for a project; compute ignores its second
   * parameter, and getScope passes null for it.
   */
  private static final UserDataCache<CachedValue<Set<VirtualFile>>, Project, Object> myCachedManagedBeanJavaFiles =
    new UserDataCache<CachedValue<Set<VirtualFile>>, Project, Object>() {

      @Override
      protected CachedValue<Set<VirtualFile>> compute(final Project project, Object p) {
        // With only the Java structure modification count as dependency, the set is rebuilt lazily
        // on the first read after any structural Java change.
        return CachedValuesManager.getManager(project).createCachedValue(() -> CachedValueProvider.Result
          .createSingleDependency(getSeamJamComponentFiles(project), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT), false);
      }
    };

  @NotNull
  public SearchScope getScope(@NotNull Project project) {
    // The scope below captures this set, so a scope already handed out keeps the files it was
    // built with; a later change shows up only through a new getScope call.
    final Set<VirtualFile> files = myCachedManagedBeanJavaFiles.get(CACHED_FILES_KEY, project, null).getValue();
    // Matches only the bean files through contains; module-content searching is on and library
    // searching is switched off.
    return new GlobalSearchScope(project) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        // With no managed beans the set is empty and the scope contains no file at all.
        return files != null && files.contains(file);
      }

      @Override
      public boolean isSearchInModuleContent(@NotNull Module aModule) {
        return true;
      }

      @Override
      public boolean isSearchInLibraries() {
        return false;
      }
    };
  }

  private static Set<VirtualFile> getSeamJamComponentFiles(final Project project) {
    // A HashSet keeps each file once, even when several beans are declared in the same file.
    final Set<VirtualFile> files = new HashSet<VirtualFile>();
    // Reading modules, JAM models and PSI needs read access; the set is filled inside the action
    // and returned after it ends.
    ReadAction.run(() -> {
      for (Module module : ModuleManager.getInstance(project).getModules()) {
        for (JsfJamManagedBean managedBean : JsfJamModel.getModel(module).getManagedBeans(true)) {
          PsiFile containingFile = managedBean.getPsiElement().getContainingFile();
          // Beans whose PSI element has no containing file add nothing.
          if (containingFile != null) {
            files.add(containingFile.getVirtualFile());
          }
        }
      }
    });
    return files;
  }
}
