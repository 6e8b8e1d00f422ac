/*
 * Pairs a code fragment with a Long hash value.
 */
package com.jetbrains.clones.structures

data class HashFragment(val hash: Long, val codeFragment: CodeFragment)
