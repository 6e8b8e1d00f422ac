/*
 * Builds an Oracle PL/SQL anonymous block that runs a single routine or every routine of a
 * package, and then exposes that routine's results. For a package, `makeExecuteOperation` sends
 * each contained routine through `prepareElement`. `generateRoutine` asks
 * `OraRoutineArgumentsAnalyzer` to sort the arguments into groups, declares a local variable for
 * each argument, and emits the call with named parameters. It then hands each group to a
 * `DataProducingWay`. The `CALL` option picks that strategy: `AsResultSets` emits `?` bind
 * placeholders, and `DbmsOutput` prints values with `dbms_output.put_line`, turning into SQL
 * comments the lines it cannot print.
 */
package com.intellij.database.dialects.oracle.generator

import com.intellij.database.dialects.base.generator.BaseExecuteGenerator
import com.intellij.database.dialects.base.generator.ElementProducer
import com.intellij.database.dialects.base.generator.Operation
import com.intellij.database.dialects.base.generator.ScriptingContext
import com.intellij.database.dialects.oracle.model.OraArgument
import com.intellij.database.dialects.oracle.model.OraPackage
import com.intellij.database.dialects.oracle.model.OraPackageRoutine
import com.intellij.database.dialects.oracle.model.OraRoutine
import com.intellij.database.dialects.oracle.model.OraSingleRoutine
import com.intellij.database.model.ArgumentDirection
import com.intellij.database.model.DataType
import com.intellij.database.model.basic.BasicElement
import com.intellij.database.model.basic.BasicRoutine
import com.intellij.database.script.generator.CALL

class OraExecuteGenerator(context: ScriptingContext) : BaseExecuteGenerator(context) {
  /**
   * Only packages are handled here; every other element goes through the base generator unchanged.
   */
  override fun makeExecuteOperation(element: BasicElement, root: Operation): Operation? {
    return when (element) {
      is OraPackage -> makeExecutePackage(element, root)
      else -> super.makeExecuteOperation(element, root)
    }
  }

  /**
   * Hands each routine of the package to `prepareElement` with the same root, then returns null
   * instead of an operation for the package itself.
   */
  private fun makeExecutePackage(element: OraPackage, root: Operation): Operation? {
    for (routine in element.routines) {
      prepareElement(routine, root)
    }
    return null
  }

