/*
 * Builds a class table from an hprof heap dump in one pass, storing one HprofClass per class dump
 * record and resolving class names through string and LoadClass records. Names flow from
 * stringIdMap through classIdToStringIdMap, so a class's string and LoadClass records must be
 * visited before its class dump. Ids of a few core classes and of primitive array classes are
 * recorded while visiting. postVisit then walks each class's superclass chain to mark reference
 * classes and register class loader subclasses, so the subtype-based queries are only complete
 * after it runs.
 */
package com.intellij.profiler.ultimate.hprof.visitors

import com.intellij.diagnostic.hprof.classstore.ClassDefinition
import com.intellij.diagnostic.hprof.parser.ConstantPoolEntry
import com.intellij.diagnostic.hprof.parser.HProfVisitor
import com.intellij.diagnostic.hprof.parser.HeapDumpRecordType
import com.intellij.diagnostic.hprof.parser.InstanceFieldEntry
import com.intellij.diagnostic.hprof.parser.RecordType
import com.intellij.diagnostic.hprof.parser.StaticFieldEntry
import com.intellij.diagnostic.hprof.parser.Type
import com.intellij.profiler.ultimate.hprof.impl.HprofClass
import com.intellij.profiler.ultimate.hprof.impl.HprofDump
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import it.unimi.dsi.fastutil.longs.LongSet

/**
 * stringIdMap is shared with the caller and filled here from UTF-8 string records, so later
 * visitors can resolve field and class names through getObjectString.
 */
