/*
 * Loads localized strings from the messages.ZKMBundle resource bundle through one shared instance.
 * message returns the formatted text at once, while messagePointer returns a Supplier that looks
 * the text up each time it is called.
 */
package com.intellij.zkm;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class ZKMBundle extends DynamicBundle {

    @NonNls
    private static final String BUNDLE = "messages.ZKMBundle";

    /**
     * Built once when the class loads; the private constructor means callers can only go through
     * the static methods.
     */
    private static final ZKMBundle INSTANCE = new ZKMBundle();

    private ZKMBundle() {
        super(BUNDLE);
    }

    public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
        return INSTANCE.getMessage(key, params);
    }

    public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = BUNDLE) String key, Object @NotNull ... params) {
        return INSTANCE.getLazyMessage(key, params);
    }

}
