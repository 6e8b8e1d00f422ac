/*
 * Shows member infos as table rows and writes check-box edits straight back into them. A
 * MemberInfoModel decides which cells are enabled and which values disabled cells show. Every edit
 * is passed to the registered listeners and then repaints the whole table. The member list and
 * model can be swapped, after which fireExternalDataChange redraws.
 */
package com.intellij.lang.javascript.refactoring.ui;

import com.intellij.lang.javascript.refactoring.util.JSMemberInfo;
import com.intellij.refactoring.classMembers.MemberInfoChange;
import com.intellij.refactoring.classMembers.MemberInfoModel;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.util.ArrayList;
import java.util.List;

/** The members with a check box each, and a make-abstract box where a header is given; the model decides what may change. */
public class JSMemberSelectionTable extends JTable {
  private List<JSMemberInfo> myMemberInfos;
  private final boolean myAbstractColumn;
  private MemberInfoModel<JSMemberInfo> myModel;
  private final List<MemberInfoModel<JSMemberInfo>> myListeners = new ArrayList<>();

  public JSMemberSelectionTable(List<JSMemberInfo> memberInfos, MemberInfoModel<JSMemberInfo> model, String abstractColumnHeader) {
    myMemberInfos = memberInfos;
    // Without a model, an anonymous MemberInfoModel with the interface's default answers is used.
    myModel = model != null ? model : new MemberInfoModel<>() {};
    myAbstractColumn = abstractColumnHeader != null;
    setModel(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myMemberInfos.size();
      }

      @Override
      public int getColumnCount() {
        // Columns: 0 is the checked box, 1 is the make-abstract box when present, and the last is
        // the member's name.
        return myAbstractColumn ? 3 : 2;
      }

      @Override
      public String getColumnName(int column) {
        return column == 0 ? "" : column == getColumnCount() - 1 ? "Member" : abstractColumnHeader;
      }

      @Override
      public Class<?> getColumnClass(int column) {
        return column == getColumnCount() - 1 ? String.class : Boolean.class;
      }

      @Override
      public Object getValueAt(int row, int column) {
        JSMemberInfo info = myMemberInfos.get(row);
        if (column == getColumnCount() - 1) return info.getDisplayName();
        // A disabled row shows what the model says about disabled members, not the info's own
        // checked flag.
        if (column == 0) return myModel.isMemberEnabled(info) ? info.isChecked() : myModel.isCheckedWhenDisabled(info);
        Boolean fixed = myModel.isFixedAbstract(info);
        // Order of precedence: a fixed abstract value, then the info's flag when abstract is
        // enabled, then the model's value for disabled members.
        return fixed != null ? fixed : myModel.isAbstractEnabled(info) ? info.isToAbstract() : myModel.isAbstractWhenDisabled(info);
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        if (column == 0) return myModel.isMemberEnabled(myMemberInfos.get(row));
        // Only column 1 can be the abstract column; without it column 1 is the name and is never
        // editable.
        return column == 1 && myAbstractColumn && isAbstractColumnEditable(row);
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
        JSMemberInfo info = myMemberInfos.get(row);
        // Any column other than 0 reaching here is the abstract column, since only those two are
        // editable.
        if (column == 0) info.setChecked((Boolean)value);
        else info.setToAbstract((Boolean)value);
        MemberInfoChange<JSMemberInfo> change = new MemberInfoChange<>(List.of(info));
        // Listeners hear of each edit before the repaint, so any model state they change shows in
        // it.
        for (MemberInfoModel<JSMemberInfo> listener : myListeners) listener.memberInfoChanged(change);
        // The whole table is refreshed because one edit can change which other rows are enabled.
        fireTableDataChanged();
      }
    });
  }

  protected boolean isAbstractColumnEditable(int rowIndex) {
    JSMemberInfo info = myMemberInfos.get(rowIndex);
    return myModel.isMemberEnabled(info) && myModel.isAbstractEnabled(info) && myModel.isFixedAbstract(info) == null;
  }

  public void setMemberInfos(List<JSMemberInfo> memberInfos) {
    // Swapping the list does not redraw; call fireExternalDataChange afterwards.
    myMemberInfos = memberInfos;
  }

  public void setMemberInfoModel(MemberInfoModel<JSMemberInfo> model) {
    myModel = model;
  }

  public void addMemberInfoChangeListener(MemberInfoModel<JSMemberInfo> listener) {
    myListeners.add(listener);
  }

  /** Shows the members again after they or the model changed outside the table. */
  public void fireExternalDataChange() {
    ((AbstractTableModel)getModel()).fireTableDataChanged();
  }
}
