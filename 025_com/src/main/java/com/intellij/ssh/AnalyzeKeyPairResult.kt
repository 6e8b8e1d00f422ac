package com.intellij.ssh

/**
 * What reading a private key file found: a key (encrypted or not), or why it is no key.
 */
sealed class AnalyzeKeyPairResult

data class ValidKeyPair(val encrypted: Boolean) : AnalyzeKeyPairResult()

data class InvalidKeyPair(val errorMessage: String?) : AnalyzeKeyPairResult()
