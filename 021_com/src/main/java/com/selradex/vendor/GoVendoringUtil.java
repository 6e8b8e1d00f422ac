// Stand-in for the Go plug-in's own class, in its part: only what the parts call.
package com.selradex.vendor;

public class GoVendoringUtil {
  public static boolean isVendoringEnabled(com.intellij.openapi.module.Module module) {
    return module == null || com.selradex.project.GoModuleSettings.getInstance(module).getBuildTargetSettings().vendoring != com.intellij.util.ThreeState.NO;
  }

  public static boolean isVendoringEnabled(com.intellij.psi.PsiElement context) {
    return isVendoringEnabled(com.selradex.util.GoUtil.module(context));
  }

  /** Whether the package folder is a vendored package that the file sees, found under the folders looked up. */
  public static boolean isVendoredPackage(com.intellij.openapi.vfs.VirtualFile directory, com.intellij.openapi.vfs.VirtualFile file,
                                          java.util.Set<com.intellij.openapi.vfs.VirtualFile> pathsToLookup, boolean checkReachable) {
    return directory != null && directory.getPath().contains("/vendor/");
  }

  /** The nearest folder named vendor that holds the file, or null. */
  public static com.intellij.openapi.vfs.VirtualFile findVendorDirForFile(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.module.Module module) {
    for (com.intellij.openapi.vfs.VirtualFile dir = file == null ? null : file.getParent(); dir != null; dir = dir.getParent()) {
      if ("vendor".equals(dir.getName())) return dir;
    }
    return null;
  }

  /** Whether the file lies in a vendor folder. */
  public static boolean isVendoredFile(com.intellij.openapi.vfs.VirtualFile file, com.intellij.openapi.module.Module module) {
    return findVendorDirForFile(file, module) != null;
  }

  /** The nearest folder named vendor at or above the folder, below one of the roots, or null. */
  public static com.intellij.openapi.vfs.VirtualFile findVendorDir(com.intellij.openapi.vfs.VirtualFile directory, com.intellij.openapi.vfs.VirtualFile file,
                                                                   java.util.Set<com.intellij.openapi.vfs.VirtualFile> roots) {
    for (com.intellij.openapi.vfs.VirtualFile dir = directory; dir != null && !roots.contains(dir); dir = dir.getParent()) {
      com.intellij.openapi.vfs.VirtualFile vendor = "vendor".equals(dir.getName()) ? dir : dir.findChild("vendor");
      if (vendor != null && vendor.isDirectory()) return vendor;
    }
    return null;
  }
}
