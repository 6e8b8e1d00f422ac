/*
 * Collects class metadata from an HPROF heap dump in one parsing pass. UTF-8 string records fill
 * the shared string map, load-class records link class object ids to name string ids, and
 * class-dump records become HprofClass entries grouped by class loader. While class dumps arrive,
 * it remembers the ids of a few core JDK classes and of primitive array classes. postVisit then
 * walks each class's superclass chain to mark reference and class-loader subclasses. The query
 * methods read these maps, so they only give complete answers after the pass.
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
import gnu.trove.TLongObjectHashMap
import it.unimi.dsi.fastutil.longs.Long2LongOpenHashMap
import it.unimi.dsi.fastutil.longs.Long2ObjectMap
import it.unimi.dsi.fastutil.longs.Long2ObjectMaps
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap
import it.unimi.dsi.fastutil.longs.LongOpenHashSet
import it.unimi.dsi.fastutil.longs.LongSet

class ClassVisitor(private val stringIdMap: Long2ObjectMap<String>, val dump: HprofDump) : HProfVisitor() {
  /**
   * Class object id to name string id, filled by visitLoadClass; visitClassDump needs the entry
   * for its class to exist already.
   */
  private val classIdToStringIdMap = Long2LongOpenHashMap()
  val classes: Long2ObjectOpenHashMap<HprofClass> = Long2ObjectOpenHashMap()
  /**
   * Ids of classes whose superclass chain reaches one of SPECIAL_REFS, filled only in postVisit.
   */
  private val referenceClasses = hashSetOf<Long>()
  /**
   * These ids stay -1 until the class dump with the matching name is visited.
   */
  var idOfStringClass: Long
    private set
  var idOfThreadClass: Long
    private set
  var idOfClassClass: Long
    private set
  var idOfObjectClass: Long
    private set
  var idOfClassLoaderClass: Long
    private set
  var idOfPropertiesClass: Long
    private set
  /**
   * Primitive array element type to the class id of its array class, e.g. the class named "[I" for
   * int arrays.
   */
  private val primitiveArrayToClass = mutableMapOf<Type, Long>()
  /**
   * Class loader id to the ids of classes it defined; postVisit also adds empty sets keyed by
   * ClassLoader subclasses.
   */
  private val classLoaderToClasses: Long2ObjectOpenHashMap<LongSet> = Long2ObjectOpenHashMap()

  init {
    idOfStringClass = -1
    idOfThreadClass = -1

    idOfClassClass = -1
    idOfObjectClass = -1

    idOfClassLoaderClass = -1
    idOfPropertiesClass = -1
  }

  fun getObjectString(objectId: Long): String? = stringIdMap[objectId]
  /**
   * Resolves in two steps, class id to name string id to string; a negative stored id gives null.
   */
  fun getClassString(classId: Long): String? = classIdToStringIdMap[classId].takeIf { it >= 0 }?.let { getObjectString(it) }

  fun getPrettyName(classId: Long): String? {
    // Slashes become dots first, so "java/lang/String" reaches computePrettyName as
    // "java.lang.String".
    return getClassString(classId)?.replace('/', '.')?.let { ClassDefinition.computePrettyName(it) }
  }

  operator fun get(classId: Long): HprofClass? {
    return classes[classId]
  }

  fun isReferenceClass(classId: Long, includeSubtypes: Boolean): Boolean {
    // With subtypes it uses the set built in postVisit; without, only an exact name in
    // SPECIAL_REFS matches.
    return if (includeSubtypes) referenceClasses.contains(classId) else getClassString(classId) in SPECIAL_REFS
  }

  /**
   * Only strict ancestors count: a class is not its own subclass, and the walk stops at the first
   * superclass id missing from the map.
   */
  fun isSubclassOf(classId: Long, superClassId: Long): Boolean {
    var c = classes[classId]
    while (c != null) {
      if (c.superClassId == superClassId) return true
      c = classes[c.superClassId]
    }
    return false
  }

  /**
   * Fields come from the class itself first, then each superclass in turn; HistogramVisitor relies
   * on this order to compute byte offsets.
   */
  fun collectInstanceFields(classId: Long): List<InstanceFieldEntry> {
    val entries = ArrayList<InstanceFieldEntry>(20)
    var c: HprofClass? = classes.get(classId)
    while (c != null) {
      c.instanceFields.forEach { entries.add(it) }
      c = classes[c.superClassId]
    }
    return entries
  }

  fun getClassHierarchy(classId: Long): List<HprofClass> {
    val aClass = classes[classId]
    // java.lang.Class is returned alone, without its superclasses.
    if (aClass != null && aClass.classId == idOfClassClass)
      return listOf(aClass)
    val result = ArrayList<HprofClass>(10)
    var node = aClass
    while (node != null) {
      result.add(node)
      node = classes[node.superClassId]
    }
    return result
  }

  fun forEachClass(consumer: (Long, HprofClass) -> Unit) {
    val iterator = Long2ObjectMaps.fastIterable(this.classes).iterator()
    while (iterator.hasNext()) {
      val mapEntry = iterator.next()
      consumer(mapEntry.longKey, mapEntry.value)
    }
  }

  override fun preVisit() {
    // Only string, load-class, heap-dump-segment and class-dump records reach this visitor.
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
                              constants: Array<out ConstantPoolEntry>,
                              staticFields: Array<out StaticFieldEntry>,
                              instanceFields: Array<out InstanceFieldEntry>) {
    classes[classId] = HprofClass(classId,
                                  stackTraceSerialNumber,
                                  superClassId,
                                  classloaderClassId,
                                  instanceSize,
                                  constants,
                                  staticFields,
                                  instanceFields, dump = dump)
    classLoaderToClasses.computeIfAbsent(classloaderClassId) { LongOpenHashSet() }.add(classId)
    /*
     * If it is one of the classes we care about, save it's id.
     */
    val name = getClassString(classId)!!
    // Both slash and dot spellings are accepted for each core class.
    when (name) {
      "java/lang/String", "java.lang.String" -> {
        idOfStringClass = classId
      }
      "java/lang/Class", "java.lang.Class" -> {
        idOfClassClass = classId
      }
      "java/lang/Object", "java.lang.Object" -> {
        idOfObjectClass = classId
      }
      "java/lang/Thread", "java.lang.Thread" -> {
        idOfThreadClass = classId
      }
      "java/lang/ClassLoader", "java.lang.ClassLoader" -> {
        idOfClassLoaderClass = classId
      }
      "java/util/Properties", "java.util.Properties" -> {
        idOfPropertiesClass = classId
      }
    }
    // Matches two-character names such as "[I"; "[[I" and "[Ljava/lang/String;" are longer, and
    // the second-character checks exclude "[L" and "[[".
    if (name.length == 2 && name[0] == '[' && name[1] != 'L' && name[1] != '[') {
      primitiveArrayToClass[Type.getType(name.substring(0, 2))] = classId
    }
  }

  override fun postVisit() {
    // Requires that java.lang.Class was dumped; its softRefCount rises once per class, so each
    // class object counts as one Class instance.
    val classInfo = get(idOfClassClass)!!
    forEachClass { _, c ->
      classInfo.softRefCount++
      var current: HprofClass? = c
      while (current != null) {
        val className = getClassString(current.classId)
        // The ClassLoader check runs before the reference check, and the first match ends the walk
        // for that class.
        if (className == "java/lang/ClassLoader" || className == "java.lang.ClassLoader") {
          classLoaderToClasses.computeIfAbsent(c.classId) { LongOpenHashSet() }
          break
        }
        if (className in SPECIAL_REFS) {
          referenceClasses.add(c.classId)
          break
        }
        current = classes[current.superClassId]
      }
    }
  }

  fun getClassForType(type: Type): Long {
    // Throws AssertionError when no array class for that element type was dumped.
    return primitiveArrayToClass[type] ?: throw AssertionError("Should contains any type")
  }
}

/**
 * Names of the reference classes, listed in both slash and dot forms.
 */
internal val SPECIAL_REFS = setOf("java/lang/ref/WeakReference",
                                  "java.lang.ref.WeakReference",
                                  "java/lang/ref/SoftReference",
                                  "java.lang.ref.SoftReference",
                                  "java/lang/ref/PhantomReference",
                                  "java.lang.ref.PhantomReference",
                                  "java/lang/ref/FinalReference",
                                  "java.lang.ref.FinalReference")

/**
 * Looks the key up and, on a miss, builds the value and stores it; since V is non-null, a stored
 * value is never treated as missing.
 */
fun <V : Any> TLongObjectHashMap<V>.computeIfAbsent(key: Long, mappingFunction: (Long) -> V): V {
  return get(key) ?: mappingFunction(key).also { put(key, it) }
}
