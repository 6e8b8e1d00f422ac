/*
 * Holds the PL/SQL text that drives an Oracle debugging session through sys.dbms_debug, together
 * with call definitions whose registered parameters carry values in and out. The plain string
 * properties are raw blocks for reading DBMS_OUTPUT, clearing breakpoints, peeking variables and
 * evaluating or running code. Each nested object pairs one anonymous block with indexes that match
 * the order of its `?` markers. Synchronize, continue, step-out and the timed resume loop all
 * report the same runtime snapshot, which SyncLikeProc shares by shifting its outputs past each
 * block's inputs; GracefulResumeProc repeats that layout by hand and adds two results.
 */
package com.intellij.database.dialects.oracle.debugger

abstract class OraDebuggingSessionQueries {
  /**
   * Upper bound on the lines fetched per call: dbms_output.get_lines takes cnt as the maximum and
   * returns the count actually read, so 300 buffered lines come back as 256 and then 44.
   */
  internal val retrieveDbmsOutputPortionSize = 256

  /**
   * The block's size is the count that get_lines returns, not the requested count, so the loop
   * never reads past the lines fetched; with no pending output cnt is 0 and an empty collection is
   * bound to `:1`.
   */
  internal val retrieveDbmsOutputBlock = """|declare                                                      
                                            |    lines sys.dbmsoutput_linesarray;                          
                                            |    pp    sys.dbms_debug_vc2coll := sys.dbms_debug_vc2coll(); 
                                            |    cnt   integer := ${retrieveDbmsOutputPortionSize};                                     
                                            |begin                                                         
                                            |    dbms_output.get_lines(lines, cnt);                        
                                            |    pp.extend(cnt);                                           
                                            |    for i in 1 .. cnt                                         
                                            |        loop                                                  
                                            |            pp(i) := lines(i);                                
                                            |        end loop;                                             
                                            |    :1 := pp;                                               
                                            |end;                                                          
                                         """.trimMargin()

  /**
   * show_breakpoints fills a table keyed by breakpoint number, which can have gaps, so the loop
   * walks it with first/next instead of a counter; each delete status is discarded.
   */
  internal val deregisterAllBreakpointsStatement = """
declare
    bps sys.dbms_debug.breakpoint_table;
    ind binary_integer;
    ret binary_integer;
begin
    sys.dbms_debug.show_breakpoints(listing => bps);
    ind := bps.first;
    while ind is not null
        loop
            ret := sys.dbms_debug.delete_breakpoint(ind);
            ind := bps.next(ind);
        end loop;
end;""".trimIndent()

  /**
   * getFieldValue reads a field of a named program and getVarValue a variable in a stack frame;
   * both return the value on status 0, a lone chr(26) for codes 32 and 40, and chr(27) plus the
   * code otherwise. Exceptions return 'error ' and sqlerrm without the chr(27) prefix.
   */
  internal val peekVariablesTemplate = """
declare
    function getFieldValue(prg_schema_ string, prg_name_ string, field_name_ string) return string is
            prg sys.dbms_debug.program_info;
            val varchar(32000);
            r binary_integer;
        begin
            prg.namespace := 1;
            prg.owner := prg_schema_;
            prg.name := prg_name_;
            r := sys.dbms_debug.get_value(field_name_, prg, val);
            if r = 0 then return val;
            elsif r = 32 or r = 40 then return chr(26);
            elsif r = 18 then return 'indexed array';
            else return chr(27)||'error #'||r;
            end if; 
        exception when others then
            return 'error ' || sqlerrm;
        end;
    function getVarValue(frame_level_ binary_integer, var_name_ string) return string is
            val varchar(32000);
            r binary_integer;
        begin
            r := sys.dbms_debug.get_value(var_name_, frame_level_, val);
            if r = 0 then return val;
            elsif r = 32 or r = 40 then return chr(26);
            elsif r = 18 then return 'indexed array';
            else return chr(27)||'error #'||r;
            end if; 
        exception when others then
            return 'error ' || sqlerrm;
        end;
begin
@
end;""".trimIndent()

