/*
 * Asks for the package and simple name of an entity bean's primary-key class, and getPKClassName
 * joins the two fields. Both fields are built in createNorthPanel, which DialogWrapper runs during
 * init(). The package is prefilled from the existing key class when it is a project class,
 * otherwise from the packages of the bean's other class names. A shared document listener on both
 * fields enables OK only while the joined name is a valid qualified name.
 */
package com.intellij.javaee.module.view;

import com.intellij.ide.util.PackageChooserDialog;
import com.intellij.ide.util.TreeClassChooser;
import com.intellij.ide.util.TreeClassChooserFactory;
import com.intellij.javaee.EjbDataHolder;
import com.intellij.javaee.J2EEBundle;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiCompiledElement;
import com.intellij.psi.PsiNameHelper;
import com.intellij.psi.PsiPackage;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CreateClassUtil;
import com.intellij.ui.DocumentAdapter;
import com.intellij.ui.FieldPanel;
import com.intellij.util.ui.JBInsets;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.HashSet;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;

import org.jetbrains.annotations.NotNull;

public class PKClassDialog extends DialogWrapper
{
    /**
     * Module whose project and dependency scope are used for class lookups.
     */
    private final Module    myModule;
    private FieldPanel      myPrimaryKeyClass;
    /**
     * Source of the bean's class names; read while the panels are built.
     */
    private final EjbDataHolder myEjbInfo;
    private FieldPanel      myPackage;

    public PKClassDialog(Module module, EjbDataHolder bmmInfo)
    {
        super(module.getProject(), true);
        this.myModule = module;
        this.myEjbInfo = bmmInfo;
        // init() builds the panels, which read myModule and myEjbInfo, so both must be assigned
        // before this call.
        init();
        setTitle(J2EEBundle.message("dialog.title.primary.key.class"));
    }

    protected String getHelpId()
    {
        return "newEJBedit_entity";
    }

    public JComponent getPreferredFocusedComponent()
    {
        // Set by createNorthPanel during init(), so it is non-null once the constructor returns.
        return this.myPrimaryKeyClass;
    }

    protected JComponent createCenterPanel()
    {
        // Empty; all content sits in the north panel.
        return new JPanel(new BorderLayout());
    }

    private void updateOkButton()
    {
        PsiNameHelper nameHelper = PsiNameHelper.getInstance(getProject());
        // For example, package "com.a" and name "Key" give "com.a.Key", which enables OK; a result
        // that is not a dotted sequence of identifiers disables it.
        boolean isDefined = nameHelper.isQualifiedName(getPKClassName());
        setOKActionEnabled(isDefined);
    }

