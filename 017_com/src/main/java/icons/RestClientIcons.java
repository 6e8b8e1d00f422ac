/*
 * Holds four icons as static constants, each loaded once during class initialization through the
 * load helper. The helper asks the platform IconManager for a rasterized icon at a resource path.
 * It checks both its path argument and its result for null, and hands either failure to a
 * reporting method that throws.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class RestClientIcons {
    @NotNull
    public static final Icon Http_requests_filetype = load("com/intellij/ws/rest/client/icons/http_requests_filetype.svg", -47553087806173014L, 0);
    @NotNull
    public static final Icon Http_requests_run_configuration = load("com/intellij/ws/rest/client/icons/http_requests_run_configuration.svg", 5937855499268002756L, 0);
    @NotNull
    public static final Icon Request = load("com/intellij/ws/rest/client/icons/request.svg", 4340477606469235392L, 0);
    @NotNull
    public static final Icon Rest_client_icon_small = load("com/intellij/ws/rest/client/icons/rest_client_icon_small.png", 0L, 0);

    @NotNull
    private static Icon load(@NotNull String path, long cacheKey, int flags) {
        if (path == null) {
            $$$reportNull$$$0(0);
        }

        // Uses this class's class loader so the path resolves against the resources packaged with
        // this class; cacheKey and flags pass through unchanged.
        Icon icon = IconManager.getInstance().loadRasterizedIcon(path, RestClientIcons.class.getClassLoader(), cacheKey, flags);
        // A null result is reported as kind 1, which throws instead of returning null.
        if (icon == null) {
            $$$reportNull$$$0(1);
        }
        return icon;
    }

    // Case 0: null "path" argument; case 1: null return value of load.
    private static void $$$reportNull$$$0(int kind) {
        String format;
        // Kind 1 names only class and method, so it needs two format slots; any other kind also
        // names the parameter and needs three.
        switch(kind) {
        case 1:
            format = "@NotNull method %s.%s must not return null";
            break;
        default:
            format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        }

        Object[] args;
        switch(kind) {
        case 1:
            args = new Object[2];
            break;
        default:
            args = new Object[3];
        }

        switch(kind) {
        case 1:
            args[0] = "icons/RestClientIcons";
            break;
        default:
            args[0] = "path";
        }

        switch(kind) {
        case 1:
            args[1] = "load";
            break;
        default:
            args[1] = "icons/RestClientIcons";
        }

        switch(kind) {
        case 1:
            break;
        default:
            args[2] = "load";
        }

        // For kind 0 this yields "Argument for @NotNull parameter 'path' of
        // icons/RestClientIcons.load must not be null".
        String message = String.format(format, args);
        RuntimeException exception;
        // A bad result throws IllegalStateException; a bad argument (any other kind) throws
        // IllegalArgumentException.
        switch(kind) {
        case 1:
            exception = new IllegalStateException(message);
            break;
        default:
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }
}
