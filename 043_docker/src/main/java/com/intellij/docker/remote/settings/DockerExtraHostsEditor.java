/*
 * A table of extra hosts with hostname and IP columns plus a card editor for the selected row. New
 * rows start as empty hosts, copies are made with the copy constructor, and each row is edited
 * through DockerExtraHostConfigurable.
 */
package com.intellij.docker.remote.settings;

import com.intellij.docker.i18n.DockerBundle;
import com.intellij.docker.settings.TableWithCardEditor;
import com.intellij.openapi.options.Configurable;
import com.intellij.remoteServer.util.Column;

import org.jetbrains.annotations.Nls;

public class DockerExtraHostsEditor extends TableWithCardEditor<DockerExtraHost, DockerExtraHostsEditor.ColumnBase> {
  public abstract static class ColumnBase extends Column<DockerExtraHost> {
    public ColumnBase(@Nls String name) {
      super(name);
    }
  }

  private static class HostnameColumn extends ColumnBase {
    HostnameColumn() {
      super(DockerBundle.message("DockerExtraHostsEditor.HostnameColumn.title"));
    }

    @Override
    public Object getColumnValue(DockerExtraHost row) {
      return row.getHostname();
    }
  }

  private static class IPColumn extends ColumnBase {

    IPColumn() {
      super(DockerBundle.message("DockerExtraHostsEditor.IPColumn.title"));
    }

    @Override
    public Object getColumnValue(DockerExtraHost row) {
      return row.getIP();
    }
  }

  public DockerExtraHostsEditor() {
    // Column order in this array sets the table's display order: hostname first, then IP.
    super(new ColumnBase[]{new HostnameColumn(), new IPColumn()});
  }

  @Override
  protected DockerExtraHost createItem() {
    return new DockerExtraHost();
  }

  @Override
  protected DockerExtraHost cloneItem(DockerExtraHost item) {
    // The copy constructor gives the clone its own instance, so editing the copy leaves the
    // original row unchanged.
    return new DockerExtraHost(item);
  }

  @Override
  protected Configurable createItemConfigurable(DockerExtraHost mapping) {
    return new DockerExtraHostConfigurable(mapping);
  }
}
