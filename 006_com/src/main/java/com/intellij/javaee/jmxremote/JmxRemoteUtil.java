/*
 * Sets up password authentication for the JMX remote agent of a launched JVM.
 * prepare(BaseDirectoryAware) generates a username and password and writes an access file and a
 * password file into the provider's base directory. It limits each file to its owner and returns
 * both files with the credentials. The two apply overloads then copy the credentials onto a
 * JmxRemoteAware and add the matching system properties to the VM parameters. A null result,
 * returned when the registry flag is off, means authentication is off: the credentials are cleared
 * and authenticate=false is defined.
 */
package com.intellij.javaee.jmxremote;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.ParametersList;
import com.intellij.javaee.directoryManager.BaseDirectoryAware;
import com.intellij.javaee.util.CredentialsGenerator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.registry.Registry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryPermission;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.AclFileAttributeView;
import java.nio.file.attribute.PosixFileAttributeView;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Collections;
import java.util.EnumSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JmxRemoteUtil {
  private static final Logger LOG = Logger.getInstance(JmxRemoteUtil.class);

  /**
   * Both apply calls use the same prepare result, so the files named on the command line match the
   * username and password stored on the aware object.
   */
  public static void prepare(@NotNull JmxRemoteAware jmxRemoteAware, @NotNull ParametersList vmParameters)
    throws ExecutionException {
    JmxRemotePrepareResult prepareResult = prepare(jmxRemoteAware);
    apply(jmxRemoteAware, prepareResult);
    apply(vmParameters, prepareResult);
  }

  @Nullable
  public static JmxRemotePrepareResult prepare(@NotNull BaseDirectoryAware baseDirectoryProvider) throws ExecutionException {
    // When the flag is off, no files are written and null is returned, which both apply methods
    // treat as disabled authentication.
    if (!Registry.is("javaee.jmxremote.authenticate")) {
      return null;
    }

    File baseDirectory = baseDirectoryProvider.getBaseDirectory();
    // The result of mkdirs is ignored; if the directory is missing, the write below fails and
    // surfaces as an ExecutionException.
    baseDirectory.mkdirs();

    File accessFile = new File(baseDirectory, "jmxremote.access");
    String username = CredentialsGenerator.generateUsername();
    // Each file holds one "key value" line. For user u1 with password p, the access file reads "u1
    // readwrite" and the password file reads "u1 p".
    writePropertyFile(accessFile, username, "readwrite");

    File passwordFile = new File(baseDirectory, "jmxremote.password");
    String password = CredentialsGenerator.generatePassword();
    writePropertyFile(passwordFile, username, password);

    LOG.debug("JMX auth for :" + baseDirectoryProvider + ": " + baseDirectoryProvider.getBaseDirectory());
    LOG.debug("JMX username: " + username);

    return new JmxRemotePrepareResult(username, password, accessFile, passwordFile);
  }

  private static void writePropertyFile(@NotNull File file, @NotNull String key, @NotNull String value) throws ExecutionException {
    // FileOutputStream truncates an existing file, so credentials left by an earlier run are
    // replaced rather than appended to.
    try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.ISO_8859_1)) {
      writer.write(key + " " + value);
    }
    catch (IOException e) {
      throw new ExecutionException("Can't write file " + file, e);
    }

    // Permissions are tightened only after the writer is closed. A failure here also aborts
    // prepare with an ExecutionException.
    setFileAccessibleForOwnerOnly(file.toPath());
  }

  private static void setFileAccessibleForOwnerOnly(@NotNull Path file) throws ExecutionException {
    try {
      // On POSIX file systems the mode becomes owner read and write only, and the ACL branch is
      // skipped.
      PosixFileAttributeView posixView = Files.getFileAttributeView(file, PosixFileAttributeView.class);
      if (posixView != null) {
        posixView.setPermissions(EnumSet.of(PosixFilePermission.OWNER_READ, PosixFilePermission.OWNER_WRITE));
        return;
      }

      AclFileAttributeView aclView = Files.getFileAttributeView(file, AclFileAttributeView.class);
      if (aclView != null) {
        // The file's whole ACL is replaced by this single ALLOW entry for its owner, so no other
        // principal keeps an entry. The owner gets data, attribute, ACL, delete and synchronize
        // rights, but not execute.
        AclEntry aclEntry = AclEntry.newBuilder()
          .setType(AclEntryType.ALLOW)
          .setPrincipal(aclView.getOwner())
          .setPermissions(
            AclEntryPermission.READ_DATA,
            AclEntryPermission.WRITE_DATA,
            AclEntryPermission.APPEND_DATA,
            AclEntryPermission.READ_NAMED_ATTRS,
            AclEntryPermission.WRITE_NAMED_ATTRS,
            AclEntryPermission.READ_ATTRIBUTES,
            AclEntryPermission.WRITE_ATTRIBUTES,
            AclEntryPermission.DELETE,
            AclEntryPermission.READ_ACL,
            AclEntryPermission.WRITE_ACL,
            AclEntryPermission.SYNCHRONIZE).build();
        aclView.setAcl(Collections.singletonList(aclEntry));
        return;
      }

      // Neither the POSIX view nor the ACL view is available, so preparation fails.
      throw new ExecutionException("Unable to set permissions for file " + file);
    } catch (IOException e) {
      throw new ExecutionException("Can't set permissions for file " + file, e);
    }
  }

  /**
   * A null result clears both fields, so a reused JmxRemoteAware keeps no credentials from a
   * previous run.
   */
  public static void apply(@NotNull JmxRemoteAware jmxRemoteAware, @Nullable JmxRemotePrepareResult prepareResult) {
    if (prepareResult == null) {
      jmxRemoteAware.setJmxUsername(null);
      jmxRemoteAware.setJmxPassword(null);
    }
    else {
      jmxRemoteAware.setJmxUsername(prepareResult.getUsername());
      jmxRemoteAware.setJmxPassword(prepareResult.getPassword());
    }
  }

  public static void apply(@NotNull ParametersList vmParameters, @Nullable JmxRemotePrepareResult prepareResult)
    throws ExecutionException {
    if (prepareResult == null) {
      // With no prepared files, the agent is told not to require authentication.
      vmParameters.defineProperty("com.sun.management.jmxremote.authenticate", "false");
    }
    else {
      try {
        // Canonical paths keep the properties valid whatever the launched process's working
        // directory is. An IOException from resolving them becomes an ExecutionException.
        vmParameters.defineProperty("com.sun.management.jmxremote.password.file", prepareResult.getPasswordFile().getCanonicalPath());
        vmParameters.defineProperty("com.sun.management.jmxremote.access.file", prepareResult.getAccessFile().getCanonicalPath());
      }
      catch (IOException e) {
        throw new ExecutionException(e);
      }
    }
  }
}
