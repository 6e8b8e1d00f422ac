/*
 * Lets a Solution get, or create on first use, its TypeHierarchyModel extension.
 */
package com.jetbrains.ide.model

val Solution.typeHierarchyModel get() = getOrCreateExtension("typeHierarchyModel", ::TypeHierarchyModel)
