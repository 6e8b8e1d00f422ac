/*
 * Resolves localized plugin messages from the messages.FreeMarkerBundle resource bundle through
 * one shared bundle instance. message formats the text at once, and messagePointer returns a
 * supplier whose text is resolved only when it is asked for.
 */
package com.intellij.freemarker;

import com.intellij.AbstractBundle;
import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class FreeMarkerBundle extends DynamicBundle {
    public static final String PATH_TO_BUNDLE = "messages.FreeMarkerBundle";
    /**
     * Created once when the class loads; the constructor is private, so callers go through the
     * static methods, which both delegate to this instance.
     */
    private static final AbstractBundle ourInstance = new FreeMarkerBundle();

    private FreeMarkerBundle() {
        super(PATH_TO_BUNDLE);
    }

    public static @NotNull String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
        return ourInstance.getMessage(key, params);
    }

    public static @NotNull Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
        return ourInstance.getLazyMessage(key, params);
    }
}
