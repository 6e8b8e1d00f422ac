package host;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The parts' licence check stays in force: each class whose creation runs it is tried in a child process of the
 * start, as the host would create it, and the host shuts down with the check's message.
 */
class LicenceCheckTest {
  @ParameterizedTest
  @ValueSource(strings = {
    "com.intellij.freemarker.psi.files.FtlFileType",
    "com.intellij.frameworks.starters.WebStarterModuleBuilder",
    "com.intellij.quarkus.QuarkusUtils",
    "com.intellij.zkm.bytecode.ZKMBytecodeUnscrambleSupport",
    "com.intellij.openapi.fileTypes.impl.JspFileTypeFactory",
    "com.selradex.sdk.GoSdkService",
    "com.selradex.highlighting.GoAnnotator",
    "com.intellij.frameworks.reactor.inspections.nullchecking.NullableInLambdaInTransformInspection",
    "com.intellij.frameworks.reactor.inspections.TooLongSameOperatorsChainInspection",
    "com.intellij.reactivestreams.inspections.ReactiveStreamsNullableInLambdaInTransformInspection",
    "com.intellij.reactivestreams.inspections.ReactiveStreamsTooLongSameOperatorsChainInspection",
    "com.intellij.reactivestreams.inspections.ReactiveStreamsUnusedPublisherInspection",
    "com.jetbrains.plugins.webDeployment.config.PublishConfig",
    "com.jetbrains.plugins.webDeployment.config.GroupedServersConfigManagerImpl",
    "com.intellij.micronaut.provider.MnSemContributor",
    "com.intellij.database.ide.DataGripPluginConfigurator",
  })
  void theHostShutsDownWhenAPartIsCreated(String className) throws Exception {
    String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
    Process process = new ProcessBuilder(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java",
                                         "-Djava.awt.headless=true", "-cp", classPath, Try.class.getName(), className)
      .redirectErrorStream(true).start();
    assertTrue(process.waitFor(60, TimeUnit.SECONDS));
    String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    assertEquals(1, process.exitValue(), output);
    assertTrue(output.contains("is incompatible with the current edition"), output);
  }

  /** The child: the start's load, then the class created as the host creates it (a service, or its class loaded). */
  public static final class Try {
    public static void main(String[] args) throws Exception {
      Launcher.load();
      Class<?> type = Class.forName(args[0], true, Launcher.class.getClassLoader());
      Registry.service(type);
      System.out.println("created " + args[0]);
    }
  }
}
