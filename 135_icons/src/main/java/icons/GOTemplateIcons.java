/*
 * Provides one Swing icon, loaded as a rasterized image through the platform's IconManager. Its
 * loader checks at runtime that the resource path and the loaded icon are non-null, and throws an
 * exception with a formatted message if either is null.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class GOTemplateIcons {
    @NotNull
    public static final Icon Go_template = load("icons/go_template.svg", -2029771373094230830L, 2);

    @NotNull
    private static Icon load(@NotNull String path, long cacheKey, int flags) {
        if (path == null) {
            $$$reportNull$$$0(0);
        }

        // Passing this class's class loader makes the path resolve against the resources packaged
        // alongside it.
        Icon rasterizedIcon = IconManager.getInstance().loadRasterizedIcon(path, GOTemplateIcons.class.getClassLoader(), cacheKey, flags);
        if (rasterizedIcon == null) {
            $$$reportNull$$$0(1);
        }

        return rasterizedIcon;
    }

    @SuppressWarnings("ALL")
    private static void $$$reportNull$$$0(int n) {
        String format;
        switch (n) {
            case 1:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }

        Object[] objArray;
        switch (n) {
            case 1:
                objArray = new Object[]{"icons/GOTemplateIcons", "load"};
                break;
            default:
                objArray = new Object[]{"path", "icons/GOTemplateIcons", "load"};
                break;
        }

        switch (n) {
            case 1:
                break;
            default:
                objArray[2] = "load";
                break;
        }

        String s = String.format(format, objArray);
        RuntimeException illegalStateException;
        // For example, n = 0 yields an IllegalArgumentException reading "Argument for @NotNull
        // parameter 'path' of icons/GOTemplateIcons.load must not be null".
        switch (n) {
            case 1:
                illegalStateException = new IllegalStateException(s);
                break;
            default:
                illegalStateException = new IllegalArgumentException(s);
                break;
        }

        throw illegalStateException;
    }
}
