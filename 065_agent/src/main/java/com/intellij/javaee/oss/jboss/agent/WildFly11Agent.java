/*
 * Extends the JBoss71Agent flow with an auth handler that can answer WildFly Elytron credential
 * callbacks. createAuthHandler passes the agent's log, username and password to
 * ElytronAuthHandler. That handler answers a CredentialCallback itself and hands every other
 * callback to the parent handler.
 */
package com.intellij.javaee.oss.jboss.agent;

import com.intellij.remoteServer.agent.util.ILogger;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.UnsupportedCallbackException;

import org.wildfly.security.auth.callback.CredentialCallback;
import org.wildfly.security.credential.PasswordCredential;
import org.wildfly.security.password.interfaces.ClearPassword;

public class WildFly11Agent extends JBoss71Agent {

    @Override
    protected AuthHandler createAuthHandler() {
        return new ElytronAuthHandler(getLog(), getUsername(), getPassword());
    }

    protected static class ElytronAuthHandler extends JBoss7Agent.AuthHandler {
        protected ElytronAuthHandler(ILogger log, String username, String password) {
            super(log, username, password);
        }

        @Override
        protected boolean handleAuthCallback(Callback authCallback) throws IOException, UnsupportedCallbackException {
            if (authCallback instanceof CredentialCallback) {
                CredentialCallback ccb = (CredentialCallback) authCallback;
                getLog().debug("Auth: elytron credentials");

                boolean supported = false;
                // Only a clear-text password credential is offered; if the callback rejects that
                // type or algorithm, it is left without a credential.
                if (ccb.isCredentialTypeSupported(PasswordCredential.class, ClearPassword.ALGORITHM_CLEAR)) {
                    ccb.setCredential(
                            new PasswordCredential(
                                    ClearPassword.createRaw(
                                            ClearPassword.ALGORITHM_CLEAR,
                                            getPassword().toCharArray()
                                    )
                            )
                    );
                    supported = true;
                }
                // Logs the requested algorithm and type, so an unsupported request shows up in
                // debug output.
                getLog().debug(
                        "Auth: algo: " + ccb.getAlgorithm()
                                + ", type: " + ccb.getCredentialType()
                                + ", supported: " + supported
                );
                return true;
            }
            // Any other callback type goes to the parent handler, whose result is returned
            // unchanged.
            return super.handleAuthCallback(authCallback);
        }
    }
}
