// Stand-in for the host platform: only what the parts call.
package com.google.perftools.profiles;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The pprof profile messages (profile.proto), read with the protobuf runtime's wire reader. Only the fields that the
 * parts read are kept; the others are skipped.
 */
public final class ProfileProto {
  private ProfileProto() {
  }

  /** Reads a packed or a single varint of a repeated field. */
  private static void readRepeated(CodedInputStream in, int tag, List<Long> into) throws IOException {
    if ((tag & 7) == 2) {
      int limit = in.pushLimit(in.readRawVarint32());
      while (!in.isAtEnd()) into.add(in.readInt64());
      in.popLimit(limit);
    }
    else {
      into.add(in.readInt64());
    }
  }

  private static <T> T readMessage(CodedInputStream in, MessageReader<T> reader) throws IOException {
    int limit = in.pushLimit(in.readRawVarint32());
    T message = reader.read(in);
    in.checkLastTagWas(0);
    in.popLimit(limit);
    return message;
  }

  private interface MessageReader<T> {
    T read(CodedInputStream in) throws IOException;
  }

  public static final class Profile {
    private final List<ValueType> sampleTypes = new ArrayList<>();
    private final List<Sample> samples = new ArrayList<>();
    private final List<Location> locations = new ArrayList<>();
    private final List<Function> functions = new ArrayList<>();
    private final List<String> stringTable = new ArrayList<>();
    private ValueType periodType;
    private long period;

    /**
     * Unlike the generated class, which keeps every field of profile.proto, this reader keeps only
     * sample types, samples, locations, functions, the string table, period type and period;
     * mappings, sample labels, drop and keep frames, times, comments and the default sample type
     * are skipped and have no getters here.
     */
    public static Profile parseFrom(InputStream stream) throws IOException {
      CodedInputStream in = CodedInputStream.newInstance(stream);
      in.setSizeLimit(Integer.MAX_VALUE);
      return read(in);
    }

    private static Profile read(CodedInputStream in) throws IOException {
      Profile profile = new Profile();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (tag >>> 3) {
          case 1 -> profile.sampleTypes.add(readMessage(in, ValueType::read));
          case 2 -> profile.samples.add(readMessage(in, Sample::read));
          case 4 -> profile.locations.add(readMessage(in, Location::read));
          case 5 -> profile.functions.add(readMessage(in, Function::read));
          case 6 -> profile.stringTable.add(in.readString());
          case 11 -> profile.periodType = readMessage(in, ValueType::read);
          case 12 -> profile.period = in.readInt64();
          default -> in.skipField(tag);
        }
      }
      return profile;
    }

    public List<ValueType> getSampleTypeList() {
      return Collections.unmodifiableList(sampleTypes);
    }

    public int getSampleTypeCount() {
      return sampleTypes.size();
    }

    public List<Sample> getSampleList() {
      return Collections.unmodifiableList(samples);
    }

    public List<Location> getLocationList() {
      return Collections.unmodifiableList(locations);
    }

    public int getLocationCount() {
      return locations.size();
    }

    public List<Function> getFunctionList() {
      return Collections.unmodifiableList(functions);
    }

    public int getFunctionCount() {
      return functions.size();
    }

    public String getStringTable(int index) {
      return stringTable.get(index);
    }

    public boolean hasPeriodType() {
      return periodType != null;
    }

    public ValueType getPeriodType() {
      return periodType != null ? periodType : new ValueType();
    }

    public long getPeriod() {
      return period;
    }
  }

  public static final class ValueType {
    private long type;
    private long unit;

    private static ValueType read(CodedInputStream in) throws IOException {
      ValueType valueType = new ValueType();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (tag >>> 3) {
          case 1 -> valueType.type = in.readInt64();
          case 2 -> valueType.unit = in.readInt64();
          default -> in.skipField(tag);
        }
      }
      return valueType;
    }

    public long getType() {
      return type;
    }

    public long getUnit() {
      return unit;
    }
  }

  public static final class Sample {
    private final List<Long> locationIds = new ArrayList<>();
    private final List<Long> values = new ArrayList<>();

    private static Sample read(CodedInputStream in) throws IOException {
      Sample sample = new Sample();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (tag >>> 3) {
          case 1 -> readRepeated(in, tag, sample.locationIds);
          case 2 -> readRepeated(in, tag, sample.values);
          default -> in.skipField(tag);
        }
      }
      return sample;
    }

    public List<Long> getLocationIdList() {
      return Collections.unmodifiableList(locationIds);
    }

    public int getLocationIdCount() {
      return locationIds.size();
    }

    public int getValueCount() {
      return values.size();
    }

    public long getValue(int index) {
      return values.get(index);
    }
  }

  public static final class Location {
    private long id;
    private final List<Line> lines = new ArrayList<>();

    private static Location read(CodedInputStream in) throws IOException {
      Location location = new Location();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (tag >>> 3) {
          case 1 -> location.id = in.readUInt64();
          case 4 -> location.lines.add(readMessage(in, Line::read));
          default -> in.skipField(tag);
        }
      }
      return location;
    }

    public long getId() {
      return id;
    }

    public List<Line> getLineList() {
      return Collections.unmodifiableList(lines);
    }
  }

  public static final class Line {
    private long functionId;

    private static Line read(CodedInputStream in) throws IOException {
      Line line = new Line();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        // A real Line also gives its source line number (field 2), but here it is skipped, as are
        // a function's system name, file name and start line below and a location's mapping id and
        // address above.
        if (tag >>> 3 == 1) line.functionId = in.readUInt64();
        else in.skipField(tag);
      }
      return line;
    }

    public long getFunctionId() {
      return functionId;
    }
  }

  public static final class Function {
    private long id;
    private long name;

    private static Function read(CodedInputStream in) throws IOException {
      Function function = new Function();
      for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
        switch (tag >>> 3) {
          case 1 -> function.id = in.readUInt64();
          case 2 -> function.name = in.readInt64();
          default -> in.skipField(tag);
        }
      }
      return function;
    }

    public long getId() {
      return id;
    }

    public long getName() {
      return name;
    }
  }
}
