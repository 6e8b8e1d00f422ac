/*
 * Converts one cell value from a source column into a value for a target cell of a data grid,
 * where source and target may belong to different database systems. A Builder collects the source
 * DBMS, column, data source and value together with the target grid position, and build() turns
 * them into an instance. convert() looks up domains for both columns, asks ConversionGraph for a
 * converter and returns a CellMutation.Builder aimed at the target row and column. isValid() lets
 * a caller check the target indices against the grid, and the static getConverter can be used
 * without an instance.
 */
package com.intellij.database.data.types;

import com.intellij.database.Dbms;
import com.intellij.database.data.types.domain.Domain;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataConsumer.Column;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.database.datagrid.mutating.CellMutation;
import com.intellij.database.datagrid.mutating.ColumnDescriptor;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.model.DasDataSource;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.database.datagrid.ViewIndex.forColumn;
import static com.intellij.database.datagrid.ViewIndex.forRow;
import static com.intellij.database.run.ui.DataAccessType.DATABASE_DATA;
import static com.intellij.database.util.DbImplUtil.getDatabaseDialect;
import static com.intellij.database.util.DbImplUtil.getDatabaseVersion;

public class DataTypeConversion {
  /**
   * The "first" fields describe where the value comes from; myObject is the raw value, which
   * convert() unwraps before conversion.
   */
  private final Dbms myFirstDbms;
  private final DasDataSource myFirstSystem;
  private final Column myFirstColumn;
  private final Object myObject;

  /**
   * The "second" fields locate the target cell by model indices in mySecondGrid and name the
   * system whose column type the value must fit.
   */
  private final Dbms mySecondDbms;
  private final DasDataSource mySecondSystem;
  private final DataGrid mySecondGrid;
  private final ModelIndex<Column> mySecondColumnIdx;
  private final ModelIndex<DataConsumer.Row> mySecondRowIdx;

  public DataTypeConversion(@NotNull Dbms firstDbms,
                            @Nullable DasDataSource firstSystem,
                            @NotNull Column firstColumn,
                            @NotNull Dbms secondDbms,
                            @Nullable DasDataSource secondSystem,
                            @NotNull ModelIndex<Column> secondColIdx,
                            @NotNull ModelIndex<DataConsumer.Row> secondRowIdx,
                            @NotNull DataGrid grid,
                            @Nullable Object object) {
    myFirstDbms = firstDbms;
    myFirstSystem = firstSystem;
    myFirstColumn = firstColumn;
    mySecondSystem = secondSystem;
    myObject = object;
    mySecondDbms = secondDbms;
    mySecondColumnIdx = secondColIdx;
    mySecondRowIdx = secondRowIdx;
    mySecondGrid = grid;
  }

  /**
   * The builder is set to the target row and column with a null value first, so a missing target
   * column or the lack of any converter yields a mutation that writes null rather than the raw
   * source value.
   */
  public @NotNull CellMutation.Builder convert() {
    Object unwrapped = ObjectFormatter.unwrap(myObject);
    CellMutation.Builder valueBuilder = new CellMutation.Builder().row(mySecondRowIdx).column(mySecondColumnIdx).value(null);
    // The target column comes from the DATABASE_DATA model, so its descriptor, and not a view
    // column, decides the target domain.
    Column column = mySecondGrid.getDataModel(DATABASE_DATA).getColumn(mySecondColumnIdx);
    if (column == null) return valueBuilder;
    Function<Object, Object> converter =
      getConverter(myFirstDbms, mySecondDbms, myFirstSystem, mySecondSystem, myFirstColumn, column, unwrapped);
    // The converter gets the unwrapped value, and its result, which may itself be null, becomes
    // the mutation's value.
    return converter == null ? valueBuilder : valueBuilder.value(converter.fun(unwrapped));
  }

  /**
   * True only when both the target column index and the target row index are valid for the target
   * grid.
   */
  public boolean isValid() {
    return mySecondColumnIdx.isValid(mySecondGrid) && mySecondRowIdx.isValid(mySecondGrid);
  }

  /**
   * Domains are looked up with the database version of each data source; the source lookup passes
   * true and the target lookup passes false. Returns null when the target has no domain and the
   * types differ, or when the graph has no path. The converter is returned as is when the target
   * domain is missing or both domains are known. It is wrapped by ObjectToText.tweak with the
   * source descriptor and DBMS only when the source domain is missing and the target domain is
   * known.
   */
  public static @Nullable Function<Object, Object> getConverter(@NotNull Dbms firstDbms,
                                                               @NotNull Dbms secondDbms,
                                                               @Nullable DasDataSource firstSystem,
                                                               @Nullable DasDataSource secondSystem,
                                                               @NotNull ColumnDescriptor firstDescriptor,
                                                               @NotNull ColumnDescriptor secondDescriptor,
                                                               @Nullable Object o) {
    Domain firstDomain = DomainRegistry.getDomain(firstDbms, getDatabaseVersion(firstSystem), firstDescriptor, true);
    Domain secondDomain = DomainRegistry.getDomain(secondDbms, getDatabaseVersion(secondSystem), secondDescriptor, false);
    // Without a target domain, conversion still goes on if both DBMS map to the same dialect and
    // the column type names match, as when copying between two columns declared with the same type
    // name.
    if (secondDomain == null && !isSameTypes(firstDbms, secondDbms, firstDescriptor, secondDescriptor)) {
      return null;
    }
    // A missing domain is replaced by Domain.EMPTY, so ConversionGraph always gets non-null
    // endpoints.
    Domain from = ObjectUtils.chooseNotNull(firstDomain, Domain.EMPTY);
    Domain to = ObjectUtils.chooseNotNull(secondDomain, Domain.EMPTY);
    Function<Object, Object> converter = ConversionGraph.getConverter(o, from, to);
    // values from a column without a known domain are converted via their text form
    return converter == null ? null : secondDomain == null ? converter : firstDomain == null
                                                                        ? DataConverter.ObjectToText.tweak(
                                                                          converter, firstDescriptor, firstDbms)
                                                                        : converter;
  }