  /**
   * Emits `declare … begin <call>; <result output> end;`, where each argument of the routine
   * becomes a local variable of the same name.
   */
  override fun generateRoutine(producer: ElementProducer<BasicRoutine>) {
    val routine = producer.element as OraRoutine
    // A package routine is qualified as package.routine, and `!!` throws if its package is null.
    // Any routine that is neither single nor packaged makes the method return without generating
    // anything.
    val callName = when (routine) {
      is OraSingleRoutine -> currentScopeName(routine)
      is OraPackageRoutine -> currentScopeName(routine.`package`!!) + '.' + quote(routine)
      else -> return
    }
    val arguments = routine.arguments.toList()
    val n = arguments.size
    val analyzer = OraRoutineArgumentsAnalyzer(routine)
    val ret: OraArgument? = analyzer.returnArgument
    val cursors = analyzer.cursorArguments

    val associative = analyzer.associativeArrayArguments
    val sqlArrays = analyzer.sqlTypeArrayArguments
    val plArrays = analyzer.plTypeArrayArguments
    val sqlTables = analyzer.sqlTypeNestedTableArguments
    val plTables = analyzer.plTypeNestedTableArguments
    // Primitive packs depend on the server version from the task, so the same routine can group
    // differently across versions.
    val primitives = analyzer.getPrimitives(context.task.version)
    // With `CALL` set, results go out through `?` placeholders; otherwise they are printed with
    // `dbms_output`.
    val way: DataProducingWay = if (context.options[CALL]) AsResultSets(this) else DbmsOutput(this)

    newCoding {
      withNewLines {
        // A routine without arguments gets no declare section at all.
        if (arguments.isNotEmpty()) {
          +"declare"
          indenting {
            for (a in arguments) {
              val dir = a.argumentDirection
              val dt = a.dataType
              val specification = dataType(a)
              val s = when (dir) {
                // Input arguments get a guessed literal so the block runs as is; OUT and RETURN
                // variables are left uninitialized.
                ArgumentDirection.INOUT, ArgumentDirection.IN -> argumentName(a) + ' ' + specification + " := " + guessDefaultValue(dt) + ';'
                ArgumentDirection.OUT, ArgumentDirection.RETURN -> argumentName(a) + ' ' + specification + ';'
                else -> null
              }
              +s
            }
          }
        }
        +"begin"
      }
      // Named notation binds each parameter to the local variable of the same name. RETURN is left
      // out here because its value is assigned through `result :=` instead.
      val passing = ArrayList<String>(n)
      for (a in arguments) {
        when (a.argumentDirection) {
          ArgumentDirection.IN, ArgumentDirection.INOUT, ArgumentDirection.OUT -> passing.add(argumentName(a) + " => " + argumentName(a))
          else -> { /*do nothing*/
          }
        }
      }
      indenting {
        // The return argument is declared under the name `result` by `argumentName`, so the call's
        // value lands in that variable.
        val retClause = if (ret != null) "result :=" else null
        +retClause
        // Zero and one parameter fit on a single line. With more, each parameter gets its own line
        // and all but the last end in a comma, for example `a => a,` `b => b` followed by `);`.
        if (passing.size == 0) {
          +"$callName;"
        }
        else if (passing.size == 1) {
          +"$callName(${passing.first()});"
        }
        else {
          +"$callName("
          withNewLines {
            indenting {
              passing.forEachIndexed { i, p ->
                +(if (i + 1 < passing.size) "$p," else p)
              }
            }
            +");"
          }
        }
        // The order of these calls fixes the order of the emitted output lines and, in
        // `AsResultSets`, the order of the `?` placeholders.
        withNewLines {
          way.producePlArrays(this, plArrays)
          way.producePlTables(this, plTables)
          way.produceAssociativeArrays(this, associative)
          way.produceCursors(this, cursors)
          way.produceSqlArrays(this, sqlArrays)
          way.produceSqlTables(this, sqlTables)
          way.producePrimitives(this, primitives)
        }
      }
      withNewLines {
        +"end;"
      }
    }
  }

  private fun argumentName(argument: OraArgument): String {
    // Falls back to `???` when `quote` yields null, so the generated text never contains the word
    // null in place of a name.
    return if (argument.argumentDirection == ArgumentDirection.RETURN) "result" else quote(argument) ?: "???"
  }

  private fun dataType(argument: OraArgument): String {
    val type = argument.dataType
    return when {
      // A ref cursor is declared with the predefined `sys_refcursor` type.
      type.typeName.equals("ref cursor", ignoreCase = true) -> "sys_refcursor"
      // A bare character type without a length is not a valid variable declaration, so a default
      // length is added, for example `varchar2(4000)` or `char(50)`.
      mustSpecifyPrecision(type) -> OraScriptGeneratorHelper.optionsDependentSpecification(type, context.options, "${type.typeName}(" + precision(type.typeName) + ')')
      else -> script(type)
    }
  }

  /**
   * `char` and `nchar` get 50; every other type that reaches this gets 4000.
   */
  private fun precision(typeName: String) = if (arrayOf("char", "nchar").any { it.equals(typeName, ignoreCase = true) }) 50 else 4000

  private fun mustSpecifyPrecision(type: DataType): Boolean {
    // The length is forced only for a plain built-in character type with no size (size below zero)
    // and no enum values, `vagueArg`, suffix, schema or package qualifier.
    return arrayOf("varchar", "char", "varchar2", "nchar", "nvarchar2").any { it.equals(type.typeName, ignoreCase = true) } &&
           !type.custom && type.schemaName == null && type.packageName == null && type.size < 0 && type.enumValues == null &&
           type.vagueArg == null && type.suffix == null
  }

