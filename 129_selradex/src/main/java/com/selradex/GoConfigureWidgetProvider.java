/*
 * Supplies a status bar widget that shows a settings icon and, when clicked, opens an upward popup
 * of quick settings actions: settings, the Go page, plugins, keymap, file watchers when that
 * plugin is enabled, color schemes and look and feel. The application-level boolean stored under
 * KEY ties the parts together. While it is unset, installing the widget schedules a one-time hint
 * notification once the status bar first appears. Clicking the widget sets it, so the hint stops
 * appearing on later installs only after the user has opened the popup at least once.
 */
package com.selradex;

import com.selradex.configuration.GoRootConfigurable;
import com.selradex.i18n.GoBundle;
import com.selradex.statistics.GoUIComponentUsageCollector;
import com.intellij.icons.AllIcons;
import com.intellij.ide.DataManager;
import com.intellij.ide.actions.QuickChangeColorSchemeAction;
import com.intellij.ide.actions.QuickChangeLookAndFeel;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.ide.plugins.PluginManagerConfigurable;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.notification.NotificationGroupManager;
import com.intellij.notification.NotificationType;
import com.intellij.notification.Notifications;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Presentation;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationBundle;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.keymap.impl.ui.KeymapPanel;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.OptionsBundle;
import com.intellij.openapi.options.ShowSettingsUtil;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.ui.popup.ListPopup;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsActions;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.openapi.wm.StatusBarWidget;
import com.intellij.openapi.wm.StatusBarWidgetFactory;
import com.intellij.ui.awt.RelativePoint;
import com.intellij.util.Alarm;
import com.intellij.util.Consumer;
import com.intellij.util.PlatformUtils;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class GoConfigureWidgetProvider implements StatusBarWidgetFactory {
  /**
   * Serves as both the factory id and the widget id, so the status bar can match the two.
   */
  private static final String ID = "go.configure.project";
  /**
   * Persisted application-wide through PropertiesComponent, not per project; read in install and
   * written only by alreadyShown.
   */
  private static final String KEY = "go.settings.notification.shown";

  @NotNull
  @Override
  public String getId() {
    return ID;
  }

  @NotNull
  @Nls
  @Override
  public String getDisplayName() {
    return GoBundle.message("go.status.bar.configure.project.widget", ShowSettingsUtil.getSettingsMenuName());
  }

  @Override
  public boolean isAvailable(@NotNull Project project) {
    // Ties availability to the platform check alone; the project argument is not consulted.
    return PlatformUtils.isSelraDex();
  }

  @NotNull
  @Override
  public StatusBarWidget createWidget(@NotNull Project project) {
    return new GoWidget(project);
  }

  @Override
  public void disposeWidget(@NotNull StatusBarWidget widget) {
    // Releases the widget, which in turn disposes any popup registered against it in the click
    // handler.
    Disposer.dispose(widget);
  }

  @Override
  public boolean canBeEnabledOn(@NotNull StatusBar statusBar) {
    return true;
  }

  /**
   * Acts as its own presentation: getPresentation returns this, and the tooltip, icon and click
   * handler are supplied by the same object.
   */
  private static final class GoWidget implements StatusBarWidget, StatusBarWidget.IconPresentation {
    @NotNull
    private final Project myProject;

    private GoWidget(@NotNull Project project) {
      myProject = project;
    }

    @NotNull
    @Override
    public String ID() {
      return ID;
    }

    @NotNull
    @Override
    public WidgetPresentation getPresentation() {
      return this;
    }

    @Override
    public void install(@NotNull StatusBar statusBar) {
      // isTrueValue is false when the key was never written, so a fresh installation takes this
      // branch.
      if (!PropertiesComponent.getInstance().isTrueValue(KEY)) {
        // Defers the hint until the status bar component is actually displayed; the project passed
        // on may be null, which doShow accepts.
        UiNotifyConnector.doWhenFirstShown(statusBar.getComponent(), () -> GoConfigureWidgetProvider.doShow(statusBar.getProject()));
      }
    }

    @Override
    public void dispose() {
    }

    @NotNull
    private DefaultActionGroup createGroup() {
      String settings = ShowSettingsUtil.getSettingsMenuName();
      DefaultActionGroup group = new DefaultActionGroup();
      // Silently omitted if no action is registered under that name, leaving the Go entry first.
      addActionByName(group, "ShowSettings");
      group.add(action(GoRootConfigurable.class, "Go...", GoIcons.ICON,
                       GoBundle.message("go.widget.go.action.description", settings)));
      group.add(action(PluginManagerConfigurable.class, GoBundle.message("go.widget.plugins.action.text"),
                       AllIcons.Nodes.Plugin, GoBundle.message("go.widget.plugins.action.description")));
      group.add(action(KeymapPanel.class, GoBundle.message("go.widget.keymap.action.text"), null,
                       GoBundle.message("go.widget.keymap.action.description", settings)));

      if (isFileWatchersEnabled()) {
        try {
          // Loaded by name only after the plugin check passes; if the class still cannot be found,
          // createGroup throws and no popup is shown for that click.
          String fqn = "com.intellij.plugins.watcher.config.WatchersConfigurable";
          //noinspection unchecked
          Class<? extends Configurable> watchers = (Class<? extends Configurable>)Class.forName(fqn);
          group.add(action(watchers, GoBundle.message("go.quick.settings.file.watchers.text"), null,
                           GoBundle.message("go.quick.settings.file.watchers.description")));
        }
        catch (ClassNotFoundException e) {
          throw new RuntimeException(e);
        }
      }

      // The true flag makes this a popup submenu rather than a flat section of entries.
      DefaultActionGroup colorSchemeGroup = new DefaultActionGroup(ApplicationBundle.message("title.colors.and.fonts"), true);
      new QuickChangeColorSchemeAction() {
        @Override
        protected void fillActions(Project project, @NotNull DefaultActionGroup group, @NotNull DataContext dataContext) {
          // The override only delegates to super; declaring it in this file makes the protected
          // method callable on the instance from here.
          super.fillActions(project, group, dataContext);
        }
      }.fillActions(myProject, colorSchemeGroup, SimpleDataContext.getProjectContext(myProject));
      group.add(colorSchemeGroup);

      DefaultActionGroup lafGroup = new DefaultActionGroup(OptionsBundle.message("exportable.LafManager.presentable.name"), true);
      new QuickChangeLookAndFeel() {
        @Override
        protected void fillActions(Project project, @NotNull DefaultActionGroup group, @NotNull DataContext dataContext) {
          super.fillActions(project, group, dataContext);
        }
      }.fillActions(myProject, lafGroup, SimpleDataContext.getProjectContext(myProject));
      group.add(lafGroup);
      return group;
    }

    private static boolean isFileWatchersEnabled() {
      IdeaPluginDescriptor plugin = PluginManagerCore.getPlugin(PluginId.getId("com.intellij.plugins.watcher"));
      // A plugin that is installed but disabled counts the same as one that is absent.
      return plugin != null && plugin.isEnabled();
    }

    @NotNull
    @Override
    public String getTooltipText() {
      return GoBundle.message("go.status.bar.configure.project.widget", ShowSettingsUtil.getSettingsMenuName());
    }

    @NotNull
    @Override
    public Consumer<MouseEvent> getClickConsumer() {
      return event -> {
        // Usage is recorded on every click, not only the first.
        GoUIComponentUsageCollector.triggerQuickSettings(myProject);
        // Marks the hint as seen, so later installs skip scheduling the notification.
        GoConfigureWidgetProvider.alreadyShown();
        Component component = event.getComponent();
        DataContext context = DataManager.getInstance().getDataContext(component);
        ListPopup popup = JBPopupFactory.getInstance()
          .createActionGroupPopup(null, createGroup(), context, JBPopupFactory.ActionSelectionAid.MNEMONICS, false);
        Dimension dimension = popup.getContent().getPreferredSize();
        // A negative y opens the popup upward from the bottom status bar; for a preferred height
        // of 300 the popup's top-left sits 300 pixels above the widget's top-left.
        Point at = new Point(0, -dimension.height);
        popup.show(new RelativePoint(component, at));
        // Ties the popup's lifetime to the widget, so disposing the widget also closes an open
        // popup.
        Disposer.register(this, popup);
      };
    }

    @NotNull
    @Override
    public Icon getIcon() {
      return AllIcons.General.Settings;
    }

    private static void addActionByName(@NotNull DefaultActionGroup group, @NotNull String name) {
      // Returns null for an unregistered id; that case is skipped instead of adding a null entry.
      AnAction action = ActionManager.getInstance().getAction(name);
      if (action != null) {
        group.add(action);
      }
    }

    /**
     * Opens the settings dialog on the page matching the given configurable class for this
     * widget's project.
     */
    @NotNull
    private DumbAwareAction action(Class<? extends Configurable> select,
                                   @NlsActions.ActionText String text,
                                   Icon icon,
                                   @NlsActions.ActionDescription String description) {
      return action(text, icon, description, () -> ShowSettingsUtil.getInstance().showSettingsDialog(myProject, select));
    }

    @NotNull
    private static DumbAwareAction action(@NlsActions.ActionText String text, Icon icon, @NlsActions.ActionDescription String description, Runnable runnable) {
      // Dumb-aware, so the entries stay usable while indexing is running.
      return new DumbAwareAction() {
        @Override
        public void actionPerformed(@NotNull AnActionEvent e) {
          runnable.run();
        }

        @Override
        public void update(@NotNull AnActionEvent e) {
          Presentation presentation = e.getPresentation();
          presentation.setDescription(description);
          presentation.setText(text);
          presentation.setIcon(icon);
        }
      };
    }
  }

  private static void alreadyShown() {
    PropertiesComponent.getInstance().setValue(KEY, true);
  }

  /**
   * Runs on an Alarm, which schedules the notification 5000 milliseconds later instead of showing
   * it at once.
   */
  private static void doShow(@Nullable Project project) {
    Alarm alarm = new Alarm();
    alarm.addRequest(() -> {
      Notifications.Bus.notify(NotificationGroupManager.getInstance()
                                 .getNotificationGroup("GoLand")
                                 .createNotification(GoBundle
                                                       .message("go.notification.customize.ide.with.status.bar.widget.title",
                                                                ShowSettingsUtil
                                                                  .getSettingsMenuName()),
                                                     NotificationType.INFORMATION)
                                 .setIcon(AllIcons.General.Settings), project);
      // The alarm releases itself after its single request, so each doShow call uses and cleans up
      // its own alarm.
      Disposer.dispose(alarm);
    }, 5000);
  }
}
