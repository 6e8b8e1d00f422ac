/*
 * Looks up localized message text from the messages.GoBundle resource bundle through one shared
 * instance, with one entry point that resolves right away and one that defers the lookup.
 */
package com.selradex.i18n;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public final class GoBundle extends DynamicBundle {
    @NonNls
    public static final String PATH = "messages.GoBundle";
    private static final GoBundle INSTANCE = new GoBundle();

    private GoBundle() {
        super(PATH);
    }

    public static @Nls @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH) String key,
                                               Object @NotNull ... params) {
        // Resolves the pattern stored under key and fills in params at the moment of the call.
        return INSTANCE.getMessage(key, params);
    }

    public static @NotNull Supplier<String> messagePointer(@PropertyKey(resourceBundle = PATH) @NotNull String key,
                                                           Object @NotNull ... params) {
        // Returns a supplier, so the text is resolved when the supplier is read rather than when
        // this method is called.
        return INSTANCE.getLazyMessage(key, params);
    }

}
