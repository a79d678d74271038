package com.weldalin.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable (e.g. a list of tab choices) into a string that SharedPreferences can hold,
 * and back.
 */
public class ObjectSerializer {

    public static String serialize(Serializable obj) {
        if (obj == null) return "";
        try {
            ByteArrayOutputStream serialObj = new ByteArrayOutputStream();
            ObjectOutputStream objStream = new ObjectOutputStream(serialObj);
            objStream.writeObject(obj);
            objStream.close();
            return Base64.encodeToString(serialObj.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            throw new IllegalStateException("Can't serialize " + obj, e);
        }
    }

    /**
     * An empty or null string gives null; a string that serialize did not make throws.
     */
    public static Object deserialize(String str) {
        if (str == null || str.length() == 0) return null;
        try {
            ObjectInputStream objStream = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
            return objStream.readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Can't deserialize " + str, e);
        }
    }
}
