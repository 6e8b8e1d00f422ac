/*
 * Resolves localized message text for the Spring Cloud support by passing keys and format
 * arguments to one shared DynamicBundle backed by the messages.SpringCloudBundle resource.
 */
package com.intellij.spring.boot.cloud;

import com.intellij.DynamicBundle;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.PropertyKey;

public class SpringCloudBundle extends DynamicBundle {
    @NonNls
    private static final String PATH_TO_BUNDLE = "messages.SpringCloudBundle";
    /**
     * Created eagerly. The private constructor keeps it the only instance, so every call to
     * message reads from the same bundle.
     */
    private static final SpringCloudBundle ourInstance = new SpringCloudBundle();

    private SpringCloudBundle() {
        super(PATH_TO_BUNDLE);
    }

    public static String message(@NotNull @PropertyKey(resourceBundle = PATH_TO_BUNDLE) String key, Object @NotNull ... params) {
        return ourInstance.getMessage(key, params);
    }
}
