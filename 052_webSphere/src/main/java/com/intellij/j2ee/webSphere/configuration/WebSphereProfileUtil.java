package com.intellij.j2ee.webSphere.configuration;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

/** The full profile's profiles of a WebSphere home: the folders under its profiles folder that hold a config/cells folder. */
public class WebSphereProfileUtil {
  private WebSphereProfileUtil() {
  }

  @NotNull
  public static WebSphereProfile[] getProfiles(@NotNull WebSphereVersion version) {
    File[] dirs = listDirs(new File(version.getHome(), "profiles"), dir -> new File(dir, "config/cells").isDirectory());
    return Arrays.stream(dirs).map(WebSphereProfile::new).toArray(WebSphereProfile[]::new);
  }

  /** The sub-folders of the folder that pass the filter, by name; none where the folder is missing. */
  @NotNull
  static File[] listDirs(@NotNull File parent, @NotNull FileFilter filter) {
    File[] dirs = parent.listFiles(file -> file.isDirectory() && filter.accept(file));
    if (dirs == null) return new File[0];
    Arrays.sort(dirs, Comparator.comparing(File::getName));
    return dirs;
  }

  /** The root element of the XML file, or null where the file is missing or malformed. */
  @Nullable
  static org.jdom.Element loadRoot(@NotNull File file) {
    if (!file.isFile()) return null;
    try {
      org.jdom.input.SAXBuilder builder = new org.jdom.input.SAXBuilder();
      builder.setValidation(false);
      builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      return builder.build(file).getRootElement();
    }
    catch (Exception e) {
      return null;
    }
  }
}
