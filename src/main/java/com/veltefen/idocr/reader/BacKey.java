package com.veltefen.idocr.reader;

import java.io.Serializable;
import java.security.MessageDigest;

/**
 * The basic-access-control key of a travel document: document number, date of birth and date of
 * expiry (yyMMdd) as printed in its machine-readable zone.
 */
public class BacKey implements Serializable {

    public final String documentNumber;
    public final String dateOfBirth;
    public final String dateOfExpiry;

    public BacKey(String documentNumber, String dateOfBirth, String dateOfExpiry) {
        this.documentNumber = documentNumber.trim().toUpperCase();
        this.dateOfBirth = toYyMmDd(dateOfBirth);
        this.dateOfExpiry = toYyMmDd(dateOfExpiry);
    }

    /** Accepts yyMMdd or yyyyMMdd (separators dropped). */
    static String toYyMmDd(String date) {
        String digits = date.replaceAll("[^0-9]", "");
        return digits.length() == 8 ? digits.substring(2) : digits;
    }

    /** K_seed: the first 16 bytes of SHA-1 over the MRZ information with its check digits. */
    public byte[] getKeySeed() {
        String number = documentNumber;
        while (number.length() < 9) {
            number += "<";
        }
        String mrzInfo = number + checkDigit(number) + dateOfBirth + checkDigit(dateOfBirth)
                + dateOfExpiry + checkDigit(dateOfExpiry);
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(mrzInfo.getBytes("US-ASCII"));
            byte[] seed = new byte[16];
            System.arraycopy(hash, 0, seed, 0, 16);
            return seed;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ICAO 9303 check digit: weights 7, 3, 1; letters count from 10, '<' as 0. */
    static int checkDigit(String s) {
        int[] weights = {7, 3, 1};
        int sum = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            int v = c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : 0;
            sum += v * weights[i % 3];
        }
        return sum % 10;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BacKey)) {
            return false;
        }
        BacKey k = (BacKey) o;
        return documentNumber.equals(k.documentNumber) && dateOfBirth.equals(k.dateOfBirth) && dateOfExpiry.equals(k.dateOfExpiry);
    }

    @Override
    public int hashCode() {
        return (documentNumber + dateOfBirth + dateOfExpiry).hashCode();
    }

    @Override
    public String toString() {
        return documentNumber + ", " + dateOfBirth + ", " + dateOfExpiry;
    }
}
