/*
 * Supplies user-and-password authentication for database connections: it writes a user name and
 * password into a connection's properties under the "user" and "password" keys, decides after a
 * failed connect whether to ask for a password again, and provides Swing widgets for editing these
 * values. Connection setup runs intercept, then applyInitialCredentials, which loads stored
 * credentials asynchronously and can fall back to a dialog in askCredentialsWhenFailed. Failures
 * run handleCredentialsFailure, then resolvePasswordIssues, then askPasswordAsync. Once the dialog
 * saves, askCredentialsWhenFailed runs the data source's own provider again with silent set to
 * true. A static test interceptor, when set, replaces the dialog for every caller.
 */
package com.intellij.database.dataSource;

import com.intellij.credentialStore.Credentials;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.DatabaseBundle;
import com.intellij.database.Dbms;
import com.intellij.database.access.DatabaseCredentials;
import com.intellij.database.dataSource.url.JdbcUrlParser;
import com.intellij.database.dataSource.url.JdbcUrlParserUtil;
import com.intellij.database.dataSource.url.template.MutableParametersHolder;
import com.intellij.database.dataSource.url.template.ParametersHolder;
import com.intellij.database.dataSource.url.ui.DatabaseAuthPanel;
import com.intellij.database.dataSource.url.ui.PasswordStorageComponent;
import com.intellij.database.dataSource.url.ui.UrlPropertiesPanel;
import com.intellij.database.dialects.DatabaseErrorHandler;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.util.AsyncTask;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.JdbcUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBTextField;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.Function;
import com.intellij.util.ui.JBUI;

import java.sql.SQLException;
import java.util.Objects;
import java.util.concurrent.CompletionStage;
import java.util.regex.Pattern;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.intellij.database.access.DatabaseCredentials.getInitialCredentialsImpl;
import static com.intellij.database.util.AsyncTask.completed;
import static com.intellij.database.util.AsyncTask.currentFrame;
import static com.intellij.database.util.AsyncTask.frame;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

/**
 * Holds no instance state: every method it exposes delegates to static helpers, so the instance
 * and static entry points behave the same.
 */
public class DatabaseCredentialsAuthProvider implements DatabaseAuthProvider {
  /**
   * Returned by getId to identify this provider.
   */
  public static final String ID = "user-pass";

  public static final String MS_SSO_ID = "ms-sso";

  private static final Logger LOG = Logger.getInstance(DatabaseCredentialsAuthProvider.class);

  /**
   * These two keys name the JDBC connection properties that applyCredentials writes and
   * getUser/getPassword read. They are also the parameter names read from and written to URL
   * parameter holders.
   */
  private static final String USER_KEY = "user";
  private static final String PASSWORD_KEY = "password";

  /**
   * Static and shared by all callers; when non-null, askCredentialsWhenFailed passes it the auth
   * panel instead of showing a dialog, and a false result cancels like pressing Cancel.
   */
  private static Function<? super DatabaseAuthPanel, Boolean> ourCredentialsInterceptor = null;

  @TestOnly
  public static void setCredentialsInterceptor(Function<? super DatabaseAuthPanel, Boolean> di) {
    ourCredentialsInterceptor = di;
  }

  @Override
  public @Nullable CompletionStage<@NotNull ProtoConnection> intercept(@NotNull ProtoConnection proto, boolean silent) {
    // Unwraps the asynchronous result of applyInitialCredentials into a plain CompletionStage.
    return applyInitialCredentials(proto, silent).unwrap();
  }

  @Override
  public @Nullable AuthWidget createWidget(@Nullable Project project, @NotNull DatabaseCredentials credentials, @NotNull LocalDataSource dataSource) {
    return new UserPassWidget(credentials, dataSource);
  }

  @Override
  public @Nullable CompletionStage<ProtoConnection> handleConnectionFailure(@NotNull ProtoConnection proto,
                                                                            @NotNull SQLException e, boolean silent, int totalFailConnectionCount) {
    return handleCredentialsFailure(proto, e, silent, totalFailConnectionCount);
  }

