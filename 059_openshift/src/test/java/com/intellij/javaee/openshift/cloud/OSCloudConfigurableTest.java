/*
 * Checks how the server settings form moves an OS3CloudConfiguration's server, authentication mode
 * and token, and how a stored plain token moves into the password store. Each test builds a
 * configuration through the helper and calls reset before apply, so the form starts from the
 * configuration's values.
 */
package com.intellij.javaee.openshift.cloud;

import com.intellij.javaee.openshift.agent.cloud.os3.OS3Authentication;
import com.intellij.openapi.options.ConfigurationException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class OSCloudConfigurableTest {
  private static OS3CloudConfiguration configuration(String server, OS3Authentication authentication, String token) {
    OS3CloudConfiguration configuration = new OS3CloudConfiguration();
    configuration.setLibraServer(server);
    configuration.setAuthentication(authentication);
    configuration.setToken(token);
    return configuration;
  }

  @Test
  void appliesTheTokenThroughTheSafe() {
    OS3CloudConfiguration configuration = configuration("https://127.0.0.1:8443", OS3Authentication.Token, "secret");
    OSCloudConfigurable configurable = new OSCloudConfigurable(configuration);
    configurable.reset();

    configurable.apply();

    // After apply, the plain token field is cleared and the value is reachable only through
    // getTokenSafe. isModified then reports false because the form and the configuration agree.
    assertNull(configuration.getToken());
    assertEquals("secret", configuration.getTokenSafe());
    assertEquals(OS3Authentication.Token, configuration.getAuthentication());
    assertEquals("https://127.0.0.1:8443", configuration.getLibraServer());
    assertFalse(configurable.isModified());
  }

  @Test
  void rejectsMissingTokenAndMissingServer() {
    OSCloudConfigurable noToken = new OSCloudConfigurable(configuration("https://127.0.0.1:8443", OS3Authentication.Token, null));
    noToken.reset();
    // In token mode a missing token makes apply fail, and the form still counts as modified
    // because nothing was stored.
    assertEquals("Token required", assertThrows(ConfigurationException.class, noToken::apply).getMessage());
    assertTrue(noToken.isModified());

    // With password authentication no token is needed, so the missing server is the only error
    // here.
    OSCloudConfigurable noServer = new OSCloudConfigurable(configuration(null, OS3Authentication.Password, null));
    noServer.reset();
    assertEquals("Server (API URL) required", assertThrows(ConfigurationException.class, noServer::apply).getMessage());
  }

  @Test
  void passwordModeDropsTheToken() {
    OS3CloudConfiguration configuration = configuration("https://127.0.0.1:8443", OS3Authentication.Password, "stale");
    OSCloudConfigurable configurable = new OSCloudConfigurable(configuration);
    configurable.reset();

    configurable.apply();

    // In password mode, a leftover plain token is not carried into the safe.
    assertNull(configuration.getTokenSafe());
    assertEquals(OS3Authentication.Password, configuration.getAuthentication());
  }

  @Test
  void migrationMovesAPlainTokenIntoTheSafe() {
    OS3CloudConfiguration configuration = configuration("https://127.0.0.1:8443", OS3Authentication.Token, "secret");
    // A plain token in token mode is what makes migration due. After the move it is no longer due.
    assertTrue(configuration.shouldMigrateToPasswordSafe());

    configuration.migrateToPasswordSafe();

    assertNull(configuration.getToken());
    assertEquals("secret", configuration.getTokenSafe());
    assertFalse(configuration.shouldMigrateToPasswordSafe());
    // An unknown authentication name maps to Password.
    assertEquals(OS3Authentication.Password, OS3Authentication.fromString("Kerberos"));
  }
}
