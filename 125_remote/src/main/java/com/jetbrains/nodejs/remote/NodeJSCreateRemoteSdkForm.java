/*
 * Adapts the generic remote SDK form to Node.js. It resolves UI text with two fixed
 * interpreter-path defaults, offers only connection types backed by Node.js credential
 * contributions, creates Node.js SDK data and keeps the temp-files path hidden.
 */
package com.jetbrains.nodejs.remote;

import com.intellij.javascript.nodejs.interpreter.remote.NodeJSRemoteSdkAdditionalData;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.remote.ext.CredentialsLanguageContribution;
import com.intellij.remote.ui.BundleAccessor;
import com.intellij.remote.ui.CreateRemoteSdkForm;
import com.intellij.remote.ui.RemoteSdkEditorContainer;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.FilteringIterator;
import com.jetbrains.nodejs.NodeJSBundle;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NodeJSCreateRemoteSdkForm extends CreateRemoteSdkForm<NodeJSRemoteSdkAdditionalData> {

  /**
   * Two keys are answered with fixed default interpreter paths, for plain hosts and for Docker;
   * every other key is looked up in NodeJSBundle.
   */
  private static final BundleAccessor BUNDLE_ACCESSOR = new BundleAccessor() {
    @Override
    public @NotNull @Nls String message(@NotNull String key, Object... args) {
      final String nonLocalizedMessage = getNonLocalizedMessage(key);
      if (nonLocalizedMessage != null) return nonLocalizedMessage;
      return NodeJSBundle.message(key, args);
    }

    @Override
    public @Nullable String messageOrNull(@NotNull String key, Object... args) {
      final String nonLocalizedMessage = getNonLocalizedMessage(key);
      if (nonLocalizedMessage != null) return nonLocalizedMessage;
      // Unlike message, this lookup yields null for an unknown key, so the caller can tell that
      // the key is missing.
      String nodeJSMessage = NodeJSBundle.INSTANCE.messageOrNull(key, args);
      if (nodeJSMessage != null) {
        return nodeJSMessage;
      }
      return null;
    }

    @Nullable
    @NlsSafe
    private String getNonLocalizedMessage(@NotNull String key) {
      if ("remote.interpreter.default.interpreter.path".equals(key)) {
        return "/usr/bin/node";
      }
      if ("remote.interpreter.docker.default.interpreter.path".equals(key)) {
        return "node";
      }
      return null;
    }
  };
  public NodeJSCreateRemoteSdkForm(@Nullable Project project, @NotNull RemoteSdkEditorContainer dialog) {
    // EmptyRunnable serves as a no-op for the callback the base form takes.
    super(project, dialog, EmptyRunnable.INSTANCE, BUNDLE_ACCESSOR);
  }

  @Override
  protected @NotNull NodeJSRemoteSdkAdditionalData doCreateSdkData(@NotNull String interpreterPath) {
    return new NodeJSRemoteSdkAdditionalData(interpreterPath);
  }

  @Override
  protected NodeJSRemoteSdkAdditionalData createSdkDataInner() {
    // When the base form builds no data for the selected connection, plain data is built from the
    // interpreter path alone.
    NodeJSRemoteSdkAdditionalData result = super.createSdkDataInner();
    if (result != null) {
      return result;
    }
    return doCreateSdkData(getInterpreterPath());
  }

  @Override
  protected @NotNull List<CredentialsLanguageContribution> getContributions() {
    // Only contributions that are NodeJSCredentialsContribution instances are kept, which limits
    // the connection types the form offers.
    return ContainerUtil.filter(CredentialsLanguageContribution.EP_NAME.getExtensions(), FilteringIterator.instanceOf(NodeJSCredentialsContribution.class));
  }

  @Override
  protected void setTempFilesPathVisible(boolean visible) {
    // Ignores the argument and always passes false, so the temp-files path field stays hidden.
    super.setTempFilesPathVisible(false);
  }
}
