// Stand-in for the host platform: only what the parts call.
package com.intellij.util.descriptors;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.Map;

/** Makes descriptor containers. */
public class ConfigFileFactory {
  private static final ConfigFileFactory ourInstance = new ConfigFileFactory();

  public static ConfigFileFactory getInstance() {
    return ourInstance;
  }

  /** A container of the descriptors the set names: one per kind, its file found by its URL. */
  public ConfigFileContainer createConfigFileContainer(Project project, ConfigFileMetaDataProvider metaDataProvider, ConfigFileInfoSet configuration) {
    return new ConfigFileContainer() {
      @Override
      public ConfigFileInfoSet getConfiguration() {
        return configuration;
      }

      @Override
      public ConfigFile[] getConfigFiles() {
        return configuration.urls().entrySet().stream().map(entry -> configFile(project, entry)).toArray(ConfigFile[]::new);
      }
    };
  }

  private static ConfigFile configFile(Project project, Map.Entry<ConfigFileMetaData, String> entry) {
    return new ConfigFile() {
      /** The file's XML, read by the project's PSI manager. */
      @Override
      public com.intellij.psi.xml.XmlFile getPsiFile() {
        VirtualFile file = getVirtualFile();
        com.intellij.psi.PsiFile psiFile = file == null || project == null ? null : com.intellij.psi.PsiManager.getInstance(project).findFile(file);
        return psiFile instanceof com.intellij.psi.xml.XmlFile xmlFile ? xmlFile : null;
      }

      @Override
      public ConfigFileMetaData getMetaData() {
        return entry.getKey();
      }

      @Override
      public String getUrl() {
        return entry.getValue();
      }

      @Override
      public VirtualFile getVirtualFile() {
        return VirtualFileManager.getInstance().findFileByUrl(entry.getValue());
      }
    };
  }

  /** Writes a new descriptor at the URL from its version's J2EE template (folders made where missing); the file, or null where it cannot be written. */
  public VirtualFile createFile(Project project, String url, ConfigFileVersion version, boolean forceNew) {
    java.io.File file = new java.io.File(com.intellij.openapi.vfs.VfsUtilCore.urlToPath(url));
    try {
      if (forceNew || !file.exists()) {
        java.io.File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        String text = com.intellij.ide.fileTemplates.FileTemplateManager.getInstance(project).getJ2eeTemplate(version.getTemplateName()).getText();
        java.nio.file.Files.writeString(file.toPath(), text);
      }
    }
    catch (java.io.IOException e) {
      return null;
    }
    return com.intellij.openapi.vfs.LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file);
  }

  public ConfigFileMetaDataRegistry createMetaDataRegistry() {
    return new ConfigFileMetaDataRegistry();
  }
}