  /**
   * Dialects are compared with ==, and StringUtil.equals treats two null type names as equal.
   */
  private static boolean isSameTypes(@NotNull Dbms firstDbms,
                                     @NotNull Dbms secondDbms,
                                     @NotNull ColumnDescriptor first,
                                     @NotNull ColumnDescriptor second) {
    return getDatabaseDialect(firstDbms) == getDatabaseDialect(secondDbms) &&
           StringUtil.equals(first.getTypeName(), second.getTypeName());
  }

  /**
   * A mutable builder in which every field stays null, or 0 for the ints, until set. build()
   * passes the fields straight to a constructor that marks the two DBMS, the source column, both
   * target indices and the grid as not null, so those must be set first.
   */
  public static class Builder {
    private Dbms myFirstDbms;
    private Column myFirstColumn;
    private int myFirstRowIdx;
    private int myFirstColumnIdx;
    private DasDataSource myFirstSystem;
    private Object myObject;
    private Dbms mySecondDbms;
    private DataGrid mySecondGrid;
    private DasDataSource mySecondSystem;
    private ModelIndex<Column> mySecondColumnIdx;
    private ModelIndex<DataConsumer.Row> mySecondRowIdx;

    public Builder() {
    }

    /**
     * Used only by copy() to carry over every field at once.
     */
    private Builder(@Nullable Dbms firstDbms,
                    @Nullable Column firstColumn,
                    int firstRowIdx,
                    int firstColumnIdx,
                    @Nullable DasDataSource firstSystem,
                    @Nullable Object object,
                    @Nullable Dbms secondDbms,
                    @Nullable DataGrid secondGrid,
                    @Nullable DasDataSource secondSystem,
                    @Nullable ModelIndex<Column> secondColumnIdx,
                    @Nullable ModelIndex<DataConsumer.Row> secondRowIdx) {
      myFirstDbms = firstDbms;
      myFirstColumn = firstColumn;
      myFirstRowIdx = firstRowIdx;
      myFirstColumnIdx = firstColumnIdx;
      myFirstSystem = firstSystem;
      myObject = object;
      mySecondDbms = secondDbms;
      mySecondGrid = secondGrid;
      mySecondSystem = secondSystem;
      mySecondColumnIdx = secondColumnIdx;
      mySecondRowIdx = secondRowIdx;
    }

    public @NotNull Builder firstDbms(@NotNull Dbms dbms) {
      this.myFirstDbms = dbms;
      return this;
    }

    public @NotNull Builder firstColumn(@NotNull Column column) {
      this.myFirstColumn = column;
      return this;
    }

    /**
     * The first row and column indices are view positions; build() does not pass them on, and
     * offset() is the only method here that reads them.
     */
    public @NotNull Builder firstRowIdx(int rowIdx) {
      this.myFirstRowIdx = rowIdx;
      return this;
    }

    public int firstRowIdx() {
      return myFirstRowIdx;
    }

    public @NotNull Builder firstColumnIdx(int columnIdx) {
      this.myFirstColumnIdx = columnIdx;
      return this;
    }

    public int firstColumnIdx() {
      return myFirstColumnIdx;
    }

    public Builder value(@Nullable Object value) {
      this.myObject = value;
      return this;
    }

    public Builder secondDbms(@NotNull Dbms dbms) {
      this.mySecondDbms = dbms;
      return this;
    }

    public @NotNull Builder secondGrid(@NotNull DataGrid grid) {
      this.mySecondGrid = grid;
      return this;
    }

    public Builder secondColumnIndex(@NotNull ModelIndex<Column> idx) {
      this.mySecondColumnIdx = idx;
      return this;
    }

    public @NotNull Builder secondRowIdx(@NotNull ModelIndex<DataConsumer.Row> idx) {
      this.mySecondRowIdx = idx;
      return this;
    }

    /**
     * secondGrid must be set before this call, because both view indices are resolved against it.
     * For example, with first row 3, first column 1 and offset(2, 0), the target becomes view row
     * 5 and view column 1, each converted to the grid's model index.
     */
    public @NotNull Builder offset(int rows, int columns) {
      return secondRowIdx(forRow(mySecondGrid, myFirstRowIdx + rows).toModel(mySecondGrid))
        .secondColumnIndex(forColumn(mySecondGrid, myFirstColumnIdx + columns).toModel(mySecondGrid));
    }

    public @NotNull Builder firstSystem(@Nullable DasDataSource system) {
      myFirstSystem = system;
      return this;
    }

    public @NotNull Builder secondSystem(@Nullable DasDataSource system) {
      mySecondSystem = system;
      return this;
    }

    /**
     * The new builder refers to the same objects as this one, but setting a field on either
     * builder afterwards does not affect the other.
     */
    public @NotNull Builder copy() {
      return new Builder(myFirstDbms, myFirstColumn, myFirstRowIdx, myFirstColumnIdx, myFirstSystem, myObject,
                         mySecondDbms,
                         mySecondGrid, mySecondSystem, mySecondColumnIdx, mySecondRowIdx);
    }

    /**
     * The first row and column indices are not part of the result; they matter only through
     * offset().
     */
    public @NotNull DataTypeConversion build() {
      return new DataTypeConversion(myFirstDbms,
                                    myFirstSystem,
                                    myFirstColumn,
                                    mySecondDbms,
                                    mySecondSystem,
                                    mySecondColumnIdx,
                                    mySecondRowIdx, mySecondGrid, myObject);
    }
  }
}
