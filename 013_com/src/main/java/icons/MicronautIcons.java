/*
 * Loads a bundled SVG icon once, during class initialization, through the IntelliJ platform's
 * IconManager.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class MicronautIcons {
    @NotNull
    public static final Icon MicronautLogo = load("/icons/micronautLogo.svg");

    @NotNull
    private static Icon load(@NotNull String path) {
        // The class argument gives the class whose loader resolves the resource path.
        return IconManager.getInstance().getIcon(path, MicronautIcons.class);
    }
}