class ClassVisitor(private val stringIdMap: Long2ObjectMap<String>,
                   val dump: HprofDump) : HProfVisitor() {

  /**
   * Maps a class object id to the string id of its name, filled by LoadClass records.
   */
  private val classIdToStringIdMap= Long2LongOpenHashMap()

  val classes = Long2ObjectOpenHashMap<HprofClass>()
  /**
   * Ids of classes whose own name or some ancestor's name is in SPECIAL_REFS; filled only by
   * postVisit.
   */
  private val referenceClasses = HashSet<Long>()

  /**
   * Stays -1 until a class dump with the matching name is visited.
   */
  var idOfStringClass = -1L
    private set
  var idOfThreadClass = -1L
    private set
  var idOfClassClass = -1L
    private set
  var idOfObjectClass = -1L
    private set
  var idOfClassLoaderClass = -1L
    private set

  /**
   * Maps an element type to the id of its one-dimensional array class, e.g. the class named "[I"
   * for int arrays.
   */
  private val primitiveArrayToClass = linkedMapOf<Type, Long>()
  /**
   * Maps a class loader id to the ids of the classes it defined; postVisit also adds an empty set
   * keyed by each ClassLoader subclass.
   */
  private val classLoaderToClasses = Long2ObjectOpenHashMap<LongSet>()

  fun getObjectString(objectId: Long): String? = stringIdMap[objectId]

  /**
   * Two-step lookup: class id to name string id, then string id to text; returns null when the
   * name string was never seen.
   */
  fun getClassString(classId: Long): String? {
    val index = classIdToStringIdMap[classId]

    if (index < 0) {
      return null
    }
    return getObjectString(index)
  }

  fun getPrettyName(classId: Long) = getClassString(classId)?.replace('/', '.')?.let {
    ClassDefinition.computePrettyName(it)
  }

  operator fun get(classId: Long) = classes[classId]

  /**
   * With includeSubtypes the answer depends on the set built in postVisit; without it, only the
   * class's own name is matched against SPECIAL_REFS.
   */
  fun isReferenceClass(classId: Long, includeSubtypes: Boolean): Boolean=
    if (includeSubtypes) referenceClasses.contains(classId) else SPECIAL_REFS.contains(getClassString(classId))

  /**
   * Strict check that walks ancestors only, so a class is not its own subclass; the walk stops at
   * the first super id missing from classes.
   */
  fun isSubclassOf(classId: Long, superClassId: Long): Boolean {
    var info = classes[classId]
    while (info != null) {
      if (info.superClassId == superClassId) {
        return true
      }
      info = classes[info.superClassId]
    }
    return false
  }

  /**
   * Fields come from the class itself first, then from each superclass in turn; HistogramVisitor
   * sums field sizes in this order to find byte offsets.
   */
  fun collectInstanceFields(classId: Long): List<InstanceFieldEntry> {
    val fields = ArrayList<InstanceFieldEntry>(20)

    var info = classes[classId]
    while (info != null) {
      for (field in info.instanceFields) {
        fields.add(field)
      }
      info = classes[info.superClassId]
    }

    return fields
  }

  /**
   * java/lang/Class is returned alone, without ancestors; other classes give themselves followed
   * by their superclasses nearest first, and an unknown id gives an empty list.
   */
  fun getClassHierarchy(classId: Long): List<HprofClass> {
    val info = classes[classId]
    if (info != null && info.classId == idOfClassClass) {
      return listOf(info)
    }
    val hierarchy = ArrayList<HprofClass>(10)
    var cur: HprofClass? = info
    while (cur != null) {
      hierarchy.add(cur)
      cur = classes[cur.superClassId]
    }
    return hierarchy
  }

  fun forEachClass(consumer: (Long, HprofClass) -> Unit) {
    for (entry in Long2ObjectMaps.fastIterable(classes)) {
      consumer(entry.longKey, entry.value)
    }
  }

  /**
   * Only string, class-load and class-dump records are enabled, so instance and array records are
   * skipped in this pass.
   */
  override fun preVisit() {
    disableAll()
    enable(RecordType.StringInUTF8)
    enable(RecordType.LoadClass)
    enable(RecordType.HeapDumpSegment)
    enable(HeapDumpRecordType.ClassDump)
  }

  override fun visitStringInUTF8(id: Long, s: String) {
    stringIdMap[id] = s
  }

  override fun visitLoadClass(classSerialNumber: Long,
                              classObjectId: Long,
                              stackSerialNumber: Long,
                              classNameStringId: Long) {
    classIdToStringIdMap[classObjectId] = classNameStringId
  }

  override fun visitClassDump(classId: Long,
                              stackTraceSerialNumber: Long,
                              superClassId: Long,
                              classloaderClassId: Long,
                              instanceSize: Long,
                              constants: Array<ConstantPoolEntry>,
                              staticFields: Array<StaticFieldEntry>,
                              instanceFields: Array<InstanceFieldEntry>) {
    classes.put(classId, HprofClass(classId, stackTraceSerialNumber, superClassId, classloaderClassId, instanceSize,
                                    constants, staticFields, instanceFields, dump = dump))
    classLoaderToClasses.computeIfAbsent(classloaderClassId) { LongOpenHashSet() }.add(classId)

    // Throws if no name was recorded for this class, so its LoadClass and name string records must
    // precede the class dump.
    val name = getClassString(classId)!!
    when (name) {
      "java/lang/String" -> idOfStringClass = classId
      "java/lang/Thread" -> idOfThreadClass = classId
      "java/lang/ClassLoader" -> idOfClassLoaderClass = classId
      "java/lang/Class" -> idOfClassClass = classId
      "java/lang/Object" -> idOfObjectClass = classId
    }

    // Primitive array classes are named like "[I", "[B", ...
    if (name.length == 2 && name[0] == '[' && name[1] != '[' && name[1] != 'L') {
      // The name has exactly two characters, so the substring is the whole name, e.g. "[I".
      val s = name.substring(0, 2)
      primitiveArrayToClass[Type.getType(s)] = classId
    }
  }

  override fun postVisit() {
    // Throws if no java/lang/Class dump was seen.
    val classInfo = get(idOfClassClass)!!

    // Each class object counts as one instance of java/lang/Class, sized as Class's instance size
    // plus 16, the same allowance HistogramVisitor adds per instance.
    forEachClass { _, info ->
      classInfo.softRefCount++
      classInfo.softRefSize += classInfo.instanceSize + 16

      // The walk starts at the class itself, so a class named in SPECIAL_REFS is marked too; the
      // first ClassLoader or SPECIAL_REFS name met on the way ends the walk.
      var cur: HprofClass? = info
      while (cur != null) {
        val fqn = getClassString(cur.classId)

        if (fqn == "java/lang/ClassLoader") {
          // computeIfAbsent keeps any existing set, so a loader subclass that already has defined
          // classes keeps them.
          classLoaderToClasses.computeIfAbsent(info.classId) { LongOpenHashSet() }
          break
        }

        if (SPECIAL_REFS.contains(fqn)) {
          referenceClasses.add(info.classId)
          break
        }

        cur = classes[cur.superClassId]
      }
    }
  }

  /**
   * Throws AssertionError when the dump had no array class for this element type.
   */
  fun getClassForType(type: Type) = primitiveArrayToClass[type] ?: throw AssertionError("Should contains any type")
}
