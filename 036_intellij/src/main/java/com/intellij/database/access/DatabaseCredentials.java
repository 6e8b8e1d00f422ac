package com.intellij.database.access;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.credentialStore.OneTimeString;
import com.intellij.database.dataSource.AsyncUtil;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DasDataSource;
import com.intellij.database.util.AsyncTask;
import com.intellij.ide.passwordSafe.PasswordSafe;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.util.concurrency.EdtExecutorService;

import java.awt.BorderLayout;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The passwords of data sources (and the passphrases of their SSL keys), kept as each data source's password storage
 * says: in the host's password safe ({@code PERSIST}), for the IDE's run or the session ({@code MEMORY},
 * {@code SESSION}, dropped when the session ends), or not at all ({@code NO}: asked each time). The application's
 * instance is the store; the settings pages edit a copy ({@link #newUIInstance()}) that keeps what is typed until it
 * is applied.
 */
public class DatabaseCredentials {
  /** Where the dialogs that ask for credentials run. */
  public static final Executor EXECUTOR = EdtExecutorService.getInstance();

  private static final String SERVICE = "DB";
  private static final String SSL = "SSL passphrase";

  private final boolean myStore;
  private final Map<String, OneTimeString> myPasswords = new ConcurrentHashMap<>();
  private final Map<String, String> mySslPassphrases = new ConcurrentHashMap<>();

  public DatabaseCredentials() {
    this(true);
  }

  protected DatabaseCredentials(boolean store) {
    myStore = store;
  }

  public static @NotNull DatabaseCredentials getInstance() {
    return ApplicationManager.getApplication().getService(DatabaseCredentials.class);
  }

  /** A copy for a settings page: what is set stays in it, whatever the storage. */
  public static @NotNull DatabaseCredentials newUIInstance() {
    return new DatabaseCredentials(false);
  }

  private static @NotNull LocalDataSource.Storage storageOf(@NotNull DasDataSource dataSource) {
    return dataSource instanceof LocalDataSource lds ? LocalDataSource.Storage.orMem(lds.getPasswordStorage()) : LocalDataSource.Storage.MEMORY;
  }

  private static @NotNull CredentialAttributes attributes(@NotNull DasDataSource dataSource, @NotNull String what) {
    return new CredentialAttributes(SERVICE + " " + what, key(dataSource));
  }

  private static @NotNull String key(@NotNull DasDataSource dataSource) {
    return String.valueOf(dataSource.getUniqueId());
  }

  private boolean inSafe(@NotNull DasDataSource dataSource) {
    return myStore && storageOf(dataSource).isPersisted();
  }

  public @Nullable OneTimeString getPassword(@NotNull DasDataSource dataSource) {
    if (inSafe(dataSource)) {
      Credentials stored = PasswordSafe.getInstance().get(attributes(dataSource, "password"));
      return stored == null ? null : stored.getPassword();
    }
    return myPasswords.get(key(dataSource));
  }

  public void setPassword(@NotNull DasDataSource dataSource, @Nullable OneTimeString password) {
    if (inSafe(dataSource)) {
      PasswordSafe.getInstance().set(attributes(dataSource, "password"), password == null ? null : new Credentials(null, password));
    }
    else if (password == null || myStore && storageOf(dataSource).isOneTime()) {
      myPasswords.remove(key(dataSource));
    }
    else {
      myPasswords.put(key(dataSource), password);
    }
  }

  /** The data source's user and password; null where it has neither. */
  public @Nullable Credentials getCredentials(@NotNull DasDataSource dataSource) {
    String user = dataSource instanceof LocalDataSource lds ? lds.getUsername() : null;
    OneTimeString password = getPassword(dataSource);
    return (user == null || user.isEmpty()) && password == null ? null : new Credentials(user, password);
  }

  public @NotNull CompletionStage<Credentials> getCredentialsAsync(@NotNull DasDataSource dataSource) {
    return CompletableFuture.completedFuture(getCredentials(dataSource));
  }

  public @Nullable String getSslPassphrase(@NotNull DasDataSource dataSource) {
    if (inSafe(dataSource)) {
      Credentials stored = PasswordSafe.getInstance().get(attributes(dataSource, SSL));
      return stored == null ? null : stored.getPasswordAsString();
    }
    return mySslPassphrases.get(key(dataSource));
  }

  public void setSslPassphrase(@NotNull DasDataSource dataSource, @Nullable String passphrase) {
    if (inSafe(dataSource)) {
      PasswordSafe.getInstance().set(attributes(dataSource, SSL), passphrase == null ? null : new Credentials(null, passphrase));
    }
    else if (passphrase == null) {
      mySslPassphrases.remove(key(dataSource));
    }
    else {
      mySslPassphrases.put(key(dataSource), passphrase);
    }
  }

  /** Gives {@code to}, in the target, the password and passphrase that {@code from} has here. */
  public void copyAllCredentials(@NotNull DasDataSource from, @NotNull DasDataSource to, @NotNull DatabaseCredentials target) {
    target.setPassword(to, getPassword(from));
    target.setSslPassphrase(to, getSslPassphrase(from));
  }

  /** The data source's connections are all closed: what it keeps for the session only is forgotten. */
  public void handleSessionFinished(@NotNull DasDataSource dataSource) {
    if (storageOf(dataSource) == LocalDataSource.Storage.SESSION) {
      myPasswords.remove(key(dataSource));
      mySslPassphrases.remove(key(dataSource));
    }
  }

  /** A dialog that shows the message (with its icon) over the component, with OK and Cancel. */
  public static @NotNull DialogBuilder prepareDialog(@Nullable Project project,
                                                     @Nullable Icon icon,
                                                     @NotNull JComponent component,
                                                     @NotNull String title,
                                                     @NotNull String message) {
    DialogBuilder builder = new DialogBuilder(project);
    builder.setTitle(title);
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    JLabel label = new JLabel(message, icon, JLabel.LEFT);
    label.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
    panel.add(label, BorderLayout.NORTH);
    panel.add(component, BorderLayout.CENTER);
    builder.setCenterPanel(panel);
    builder.addOkAction();
    builder.addCancelAction();
    return builder;
  }

  /** Runs the dialog where the dialogs run; its result, or its failure, completes the stage. */
  public static <T> @NotNull CompletionStage<T> showCredentialsDialog(@NotNull Callable<T> dialog) {
    CompletableFuture<T> result = new CompletableFuture<>();
    EXECUTOR.execute(() -> {
      try {
        result.complete(dialog.call());
      }
      catch (Throwable e) {
        result.completeExceptionally(e);
      }
    });
    return result;
  }

  /**
   * The credentials found (by {@code initial}), or, where they are wanting ({@code needsAsking}) or could not be read,
   * those that the user gives ({@code ask}, with the failure, null where nothing failed). Where asking is not allowed,
   * what was found is given as it is; a password that is never kept is asked each time.
   */
  public static <T> @NotNull AsyncTask<T> getInitialCredentialsImpl(@NotNull LocalDataSource.Storage storage,
                                                                    boolean canAsk,
                                                                    @NotNull Supplier<AsyncTask<T>> initial,
                                                                    @NotNull Function<Throwable, AsyncTask<T>> ask,
                                                                    @NotNull Predicate<T> needsAsking) {
    if (!canAsk) return initial.get();
    if (storage.isOneTime()) return ask.apply(null);
    return initial.get().handle().applyAsync(null, result -> {
      Throwable failure = result.second;
      if (failure != null && AsyncUtil.isCancellation(failure)) return AsyncTask.exceptional(failure);
      if (failure == null && !needsAsking.test(result.first)) return AsyncTask.completed(result.first);
      return ask.apply(failure);
    });
  }

  /** {@link #getInitialCredentialsImpl} over completion stages. */
  public static <T> @NotNull CompletionStage<T> getInitialCredentialsImpl2(boolean canAsk,
                                                                          @NotNull Supplier<CompletionStage<T>> initial,
                                                                          @NotNull Function<Throwable, CompletionStage<T>> ask,
                                                                          @NotNull Predicate<T> needsAsking) {
    if (!canAsk) return initial.get();
    return initial.get().handle((value, failure) -> {
      if (failure != null && AsyncUtil.isCancellation(failure)) return CompletableFuture.<T>failedFuture(failure);
      if (failure == null && !needsAsking.test(value)) return CompletableFuture.completedFuture(value);
      return ask.apply(failure);
    }).thenCompose(Function.identity());
  }
}
