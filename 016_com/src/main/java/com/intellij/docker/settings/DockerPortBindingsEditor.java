/*
 * Configures the port-binding table. Four columns read the container port, protocol, host IP and
 * host port from each binding. New rows start as default-constructed bindings, copies come from
 * the copy constructor, and each row is edited in a DockerPortBindingConfigurable.
 */
package com.intellij.docker.settings;

import com.intellij.docker.agent.settings.DockerPortBindingImpl;
import com.intellij.docker.i18n.DockerBundle;
import com.intellij.openapi.options.Configurable;
import com.intellij.remoteServer.util.Column;

import java.util.function.Function;

import org.jetbrains.annotations.Nls;

/**
 * A table of port bindings, where each row is edited in a DockerPortBindingConfigurable card.
 */
public class DockerPortBindingsEditor extends TableWithCardEditor<DockerPortBindingImpl, DockerPortBindingsEditor.ColumnBase> {
  /**
   * A column that gets its cell value from a function, so each column is declared by its title and
   * a getter.
   */
  public static class ColumnBase extends Column<DockerPortBindingImpl> {
    private final Function<DockerPortBindingImpl, Object> myValue;

    public ColumnBase(@Nls String name, Function<DockerPortBindingImpl, Object> value) {
      super(name);
      myValue = value;
    }

    @Override
    public Object getColumnValue(DockerPortBindingImpl row) {
      // The value is read from the row on every call, so the cell shows the binding's current
      // field.
      return myValue.apply(row);
    }
  }

  public DockerPortBindingsEditor() {
    // The order of this array is the order of the columns from left to right.
    super(new ColumnBase[]{
      new ColumnBase(DockerBundle.message("configurable.DockerPortBindingConfigurable.container.port.text"), DockerPortBindingImpl::getContainerPort),
      new ColumnBase(DockerBundle.message("configurable.DockerPortBindingConfigurable.protocol.text"), DockerPortBindingImpl::getProtocol),
      new ColumnBase(DockerBundle.message("configurable.DockerPortBindingConfigurable.host.ip.text"), DockerPortBindingImpl::getHostIp),
      new ColumnBase(DockerBundle.message("configurable.DockerPortBindingConfigurable.host.port.text"), DockerPortBindingImpl::getHostPort)
    });
  }

  @Override
  protected DockerPortBindingImpl createItem() {
    return new DockerPortBindingImpl();
  }

  @Override
  protected DockerPortBindingImpl cloneItem(DockerPortBindingImpl item) {
    // A copy is made with the copy constructor of the given binding.
    return new DockerPortBindingImpl(item);
  }

  @Override
  protected Configurable createItemConfigurable(DockerPortBindingImpl item) {
    return new DockerPortBindingConfigurable(item);
  }
}
