/*
 * Groups a main file fragment with its duplicates; asTextClone keeps only each fragment's file and
 * text range, in the same order.
 */
package com.jetbrains.clones.structures

data class CodeFragmentClone(val main: FileCodeFragment, val duplicates: List<FileCodeFragment>) {
    fun asTextClone() = TextClone(toTextFragment(main), duplicates.map { toTextFragment(it) })

    private fun toTextFragment(fragment: FileCodeFragment): TextFragment {
        return TextFragment(fragment.file, fragment.codeFragment.textRange)
    }
}
