/*
 * Loads and holds the Spring Web Services icon from classpath resources through IconLoader.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class SpringWSIcons {
    private static Icon load(final String path) {
        return IconLoader.getIcon(path, SpringWSIcons.class);
    }

    public static final Icon SpringWebServices = load("/icons/SpringWebServices.png");
}
