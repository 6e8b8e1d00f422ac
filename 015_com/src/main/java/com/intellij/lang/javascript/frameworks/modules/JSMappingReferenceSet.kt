/*
 * Builds PSI references for a module name written in a mapping file, starting from
 * getAliasedAndExactReferences. Exact paths give one reference over the whole name. Alias paths
 * give parent references over the mapped-name prefix, followed by a MappingFileReferenceSet over
 * the rest of the name. That set resolves its segments inside whatever the non-mapping parent
 * references resolve to. The outer host, offsetInHost and unquotedRefText are shared by every
 * reference made here, and the protected open factories let subclasses replace each kind of
 * reference, the extensions and the softness.
 */
package com.intellij.lang.javascript.frameworks.modules

import com.intellij.javascript.JSFileReference
import com.intellij.javascript.JSModuleBaseReference
import com.intellij.lang.javascript.DialectDetector
import com.intellij.lang.javascript.frameworks.amd.JSModuleReference
import com.intellij.lang.javascript.psi.resolve.JSResolveResult
import com.intellij.openapi.fileTypes.FileType
import com.intellij.openapi.util.Condition
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFileSystemItem
import com.intellij.psi.PsiPolyVariantReference
import com.intellij.psi.PsiReference
import com.intellij.psi.PsiReferenceProvider
import com.intellij.psi.ResolveResult
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet

/**
 * Creates references and reference sets for module names in a mapping file.
 * Decomposes some module name (e.g. some/dir/file) to several references, like:
 * - file reference to some/dir/file
 * - directory reference to mapped name directory, where mapped name is replacement for some
 * - directory reference to some/dir
 *
 */
