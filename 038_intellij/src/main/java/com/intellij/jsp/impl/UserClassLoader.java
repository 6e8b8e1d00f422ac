/*
 * Loads runtime Class objects for class names that the project's PSI knows, through class loaders
 * cached per module or per PSI file. The static loadClass first finds the class in the PSI and
 * returns null when it is unknown. Compiled library classes are tried with a loader that excludes
 * module output, and the loader over the full classpath is used otherwise or when that attempt
 * fails. Each cache instance stores a CachedValue under its own key in the user data of the file
 * or module. That value holds a UrlClassLoader over the URLs from JspSpiUtil.buildUrls, and it is
 * rebuilt when the objects returned by getDependencies change.
 */
package com.intellij.jsp.impl;

import com.intellij.openapi.fileTypes.StdFileTypes;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolder;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiFile;
import com.intellij.psi.jsp.JspSpiUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValue;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.util.containers.FactoryMap;
import com.intellij.util.lang.UrlClassLoader;

import java.net.URL;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class UserClassLoader {
  private final boolean myIncludeModuleOutput;
  private final Key<CachedValue<CachedInfo>> myKey;

  /**
   * Wraps one class loader with a lazily filled map from class name to loaded class. Any Throwable
   * during loading makes the lookup return null instead of propagating.
   */
  private static class CachedInfo {
    private final Map<String,Class<?>> classes;

    CachedInfo(final ClassLoader classLoader) {
      classes = FactoryMap.create(className -> {
        try {
          return classLoader.loadClass(className);
        } catch (Throwable t) { // ClassNotFoundException, UnsupportedClassVersionError, Error in static initializer etc
          return null;
        }
      });
    }

    Class<?> loadClass(final String className) {
      return classes.get(className);
    }
  }

  private CachedValueProvider<CachedInfo> createProvider(@NotNull final Module module, @Nullable final PsiFile context) {
    return new CachedValueProvider<CachedInfo>() {
      public Result<CachedInfo> compute() {
        // URLs depend on the context file when one is given, and module output is included only if
        // this cache was created with includeModuleOutput.
        final List<URL> urls = JspSpiUtil.buildUrls(context != null ? context.getVirtualFile() : null, module, myIncludeModuleOutput);
        // The loader that loaded this code is the parent of the URL loader.
        final CachedInfo cachedInfo = new CachedInfo(UrlClassLoader.build().urls(urls).parent(
          getClass().getClassLoader()).allowUnescaped().noPreload().get());
        // The whole loader and its loaded classes are discarded once any dependency changes.
        return new Result<CachedInfo>(cachedInfo, getDependencies(module));
      }
    };
  }

  public UserClassLoader(String keyName, boolean includeModuleOutput) {
    myIncludeModuleOutput = includeModuleOutput;
    myKey = Key.create(keyName);
  }

  protected abstract Object[] getDependencies(final Module module);

  @Nullable
  private Class<?> loadCachedClass(final String className, @NotNull final Module module, @Nullable final PsiFile context) {
    // A context file gets its own cache separate from the module's, so different files of one
    // module may load classes through different loaders.
    final UserDataHolder dataHolder = context == null ? module : context;
    CachedValue<CachedInfo> cachedValue;
    // Locking the holder keeps two threads from each creating and storing a CachedValue for the
    // same key. The value itself is computed after the lock is released.
    synchronized (dataHolder) {
      cachedValue = dataHolder.getUserData(myKey);
      if (cachedValue == null) {
        final CachedValuesManager cachedValuesManager = CachedValuesManager.getManager(module.getProject());
        final CachedValueProvider<CachedInfo> provider = createProvider(module, context);
        cachedValue = cachedValuesManager.createCachedValue(provider, false);
        dataHolder.putUserData(myKey, cachedValue);
      }
    }
    final CachedInfo cachedInfo = cachedValue.getValue();

    assert cachedInfo != null;
    return cachedInfo.loadClass(className);
  }

  @Nullable
  public static Class loadClass(final String className,@NotNull final Module module) {
    return loadClass(className, module, null);
  }

  @Nullable
  public static Class loadClass(final String className, @NotNull final Module module, @Nullable final PsiFile context) {
    final Project project = module.getProject();
    // The PSI lookup needs dots for nested classes, while the runtime loader later gets the
    // original binary name. For example, a.Outer$Inner is searched as a.Outer.Inner but loaded as
    // a.Outer$Inner.
    final PsiClass psiClass = JavaPsiFacade.getInstance(project).findClass(className.replace('$', '.'), GlobalSearchScope.allScope(project));

    if (psiClass != null) {
      final VirtualFile file = psiClass.getContainingFile().getVirtualFile();
      assert file != null;
      if (file.getFileType() == StdFileTypes.CLASS && ProjectRootManager.getInstance(project).getFileIndex().isLibraryClassFile(file)) {
        // Always load classes from libraries and SDK only
        final Class<?> aClass = LIBRARIES_CACHE.loadCachedClass(className, module, context);
        // If the libraries loader cannot load the class, the full classpath loader gets a chance.
        if (aClass != null) return aClass;
      }
      // try to load class from user classes and libraries
      return ALL_CLASSPATH_CACHE.loadCachedClass(className, module, context);
    }
    // Names the PSI cannot find are never handed to a runtime loader.
    return null;
  }

  /**
   * Excludes module output, so only project root changes invalidate it.
   */
  private static final UserClassLoader LIBRARIES_CACHE = new UserClassLoader("libraries class loader", false) {
    protected Object[] getDependencies(final Module module) {
      return new Object[]{ProjectRootManager.getInstance(module.getProject())};
    }
  };

  /**
   * Includes compiled module output, so Java structure changes in the PSI also rebuild the loader.
   */
  private static final UserClassLoader ALL_CLASSPATH_CACHE = new UserClassLoader("all classpath class loader", true) {
    protected Object[] getDependencies(final Module module) {
      return new Object[]{ProjectRootManager.getInstance(module.getProject()), PsiModificationTracker.JAVA_STRUCTURE_MODIFICATION_COUNT};
    }
  };
}
