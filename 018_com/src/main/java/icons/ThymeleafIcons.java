/*
 * Holds two Swing icons, each loaded once from a classpath resource relative to this class when
 * the class initializes.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public class ThymeleafIcons {
    private static Icon load(String path) {
        return IconLoader.getIcon(path, ThymeleafIcons.class);
    }

    public static final javax.swing.Icon Thymeleaf = load("/resources/icons/Thymeleaf.png");
    public static final javax.swing.Icon ThymeleafToolWin = load("/resources/icons/ThymeleafToolWin.png");
}
