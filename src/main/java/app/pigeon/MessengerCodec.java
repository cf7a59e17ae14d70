/*
 * Turns channel values into bytes and back. encodeMessage writes through a DataOutputStream into a
 * growing byte array, and decodeMessage reads the same layout from a ByteBuffer. Both sides share
 * the type bytes below, so a change to a tag or to the order of a value's data must be made in
 * writeValue and readValue together. Lists recurse into their items, and subclasses extend the
 * format by overriding writeOther and readOther.
 */
package app.pigeon;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import messaging.BinaryMessenger;
import messaging.MessageCodec;

/**
 * Binary codec of the values sent on the messenger's channels: null, Boolean, Integer, Long,
 * Double (a Float goes as a Double), String and List. Each value is a type byte, then its data.
 * Any other value goes to writeOther and any other type byte to readOther, which refuse it here.
 */
public class MessengerCodec implements MessageCodec<Object> {
   /**
    * These are the type tags, and the writer and reader must agree on them. A Boolean has no data
    * after its tag, since TRUE and FALSE carry the value themselves.
    */
   static final byte NULL = 0, TRUE = 1, FALSE = 2, INT = 3, LONG = 4, DOUBLE = 5, STRING = 6, LIST = 7;

   public final BinaryMessenger binaryMessenger;

   public MessengerCodec(BinaryMessenger binaryMessenger) {
       this.binaryMessenger = binaryMessenger;
   }

   @Override
   public ByteBuffer encodeMessage(Object message) {
       ByteArrayOutputStream bytes = new ByteArrayOutputStream();
       try {
           // DataOutputStream writes big-endian, and a ByteBuffer reads big-endian unless its
           // order was changed, so the two sides match. For example, Integer 5 becomes 03 00 00 00
           // 05.
           writeValue(new DataOutputStream(bytes), message);
       } catch (IOException e) {
           // Rethrown unchecked because encodeMessage declares no IOException.
           throw new UncheckedIOException(e);
       }
       return ByteBuffer.wrap(bytes.toByteArray());
   }

   /**
    * An absent message decodes to null.
    */
   @Override
   public Object decodeMessage(ByteBuffer message) {
       return message == null ? null : readValue(message);
   }

   private void writeValue(DataOutputStream out, Object value) throws IOException {
       if (value == null) {
           out.writeByte(NULL);
       } else if (value instanceof Boolean) {
           out.writeByte((Boolean) value ? TRUE : FALSE);
       } else if (value instanceof Integer) {
           out.writeByte(INT);
           out.writeInt((Integer) value);
       } else if (value instanceof Long) {
           out.writeByte(LONG);
           out.writeLong((Long) value);
       } else if (value instanceof Double || value instanceof Float) {
           out.writeByte(DOUBLE);
           out.writeDouble(((Number) value).doubleValue());
       } else if (value instanceof String) {
           // The length is the UTF-8 byte count, not the char count: "é" is one char but writes a
           // length of 2.
           byte[] utf8 = ((String) value).getBytes(StandardCharsets.UTF_8);
           out.writeByte(STRING);
           out.writeInt(utf8.length);
           out.write(utf8);
       } else if (value instanceof List) {
           List<?> list = (List<?>) value;
           out.writeByte(LIST);
           // The size goes first so the reader knows how many items follow. Each item carries its
           // own tag, so a list may mix types and nest.
           out.writeInt(list.size());
           for (Object item : list) {
               writeValue(out, item);
           }
       } else {
           writeOther(out, value);
       }
   }

   private Object readValue(ByteBuffer in) {
       // Each get advances the buffer's position, so every read consumes exactly what the matching
       // write produced and the next value starts right after it.
       byte type = in.get();
       switch (type) {
           case NULL:
               return null;
           case TRUE:
               return true;
           case FALSE:
               return false;
           case INT:
               return in.getInt();
           case LONG:
               return in.getLong();
           case DOUBLE:
               return in.getDouble();
           case STRING: {
               byte[] utf8 = new byte[in.getInt()];
               in.get(utf8);
               return new String(utf8, StandardCharsets.UTF_8);
           }
           case LIST: {
               int size = in.getInt();
               List<Object> list = new ArrayList<>(size);
               for (int i = 0; i < size; i++) {
                   list.add(readValue(in));
               }
               return list;
           }
           default:
               return readOther(type, in);
       }
   }

   protected void writeOther(DataOutputStream out, Object value) throws IOException {
       throw new IllegalArgumentException("Unsupported value: " + value.getClass().getName());
   }

   protected Object readOther(byte type, ByteBuffer in) {
       throw new IllegalArgumentException("Unknown type byte: " + type);
   }
}
