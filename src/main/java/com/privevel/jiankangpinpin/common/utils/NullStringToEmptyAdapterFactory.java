/*
 * When registered with Gson, this factory takes over every String value, so a JSON null reads as
 * "" and a null String is written as "".
 */
package com.privevel.jiankangpinpin.common.utils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Gson：字符串字段为 null 时解析成 ""
 */
public class NullStringToEmptyAdapterFactory<T> implements TypeAdapterFactory {

    @SuppressWarnings("unchecked")
    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        // Returning null tells Gson this factory does not handle the type, so every non-String
        // type falls through to the other factories.
        if (type.getRawType() != String.class) {
            return null;
        }
        return (TypeAdapter<T>) new TypeAdapter<String>() {
            @Override
            public void write(JsonWriter out, String value) throws IOException {
                out.value(value == null ? "" : value);
            }

            @Override
            public String read(JsonReader in) throws IOException {
                if (in.peek() == JsonToken.NULL) {
                    // Consuming the null token keeps the reader in step with the stream for the
                    // next value.
                    in.nextNull();
                    return "";
                }
                // nextString also accepts a JSON number and returns its text, e.g. 12 reads as
                // "12".
                return in.nextString();
            }
        };
    }
}
