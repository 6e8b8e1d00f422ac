/*
 * Builds and queries a file-based index that maps lowercased HTTP header names found in request
 * files to the name/value pairs written under them, for header name and value completion. Queries
 * create a ScratchAwareFileBasedIndex over project content plus scratch files. getAllHeaders
 * returns one spelling per indexed name, and getAllHeaderValues returns distinct values, treating
 * accept and content-type as one pool. collectHeadersValues groups a request file's header fields
 * by lowercased name. HttpRequestHeadersValuesIndex registers the shared key with a string key
 * descriptor and a collection externalizer.
 */
package com.intellij.ws.http.request.completion

import com.intellij.ide.scratch.ScratchesSearchScope
import com.intellij.openapi.project.Project
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.ProjectScope
import com.intellij.util.indexing.DataIndexer
import com.intellij.util.indexing.FileBasedIndex
import com.intellij.util.indexing.FileBasedIndexExtension
import com.intellij.util.indexing.FileContent
import com.intellij.util.indexing.ID
import com.intellij.util.io.DataExternalizer
import com.intellij.util.io.EnumeratorStringDescriptor
import com.intellij.util.io.KeyDescriptor
import com.intellij.ws.http.request.HttpRequestFileType
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.HttpRequestPsiUtils
import com.intellij.ws.http.request.HttpRequestVariableSubstitutor
import com.intellij.ws.http.request.index.CollectionExternalizer
import com.intellij.ws.http.request.index.IndexKey
import com.intellij.ws.http.request.index.ScratchAwareFileBasedIndex

object HttpRequestHeaderIndex {
  /**
   * Holds the index ID, file type, input filter and indexer together, so the extension class and
   * every query use the same index definition.
   */
  internal val HEADER_VALUES_INDEX_KEY = IndexKey(
    ID.create<String, List<HeaderField>>("http.request.headers.values.index"),
    HttpRequestFileType.INSTANCE,
    HttpRequestFilesInputFilter(),
    HttpRequestHeaderIndexHEADERVALUESINDEXKEYClosure)

  @JvmStatic
  fun getAllHeaders(project: Project, currentHeaderValue: String): List<String> {
    val index = ScratchAwareFileBasedIndex(project)
    val scope = ProjectScope.getContentScope(project).uniteWith(ScratchesSearchScope.getScratchesScope(project))
    return index.getAllKeys(HEADER_VALUES_INDEX_KEY)
      .filter { header ->
        // do not show header that user currently typing
        if (currentHeaderValue.toLowerCase() == header) {
          // Keys are lowercase, so the typed text is lowercased before comparing. A key equal to
          // it survives only if more than one field is recorded in total; one file with that
          // header once gives a sum of 1, and the key is dropped.
          index.getValues(HEADER_VALUES_INDEX_KEY, header, scope).map { it.size }.sum() > 1
        }
        else true
      }
      .mapNotNull { header -> getPresentableHeaderName(index, header, scope) }
  }

  private fun getPresentableHeaderName(index: ScratchAwareFileBasedIndex,
                                       header: String,
                                       scope: GlobalSearchScope): String? {
    // Groups all recorded fields for the key through the closures, counts each group and returns
    // the largest group's key. If several groups tie, maxBy returns the first one reached. With no
    // values it returns null, and mapNotNull drops the header.
    return index.getValues(HEADER_VALUES_INDEX_KEY, header, scope)
      .asSequence()
      .flatten()
      .map(HttpRequestHeaderIndexGetPresentableHeaderNameClosure)
      .let { HttpRequestHeaderIndexGetPresentableHeaderNameInlinedGroupingByClosure(it) }
      .eachCount()
      .maxBy { it.value }?.key
  }

  @JvmStatic
  fun getAllHeaderValues(project: Project, header: String, currentValue: String): Set<String> {
    return if (CONTENT_TYPE_HEADERS.contains(header.toLowerCase())) {
      // The reduce cannot fail on an empty list, because CONTENT_TYPE_HEADERS always has two
      // entries.
      CONTENT_TYPE_HEADERS.map { getValuesFromIndex(project, it, currentValue) }.reduce { acc, set -> acc.union(set) }
    }
    else getValuesFromIndex(project, header, currentValue)
  }

  private fun getValuesFromIndex(project: Project,
                                 header: String,
                                 currentValue: String): Set<String> {
    val index = ScratchAwareFileBasedIndex(project)
    val scope = ProjectScope.getContentScope(project).uniteWith(ScratchesSearchScope.getScratchesScope(project))
    return index.getValues(HEADER_VALUES_INDEX_KEY, header.toLowerCase(), scope)
      .asSequence()
      .flatten()
      .map(HttpRequestHeaderIndexGetValuesFromIndexClosure)
      .let { HttpRequestHeaderIndexGetValuesFromIndexInlinedGroupingByClosure(it) }
      .aggregate { key, accumulator: MutableList<String>?, element, _ ->
        // a single occurrence of the value being typed is not offered
        if (accumulator == null && key == currentValue) mutableListOf()
        else (accumulator ?: mutableListOf()).also { it.add(element) }
      }
      .filterValues { it.isNotEmpty() }
      .keys
  }

