/*
 * Shows volume bindings as read-only text edited through a table dialog of host path, container
 * path and read-only flag. stringify renders a binding for docker run's -v option, and the context
 * folder set by the container settings is the base for relative host paths, so setting it
 * re-renders the text.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.agent.settings.DockerVolumeBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ListTableModel;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * The field of a container's volume bindings, shown as {@code docker run}'s {@code -v} takes them
 * ({@code hostPath:containerPath[:ro]}); a relative host path is shown resolved against the build's context folder.
 */
class DockerVolumeBindingsField extends DockerBindingsFieldBase<DockerVolumeBindingImpl> {
  /**
   * Null until set; while null, host paths are shown as entered.
   */
  private File myContextFolder;

  DockerVolumeBindingsField() {
    setEditable(false);
    addActionListener(e -> new BindingsDialogBase<>(this, new VolumeBindingsTable()).show());
  }

  public void setContextFolder(File contextFolder) {
    myContextFolder = contextFolder;
    // Re-renders the shown text from the current bindings so relative host paths reflect the new
    // folder.
    setText(stringifyAll(getBindings()));
  }

  @Override
  protected String stringify(@NotNull DockerVolumeBindingImpl binding) {
    String hostPath = binding.getHostPath();
    // A path counts as relative only if it is neither absolute on this system nor starts with a
    // slash, so /data stays as is even on Windows. Example: context folder /proj, host path data,
    // container path /app/data, read-only gives /proj/data:/app/data:ro.
    if (hostPath != null && myContextFolder != null && !new File(hostPath).isAbsolute() && !hostPath.startsWith("/")) {
      hostPath = FileUtil.toSystemIndependentName(new File(myContextFolder, hostPath).getPath());
    }
    // A null host path renders as empty, giving :containerPath.
    return StringUtil.notNullize(hostPath) + ":" + binding.getContainerPath() + (binding.isReadOnly() ? ":ro" : "");
  }

  private static class VolumeBindingsTable extends BindingsTableBase<DockerVolumeBindingImpl> {
    @Override
    protected ListTableModel<DockerVolumeBindingImpl> createListModel() {
      return new ListTableModel<>(
        new StringColumnBase<>(DockerBundle.message("DockerVolumeBindingsField.host.path"), DockerVolumeBindingImpl::getHostPath, DockerVolumeBindingImpl::setHostPath),
        new StringColumnBase<>(DockerBundle.message("DockerVolumeBindingsField.container.path"), DockerVolumeBindingImpl::getContainerPath, DockerVolumeBindingImpl::setContainerPath),
        new BooleanColumnBase<>(DockerBundle.message("DockerVolumeBindingsField.read.only"), DockerVolumeBindingImpl::isReadOnly, DockerVolumeBindingImpl::setReadOnly));
    }

    @Override
    protected DockerVolumeBindingImpl createElement() {
      return new DockerVolumeBindingImpl();
    }

    @Override
    protected boolean isEmpty(DockerVolumeBindingImpl binding) {
      // A row is empty only when both paths are blank; the read-only flag alone does not keep it.
      return StringUtil.isEmptyOrSpaces(binding.getContainerPath()) && StringUtil.isEmptyOrSpaces(binding.getHostPath());
    }

    @Override
    protected DockerVolumeBindingImpl cloneElement(DockerVolumeBindingImpl binding) {
      return new DockerVolumeBindingImpl(binding.getContainerPath(), binding.getHostPath(), binding.isReadOnly());
    }

    @Override
    protected boolean canDeleteElement(DockerVolumeBindingImpl binding) {
      return true;
    }
  }
}
