/*
 * Warns the user once per project about libraries listed in an aspectPath option of the stored
 * AspectJ compiler settings. On startup, for a non-default project outside unit-test mode, it
 * checks a flag in the project's PropertiesComponent. While that flag is unset, it loads the
 * settings XML from the directory-based project store, collects the library names with XPath and
 * shows them in a warning notification. The flag is then set whether or not anything was found or
 * shown.
 */
package com.intellij.lang.aspectj.setup;

import com.intellij.configurationStore.StateStorageManager;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.lang.aspectj.AspectJBundle;
import com.intellij.lang.aspectj.build.config.AjIdeaCompilerSettings;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StorageScheme;
import com.intellij.openapi.components.impl.stores.IProjectStore;
import com.intellij.openapi.components.impl.stores.StoreUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupActivity;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.project.ProjectKt;
import com.intellij.util.containers.FList;

import java.io.File;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.jdom.Element;
import org.jdom.transform.JDOMSource;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class AjPostStartupActivity implements StartupActivity, DumbAware {
	private static final String ASPECT_PATH_NOTIFICATION_KEY = "aspect.path.notification.shown";

	@Override
	public void runActivity(@NotNull final Project project) {
		if (!ApplicationManager.getApplication().isUnitTestMode() && !project.isDefault()) {
			final PropertiesComponent properties = PropertiesComponent.getInstance(project);
			if (!properties.isValueSet(ASPECT_PATH_NOTIFICATION_KEY)) {
				final Element configElement = getConfigElement(project);
				if (configElement != null) {
					final List<String> libNames = getAspectPathEntries(configElement);
					if (!libNames.isEmpty()) {
						// Names are wrapped in bold tags and joined, e.g. ["x", "y"] becomes
						// "<b>x</b><b>y</b>." in the message.
						final String message = AspectJBundle.message("migration.project.aspectpath", "<b>" + StringUtil.join(libNames, "</b><b>") + "</b>.");
						Notifications.Bus.notify(new Notification("AspectJ", AspectJBundle.message("plugin.title"), message, NotificationType.WARNING), project);
					}
				}
				// Setting the flag even when no config or no entries exist means the check runs at
				// most once while the project's properties keep it.
				properties.setValue(ASPECT_PATH_NOTIFICATION_KEY, true);
			}
		}
	}

	@Nullable
	private static Element getConfigElement(@NotNull final Project project) {
		final IProjectStore store = ProjectKt.getStateStore(project);
		final State stateSpec = StoreUtil.getStateSpec(AjIdeaCompilerSettings.class);
		// Only directory-based projects are inspected, and the component must declare a State
		// annotation.
		if (stateSpec != null && store.getStorageScheme() == StorageScheme.DIRECTORY_BASED) {
			final StateStorageManager sm = store.getStorageManager();
			for (final Storage spec : stateSpec.storages()) {
				try {
					final StateStorage storage = sm.getStateStorage(spec);
					// The first storage holding the AjIdeaCompilerSettings state decides the
					// result. Its file is loaded, or null is returned if the file is missing,
					// without trying later storages.
					if (storage.hasState(stateSpec.name(), false)) {
						final File file = new File(sm.expandMacros(spec.value()));
						return file.exists() ? JDOMUtil.load(file) : null;
					}
				} catch (final Throwable e) {
					Logger.getInstance(AjPostStartupActivity.class).debug(e);
				}
			}
		}
		return null;
	}

	private static List<String> getAspectPathEntries(final Element configElement) {
		FList<String> libNames = FList.<String>emptyList();
		try {
			final XPath xpath = XPathFactory.newInstance().newXPath();
			final InputSource source = new JDOMSource(configElement).getInputSource();

			// The path selects the value attribute of every option nested one element below the
			// aspectPath option of the AjcSettings component, and it expects a root element named
			// project.
			final NodeList nodes = (NodeList)xpath.evaluate("/project/component[@name='AjcSettings']/option[@name='aspectPath']/*/option/@value", source, XPathConstants.NODESET);
			for (int i = 0; i < nodes.getLength(); i++) {
				final String libName = nodes.item(i).getNodeValue();
				// Prepending reverses document order, e.g. values a, b, c become [c, b, a].
				libNames = libNames.prepend(libName);
			}

		} catch (XPathExpressionException e) {
			// On an XPath error, the names collected so far are returned, which may be an empty
			// list, so no notification is shown.
			Logger.getInstance(AjPostStartupActivity.class).warn(e);
		}
		return libNames;
	}
}
