/*
 * Identifies Java SDKs and turns a JDK home into a hex SHA-1 fingerprint of its release and
 * version files and the archives under lib and jmod. computeJdkFingerprint checks the SDK type and
 * home directory, then feeds a version prefix and each location, in a fixed order, into one shared
 * digest through hashIfExists, so that order is part of the result.
 */
package com.intellij.indexing.shared.java.jdk;

import com.intellij.openapi.projectRoots.JavaSdk;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.io.DigestUtil;
import com.intellij.util.io.PathKt;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Comparator;
import java.util.stream.Stream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JdkSupport {
  @NotNull
  public static JavaSdk getSupportedSdkType() {
    return JavaSdk.getInstance();
  }

  public static boolean isJdk(@NotNull Sdk sdk) {
    JavaSdk sdkType = JavaSdk.getInstance();
    return sdkType == sdk.getSdkType();
  }

  @Nullable
  public static String computeJdkFingerprint(@NotNull Sdk sdk) {
    if (!isJdk(sdk)) {
      return null;
    }

    int signatureVersion = 1;
    // Encodes the signature version little-endian, so 1 becomes bytes 1, 0, 0, 0; changing it
    // changes every fingerprint.
    byte[] versionBytes = new byte[] { (byte)(signatureVersion & 0xff), (byte)((signatureVersion >> 8) & 0xff),
      (byte)((signatureVersion >> 16) & 0xff), (byte)((signatureVersion >>> 24) & 0xff) };
    MessageDigest hasher = DigestUtil.sha1();
    hasher.update(versionBytes);
    String homePathString = sdk.getHomePath();
    if (homePathString == null) {
      return null;
    }

    Path homePath = Paths.get(homePathString);
    if (!PathKt.isDirectory(homePath)) {
      return null;
    }

    boolean releaseFound = hashIfExists(hasher, homePath, "release");
    boolean versionFound = hashIfExists(hasher, homePath, "version.txt");
    boolean libFound = hashIfExists(hasher, homePath, "lib");
    // The jmod location only adds to the hash; finding it does not count toward the check below.
    hashIfExists(hasher, homePath, "jmod");

    if (!releaseFound && !versionFound && !libFound) {
      // little sanity check: JDK should have at least one of those locations
      return null;
    }

    return StringUtil.toHexString(hasher.digest());
  }

  private static boolean hashIfExists(@NotNull MessageDigest hasher, @NotNull Path homePath, @NotNull String rel) {
    Path relPath = homePath.resolve(rel);
    if (!PathKt.exists(relPath)) {
      return false;
    }
    if (PathKt.isFile(relPath)) {
      // Hashing the relative name before the content means the same bytes under another name give
      // a different digest.
      hasher.update(rel.getBytes(StandardCharsets.UTF_8));
      DigestUtil.updateContentHash(hasher, relPath);
      return true;
    }
    if (PathKt.isDirectory(relPath)) {
      try (Stream<Path> stream = Files.walk(relPath)) {
        // Sorting by the path relative to the home makes the digest independent of walk order,
        // e.g. lib/a.jar is always hashed before lib/b.jar.
        stream.filter(p -> PathKt.isFile(p))
          .map(p -> Pair.create(homePath.relativize(p).toString(), p))
          .sorted(Comparator.comparing(a -> a.first))
          .forEach(pair -> {
            String key = pair.first;
            Path path = pair.second;
            if (!PathKt.isFile(path)) {
              return;
            }
            // Only files ending in "modules", ".jar", ".zip" or ".jmod" are hashed; others are
            // skipped.
            if (key.endsWith("modules") || key.endsWith(".jar") || key.endsWith(".zip") || key.endsWith(".jmod")) {
              hasher.update(key.getBytes(StandardCharsets.UTF_8));
              DigestUtil.updateContentHash(hasher, path);
            }
          });
        // A directory counts as found even when none of its files matched.
        return true;
      }
      catch (IOException e) {
        // Walk failures are rethrown unchecked, so a fingerprint is never built from a partial
        // walk.
        throw new RuntimeException("Failed to walk " + relPath + ". " + e.getMessage(), e);
      }
    }
    // Reached when the path exists but is neither a regular file nor a directory.
    return false;
  }
}
