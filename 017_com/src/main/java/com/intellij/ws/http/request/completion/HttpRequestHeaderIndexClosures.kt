/*
 * Small function objects around HttpRequestHeaderIndex. They cover mapping a request file to its
 * header fields, picking a field's name or value, grouping equal strings so they can be counted,
 * making new lists for a map, and storing fields in the index.
 */
package com.intellij.ws.http.request.completion

import com.intellij.psi.PsiFile
import com.intellij.util.io.DataExternalizer
import com.intellij.ws.http.request.HttpRequestPsiFile
import com.intellij.ws.http.request.completion.HttpRequestHeaderIndex.HeaderField
import java.io.DataInput
import java.io.DataOutput

/** The header index's indexer: a request file's header names (lower case) with the fields written under them. */
internal object HttpRequestHeaderIndexHEADERVALUESINDEXKEYClosure : (PsiFile?) -> Map<String, List<HeaderField>> {
  /**
   * Any file that is not a request file, null included, gives an empty map and so adds nothing to
   * the index.
   */
  override fun invoke(file: PsiFile?): Map<String, List<HeaderField>> =
    if (file is HttpRequestPsiFile) HttpRequestHeaderIndex.collectHeadersValues(file) else emptyMap()
}

internal object HttpRequestHeaderIndexGetPresentableHeaderNameClosure : (HeaderField) -> String {
  /**
   * Returns the name as written, keeping its case.
   */
  override fun invoke(field: HeaderField): String = field.name
}

/** Groups header names by themselves, to count how often each spelling is written. */
internal class HttpRequestHeaderIndexGetPresentableHeaderNameInlinedGroupingByClosure(private val names: Sequence<String>)
  : Grouping<String, String> {
  override fun sourceIterator(): Iterator<String> = names.iterator()
  /**
   * Each string is its own key. So eachCount over "Accept", "accept", "Accept" gives Accept=2 and
   * accept=1, counting each spelling apart.
   */
  override fun keyOf(element: String): String = element
}

internal object HttpRequestHeaderIndexGetValuesFromIndexClosure : (HeaderField) -> String {
  override fun invoke(field: HeaderField): String = field.value
}

/** Groups header values by themselves. */
internal class HttpRequestHeaderIndexGetValuesFromIndexInlinedGroupingByClosure(private val values: Sequence<String>)
  : Grouping<String, String> {
  override fun sourceIterator(): Iterator<String> = values.iterator()
  override fun keyOf(element: String): String = element
}

/**
 * Ignores the key and returns a new empty list, in the shape that Map.computeIfAbsent takes, so
 * each new header name gets its own list.
 */
internal object HttpRequestHeaderIndexCollectHeadersValuesHeaderValuesClosure : java.util.function.Function<String, MutableList<HeaderField>> {
  override fun apply(name: String): MutableList<HeaderField> = ArrayList()
}

/** Stores one header field: its name, then its value. */
internal class HttpRequestHeaderIndexHttpRequestHeadersValuesIndexGetValueExternalizerClosure : DataExternalizer<HeaderField> {
  /**
   * The name is written before the value, and read must take them in the same order. writeUTF
   * fails with UTFDataFormatException on a string longer than 65535 encoded bytes.
   */
  override fun save(out: DataOutput, value: HeaderField) {
    out.writeUTF(value.name)
    out.writeUTF(value.value)
  }

  /**
   * Kotlin evaluates arguments left to right, so the first readUTF gives the name and the second
   * gives the value.
   */
  override fun read(input: DataInput): HeaderField = HeaderField(input.readUTF(), input.readUTF())
}

internal object HttpRequestHeaderIndexHttpRequestHeadersValuesIndexGetValueExternalizerClosure2 : (Int) -> List<HeaderField> {
  /**
   * The size is only the list's starting capacity, so the list starts empty.
   */
  override fun invoke(size: Int): List<HeaderField> = ArrayList(size)
}
