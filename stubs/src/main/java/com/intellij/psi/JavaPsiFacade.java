// Stand-in for the host platform: only what the parts call.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class JavaPsiFacade {
  private static final JavaPsiFacade instance = new JavaPsiFacade();

  public static JavaPsiFacade getInstance(Project project) {
    return host.Registry.service(JavaPsiFacade.class);
  }

  /** The class of the name: the first that a registered element finder (`com.intellij.java.elementFinder`) gives, else one of the Java files made from text, else a library's compiled class, else the JDK's. */
  public PsiClass findClass(String qualifiedName, GlobalSearchScope scope) {
    for (PsiElementFinder finder : host.Registry.<PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      PsiClass found = finder.findClass(qualifiedName, scope);
      if (found != null) return found;
    }
    PsiClass made = com.intellij.psi.impl.source.PsiJavaFileImpl.findMadeClass(qualifiedName);
    PsiClass read = made;
    // a class read from a library: found below, where the scope holds its library
    if (made != null && LIBRARY_CLASSES.values().stream().anyMatch(e -> e.getValue() == read)) made = null;
    if (made != null && outOfModuleScope(made, scope)) return null;
    if (made == null) made = libraryClass(qualifiedName, scope);
    return made != null ? made : com.intellij.psi.impl.source.PsiJavaFileImpl.jdkClass(qualifiedName);
  }

  private static final java.util.Map<String, java.util.Map.Entry<Long, PsiClass>> LIBRARY_CLASSES = new java.util.concurrent.ConcurrentHashMap<>();

  /**
   * A class compiled into a class folder or jar of a library of the project's modules, where the scope holds its class file: read
   * as the JDK's classes are (its signatures), with the other classes of those libraries that it names; one object per class
   * file until it changes.
   */
  private static PsiClass libraryClass(String qualifiedName, GlobalSearchScope scope) {
    java.util.List<com.intellij.openapi.vfs.VirtualFile> roots = java.util.Arrays.stream(
        com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules())
      .flatMap(m -> java.util.Arrays.stream(com.intellij.openapi.roots.ModuleRootManager.getInstance(m).orderEntries().librariesOnly().classes().getRoots()))
      .distinct().toList();
    for (com.intellij.openapi.vfs.VirtualFile root : roots) {
      com.intellij.openapi.vfs.VirtualFile file = root.findFileByRelativePath(qualifiedName.replace('.', '/') + ".class");
      if (file == null || scope != null && !scope.contains(file)) continue;
      long stamp = file.getTimeStamp();
      java.util.Map.Entry<Long, PsiClass> known = LIBRARY_CLASSES.get(file.getPath());
      if (known != null && known.getKey() == stamp) return known.getValue();
      java.net.URL[] urls = roots.stream().map(r -> {
        try {
          // a root inside an archive is read from the archive
          com.intellij.openapi.vfs.VirtualFile archive = com.intellij.openapi.vfs.JarFileSystem.getInstance().getVirtualFileForJar(r);
          return new java.io.File((archive != null ? archive : r).getPath()).toURI().toURL();
        }
        catch (java.net.MalformedURLException e) {
          throw new IllegalStateException(e);
        }
      }).toArray(java.net.URL[]::new);
      try (java.net.URLClassLoader loader = new java.net.URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
        PsiClass made = com.intellij.psi.impl.source.PsiJavaFileImpl.compiledClass(qualifiedName, loader);
        if (made != null) LIBRARY_CLASSES.put(file.getPath(), java.util.Map.entry(stamp, made));
        return made;
      }
      catch (java.io.IOException e) {
        return null;
      }
    }
    return null;
  }

  /** Whether the scope is that of modules and the class's file is in a module's content that the scope leaves out. */
  private static boolean outOfModuleScope(PsiClass psiClass, GlobalSearchScope scope) {
    PsiFile file = psiClass.getContainingFile();
    com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (scope == null || virtualFile == null || scope.contains(virtualFile)) return false;
    com.intellij.openapi.module.Module[] modules = com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules();
    return java.util.Arrays.stream(modules).anyMatch(scope::isSearchInModuleContent) &&
           java.util.Arrays.stream(modules).anyMatch(m -> com.intellij.openapi.roots.ModuleRootManager.getInstance(m).getFileIndex().isInContent(virtualFile));
  }

  /**
   * The package of the name: where the folder of its path is under a module's content or resource root (its folders are
   * those), or a registered element finder knows classes in it; null where neither.
   */
  public PsiPackage findPackage(String qualifiedName) {
    java.util.List<com.intellij.openapi.vfs.VirtualFile> folders = new java.util.ArrayList<>();
    for (com.intellij.openapi.module.Module module : com.intellij.openapi.module.ModuleManager.getInstance(host.Registry.project()).getModules()) {
      com.intellij.openapi.roots.ModuleRootManager roots = com.intellij.openapi.roots.ModuleRootManager.getInstance(module);
      java.util.List<com.intellij.openapi.vfs.VirtualFile> packageRoots = new java.util.ArrayList<>(java.util.List.of(roots.getContentRoots()));
      packageRoots.addAll(roots.getMarkedFolders("resource"));
      for (com.intellij.openapi.vfs.VirtualFile root : packageRoots) {
        com.intellij.openapi.vfs.VirtualFile folder = root == null ? null : qualifiedName.isEmpty() ? root : root.findFileByRelativePath(qualifiedName.replace('.', '/'));
        if (folder != null && folder.isDirectory() && !folders.contains(folder)) folders.add(folder);
      }
    }
    PsiPackage psiPackage = new PsiPackage() {
      @Override
      public String getQualifiedName() {
        return qualifiedName;
      }

      @Override
      public String getName() {
        return qualifiedName.substring(qualifiedName.lastIndexOf('.') + 1);
      }

      @Override
      public PsiDirectory[] getDirectories() {
        return folders.stream().map(f -> PsiManager.getInstance(host.Registry.project()).findDirectory(f)).toArray(PsiDirectory[]::new);
      }

      @Override
      public PsiPackage[] getSubPackages() {
        java.util.Set<String> names = new java.util.TreeSet<>();
        for (com.intellij.openapi.vfs.VirtualFile folder : folders) {
          for (com.intellij.openapi.vfs.VirtualFile child : folder.getChildren()) if (child.isDirectory()) names.add(child.getName());
        }
        return names.stream().map(n -> findPackage(qualifiedName.isEmpty() ? n : qualifiedName + "." + n)).toArray(PsiPackage[]::new);
      }

      @Override
      public PsiPackage[] getSubPackages(GlobalSearchScope scope) {
        return getSubPackages();
      }

      @Override
      public PsiClass[] getClasses() {
        java.util.List<PsiClass> classes = new java.util.ArrayList<>();
        for (PsiElementFinder finder : host.Registry.<PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
          classes.addAll(java.util.List.of(finder.getClasses(this, GlobalSearchScope.allScope(host.Registry.project()))));
        }
        return classes.toArray(PsiClass.EMPTY_ARRAY);
      }
    };
    return folders.isEmpty() && psiPackage.getClasses().length == 0 ? null : psiPackage;
  }

  public PsiElementFactory getElementFactory() {
    return new PsiElementFactory();
  }

  /** The classes of the name that the registered element finders give; where they give none, one made from text. */
  public PsiClass[] findClasses(String qualifiedName, GlobalSearchScope scope) {
    java.util.List<PsiClass> result = new java.util.ArrayList<>();
    for (PsiElementFinder finder : host.Registry.<PsiElementFinder>extensions("com.intellij.java.elementFinder")) {
      result.addAll(java.util.List.of(finder.findClasses(qualifiedName, scope)));
    }
    PsiClass made = result.isEmpty() ? findClass(qualifiedName, scope) : null;
    if (made != null) result.add(made);
    return result.toArray(new PsiClass[0]);
  }

  public static PsiElementFactory getElementFactory(Project project) {
    return getInstance(project).getElementFactory();
  }

  /** Whether the element's Java file is in the package. */
  public boolean isInPackage(PsiElement element, PsiPackage aPackage) {
    PsiFile file = element == null ? null : element.getContainingFile();
    return file instanceof PsiJavaFile java && java.getPackageName().equals(aPackage.getQualifiedName());
  }
}
