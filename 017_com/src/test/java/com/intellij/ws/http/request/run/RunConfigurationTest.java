package com.intellij.ws.http.request.run;

import com.intellij.execution.ExecutionResult;
import com.intellij.execution.Executor;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.testframework.sm.runner.SMTRunnerConsoleProperties;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.ws.http.request.HttpRequestPsiFile;
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor;
import com.intellij.ws.http.request.environment.HttpRequestEnvironment;
import com.intellij.ws.http.request.psi.TestTree;
import com.intellij.ws.http.request.run.config.HttpRequestFileExecutionConfig;
import com.intellij.ws.http.request.run.config.HttpRequestRunConfiguration;
import com.intellij.ws.http.request.run.config.HttpRequestRunType;
import com.intellij.ws.http.request.run.console.HttpSingleResponseConsole;
import com.sun.net.httpserver.HttpServer;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.jupiter.api.Assertions.*;

class RunConfigurationTest {
  private static PsiFile fileIn(Path dir) {
    VirtualFile file = new IoVirtualFile(dir.resolve("api.http").toFile());
    return new PsiFile() {
      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }
    };
  }

  private static void writeEnvironments(Path dir, String host) throws Exception {
    Files.writeString(dir.resolve("http-client.env.json"),
                      "{\"dev\": {\"host\": \"wrong:1\", \"user\": \"ann\"}, \"prod\": {\"host\": \"example.org\"}}");
    Files.writeString(dir.resolve("http-client.private.env.json"), "{\"dev\": {\"host\": \"" + host + "\"}}");
  }

  /** The job: a run of a file's configuration sends its requests in order, with the environment's variables, and then ends. */
  @Test
  void runSendsTheFilesRequestsInOrderWithTheEnvironment(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    List<String> received = new CopyOnWriteArrayList<>();
    HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
    server.createContext("/", exchange -> {
      received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
      byte[] body = ("reply " + exchange.getRequestURI().getPath()).getBytes();
      exchange.sendResponseHeaders(200, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
    });
    server.start();
    try {
      writeEnvironments(dir, "localhost:" + server.getAddress().getPort());
      HttpRequestEnvironment environment = HttpRequestEnvironment.create(project, "dev", fileIn(dir));
      HttpRequestPsiFile file = TestTree.parse("GET http://{{host}}/first?u={{user}}\n\n###\nDELETE http://{{host}}/second\n");
      RunHttpRequestProfileState state =
        new RunHttpRequestProfileState(project, new HttpRequestFileExecutionConfig(file), new SMTRunnerConsoleProperties(project, null, "HTTP Client", null),
                                       HttpRequestVariableSubstitutor.create(project, environment));
      ExecutionResult result = state.execute(DefaultRunExecutor.getRunExecutorInstance(), null);
      assertTrue(received.isEmpty(), "nothing is sent before the run starts");
      result.getProcessHandler().startNotify();
      assertEquals(List.of("GET /first?u=ann", "DELETE /second"), received);
      assertEquals(0, result.getProcessHandler().getExitCode());
      String text = ((HttpSingleResponseConsole)((com.intellij.execution.DefaultExecutionResult)result).getExecutionConsole()).getText();
      assertTrue(text.contains("reply /first") && text.contains("reply /second"), text);
    }
    finally {
      server.stop(0);
    }
  }

  /** The job: the run action with an environment makes it the default, adds a temporary configuration of the file, and runs it. */
  @Test
  void runActionMakesATemporaryConfigurationAndRunsIt() throws Exception {
    Launcher.load();
    Project project = Registry.project();
    HttpRequestEnvironment.setDefaultEnvName(project, null);
    HttpRequestPsiFile file = TestTree.parse("GET http://localhost/a\n");
    List<Executor> executors = new ArrayList<>();
    List<RunnerAndConfigurationSettings> runs = new ArrayList<>();
    RunHttpRequestAction action = new RunHttpRequestAction.RunRequestWithEnvAction(new HttpRequestFileExecutionConfig(file), "dev", null);
    action.setExecutor(new HttpRequestRunConfigurationExecutor() {
      @Override
      public void execute(Project p, RunnerAndConfigurationSettings runner, Executor executor) {
        runs.add(runner);
        executors.add(executor);
      }
    });
    Presentation presentation = new Presentation();
    AnActionEvent event = new AnActionEvent() {
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public DataContext getDataContext() {
        return new DataContext() {
          @Override
          public Object getData(String dataId) {
            return CommonDataKeys.PROJECT.getName().equals(dataId) ? project : CommonDataKeys.PSI_FILE.getName().equals(dataId) ? file : null;
          }
        };
      }

      @Override
      public Presentation getPresentation() {
        return presentation;
      }
    };
    action.update(event);
    assertTrue(presentation.isVisible());

    action.actionPerformed(event);
    assertEquals("dev", HttpRequestEnvironment.getDefaultEnvName(project));
    assertEquals(1, runs.size());
    RunnerAndConfigurationSettings run = runs.get(0);
    assertTrue(run.isTemporary());
    assertTrue(RunManager.getInstance(project).getAllSettings().contains(run));
    assertSame(DefaultRunExecutor.getRunExecutorInstance(), executors.get(0));
    HttpRequestRunConfiguration.Settings settings = ((HttpRequestRunConfiguration)run.getConfiguration()).getSettings();
    assertEquals(HttpRequestRunType.ALL_IN_FILE, settings.getRunType());
    assertEquals(file.getText(), settings.getFileText());
    assertTrue(settings.isDefaultEnvironment(), "a new configuration follows the default environment");

    action.update(event);
    assertFalse(presentation.isVisible(), "the action of the default environment is hidden");
  }

  /** The private environment file's values win; an unknown environment is an error; a default that is gone is cleared. */
  @Test
  void environmentsComeFromTheFilesBesideTheRequestFile(@TempDir Path dir) throws Exception {
    Launcher.load();
    Project project = Registry.project();
    writeEnvironments(dir, "localhost:8080");
    PsiFile context = fileIn(dir);
    HttpRequestEnvironment dev = HttpRequestEnvironment.create(project, "dev", context);
    assertEquals("localhost:8080", dev.getVariableValue("host"));
    assertEquals("ann", dev.getVariableValue("user"));
    assertThrows(HttpRequestValidationException.class, () -> HttpRequestEnvironment.create(project, "test", context));

    HttpRequestGlobalContext.getInstance(project).getGlobal().set("token", "t1");
    HttpRequestVariableSubstitutor substitutor = HttpRequestVariableSubstitutor.create(project, dev);
    assertEquals("t1", substitutor.getValue("token"));
    assertEquals("ann", substitutor.getValue("user"));

    HttpRequestEnvironment.setDefaultEnvName(project, "prod");
    HttpRequestEnvironment.clearDefaultIfInvalid(project, context);
    assertEquals("prod", HttpRequestEnvironment.getDefaultEnvName(project));
    HttpRequestEnvironment.setDefaultEnvName(project, "gone");
    HttpRequestEnvironment.clearDefaultIfInvalid(project, context);
    assertNull(HttpRequestEnvironment.getDefaultEnvName(project));
  }
}
