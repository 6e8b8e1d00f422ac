/*
 * Pairs a node or range hash with its accumulated weight.
 */
package com.jetbrains.clones.core

data class HashInfo(val hash: Long, val weight: Int)
