/*
 * Holds the immutable stamp kept beside each stored source. A change builds a new stamp through
 * modSrcVersion or modContentVersion, which reuse every other field, and EMPTY stands for a stamp
 * with nothing recorded.
 */
package com.intellij.database.dataSource.srcStorage;

import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/** What the source storage keeps beside each object's stored source. */
public class DbSrcStorageDsMetadata {
  /**
   * The stamp of one stored source: the version of the source in the database, the hash of the stored text, the
   * offsets and kinds of the text's fragments, and the introspector's and generator's content versions it was made by.
   */
  public static final class MetaData implements Serializable {
    /**
     * No version, hash 0, empty arrays and -1 for both content versions.
     */
    public static final MetaData EMPTY = new MetaData(null, 0, new int[0], new char[0], -1, -1);

    public final @Nullable Long srcVersion;
    public final int contentHash;
    public final int[] offsets;
    public final char[] kinds;
    public final int introContentVersion;
    public final int genContentVersion;

    public MetaData(@Nullable Long srcVersion, int contentHash, int[] offsets, char[] kinds, int introContentVersion, int genContentVersion) {
      this.srcVersion = srcVersion;
      this.contentHash = contentHash;
      this.offsets = offsets;
      this.kinds = kinds;
      this.introContentVersion = introContentVersion;
      this.genContentVersion = genContentVersion;
    }

    /**
     * Goes by equals, so any stamp with EMPTY's values counts as empty, not only this instance;
     * null does too.
     */
    public static boolean isEmpty(@Nullable MetaData md) {
      return md == null || md.equals(EMPTY);
    }

    /**
     * md must not be null; setVersion passes EMPTY where no stamp is stored. The arrays are handed
     * on as they are, so both stamps share them.
     */
    public static MetaData modSrcVersion(MetaData md, @Nullable Long srcVersion) {
      return new MetaData(srcVersion, md.contentHash, md.offsets, md.kinds, md.introContentVersion, md.genContentVersion);
    }

    public static MetaData modContentVersion(MetaData md, int introContentVersion, int genContentVersion) {
      return new MetaData(md.srcVersion, md.contentHash, md.offsets, md.kinds, introContentVersion, genContentVersion);
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof MetaData)) return false;
      MetaData other = (MetaData)o;
      // The arrays are compared by content, so two stamps deserialized separately compare equal.
      return contentHash == other.contentHash && introContentVersion == other.introContentVersion &&
             genContentVersion == other.genContentVersion && Objects.equals(srcVersion, other.srcVersion) &&
             Arrays.equals(offsets, other.offsets) && Arrays.equals(kinds, other.kinds);
    }

    @Override
    public int hashCode() {
      // The kinds are left out of the hash; it still agrees with equals, since equal stamps have
      // equal offsets and other fields.
      return Objects.hash(srcVersion, contentHash, introContentVersion, genContentVersion) * 31 + Arrays.hashCode(offsets);
    }

    @Override
    public String toString() {
      return "MetaData(" + srcVersion + ", " + contentHash + ", " + Arrays.toString(offsets) + ", " + Arrays.toString(kinds) +
             ", " + introContentVersion + ", " + genContentVersion + ")";
    }
  }
}
