/*
 * Maps database objects to files in a source storage and reads and writes a small metadata blob
 * for each object. serializeMetaData writes "#n:" and optional "#i:" header lines with the escaped
 * name and identity, then the metadata as YAML. extractNameAndIdentity reads those headers back
 * from raw bytes, and deserializeMetaData parses the YAML with the same representer. getDir and
 * getSrc build a file path from the object's parent chain, with one kind-code and name segment
 * pair per level, under either a staging or a source subtree.
 */
package com.intellij.database.dataSource.srcStorage.backend;

import com.intellij.database.dataSource.srcStorage.DbSrcStorageDsMetadata;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DbUtil;
import com.intellij.database.util.ObjectPath;
import com.intellij.execution.rmi.RemoteUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ArrayUtilRt;
import com.intellij.util.ObjectUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import me.xuender.unidecode.Unidecode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.SystemDependent;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.Constructor;
import org.yaml.snakeyaml.nodes.Node;
import org.yaml.snakeyaml.nodes.Tag;
import org.yaml.snakeyaml.representer.Represent;
import org.yaml.snakeyaml.representer.Representer;

public class DbSrcBackendUtils {
  private static final Logger LOG = Logger.getInstance(DbSrcBackendUtils.class);
  /**
   * YAML tag that serializeMetaData puts on MetaData, in place of a class-name tag.
   */
  private static final Tag META_DATA_TAG = new Tag("md");

  /**
   * Writes MetaData as one tagged flow sequence of six fields in a fixed order. Reordering this
   * array changes the stored format.
   */
  private static class MyRepresenter extends Representer {
    private MyRepresenter() {
      super(new DumperOptions());
      addClassTag(DbSrcStorageDsMetadata.MetaData.class, META_DATA_TAG);
      representers.put(DbSrcStorageDsMetadata.MetaData.class, new Represent() {
        @Override
        public Node representData(Object data) {
          DbSrcStorageDsMetadata.MetaData md = (DbSrcStorageDsMetadata.MetaData)data;
          return representSequence(META_DATA_TAG, Arrays.asList(new Serializable[]{md.srcVersion, md.contentHash, md.offsets, md.kinds, md.introContentVersion, md.genContentVersion}),
                                   DumperOptions.FlowStyle.FLOW);
        }
      });
    }
  }

