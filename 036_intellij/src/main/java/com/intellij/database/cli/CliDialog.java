/*
 * Shows a dialog where the user picks and edits a command-line tool configuration for a set of
 * database elements, then launches it. Everything specific to a configuration is behind a MyPanel.
 * A single-configuration panel is used when the pack holds one configuration. Otherwise a
 * multi-configuration panel is used, with a toolbar of toggles that switch cards in a CardLayout.
 * Each configuration gets its own CliModel, built from the elements as its objects preparer
 * prepares them, plus its own validator, and disposal runs from the dialog to the panel, to each
 * model, to its validator. Validation, focus and the OK action read the selected configuration's
 * model through the panel, and OK remembers the choice, stores the model, closes the dialog and
 * starts a CliRunner.
 */
package com.intellij.database.cli;

import com.intellij.database.DatabaseBundle;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.NlsContexts;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ui.EmptyIcon;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modal dialog whose OK button is relabelled to a run action; the panel decides which
 * configuration is current.
 */
public class CliDialog extends DialogWrapper {
    /**
     * Key for the saved dialog size; getDimensionServiceKey returns the same literal.
     */
    private static final String DIMENSION_KEY = "DUMP_DIALOG_DIMENSION_KEY";
    /**
     * JBUI.size scales these for the screen, so 300x100 and 600x400 are logical units, not raw
     * pixels.
     */
    private static final Dimension MIN_SIZE = JBUI.size(300, 100);
    private static final Dimension PREFERRED_SIZE = JBUI.size(600, 400);
    private final LocalDataSource myDataSource;
    private final Project myProject;
    private final CliConfigurationPack myPack;
    private final MyPanel myPanel;

    /**
     * The panel must exist before init(), because DialogWrapper.init() calls createCenterPanel,
     * which reads myPanel. Each argument is checked first; its index (0 to 4) follows the
     * parameter order and selects the name in the error message.
     */
    public CliDialog(@NotNull Project project, @NotNull LocalDataSource dataSource, @NotNull Collection<DbElement> elements, @NotNull CliConfigurationPack configurations, @NotNull @NlsContexts.DialogTitle String title) {
        super(project);
        if (project == null) {
            $$$reportNull$$$0(0);
        }
        if (dataSource == null) {
            $$$reportNull$$$0(1);
        }
        if (elements == null) {
            $$$reportNull$$$0(2);
        }
        if (configurations == null) {
            $$$reportNull$$$0(3);
        }
        if (title == null) {
            $$$reportNull$$$0(4);
        }
        this.myDataSource = dataSource;
        this.myProject = project;
        this.myPack = configurations;
        // One configuration needs no toolbar or card switching, so the simpler panel is used.
        this.myPanel = configurations.isSingleConfiguration() ? new MySingleConfigurationPanel(project, elements, configurations) : new MyMultiConfigurationPanel(project, elements, configurations);
        // Ties the panel, and through it every model and validator, to the dialog's lifetime.
        Disposer.register(getDisposable(), this.myPanel);
        setTitle(title);
        initValidation();
        init();
    }

    /**
     * Key "Name" is Action.NAME, so this replaces the OK button's text with the localized run
     * label.
     */
    protected void createDefaultActions() {
        super.createDefaultActions();
        this.myOKAction.putValue("Name", DatabaseBundle.message("database.cli.integration.run.action", new Object[0]));
    }

    /**
     * Values are read from the model before super.doOKAction(), which closes the dialog and
     * disposes its children, including the models. The runner is started only after the dialog is
     * gone.
     */
    protected void doOKAction() {
        // Guards against OK being triggered while validation has left the button disabled.
        if (!getOKAction().isEnabled()) {
            return;
        }
        // Saves the current choice for this pack; the multi panel's constructor reads it back to
        // preselect that configuration next time.
        CliProperties.storeLastUsedConfiguration(this.myPack, this.myPanel.configuration());
        CliModel model = this.myPanel.model();
        String executable = model.getExecutableCommand();
        List<String> parameterizable = model.getParameterizable();
        // Persists the model's settings after the command and parameters have been captured above.
        model.store();
        super.doOKAction();
        new CliRunner(this.myProject, this.myDataSource, this.myPanel.configuration(), parameterizable, executable).run();
    }

