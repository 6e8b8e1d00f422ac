/*
 * Holds an ordered, read-only list of SSH authentication methods with at most one entry per kind:
 * public key, password, keyboard-interactive and GSS-API. Both plus operators and the create
 * factories build new instances through merge, which copies this list and then folds another
 * sequence into it. A kind not yet present is appended at the end, while a public key entry
 * already present absorbs the incoming private keys instead. Equality and hashing compare the
 * backing lists, so order matters.
 */
package com.intellij.ssh.config

import com.intellij.ssh.config.AuthMethod.GssApi
import com.intellij.ssh.config.AuthMethod.KeyboardInteractive
import com.intellij.ssh.config.AuthMethod.Password
import com.intellij.ssh.config.AuthMethod.PublicKey
import java.util.Collections

/**
 * Reads go through an unmodifiable view, so mutating List calls throw
 * UnsupportedOperationException.
 */
class AuthMethods private constructor(private val methods: List<AuthMethod>) : List<AuthMethod> by Collections.unmodifiableList(methods) {

  operator fun plus(other: AuthMethod): AuthMethods {
    return this + create(other)
  }

  operator fun plus(other: AuthMethods): AuthMethods {
    return merge(other)
  }

  // Keeps one entry per kind of method; public key entries are united into the first one.
  private fun merge(other: Iterable<AuthMethod>): AuthMethods {
    val list = mutableListOf<AuthMethod>()
    // A value of -1 marks a kind not yet in the list; computeOrAdd treats it as absent because -1
    // is outside indices.
    var publicKeyIndex = -1
    var passwordIndex = -1
    var keyboardInteractiveIndex = -1
    var gssApiIndex = -1

    fun updatePublicKeyIndex(newIndex: Int) {
      publicKeyIndex = newIndex
    }

    fun updatePasswordIndex(newIndex: Int) {
      passwordIndex = newIndex
    }

    fun updateKeyboardInteractiveIndex(newIndex: Int) {
      keyboardInteractiveIndex = newIndex
    }

    fun updateGssApiIndex(newIndex: Int) {
      gssApiIndex = newIndex
    }

    for (method in this) {
      val newIndex = list.size
      when (method) {
        is AuthMethod.PublicKey -> updatePublicKeyIndex(newIndex)
        Password -> updatePasswordIndex(newIndex)
        KeyboardInteractive -> updateKeyboardInteractiveIndex(newIndex)
        GssApi -> updateGssApiIndex(newIndex)
      }
      list.add(method)
    }

    fun <T> MutableList<T>.computeOrAdd(index: Int, indexSetter: (Int) -> Unit, ifNew: T, ifExists: (T) -> T = { ifNew }) {
      if (index !in indices) {
        // Recording the new index before adding means a second entry of the same kind in other
        // merges into this one instead of being appended again.
        indexSetter(size)
        add(ifNew)
      }
      else {
        set(index, ifExists(get(index)))
      }
    }

    for (method in other) {
      when (method) {
        is AuthMethod.PublicKey -> {
          list.computeOrAdd(publicKeyIndex, ::updatePublicKeyIndex, ifNew = method) {
            val oldMethod = it as AuthMethod.PublicKey
            // Keys are united in first-seen order without duplicates, and the older entry's agent
            // is kept; for example, keys [a, b] plus [b, c] give [a, b, c].
            val privateKeys = oldMethod.privateKeys.toMutableSet().apply { addAll(method.privateKeys) }.toList()
            AuthMethod.PublicKey(privateKeys, oldMethod.agent)
          }
        }
        Password -> list.computeOrAdd(passwordIndex, ::updatePasswordIndex, ifNew = method)
        KeyboardInteractive -> list.computeOrAdd(keyboardInteractiveIndex, ::updateKeyboardInteractiveIndex, ifNew = method)
        GssApi -> list.computeOrAdd(gssApiIndex, ::updateGssApiIndex, ifNew = method)
      }
    }

    return AuthMethods(list)
  }

  override fun toString() = methods.joinToString()

  override fun equals(other: Any?) = methods == (other as? AuthMethods)?.methods

  override fun hashCode() = methods.hashCode()

  companion object {
    @JvmField val empty = AuthMethods(emptyList())

    @JvmStatic
    fun createDefault(): AuthMethods = AuthMethods(listOf(PublicKey(), Password, KeyboardInteractive))

    @JvmStatic
    fun create(methods: Iterable<AuthMethod>): AuthMethods = AuthMethods(emptyList()).merge(methods)

    @JvmStatic
    fun create(vararg methods: AuthMethod): AuthMethods = AuthMethods(emptyList()).merge(listOf(*methods))
  }
}
