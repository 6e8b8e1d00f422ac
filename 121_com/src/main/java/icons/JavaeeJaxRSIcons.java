/*
 * Exposes one deprecated Swing icon, loaded once at class initialization from a classpath image
 * resource.
 */
package icons;

import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

public final class JavaeeJaxRSIcons
{

	@Deprecated
	public static final Icon WebServicesClass = load("/resources/icons/WebServicesClass.png");

	private static Icon load(final String path)
	{
		// Passing this class lets IconLoader resolve the path against its class loader.
		return IconLoader.getIcon(path, JavaeeJaxRSIcons.class);
	}
}