    /**
     * Errors are drawn next to the buttons unless the help button sits on the left.
     */
    protected boolean shouldAddErrorNearButtons() {
        return !isMoveHelpButtonLeft();
    }

    /**
     * Focus goes to the selected configuration's model; a null result leaves DialogWrapper's
     * default focus.
     */
    @Nullable
    public JComponent getPreferredFocusedComponent() {
        return this.myPanel.model().getPreferredFocusableComponent();
    }

    /**
     * The validator of the current configuration inspects that configuration's model. A null
     * result means no error. After switching configurations, the next check uses the new pair.
     */
    @Nullable
    protected ValidationInfo doValidate() {
        return this.myPanel.validator().createInfo(this.myPanel.model());
    }

    /**
     * DimensionService stores and restores the dialog size under this key between openings.
     */
    @Nullable
    protected String getDimensionServiceKey() {
        return "DUMP_DIALOG_DIMENSION_KEY";
    }

    /**
     * The panel is sized here so the dialog opens at 600x400 logical units and cannot shrink below
     * 300x100.
     */
    @Nullable
    protected JComponent createCenterPanel() {
        JComponent component = this.myPanel.component();
        component.setMinimumSize(MIN_SIZE);
        component.setPreferredSize(PREFERRED_SIZE);
        return component;
    }

    /**
     * Maps the failing argument index to its name and throws IllegalArgumentException; index 0,
     * and any index not listed, reports "project".
     */
    private static void $$$reportNull$$$0(int i) {
        Object[] objArr = new Object[3];
        switch (i) {
            case 1:
                objArr[0] = "dataSource";
                break;
            case 2:
                objArr[0] = "elements";
                break;
            case 3:
                objArr[0] = "configurations";
                break;
            case 4:
                objArr[0] = "title";
                break;
            default:
                objArr[0] = "project";
                break;
        }
        objArr[1] = "com/intellij/database/cli/CliDialog";
        objArr[2] = "<init>";
        String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
        throw new IllegalArgumentException(format);
    }

    /**
     * Gives the dialog one way to reach the current configuration, model, validator and Swing
     * component. It extends Disposable so it can be registered under the dialog.
     */
    private interface MyPanel extends Disposable {
        @NotNull
        CliDialogValidator validator();

        @NotNull
        CliConfiguration configuration();

        @NotNull
        CliModel model();

        @NotNull
        JComponent component();
    }

    /**
     * Fixed to the pack's first configuration, so every accessor returns the same objects for the
     * dialog's whole life.
     */
    private static class MySingleConfigurationPanel extends JPanel implements MyPanel {
        private final CliModel myModel;
        private final CliConfiguration myConfiguration;
        private final CliDialogValidator myValidator;

        MySingleConfigurationPanel(@NotNull Project project, @NotNull Collection<DbElement> collection, @NotNull CliConfigurationPack cliConfigurationPack) {
            super(new BorderLayout());
            if (project == null) {
                $$$reportNull$$$0(0);
            }
            if (collection == null) {
                $$$reportNull$$$0(1);
            }
            if (cliConfigurationPack == null) {
                $$$reportNull$$$0(2);
            }
            // Fails at once with a NullPointerException if the pack has no first configuration.
            this.myConfiguration = Objects.requireNonNull(cliConfigurationPack.first());
            // The elements go through the configuration's preparer, and get() is called on the
            // result right here in the constructor, before the model is built.
            this.myModel = new CliModel(project, this.myConfiguration.getObjectsPreparer().prepare(collection).get(), this.myConfiguration);
            this.myValidator = this.myConfiguration.getValidator();
            // Disposing this panel disposes the model, and disposing the model disposes the
            // validator.
            Disposer.register(this, this.myModel);
            Disposer.register(this.myModel, this.myValidator);
            add(this.myModel.getComponent());
        }

        @Override
        @NotNull
        public CliDialogValidator validator() {
            // The null checks in these accessors throw IllegalStateException naming the accessor;
            // the fields are final and set in the constructor.
            CliDialogValidator cliDialogValidator = this.myValidator;
            if (cliDialogValidator == null) {
                $$$reportNull$$$0(3);
            }
            return cliDialogValidator;
        }

        @Override
        @NotNull
        public CliConfiguration configuration() {
            CliConfiguration cliConfiguration = this.myConfiguration;
            if (cliConfiguration == null) {
                $$$reportNull$$$0(4);
            }
            return cliConfiguration;
        }

