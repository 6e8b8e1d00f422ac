/*
 * Checks SSH connection settings before use and returns the first problem found as an
 * ErrorMessageAndField, which pairs a localized message with the name of the form field to
 * highlight, or null when nothing is wrong. Host and port are checked first by
 * validateWithoutAuth. The user name and the fields needed by the chosen AuthType come next, and
 * the key-pair file comes last. Reading and analysing the key file can be slow, so that step goes
 * through runWithTimeout, which runs it on a pooled thread and gives up after a deadline.
 * wrapValidation turns a message-producing check, including its timeout, into a dialog
 * ValidationInfo.
 */
package com.intellij.ssh.config.unified;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.AuthType;
import com.intellij.remote.RemoteCredentials;
import com.intellij.ssh.AnalyzeKeyPairResult;
import com.intellij.ssh.InvalidKeyPair;
import com.intellij.ssh.Ssh;
import com.intellij.ssh.SshBackendLibrary;
import com.intellij.ssh.SshBundle;
import com.intellij.ssh.ValidKeyPair;
import com.intellij.util.concurrency.Semaphore;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SshCredentialsVerifier {
  /**
   * Records at info level each host string that java.net.URI rejects in parseUri.
   */
  private static final Logger LOG = Logger.getInstance(SshCredentialsVerifier.class);

  // Timeout for slow credential checks, configurable by system property, at least 10 ms
  public static final int SLOW_VALIDATION_TIMEOUT_MS =
    Math.max(10, Integer.getInteger("com.jetbrains.ssh.validation.timeout.ms", 400));

  /**
   * Chooses how strict validateAuthDataProvided is. FULL requires a non-empty password or key path
   * and runs the slow key checks. WITHOUT_STRICT_CREDENTIALS skips the empty-password and
   * empty-path checks but still runs the slow key checks. WITHOUT_SLOW_KEY_CHECKS skips both for
   * key pairs.
   */
  public enum ValidationMode {
    WITHOUT_SLOW_KEY_CHECKS,
    WITHOUT_STRICT_CREDENTIALS,
    FULL
  }

  private SshCredentialsVerifier() {}

  /**
   * Host and port errors win over user name errors, and user name errors win over key errors. The
   * key file is checked only when checkSsh is set and the auth type is KEY_PAIR. With fast set,
   * only the path's emptiness is checked. Otherwise the file is analysed under timeoutInMillis,
   * and a value of zero or less runs the analysis inline.
   */
  @Nullable
  public static ErrorMessageAndField verify(boolean checkSsh,
                                      @NonNls String accessTypeName,
                                      boolean fast,
                                      long timeoutInMillis,
                                      boolean checkUserName,
                                      String host,
                                      int port,
                                      String userName,
                                      AuthType authType,
                                      String privateKeyFile,
                                      @NotNull SshBackendLibrary backendLibrary) throws TimeoutException {
    ErrorMessageAndField errorMessageAndField = validateWithoutAuth(accessTypeName, host, port);
    if (errorMessageAndField != null) {
      return errorMessageAndField;
    }
    if (checkUserName) {
      if (StringUtil.isEmpty(userName)) {
        return new ErrorMessageAndField(SshBundle.message("credentials.username.is.empty"), "USERNAME");
      }
    }
    if (checkSsh && authType == AuthType.KEY_PAIR) {
      if (StringUtil.isEmpty(privateKeyFile)) {
        return new ErrorMessageAndField(SshBundle.message("credentials.private.key.empty"), "PRIVATE_KEY_FILE");
      }
      if (!fast) {
        return runWithTimeout(timeoutInMillis, () -> validateKeyPairFile(privateKeyFile, backendLibrary));
      }
    }
    return null;
  }

  /**
   * The port is checked only after the host parses, and it is the port argument that is checked,
   * never a port written inside the host string. Port 0 or a negative port is rejected.
   */
  @Nullable
  public static ErrorMessageAndField validateWithoutAuth(@NonNls String accessTypeName,
                                                         String host,
                                                         int port) {
    if (StringUtil.isEmpty(host)) {
      return new ErrorMessageAndField(SshBundle.message("credentials.host.is.empty", accessTypeName), "HOST");
    }
    // heuristics to distinguish between IPv6 and hostnames with port numbers
    // 2001:0:284:330d:8cde:bb:b84c:c4ad - IPv6
    // fe80::fd00:200:10cb:ed0b%3 - IPv6 with scope
    // 192.168.1.5:22            - IP:PORT
    // host.domain:22            - host:port
    String modHost = host.replaceAll("_", "a");
    URI uri;
    if (!modHost.startsWith("[")) {
      uri = parseUri(modHost);
      if (uri == null || uri.getScheme() == null) {
        // to distinguish between url connection string, ftp://ubuntu:22, and ::1%35
        uri = parseUri("ftp://" + modHost);
      }
    }
    else {
      // to distinguish between ipv6 with port and brackets, [::1], and ip (without port)
      uri = parseUri("ftp://" + modHost);
      if (uri == null || uri.getScheme() == null) {
        uri = parseUri(modHost);
      }
    }
    // A host that still did not parse gets one of three messages, and they are tried from most
    // specific to least specific.
    if (uri == null || uri.getHost() == null) {
      boolean isIPv6 = false;
      if (host.contains(":")) {
        // assume it's IPv6 address
        isIPv6 = true;
        // The input counts as an attempted IPv6 address only if it has a colon and every character
        // is a digit, colon or bracket. "::1" qualifies, but "fe80::1" fails at the first letter
        // and falls through to the later messages.
        for (int i = 0; i < host.length(); i++) {
          char aChar = host.charAt(i);
          if ((aChar < '0' || aChar > '9') && aChar != ':' && aChar != '[' && aChar != ']') {
            isIPv6 = false;
            break;
          }
        }
      }
      if (isIPv6) {
        return new ErrorMessageAndField(SshBundle.message("credentials.host.is.invalid.try.ip6", accessTypeName), "HOST");
      }
      // A host with non-printable or non-ASCII characters gets a message suggesting a different
      // input type instead of the generic invalid-host message.
      if (!StringUtils.isAsciiPrintable(host)) {
        return new ErrorMessageAndField(SshBundle.message("credentials.host.is.invalid.try.type", accessTypeName), "HOST");
      }
      return new ErrorMessageAndField(SshBundle.message("credentials.host.is.invalid", accessTypeName), "HOST");
    }
    else {
      if (port <= 0) {
        return new ErrorMessageAndField(SshBundle.message("credentials.port.is.invalid", accessTypeName), "PORT");
      }
    }
    return null;
  }

  @Nullable
  public static ErrorMessageAndField validate(ValidationMode validationMode, RemoteCredentials credentials,
                                              long timeoutInMillis,
                                              @NotNull SshBackendLibrary backendLibrary) throws TimeoutException {
    // The access type name is fixed to "SSH" here, so host and port messages name SSH.
    ErrorMessageAndField errorMessageAndField = validateWithoutAuth("SSH", credentials.getHost(), credentials.getPort());
    if (errorMessageAndField != null) {
      return errorMessageAndField;
    }

    return validateAuthDataProvided(validationMode, credentials.getUserName(), credentials.getAuthType(),
                                    credentials.getPassword(), credentials.getPrivateKeyFile(),
                                    credentials.getPassphrase(), timeoutInMillis, backendLibrary);
  }

  /**
   * Pulls every field from the credentials object and always validates in FULL mode, while
   * ignoring the credentials' host and port.
   */
  @Nullable
  public static ErrorMessageAndField validateAuthDataProvided(RemoteCredentials rc, long timeoutInMillis,
                                                              @NotNull SshBackendLibrary backendLibrary) throws TimeoutException {
    return validateAuthDataProvided(rc.getUserName(), rc.getAuthType(),
                                    rc.getPassword(), rc.getPrivateKeyFile(),
                                    rc.getPassphrase(), timeoutInMillis, backendLibrary);
  }

  /**
   * Delegates to the mode-taking overload with ValidationMode.FULL.
   */
  @Nullable
  public static ErrorMessageAndField validateAuthDataProvided(String userName,
                                                              @NotNull AuthType authType,
                                                              String password,
                                                              String keyPairFilePath,
                                                              String passphrase,
                                                              long timeoutInMillis,
                                                              @NotNull SshBackendLibrary backendLibrary) throws TimeoutException {
    return validateAuthDataProvided(ValidationMode.FULL, userName, authType, password, keyPairFilePath, passphrase,
                                    timeoutInMillis, backendLibrary);
  }

  /**
   * An empty user name is rejected for every auth type and every mode before any auth-specific
   * check. OPEN_SSH needs nothing more. PASSWORD fails only in FULL mode when the password is
   * empty. KEY_PAIR in FULL or WITHOUT_STRICT_CREDENTIALS mode runs the file checks under the
   * timeout.
   */
  @Nullable
  public static ErrorMessageAndField validateAuthDataProvided(ValidationMode validationMode, String userName,
                                                              @NotNull AuthType authType,
                                                              String password,
                                                              String keyPairFilePath,
                                                              String passphrase,
                                                              long timeoutInMillis,
                                                              @NotNull SshBackendLibrary backendLibrary) throws TimeoutException {
    if (StringUtil.isEmpty(userName)) {
      return new ErrorMessageAndField(SshBundle.message("credentials.username.is.empty"), "USERNAME");
    }
    switch (authType) {
      case OPEN_SSH -> {
        return null;
      }
      case PASSWORD -> {
        // This case has no return of its own, so a password that passes leaves the switch and
        // reaches the final return null.
        if (validationMode == ValidationMode.FULL && StringUtil.isEmpty(password)) {
          return new ErrorMessageAndField(SshBundle.message("credentials.password.is.not.specified"), "PASSWORD");
        }
      }
      case KEY_PAIR -> {
        if (validationMode == ValidationMode.FULL && StringUtil.isEmpty(keyPairFilePath)) {
          return new ErrorMessageAndField(SshBundle.message("credentials.private.key.empty"), "PRIVATE_KEY_FILE");
        }
        if (validationMode == ValidationMode.WITHOUT_SLOW_KEY_CHECKS) {
          return null;
        }
        // The passphrase is checked only after the key file has proved readable and well formed. A
        // missing passphrase is an error only when the backend reports that the key may need one.
        return runWithTimeout(timeoutInMillis, () -> {
          ErrorMessageAndField errorMessageAndField = validateKeyPairFile(keyPairFilePath, backendLibrary);
          if (errorMessageAndField != null) {
            return errorMessageAndField;
          }
          else {
            if (StringUtil.isEmpty(passphrase) && Ssh.isPassphraseMayBeRequired(keyPairFilePath, backendLibrary)) {
              return new ErrorMessageAndField(SshBundle.message("credentials.provided.private.key.requires.a.passphrase"), "PASSPHRASE");
            }
          }
          return null;
        });
      }
    }
    return null;
  }

  /**
   * The path must name a readable regular file, and any other path gets the not-found message. Any
   * analysis result that is not a ValidKeyPair is treated as an InvalidKeyPair, and its error text
   * is appended to the message when present.
   */
  @Nullable
  private static ErrorMessageAndField validateKeyPairFile(String keyPairFilePath,
                                                          @NotNull SshBackendLibrary backendLibrary) {
    File file = new File(keyPairFilePath);

    if (!file.isFile() || !file.canRead()) {
      return new ErrorMessageAndField(SshBundle.message("credentials.private.key.file.not.found", keyPairFilePath), "PRIVATE_KEY_FILE");
    }
    else {
      AnalyzeKeyPairResult result = Ssh.analyzeKeyPair(file, backendLibrary);
      if (result instanceof ValidKeyPair) {
        return null;
      }
      else {
        String errorMessage = ((InvalidKeyPair)result).getErrorMessage();
        if (errorMessage != null) {
          return new ErrorMessageAndField(SshBundle.message("credentials.invalid.keypair.massage", keyPairFilePath, errorMessage),
                                          "PRIVATE_KEY_FILE");
        }
        return new ErrorMessageAndField(SshBundle.message("credentials.invalid.keypair", keyPairFilePath), "PRIVATE_KEY_FILE");
      }
    }
  }

  /**
   * Returns null instead of throwing, so callers can fall back to a second form of the string.
   */
  private static URI parseUri(@NonNls String modHost) {
    try {
      return new URI(modHost);
    }
    catch (URISyntaxException e) {
      LOG.info("Invalid URI " + modHost + ": " + e.getMessage());
      return null;
    }
  }

  /**
   * With a positive timeout, the calling thread blocks on a semaphore that was lowered before the
   * task started, and the pooled task raises it in finally whether it succeeds or fails. If the
   * deadline passes first, TimeoutException is thrown and the pooled task is not cancelled. After
   * a normal finish, runtime exceptions and errors are rethrown as they are, and checked
   * throwables are wrapped in RuntimeException.
   */
  public static <T> T runWithTimeout(long timeoutInMillis, Computable<T> computable) throws TimeoutException {
    if (timeoutInMillis <= 0) {
      return computable.compute();
    }
    Ref<T> result = new Ref<>();
    Ref<Throwable> error = new Ref<>();
    Semaphore semaphore = new Semaphore();
    semaphore.down();
    ApplicationManager.getApplication().executeOnPooledThread(() -> {
      try {
        result.set(computable.compute());
      }
      catch (Throwable t) {
        error.set(t);
      }
      finally {
        semaphore.up();
      }
    });
    if (!semaphore.waitFor(timeoutInMillis)) {
      throw new TimeoutException();
    }
    Throwable failure = error.get();
    if (failure instanceof RuntimeException) {
      throw (RuntimeException)failure;
    }
    if (failure instanceof Error) {
      throw (Error)failure;
    }
    if (failure != null) {
      throw new RuntimeException(failure);
    }
    return result.get();
  }

  /**
   * A timeout becomes the connection-timeout message, with ":" and the exception's own message
   * appended when there is one. A null message from the check yields no ValidationInfo.
   */
  @Nullable
  public static ValidationInfo wrapValidation(@NotNull ThrowableComputable<@Nls String, ? extends TimeoutException> validate) {
    @Nls String errorMessage;
    try {
      errorMessage = validate.compute();
    }
    catch (TimeoutException e) {
      errorMessage = SshBundle.message("ssh.verifier.message.connection.timeout");
      if (e.getMessage() != null) {
        errorMessage += (":" + e.getMessage());
      }
    }
    if (errorMessage != null) {
      return new ValidationInfo(errorMessage);
    }
    return null;
  }
}
