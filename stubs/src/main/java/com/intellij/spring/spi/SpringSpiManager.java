// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.spi;

import com.intellij.lang.properties.IProperty;
import com.intellij.openapi.module.Module;
import com.intellij.psi.PsiClass;
import com.intellij.util.PairProcessor;
import host.Registry;

import java.util.List;

/** The module's META-INF/spring.factories: the classes listed under a key. */
public class SpringSpiManager {
  private final Module myModule;

  public SpringSpiManager() {
    this(null);
  }

  private SpringSpiManager(Module module) {
    myModule = module;
  }

  /** The registered manager where there is one, else the module's. */
  public static SpringSpiManager getInstance(Module module) {
    SpringSpiManager registered = Registry.registeredService(SpringSpiManager.class);
    return registered != null ? registered : new SpringSpiManager(module);
  }

  public List<PsiClass> getClassesListValue(boolean includeTests, String key) {
    List<PsiClass> classes = new java.util.ArrayList<>();
    processClassesListValues(includeTests, key, (property, psiClass) -> classes.add(psiClass));
    return classes;
  }

  /**
   * Runs the processor, while it returns true, on each class (found in the module's scope) that the spring.factories files of
   * the module's content and resource roots list, comma-separated, under the key.
   */
  public boolean processClassesListValues(boolean includeTests, String key, PairProcessor<IProperty, PsiClass> processor) {
    if (myModule == null) return true;
    com.intellij.openapi.roots.ModuleRootManager roots = com.intellij.openapi.roots.ModuleRootManager.getInstance(myModule);
    List<com.intellij.openapi.vfs.VirtualFile> folders = new java.util.ArrayList<>(List.of(roots.getContentRoots()));
    folders.addAll(roots.getMarkedFolders("resource"));
    for (com.intellij.openapi.vfs.VirtualFile folder : folders) {
      com.intellij.openapi.vfs.VirtualFile file = folder == null ? null : folder.findFileByRelativePath("META-INF/spring.factories");
      if (file == null) continue;
      java.util.Properties properties = new java.util.Properties();
      try (java.io.Reader reader = new java.io.FileReader(file.getPath(), java.nio.charset.StandardCharsets.ISO_8859_1)) {
        properties.load(reader);
      }
      catch (java.io.IOException e) {
        continue;
      }
      IProperty property = new IProperty() {
        @Override
        public String getKey() {
          return key;
        }

        @Override
        public String getValue() {
          return properties.getProperty(key);
        }
      };
      for (String name : com.intellij.spring.model.utils.SpringCommonUtils.tokenize(properties.getProperty(key, ""), ",")) {
        PsiClass psiClass = com.intellij.psi.JavaPsiFacade.getInstance(myModule.getProject()).findClass(name, myModule.getModuleRuntimeScope(includeTests));
        if (psiClass != null && !processor.process(property, psiClass)) return false;
      }
    }
    return true;
  }
}
