package com.jetbrains.clones.configuration

/**
 * The index settings: which tokens are anonymized, the window size and whether test files are skipped.
 */
interface DuplicateSettings {
    var anonymizedMethods: Boolean
    var anonymizedLiterals: Boolean
    var anonymizedIdentifiers: Boolean
    var window: Int
    var testsDisabled: Boolean
}
