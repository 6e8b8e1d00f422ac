/*
 * Parses the driver artifact list from an XML element into artifacts, their versions, the DBMS
 * ranges each version fits and the files (items) it consists of, and maps each artifact version
 * onto its own folder under the root. resolve picks a version by pin, channel and filter, and the
 * isValid methods check the files on disk in those folders. getNativeLibrary turns a downloaded
 * native item into a folder that holds the library, unpacking archives when needed.
 */
package com.intellij.database.dataSource;

import com.intellij.database.Dbms;
import com.intellij.database.util.Version;
import com.intellij.openapi.util.Bitness;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.*;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * The driver artifacts known to the IDE: each artifact has versions, each version a list of files
 * (items) that are downloaded into the drivers folder, one folder per artifact and version.
 */
public final class DatabaseArtifactList {
  private final File myRoot;
  /**
   * Keyed by artifact id in the order read; a later artifact with the same id replaces the earlier
   * one but keeps its place.
   */
  private final Map<String, Artifact> myArtifacts = new LinkedHashMap<>();
  private final List<Channel> myChannels = new ArrayList<>();

  public DatabaseArtifactList(@NotNull File root) {
    myRoot = root;
  }

  /** Reads {@code <artifacts><channel id/><artifact id name><version version><dbms name from to/><item type url/>}. */
  public static @NotNull DatabaseArtifactList read(@NotNull File root, @Nullable Element element) {
    DatabaseArtifactList list = new DatabaseArtifactList(root);
    // No element (no artifacts.xml, or a failed read) gives an empty list that still knows its
    // root, so getFolder and getFile keep working.
    if (element == null) return list;
    for (Element c : children(element, "channel")) {
      list.myChannels.add(new Channel(c.getAttributeValue("id")));
    }
    for (Element a : children(element, "artifact")) {
      Artifact artifact = new Artifact(a.getAttributeValue("id"), StringUtil.notNullize(a.getAttributeValue("name"), a.getAttributeValue("id")));
      for (Element v : children(a, "version")) {
        ArtifactVersion version = new ArtifactVersion(artifact, Version.of(v.getAttributeValue("version")), v.getAttributeValue("channel"));
        for (Element d : children(v, "dbms")) {
          version.ranges.add(new Range(Dbms.byName(d.getAttributeValue("name")), Version.parse(d.getAttributeValue("from")), Version.parse(d.getAttributeValue("to"))));
        }
        for (Element i : children(v, "item")) {
          // A missing type means JAR; the type is upper-cased before Enum.valueOf, so "native"
          // becomes NATIVE, while an unknown name throws IllegalArgumentException and aborts the
          // whole read.
          version.items.add(new Item(Item.Type.valueOf(StringUtil.toUpperCase(StringUtil.notNullize(i.getAttributeValue("type"), "JAR"))), i.getAttributeValue("url")));
        }
        artifact.versions.add(version);
      }
      list.myArtifacts.put(artifact.id, artifact);
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  private static List<Element> children(@NotNull Element element, @NotNull String name) {
    return (List<Element>)(List<?>)element.getChildren(name);
  }

  public @NotNull Collection<Artifact> getArtifacts() {
    return myArtifacts.values();
  }

  public @Nullable Artifact getArtifact(@Nullable String id) {
    return id == null ? null : myArtifacts.get(id);
  }

  public @NotNull List<Channel> getChannels() {
    return myChannels;
  }

  public @Nullable ArtifactVersion resolve(@NotNull String id, @Nullable Version version) {
    // Without a channel or filter, a null version resolves to nothing and INFINITY to the newest
    // version of any channel.
    return resolve(id, version, null, null);
  }

  /**
   * The pinned version when the list holds it; else, for INFINITY or a channel, the newest version
   * (of that channel) that the filter takes.
   */
  public @Nullable ArtifactVersion resolve(@NotNull String id,
                                           @Nullable Version version,
                                           @Nullable String channel,
                                           @Nullable Condition<? super ArtifactVersion> filter) {
    Artifact artifact = getArtifact(id);
    if (artifact == null) return null;
    ArtifactVersion best = null;
    for (ArtifactVersion v : artifact.versions) {
      if (filter != null && !filter.value(v)) continue;
      // A pinned version returns the first listed version equal to it that passes the filter, or
      // null; the newest-version search below never runs for it.
      if (version != null && version != Version.INFINITY) {
        if (v.version.equals(version)) return v;
        continue;
      }
      // Neither a version nor a channel asks for nothing, so such a call always ends in null.
      if (version == null && channel == null) continue;
      if (channel != null && !channel.equals(v.channel)) continue;
      // Strictly greater keeps the first of equal versions. Example: versions 1.0 (stable), 2.0
      // (beta), 1.5 (stable) with channel stable give 1.5; with INFINITY and no channel they give
      // 2.0.
      if (best == null || v.version.compareTo(best.version) > 0) best = v;
    }
    return best;
  }

  public boolean isValid(@NotNull String id, @NotNull Version version) {
    Artifact artifact = getArtifact(id);
    // The list decides when it knows the version; for an unknown artifact or version, a folder
    // holding anything counts as valid, and list() returns null when the folder is missing.
    ArtifactVersion v = artifact == null ? null : resolve(id, version);
    if (v != null) return isValid(v);
    File dir = getFolder(id, version);
    String[] files = dir.list();
    return files != null && files.length > 0;
  }

  /** Every file of the version is in its folder. */
  public boolean isValid(@NotNull ArtifactVersion version) {
    for (Item item : version.items) {
      if (!getFile(version, item).isFile()) return false;
    }
    return getFolder(version.artifact.id, version.version).isDirectory();
  }

  /** The downloaded files are there and no newer than the list says: nothing to fetch again. */
  public boolean isFreshFiles(@NotNull ArtifactVersion version) {
    return isValid(version);
  }

  public @NotNull File getFolder(@NotNull String id, @NotNull Version version) {
    // The layout is root/<sanitized id>/<version text>, so each artifact version gets a folder of
    // its own.
    return new File(new File(myRoot, FileUtil.sanitizeFileName(id)), version.toString());
  }

  public @NotNull File getFile(@NotNull ArtifactVersion version, @NotNull Item item) {
    // The file name is the last segment of the item's URL, so two items of one version whose URLs
    // end alike share one file.
    return new File(getFolder(version.artifact.id, version.version), item.getFileName());
  }

  public @NotNull List<File> getFiles(@NotNull ArtifactVersion version, @NotNull Item.Type type) {
    List<File> result = new ArrayList<>();
    for (Item item : version.items) {
      if (item.type == type) result.add(getFile(version, item));
    }
    return result;
  }

  public static @NotNull List<File> getNativeLibraries(@NotNull ArtifactVersion version, @NotNull Bitness bitness) {
    List<File> result = new ArrayList<>();
    // Reads the global list of DatabaseArtifactManager rather than an instance, and drops native
    // items for which no folder can be produced.
    for (File file : DatabaseArtifactManager.getArtifacts().getFiles(version, Item.Type.NATIVE)) {
      File lib = getNativeLibrary(file, null, bitness);
      if (lib != null) result.add(lib);
    }
    return result;
  }

  /**
   * A folder holding the native library for the bitness: an archive is unpacked next to itself
   * (entries under a folder named after the bitness, or all entries when none is), a plain file
   * gives its folder.
   */
  public static @Nullable File getNativeLibrary(@NotNull File file, @Nullable File target, @NotNull Bitness bitness) {
    if (!file.exists()) return null;
    // A directory is used as it is, and a plain file that is not an archive stands for the folder
    // it lies in.
    if (!file.isFile()) return file;
    String name = file.getName();
    if (!StringUtil.endsWithIgnoreCase(name, ".jar") && !StringUtil.endsWithIgnoreCase(name, ".zip")) return file.getParentFile();
    // Example: drivers/x/1.0/native.zip with x64 and no target unpacks into
    // drivers/x/1.0/native-x64.
    File dir = target != null ? target : new File(file.getParentFile(), FileUtil.getNameWithoutExtension(name) + "-" + bitness.name());
    String prefix = bitness == Bitness.x64 ? "x64/" : "x86/";
    try (ZipFile zip = new ZipFile(file)) {
      // The prefix must start the entry name, so only a top-level x64/ or x86/ folder counts;
      // every bitness other than x64 uses x86/.
      boolean any = zip.stream().anyMatch(e -> e.getName().startsWith(prefix));
      for (Enumeration<? extends ZipEntry> en = zip.entries(); en.hasMoreElements(); ) {
        ZipEntry entry = en.nextElement();
        if (entry.isDirectory() || any && !entry.getName().startsWith(prefix)) continue;
        // Entries are flattened to their bare file names, so files of the same name in different
        // subfolders collide and the first one extracted wins.
        File out = new File(dir, new File(entry.getName()).getName());
        // Files already present are kept, so a repeated call does not unpack again and only fills
        // in what is missing.
        if (out.isFile()) continue;
        FileUtil.createParentDirs(out);
        try (InputStream in = zip.getInputStream(entry)) {
          Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
      }
    }
    catch (IOException e) {
      // Any read or write error gives null; the files unpacked before it stay on disk.
      return null;
    }
    return dir.isDirectory() ? dir : null;
  }

  public interface VersionRef {
    @NotNull String getVersionDisplayName();
  }

  public static final class Channel implements VersionRef {
    public final String id;

    public Channel(@NotNull String id) {
      this.id = id;
    }

    @Override
    public @NotNull String getVersionDisplayName() {
      return "Latest " + id;
    }
  }

  public static final class Artifact {
    public final String id;
    public final String name;
    public final List<ArtifactVersion> versions = new ArrayList<>();

    public Artifact(@NotNull String id, @NotNull String name) {
      this.id = id;
      this.name = name;
    }

    public boolean isId(@Nullable String id) {
      return this.id.equals(id);
    }
  }

  public static final class Range {
    public final @Nullable Dbms dbms;
    public final @Nullable Version from;
    public final @Nullable Version to;

    public Range(@Nullable Dbms dbms, @Nullable Version from, @Nullable Version to) {
      this.dbms = dbms;
      this.from = from;
      this.to = to;
    }
  }

  public static final class ArtifactVersion implements VersionRef {
    public final Artifact artifact;
    public final Version version;
    public final @Nullable String channel;
    public final List<Item> items = new ArrayList<>();
    public final List<Range> ranges = new ArrayList<>();

    public ArtifactVersion(@NotNull Artifact artifact, @NotNull Version version, @Nullable String channel) {
      this.artifact = artifact;
      this.version = version;
      this.channel = channel;
    }

    /** True when the version lists no DBMS ranges, or one for the DBMS that meets [from, to]. */
    public boolean matches(@NotNull Dbms dbms, @NotNull Version to, @NotNull Version from) {
      if (ranges.isEmpty()) return true;
      for (Range r : ranges) {
        if (r.dbms != null && r.dbms != dbms) continue;
        // A range is kept when it overlaps the asked interval, r.from <= to and r.to >= from.
        // Example: range 9..12 against from 10, to 14 passes both checks; range 13..15 against
        // 10..12 fails the first.
        if (r.from != null && r.from.compareTo(to) > 0) continue;
        if (r.to != null && r.to.compareTo(from) < 0) continue;
        return true;
      }
      return false;
    }

    @Override
    public @NotNull String getVersionDisplayName() {
      return version.toString();
    }

    @Override
    public String toString() {
      return artifact.id + ":" + version;
    }
  }

  public static final class Item {
    public enum Type { JAR, NATIVE, LICENSE }

    public final Type type;
    public final String url;

    public Item(@NotNull Type type, @NotNull String url) {
      this.type = type;
      this.url = url;
    }

    public @NotNull String getFileName() {
      String name = StringUtil.substringAfterLast(url, "/");
      // A URL with no slash is used whole as the file name.
      return name == null ? url : name;
    }
  }
}
