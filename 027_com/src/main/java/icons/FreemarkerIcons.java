/*
 * Loads the FreeMarker icons once, as static constants, from SVG resources found relative to this
 * class.
 */
package icons;

import com.intellij.ui.IconManager;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class FreemarkerIcons {

    public static final @NotNull Icon Freemarker_icon = load("/icons/freemarker-icon.svg");
    public static final @NotNull Icon Macro = load("/icons/macro.svg");

    private static @NotNull Icon load(final @NotNull String path) {
        return IconManager.getInstance().getIcon(path, FreemarkerIcons.class);
    }

}
