package com.intellij.database.dataSource;

import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.template.MutableParametersHolder;
import com.intellij.database.dataSource.url.template.ParametersHolder;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComponent;
import javax.swing.event.DocumentListener;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A way to sign in to a database (user and password, none, …), registered as a connection interceptor: the data source names it by id, and it puts its
 * credentials into the connection before it is made.
 */
public interface DatabaseAuthProvider extends DatabaseConnectionInterceptor {
  @NotNull String getId();

  @Nls @NotNull String getDisplayName();

  boolean isApplicable(@NotNull LocalDataSource dataSource);

  /** The fields that the data source's page shows for this way of signing in, if any. */
  default @Nullable AuthWidget createWidget(@Nullable Project project, @NotNull DatabaseCredentials credentials, @NotNull LocalDataSource dataSource) {
    return null;
  }

  default void setNewPassword(ProtoConnection proto, String newPass) {
  }

  static @NotNull List<DatabaseAuthProvider> getProviders() {
    List<DatabaseAuthProvider> result = new ArrayList<>();
    for (DatabaseConnectionInterceptor interceptor : EP_NAME.getExtensionList()) {
      if (interceptor instanceof DatabaseAuthProvider provider) result.add(provider);
    }
    return result;
  }

  static @Nullable DatabaseAuthProvider get(@Nullable String id) {
    if (id == null) return null;
    for (DatabaseAuthProvider provider : getProviders()) {
      if (id.equals(provider.getId())) return provider;
    }
    return null;
  }

  static @NotNull List<DatabaseAuthProvider> getApplicable(@NotNull LocalDataSource dataSource) {
    List<DatabaseAuthProvider> result = new ArrayList<>();
    for (DatabaseAuthProvider provider : getProviders()) {
      if (provider.isApplicable(dataSource)) result.add(provider);
    }
    return result;
  }

  /** User and password where they apply, else the first way that applies. */
  static @NotNull DatabaseAuthProvider getDefault(@NotNull LocalDataSource dataSource) {
    DatabaseAuthProvider credentials = get(DatabaseCredentialsAuthProvider.ID);
    if (credentials != null && credentials.isApplicable(dataSource)) return credentials;
    List<DatabaseAuthProvider> applicable = getApplicable(dataSource);
    if (!applicable.isEmpty()) return applicable.get(0);
    return credentials != null ? credentials : new DatabaseCredentialsAuthProvider();
  }

  /** The sign-in fields on the data source's page. */
  interface AuthWidget {
    void save(@NotNull LocalDataSource dataSource, boolean copyCredentials);

    void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials);

    void onChanged(@NotNull DocumentListener r);

    @NotNull JComponent getComponent();

    @NotNull JComponent getPreferredFocusedComponent();

    void hidePassword();

    void reloadCredentials();

    boolean isPasswordChanged();

    void forceSave();

    void updateFromUrl(@NotNull ParametersHolder holder);

    void updateUrl(@NotNull MutableParametersHolder model);
  }
}
