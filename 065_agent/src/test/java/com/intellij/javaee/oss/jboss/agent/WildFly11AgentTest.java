/*
 * Checks that the WildFly 11 agent's auth handler answers an Elytron credential callback. It fills
 * in the user name and a PasswordCredential that holds the clear-text password given to init.
 */
package com.intellij.javaee.oss.jboss.agent;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;

import org.junit.jupiter.api.Test;
import org.wildfly.security.auth.callback.CredentialCallback;
import org.wildfly.security.credential.PasswordCredential;
import org.wildfly.security.password.interfaces.ClearPassword;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * WildFly 11 asks for Elytron credentials: the agent answers with the clear-text password.
 */
class WildFly11AgentTest {

  @Test
  void elytronCredentialsCarryThePassword() throws Exception {
    final WildFly11Agent agent = new WildFly11Agent();
    // The parameter lookup returns null for every name, so the agent runs with no extra settings.
    agent.init("localhost", 9990, "admin", "secret", name -> null, null);
    // The handler comes from the agent, so it carries the user and password passed to init.
    final JBoss7Agent.AuthHandler handler = agent.createAuthHandler();

    // The callback asks for a PasswordCredential in the clear algorithm, which is the form the
    // assertion below reads back.
    final CredentialCallback credential = new CredentialCallback(PasswordCredential.class, ClearPassword.ALGORITHM_CLEAR);
    final NameCallback name = new NameCallback("user");
    // One call fills both callbacks, so the name and the credential are answered in the same pass.
    handler.handle(new Callback[]{name, credential});

    assertEquals("admin", name.getName());
    final ClearPassword password = credential.getCredential(PasswordCredential.class).getPassword(ClearPassword.class);
    assertArrayEquals("secret".toCharArray(), password.getPassword());
  }
}