  /**
   * When no user is known, the literal "user" stands in, which already appears in the heuristic's
   * word list. From the twentieth failure on, the password is never requested. Otherwise TRUE from
   * mayRequestPassword always leads to resolution, while an undecided null does so only if the
   * password is empty and this is the first failure. For example, count 0, null verdict and empty
   * password resolve, but count 1 with the same inputs returns null.
   */
  public static @Nullable CompletionStage<ProtoConnection> handleCredentialsFailure(@NotNull ProtoConnection proto,
                                                                             @NotNull SQLException e,
                                                                             boolean silent, int totalFailedConnectionCount) {
    Credentials credentials = extractCredentials(proto);
    String user = StringUtil.notNullize(credentials == null ? null : credentials.getUserName(), USER_KEY);
    boolean passIsEmpty = StringUtil.isEmpty(credentials == null ? null : credentials.getPasswordAsString());

    String message = getMessage(e);
    Dbms dbms = proto.getConnectionPoint().getDataSource().getDbms();
    Boolean requestPassword = totalFailedConnectionCount < 20
                              ? mayRequestPassword(dbms, e, user)
                              : FALSE;
    if (TRUE.equals(requestPassword) || (requestPassword == null && passIsEmpty && totalFailedConnectionCount == 0)) {
      AsyncTask<ProtoConnection> passwordResolution = resolvePasswordIssues(message, credentials, proto, silent, totalFailedConnectionCount);
      if (passwordResolution != null) {
        return passwordResolution.unwrap();
      }
    }
    return null;
  }

  /**
   * If unwrapping yields a different throwable, the outer message comes first, then a newline,
   * then the inner one; otherwise only the single message is returned.
   */
  private static @NotNull String getMessage(@NotNull SQLException e) {
    Throwable ex = AsyncUtil.unwrap(e);
    String message = JdbcUtil.getLongMessage(ex);
    return e == ex ? message : JdbcUtil.getLongMessage(e) + "\n" + message;
  }

  /**
   * On the first failure, if the stored credentials differ from those actually used, the
   * connection is retried with the stored ones without a dialog. Passing true makes missing stored
   * credentials throw ProcessCanceledException. In silent mode nothing more is tried and null is
   * returned.
   */
  private static @Nullable AsyncTask<ProtoConnection> resolvePasswordIssues(@NotNull String message, @Nullable Credentials credentials,
                                                                            @NotNull ProtoConnection proto, boolean silent,
                                                                            int totalFailedConnectionCount) {
    LocalDataSource dataSource = proto.getConnectionPoint().getDataSource();
    DatabaseCredentials dc = proto.getCredentials();
    if (totalFailedConnectionCount == 0 && !Comparing.equal(credentials, dc.getCredentials(dataSource))) {
      return completed(applyCredentials(proto, dc.getCredentials(dataSource), true));
    }
    if (silent) return null;
    return askPasswordAsync(proto, message);
  }

  private static AsyncTask<ProtoConnection> askPasswordAsync(@NotNull ProtoConnection proto, String message) {
    // The last argument is 0 for an empty detail message and 1 otherwise, letting the bundle's
    // choice pattern omit or include the detail.
    return askCredentialsWhenFailed(proto, DatabaseBundle.message("dialog.message.html.specified.database.user.password.combination.rejected.choice.br.html", message, message.isEmpty() ? 0 : 1), true);
  }

  /**
   * Returns three states: TRUE to ask, FALSE never to ask, null undecided. Headless environments
   * always get false. The DBMS-specific error handler decides first; only if it returns null does
   * the regex heuristic run, and that path yields TRUE or null, never FALSE.
   */
  private static @Nullable Boolean mayRequestPassword(@NotNull Dbms dbms, @NotNull SQLException e, @Nullable String user) {
    if (ApplicationManager.getApplication().isHeadlessEnvironment()) return false;

    Boolean request = DatabaseErrorHandler.EP.forDbms(dbms).mayRequestPassword(e);
    if (request != null) return request;
    // heuristic fixed usual suspects
    String message = getMessage(e);
    // The user name is escaped so regex characters in it match literally. For user "scott" the
    // pattern becomes "(?i)\b(access|denied|password|user|authentication failed|scott)\b", so
    // "Access denied" matches case-insensitively.
    String userPart = StringUtil.isNotEmpty(user) ? "|" + StringUtil.escapeToRegexp(user) : "";
    String regex = "(?i)\\b(access|denied|password|user|authentication failed" + userPart + ")\\b";
    return Pattern.compile(regex).matcher(message).find() ? TRUE : null;
  }

