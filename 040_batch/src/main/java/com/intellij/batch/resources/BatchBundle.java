/*
 * Looks up user-visible text for the batch views in the "messages.BatchBundle" properties bundle
 * through one shared instance. message formats a key with its parameters at once, while
 * messagePointer waits to do the lookup until the supplier is called.
 */
package com.intellij.batch.resources;

import com.intellij.DynamicBundle;

import java.util.function.Supplier;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class BatchBundle extends DynamicBundle {
    @NonNls
    private static final String BUNDLE = "messages.BatchBundle";
    /**
     * Created when the class loads; because the constructor is private, this is the only instance
     * the static helpers use.
     */
    private static final BatchBundle INSTANCE = new BatchBundle();

    private BatchBundle() {
        super(BUNDLE);
    }

    @NotNull
    public static String message(@NotNull @PropertyKey(resourceBundle = "messages.BatchBundle") String key, @NotNull Object... params) {
        return INSTANCE.getMessage(key, params);
    }

    @NotNull
    public static Supplier<String> messagePointer(@NotNull @PropertyKey(resourceBundle = "messages.BatchBundle") String key, @NotNull Object... params) {
        return INSTANCE.getLazyMessage(key, params);
    }
}
