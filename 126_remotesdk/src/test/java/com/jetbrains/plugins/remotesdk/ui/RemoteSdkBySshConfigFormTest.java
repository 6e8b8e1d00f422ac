/*
 * Checks the remote SDK form that picks an SSH configuration. An application-level configuration
 * is registered, and the form is built with no project and a stub editor form that gives no
 * bundle, an empty scope controller and a disposable that does nothing. Initialising the form with
 * a holder for that configuration must give back credentials with the same id.
 */
package com.jetbrains.plugins.remotesdk.ui;

import com.intellij.openapi.Disposable;
import com.intellij.remote.AuthType;
import com.intellij.remote.SshConfigCredentialsHolder;
import com.intellij.remote.ui.BundleAccessor;
import com.intellij.remote.ui.RemoteSdkEditorForm;
import com.intellij.remote.ui.SdkScopeController;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshConfigManager;
import host.Launcher;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The remote SDK form that picks an SSH configuration: it opens while configurations exist and keeps the one chosen. */
class RemoteSdkBySshConfigFormTest {
  @Test
  void opensWithExistingConfigurationAndKeepsTheChosenOne() throws Exception {
    Launcher.load();
    SshConfig sshConfig = SshConfigManager.getInstance(null).register(false, "form.example", "22", null, "dev", AuthType.PASSWORD,
                                                                     null, null, false, false, null, "form");
    // The empty anonymous body compiles only because every method of SdkScopeController has a
    // default, so the form sees those defaults.
    SdkScopeController scope = new SdkScopeController() {};
    Disposable disposable = () -> {};
    RemoteSdkBySshConfigForm form = new RemoteSdkBySshConfigForm(null, new RemoteSdkEditorForm() {
      @Override
      public BundleAccessor getBundleAccessor() {
        return null;
      }

      @Override
      public SdkScopeController getSdkScopeController() {
        return scope;
      }

      @Override
      public Disposable getDisposable() {
        return disposable;
      }
    });

    form.init(new SshConfigCredentialsHolder(sshConfig.createPresentableId()));
    assertEquals(sshConfig.getId(), form.getSshCredentials().getSshId().getId());
  }
}
