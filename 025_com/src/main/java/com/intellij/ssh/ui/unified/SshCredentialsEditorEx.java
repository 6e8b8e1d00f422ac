/*
 * Credentials editor that adds a local port field, recomputes the passphrase need when the key
 * path changes, and provides a connection test button. The test copies the editor into a separate
 * SshUiData and validates it without strict credentials. It then runs a cancellable modal progress
 * in which a pooled thread tries to connect and authenticate while the progress thread polls for
 * cancellation. Results pass back through shared atomic and reference holders and are shown in
 * info or error dialogs. The static validate method wraps the verifier so that a timeout becomes
 * an error result instead of an exception.
 */
package com.intellij.ssh.ui.unified;

import com.intellij.ide.IdeCoreBundle;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.MutableRemoteCredentialsEx;
import com.intellij.ssh.ForceDisconnectListener;
import com.intellij.ssh.RemoteCredentialsUtil;
import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.SshConnectionUtil;
import com.intellij.ssh.SshException;
import com.intellij.ssh.config.unified.ErrorMessageAndField;
import com.intellij.ssh.config.unified.SshConfig;
import com.intellij.ssh.config.unified.SshCredentialsVerifier;
import com.intellij.ssh.ui.SshCredentialsEditorBase;
import com.intellij.ui.DocumentAdapter;
import com.intellij.util.EventDispatcher;
import com.intellij.util.Producer;
import com.intellij.util.concurrency.Semaphore;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SshCredentialsEditorEx extends SshCredentialsEditorBase<MutableRemoteCredentialsEx> {
  private static final Logger LOG = Logger.getInstance(SshCredentialsEditorEx.class);

  public SshCredentialsEditorEx(@Nullable Producer<? extends Pair<String, String>> actualHostPortProducer, @NotNull Disposable parent) {
    super(true, true, false, actualHostPortProducer, parent);

    myTestButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Works on a new SshUiData, so the test uses the editor's unsaved values without writing
        // them anywhere else.
        SshUiData uiData = new SshUiData(new SshConfig(true), false);
        applyEditorTo(uiData);

        // A non-null result names the invalid setting; its text is decapitalized to fit into the
        // middle of the error sentence, and the test stops there.
        final ErrorMessageAndField errorMessageAndField = validate(uiData, SshCredentialsVerifier.ValidationMode.WITHOUT_STRICT_CREDENTIALS);
        if (errorMessageAndField != null) {
          Messages.showErrorDialog(getComponent(), SshBundle.message("ssh.editor.invalid.setting.0", StringUtil.decapitalize(errorMessageAndField.first)),
                                   SshBundle.message("ssh.editor.message.title.unable.to.connect"));
          return;
        }

        // Holders shared with the pooled thread; this thread reads them only after the progress
        // run returns.
        final AtomicBoolean connected = new AtomicBoolean(false);
        final Ref<SshException> exRef = new Ref<>(null);
        final Runnable runnable = () -> {
          final ProgressIndicator indicator = ProgressManager.getInstance().getProgressIndicator();
          final Semaphore semaphore = new Semaphore();
          // The permit is taken before the worker starts, so waitFor returns true only after the
          // worker's finally block releases it, whether connecting succeeded or threw.
          semaphore.down();
          final EventDispatcher<ForceDisconnectListener> disconnectListener = EventDispatcher.create(ForceDisconnectListener.class);
          // Connecting runs on a pooled thread so the progress thread stays free to watch for
          // cancellation.
          ApplicationManager.getApplication().executeOnPooledThread(() -> {
            try {
              indicator.setText(IdeCoreBundle.message("progress.message.connecting.to", uiData.getConfig().getPresentableFullName()));
              // Gives up after 10 seconds; the disconnect trigger lets the loop below abort the
              // connection early.
              connected.set(RemoteCredentialsUtil.connectionBuilder(uiData, null).withDisconnectTrigger(disconnectListener).withProgressIndicator(indicator)
                              .withConnectionTimeout(10, TimeUnit.SECONDS).checkCanAuthenticate(true));
            }
            catch (SshException ee) {
              // A failure counts as not connected, and the exception is kept for the error dialog.
              LOG.warn(ee);
              exRef.set(ee);
              connected.set(false);
            }
            finally {
              semaphore.up();
            }
          });
          // Wake up periodically so a cancelled progress can force the pending connection to drop
          while (!semaphore.waitFor(100)) {
            // On cancel the loop exits without waiting for the worker to release the semaphore.
            if (indicator.isCanceled()) {
              disconnectListener.getMulticaster().forceDisconnect();
              break;
            }
          }
        };

        String title = SshBundle.message("ssh.editor.title.connection.to.0", uiData.getConfig().getPresentableFullName());
        // A false return means the user cancelled, which ends the action without any result
        // dialog.
        if (!ProgressManager.getInstance().runProcessWithProgressSynchronously(runnable, title, true, null, getComponent())) {
          throw new ProcessCanceledException();
        }
        if (connected.get()) {
          Messages.showInfoMessage(getComponent(), SshBundle.message("ssh.editor.successfully.connected"), title);
        }
        else {
          // With no captured exception, or no message derived from it, the generic error text is
          // shown.
          final String message = !exRef.isNull() ? SshConnectionUtil.getMessage(exRef.get(), false) : null;
          if (message == null) {
            Messages.showErrorDialog(getComponent(), SshBundle.message("ssh.editor.can.t.connect.to.remote.host"), title);
          }
          else {
            Messages.showErrorDialog(getComponent(), SshBundle.message("ssh.editor.can.t.connect.to.remote.host.0", message), title);
          }
        }
      }
    });
    // Editing the key path recomputes whether a passphrase is needed.
    myPrivateKeyFileField.getTextField().getDocument().addDocumentListener(new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        updateNeedsPassphrase();
      }
    });
  }

  @Override
  public void resetEditorFrom(@NotNull MutableRemoteCredentialsEx credentials) {
    super.resetEditorFrom(credentials);
    // Port 0 leaves the field empty instead of showing a zero.
    myLocalPortField.setText(credentials.getLocalPort() == 0 ? null : credentials.getLiteralLocalPort());
    updateNeedsPassphrase();
  }

  @Override
  public void applyEditorTo(@NotNull MutableRemoteCredentialsEx credentials) {
    super.applyEditorTo(credentials);
    // The port is stored as the literal field text, not parsed here.
    credentials.setLiteralLocalPort(getLocalPortText());
  }

  @Override
  public boolean isModified(@NotNull MutableRemoteCredentialsEx credentials) {
    if (super.isModified(credentials)) return true;
    // nullize makes null and empty compare equal, so clearing an unset local port does not count
    // as a modification.
    if (!StringUtil.equals(StringUtil.nullize(credentials.getLiteralLocalPort()), StringUtil.nullize(getLocalPortText()))) {
      return true;
    }
    return false;
  }


  /**
   * Runs the updater on every text change in the user, host, port and local port fields and on
   * each auth type action, so anything derived from them can follow.
   */
  public void addListenerForNameDefiningFields(@NotNull final Runnable updater) {
    DocumentAdapter listener = new DocumentAdapter() {
      @Override
      protected void textChanged(@NotNull DocumentEvent e) {
        updater.run();
      }
    };
    myUsernameField.getDocument().addDocumentListener(listener);
    myHostField.getDocument().addDocumentListener(listener);
    myPortField.getDocument().addDocumentListener(listener);
    myLocalPortField.getDocument().addDocumentListener(listener);
    myAuthTypeCombo.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        updater.run();
      }
    });
  }

  @NotNull
  private static ErrorMessageAndField connectionTimeoutResult(TimeoutException e) {
    String text = SshBundle.message("ssh.verifier.message.connection.timeout");
    // For a message such as "read timed out" the result is the bundle text, a colon with no space,
    // then that message; the field is null.
    if (e.getMessage() != null) {
      text += ":" + e.getMessage();
    }
    return new ErrorMessageAndField(text, null);
  }

  public static ErrorMessageAndField validate(final SshUiData sshUiData, final SshCredentialsVerifier.ValidationMode mode) {
    try {
      // Verifier problems come back as a result, which is null when the settings are valid, as the
      // test button relies on; only a timeout needs converting here.
      return SshCredentialsVerifier.validate(mode, sshUiData, 500, SshBackendLibrary.get());
    }
    catch (TimeoutException e) {
      return connectionTimeoutResult(e);
    }
  }
}
