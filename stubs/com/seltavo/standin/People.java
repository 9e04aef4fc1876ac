package com.seltavo.standin;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stands in for the ID-card holders' registry behind the vendors' NFC-card, OCR, face and identity
 * servers: the people of stubs/standin/people.json (class path /standin/people.json).
 */
public final class People {

    public static final class Person {
        public String cardSerial;   // card UID/serial, upper-case hex
        public String name;
        public String sex;
        public String nation;
        public String birthDate;    // yyyyMMdd
        public String address;
        public String idNum;
        public String issuer;
        public String validity;     // yyyyMMdd-yyyyMMdd
        public String photoBase64;  // small JPEG
    }

    private static List<Person> all;

    public static synchronized List<Person> all() {
        if (all == null) {
            try (Reader r = new InputStreamReader(People.class.getResourceAsStream("/standin/people.json"), StandardCharsets.UTF_8)) {
                all = Collections.unmodifiableList(Arrays.asList(new Gson().fromJson(r, Person[].class)));
            } catch (Exception e) {
                throw new IllegalStateException("standin/people.json not on the class path", e);
            }
        }
        return all;
    }

    public static Person byIdNum(String idNum) {
        for (Person p : all()) if (p.idNum.equalsIgnoreCase(String.valueOf(idNum).trim())) return p;
        return null;
    }

    public static Person byCardSerial(String hex) {
        for (Person p : all()) if (p.cardSerial.equalsIgnoreCase(String.valueOf(hex).trim())) return p;
        return null;
    }

    private People() {
    }
}
