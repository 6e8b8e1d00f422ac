/*
 * Adds a domain to the standard user and password credentials for jTDS data sources. The widget
 * keeps the domain in the data source's additional JDBC properties under the DOMAIN key. It writes
 * the value in save and reads it back in reset. When a connection is opened, intercept first
 * applies the regular credentials and then copies that stored value into the connection's
 * properties under the same key.
 */
package com.intellij.database.dialects.mssql;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.console.JdbcEngine;
import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseAuthProvider;
import com.intellij.database.dataSource.DatabaseConnectionInterceptor;
import com.intellij.database.dataSource.DatabaseCredentialsAuthProvider;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.url.template.MutableParametersHolder;
import com.intellij.database.dataSource.url.template.ParametersHolder;
import com.intellij.database.dataSource.url.ui.UrlPropertiesPanel;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridLayoutManager;

import java.util.concurrent.CompletionStage;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MsJtdsDomainAuthProvider implements DatabaseAuthProvider {
  public static final String ID = "ms-domain";

  public static final String DOMAIN = "DOMAIN";

  @Override
  public @Nullable CompletionStage<DatabaseConnectionInterceptor.@NotNull ProtoConnection> intercept(DatabaseConnectionInterceptor.@NotNull ProtoConnection proto,
                                                                                       boolean silent) {
    // The domain is copied only after the shared credential step has run, and it is read from the
    // connection point's additional JDBC properties, which is where the widget saved it. Both maps
    // use the same DOMAIN key.
    return DatabaseCredentialsAuthProvider.applyInitialCredentials(proto, silent).apply(null, p -> {
      DataSourceUiUtil.putOrRemove(p.getConnectionProperties(), DOMAIN, p.getConnectionPoint().getAdditionalJdbcProperties().get(DOMAIN));
      return p;
    }).unwrap();
  }

  @Override
  public @NotNull String getId() {
    return ID;
  }

  @Override
  public @NotNull String getDisplayName() {
    return DatabaseBundle.message("domain.credentials");
  }

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    // This provider is offered only for data sources whose engine is jTDS.
    return JdbcEngine.isJTds(dataSource);
  }

  @Override
  public void setNewPassword(DatabaseConnectionInterceptor.ProtoConnection proto, String newPass) {
    DatabaseCredentialsAuthProvider.applyNewPassword(proto, newPass);
  }

  @Override
  public @Nullable AuthWidget createWidget(@Nullable Project project,
                                           @NotNull DatabaseCredentials credentials,
                                           @NotNull LocalDataSource dataSource) {
    return new DomainUserPassWidget(credentials, dataSource);
  }

  public static class DomainUserPassWidget extends DatabaseCredentialsAuthProvider.UserPassWidget {
    protected JBTextField myDomainField;

    public DomainUserPassWidget(@NotNull DatabaseCredentials credentials,
                                @NotNull LocalDataSource dataSource) {
      super(credentials, dataSource);
    }

    @Override
    protected JPanel createPanel() {
      // The grid has 3 rows, so the rows given to the three add calls below must stay within 0 to
      // 2, with the domain on top.
      JPanel panel = new JPanel(new GridLayoutManager(3, 6));
      addDomainField(panel, 0);
      addUserField(panel, 1);
      addPasswordField(panel, 2);
      return panel;
    }

    /**
     * This is the only place that creates myDomainField, so save, reset, onChanged, updateFromUrl
     * and getPreferredFocusedComponent all depend on createPanel having run first.
     */
    protected void addDomainField(JComponent panel, int row) {
      JBLabel domainLabel = new JBLabel(DatabaseBundle.message("database.auth.domain.label"));
      myDomainField = new JBTextField();

      panel.add(domainLabel, UrlPropertiesPanel.createLabelConstraints(row, 0, domainLabel.getPreferredSize().getWidth()));
      panel.add(myDomainField, UrlPropertiesPanel.createSimpleConstraints(row, 1, 3));
    }

    @Override
    public void save(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
      super.save(dataSource, copyCredentials);
      // The field text is passed on as typed, with no trimming.
      String domain = myDomainField.getText();
      DataSourceUiUtil.putOrRemove(dataSource.getAdditionalJdbcProperties(), DOMAIN, domain);
    }

    @Override
    public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
      super.reset(dataSource, resetCredentials);
      String domain = dataSource.getAdditionalJdbcProperties().get(DOMAIN);
      // An absent DOMAIN property becomes an empty string, so the field shows blank instead of
      // failing on null.
      myDomainField.setText(StringUtil.notNullize(domain));
    }

    @Override
    public void onChanged(@NotNull DocumentListener listener) {
      super.onChanged(listener);
      myDomainField.getDocument().addDocumentListener(listener);
    }

    @Override
    public void updateFromUrl(@NotNull ParametersHolder holder) {
      // The domain is read from the holder before the superclass update runs. Only a non-empty
      // value replaces the field, so a URL without a domain keeps whatever the user already typed.
      String domainFromParser = holder.getParameter(DOMAIN);
      super.updateFromUrl(holder);
      if (StringUtil.isNotEmpty(domainFromParser)) {
        myDomainField.setText(domainFromParser);
      }
    }

    @Override
    public void updateUrl(@NotNull MutableParametersHolder model) {
      super.updateUrl(model);
      // The URL model always gets an empty DOMAIN parameter, whatever the field holds, so the
      // domain lives in the additional properties instead.
      model.setParameter(DOMAIN, "");
    }

    @Override
    public @NotNull JComponent getPreferredFocusedComponent() {
      // Focus starts on the domain field because it is the first row of the panel.
      return myDomainField;
    }
  }
}
