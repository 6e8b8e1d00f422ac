/*
 * Builds a scrollable grid of text fields for Java EE naming prefixes and suffixes, plus a default
 * primary key class. It moves their values to and from a JavaeeCodeStyleSettings object by
 * reflection. Each text field is stored in myControls under the name of the public settings field
 * it edits. The constructor must build the grid before calling reset, because reset, apply and
 * isModified only walk the keys of myControls. isModified compares the fields with the settings
 * given to the constructor, while reset and apply use whatever settings object they are passed.
 */
package com.intellij.application.options;

import com.intellij.javaee.J2EEBundle;
import com.intellij.javaee.JavaeeCodeStyleSettings;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Comparing;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.util.ui.JBUI;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public class CodeStyleJ2EENamesPanel extends JPanel {
    private static final Logger LOG = Logger.getInstance("#com.intellij.application.options.CodeStyleJ2EENamesPanel");
    /**
     * Maps a settings field name to the text field that edits it, so its keys are exactly the
     * settings this panel reads and writes; it stays null until createPanel runs.
     */
    private Map<String, JTextField> myControls;
    /**
     * Each row holds a display label, the prefix field name and the suffix field name; the two
     * names must match public String fields of JavaeeCodeStyleSettings, or every reflective read
     * and write of them ends in LOG.error.
     */
    @NonNls private static final String[][] myEBSettings =
            {{J2EEBundle.message("editbox.j2eenames.ejb.class"), "ENTITY_EB_PREFIX", "ENTITY_EB_SUFFIX"}, {J2EEBundle.message("editbox.j2eenames.home.interface"), "ENTITY_HI_PREFIX", "ENTITY_HI_SUFFIX"},
                    {J2EEBundle.message("editbox.j2eenames.remote.interface"), "ENTITY_RI_PREFIX", "ENTITY_RI_SUFFIX"}, {J2EEBundle.message("editbox.j2eenames.local.home.interface"), "ENTITY_LHI_PREFIX", "ENTITY_LHI_SUFFIX"},
                    {J2EEBundle.message("editbox.j2eenames.local.interface"), "ENTITY_LI_PREFIX", "ENTITY_LI_SUFFIX"}, {J2EEBundle.message("editbox.j2eenames.ejb.name.tag"), "ENTITY_DD_PREFIX", "ENTITY_DD_SUFFIX"},
                    {J2EEBundle.message("editbox.j2eenames.transfer.object"), "ENTITY_VO_PREFIX", "ENTITY_VO_SUFFIX"}};
    @NonNls private static final String[][] mySBSettings =
            {{J2EEBundle.message("editbox.j2eenames.ejb.class"), "SESSION_EB_PREFIX", "SESSION_EB_SUFFIX"},{J2EEBundle.message("editbox.j2eenames.home.interface"), "SESSION_HI_PREFIX", "SESSION_HI_SUFFIX"},
                    {J2EEBundle.message("editbox.j2eenames.remote.interface"), "SESSION_RI_PREFIX", "SESSION_RI_SUFFIX"},{J2EEBundle.message("editbox.j2eenames.local.home.interface"), "SESSION_LHI_PREFIX", "SESSION_LHI_SUFFIX"},
                    {J2EEBundle.message("editbox.j2eenames.local.interface"), "SESSION_LI_PREFIX", "SESSION_LI_SUFFIX"},{J2EEBundle.message("editbox.j2eenames.service.endpoint.interface"), "SESSION_SI_PREFIX", "SESSION_SI_SUFFIX"},
                    {J2EEBundle.message("editbox.j2eenames.ejb.name.tag"), "SESSION_DD_PREFIX", "SESSION_DD_SUFFIX"}};
    @NonNls private static final String[][] myMBSettings =
            {{J2EEBundle.message("editbox.j2eenames.ejb.class"), "MESSAGE_EB_PREFIX", "MESSAGE_EB_SUFFIX"},{J2EEBundle.message("editbox.j2eenames.ejb.name.tag"), "MESSAGE_DD_PREFIX", "MESSAGE_DD_SUFFIX"}};
    @NonNls private static final String[][] myServletSettings =
            {{J2EEBundle.message("editbox.j2eenames.servlet.class"), "SERVLET_CLASS_PREFIX", "SERVLET_CLASS_SUFFIX"},{J2EEBundle.message("editbox.j2eenames.servlet.name.tag"), "SERVLET_DD_PREFIX", "SERVLET_DD_SUFFIX"}};
    @NonNls private static final String[][] myFilterSettings =
            {{J2EEBundle.message("editbox.j2eenames.filter.class"), "FILTER_CLASS_PREFIX", "FILTER_CLASS_SUFFIX"},{J2EEBundle.message("editbox.j2eenames.filter.name.tag"), "FILTER_DD_PREFIX", "FILTER_DD_SUFFIX"}};
    @NonNls private static final String[][] myListenerSettings =
            {{J2EEBundle.message("editbox.j2eenames.listener.class"), "LISTENER_CLASS_PREFIX", "LISTENER_CLASS_SUFFIX"}};
    private final JavaeeCodeStyleSettings mySettings;

    /**
     * createPanel must run before reset, since reset iterates myControls and would fail while the
     * map is still null.
     */
    public CodeStyleJ2EENamesPanel(JavaeeCodeStyleSettings settings) {
        mySettings = settings;
        setLayout(new BorderLayout());
        add(ScrollPaneFactory.createScrollPane(createPanel(), true), BorderLayout.CENTER);
        reset(mySettings);
    }

    private static JPanel createEntityBeanPanel(final Map<String, JTextField> ctl) {
        final JPanel panel = createSuffixPrefixTable(J2EEBundle.message("title.entity.bean"), myEBSettings, ctl);
        // drop the trailing filler so the primary key row can be appended
        panel.remove(panel.getComponentCount() - 1);
        // Reuses the table built for the settings rows and appends a primary key row below it,
        // which gets its own keyed text field.
        final GridBagConstraints gb = new GridBagConstraints();
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.anchor = GridBagConstraints.WEST;
        gb.insets = JBUI.insets(0, 2, 2, 2);
        // The header sits at row 0 and the settings rows fill 1 through length, so length + 1 is
        // the first free row; with seven entity rows the key row lands on row 8 and the new filler
        // on row 9.
        gb.gridy = myEBSettings.length + 1;
        gb.weightx = 1;
        gb.weighty = 0;

        gb.gridx = 0;
        gb.gridwidth = 1;
        final JLabel label = new JLabel(J2EEBundle.message("editbox.default.pk.class"));
        label.setHorizontalAlignment(SwingConstants.RIGHT);
        panel.add(label, gb);

        gb.gridx++;
        // Spanning two columns lets one field cover both the prefix and suffix columns, because
        // this setting is a whole class name rather than a prefix/suffix pair.
        gb.gridwidth = 2;
        gb.weightx = 0;
        final JTextField text = new JTextField();
        panel.add(text, gb);
        // Registering under ENTITY_PK_CLASS makes reset, apply and isModified treat this field
        // like every other, via the settings field of that name.
        ctl.put("ENTITY_PK_CLASS", text);

        gb.gridy++;
        gb.gridx = 0;
        gb.gridwidth = 3;
        gb.weighty = 1;
        gb.fill = GridBagConstraints.BOTH;
        panel.add(new JPanel(), gb);
        return panel;
    }

    /**
     * Lays out a three-column grid with a header row, then one row per setting: a right-aligned
     * label, a prefix field and a suffix field. Each field is put into ctl under its setting name,
     * so a name repeated across tables would overwrite the earlier entry. That would leave the
     * earlier field shown but never read or saved.
     */
    private static JPanel createSuffixPrefixTable(String title, final String[][] settings, Map<String, JTextField> ctl) {
        final JPanel panel = new JPanel(new GridBagLayout());
        final GridBagConstraints gb = new GridBagConstraints();
        gb.fill = GridBagConstraints.HORIZONTAL;
        gb.anchor = GridBagConstraints.WEST;
        gb.insets = JBUI.insets(0, 2, 2, 2);
        gb.gridy = 0;
        gb.weightx = 0;
        gb.gridx = 0;
        gb.gridwidth = 1;
        gb.weighty = 0;

        // The headers start at column 1, leaving column 0 empty above the row labels.
        gb.gridx = 1;
        panel.add(new JLabel(J2EEBundle.message("label.prefix")), gb);
        gb.gridx = 2;
        panel.add(new JLabel(J2EEBundle.message("label.suffix")), gb);

        for (String[] row : settings) {
            gb.gridx = 0;
            gb.weightx = 0;
            gb.gridy++;
            final JLabel label = new JLabel(row[0] + ": ");
            label.setHorizontalAlignment(SwingConstants.RIGHT);
            panel.add(label, gb);
            gb.weightx = 1;
            gb.gridx++;
            JTextField prefix = new JTextField(8);
            panel.add(prefix, gb);
            ctl.put(row[1], prefix);
            gb.gridx++;
            JTextField suffix = new JTextField(8);
            panel.add(suffix, gb);
            ctl.put(row[2], suffix);
        }
        // The last component is always this filler with weighty 1, which soaks up spare height so
        // the rows stay packed at the top; createEntityBeanPanel relies on it being last when it
        // removes it.
        gb.insets = JBUI.emptyInsets();
        gb.gridy++;
        gb.gridx = 0;
        gb.gridwidth = 3;
        gb.weighty = 1;
        gb.fill = GridBagConstraints.BOTH;
        panel.add(new JPanel(), gb);
        panel.setBorder(IdeBorderFactory.createTitledBorder(title));
        return panel;
    }

    /**
     * Places the six tables in two columns, with entity and session beans on top, then servlet and
     * message-driven bean, then filter and listener. All tables share one map, so they register
     * into the same set of keys.
     */
    private JPanel createPanel() {
        final JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gb = new GridBagConstraints();
        gb.fill = GridBagConstraints.BOTH;
        gb.anchor = GridBagConstraints.NORTHWEST;
        gb.gridy = 0;
        gb.gridx = 0;
        gb.ipadx = 10;
        gb.ipady = 4;

        // One map collects the fields of every table; it must be created before any table is
        // built, because each builder writes into it.
        myControls = new HashMap<String, JTextField>();
        panel.add(createEntityBeanPanel(myControls), gb);
        gb.gridx = 1;
        gb.gridy = 0;
        panel.add(createSuffixPrefixTable(J2EEBundle.message("label.j2eenames.session.bean"), mySBSettings, myControls), gb);

        gb.gridx = 0;
        gb.gridy = 2;
        panel.add(createSuffixPrefixTable(J2EEBundle.message("label.j2eenames.servlet"), myServletSettings, myControls), gb);
        gb.gridx = 1;
        gb.gridy = 2;
        panel.add(createSuffixPrefixTable(J2EEBundle.message("label.j2eenames.message.driven.bean"), myMBSettings, myControls), gb);

        gb.gridx = 0;
        gb.gridy = 3;
        panel.add(createSuffixPrefixTable(J2EEBundle.message("label.j2eenames.filter"), myFilterSettings, myControls), gb);
        gb.gridx = 1;
        gb.gridy = 3;
        panel.add(createSuffixPrefixTable(J2EEBundle.message("label.j2eenames.listener"), myListenerSettings, myControls), gb);

        // The weighted filler in the corner below and to the right takes the spare space, so the
        // tables stay packed at the top left.
        gb.gridx = 2;
        gb.gridy = 4;
        gb.weightx = 1;
        gb.weighty = 1;
        panel.add(new JPanel(), gb);
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));
        return panel;
    }

    /**
     * Copies each registered setting from the given settings into its text field, overwriting
     * whatever the user typed.
     */
    public void reset(@NotNull JavaeeCodeStyleSettings settings) {
        for (String name : myControls.keySet()) {
            readSetting(settings, name);
        }
    }

    /**
     * Writes the current text of every registered field into the given settings, one reflective
     * field assignment per key.
     */
    public void apply(@NotNull JavaeeCodeStyleSettings settings) {
        for (String name : myControls.keySet()) {
            saveSetting(settings, name);
        }
    }

    /**
     * getField only finds public fields; if the lookup or assignment throws, the error is logged
     * and that settings field keeps its old value.
     */
    private void saveSetting(@NonNls final JavaeeCodeStyleSettings settings, String name) {
        String value = getUserSetting(name);
        try {
            Field field = JavaeeCodeStyleSettings.class.getField(name);
            field.set(settings, value);
        }
        catch (Exception e) {
            LOG.error(e);
        }
    }

    /**
     * Only called with keys taken from myControls, so the lookup always finds a field.
     */
    private String getUserSetting(String name) {
        JTextField fld = myControls.get(name);
        return fld.getText();
    }

    private void readSetting(@NotNull JavaeeCodeStyleSettings settings, String name) {
        JTextField fld = myControls.get(name);
        fld.setText(getStoredSetting(settings, name));
    }

    /**
     * Returns null when reflection fails, after logging the error, so callers receive null instead
     * of an exception.
     */
    private static String getStoredSetting(@NotNull JavaeeCodeStyleSettings settings, @NotNull String name) {
        String value = null;
        try {
            Field field = JavaeeCodeStyleSettings.class.getField(name);
            value = (String)field.get(settings);
        }
        catch (Exception e) {
            LOG.error(e);
        }
        return value;
    }

    /**
     * Returns true at the first key whose text differs from the value stored in mySettings, and
     * false only when all of them match.
     */
    public boolean isModified() {
        for (String name : myControls.keySet()) {
            if (!Comparing.equal(getUserSetting(name), getStoredSetting(mySettings, name), true)) return true;
        }
        return false;
    }

}
