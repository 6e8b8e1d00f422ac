/*
 * Declares the editor user-data key that holds the last typing timestamp.
 */
package com.jetbrains.rdserver

import com.intellij.openapi.util.Key

internal val lastTypingTimestamp: Key<Int> = Key.create<Int>("RdServer.lastTypingTimestamp")
