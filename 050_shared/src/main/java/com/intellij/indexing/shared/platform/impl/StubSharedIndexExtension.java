/*
 * Adapts stub indexing for shared index chunks stored under an index root. openResources builds a
 * serialization manager, a file-backed enumerator of stub index key names, and a StubUpdatingIndex
 * whose externalizer writes each key as an enumerated int and reads it back by name.
 * getFileBasedIndexExtension returns that index, so openResources must run before it, and
 * closeResources disposes the serialization manager. In read-only mode a filter compares each file
 * type's stub version with the versions recorded in the chunk, and acceptsInputFile consults that
 * filter.
 */
package com.intellij.indexing.shared.platform.impl;

import com.intellij.indexing.shared.platform.api.IndexInfrastructureVersion;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.Disposer;
import com.intellij.psi.stubs.SerializationManagerImpl;
import com.intellij.psi.stubs.SerializedStubTree;
import com.intellij.psi.stubs.StubForwardIndexExternalizer;
import com.intellij.psi.stubs.StubIndexKey;
import com.intellij.psi.stubs.StubUpdatingIndex;
import com.intellij.psi.templateLanguages.TemplateLanguage;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.psi.tree.IStubFileElementType;
import com.intellij.util.containers.ConcurrentFactoryMap;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.IndexedFile;
import com.intellij.util.io.DataInputOutputUtil;
import com.intellij.util.io.SimpleStringPersistentEnumerator;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubSharedIndexExtension implements SharedIndexExtension<Integer, SerializedStubTree> {
  private static final Logger LOG = Logger.getInstance(StubSharedIndexExtension.class);

  private volatile StubUpdatingIndex myStubUpdatingIndex;
  private volatile SerializationManagerImpl mySerializationManager;
  private volatile SimpleStringPersistentEnumerator myIndexIdEnumerator;
  private volatile StubBuilderVersionFilter myStubBuilderVersionFilter;

  @Override
  public void openResources(@NotNull Path indexRoot, boolean readOnly, @NotNull IndexInfrastructureVersion chunkVersion) {
    // Serializer names live under indexRoot/serializerNames/names, and the readOnly flag is passed
    // straight through.
    mySerializationManager = new SerializationManagerImpl(getStubSerializerNamesStorageFile(indexRoot), readOnly);
    // Key ids written into stub trees only mean something together with this stubIndexIds.txt file
    // in the same root.
    myIndexIdEnumerator = new SimpleStringPersistentEnumerator(indexRoot.resolve("stubIndexIds.txt"));

    myStubUpdatingIndex = new StubUpdatingIndex(new StubForwardIndexExternalizer<>() {

      // Keys are written one by one through the enumerator, so neither writing nor reading needs
      // per-tree state and both factories return null.
      @Override
      protected @Nullable Void createStubIndexKeySerializationState(@NotNull DataOutput out, @NotNull Set<StubIndexKey<?, ?>> set) {
        return null;
      }

      @Override
      protected void writeStubIndexKey(@NotNull DataOutput out,
                                       @NotNull StubIndexKey<?, ?> key,
                                       @Nullable Void state) throws IOException {
        DataInputOutputUtil.writeINT(out, myIndexIdEnumerator.enumerate(key.getName()));
      }

      @Override
      protected @Nullable Void createStubIndexKeySerializationState(@NotNull DataInput input, int stubIndexKeyCount) {
        return null;
      }

      @SuppressWarnings("unchecked")
      @Override
      protected ID<?, ?> readStubIndexKey(@NotNull DataInput input, @Nullable Void state) throws IOException {
        int enumeratedId = DataInputOutputUtil.readINT(input);
        // valueOf takes a short, so larger ids are rejected rather than cast; for example, 40000
        // would otherwise wrap to a negative short and look up the wrong name.
        if (enumeratedId > Short.MAX_VALUE) {
          throw new IOException("invalid index id");
        }
        String name = myIndexIdEnumerator.valueOf((short) enumeratedId);
        // A missing name means the serialized tree and the names file in this root disagree.
        if (name == null) throw new IOException("name can't be found for id");

        var id = ID.findByName(name);
        // A name that resolves to something other than a StubIndexKey is logged along with the
        // full enumerator dump, but the id is still returned to the caller.
        if (!(id instanceof StubIndexKey<?, ?>)) {
          LOG.error("id with name `" + name + "`, enumerated id " + enumeratedId + " is not a StubIndexKey: " +
                    "all stub index ids: \n" + myIndexIdEnumerator.dumpToString());
        }
        return id;
      }
    }, mySerializationManager);
    // The filter is built only for read-only chunks, and writable mode leaves it null.
    myStubBuilderVersionFilter = readOnly ? new StubBuilderVersionFilter(chunkVersion) : null;
  }

  @Override
  public boolean acceptsInputFile(@NotNull IndexedFile file) {
    // This relies on the filter having been built, which happens only when openResources ran with
    // readOnly true.
    return myStubBuilderVersionFilter.acceptsFileType(file.getFileType());
  }

  @Override
  public void closeResources() {
    Disposer.dispose(mySerializationManager);
  }

  @Override
  public @NotNull FileBasedIndexExtension<Integer, SerializedStubTree> getFileBasedIndexExtension() {
    return myStubUpdatingIndex;
  }

  @Override
  public int getVersion() {
    return 1;
  }

  private static @NotNull Path getStubSerializerNamesStorageFile(@NotNull Path stubIndexesRoot) {
    return stubIndexesRoot.resolve("serializerNames").resolve("names");
  }

  /**
   * The key has the form externalId:languageId, and the cast requires the node type to be a stub
   * file element type.
   */
  public static @NotNull String getStubFileElementTypeKey(@NotNull IFileElementType fileNodeType) {
    String externalId = ((IStubFileElementType<?>)fileNodeType).getExternalId();
    return externalId + ":" + fileNodeType.getLanguage().getID();
  }

  public static int getStubFileElementBaseVersion(@NotNull IStubFileElementType<?> fileNodeType) {
    int version = fileNodeType.getStubVersion();
    Language l = fileNodeType.getLanguage();
    // For template languages the template base version is subtracted; for example, a stub version
    // of 105 with a base of 100 gives 5.
    return l instanceof TemplateLanguage ? version - IStubFileElementType.getTemplateStubBaseVersion() : version;
  }

  /**
   * Decides, once per file type, whether the stubs this IDE would build for that type match the
   * versions stored in the chunk.
   */
  private static class StubBuilderVersionFilter {
    private final @NotNull Map<String, String> myVersions;
    private final @NotNull Map<FileType, Boolean> myResolutionMap;

    private StubBuilderVersionFilter(@NotNull IndexInfrastructureVersion chunkVersion) {
      myVersions = chunkVersion.getStubFileElementTypeVersions();
      // ConcurrentFactoryMap computes each file type's answer on first lookup and caches it.
      myResolutionMap = ConcurrentFactoryMap.createMap(fileType -> {
        // Non-language file types, JavaScript and its dialects, languages without a parser
        // definition, and non-stub file node types are all accepted without a version check.
        if (!(fileType instanceof LanguageFileType)) return true;
        Language language = ((LanguageFileType)fileType).getLanguage();
        if (isJsOrDialect(language)) return true;
        ParserDefinition definition = LanguageParserDefinitions.INSTANCE.forLanguage(language);
        if (definition == null) return true;
        IFileElementType fileNodeType = definition.getFileNodeType();
        if (!(fileNodeType instanceof IStubFileElementType)) return true;
        String key = StubSharedIndexExtension.getStubFileElementTypeKey(fileNodeType);
        int version = StubSharedIndexExtension.getStubFileElementBaseVersion((IStubFileElementType<?>)fileNodeType);
        // Versions are compared as strings, and a key absent from the chunk yields null, so that
        // type is rejected.
        return String.valueOf(version).equals(myVersions.get(key));
      });
    }

    boolean acceptsFileType(@NotNull FileType fileType) {
      return myResolutionMap.get(fileType);
    }

    private static boolean isJsOrDialect(@NotNull Language language) {
      // Only the immediate base language is checked, so a dialect matches when it or its direct
      // base has the ID JavaScript.
      Language base = language.getBaseLanguage();
      if (base != null) language = base;
      return language.getID().equals("JavaScript");
    }
  }
}