  /**
   * Returns the value as the single element of a vc2coll bound to `:1`, which is the shape
   * EvaluateScalarExpression reads back as pp(1).
   */
  internal val evaluateScalarExpressionFragment = """
declare                                                      
    pp sys.dbms_debug_vc2coll := sys.dbms_debug_vc2coll(); 
begin                                                         
    pp.extend(1);   
    pp(1) := ( 
                 @ 
             );                                        
    :1 := pp;                                               
end;                                                          
""".trimIndent()

  /**
   * A PL/SQL boolean cannot be stored in the varchar collection, so the result is turned into
   * 'true' or 'false'; a null result stays null.
   */
  internal val evaluateScalarExpressionFragmentBoolean = """
declare                                                      
    b boolean := null; 
    pp sys.dbms_debug_vc2coll := sys.dbms_debug_vc2coll(); 
begin                                                         
    b := ( 
                 @ 
         );                                        
    pp.extend(1);   
    pp(1) := case when b = true then 'true' when b = false then 'false' else null end;
    :1 := pp;                                               
end;                                                          
""".trimIndent()

  internal val executeFragmentTemplate = """
begin          
    --                                           
    @                                           
    --                                           
end;                                                          
""".trimIndent()

  // '§' stands in for '$' in the view name, since '$' would start a template in a raw string
  object CheckSessionActivityProc : CallDefinition("""declare 
    theStatus varchar(15) := null;
begin
    select min(status)
        into theStatus
        from sys.v_§session
        where audsid = ?;
    ? := theStatus;
end;""".replace('§', '$')) {
    // Read from the second marker; stays null when no v$session row has the given audsid, because
    // min() with no grouping still yields one row, and several matching rows also give one value
    // instead of an error.
    val status = registerString(2, 15)
  }

  /**
   * Attaches to the session id bound first, sets a one-second timeout that continues on expiry,
   * and returns the probe version through markers 2 and 3.
   */
  object AttachProc : CallDefinition("""declare
    dummy_value binary_integer;
    ver_major   binary_integer;
    ver_minor   binary_integer;
begin
    sys.dbms_debug.attach_session(?);
    sys.dbms_debug.probe_version(ver_major, ver_minor);
    dummy_value := sys.dbms_debug.set_timeout(1);
    sys.dbms_debug.set_timeout_behaviour(sys.dbms_debug.continue_on_timeout);
    ? := ver_major;
    ? := ver_minor;
end;    """) {
    val versionMajor = registerInt(2, 0)
    val versionMinor = registerInt(3, 0)
  }

  /**
   * Calls synchronize with no input markers, so skip is 0 and the outputs start at marker 1.
   */
  object SynchronizeProc : SyncLikeProc("""declare
    ri sys.dbms_debug.runtime_info;
    proc binary_integer := 0;
begin
    ? := sys.dbms_debug.synchronize(ri, 14);
    ? := ri.Reason;
    ? := ri.Line#;
    ? := ri.Breakpoint;
    ? := ri.StackDepth;
    ? := ri.program.Namespace;
    ? := ri.program.Owner;
    ? := ri.program.Name;
    ? := ri.program.EntryPointName;
    ? := ri.Terminated;
    if (sys.dbms_debug.target_program_running) then proc := 1; end if;
    ? := proc;
end;""", 0)

  /**
   * The first marker is the break flags for continue, which is why skip is 1.
   */
  object ContinueProc : SyncLikeProc("""declare
    breaks binary_integer := ?;
    ri     sys.dbms_debug.runtime_info;
    proc   binary_integer := 0;
begin
    ? := sys.dbms_debug.continue(ri, breaks, 14);
    ? := ri.Reason;
    ? := ri.Line#;
    ? := ri.Breakpoint;
    ? := ri.StackDepth;
    ? := ri.program.Namespace;
    ? := ri.program.Owner;
    ? := ri.program.Name;
    ? := ri.program.EntryPointName;
    ? := ri.Terminated;
    if (sys.dbms_debug.target_program_running) then proc := 1; end if;
    ? := proc;
end;""", 1)