  /**
   * Matching is by case-insensitive prefix, so `varchar2` takes the varchar branch and
   * `number(10,2)` with scale 2 yields `0.0`. Types that match no prefix start as `null`.
   */
  private fun guessDefaultValue(dt: DataType): String {
    val typeName = dt.typeName
    return when {
      typeName.startsWith("binary_integer", ignoreCase = true) -> "0"
      typeName.startsWith("number", ignoreCase = true) -> if (dt.scale > 0) "0.0" else "0"
      typeName.startsWith("float", ignoreCase = true) -> "0.0"
      typeName.startsWith("char", ignoreCase = true) -> "''"
      typeName.startsWith("varchar", ignoreCase = true) -> "''"
      typeName.startsWith("nchar", ignoreCase = true) -> "''"
      typeName.startsWith("nvarchar", ignoreCase = true) -> "''"
      typeName.startsWith("date", ignoreCase = true) -> "sysdate"
      else -> "null"
    }
  }

  /**
   * One method per argument group, all called in a fixed order from `generateRoutine`.
   */
  private interface DataProducingWay {
    fun producePrimitives(adapter: ScriptingContext.NewCodingAdapter,
                          primitives: List<OraRoutineArgumentsAnalyzer.PrimitivesPack>)

    fun produceCursors(adapter: ScriptingContext.NewCodingAdapter,
                       cursors: List<OraArgument>)

    fun produceSqlArrays(adapter: ScriptingContext.NewCodingAdapter,
                         arrays: List<OraArgument>)

    fun producePlArrays(adapter: ScriptingContext.NewCodingAdapter,
                        arrays: List<OraArgument>)

    fun produceSqlTables(adapter: ScriptingContext.NewCodingAdapter,
                         arrays: List<OraArgument>)

    fun producePlTables(adapter: ScriptingContext.NewCodingAdapter,
                        arrays: List<OraArgument>)

    fun produceAssociativeArrays(adapter: ScriptingContext.NewCodingAdapter,
                                 associative: List<OraArgument>)
  }

  /**
   * Hands every value back to the client through positional `?` binds, either as opened cursors or
   * by direct assignment.
   */
  private class AsResultSets(private val generator: OraExecuteGenerator) : DataProducingWay {
    override fun producePrimitives(adapter: ScriptingContext.NewCodingAdapter,
                                   primitives: List<OraRoutineArgumentsAnalyzer.PrimitivesPack>) {
      if (primitives.isEmpty()) return
      adapter.apply {
        for (pack: OraRoutineArgumentsAnalyzer.PrimitivesPack in primitives) {
          +"${if (pack.enabled) "" else "-- "}open ? for select " + pack.arguments.joinToString(transform = { a ->
            val argumentName = generator.argumentName(a)
            argumentName + " as " + argumentName
          }) + "from dual;"
        }
      }
    }

    override fun produceCursors(adapter: ScriptingContext.NewCodingAdapter,
                                cursors: List<OraArgument>) {
      adapter.apply {
        for (arg: OraArgument in cursors) {
          +"? := ${generator.argumentName(arg)};"
        }
      }
    }

    override fun produceSqlArrays(adapter: ScriptingContext.NewCodingAdapter,
                                  arrays: List<OraArgument>) {
      adapter.apply {
        for (arg: OraArgument in arrays) {
          +"open ? for select * from table(${generator.argumentName(arg)});"
        }
      }
    }

    override fun producePlArrays(adapter: ScriptingContext.NewCodingAdapter,
                                 arrays: List<OraArgument>) {
      adapter.apply {
        // PL/SQL-typed collections are queried with `table()` only on versions that
        // `supportPlTypesInSql` accepts; on other versions the line is commented out.
        for (arg in arrays) {
          +"${commentMaybe()}open ? for select * from table(${generator.argumentName(arg)});"
        }
      }
    }

