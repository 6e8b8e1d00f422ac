package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.progress.ProgressIndicator;
import org.apache.commons.vfs2.FileContent;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.PosixFilePermission;
import java.util.EnumSet;
import java.util.Set;

/**
 * Moving bytes between local and remote files, with the transfer's progress and cancelling, and what the file
 * systems of the library give in another form: permissions as a Unix mode, and file times.
 */
public final class FileTransferUtil {
  private static final int BUFFER_SIZE = 64 * 1024;
  private static final PosixFilePermission[] MODE_BITS = {
    PosixFilePermission.OTHERS_EXECUTE, PosixFilePermission.OTHERS_WRITE, PosixFilePermission.OTHERS_READ,
    PosixFilePermission.GROUP_EXECUTE, PosixFilePermission.GROUP_WRITE, PosixFilePermission.GROUP_READ,
    PosixFilePermission.OWNER_EXECUTE, PosixFilePermission.OWNER_WRITE, PosixFilePermission.OWNER_READ};

  private FileTransferUtil() {
  }

  public static byte @NotNull [] getContent(@NotNull FileObject file, @Nullable ProgressIndicator pi) throws IOException {
    ByteArrayOutputStream result = new ByteArrayOutputStream();
    try (InputStream in = file.getContent().getInputStream()) {
      copy(in, result, pi, -1, null);
    }
    return result.toByteArray();
  }

  /** Copies the file's bytes, counting them and the current file's fraction for the transfer. */
  public static void copyContent(@NotNull FileObject source, @NotNull FileObject target, @NotNull ExecutionContext context)
    throws IOException {
    long size = source.getContent().getSize();
    try (InputStream in = source.getContent().getInputStream();
         OutputStream out = target.getContent().getOutputStream()) {
      copy(in, out, context.getProgressIndicator(), size, context);
    }
  }

  /** Writes the bytes, counting them and the current file's fraction for the transfer. */
  public static void writeContent(byte @NotNull [] content, @NotNull OutputStream out, @NotNull ExecutionContext context)
    throws IOException {
    copy(new ByteArrayInputStream(content), out, context.getProgressIndicator(), content.length, context);
  }

  /**
   * Where a symbolic link points: for a local or mounted file, the file its link names (relative to the link's folder);
   * the served file-system library reads no link's target over a protocol, so there it is null.
   */
  public static @Nullable FileObject getLinkDestination(@NotNull FileObject link) throws IOException {
    Path path = localPath(link);
    if (path == null || !Files.isSymbolicLink(path)) return null;
    Path target = path.resolveSibling(Files.readSymbolicLink(path)).normalize();
    return link.getFileSystem().getFileSystemManager().resolveFile(target.toUri());
  }

  private static void copy(InputStream in, OutputStream out, @Nullable ProgressIndicator pi, long size,
                           @Nullable ExecutionContext context) throws IOException {
    byte[] buffer = new byte[BUFFER_SIZE];
    long done = 0;
    int read;
    while ((read = in.read(buffer)) != -1) {
      if (pi != null) pi.checkCanceled();
      out.write(buffer, 0, read);
      done += read;
      if (context != null) {
        context.incBytesTransmitted(read);
        if (size > 0) context.setCurrentFileFraction((double)done / size);
      }
    }
  }

  /** The file's time; where it must be accurate, the file system's own (not a listing's) is read. */
  public static long getLastModifiedTime(@NotNull FileContent content, boolean accurate) throws FileSystemException {
    if (accurate) content.getFile().refresh();
    return content.getLastModifiedTime();
  }

  /** The folder a connection starts in: the path of its root. */
  public static @NotNull String getCurrentDir(@NotNull FileObject root) {
    return root.getName().getPath();
  }

  private static @Nullable Path localPath(FileObject file) {
    return "file".equals(file.getName().getScheme()) ? Path.of(DeploymentPathUtils.getLocalPath(file)) : null;
  }

  /** The Unix mode of a local file; -1 where it is not known. */
  public static int getPermissions(@NotNull FileObject file) throws FileSystemException {
    Path path = localPath(file);
    if (path == null) return -1;
    try {
      Set<PosixFilePermission> permissions = Files.getPosixFilePermissions(path);
      int mode = 0;
      for (int bit = 0; bit < MODE_BITS.length; bit++) {
        if (permissions.contains(MODE_BITS[bit])) mode |= 1 << bit;
      }
      return mode;
    }
    catch (IOException | UnsupportedOperationException e) {
      throw new FileSystemException(e);
    }
  }

  /**
   * Sets a Unix mode: on local files as it is; on others through the file system's readable, writable and executable
   * flags (the owner's, and everyone's), so a mode whose group and others bits differ cannot be set there.
   */
  public static void setPermissions(@NotNull FileObject file, int mode) throws FileSystemException {
    Path path = localPath(file);
    if (path != null) {
      Set<PosixFilePermission> permissions = EnumSet.noneOf(PosixFilePermission.class);
      for (int bit = 0; bit < MODE_BITS.length; bit++) {
        if ((mode & 1 << bit) != 0) permissions.add(MODE_BITS[bit]);
      }
      try {
        Files.setPosixFilePermissions(path, permissions);
        return;
      }
      catch (IOException | UnsupportedOperationException e) {
        throw new FileSystemException(e);
      }
    }
    if ((mode >> 3 & 7) != (mode & 7)) {
      throw new FileSystemException("vfs.provider/set-permissions.error", Integer.toOctalString(mode), file.getName().getPath());
    }
    boolean ok = set(mode, 4, (b, ownerOnly) -> file.setReadable(b, ownerOnly)) &&
                 set(mode, 2, (b, ownerOnly) -> file.setWritable(b, ownerOnly)) &&
                 set(mode, 1, (b, ownerOnly) -> file.setExecutable(b, ownerOnly));
    if (!ok) {
      throw new FileSystemException("vfs.provider/set-permissions.error", Integer.toOctalString(mode), file.getName().getPath());
    }
  }

  private interface Flag {
    boolean set(boolean value, boolean ownerOnly) throws FileSystemException;
  }

  private static boolean set(int mode, int bit, Flag flag) throws FileSystemException {
    boolean owner = (mode >> 6 & bit) != 0;
    boolean others = (mode & bit) != 0;
    if (!flag.set(others, false)) return false;
    return owner == others || flag.set(owner, true);
  }
}