    protected JComponent createNorthPanel()
    {
        JPanel northPanel = new JPanel();
        GridBagConstraints pgb = new GridBagConstraints();
        northPanel.setLayout(new GridBagLayout());
        pgb.fill = GridBagConstraints.HORIZONTAL;
        pgb.anchor = GridBagConstraints.WEST;

        pgb.gridy = 0;
        pgb.gridx = 0;

        // Every row shares these insets and spans the full width.
        pgb.insets = JBInsets.create(4, 8);

        pgb.gridwidth = GridBagConstraints.REMAINDER;
        pgb.weightx = 0.0D;
        JLabel label = new JLabel(J2EEBundle.message("label.pk.class.dialog.pk.class.cant.contain.compound.primary.key", new Object[] { this.myEjbInfo.getPKClassName() }));

        northPanel.add(label, pgb);

        pgb.gridy += 1;

        pgb.gridx = 0;
        pgb.weightx = 0.0D;
        pgb.gridwidth = GridBagConstraints.REMAINDER;
        this.myPackage = new FieldPanel(J2EEBundle.message("border.pk.class.dialog.primary.key.class.package"), null, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                PackageChooserDialog dialog = new PackageChooserDialog(J2EEBundle.message("dialog.title.choose.primary.key.class.package", new Object[0]), PKClassDialog.this.getProject());
                // Cancelling the chooser leaves the package text as it was.
                if (!dialog.showAndGet()) return;
                PsiPackage aPackage = dialog.getSelectedPackage();
                PKClassDialog.this.myPackage.setText(aPackage.getQualifiedName());
            }
        }, null);
        northPanel.add(this.myPackage, pgb);

        // The current key class is looked up in all scope, libraries included.
        PsiClass pkClass = this.myEjbInfo.getPKClassName() == null ? null : findClassUnderRoot();
        // Only a key class that exists and belongs to the project gives its own package; a missing
        // name, an unresolved name or a library class falls back to getDefaultPackageName.
        String pkg = (pkClass != null) && (pkClass.getManager().isInProject(pkClass)) ? CreateClassUtil.extractPackage(this.myEjbInfo.getPKClassName()) : getDefaultPackageName();

        this.myPackage.setText(pkg);

        pgb.gridy += 1;

        pgb.gridx = 0;
        pgb.weightx = 1.0D;
        pgb.gridwidth = GridBagConstraints.REMAINDER;
        this.myPrimaryKeyClass = new FieldPanel(J2EEBundle.message("border.pk.class.dialog.primary.key.class.name", new Object[0]), null, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                TreeClassChooser chooser = TreeClassChooserFactory.getInstance(PKClassDialog.this.getProject()).createProjectScopeChooser(J2EEBundle.message("dialog.title.choose.entity.bean.primary.key.class", new Object[0]));

                chooser.showDialog();
                PsiClass aClass = chooser.getSelected();
                // A closed chooser with no selection leaves the name field unchanged.
                if (aClass == null) return;
                PKClassDialog.this.myPrimaryKeyClass.setText(aClass.getQualifiedName());
            }
        }, null);
        northPanel.add(this.myPrimaryKeyClass, pgb);
        this.myPrimaryKeyClass.setText(this.myEjbInfo.createPrimaryKeyClassName());

        // Listeners are attached after both fields are prefilled, so OK is recomputed on every
        // later edit of either field.
        DocumentAdapter listener = new DocumentAdapter()
        {
            protected void textChanged(@NotNull final DocumentEvent e)
            {
                updateOkButton();
            }
        };
        this.myPrimaryKeyClass.getTextField().getDocument().addDocumentListener(listener);
        this.myPackage.getTextField().getDocument().addDocumentListener(listener);

        return northPanel;
    }

    private PsiClass findClassUnderRoot()
    {
        Project project = getProject();
        return JavaPsiFacade.getInstance(project).findClass(this.myEjbInfo.getPKClassName(), GlobalSearchScope.allScope(project));
    }

    public Project getProject()
    {
        return this.myModule.getProject();
    }

    private String getDefaultPackageName()
    {
        // A set collapses duplicates; with several different packages, which one is returned
        // depends on hash iteration, not on the call order below.
        Collection<String> availablePackages = new HashSet<String>();
        addPackageName(this.myEjbInfo.getPKClassName(), availablePackages);
        addPackageName(this.myEjbInfo.getClassName(), availablePackages);
        addPackageName(this.myEjbInfo.getLocalHomeInterfaceName(), availablePackages);
        addPackageName(this.myEjbInfo.getLocalInterfaceName(), availablePackages);
        addPackageName(this.myEjbInfo.getRemoteHomeInterfaceName(), availablePackages);
        addPackageName(this.myEjbInfo.getRemoteInterfaceName(), availablePackages);
        if (availablePackages.isEmpty()) {
            // No usable package yields empty text in the package field.
            return "";
        }
        return availablePackages.iterator().next();
    }

    private void addPackageName(String pkClassName, Collection<String> availablePackages)
    {
        if (pkClassName == null) {
            return;
        }
        // Resolved in the module with its dependencies and libraries; a name that does not resolve
        // still contributes its package.
        PsiClass existing = JavaPsiFacade.getInstance(getProject()).findClass(pkClassName, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(this.myModule));

        // Classes backed by compiled code are skipped, so library packages are never suggested.
        if ((existing instanceof PsiCompiledElement)) {
            return;
        }
        String packageName = CreateClassUtil.extractPackage(pkClassName);
        // A name without a dot has an empty package and adds nothing.
        if (packageName.length() != 0)
            availablePackages.add(packageName);
    }

    public final String getPKClassName()
    {
        return CreateClassUtil.makeFQName(this.myPackage.getText(), this.myPrimaryKeyClass.getText());
    }

    protected String getDimensionServiceKey() {
        // Key under which DialogWrapper remembers this dialog's size and position.
        return "#com.intellij.j2ee.ejb.actions.PKClassDialog";
    }
}
