/*
 * Tests the HTTP request run configuration: a missing or vanished file fails both the check and
 * the start, the suggested name follows the path and run type, and a clone carries only the stored
 * settings. Each test builds its own configuration through the helper, so settings changed in one
 * test never reach another.
 */
package com.intellij.ws.http.request.run.config;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.executors.DefaultRunExecutor;
import host.Launcher;
import host.Registry;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class HttpRequestRunConfigurationTest {
  /**
   * Loads the host before the constructor runs, because the constructor takes the registry's
   * project and the type's factory. Every configuration starts named "api" with default settings.
   */
  private static HttpRequestRunConfiguration configuration() throws Exception {
    Launcher.load();
    return new HttpRequestRunConfiguration(Registry.project(), HttpRequestRunConfigurationType.getInstance().getFactory(), "api");
  }

  /** A configuration without a file, or whose file is gone, does not pass the check and does not start. */
  @Test
  void missingFileIsAConfigurationError() throws Exception {
    HttpRequestRunConfiguration configuration = configuration();
    RuntimeConfigurationException notSet = assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration);
    assertEquals("The HTTP request file is not set", notSet.getMessage());

    // A path under a directory that is not expected to exist moves the check from the "not set"
    // error to the "does not exist" one.
    configuration.getSettings().setFilePath("/no/such/dir/api.http");
    RuntimeConfigurationException gone = assertThrows(RuntimeConfigurationException.class, configuration::checkConfiguration);
    assertEquals("The HTTP request file does not exist", gone.getMessage());
    // Starting the run repeats the same check and reports its message as an ExecutionException,
    // not as a configuration error.
    ExecutionException atStart = assertThrows(ExecutionException.class, () -> configuration.getState(DefaultRunExecutor.getRunExecutorInstance()));
    assertEquals(gone.getMessage(), atStart.getMessage());
  }

  /** The name comes from the file: all of it, or one request by its index; without a path there is none. */
  @Test
  void suggestedNameFollowsTheRunType() throws Exception {
    HttpRequestRunConfiguration configuration = configuration();
    assertNull(configuration.suggestedName());
    configuration.getSettings().setFilePath("/a/b/api.http");
    // From "/a/b/api.http" only the file name without its extension is kept, after the prefix used
    // for the run-all type.
    assertEquals("All in api", configuration.suggestedName());
    configuration.getSettings().setRunType(HttpRequestRunType.SINGLE_REQUEST);
    configuration.getSettings().setIndex(2);
    // A single-request run joins the file name and the index set above with '#'.
    assertEquals("api#2", configuration.suggestedName());
  }

  /** A clone goes through the stored form: it keeps what is stored, and not the file text or the information flag. */
  @Test
  void cloneKeepsOnlyTheStoredSettings() throws Exception {
    HttpRequestRunConfiguration configuration = configuration();
    HttpRequestRunConfiguration.Settings settings = configuration.getSettings();
    settings.setFilePath("/a/b/api.http");
    settings.setRunType(HttpRequestRunType.SINGLE_REQUEST);
    settings.setIndex(3);
    settings.setEnvironment("dev");
    settings.setDebugger("js");
    // File text and the information flag are set here so that the clone can be shown to drop them.
    settings.setFileText("GET http://localhost/\n");
    settings.setShowInformationAboutRequest(false);

    HttpRequestRunConfiguration.Settings copy = ((HttpRequestRunConfiguration)configuration.clone()).getSettings();
    assertNotSame(settings, copy);
    assertEquals("/a/b/api.http", copy.getFilePath());
    assertEquals(HttpRequestRunType.SINGLE_REQUEST, copy.getRunType());
    assertEquals(3, copy.getIndex());
    assertEquals("dev", copy.getEnvironment());
    assertEquals("js", copy.getDebugger());
    assertNull(copy.getFileText());
    // The copy has the flag at its default of true, though false was set on the original.
    assertTrue(copy.isShowInformationAboutRequest());
    assertEquals("GET http://localhost/\n", settings.getFileText(), "the original keeps its text");
  }
}
