package com.selradex.vgo;

import com.selradex.i18n.GoBundle;
import com.selradex.vgo.project.VgoModule;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user pick the Go modules that a package is added to: one check box a module, named by its
 * module path and folder.
 */
public class VgoChooseModuleDialog extends DialogWrapper {
  private final Map<JCheckBox, VgoModule> myCheckBoxes = new LinkedHashMap<>();

  public VgoChooseModuleDialog(@NotNull Project project, @NotNull Collection<VgoModule> modules) {
    super(project);
    for (VgoModule module : modules) {
      myCheckBoxes.put(new JCheckBox(module.getImportPath() + " (" + module.getRoot().getPresentableUrl() + ")"), module);
    }
    setTitle(GoBundle.message("go.notification.add.to.module.action.text"));
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel();
    panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
    myCheckBoxes.keySet().forEach(panel::add);
    return panel;
  }

  /** The modules whose boxes are checked, in the order they were given. */
  @NotNull
  public List<VgoModule> getSelectedModules() {
    List<VgoModule> result = new ArrayList<>();
    myCheckBoxes.forEach((box, module) -> {
      if (box.isSelected()) result.add(module);
    });
    return result;
  }
}