  @Override
  public @NotNull String getId() {
    return ID;
  }

  @Override
  public @NotNull String getDisplayName() {
    return DatabaseBundle.message("database.auth.type.user.password");
  }

  @Override
  public boolean isApplicable(@NotNull LocalDataSource dataSource) {
    // Data sources that need no authentication always qualify. Otherwise this provider applies
    // only when no driver is guessed for the DBMS or the guessed one is not predefined.
    if (!NoCredentialsAuthProvider.isAuthRequired(dataSource, false, false)) return true;
    DatabaseDriver driver = DbImplUtil.guessDatabaseDriver(dataSource.getDbms());
    return driver == null || !driver.isPredefined();
  }

  @Override
  public void setNewPassword(ProtoConnection proto, String newPass) {
    applyNewPassword(proto, newPass);
  }

  /**
   * Stores the new password in the credential store first, then rewrites the connection properties
   * with the current user and the new password. Passing false means an empty password simply
   * removes the property.
   */
  public static void applyNewPassword(ProtoConnection proto, String newPass) {
    proto.getCredentials().setPassword(proto.getConnectionPoint().getDataSource(), new OneTimeString(newPass));
    applyCredentials(proto, new Credentials(getUser(proto), newPass), false);
  }

  @Deprecated
  public static AsyncTask<Credentials> getInitialCredentials(@NotNull ProtoConnection proto, boolean silent) {
    return
      applyInitialCredentials(proto, silent)
        .apply(null, c -> extractCredentials(c));
  }

  /**
   * Returns null only when both user and password are empty; one empty part is kept as it is.
   */
  public static @Nullable Credentials extractCredentials(@NotNull ProtoConnection p) {
    String user = getUser(p);
    String pass = getPassword(p);
    return StringUtil.isEmpty(user) && StringUtil.isEmpty(pass) ? null : new Credentials(user, pass);
  }

  /**
   * Asking is disabled in silent mode, and also when the password is not persisted and a valid
   * URL-configured data source already carries a password parameter in its URL.
   */
  public static AsyncTask<ProtoConnection> applyInitialCredentials(@NotNull ProtoConnection proto, boolean silent) {
    LocalDataSource dataSource = proto.getConnectionPoint().getDataSource();
    boolean canAskPassword = !silent;
    if (!dataSource.getPasswordStorage().isPersisted() && dataSource.isConfiguredByUrl()) {
      JdbcUrlParser parsed = JdbcUrlParserUtil.parsed(dataSource);
      boolean hardcoded = parsed != null && parsed.isValid() && parsed.getParameter(PASSWORD_KEY) != null;
      canAskPassword &= !hardcoded;
    }

    // The loader produces a pair of the connection with stored credentials applied and a flag that
    // is true when no credentials or no password were found. The asker shows the no-credentials
    // prompt when given null, or the failure's message as an error otherwise, and its pairs carry
    // false. The last step keeps only the connection.
    return getInitialCredentialsImpl(
      dataSource.getPasswordStorage(), canAskPassword,
      () -> currentFrame().wrap(null, () -> proto.getCredentials().getCredentialsAsync(dataSource)).apply(null, c->{
        return Pair.create(applyCredentials(proto, c, false), c == null || c.getPassword() == null );
      }),
      pr -> (pr == null ? askNoCredentials(proto) : askCredentialsWhenFailed(proto, pr.getMessage(), true))
        .apply(null, p->Pair.create(p, false)),
      p->p.second
    ).apply(null, p->p.first);
  }

  /**
   * Passes false for the error flag, so the dialog shows a warning icon rather than an error icon.
   */
  private static AsyncTask<ProtoConnection> askNoCredentials(@NotNull ProtoConnection proto) {
    return askCredentialsWhenFailed(proto, DatabaseBundle.message("dialog.message.html.please.provide.database.credentials.html"), false);
  }