open class JSMappingReferenceSet @JvmOverloads constructor(
  protected val unquotedRefText: String,
  protected val host: PsiElement,
  private val offsetInHost: Int,
  protected val provider: PsiReferenceProvider?,
  protected val fileTypes: Array<FileType> = DialectDetector.JAVASCRIPT_FILE_TYPES_ARRAY
) {

  /**
   * Both references cover only the mapped-name prefix. The exact parent directory reference is
   * always added, and the path mapping reference only when the mapping info has an element.
   */
  protected open fun createParentReferences(moduleMappingInfo: JSModuleMappingInfo,
                                            rangeInHost: TextRange,
                                            refText: String,
                                            paths: Collection<String>): Collection<PsiPolyVariantReference> {
    // The list is mutable so the optional mapping reference can be appended after the directory
    // reference.
    val result: MutableList<PsiPolyVariantReference> = mutableListOf(JSExactParentDirectoryReference(host, rangeInHost, paths))
    if (moduleMappingInfo.element != null) {
      result.add(JSPathMappingReference(host, rangeInHost, moduleMappingInfo, refText))
    }
    return result
  }

  /**
   * Gets the range covering the whole unquoted name and the implicit extensions from
   * getExtensions, so that subclasses overriding getExtensions change exact lookup too.
   */
  protected open fun createExactReference(rangeInHost: TextRange,
                                          paths: Collection<String>): PsiPolyVariantReference {
    return JSExactFileReference(host, rangeInHost, paths, getExtensions())
  }

  protected open fun getExtensions(): Array<String> {
    return JSFileReference.IMPLICIT_EXTENSIONS
  }

  protected open fun useSoftReferences(): Boolean {
    return true
  }

  /**
   * Builds one reference per path segment after the prefix. All of them carry the PATH_MAPPING
   * weight, and the last one falls back to an underscore-prefixed Sass or SCSS partial when the
   * plain name finds nothing.
   */
  protected open fun createChildReference(set: FileReferenceSet,
                                          range: TextRange,
                                          index: Int,
                                          text: String): FileReference {
    return object : JSModuleReference(text, index, range, set, getExtensions(), null, useSoftReferences()) {
      override fun innerResolveWithoutImplicitExtensions(referenceText: String,
                                                         context: PsiFileSystemItem,
                                                         results: MutableCollection<ResolveResult>,
                                                         caseSensitive: Boolean) {
        // The size is recorded before the call so the code can tell whether super added any
        // result.
        val start = results.size
        super.innerResolveWithoutImplicitExtensions(referenceText, context, results, caseSensitive)
        //allow to resolve style.sass to _style.sass
        if (this.isLast && results.size == start && !referenceText.startsWith("_") &&
            (referenceText.endsWith(".sass") || referenceText.endsWith(".scss"))) {
          // For example, a last segment "style.scss" that matched nothing is retried once as
          // "_style.scss". Names that already start with "_" are not retried.
          super.innerResolveWithoutImplicitExtensions("_$referenceText", context, results, caseSensitive)
        }
      }

      override fun innerResolveWithExtensions(referenceText: String,
                                              context: PsiFileSystemItem,
                                              results: MutableCollection<ResolveResult>,
                                              caseSensitive: Boolean,
                                              extensions: Array<String>) {
        val start = results.size
        super.innerResolveWithExtensions(referenceText, context, results, caseSensitive, extensions)
        //allow to resolve style.sass to _style.sass
        if (this.isLast && results.size == start && !referenceText.startsWith("_")) {
          // Only the .sass and .scss extensions are retried, each on its own. For example, "style"
          // with extensions [".js", ".scss"] retries only "_style" with ".scss".
          for (ext in extensions) {
            if (".sass" == ext || ".scss" == ext) {
              super.innerResolveWithExtensions("_$referenceText", context, results, caseSensitive, arrayOf(ext))
            }
          }
        }
      }

      override fun getWeight(): Int {
        return JSModuleBaseReference.ModuleTypes.PATH_MAPPING.weight()
      }
    }
  }

  /**
   * Exact references come before aliased ones. If both path collections are empty, the result is
   * an empty collection.
   */
  fun getAliasedAndExactReferences(moduleMappingInfo: JSModuleMappingInfo,
                                   aliasPaths: Collection<String>, exactPaths: Collection<String>): Collection<PsiReference> {
    val references: MutableCollection<PsiReference> = ArrayList()
    if (!exactPaths.isEmpty()) {
      //get exact name as is
      references.add(getExactReference(exactPaths))
    }
    if (!aliasPaths.isEmpty()) {
      //get named references (with aliases from config)
      references.addAll(getAliasedReferences(moduleMappingInfo, aliasPaths))
    }
    return references
  }

  open fun fileReferenceCompletionFilter(): Condition<PsiFileSystemItem> {
    return JSDefaultFileReferenceCompletionFilter(host)
  }

  private fun getExactReference(exactDirs: Collection<String>): PsiPolyVariantReference {
    // The range runs from offsetInHost for the full length of the unquoted text, so it includes
    // any slashes.
    val range = TextRange.create(this.offsetInHost, this.offsetInHost + unquotedRefText.length)
    return createExactReference(range, exactDirs)
  }

  private fun getAliasedReferences(moduleInfo: JSModuleMappingInfo,
                                   aliasDirs: Collection<String>): Collection<PsiReference> {
    // Example: with mapped name "app", the text "app/util/x" has '/' at index 3 and continues.
    // "apple" or "app" alone yields no references, and getOrNull keeps the short case from
    // throwing.
    val prefix = moduleInfo.getMappedName()
    val len = prefix.length
    // the mapped name must be followed by a path separator
    if (unquotedRefText.getOrNull(len) != '/') return emptyList()
    // The parent references cover only the prefix, from offsetInHost to offsetInHost plus 3 for
    // "app".
    val range = TextRange.create(offsetInHost, offsetInHost + prefix.length)
    //to create previous refs
    val parentReferences: Collection<PsiPolyVariantReference> = createParentReferences(moduleInfo, range, prefix, aliasDirs)
    val references: MutableCollection<PsiReference> = ArrayList()
    references.addAll(parentReferences)
    //get FileReferenceSet from text without prefix to glue it to previous ones
    val fileReferenceSet = createMappingFileReferenceSet(
      parentReferences,
      unquotedRefText.substring(prefix.length + 1),
      offsetInHost + prefix.length + 1
    )
    // The set is built from the text after the prefix and its slash, for example "util/x" starting
    // at offsetInHost plus 4, so its ranges follow straight after the parents' range.
    references.addAll(fileReferenceSet.allReferences)
    return references
  }

  protected open fun createMappingFileReferenceSet(parentReferences: Collection<PsiPolyVariantReference>,
                                                   fileReferencesText: String,
                                                   offsetForFileReferences: Int): MappingFileReferenceSet {
    return MappingFileReferenceSet(parentReferences, fileReferencesText, offsetForFileReferences)
  }

  /**
   * An inner class, so it reads the outer host, provider, fileTypes and offsetInHost, and calls
   * the outer factories for its child references and completion filter.
   */
  open inner class MappingFileReferenceSet(parentReferences: Collection<PsiPolyVariantReference>,
                                           str: String,
                                           startInElement: Int)
    : FileReferenceSet(str, host, startInElement, provider, false, true, fileTypes) {

    /**
     * These are kept only for computeDefaultContexts, which turns them into the directories where
     * the first segment is looked up.
     */
    private val parentReferences: Collection<PsiPolyVariantReference>

    init {
      this.parentReferences = parentReferences
    }
    /**
     * true if reference is soft, i.e. doesn't report unresolved reference error, or even don't resolve to PsiElement on purpose.
     *
     * @return - true if reference is soft, false otherwise.
     */
    override fun isSoft(): Boolean {
      // Softness follows the outer useSoftReferences, the same flag given to each child reference.
      return useSoftReferences()
    }

    /**
     * Whether references should have given file as context. True by default
     *
     * @return true or false
     */
    override fun useIncludingFileAsContext(): Boolean {
      // Returning false keeps the host's own file from being used as the starting context, so
      // contexts come from computeDefaultContexts.
      return false
    }

    override fun getReferenceCompletionFilter(): Condition<PsiFileSystemItem> {
      return fileReferenceCompletionFilter()
    }

    val startOffsetInHost: Int
      get() {
        // This returns the outer offsetInHost, where the whole name starts, not the later offset
        // this set was built with.
        return offsetInHost
      }

    override fun createFileReference(range: TextRange,
                                     index: Int,
                                     text: String): FileReference {
      return createChildReference(this, range, index, text)
    }

    /**
     * Collects the file system items resolved by each parent reference except
     * JSPathMappingReference. If none resolve, the collection is empty.
     */
    override fun computeDefaultContexts(): Collection<PsiFileSystemItem> {
      val defaultContexts: MutableCollection<PsiFileSystemItem> = ArrayList()
      for (mappingReference in parentReferences) {
        if (mappingReference is JSPathMappingReference) {
          continue
        }
        // All resolve variants are turned into elements, and any element that is not a file or
        // directory is dropped.
        val elements = JSResolveResult.toElements(mappingReference.multiResolve(false))
        defaultContexts.addAll(elements.filterIsInstance<PsiFileSystemItem>())
      }
      return defaultContexts
    }
  }
}
