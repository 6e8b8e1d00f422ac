/*
 * Checks the JSON schema provider contributed by the TypeScript factory. The factory is picked
 * from the registered schema factories and must give exactly one provider. That provider is asked
 * about small JSON files, differing only in name, written into a JUnit-managed temporary folder.
 */
package com.intellij.lang.typescript.tsconfig;

import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.jsonSchema.extension.JsonSchemaFileProvider;
import com.jetbrains.jsonSchema.extension.JsonSchemaProviderFactory;
import com.jetbrains.jsonSchema.extension.SchemaType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class TypeScriptJsonSchemaProviderFactoryTest {
  /**
   * JUnit creates this folder for each test and deletes it afterwards.
   */
  @TempDir Path dir;

  private VirtualFile file(String name) throws IOException {
    // Each file holds just "{}", so any difference in availability comes from the file's name
    // alone.
    return LocalFileSystem.getInstance().findFileByIoFile(Files.writeString(dir.resolve(name), "{}").toFile());
  }

  /** The job: the registered factory's schema applies to tsconfig files by their type or a tsconfig-like name, to no other JSON. */
  @Test
  void tsconfigSchemaProvider() throws Exception {
    for (host.Launcher.Report report : host.Launcher.load()) assertTrue(report.failed.isEmpty(), report.toString());
    List<JsonSchemaFileProvider> providers = JsonSchemaProviderFactory.EP_NAME.getExtensionList().stream()
      .filter(f -> f instanceof TypeScriptJsonSchemaProviderFactory).findFirst().orElseThrow().getProviders(host.Registry.project());
    assertEquals(1, providers.size());
    JsonSchemaFileProvider provider = providers.get(0);
    assertTrue(provider.isAvailable(file("tsconfig.json")));
    // A base-config variant of jsconfig also counts, while package.json and a YAML file named
    // tsconfig do not.
    assertTrue(provider.isAvailable(file("jsconfig.base.json")));
    assertFalse(provider.isAvailable(file("package.json")));
    assertFalse(provider.isAvailable(file("tsconfig.yaml")));
    assertEquals("TSConfig", provider.getName());
    // The schema type is the embedded kind, not a remote or user schema.
    assertEquals(SchemaType.embeddedSchema, provider.getSchemaType());
  }
}
