/*
 * A modal dialog that edits one DatabaseRelationshipData: a source role panel with a fixed table,
 * a target role panel, an optional join table chosen by checkbox and combo box, and a grid of join
 * column rows. The constructor builds the Swing tree, fills it from the data in initControls, then
 * calls updateControls. Later every role panel change, checkbox toggle or combo change runs
 * updateControls again, which resyncs the combo, rebuilds the grid's columns and clears column
 * choices that no longer match their table. The rows live in myJoins and are edited in place.
 * doValidate runs getDialogErrorText, and OK copies everything back into the data through commit.
 */
package com.intellij.jpa.generation.ui;

import com.intellij.database.model.DasColumn;
import com.intellij.database.model.DasTable;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.util.DasUtil;
import com.intellij.database.util.QNameUtil;
import com.intellij.jpa.JpaMessages;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.PsiNameHelper;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SimpleListCellRenderer;
import com.intellij.ui.SortedComboBoxModel;
import com.intellij.ui.TableUtil;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.IconUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxCellEditor;
import com.intellij.util.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DatabaseRelationshipDialog extends DialogWrapper {
	/**
	 * Names the four column slots of a Join so the column, editor and validation code can read or
	 * write any slot through getItem and setItem rather than per-slot code.
	 */
	private enum JoinItem {
		SOURCE,
		SOURCE_JOIN,
		TARGET_JOIN,
		TARGET;

		public DasColumn getItem(DatabaseRelationshipData.Join join) {
			switch (this) {
				case SOURCE:
					return join.getSource();
				case SOURCE_JOIN:
					return join.getSourceJoin();
				case TARGET_JOIN:
					return join.getTargetJoin();
				case TARGET:
					return join.getTarget();
			}
			// Reached by none of the four constants; the switch has no default, so the method
			// still needs a return.
			assert false;
			return null;
		}

		public void setItem(DatabaseRelationshipData.Join join, DasColumn data) {
			switch (this) {
				case SOURCE:
					join.setSource(data);
					break;
				case SOURCE_JOIN:
					join.setSourceJoin(data);
					break;
				case TARGET_JOIN:
					join.setTargetJoin(data);
					break;
				case TARGET:
					join.setTarget(data);
					break;
				default:
					assert false;
					break;
			}
		}
	}

	/**
	 * One grid column bound to a single slot: it shows the stored column's name, edits through a
	 * combo of names, and turns the picked name back into a DasColumn of the table that slot
	 * belongs to.
	 */
	private class MyColumnInfo extends ColumnInfo<DatabaseRelationshipData.Join, String> {
		private final JoinItem myType;

		MyColumnInfo(String title, JoinItem joinItem) {
			super(title);

			myType = joinItem;
		}

		@Override
		public String valueOf(final DatabaseRelationshipData.Join object) {
			DasColumn tableFieldData = myType.getItem(object);

			// An empty slot shows as an empty cell rather than failing on a null column.
			return tableFieldData == null ? "" : tableFieldData.getName();
		}

		@Override
		public boolean isCellEditable(DatabaseRelationshipData.Join o) {
			return true;
		}

		@Override
		public void setValue(final DatabaseRelationshipData.Join o, final String aValue) {
			DasTable table = getMyTable();

			// The string from the editor is looked up as a child column of the slot's current
			// table, so the row holds a DasColumn and not the name.
			myType.setItem(o, DasUtil.findChild(table, DasColumn.class, ObjectKind.COLUMN, aValue));
		}

		@Override
		public TableCellRenderer getRenderer(final DatabaseRelationshipData.Join join) {
			return super.getRenderer(join);
		}

		@Override
		public TableCellEditor getEditor(final DatabaseRelationshipData.Join o) {
			// A new editor is made for each edit, so its items are worked out at edit time. They
			// exclude names already used in this slot by any row, including the row being edited.
			// Example: with source cells ID and CODE in two rows, the source combo offers the
			// blank entry plus the remaining columns.
			return new ComboBoxCellEditor() {
				@Override
				protected List<String> getComboBoxItems() {
					return getTableFieldsComboBox(getMyTable(), getColumnNamesList(myJoins, myType));
				}
			};
		}

		/**
		 * Both join slots read the join table combo, so their columns come from whatever join
		 * table is selected at that moment.
		 */
		private DasTable getMyTable() {
			switch (myType) {
				case SOURCE:
					return mySource.getTable();
				case SOURCE_JOIN:
					return (DasTable) myCbJoinTable.getSelectedItem();
				case TARGET_JOIN:
					return (DasTable) myCbJoinTable.getSelectedItem();
				case TARGET:
					return myTarget.getTable();
			}
			assert false;
			return null;
		}
	}

	private final Project myProject;
	private final PsiNameHelper myPsiNameHelper;

	private final DatabaseRelationshipData myData;
	private final DatabaseSchemaImportDialog myDatabaseSchemaImportDialog;

	private final DatabaseRelationshipRolePanel mySource;
	private final DatabaseRelationshipRolePanel myTarget;

	private TableView<DatabaseRelationshipData.Join> myTableView;
	/**
	 * Remembers the last join table while the combo is disabled, so turning the checkbox back on
	 * restores the earlier choice.
	 */
	private DasTable myJoinTableSaved;

	/**
	 * Working list of rows that backs the grid's ListTableModel; commit writes its contents into
	 * the data.
	 */
	private final ArrayList<DatabaseRelationshipData.Join> myJoins = new ArrayList<DatabaseRelationshipData.Join>();

	private JPanel myPanel;
	private JComboBox<DasTable> myCbJoinTable;
	private JPanel mySourcePanel;
	private JPanel myTargetPanel;
	private JPanel myTablePanel;
	private JCheckBox myJoinTableCheckBox;

	/**
	 * The order matters: $$$setupUI$$$ creates the panels every later step touches, initControls
	 * must fill myPanel before init() asks createCenterPanel for it, and updateControls runs last
	 * so the combo, checkbox and grid start out consistent.
	 */
	public DatabaseRelationshipDialog(Project project, String title, DatabaseRelationshipData data, DatabaseSchemaImportDialog databaseSchemaImportDialog) {
		super(project, true);
		$$$setupUI$$$();
		myProject = project;
		myPsiNameHelper = PsiNameHelper.getInstance(myProject);
		myData = data;
		myDatabaseSchemaImportDialog = databaseSchemaImportDialog;
		myJoinTableSaved = DasUtil.getTables(myDatabaseSchemaImportDialog.getDatasource()).first();

		mySource = new MyDatabaseRelationshipRolePanel(myData.getSource());
		myTarget = new MyDatabaseRelationshipRolePanel(myData.getTarget());
		// Each role panel is given the other panel as its opposite.
		mySource.setOpposite(myTarget);
		myTarget.setOpposite(mySource);

		// Only the target side can switch tables; the source table is the one the relationship was
		// opened for.
		mySource.setTableEditable(false);

		initControls();
		setTitle(title);
		init();
		updateControls();
	}

	@Override
	protected String getHelpId() {
		return "reference.importDatabaseSchema.addRelationship";
	}

	@Override
	protected ValidationInfo doValidate() {
		String message = getDialogErrorText();
		if (message != null) {
			return new ValidationInfo(message);
		}
		return null;
	}

	@Override
	protected void doOKAction() {
		// commit runs before the dialog closes so callers reading getData after OK see the edited
		// values.
		commit();
		super.doOKAction();
	}

	@Override
	protected JComponent createCenterPanel() {
		return myPanel;
	}

	@Override
	public JComponent getPreferredFocusedComponent() {
		return myTarget.getPreferredFocusedComponent();
	}

	/**
	 * Sends every table or type change in a role panel back to updateControls and lists the tables
	 * of the import dialog's datasource.
	 */
	private class MyDatabaseRelationshipRolePanel extends DatabaseRelationshipRolePanel {
		MyDatabaseRelationshipRolePanel(DatabaseRelationshipData.Role role) {
			super(role);
		}

		@Override
		protected void tableOrTypeChanged() {
			updateControls();
		}

		@Override
		protected List<? extends DasTable> getTables() {
			return DasUtil.getTables(myDatabaseSchemaImportDialog.getDatasource()).toList();
		}
	}

	/**
	 * Brings the whole dialog in line with the current role panels and checkbox, and may be
	 * re-entered through the combo's item listener.
	 */
	private void updateControls() {
		mySource.updateControls();
		myTarget.updateControls();

		// The combo's enabled flag stands for the checkbox state seen by the previous pass, so
		// comparing it with the checkbox detects a toggle.
		boolean wasEnabled = myCbJoinTable.isEnabled();
		// When both roles have a container type, a join table is required, so the checkbox is
		// forced on and locked.
		final boolean joinTableRequired = mySource.getContainerType() != null && myTarget.getContainerType() != null;

		if (joinTableRequired) {
			myJoinTableCheckBox.setSelected(true);
		}
		myJoinTableCheckBox.setEnabled(!joinTableRequired);

		boolean joinTableEnabled = myJoinTableCheckBox.isSelected();

		// While the combo is active its choice is saved, so a later toggle off and on brings it
		// back.
		if (wasEnabled) {
			myJoinTableSaved = (DasTable)myCbJoinTable.getSelectedItem();
		}

		// Only on a toggle: turning off clears the selection; turning on restores the saved table
		// or falls back to the first item. setSelectedItem may fire the item listener and re-enter
		// this method, but setEnabled has already run, so the nested call skips this block. The
		// model is then rebuilt because createColumnInfos gives two columns without a join table
		// and four with one.
		if (joinTableEnabled != wasEnabled) {
			myCbJoinTable.setEnabled(joinTableEnabled);
			if (wasEnabled) {
				myCbJoinTable.setSelectedItem(null);
			} else {
				if (myCbJoinTable.getItemCount() > 0) {
					if (myJoinTableSaved == null) {
						myJoinTableSaved = myCbJoinTable.getItemAt(0);
					}
					myCbJoinTable.setSelectedItem(myJoinTableSaved);
				}
			}

			// The selected row index is kept across the model swap so the user's place in the grid
			// survives.
			final int selection = myTableView.getSelectedRow();
			myTableView.setModelAndUpdateColumns(new ListTableModel(createColumnInfos(), myJoins, 0));
			TableUtil.selectRows(myTableView.getComponent(), new int[]{selection});
		}
		// Clears any slot whose column belongs to a table other than the one now chosen for that
		// slot. Example: if the target table changes from A to B, every target cell holding a
		// column of A becomes null. With no join table selected, the combo item is null, so both
		// join slots are cleared.
		boolean updateRows = false;
		for (DatabaseRelationshipData.Join join : myJoins) {
			if (join.getSource() != null && join.getSource().getTable() != mySource.getTable()) {
				join.setSource(null);
				updateRows = true;
			}
			if (join.getSourceJoin() != null && join.getSourceJoin().getTable() != myCbJoinTable.getSelectedItem()) {
				join.setSourceJoin(null);
				updateRows = true;
			}
			if (join.getTargetJoin() != null && join.getTargetJoin().getTable() != myCbJoinTable.getSelectedItem()) {
				join.setTargetJoin(null);
				updateRows = true;
			}
			if (join.getTarget() != null && join.getTarget().getTable() != myTarget.getTable()) {
				join.setTarget(null);
				updateRows = true;
			}
		}

		// The grid is refreshed only when some cell was actually cleared, again keeping the
		// selected row.
		if (updateRows) {
			int selection = myTableView.getSelectedRow();
			ListTableModel model = (ListTableModel) myTableView.getModel();
			model.fireTableDataChanged();
			TableUtil.selectRows(myTableView.getComponent(), new int[]{selection});
		}

		// The target table may have changed, so the target border is retitled with its entity
		// name.
		String targetEntityName = myDatabaseSchemaImportDialog.getEntityName(myTarget.getTable());
		((TitledBorder)myTargetPanel.getBorder()).setTitle(JpaMessages.message("border.persistence.relationship.target", targetEntityName));
		myTargetPanel.repaint();
	}

	/**
	 * Returns the same object that commit mutates.
	 */
	public DatabaseRelationshipData getData() {
		return myData;
	}

	/**
	 * Places the role panels, titles the borders with entity names, fills the join table combo,
	 * loads the rows and builds the add and remove toolbar above the grid.
	 */
	private void initControls() {
		mySourcePanel.add(mySource.getComponent());
		myTargetPanel.add(myTarget.getComponent());

		((TitledBorder)mySourcePanel.getBorder()).setTitle(JpaMessages.message("border.persistence.relationship.source", myDatabaseSchemaImportDialog.getEntityName(myData.getSource().getTable())));
		((TitledBorder)myTargetPanel.getBorder()).setTitle(JpaMessages.message("border.persistence.relationship.target", myDatabaseSchemaImportDialog.getEntityName(myData.getTarget().getTable())));

		// The combo stays sorted by the import dialog's table comparator whatever order the
		// datasource yields.
		SortedComboBoxModel<DasTable> tableModel = new SortedComboBoxModel<DasTable>(DatabaseSchemaImportDialog.TABLE_COMPARATOR);

		for (DasTable tableData : DasUtil.getTables(myDatabaseSchemaImportDialog.getDatasource())) {
			tableModel.add(tableData);
		}

		myCbJoinTable.setModel(tableModel);
		// Tables are shown by qualified name so tables with the same name in different schemas can
		// be told apart.
		myCbJoinTable.setRenderer(SimpleListCellRenderer.create("", tableData -> QNameUtil.getQualifiedName(tableData)));
		// The combo starts disabled. If the checkbox is checked, the first updateControls sees a
		// toggle, enables the combo and selects myJoinTableSaved.
		myCbJoinTable.setEnabled(false);
		// The checkbox starts checked only when the data already has a join table, which also
		// becomes the table to restore.
		myJoinTableSaved = myData.getJoinTable();
		myJoinTableCheckBox.setSelected(myJoinTableSaved != null);

		// One listener serves both controls. It is added after the initial setSelected, so that
		// call does not trigger an update before the grid exists.
		ItemListener itemListener = new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				updateControls();
			}
		};
		myCbJoinTable.addItemListener(itemListener);
		myJoinTableCheckBox.addItemListener(itemListener);

		// The rows are copied into the working list here; the data's own list is replaced only in
		// commit.
		myJoins.addAll(myData.getJoins());

		myTableView = new TableView<DatabaseRelationshipData.Join>(new ListTableModel(createColumnInfos(), myJoins, 0));
		myTablePanel.add(ScrollPaneFactory.createScrollPane(myTableView.getComponent()), BorderLayout.CENTER);

		DefaultActionGroup actionGroup = new DefaultActionGroup();

		actionGroup.add(new AnAction(JpaMessages.message("action.text.add.join.column"), null, IconUtil.getAddIcon()) {
			@Override
			public void actionPerformed(@NotNull AnActionEvent e) {
				// A new row starts with all four slots empty and is selected so it can be filled
				// in right away.
				myJoins.add(new DatabaseRelationshipData.Join(null, null, null, null));
				((ListTableModel) myTableView.getModel()).fireTableDataChanged();
				TableUtil.selectRows(myTableView.getComponent(), new int[]{myJoins.size() - 1});
			}
		});

		actionGroup.add(new AnAction(JpaMessages.message("action.text.remove.join.column"), null, IconUtil.getRemoveIcon()) {
			@Override
			public void update(@NotNull AnActionEvent e) {
				// Remove is enabled only while a row is selected, which keeps the index passed to
				// remove valid.
				boolean enabled = myTableView.getSelectedRow() >= 0;
				e.getPresentation().setEnabled(enabled);
			}

			@Override
			public void actionPerformed(@NotNull AnActionEvent e) {
				int index = myTableView.getSelectedRow();
				myJoins.remove(index);
				((ListTableModel) myTableView.getModel()).fireTableDataChanged();
				// After removal the same index stays selected, or the new last row if the removed
				// row was last; an emptied list gives -1.
				TableUtil.selectRows(myTableView.getComponent(), new int[]{Math.min(index, myJoins.size() - 1)});
			}
		});

		// A bottom separator line is added in front of the toolbar's own border to divide it from
		// the grid.
		final JComponent toolbar = ActionManager.getInstance().createActionToolbar("ProjectViewToolbar", actionGroup, true).getComponent();
		toolbar.setBorder(BorderFactory.createCompoundBorder(
			BorderFactory.createMatteBorder(0, 0, 1, 0, Color.darkGray),
			toolbar.getBorder()));

		myTablePanel.add(toolbar, BorderLayout.NORTH);
	}

	public JComponent getComponent() {
		return myPanel;
	}

	/**
	 * Returns the first rule broken, or null when the dialog can be accepted.
	 */
	@Nullable
	public String getDialogErrorText() {
		// The source attribute name must be a Java identifier at the highest language level; the
		// target name may be left empty but otherwise must be one too.
		if (!myPsiNameHelper.isIdentifier(mySource.getAttributeName(), LanguageLevel.HIGHEST)) {
			return JpaMessages.message("db.schema.import.not.identifier", mySource.getAttributeName());
		}
		if (myTarget.getAttributeName().length() > 0 && !myPsiNameHelper.isIdentifier(myTarget.getAttributeName(), LanguageLevel.HIGHEST)) {
			return JpaMessages.message("db.schema.import.not.identifier", myTarget.getAttributeName());
		}

		// Join table mode follows the combo selection rather than the checkbox; updateControls
		// clears the combo whenever the checkbox is off.
		boolean manyToMany = myCbJoinTable.getSelectedItem() != null;
		if (manyToMany) {
			boolean sourceFound = false;
			boolean targetFound = false;
			for (DatabaseRelationshipData.Join join : myJoins) {
				// In join table mode each side is a pair: source with source join and target with
				// target join, and a half-filled pair fails. A row with all four slots empty
				// passes.
				if ((join.getSource() != null && join.getSourceJoin() == null) ||
					(join.getSource() == null && join.getSourceJoin() != null) ||
					(join.getTarget() != null && join.getTargetJoin() == null) ||
					(join.getTarget() == null && join.getTargetJoin() != null)) {
					return JpaMessages.message("db.schema.import.joins.not.specified", new Object[0]);
				}
				if (join.getSource() != null) {
					sourceFound = true;
				}
				if (join.getTarget() != null) {
					targetFound = true;
				}
			}
			// At least one row must map each side. Example: a single row with source ID and source
			// join A_ID but no target columns passes the loop and fails here.
			if (!sourceFound || !targetFound) {
				return JpaMessages.message("db.schema.import.joins.not.specified", new Object[0]);
			}
		} else {
			// Without a join table each row needs both source and target or neither; an empty grid
			// passes.
			for (DatabaseRelationshipData.Join join : myJoins) {
				if ((join.getSource() != null && join.getTarget() == null) ||
					(join.getSource() == null && join.getTarget() != null)) {
					return JpaMessages.message("db.schema.import.joins.not.specified", new Object[0]);
				}
			}
		}

		return null;
	}

	/**
	 * The role panels commit first, then the join table, then the data's join list is cleared and
	 * refilled in place rather than replaced.
	 */
	public void commit() {
		mySource.commit();
		myTarget.commit();
		myData.setJoinTable((DasTable)myCbJoinTable.getSelectedItem());
		myData.getJoins().clear();
		myData.getJoins().addAll(myJoins);
	}

	/**
	 * Source and target columns are always present; the two join columns are added only while a
	 * join table is selected.
	 */
	private ColumnInfo[] createColumnInfos() {
		ArrayList<ColumnInfo> list = new ArrayList<ColumnInfo>();

		list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.source"), JoinItem.SOURCE));
		if (myCbJoinTable.getSelectedItem() != null) {
			list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.source.join"), JoinItem.SOURCE_JOIN));
			list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.target.join"), JoinItem.TARGET_JOIN));
		}
		list.add(new MyColumnInfo(JpaMessages.message("columninfo.persistence.relationship.target"), JoinItem.TARGET));

		return list.toArray(ColumnInfo.EMPTY_ARRAY);
	}

	/**
	 * Collects the names already used in one slot across all rows, skipping empty slots; used to
	 * keep a column from being offered twice.
	 */
	private List<String> getColumnNamesList(List<DatabaseRelationshipData.Join> joins, JoinItem joinItem) {
		ArrayList<String> result = new ArrayList<String>();

		for (DatabaseRelationshipData.Join join : joins) {
			DasColumn tableFieldData = joinItem.getItem(join);

			if (tableFieldData != null) {
				result.add(tableFieldData.getName());
			}
		}

		return result;
	}

	/**
	 * The " " entry sorts ahead of any column name that starts with a letter or digit, so the
	 * blank choice comes first after sorting.
	 */
	private static List<String> getTableFieldsComboBox(DasTable table, List<String> excludeList) {
		ArrayList<String> result = new ArrayList<String>();

		result.add(" ");
		for (DasColumn fieldData : DasUtil.getColumns(table)) {
			if (!excludeList.contains(fieldData.getName())) {
				result.add(fieldData.getName());
			}
		}
		Collections.sort(result);

		return result;
	}


	/**
	 * @noinspection ALL
	 */
	private void $$$setupUI$$$() {
		myPanel = new JPanel();
		// Three-by-three grid: row 0 holds the source panel over columns 0 and 1 with the target
		// panel in column 2, row 1 holds the checkbox and join table combo, and row 2 holds the
		// join column grid across all three columns.
		myPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
		mySourcePanel = new JPanel();
		mySourcePanel.setLayout(new BorderLayout(0, 0));
		mySourcePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
		myPanel.add(mySourcePanel, new GridConstraints(0, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		// These bundle titles are placeholders; initControls and updateControls replace them with
		// titles that include entity names.
		mySourcePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.source"), 0, 0, null, null));
		myTargetPanel = new JPanel();
		myTargetPanel.setLayout(new BorderLayout(0, 0));
		myTargetPanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
		myPanel.add(myTargetPanel, new GridConstraints(0, 2, 1, 1, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		myTargetPanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.target"), 0, 0, null, null));
		myCbJoinTable = new JComboBox();
		myPanel.add(myCbJoinTable, new GridConstraints(1, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL, 2, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
		myTablePanel = new JPanel();
		myTablePanel.setLayout(new BorderLayout(0, 0));
		myTablePanel.putClientProperty("BorderFactoryClass", "com.intellij.ui.IdeBorderFactory$PlainSmallWithIndent");
		myPanel.add(myTablePanel, new GridConstraints(2, 0, 1, 3, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, null, null, null));
		myTablePanel.setBorder(IdeBorderFactory.PlainSmallWithIndent.createTitledBorder(BorderFactory.createEtchedBorder(), ResourceBundle.getBundle("messages/JpaBundle").getString("border.persistence.relationship.join.columns"), 0, 0, null, null));
		myJoinTableCheckBox = new JCheckBox();
		this.$$$loadButtonText$$$(myJoinTableCheckBox, ResourceBundle.getBundle("messages/JpaBundle").getString("label.persistence.relationship.join.table.combobox"));
		myPanel.add(myJoinTableCheckBox, new GridConstraints(1, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE, GridConstraints.SIZEPOLICY_CAN_SHRINK | GridConstraints.SIZEPOLICY_CAN_GROW, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
	}

	/**
	 * @noinspection ALL
	 */
	public JComponent $$$getRootComponent$$$() {
		return myPanel;
	}

	/**
	 * @noinspection ALL
	 */
	private void $$$loadButtonText$$$(AbstractButton component, String text) {
		StringBuffer result = new StringBuffer();
		boolean haveMnemonic = false;
		char mnemonic = '\0';
		int mnemonicIndex = -1;
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == '&') {
				i++;
				if (i == text.length()) break;
				if (!haveMnemonic && text.charAt(i) != '&') {
					haveMnemonic = true;
					mnemonic = text.charAt(i);
					mnemonicIndex = result.length();
				}
			}
			result.append(text.charAt(i));
		}
		component.setText(result.toString());
		if (haveMnemonic) {
			component.setMnemonic(mnemonic);
			component.setDisplayedMnemonicIndex(mnemonicIndex);
		}
	}
}