  // Header lines "#n:<name>" and optional "#i:<identity>", followed by the YAML metadata unless it is empty
  public static byte[] serializeMetaData(@NotNull ObjectPath object, @NotNull DbSrcStorageDsMetadata.MetaData metaData) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    // UTF-8 is also what toStr uses when it decodes the header back.
    OutputStreamWriter writer = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
    try {
      writer.write("#n:");
      // Escaping keeps the name on one line, because getPropertyLineEnd stops at the first CR or
      // LF; toStr reverses it.
      writer.write(StringUtil.escapeStringCharacters(object.getName()));
      if (object.getIdentity() != null) {
        writer.write("\n#i:");
        writer.write(StringUtil.escapeStringCharacters(object.getIdentity()));
      }
      // This is a reference comparison, so only the shared EMPTY instance skips the YAML; an equal
      // but separate instance is still dumped.
      if (metaData != DbSrcStorageDsMetadata.MetaData.EMPTY) {
        writer.write("\n");
        new Yaml(new MyRepresenter()).dump(metaData, writer);
      }
      // Without this flush, text buffered in the writer would be missing from the returned bytes.
      writer.flush();
      return stream.toByteArray();
    }
    catch (IOException e) {
      // The header is dropped too, so extractNameAndIdentity returns null for this result.
      return ArrayUtilRt.EMPTY_BYTE_ARRAY;
    }
  }

  /**
   * The "#n:"/"#i:" header lines are YAML comments, so the loader skips them. The lambda runs with
   * the class loader of DbSrcStorageDsMetadata. An empty document gives null, and both null and
   * any exception yield EMPTY; exceptions are logged.
   */
  static @NotNull DbSrcStorageDsMetadata.MetaData deserializeMetaData(InputStream stream) {
    try {
      DbSrcStorageDsMetadata.MetaData meta = RemoteUtil.executeWithClassLoader(
        () -> (DbSrcStorageDsMetadata.MetaData)new Yaml(
          new Constructor(DbSrcStorageDsMetadata.MetaData.class, new LoaderOptions()),
          new MyRepresenter()
        ).load(stream),
        DbSrcStorageDsMetadata.class.getClassLoader()
      );
      return ObjectUtils.chooseNotNull(meta, DbSrcStorageDsMetadata.MetaData.EMPTY);
    }
    catch (Exception e) {
      LOG.warn(e);
      return DbSrcStorageDsMetadata.MetaData.EMPTY;
    }
  }

  static @NotNull Path getDir(@NotNull String root,
                              boolean staging,
                              @Nullable ObjectPath object,
                              @Nullable ObjectKind group,
                              @Nullable String ext) {
    // Uses the platform separator, so the same object gives different strings on different
    // systems.
    FileSystem fs = FileSystems.getDefault();
    String sep = fs.getSeparator();
    return fs.getPath(getDir(root, staging, object, group, ext, sep));
  }

  /**
   * Example: root "/r", staging false, a table t under schema s, no group, ext ".sql" gives
   * "/r/_src_/<schema code>/<s name>/<table code>/<t name>.sql". The ext is appended without a
   * separator, and it is ignored whenever a group is given.
   */
  private static @NotNull String getDir(@NotNull String root,
                                        boolean staging,
                                        @Nullable ObjectPath object,
                                        @Nullable ObjectKind group,
                                        @Nullable String ext,
                                        @NotNull String sep) {
    StringBuilder path = new StringBuilder();
    path.append(root).append(sep).append(staging ? "_staging_" : "_src_");
    if (object != null) {
      appendPath(path.append(sep), object, 0, sep);
    }
    if (group != null) {
      path.append(sep).append(group.code());
    }
    else if (ext != null) {
      path.append(ext);
    }
    return path.toString();
  }

  public static void appendPath(@NotNull StringBuilder res, @NotNull ObjectPath object, int start, @NotNull String sep) {
    appendPathInner(res, object, start, sep);
  }

  // Appends path segments of objects at depth >= start; returns the depth of the next level
  private static int appendPathInner(@NotNull StringBuilder res, @NotNull ObjectPath object, int start, @NotNull String sep) {
    // Recurses to the root first, so segments come out from outer to inner, and the root sits at
    // depth 0.
    int depth = object.parent == null ? 0 : appendPathInner(res, object.parent, start, sep);
    // Levels above start are skipped. For a/b/c with start 1: a is skipped, b is written with no
    // leading separator, and c is preceded by one.
    if (depth >= start) {
      // The first written level gets no leading separator; the caller adds it, as getDir does.
      if (depth != start) res.append(sep);
      res.append(object.kind.code()).append(sep);
      appendSimpleName(res, object.name, object.getIdentity());
    }
    return depth + 1;
  }

  public static String getSimpleName(@NotNull String name, @Nullable String identity) {
    StringBuilder builder = new StringBuilder();
    appendSimpleName(builder, name, identity);
    return builder.toString();
  }

  // File-safe transliterated name followed by a URL-safe Base64 hash of name and identity
  private static void appendSimpleName(@NotNull StringBuilder res, @NotNull String name, @Nullable String identity) {
    // Unidecode transliterates to ASCII. Any other character outside letters, digits, '-' and '.'
    // becomes '_', so distinct names can map to the same text, and the hash suffix tells them
    // apart.
    String trans = Unidecode.decode(name);
    int length = trans.length();
    for (int i = 0; i < length; i++) {
      char c = trans.charAt(i);
      if (('a' <= c && c <= 'z') || ('A' <= c && c <= 'Z') || ('0' <= c && c <= '9') || c == '-' || c == '.') res.append(c);
      else res.append('_');
    }
    res.append(".");
    int hc = name.hashCode() + Comparing.hashcode(identity) * 31;
    // Splits the combined hash into four bytes, low byte first.
    byte[] bytes = new byte[]{(byte)(hc & 0xff), (byte)((hc >>> 8) & 0xff), (byte)((hc >>> 16) & 0xff), (byte)((hc >>> 24) & 0xff)};
    // Four bytes encode to eight Base64 characters ending in "==". Stopping at '=' leaves six
    // characters, and the URL alphabet uses '-' and '_' in place of '+' and '/'.
    for (byte b : Base64.getUrlEncoder().encode(bytes)) {
      if (b == '=') break;
      res.append((char)b);
    }
  }

  public static @NotNull ObjectPath createPath(@Nullable ObjectPath parent, @NotNull String name, @NotNull ObjectKind kind,
                                               @Nullable String identity) {
    return ObjectPath.create(name, kind, true, identity, parent);
  }

  /**
   * Returns null unless the data starts with "#n:". The name runs from offset 3 to the line end.
   */
  static @Nullable Pair<String, String> extractNameAndIdentity(byte[] data) {
    int end = getPropertyLineEnd(data, 0, 'n');
    if (end == -1) return null;
    String name = DbUtil.intern(toStr(data, 3, end));
    String identity = null;
    // Guarantees that data[s + 1] is in range below.
    if (end + 1 < data.length) {
      int s = end;
      // For a CRLF ending, s moves onto the LF so that s + 1 is the start of the next line. The
      // identity text then starts at s + 4, after "#i:".
      if (data[s] == '\r' && data[s + 1] == '\n') s++;
      end = getPropertyLineEnd(data, s + 1, 'i');
      if (end != -1) {
        identity = DbUtil.intern(toStr(data, s + 4, end));
      }
    }
    return Pair.create(name, identity);
  }

  private static String toStr(byte[] data, int start, int end) {
    return StringUtil.unescapeStringCharacters(new String(data, start, end - start, StandardCharsets.UTF_8));
  }

  /**
   * Returns the index of the first CR or LF after the "#<l>:" prefix, data.length if there is
   * none, or -1 if the prefix is not at start.
   */
  private static int getPropertyLineEnd(byte[] data, int start, char l) {
    if (start + 2 < data.length && data[start] == '#' && data[start + 1] == l && data[start + 2] == ':') {
      for (int i = start + 3; i < data.length; i++) {
        byte c = data[i];
        if (c == '\r' || c == '\n') return i;
      }
      return data.length;
    }
    return -1;
  }

  /**
   * Removes each element through the iterator as it copies it, so the source ends up empty. The
   * iterator must support remove, and the list keeps the iteration order.
   */
  public static @NotNull <T> List<T> clearAndGet(@NotNull Iterable<T> set) {
    List<T> values = new ArrayList<>();
    Iterator<T> it = set.iterator();
    while (it.hasNext()) {
      values.add(it.next());
      it.remove();
    }
    return values;
  }

  static boolean isStaging(@NotNull DbSrcBackendUtils.SrcType type) {
    // USER and USER_BASE files go under "_staging_"; only ORIGINAL goes under "_src_".
    return type != DbSrcBackendUtils.SrcType.ORIGINAL;
  }

  static @NotNull Path getSrc(@SystemDependent String root, @NotNull ObjectPath object, @NotNull DbSrcBackendUtils.SrcType type) {
    // USER_BASE gets ".base.sql" so it can sit beside the USER ".sql" file in the same staging
    // directory.
    return getDir(root, isStaging(type), object, null, type == DbSrcBackendUtils.SrcType.USER_BASE ? ".base.sql" : ".sql");
  }

  public interface SrcTypeOrFolder {}

  public enum SrcType implements SrcTypeOrFolder {
    ORIGINAL, USER, USER_BASE;

    /**
     * A singleton outside the enum constants, so values() never returns it, yet it shares the
     * SrcTypeOrFolder type with them.
     */
    public static final SrcTypeOrFolder FOLDER = new SrcTypeOrFolder() {
      @Override
      public String toString() {
        return "FOLDER";
      }
    };
  }

  /**
   * Forwards every overridden call to the delegate unchanged. mark and reset also lock the
   * wrapper.
   */
  public static class InputStreamWrapper extends InputStream {
    private final InputStream delegate;

    public InputStreamWrapper(@NotNull InputStream delegate) {
      this.delegate = delegate;
    }

    @Override
    public int read() throws IOException {
      return delegate.read();
    }

    @Override
    public int read(byte @NotNull [] b) throws IOException {
      return delegate.read(b);
    }

    @Override
    public int read(byte @NotNull [] b, int off, int len) throws IOException {
      return delegate.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
      return delegate.available();
    }

    @Override
    public boolean markSupported() {
      return delegate.markSupported();
    }

    @Override
    public long skip(long n) throws IOException {
      return delegate.skip(n);
    }

    @Override
    public synchronized void mark(int readlimit) {
      delegate.mark(readlimit);
    }

    @Override
    public synchronized void reset() throws IOException {
      delegate.reset();
    }

    @Override
    public void close() throws IOException {
      delegate.close();
    }
  }
}