  internal fun collectHeadersValues(file: HttpRequestPsiFile):
    MutableMap<String, MutableList<HeaderField>> {
    // LinkedHashMap keeps names in the order they first appear in the file.
    val result = LinkedHashMap<String, MutableList<HeaderField>>()
    val substitutor = HttpRequestVariableSubstitutor.empty()
    for (requestBlock in HttpRequestPsiUtils.getRequestBlocks(file)) {
      val request = requestBlock.request
      for (headerField in request.headerFieldList) {
        val name = headerField.name
        if (!isValidHeaderName(name)) continue
        // The entry is created before the value checks. A header with a missing, variable-based or
        // blank value still yields its name as a key with an empty list.
        val headerValues = result.computeIfAbsent(headerField.name.toLowerCase(), HttpRequestHeaderIndexCollectHeadersValuesHeaderValuesClosure)
        val value = headerField.headerFieldValue ?: continue
        // The substitutor is empty, so values that use variables are skipped rather than stored
        // unresolved.
        if (value.dynamicVariableList.isNotEmpty()) continue
        if (value.variableList.isNotEmpty()) continue
        val headerValue = headerField.getValue(substitutor)
        if (headerValue.isNotBlank()) {
          // Stores the recased spelling, while the map key stays lowercase.
          headerValues.add(HeaderField(normalize(headerField.name), headerValue))
        }
      }
    }
    return result
  }

  private fun isValidHeaderName(header: String): Boolean {
    // An empty name passes, because all() is true on an empty string.
    return header.all { char -> char in HEADER_NAME_SYMBOLS || char.isLetterOrDigit() }
  }

  private const val HEADER_NAME_SYMBOLS = "!#\$%&'*+-.^_`|~"

  private val HEADER_NAME_SEPARATORS = "-~.".toCharArray()

  private fun normalize(header: String): String {
    var currentIndex = 0
    return buildString {
      // For example, "content-type" splits into "content" and "type" and becomes "Content-Type".
      for (headerPart in header.split(*HEADER_NAME_SEPARATORS)) {
        currentIndex += headerPart.length
        append(headerPart.toCapitalOrUpper())
        // Copies the separator and any directly following separators from the original name, so
        // "x-custom--id" keeps both dashes while each part between separators is recased.
        while (currentIndex < header.length && header[currentIndex] in HEADER_NAME_SEPARATORS) {
          append(header[currentIndex])
          ++currentIndex
        }
      }
    }
  }

  /**
   * An all-uppercase part such as "ETAG" is kept as written. So is an empty part between doubled
   * separators, since all() is true on it, which avoids indexing this[0]. A lone "x" also stays,
   * so "x-request-id" becomes "x-Request-Id".
   */
  private fun String.toCapitalOrUpper(): String {
    if (this.all { it.isUpperCase() }) return this
    if (this.toLowerCase() == "x") return this
    return this[0].toUpperCase() + this.substring(1).toLowerCase()
  }

  /**
   * Takes the name, indexer and input filter from the IndexKey, and keys the index by plain
   * strings.
   */
  abstract class HttpRequestBaseHeaderIndex<TValue>(private val indexKey: IndexKey<String, TValue>) : FileBasedIndexExtension<String, TValue>() {

    override fun getName(): ID<String, TValue> = indexKey.id

    override fun getIndexer(): DataIndexer<String, TValue, FileContent> =
      DataIndexer<String, TValue, FileContent> { it -> indexKey.indexer(it.psiFile) }

    override fun getKeyDescriptor(): KeyDescriptor<String> = EnumeratorStringDescriptor.INSTANCE

    /**
     * Depends on file content, so the platform reindexes a file when its text changes.
     */
    override fun dependsOnFileContent() = true

    override fun getInputFilter(): FileBasedIndex.InputFilter = indexKey.fileFilter
  }

  class HttpRequestHeadersValuesIndex : HttpRequestBaseHeaderIndex<List<HeaderField>>(HEADER_VALUES_INDEX_KEY) {

    override fun getValueExternalizer(): DataExternalizer<List<HeaderField>> {
      return CollectionExternalizer(HttpRequestHeaderIndexHttpRequestHeadersValuesIndexGetValueExternalizerClosure(),
                                    HttpRequestHeaderIndexHttpRequestHeadersValuesIndexGetValueExternalizerClosure2)
    }

    /**
     * The platform rebuilds stored data when this number changes, so it must be raised whenever
     * the stored format or indexing logic changes.
     */
    override fun getVersion(): Int = 5
  }

  /**
   * The name in its recased spelling, with the value as the resolved header text.
   */
  data class HeaderField(val name: String, val value: String)

  private val CONTENT_TYPE_HEADERS = setOf("accept", "content-type")
}
