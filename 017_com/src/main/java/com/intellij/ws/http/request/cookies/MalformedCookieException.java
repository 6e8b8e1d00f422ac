/*
 * Checked exception, with a required message, for cookie jar records that fail parsing or
 * validation.
 */
package com.intellij.ws.http.request.cookies;

import org.jetbrains.annotations.NotNull;

public class MalformedCookieException extends Exception {

    public MalformedCookieException(@NotNull String message) {
        super(message);
    }
}