  /**
   * Inputs are the start depth, break flags and a stop-on-return number (true when above 0).
   * Because `and` binds tighter than `or`, the loop stops on failure, on a shallower depth, or on
   * a return at the start depth; from depth 3 it stops at depth 2 or at depth 3's return. With
   * stop-on-return off, one more continue moves past that return, and the reported reason and
   * depth come from it.
   */
  object StepOutProc : SyncLikeProc("""declare
    depth         binary_integer := ?;
    breaks        binary_integer := ?;
    stopOnReturn  boolean        := ? > 0;
    ri     sys.dbms_debug.runtime_info;
    proc   binary_integer := 0;
    rc     binary_integer;
    d      binary_integer;
    r      binary_integer;
begin
    --
    loop
        rc := sys.dbms_debug.continue(ri, breaks, 14);
        r := ri.Reason;
        d := ri.StackDepth;
        exit when rc != 0 or d < depth or d = depth and r = sys.dbms_debug.reason_return;
    end loop;
    if rc = 0 and d = depth and r = sys.dbms_debug.reason_return and not stopOnReturn then
        rc := sys.dbms_debug.continue(ri, 62, 14); 
        r := ri.Reason;
        d := ri.StackDepth;
    end if;
    --
    ? := rc;
    ? := r;
    ? := ri.Line#;
    ? := ri.Breakpoint;
    ? := d;
    ? := ri.program.Namespace;
    ? := ri.program.Owner;
    ? := ri.program.Name;
    ? := ri.program.EntryPointName;
    ? := ri.Terminated;
    if (sys.dbms_debug.target_program_running) then proc := 1; end if;
    ? := proc;
    --
end;""", 3)

  /**
   * Common base of the procedures that issue `synchronize`/`continue` commands to the debuggee and report the runtime state afterwards.
   * Their output parameters are the same and follow the first [skip] input parameters.
   */
  abstract class SyncLikeProc(text: String, val skip: Int) : CallDefinition(text) {

    /// The returned status of the synchronize/continue call.
    val result = registerByte(skip + 1)
    // Reason the target stopped, as reported by runtime_info after the call.
    val reason = registerByte(skip + 2)

    /// Line number corresponding to the current PC of the target.
    val lineNr = registerInt(skip + 3)

    // Breakpoint field of runtime_info after the call.
    val breakpoint = registerInt(skip + 4)
    // Depth of the target's stack when it stopped, the value StepOutProc compares with its start
    // depth.
    val stackDepth = registerInt(skip + 5)

    /// The Namespace of the program object in which the target stopped.
    val namespaceCode = registerShort(skip + 6)
    // Owner and name of the stopped program, read into buffers of 60 characters.
    val programSchema = registerString(skip + 7, 60)
    val programName = registerString(skip + 8, 60)
    val entryPointName = registerString(skip + 9, 512)

    /// A non-zero value when the debuggee process has terminated.
    val terminated = registerBitBool(skip + 10)
    // Holds 1 only when target_program_running was true after the call, else 0.
    val isProcedure = registerBitBool(skip + 11)
  }

