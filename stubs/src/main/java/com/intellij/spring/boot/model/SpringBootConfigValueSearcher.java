// Stand-in for the host platform: only what the parts call.
package com.intellij.spring.boot.model;

import com.intellij.openapi.module.Module;
import com.intellij.util.Processor;

import java.util.Set;

/**
 * Finds the values that a module's configuration files give for a key: application.properties, application.yml and
 * application.yaml under the module's content roots, and before them the application-PROFILE files of the active profiles.
 */
public class SpringBootConfigValueSearcher {
  private final Module myModule;
  private final String myKey;
  private final Set<String> myProfiles;

  private SpringBootConfigValueSearcher(Module module, String key, Set<String> activeProfiles) {
    myModule = module;
    myKey = key;
    myProfiles = activeProfiles == null ? Set.of() : activeProfiles;
  }

  public static SpringBootConfigValueSearcher productionForProfiles(Module module, String key, Set<String> activeProfiles) {
    return new SpringBootConfigValueSearcher(module, key, activeProfiles);
  }

  /** The text of the first value found, or null. */
  public String findValueText() {
    String[] found = new String[1];
    process(value -> {
      found[0] = value.getValueText();
      return false;
    });
    return found[0];
  }

  /** Hands each value found for the key to the processor, until it returns false; false where it did. */
  public boolean process(Processor<? super ConfigurationValueResult> processor) {
    if (myModule == null || myKey == null) return true;
    java.util.List<String> names = new java.util.ArrayList<>();
    for (String profile : myProfiles) names.add("application-" + profile);
    names.add("application");
    for (String name : names) {
      for (java.nio.file.Path file : files(name)) {
        for (String text : values(file)) {
          if (!processor.process(new ConfigurationValueResult() {
            @Override
            public String getValueText() {
              return text;
            }
          })) return false;
        }
      }
    }
    return true;
  }

  /** The module's configuration files of the name (without extension), in path order. */
  private java.util.List<java.nio.file.Path> files(String name) {
    java.util.List<java.nio.file.Path> result = new java.util.ArrayList<>();
    for (com.intellij.openapi.vfs.VirtualFile root : com.intellij.openapi.roots.ModuleRootManager.getInstance(myModule).getContentRoots()) {
      if (root == null || !java.nio.file.Files.isDirectory(java.nio.file.Path.of(root.getPath()))) continue;
      try (var paths = java.nio.file.Files.walk(java.nio.file.Path.of(root.getPath()))) {
        paths.filter(p -> java.util.List.of(name + ".properties", name + ".yml", name + ".yaml").contains(p.getFileName().toString()))
          .sorted().forEach(result::add);
      }
      catch (java.io.IOException | java.io.UncheckedIOException ignored) {
      }
    }
    return result;
  }

  /** The values the file gives for the key: a properties file's, or those of each document of a YAML file (nested keys joined by dots). */
  private java.util.List<String> values(java.nio.file.Path file) {
    java.util.List<String> result = new java.util.ArrayList<>();
    try (java.io.Reader reader = java.nio.file.Files.newBufferedReader(file)) {
      if (file.toString().endsWith(".properties")) {
        java.util.Properties properties = new java.util.Properties();
        properties.load(reader);
        if (properties.getProperty(myKey) != null) result.add(properties.getProperty(myKey));
      }
      else {
        for (Object document : new org.yaml.snakeyaml.Yaml().loadAll(reader)) {
          Object value = document;
          for (String part : myKey.split("\\.")) value = value instanceof java.util.Map<?, ?> map ? map.get(part) : null;
          if (value != null && !(value instanceof java.util.Map)) {
            result.add(value instanceof java.util.List<?> list ? String.join(",", list.stream().map(String::valueOf).toList()) : String.valueOf(value));
          }
        }
      }
    }
    catch (java.io.IOException | RuntimeException ignored) {
    }
    return result;
  }
}