    override fun produceSqlTables(adapter: ScriptingContext.NewCodingAdapter,
                                  arrays: List<OraArgument>) {
      adapter.apply {
        for (arg in arrays) {
          +"open ? for select * from table(${generator.argumentName(arg)});"
        }
      }
    }

    override fun producePlTables(adapter: ScriptingContext.NewCodingAdapter,
                                 arrays: List<OraArgument>) {
      adapter.apply {
        for (arg in arrays) {
          +"${commentMaybe()}open ? for select * from table(${generator.argumentName(arg)});"
        }
      }
    }

    override fun produceAssociativeArrays(adapter: ScriptingContext.NewCodingAdapter,
                                          associative: List<OraArgument>) {
      adapter.apply {
        // Associative arrays are always written commented out, whatever the version.
        for (arg in associative) {
          +"-- open ? for select * from table(${generator.argumentName(arg)});"
        }
      }
    }

    private fun commentMaybe(): String {
      return if (OraRoutineArgumentsAnalyzer.supportPlTypesInSql(generator.context.task.version)) {
        ""
      }
      else {
        "-- "
      }
    }
  }

  /**
   * Prints plain values into the server output buffer; anything that cannot be printed as text is
   * listed only as a commented-out line.
   */
  private class DbmsOutput(private val generator: OraExecuteGenerator) : DataProducingWay {
    override fun producePrimitives(adapter: ScriptingContext.NewCodingAdapter,
                                   primitives: List<OraRoutineArgumentsAnalyzer.PrimitivesPack>) {
      // Packs are flattened here and their enabled flag is not consulted. A custom data type is
      // commented out, while every other primitive is printed.
      val arguments = primitives.flatMap { it.arguments }
      printCommented(adapter, arguments.filter { it.dataType.custom })
      print(adapter, arguments.filterNot { it.dataType.custom })
    }

    override fun produceCursors(adapter: ScriptingContext.NewCodingAdapter,
                                cursors: List<OraArgument>) {
      printCommented(adapter, cursors)
    }

    override fun produceSqlArrays(adapter: ScriptingContext.NewCodingAdapter,
                                  arrays: List<OraArgument>) {
      printCommented(adapter, arrays)
    }

    override fun producePlArrays(adapter: ScriptingContext.NewCodingAdapter,
                                 arrays: List<OraArgument>) {
      printCommented(adapter, arrays)
    }

    override fun producePlTables(adapter: ScriptingContext.NewCodingAdapter,
                                 arrays: List<OraArgument>) {
      printCommented(adapter, arrays)
    }

    override fun produceSqlTables(adapter: ScriptingContext.NewCodingAdapter,
                                  arrays: List<OraArgument>) {
      printCommented(adapter, arrays)
    }

    override fun produceAssociativeArrays(adapter: ScriptingContext.NewCodingAdapter,
                                          associative: List<OraArgument>) {
      printCommented(adapter, associative)
    }

    private fun printCommented(adapter: ScriptingContext.NewCodingAdapter,
                               arguments: List<OraArgument>) {
      print(adapter, "-- ", arguments)
    }

    private fun print(adapter: ScriptingContext.NewCodingAdapter,
                      arguments: List<OraArgument>) {
      print(adapter, "", arguments)
    }

    /**
     * For an argument X with an empty prefix this writes `dbms_output.put_line('X = ' || X);`, and
     * the `-- ` prefix turns the same line into a comment.
     */
    private fun print(adapter: ScriptingContext.NewCodingAdapter,
                      prefix: String,
                      arguments: List<OraArgument>) {
      adapter.apply {
        for (argument in arguments) {
          val argumentName = generator.argumentName(argument)
          +("${prefix}${"dbms_output.put_line('$argumentName = ' || $argumentName);"}")
        }
      }
    }
  }
}
