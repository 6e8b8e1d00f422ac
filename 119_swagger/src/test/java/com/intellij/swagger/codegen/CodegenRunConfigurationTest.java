/*
 * Writes an OpenAPI file into a temporary folder and checks that the registered notification
 * provider offers a panel for it but not for a plain JSON file. The producer then finds or makes
 * the run configuration, which is taken from a failing check to a full setup. The generator is
 * compiled from source into an executable jar while this runs, started as a process, and its
 * recorded arguments are read back before waiting for the success notification and its actions.
 */
package com.intellij.swagger.codegen;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.notification.Notification;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.swagger.codegen.ui.SwaggerCodegenFileLevelNotificationProvider;
import com.intellij.ui.EditorNotificationPanel;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.tools.ToolProvider;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import static org.junit.jupiter.api.Assertions.*;

/** The Swagger Codegen run configuration: made for an OpenAPI file through the registered producer and type, checked, and run as a Java process. */
class CodegenRunConfigurationTest {
  /** A stand-in generator: "generate" writes its arguments and a pom.xml into the -o folder. */
  private static final String GENERATOR = """
    import java.nio.file.*;
    public class Gen {
      public static void main(String[] args) throws Exception {
        if (!args[0].equals("generate")) System.exit(3);
        Path out = Paths.get(args[java.util.Arrays.asList(args).indexOf("-o") + 1]);
        Files.createDirectories(out);
        Files.writeString(out.resolve("args.txt"), String.join(" ", args));
        Files.writeString(out.resolve("pom.xml"), "<project/>");
      }
    }
    """;

