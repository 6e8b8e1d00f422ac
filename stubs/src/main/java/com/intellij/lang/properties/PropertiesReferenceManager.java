// Stand-in for the host platform: only what the parts call.
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

/** The properties files of the project are the {@code .properties} files under its folder, read with java.util.Properties. */
public class PropertiesReferenceManager {
  private final Project myProject;

  private PropertiesReferenceManager(Project project) {
    myProject = project;
  }

  /**
   * A new manager each call, unlike the platform's per-project service.
   */
  public static PropertiesReferenceManager getInstance(Project project) {
    return new PropertiesReferenceManager(project);
  }

  public boolean processAllPropertiesFiles(PropertiesFileProcessor processor) {
    String base = myProject == null ? null : myProject.getBasePath();
    if (base == null) return true;
    List<Path> files;
    try (Stream<Path> walk = Files.walk(Path.of(base))) {
      // Files come straight from disk in sorted path order rather than from the platform's index.
      files = walk.filter(p -> p.getFileName().toString().endsWith(".properties") && Files.isRegularFile(p)).sorted().toList();
    }
    catch (IOException e) {
      return true;
    }
    for (Path path : files) {
      Properties properties = new Properties();
      try (Reader reader = Files.newBufferedReader(path, StandardCharsets.ISO_8859_1)) {
        properties.load(reader);
      }
      catch (IOException | IllegalArgumentException e) {
        continue;
      }
      String name = path.getFileName().toString();
      // The name passed keeps any locale suffix, as in messages_de, where the platform passes the
      // bundle name without it.
      if (!processor.process(name.substring(0, name.length() - ".properties".length()), new PlainPropertiesFile(path, properties))) {
        return false;
      }
    }
    return true;
  }

  /** As processAllPropertiesFiles: the stand-in's files are those under the project's folder, whatever the scope. */
  public boolean processPropertiesFiles(com.intellij.psi.search.GlobalSearchScope scope, PropertiesFileProcessor processor,
                                        BundleNameEvaluator evaluator) {
    return processAllPropertiesFiles(processor);
  }

  private record PlainPropertiesFile(Path path, Properties properties) implements PropertiesFile {
    @Override
    public IProperty findPropertyByKey(String key) {
      String value = properties.getProperty(key);
      return value == null ? null : property(key, value);
    }

    @Override
    public VirtualFile getVirtualFile() {
      return LocalFileSystem.getInstance().findFileByNioFile(path);
    }

    @Override
    public List<IProperty> getProperties() {
      List<IProperty> list = new ArrayList<>();
      for (String key : properties.stringPropertyNames()) list.add(property(key, properties.getProperty(key)));
      return list;
    }

    private static IProperty property(String key, String value) {
      return new IProperty() {
        @Override
        public String getKey() {
          return key;
        }

        @Override
        public String getValue() {
          return value;
        }

        @Override
        public String getName() {
          return key;
        }

        @Override
        public String getUnescapedKey() {
          return key;
        }
      };
    }
  }

  /** The properties file of the bundle (dots or slashes between its folders), of the locale or the default one; null if none. */
  public com.intellij.lang.properties.psi.PropertiesFile findPropertiesFile(com.intellij.openapi.module.Module module, String bundleName,
                                                                          java.util.Locale locale) {
    // The module is ignored, and with a locale only a file ending in that locale's suffix matches.
    String path = bundleName.replace('.', '/');
    String suffix = locale == null ? "" : "_" + locale;
    String base = myProject == null ? null : myProject.getBasePath();
    if (base == null) return null;
    com.intellij.lang.properties.psi.PropertiesFile[] found = new com.intellij.lang.properties.psi.PropertiesFile[1];
    processAllPropertiesFiles((name, file) -> {
      VirtualFile virtualFile = file.getVirtualFile();
      if (virtualFile != null && virtualFile.getPath().endsWith("/" + path + suffix + ".properties")) {
        found[0] = file;
        return false;
      }
      return true;
    });
    return found[0];
  }
}
