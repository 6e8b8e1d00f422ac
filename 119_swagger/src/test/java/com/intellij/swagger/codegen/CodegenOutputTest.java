package com.intellij.swagger.codegen;

import com.intellij.swagger.codegen.completion.CodegenMetadata;
import com.intellij.swagger.codegen.completion.SwaggerCodegenMetaProvider;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import javax.tools.ToolProvider;

import static org.junit.jupiter.api.Assertions.*;

/** The registered codegen metadata service runs a generator jar and reads its languages and a language's options from its output. */
class CodegenOutputTest {
  /** A stand-in generator: it answers "langs" and "config-help -l java" as the real one does, with one line out of place. */
  private static final String GENERATOR = """
    public class Gen {
      public static void main(String[] args) {
        if (args[0].equals("langs")) {
          System.out.println("Available languages: [java, spring, kotlin-client]");
        }
        else if (args[0].equals("config-help") && args[2].equals("java")) {
          System.out.print("\\nCONFIG OPTIONS\\n\\tsortParamsByRequiredFlag\\n\\t\\tSort method arguments\\n"
                           + "\\tmodelPackage\\n\\t\\tpackage for generated models\\n"
                           + "Downloading templates, please wait\\n"
                           + "\\tapiPackage\\n\\t\\tpackage for generated api classes\\n");
        }
        else {
          System.exit(3);
        }
      }
    }
    """;

  @Test
  void readsTheLanguagesAndTheOptionsOfALanguage(@TempDir Path dir) throws Exception {
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("119_swagger")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed, report.toString());
    Path jar = generatorJar(dir);
    String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
    SwaggerCodegenMetaProvider provider = Registry.project().getService(SwaggerCodegenMetaProvider.class);

    CodegenMetadata metadata = provider.getCodegenMetadata(new CodegenConfiguration(java, jar.toString(), ""));
    assertEquals(List.of("java", "spring", "kotlin-client"), metadata.getSupportedLanguages());
    // the option lines under CONFIG OPTIONS, without their descriptions and the line that is no option
    assertEquals(List.of("sortParamsByRequiredFlag", "modelPackage", "apiPackage"), metadata.getParametersByLanguage().get("java"));
    // a language the generator does not list is not asked for; one whose run fails gives nothing
    assertEquals(List.of(), metadata.getParametersByLanguage().get("cobol"));
    assertEquals(List.of(), metadata.getParametersByLanguage().get("spring"));
    // the same generator's metadata is kept
    assertSame(metadata, provider.getCodegenMetadata(new CodegenConfiguration(java, jar.toString(), "java")));
    // without a generator nothing runs
    assertEquals(List.of(), provider.getCodegenMetadata(new CodegenConfiguration(java, "", "")).getSupportedLanguages());
  }

  private static Path generatorJar(Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("Gen.java"), GENERATOR);
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Gen");
    Path jar = dir.resolve("codegen-cli.jar");
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
      out.putNextEntry(new JarEntry("Gen.class"));
      out.write(Files.readAllBytes(dir.resolve("Gen.class")));
      out.closeEntry();
    }
    return jar;
  }
}
