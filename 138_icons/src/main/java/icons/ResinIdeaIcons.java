/*
 * Exposes one icon as a shared constant, loaded once through the IDE icon manager at class
 * initialization.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class ResinIdeaIcons {
    
    @NotNull
    public static final Icon Resin = load("/icons/resin.png");

    @NotNull
    private static Icon load(@NotNull String path) {
        // Passing this class tells the icon manager where to look up the resource path.
        return IconManager.getInstance().getIcon(path, ResinIdeaIcons.class);
    }
}