  @Test
  void aConfigurationMadeForAnOpenapiFileRunsTheGenerator(@TempDir Path dir) throws Exception {
    // The report for the part 119_swagger must list no failures before anything else is checked,
    // and the report's text becomes the failure message.
    Launcher.Report report = Launcher.load().stream().filter(r -> r.part.equals("119_swagger")).findFirst().orElseThrow();
    assertEquals(List.of(), report.failed, report.toString());
    Project project = Registry.project();
    LocalFileSystem fs = LocalFileSystem.getInstance();
    Path spec = Files.writeString(dir.resolve("petstore.yaml"), "openapi: 3.0.1\npaths:\n  /pets:\n    get:\n      summary: list\n");
    VirtualFile file = fs.refreshAndFindFileByPath(spec.toString());
    PsiFile psiFile = PsiManager.getInstance(project).findFile(file);

    // the registered notification provider offers the run on a specification file only
    SwaggerCodegenFileLevelNotificationProvider provider = Registry.extensions("com.intellij.editorNotificationProvider").stream()
      .filter(SwaggerCodegenFileLevelNotificationProvider.class::isInstance).map(SwaggerCodegenFileLevelNotificationProvider.class::cast)
      .findFirst().orElseThrow();
    // The same empty editor is passed for both files, so the differing answers come from the files
    // alone.
    FileEditor editor = new FileEditor() {};
    EditorNotificationPanel panel = provider.createNotificationPanel(file, editor, project);
    assertNotNull(panel);
    // package.json is JSON without a specification key, so no panel is expected for it.
    VirtualFile other = fs.refreshAndFindFileByPath(Files.writeString(dir.resolve("package.json"), "{\"name\": \"x\"}").toString());
    assertNull(provider.createNotificationPanel(other, editor, project));

    // the panel's actions find or make the configuration: the registered producer sets it up from the file
    RunnerAndConfigurationSettings settings = SwaggerRunConfigurationUtilsKt.findOrCreateCodegenRunConfiguration(psiFile, project);
    // The cast holds only if the producer made a Swagger Codegen configuration; the asserts below
    // check its type, the file path, a name built from the file name, and that it became the
    // selected configuration.
    SwaggerCodegenRunConfiguration configuration = (SwaggerCodegenRunConfiguration)settings.getConfiguration();
    assertSame(SwaggerCodegenConfigurationType.Companion.getInstance(), configuration.getType());
    assertEquals(spec.toString(), configuration.getSpecificationPath());
    assertEquals("SwaggerCodegen: petstore.yaml", configuration.getName());
    assertSame(settings, RunManager.getInstance(project).getSelectedConfiguration());
    // asked again for the same file, the producer finds the one made
    assertSame(configuration, SwaggerRunConfigurationUtilsKt.findOrCreateCodegenRunConfiguration(psiFile, project).getConfiguration());

    // the check stops at the first field not given
    RuntimeConfigurationError error = assertThrows(RuntimeConfigurationError.class, configuration::checkConfiguration);
    // The message is compared exactly, so a change to the order of the checks or to their wording
    // fails here.
    assertEquals("Destination path is not specified", error.getMessage());

    // Each field the check needs is filled in below; the alternative JRE is the one running this
    // code, so the generator runs on the same Java.
    Path out = dir.resolve("out");
    configuration.setGenerateToPath(out.toString());
    configuration.setGeneratorPath(generatorJar(dir).toString());
    configuration.setLanguage("java");
    configuration.setConfigurationType(SwConfigurationType.CLI_PARAMETERS);
    // The argument with a null name is expected to be left out: the parameters below end with only
    // -DmodelPackage=org.pets.
    configuration.setGenerationParameters(List.of(new CliArgumentViewModel("modelPackage", "org.pets"), new CliArgumentViewModel(null, "x")));
    configuration.setAlternativeJrePathEnabled(true);
    configuration.setAlternativeJrePath(System.getProperty("java.home"));
    configuration.checkConfiguration();
    // Expected order: generate, -i with the file path, -l with the language, -o with the
    // destination, then each named parameter as -Dname=value.
    String parameters = "generate -i " + spec + " -l java -o " + out + " -DmodelPackage=org.pets";
    assertEquals(parameters, configuration.getProgramParameters());

    // its state runs the generator jar with those parameters; a finished generation is announced with its import
    int shown = Registry.extensions("notifications").size();
    SwaggerCodegenState state = (SwaggerCodegenState)configuration.getState(DefaultRunExecutor.getRunExecutorInstance(), new ExecutionEnvironment());
    // execute is called with no executor or runner; startNotify starts the handler's events, and
    // waitFor gives up after 60 seconds by returning false.
    ProcessHandler handler = state.execute(null, null).getProcessHandler();
    handler.startNotify();
    assertTrue(handler.waitFor(60_000));
    assertEquals(0, handler.getExitCode());
    // The generator writes its arguments, joined by spaces, to args.txt, so this compares what the
    // process received with the program parameters.
    assertEquals(parameters, Files.readString(out.resolve("args.txt")));
    // the listeners hear of the end after the handler reports it
    for (int i = 0; i < 1200 && Registry.extensions("notifications").size() == shown; i++) Thread.sleep(50);
    // After the polling loop, exactly one new notification is expected, and the last one is taken
    // as the announcement of the generation.
    List<Notification> notifications = Registry.extensions("notifications");
    assertEquals(shown + 1, notifications.size());
    Notification done = notifications.get(notifications.size() - 1);
    assertEquals("Success", done.getContent());
    // The generator also writes a pom.xml into the output folder, and the announcement is expected
    // to offer a Maven import as well as opening the generated file.
    assertEquals(List.of("Open generated file", "Import to Maven model"),
                 done.getActions().stream().map(a -> a.getTemplatePresentation().getText()).toList());
  }

  /**
   * Compiles the generator source into dir with the system Java compiler, then packs Gen.class
   * into codegen-cli.jar with a manifest that names Gen as the main class, so the jar can be run
   * by itself.
   */
  private static Path generatorJar(Path dir) throws Exception {
    Path source = Files.writeString(dir.resolve("Gen.java"), GENERATOR);
    // A nonzero result from the compiler means the source did not compile.
    assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", dir.toString(), source.toString()));
    Manifest manifest = new Manifest();
    manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
    manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, "Gen");
    Path jar = dir.resolve("codegen-cli.jar");
    // try-with-resources closes the jar stream, which finishes the jar before its path is
    // returned.
    try (JarOutputStream out = new JarOutputStream(Files.newOutputStream(jar), manifest)) {
      out.putNextEntry(new JarEntry("Gen.class"));
      out.write(Files.readAllBytes(dir.resolve("Gen.class")));
      out.closeEntry();
    }
    return jar;
  }
}