  /**
   * Keeps calling continue until a stop condition holds: failure, a reason outside 6 and 9, a
   * breakpoint, a stopped or terminated target, or the rule picked by cmd (2: depth drops or line
   * changes; 3: depth drops or a return at the same depth; 4: the given program and line; 5: the
   * given line in a block with null namespace). A slice also ends once more than 0.3 s pass; only
   * the seconds field is compared, so starting at 59.9 and reading 0.1 gives -59.8, and a negative
   * delta ends it too.
   */
  object GracefulResumeProc : CallDefinition("""declare
    --
    cmd         binary_integer := ?;  
    stepDepth   binary_integer := ?;
    stepLine    binary_integer := ?;
    stepPrgNsp  binary_integer := ?;
    stepPrgName varchar(128)   := ?;
    --
    v1          binary_double := extract(second from localtimestamp);
    v2          binary_double;
    delta       binary_double;
    breaks      binary_integer := 46;
    ri          sys.dbms_debug.runtime_info;
    isProcedure binary_integer := 0;
    rc          binary_integer;
    d           binary_integer;
    r           binary_integer;
    stepsDone   binary_integer := 0;
    coffeeBreak binary_integer := 0;
    isRunning   boolean;
    --
begin
    --
    loop
        rc := sys.dbms_debug.continue(ri, breaks, 14);
        stepsDone := stepsDone + 1;
        r := ri.Reason;
        d := ri.StackDepth;
        isRunning := sys.dbms_debug.target_program_running;
        exit when rc != 0 or r not in (6,9) or ri.Breakpoint > 0 or not isRunning or ri.Terminated > 0;
        exit when cmd = 2 and (d < stepDepth or d = stepDepth and ri.Line# != stepLine);
        exit when cmd = 3 and (d < stepDepth or d = stepDepth and r = sys.dbms_debug.reason_return);
        exit when cmd = 4 and ri.program.Namespace = stepPrgNsp and ri.program.Name = stepPrgName and ri.Line# = stepLine;
        exit when cmd = 5 and ri.program.Namespace is null and ri.Line# = stepLine;
        v2 := extract(second from localtimestamp);   
        delta := v2 - v1;
        if (delta < 0 or delta > 0.3) then coffeeBreak := 1; end if;
        exit when coffeeBreak > 0;
    end loop;
    --
    ? := rc;
    ? := r;
    ? := ri.Line#;
    ? := ri.Breakpoint;
    ? := d;
    ? := ri.program.Namespace;
    ? := ri.program.Owner;
    ? := ri.program.Name;
    ? := ri.program.EntryPointName;
    ? := ri.Terminated;
    if (isRunning) then isProcedure := 1; end if;
    ? := isProcedure;
    ? := stepsDone;
    ? := coffeeBreak;
    --
end;""") {

    /// Number of input parameters bound before the output ones.
    private const val inputParameters = 5

    /// The returned status of the last continue call.
    val result = registerByte(6)
    // Reason reported by the last continue in the loop.
    val reason = registerByte(7)

    /// Line number corresponding to the current PC of the target.
    val lineNr = registerInt(8)

    // Breakpoint and stack depth from the last continue.
    val breakpoint = registerInt(9)
    val stackDepth = registerInt(10)

    /// The Namespace of the program object in which the target stopped.
    val namespaceCode = registerShort(11)
    // Program owner, name and entry point of the final stop, in buffers of 60, 60 and 512
    // characters.
    val programSchema = registerString(12, 60)
    val programName = registerString(13, 60)
    val entryPointName = registerString(14, 512)

    /// A non-zero value when the debuggee process has terminated.
    val terminated = registerBitBool(15)
    // Taken from target_program_running as checked in the loop's last pass.
    val isProcedure = registerBitBool(16)

    /// Number of times sys.dbms_debug.continue was invoked.
    val stepsDone = registerInt(17)

    /// Set when the loop stopped because its time slice ran out.
    val coffeeBreak = registerBitBool(18)
  }

  /**
   * Receives the backtrace as one text listing of up to 4000 characters.
   */
  object PrintBacktraceProc : CallDefinition("{call sys.dbms_debug.print_backtrace(listing => ?)}") {
    val listing = registerString(1, 4000)
  }