  /**
   * A default project gets a cancelled task and no dialog. The credentials read before scheduling
   * are compared with a fresh read on the executor; if they differ, something else changed them
   * meanwhile, so the dialog is skipped and the new values are used.
   */
  public static @NotNull AsyncTask<ProtoConnection> askCredentialsWhenFailed(@NotNull ProtoConnection proto,
                                                                             @Nullable @NlsContexts.DialogMessage String message,
                                                                             boolean error) {
    LocalDataSource dataSource = proto.getConnectionPoint().getDataSource();
    Project project = proto.getRunConfiguration().getProject();
    DatabaseCredentials dc = proto.getCredentials();
    if (project.isDefault()) {
      return AsyncTask.cancelled();
    }
    Credentials c1 = dc.getCredentials(dataSource);
    return frame(DatabaseBundle.message("progress.title.re.ask.credentials")).computeAsync(
      DatabaseCredentials.EXECUTOR, () -> {
        Credentials c2 = dc.getCredentials(dataSource);

        boolean ok = true;
        if (Comparing.equal(c1, c2)) {
          DatabaseAuthPanel auth = new DatabaseAuthPanel(project, dataSource, dc);
          // Passing false keeps any password the panel already holds, and forceSave turns a null
          // password into an empty string before the user sees the field.
          auth.reset(dataSource, false);
          AuthWidget widget = auth.getAuthWidget();
          if (widget != null) widget.forceSave();

          if (ourCredentialsInterceptor == null) {
            auth.getComponent().setBorder(JBUI.Borders.emptyTop(12));
            DialogBuilder builder = DatabaseCredentials.prepareDialog(
              project, (error ? MessageType.ERROR : MessageType.WARNING).getDefaultIcon(), auth.getComponent(),
              DatabaseBundle.message("dialog.title.connecting.to", dataSource.getName()),
              StringUtil.notNullize(message)
            );
            builder.setPreferredFocusComponent(auth.getPreferredFocusedComponent());
            // Any exit other than OK counts as cancellation and leads to the
            // ProcessCanceledException below.
            ok = builder.show() == DialogWrapper.OK_EXIT_CODE;
          }
          else {
            ok = ourCredentialsInterceptor.fun(auth);
          }

          if (!ok) {
            throw new ProcessCanceledException();
          }

          // Passing true copies credentials too, so UserPassWidget also writes the entered
          // password through its password field.
          auth.save(dataSource, true);
        }

        // Falls back to the default provider when the configured id is unknown, then lets it
        // rebuild the connection silently; a null result means the connection is used as it is.
        DatabaseAuthProvider provider = DatabaseAuthProvider.get(dataSource.getAuthProviderId());
        if (provider == null) provider = DatabaseAuthProvider.getDefault(dataSource);

        CompletionStage<ProtoConnection> intercepted = provider.intercept(proto, true);

        return intercepted == null ? completed(proto) : AsyncTask.currentFrame().wrap(intercepted);
      }
    );
  }

  /**
   * Mutates and returns the same connection. An empty user name removes the "user" property rather
   * than setting an empty one, leaving a user given in the URL in effect, and an empty password
   * likewise removes the "password" property.
   */
  public static ProtoConnection applyCredentials(@NotNull ProtoConnection proto, @Nullable Credentials credentials, boolean cancelOnEmpty) {
    if (credentials == null && cancelOnEmpty) {
      throw new ProcessCanceledException();
    }
    String userName = credentials == null ? null : credentials.getUserName();
    if (StringUtil.isNotEmpty(userName)) {
      LOG.info("Connecting as: " + userName);
      proto.getConnectionProperties().put(USER_KEY, userName);
    }
    else {
      LOG.info("No user name provided (may be in url)");
      proto.getConnectionProperties().remove(USER_KEY);
    }
    String password = credentials == null ? null : credentials.getPasswordAsString();
    if (StringUtil.isNotEmpty(password)) {
      proto.getConnectionProperties().put(PASSWORD_KEY, password);
    }
    else {
      proto.getConnectionProperties().remove(PASSWORD_KEY);
    }
    return proto;
  }

  /**
   * Assumes the property holds a String; any other value type makes the cast throw.
   */
  public static @Nullable String getUser(@NotNull ProtoConnection proto) {
    return (String)proto.getConnectionProperties().get(USER_KEY);
  }

