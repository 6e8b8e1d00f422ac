/*
 * Shows port bindings as read-only text whose action opens a table dialog; the table's columns
 * read and write host port, container port, protocol and host IP of each binding. stringify
 * renders one binding the way docker run's -p option expects, and the container settings use it to
 * build the command.
 */
package com.intellij.docker.deployment.ui;

import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.ListTableModel;

import org.jetbrains.annotations.NotNull;

/**
 * The field of a container's port bindings, shown as {@code docker run}'s {@code -p} takes them
 * ({@code [hostIp:][hostPort:]containerPort/protocol}) and edited in the table dialog.
 */
class DockerPortBindingsField extends DockerBindingsFieldBase<DockerPortBindingImpl> {
  DockerPortBindingsField() {
    // Text cannot be typed; edits go only through the dialog opened by the action listener.
    setEditable(false);
    addActionListener(e -> {
      BindingsDialogBase<DockerPortBindingImpl> dialog = new BindingsDialogBase<>(this, new PortBindingsTable());
      dialog.setTitle(DockerBundle.message("DockerPortBindingRuntimeEditor.name"));
      dialog.show();
    });
  }

  @Override
  protected String stringify(@NotNull DockerPortBindingImpl binding) {
    String host = StringUtil.isEmptyOrSpaces(binding.getHostIp()) ? "" : binding.getHostIp() + ":";
    if (binding.getHostPort() != null) host += binding.getHostPort() + ":";
    else if (!host.isEmpty()) host += ":";
    return host + binding.getContainerPort() + (StringUtil.isEmptyOrSpaces(binding.getProtocol()) ? "" : "/" + binding.getProtocol());
  }

  private static class PortBindingsTable extends BindingsTableBase<DockerPortBindingImpl> {
    @Override
    protected ListTableModel<DockerPortBindingImpl> createListModel() {
      return new ListTableModel<>(
        new IntegerColumnBase<>(DockerBundle.message("configurable.DockerPortBindingConfigurable.host.port.text"),
                                DockerPortBindingImpl::getHostPort, DockerPortBindingImpl::setHostPort),
        new IntegerColumnBase<>(DockerBundle.message("configurable.DockerPortBindingConfigurable.container.port.text"),
                                DockerPortBindingImpl::getContainerPort, (b, port) -> b.setContainerPort(port), false),
        new StringColumnBase<>(DockerBundle.message("configurable.DockerPortBindingConfigurable.protocol.text"),
                               DockerPortBindingImpl::getProtocol, DockerPortBindingImpl::setProtocol),
        new StringColumnBase<>(DockerBundle.message("configurable.DockerPortBindingConfigurable.host.ip.text"),
                               DockerPortBindingImpl::getHostIp, DockerPortBindingImpl::setHostIp));
    }

    @Override
    protected DockerPortBindingImpl createElement() {
      DockerPortBindingImpl binding = new DockerPortBindingImpl();
      // A new row starts as tcp, so a binding added without picking a protocol renders with /tcp.
      binding.setProtocol("tcp");
      return binding;
    }

    @Override
    protected boolean isEmpty(DockerPortBindingImpl binding) {
      // A row counts as empty only when it has neither a container port nor a host port; a
      // protocol or host IP alone does not keep it.
      return binding.getContainerPort() == 0 && binding.getHostPort() == null;
    }

    @Override
    protected DockerPortBindingImpl cloneElement(DockerPortBindingImpl binding) {
      return new DockerPortBindingImpl(binding);
    }

    @Override
    protected boolean canDeleteElement(DockerPortBindingImpl binding) {
      return true;
    }
  }
}
