/*
 * Pairs a BacKey with a BacWrapper as one serializable value that is compared and hashed by both
 * fields, with null allowed in either.
 */
package com.veltefen.idocr.reader;

import java.io.Serializable;

public class BacResult implements Serializable {
    public BacKey bacKey;
    public BacWrapper wrapper;
    public BacResult(BacKey key, BacWrapper wrapper) {
        this.bacKey = key;
        this.wrapper = wrapper;
    }
    public BacWrapper getWrapper(){
        return wrapper;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // This compares exact classes, so an instance of a subclass never equals a BacResult.
        if (BacResult.class != obj.getClass())
            return false;
        BacResult other = (BacResult) obj;
        if (bacKey == null) {
            if (other.bacKey != null)
                return false;
        } else if (!bacKey.equals(other.bacKey))
            return false;
        if (wrapper == null) {
            if (other.wrapper != null)
                return false;
        } else if (!wrapper.equals(other.wrapper))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 1234567891;
        int result = 1303377669;
        // bacKey is added without being multiplied by the prime, and int overflow wraps. The hash
        // agrees with equals as long as each field's own hashCode agrees with its equals.
        result = result + ((bacKey == null) ? 0 : bacKey.hashCode());
        result = prime * result + ((wrapper == null) ? 0 : wrapper.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "BACResult [" + "bacKey: " + (bacKey == null ? "-" : bacKey) + ", wrapper: " +
                wrapper + "]";
    }
}