  public static @Nullable String getPassword(@NotNull ProtoConnection proto) {
    return (String)proto.getConnectionProperties().get(PASSWORD_KEY);
  }

  /**
   * Builds its panel lazily in getComponent. save and reset call getComponent first so the field
   * exists, while getUserName, setUser and onChanged assume the panel was already built.
   */
  public static class UserWidget implements AuthWidget {
    protected JBTextField myUserField;
    private JComponent myPanel;

    protected JPanel createPanel() {
      // One row in a six-column grid, matching the column layout UserPassWidget uses for its extra
      // password row.
      JPanel panel = new JPanel(new GridLayoutManager(1, 6));
      addUserField(panel, 0);
      return panel;
    }

    protected void addUserField(JComponent panel, int row) {
      JBLabel userLabel = new JBLabel(DatabaseBundle.message("database.auth.user.label"));
      myUserField = new JBTextField();
      panel.add(userLabel, UrlPropertiesPanel.createLabelConstraints(row, 0, userLabel.getPreferredSize().getWidth()));
      panel.add(myUserField, UrlPropertiesPanel.createSimpleConstraints(row, 1, 3));
    }

    @Override
    public void save(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
      getComponent();
      dataSource.setUsername(getUserName());
    }

    @Override
    public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
      getComponent();
      myUserField.setText(dataSource.getUsername());
    }

    public @Nullable String getUserName() {
      return myUserField.getText();
    }

    @Override
    public void onChanged(@NotNull DocumentListener r) {
      myUserField.getDocument().addDocumentListener(r);
    }

    @Override
    public @NotNull JComponent getComponent() {
      if (myPanel == null) {
        myPanel = createPanel();
      }
      return myPanel;
    }

    /**
     * Without a password field there is nothing to hide, reload or force, so these overrides do
     * nothing and isPasswordChanged is always false.
     */
    @Override
    public void hidePassword() {
    }

    @Override
    public void reloadCredentials() {
    }

    public void setUser(@NotNull String username) {
      myUserField.setText(username);
    }

    @Override
    public boolean isPasswordChanged() {
      return false;
    }

    @Override
    public @NotNull JComponent getPreferredFocusedComponent() {
      return myUserField;
    }

    @Override
    public void forceSave() {
    }

    @Override
    public void updateFromUrl(@NotNull ParametersHolder holder) {
      String userFromParser = holder.getParameter(USER_KEY);
      if (StringUtil.isNotEmpty(userFromParser) && !Objects.equals(getUserName(), userFromParser)) {
        setUser(userFromParser);
      }
    }

