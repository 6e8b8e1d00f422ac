/*
 * Builds a file-based index over YAML and JSON files that, for each file the specification model
 * recognizes, stores string values with their text offsets under fixed keys for base paths,
 * schemes, paths and authorities. It also stores an empty list keyed by the specification type's
 * name. The indexer produces one map per file, and the externalizer writes it to and reads it from
 * disk through the shared list helpers. The companion's queries fetch a single file's map through
 * FileBasedIndex.getFileData and pick one key. getSpecificationKind probes the type-name keys, and
 * getAllIndexedFiles searches by the paths key.
 */
package com.intellij.swagger.index

import com.intellij.json.JsonFileType
import com.intellij.openapi.project.IndexNotReadyException
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.swagger.SpecificationType
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.EnumeratorStringDescriptor
import com.intellij.util.io.KeyDescriptor
import java.io.DataInput
import java.io.DataOutput
import org.jetbrains.yaml.YAMLFileType

internal class OpenapiSpecificationContentIndex : FileBasedIndexExtension<String, List<ContentWithLocation>>() {

  companion object {

    /**
     * These keys share one map with the SpecificationType names, so none of them may equal a
     * type's toString.
     */
    private const val PATHS = "openapi.paths"
    private const val BASE_PATHS = "openapi.basePaths"
    private const val SCHEMES = "openapi.schemes"
    private const val AUTHORITIES = "openapi.authorities"

    internal val INDEX_ID: ID<String, List<ContentWithLocation>> = ID.create<String, List<ContentWithLocation>>("OpenapiSpecificationContentIndexer")

    /**
     * Only YAML and JSON files reach the indexer; all other file types are skipped before map
     * runs.
     */
    private val INPUT_FILTER: DefaultFileTypeSpecificInputFilter = DefaultFileTypeSpecificInputFilter(YAMLFileType.YML, JsonFileType.INSTANCE)
    private val INDEXER: SpecificationContentIndexer = SpecificationContentIndexer()
    private val DATA_EXTERNALIZER: SpecificationDataExternalizer = SpecificationDataExternalizer()

    /**
     * A PSI file with no virtual file, such as one that exists only in memory, gets an empty map,
     * so every getter below returns an empty list.
     */
    private fun getContentsForFile(psiFile: PsiFile): Map<String, List<ContentWithLocation>> = psiFile.virtualFile?.let {
      getContentsForFile(it, psiFile.project)
    } ?: emptyMap()

    private fun getContentsForFile(virtualFile: VirtualFile,
                                   project: Project): Map<String, List<ContentWithLocation>> {
      return FileBasedIndex.getInstance().getFileData(INDEX_ID, virtualFile, project)
    }

    /**
     * A missing key means the file was not recognized as a specification, and the caller gets an
     * empty list.
     */
    fun getUrlsForFile(psiFile: PsiFile): List<ContentWithLocation> = getContentsForFile(psiFile)[PATHS] ?: emptyList()

    fun getBasePathsForFile(psiFile: PsiFile): List<ContentWithLocation> = getContentsForFile(psiFile)[BASE_PATHS] ?: emptyList()

    fun getSchemesForFile(psiFile: PsiFile): List<ContentWithLocation> = getContentsForFile(psiFile)[SCHEMES] ?: emptyList()

    fun getAuthoritiesForFile(psiFile: PsiFile): List<ContentWithLocation> = getContentsForFile(psiFile)[AUTHORITIES] ?: emptyList()

    /**
     * Types are tried in declaration order, and the first whose name is a key in the file's map
     * wins. An unrecognized file has an empty map and yields NONE.
     */
    fun getSpecificationKind(virtualFile: VirtualFile,
                             project: Project): SpecificationType {
      return try {
        getContentsForFile(virtualFile, project).let {
          SpecificationType.values().find { specificationType ->
            it[specificationType.toString()] != null
          }
        } ?: SpecificationType.NONE
      } catch (ex: IndexNotReadyException) {
        // While indexes are unavailable, every file is reported as NONE instead of the exception
        // reaching callers.
        SpecificationType.NONE
      }
    }

    fun getAllIndexedFiles(project: Project): Sequence<VirtualFile> {
      // Every recognized file gets a PATHS entry even when its list is empty, because map always
      // includes that key.
      return FileBasedIndex.getInstance().getContainingFiles(INDEX_ID, PATHS, GlobalSearchScope.allScope(project)).asSequence()
    }
  }

  override fun getName(): ID<String, List<ContentWithLocation>> = INDEX_ID
  /**
   * Raising this number makes the platform rebuild the index, so it must change whenever the keys
   * or the stored format change.
   */
  override fun getVersion(): Int = 8
  /**
   * The indexer reads PSI, so it needs the file content.
   */
  override fun dependsOnFileContent(): Boolean = true
  override fun getInputFilter(): FileBasedIndex.InputFilter = INPUT_FILTER
  override fun getKeyDescriptor(): KeyDescriptor<String> = EnumeratorStringDescriptor.INSTANCE
  override fun getValueExternalizer(): DataExternalizer<List<ContentWithLocation>> = DATA_EXTERNALIZER
  override fun getIndexer(): DataIndexer<String, List<ContentWithLocation>, FileContent> = INDEXER

  private class SpecificationContentIndexer : DataIndexer<String, List<ContentWithLocation>, FileContent> {
    /**
     * When no specification model can be built, the file contributes no keys.
     */
    override fun map(inputData: FileContent): Map<String, List<ContentWithLocation>> = getSpecificationFileFor(inputData)?.let { psiBasedModel ->
      val basePaths = psiBasedModel.basePaths.mapNotNull {
        // Entries without a navigation element are dropped by mapNotNull rather than stored
        // without a location.
        createLocationAnchor(it.navigationElement, it.urlString)
      }
      val schemes = psiBasedModel.schemes.mapNotNull {
        createLocationAnchor(it.navigationElement, it.schemaString)
      }
      val paths = psiBasedModel.urls.mapNotNull {
        createLocationAnchor(it.navigationElement, it.urlString)
      }
      val authorities = psiBasedModel.authorities.mapNotNull {
        createLocationAnchor(it.navigationElement, it.authorityString)
      }
      mapOf(
        BASE_PATHS to basePaths,
        SCHEMES to schemes,
        PATHS to paths,
        AUTHORITIES to authorities,
        // the specification type is stored as a key so getSpecificationKind can find it
        psiBasedModel.specificationType.toString() to listOf()
      )
    } ?: emptyMap()

    /**
     * The offset stored is the navigation element's textOffset.
     */
    private fun createLocationAnchor(navigationElement: PsiElement?, stringValue: String): ContentWithLocation? {
      return navigationElement?.let {
        ContentWithLocation(stringValue, navigationElement.textOffset)
      }
    }
  }

  /**
   * The read side must consume fields in exactly the order save writes them, or every later entry
   * in the stream is misread.
   */
  private class SpecificationDataExternalizer : DataExternalizer<List<ContentWithLocation>> {
    override fun save(dataOutput: DataOutput, value: List<ContentWithLocation>) {
      writeListOfObjects(dataOutput, value, ContentWithLocationWriter(dataOutput))
    }
    override fun read(dataInput: DataInput): List<ContentWithLocation> =
      readListOfObjects(dataInput, ContentWithLocationReader(dataInput))
  }
}