  /**
   * Each frame becomes six fields (namespace, owner, name, line, unit type, entry point), each
   * followed by chr(1), so a null field leaves two separators side by side. An empty backtrace
   * binds an empty collection, not null.
   */
  object ObtainBacktraceProc : CallDefinition("""declare
    bt sys.dbms_debug.backtrace_table;
    pi sys.dbms_debug.program_info;
    rt sys.dbms_debug_vc2coll;
    s  string(1000);
    z  constant char(1) := chr(1);
begin
    sys.dbms_debug.print_backtrace(backtrace => bt);
    rt := sys.dbms_debug_vc2coll();
    if (bt.count >= 1) then
        rt.extend(bt.count);
        for i in 1 .. bt.count loop
            pi := bt(i);
            s := pi.namespace || z ||
                 pi.owner || z ||
                 pi.name || z ||
                 pi.line# || z ||
                 pi.libunittype || z ||
                 pi.entrypointname || z;
            rt(i) := s;
        end loop;
    end if;
    ? := rt;
end;""") {
    /**
     * The single output, a collection of the type SYS.DBMS_DEBUG_VC2COLL.
     */
    val listing = registerStringArray(1, "SYS.DBMS_DEBUG_VC2COLL")
  }

  /**
   * Breakpoint in an anonymous block: the namespace is namespace_cursor and owner and name are
   * null, so only the line is bound.
   */
  object RegisterScriptLineBreakpointBlock : CallDefinition("""declare
    pi sys.dbms_debug.program_info; 
    id binary_integer;
    r  binary_integer;
begin
    pi.namespace := sys.dbms_debug.namespace_cursor;
    pi.owner := null;
    pi.name := null;
    pi.line# := ?; 
    r := sys.dbms_debug.set_breakpoint(pi, pi.line#, id);
    ? := r;
    ? := id;
end;""") {
    /**
     * Status from set_breakpoint at marker 2; the new breakpoint id comes from marker 3.
     */
    val result = registerByte(2, -1)
    val id = registerInt(3)
  }

  /**
   * Inputs are namespace, owner, name and line, so the status and id come from markers 5 and 6.
   */
  object RegisterProgramLineBreakpointBlock : CallDefinition("""declare
    pi sys.dbms_debug.program_info; 
    id binary_integer;
    r  binary_integer;
begin
    pi.namespace := ?;
    pi.owner := ?;
    pi.name := ?;
    pi.line# := ?; 
    r := sys.dbms_debug.set_breakpoint(pi, pi.line#, id);
    ? := r;
    ? := id;
end;""") {
    val result = registerByte(5, -1)
    val id = registerInt(6)
  }

  object DeregisterLineBreakpointBlock : CallDefinition("""declare
    r  binary_integer;
begin
    r := sys.dbms_debug.delete_breakpoint(?);
    ? := r;
end;""") {
    /**
     * Status returned by delete_breakpoint for the id bound at marker 1.
     */
    val result = registerInt(2, -1)
  }

  /**
   * The variable name goes in at marker 1; get_value writes its status to marker 2 and the value
   * to marker 3.
   */
  object PeekVariable : CallDefinition("""declare
    variable string(92) := ?;
begin
    ? := sys.dbms_debug.get_value(variable, -1, ?);
end;""") {
    val result = registerByte(2, -1)
    val value = registerString(3, 4000)
  }

  /**
   * Runs the bound block in the target with bind_results on; pp(1) is read only when errm stayed
   * null, so on failure the value is null and the error is set.
   */
  object EvaluateScalarExpression : CallDefinition("""declare
    block  varchar(4000)          := ?; 
    pp     sys.dbms_debug_vc2coll := null;
    err    varchar(1000)          := null;
    value  varchar(1000)          := null;
begin
    sys.dbms_debug.execute(block, frame# => -1, bind_results => 1, results => pp, errm => err);
    if err is null then value := pp(1); end if;
    ? := err;
    ? := value;
end;""") {
    /**
     * Both buffers are 1000 characters, matching the err and value variables.
     */
    val error = registerString(2, 1000)
    val value = registerString(3, 1000)
  }

  /**
   * Runs the bound block with bind_results off, so no results come back and only the error text at
   * marker 2 is read.
   */
  object ExecuteFragmentStatement : CallDefinition("""declare
    pp sys.dbms_debug_vc2coll := sys.dbms_debug_vc2coll();
begin
    sys.dbms_debug.execute(?, frame# => -1, bind_results => 0, results => pp, errm => ?);
end;""") {
    val error = registerString(2, 1000)
  }
}