    @Override
    public void updateUrl(@NotNull MutableParametersHolder model) {
      // Blanks both user and password in the parameter model by setting them to empty strings.
      model.setParameter(USER_KEY, ""); //todo empty or null?
      model.setParameter(PASSWORD_KEY, "");
    }
  }

  /**
   * Adds a password row and a storage selector. The credentials and data source are kept so the
   * password field can read and write through them.
   */
  public static class UserPassWidget extends UserWidget {
    private final DatabaseCredentials myCredentials;
    private final LocalDataSource myDataSource;
    private DatabasePasswordField myPasswordField;
    private PasswordStorageComponent myPasswordStorage;

    public UserPassWidget(@NotNull DatabaseCredentials credentials, @NotNull LocalDataSource dataSource) {
      myCredentials = credentials;
      myDataSource = dataSource;
    }

    @Override
    protected JPanel createPanel() {
      JPanel panel = new JPanel(new GridLayoutManager(2, 6));
      addUserField(panel, 0);
      addPasswordField(panel, 1);
      return panel;
    }

    protected void addPasswordField(JPanel panel, int row) {
      // Reads and writes the password through the DatabaseCredentials. getActualTarget hands back
      // a copy of the data source carrying the storage currently chosen in the widget, so the
      // shown data source itself is not changed.
      myPasswordField = new DatabasePasswordField(myCredentials, myDataSource) {
        @Override
        protected @Nullable OneTimeString extractPassword(@NotNull DatabaseCredentials credentials, @NotNull DasDataSource dataSource) {
          return credentials.getPassword(dataSource);
        }

        @Override
        protected void setPassword(@NotNull DatabaseCredentials credentials,
                                   @NotNull DasDataSource dataSource,
                                   @Nullable OneTimeString password) {
          credentials.setPassword(dataSource, password);
        }

        @Override
        protected LocalDataSource getActualTarget() {
          LocalDataSource copy = UserPassWidget.this.myDataSource.copy(true);
          copy.setPasswordStorage(UserPassWidget.this.myPasswordStorage.getStorage());
          return copy;
        }
      };
      // Created after the password field; getActualTarget reads it lazily, so that method must not
      // run before this assignment.
      myPasswordStorage = new PasswordStorageComponent();

      JBLabel passwordLabel = new JBLabel(DatabaseBundle.message("database.auth.password.label"));
      panel.add(passwordLabel, UrlPropertiesPanel.createLabelConstraints(row, 0, passwordLabel.getPreferredSize().getWidth()));
      panel.add(myPasswordField.getComponent(), UrlPropertiesPanel.createSimpleConstraints(row, 1, 3));

      JBLabel rememberLabel = new JBLabel(DatabaseBundle.message("database.auth.password.storage.label"));
      rememberLabel.setBorder(UrlPropertiesPanel.innerLabelBorder());
      panel.add(rememberLabel, UrlPropertiesPanel.createLabelConstraints(row, 4, rememberLabel.getPreferredSize().getWidth()));
      panel.add(myPasswordStorage.getComponent(), UrlPropertiesPanel.createSimpleConstraints(row, 5, 1));
    }

    @Override
    public void save(@NotNull LocalDataSource dataSource, boolean copyCredentials) {
      super.save(dataSource, copyCredentials);
      // Saves the user, then the storage choice, and writes the password only when copyCredentials
      // is set.
      dataSource.setPasswordStorage(myPasswordStorage.getStorage());
      if (copyCredentials) {
        myPasswordField.save(dataSource);
      }
    }

    @Override
    public void reset(@NotNull LocalDataSource dataSource, boolean resetCredentials) {
      super.reset(dataSource, resetCredentials);
      setPasswordStorage(dataSource.getPasswordStorage());
      if (resetCredentials) {
        // Clearing to null, not to an empty string, marks the password as unset.
        myPasswordField.setPassword(null);
      }
    }

    public void setPasswordStorage(@NotNull LocalDataSource.Storage storage) {
      myPasswordStorage.setPasswordStorage(storage);
    }

    @Override
    public void onChanged(@NotNull DocumentListener r) {
      super.onChanged(r);
      // Registers the listener on both fields, so an edit to either the user or the password
      // triggers it.
      myPasswordField.getComponent().getDocument().addDocumentListener(r);
    }

    @Override
    public void hidePassword() {
      myPasswordField.moveToStorage();
    }

    @Override
    public void reloadCredentials() {
      myPasswordField.changedInStorage();
    }

    public void setPassword(@Nullable String password) {
      myPasswordField.setPassword(password);
    }

    @Override
    public boolean isPasswordChanged() {
      return myPasswordField.isModified();
    }

    public @Nullable OneTimeString getPassword() {
      // A null field value gives null; otherwise the characters are wrapped in a OneTimeString.
      char[] password = myPasswordField.getPassword();
      return password == null ? null : new OneTimeString(password);
    }

    @Override
    public void forceSave() {
      // Replaces a null password with an empty string, leaving any existing value unchanged.
      if (myPasswordField.getPassword() == null) {
        myPasswordField.setPassword("");
      }
    }

    @Override
    public void updateFromUrl(@NotNull ParametersHolder holder) {
      // The password is read before the user update, and only a non-empty URL password overwrites
      // the field; an empty or missing one keeps the current entry.
      String passwordFromParser = holder.getParameter(PASSWORD_KEY);
      super.updateFromUrl(holder);
      if (StringUtil.isNotEmpty(passwordFromParser)) {
        setPassword(passwordFromParser);
      }
    }

    @TestOnly
    public String getVisiblePassword() {
      // Uses getPasswordOpt and converts the characters to a String, or returns null when none are
      // held.
      char[] chars = myPasswordField.getPasswordOpt();
      return chars == null ? null : new String(chars);
    }
  }
}