        @Override
        @NotNull
        public CliModel model() {
            CliModel cliModel = this.myModel;
            if (cliModel == null) {
                $$$reportNull$$$0(5);
            }
            return cliModel;
        }

        /**
         * The panel is itself the Swing component placed in the dialog.
         */
        @Override
        @NotNull
        public JComponent component() {
            if (this == null) {
                $$$reportNull$$$0(6);
            }
            return this;
        }

        /**
         * Nothing to release here; the model and validator are registered children, and Disposer
         * disposes them.
         */
        @Override
        public void dispose() {
        }

        private static void $$$reportNull$$$0(int i) {
            Object[] objArr = new Object[3];
            switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    objArr[0] = "com/intellij/database/cli/CliDialog$MySingleConfigurationPanel";
                    break;
                case 1:
                    objArr[0] = "elements";
                    break;
                case 2:
                    objArr[0] = "configurations";
                    break;
                default:
                    objArr[0] = "project";
                    break;
            }
            switch (i) {
                case 3:
                    objArr[1] = "validator";
                    break;
                case 4:
                    objArr[1] = "configuration";
                    break;
                case 5:
                    objArr[1] = "model";
                    break;
                case 6:
                    objArr[1] = "component";
                    break;
                default:
                    objArr[1] = "com/intellij/database/cli/CliDialog$MySingleConfigurationPanel";
                    break;
            }
            switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    objArr[2] = "<init>";
                    break;
            }
            String format = String.format(switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    yield "@NotNull method %s.%s must not return null";
                default:
                    yield "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            }, objArr);
            throw (switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    yield new IllegalStateException(format);
                default:
                    yield new IllegalArgumentException(format);
            });
        }
    }

    /**
     * Keeps one model, validator and card per configuration. mySelectedConfiguration is the only
     * mutable state: MyToggle.setSelected changes it, and it decides what the accessors return.
     */
    private static class MyMultiConfigurationPanel extends JPanel implements MyPanel {
        private final CardLayout myLayout;
        /**
         * HashMap keyed by the configuration objects, so a lookup needs the same key (by
         * equals/hashCode) that was stored here.
         */
        private final Map<CliConfiguration, Data> myMap;
        private final JPanel myCardPanel;
        private final ActionToolbar myToolbar;
        private CliConfiguration mySelectedConfiguration;

        /**
         * Pairs a configuration's validator with its model so both come from one map lookup.
         */
        private static final class Data {
            final CliDialogValidator validator;
            final CliModel model;

            private Data(@NotNull CliDialogValidator cliDialogValidator, @NotNull CliModel cliModel) {
                if (cliDialogValidator == null) {
                    $$$reportNull$$$0(0);
                }
                if (cliModel == null) {
                    $$$reportNull$$$0(1);
                }
                this.validator = cliDialogValidator;
                this.model = cliModel;
            }

            /**
             * Index 1 reports "model"; index 0 and anything else report "validator".
             */
            private static void $$$reportNull$$$0(int i) {
                Object[] objArr = new Object[3];
                switch (i) {
                    case 1:
                        objArr[0] = "model";
                        break;
                    default:
                        objArr[0] = "validator";
                        break;
                }
                objArr[1] = "com/intellij/database/cli/CliDialog$MyMultiConfigurationPanel$Data";
                objArr[2] = "<init>";
                String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
                throw new IllegalArgumentException(format);
            }
        }

        /**
         * Builds every card up front, so switching configurations keeps each model's edits instead
         * of rebuilding it.
         */
        MyMultiConfigurationPanel(@NotNull Project project, @NotNull Collection<DbElement> collection, @NotNull CliConfigurationPack cliConfigurationPack) {
            super(new BorderLayout());
            this.myLayout = new CardLayout();
            this.myMap = new HashMap<>();
            this.myCardPanel = new JPanel(this.myLayout);
            if (project == null) {
                $$$reportNull$$$0(0);
            }
            if (collection == null) {
                $$$reportNull$$$0(1);
            }
            if (cliConfigurationPack == null) {
                $$$reportNull$$$0(2);
            }
            // Cards are named by getName() and later shown by that name, so configurations need
            // distinct names to reach distinct cards.
            cliConfigurationPack.getConfigurations().forEach(cfg -> {
                CliDialogValidator cliDialogValidator = cfg.getValidator();
                CliModel model = new CliModel(project, cfg.getObjectsPreparer().prepare(collection).get(), cfg);
                // Each model is owned by this panel, and each validator by its model, matching the
                // single-configuration chain.
                Disposer.register(this, model);
                Disposer.register(model, cliDialogValidator);
                this.myMap.put(cfg, new Data(cliDialogValidator, model));
                this.myCardPanel.add(model.getComponent(), cfg.getName());
            });
            // Inserts a separator before every toggle except the first: three configurations give
            // toggle, separator, toggle, separator, toggle.
            List<AnAction> actions = new ArrayList<>();
            boolean first = true;
            Iterator<CliConfiguration> it = cliConfigurationPack.getConfigurations().iterator();
            while (it.hasNext()) {
                CliConfiguration configuration = it.next();
                if (!first) {
                    actions.add(new Separator());
                }
                first = false;
                actions.add(new MyToggle(configuration));
            }
            // The boolean true makes the toolbar horizontal; it sits above the card area.
            this.myToolbar = ActionManager.getInstance().createActionToolbar("toolbar", new DefaultActionGroup(actions), true);
            add(this.myToolbar.getComponent(), "North");
            add(this.myCardPanel, "Center");
            // Uses the last configuration run for this pack if one was stored; when that lookup
            // returns null, ObjectUtils.notNull falls back to the pack's first configuration.
            this.mySelectedConfiguration = ObjectUtils.notNull(CliProperties.getLastUsedConfigurationKey(cliConfigurationPack), cliConfigurationPack.first());
            // requireNonNull throws if neither a stored nor a first configuration exists.
            // Otherwise the selected configuration's card becomes visible.
            this.myLayout.show(this.myCardPanel, Objects.requireNonNull(this.mySelectedConfiguration).getName());
        }

        /**
         * One toolbar toggle per configuration. DumbAware lets it work while indexing is running.
         */
        private final class MyToggle extends ToggleAction implements DumbAware {
            private final CliConfiguration myConfiguration;

            private MyToggle(@NotNull CliConfiguration cliConfiguration) {
                // Escapes the name so mnemonic characters in it are shown literally rather than
                // underlining a key.
                super(StringUtil.escapeMnemonics(cliConfiguration.getName()));
                if (cliConfiguration == null) {
                    $$$reportNull$$$0(0);
                }
                this.myConfiguration = cliConfiguration;
                // A zero-size empty icon is set for both the enabled and disabled looks.
                getTemplatePresentation().setIcon(EmptyIcon.ICON_0);
                getTemplatePresentation().setDisabledIcon(EmptyIcon.ICON_0);
            }

            /**
             * The toggles stay enabled and visible; super.update then applies the selected state
             * from isSelected.
             */
            public void update(@NotNull AnActionEvent e) {
                if (e == null) {
                    $$$reportNull$$$0(1);
                }
                e.getPresentation().setEnabledAndVisible(true);
                super.update(e);
            }

            /**
             * Compares by reference, so exactly the toggle built for the stored configuration
             * object shows as selected.
             */
            public boolean isSelected(@NotNull AnActionEvent e) {
                if (e == null) {
                    $$$reportNull$$$0(2);
                }
                return MyMultiConfigurationPanel.this.mySelectedConfiguration == this.myConfiguration;
            }

            /**
             * A false state is ignored, so clicking the active toggle does not deselect it and one
             * configuration stays selected.
             */
            public void setSelected(@NotNull AnActionEvent e, boolean state) {
                if (e == null) {
                    $$$reportNull$$$0(3);
                }
                if (!state) {
                    return;
                }
                // carry the expanded state over to the newly selected configuration
                boolean expanded = MyMultiConfigurationPanel.this.myMap.get(MyMultiConfigurationPanel.this.mySelectedConfiguration).model.isExpanded();
                // Example: A is selected and expanded, and the user clicks B. The line above reads
                // true from A's model, the selection becomes B, B's model is set expanded, and
                // card B is shown.
                MyMultiConfigurationPanel.this.mySelectedConfiguration = this.myConfiguration;
                // Refreshes the toolbar right away so the old toggle loses its selected look in
                // step with the card change.
                MyMultiConfigurationPanel.this.myToolbar.updateActionsImmediately();
                MyMultiConfigurationPanel.this.myMap.get(MyMultiConfigurationPanel.this.mySelectedConfiguration).model.setExpanded(expanded);
                MyMultiConfigurationPanel.this.myLayout.show(MyMultiConfigurationPanel.this.myCardPanel, MyMultiConfigurationPanel.this.mySelectedConfiguration.getName());
            }

            /**
             * Shows the configuration name as text on the toolbar button.
             */
            public boolean displayTextInToolbar() {
                return true;
            }

            /**
             * Indices 1 to 3 report the event argument of update, isSelected or setSelected; index
             * 0 reports the constructor's configuration.
             */
            private static void $$$reportNull$$$0(int i) {
                Object[] objArr = new Object[3];
                switch (i) {
                    case 1:
                    case 2:
                    case 3:
                        objArr[0] = "e";
                        break;
                    default:
                        objArr[0] = "configuration";
                        break;
                }
                objArr[1] = "com/intellij/database/cli/CliDialog$MyMultiConfigurationPanel$MyToggle";
                switch (i) {
                    case 1:
                        objArr[2] = "update";
                        break;
                    case 2:
                        objArr[2] = "isSelected";
                        break;
                    case 3:
                        objArr[2] = "setSelected";
                        break;
                    default:
                        objArr[2] = "<init>";
                        break;
                }
                String format = String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null", objArr);
                throw new IllegalArgumentException(format);
            }
        }

        /**
         * Returns whichever configuration was last chosen, initially the stored or first one.
         */
        @Override
        @NotNull
        public CliConfiguration configuration() {
            CliConfiguration cliConfiguration = this.mySelectedConfiguration;
            if (cliConfiguration == null) {
                $$$reportNull$$$0(3);
            }
            return cliConfiguration;
        }

        @Override
        @NotNull
        public CliDialogValidator validator() {
            // Looks up the pair for the current selection; the result changes whenever a toggle is
            // clicked.
            Data data = this.myMap.get(this.mySelectedConfiguration);
            CliDialogValidator cliDialogValidator = data.validator;
            if (cliDialogValidator == null) {
                $$$reportNull$$$0(4);
            }
            return cliDialogValidator;
        }

        @Override
        @NotNull
        public CliModel model() {
            // Same lookup as validator(), so the model and validator always come from one Data
            // entry.
            Data data = this.myMap.get(this.mySelectedConfiguration);
            CliModel cliModel = data.model;
            if (cliModel == null) {
                $$$reportNull$$$0(5);
            }
            return cliModel;
        }

        @Override
        @NotNull
        public JComponent component() {
            // The panel itself holds the toolbar and cards, so it is the component returned to the
            // dialog.
            if (this == null) {
                $$$reportNull$$$0(6);
            }
            return this;
        }

        /**
         * Models and validators are registered children, so Disposer releases them; this method
         * adds nothing.
         */
        @Override
        public void dispose() {
        }

        /**
         * Uses the same scheme as the single-configuration version, but here index 3 is
         * configuration() and index 4 is validator().
         */
        private static void $$$reportNull$$$0(int i) {
            Object[] objArr = new Object[3];
            switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    objArr[0] = "com/intellij/database/cli/CliDialog$MyMultiConfigurationPanel";
                    break;
                case 1:
                    objArr[0] = "elements";
                    break;
                case 2:
                    objArr[0] = "configurations";
                    break;
                default:
                    objArr[0] = "project";
                    break;
            }
            switch (i) {
                case 3:
                    objArr[1] = "configuration";
                    break;
                case 4:
                    objArr[1] = "validator";
                    break;
                case 5:
                    objArr[1] = "model";
                    break;
                case 6:
                    objArr[1] = "component";
                    break;
                default:
                    objArr[1] = "com/intellij/database/cli/CliDialog$MyMultiConfigurationPanel";
                    break;
            }
            switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    objArr[2] = "<init>";
                    break;
            }
            String format = String.format(switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    yield "@NotNull method %s.%s must not return null";
                default:
                    yield "Argument for @NotNull parameter '%s' of %s.%s must not be null";
            }, objArr);
            throw (switch (i) {
                case 3:
                case 4:
                case 5:
                case 6:
                    yield new IllegalStateException(format);
                default:
                    yield new IllegalArgumentException(format);
            });
        }
    }
}
