/*
 * Keeps a growable byte array together with a set of segments recording which byte ranges have
 * been written, so fragments can arrive out of order. Writes copy bytes into the array, growing it
 * when needed, then fold the new range into any segment it overlaps or touches. Reads ask whether
 * a range sits inside one segment, how many contiguous bytes follow an offset, or where the next
 * unwritten gap lies. Public methods other than hashCode and getBuffer lock on the instance.
 */
package com.veltefen.idocr.reader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;

public class FragmentBuffer implements Serializable {

    /**
     * Replaced by a larger array when capacity grows, so a reference kept from getBuffer can stop
     * seeing later writes.
     */
    public byte[] buffer;

    /**
     * Each segment is a start and length of written bytes; the set rejects equal duplicates
     * through Segment.equals and hashCode.
     */
    public Collection<Segment> segments;

    public FragmentBuffer() {
        this(2000);
    }

    public synchronized void write(int offset, byte b) {
        write(offset, new byte[] { b });
    }

    public synchronized boolean hasData(int offset) {
        return isFilled(offset, 1);
    }

    /**
     * True only when one single segment covers the whole range from offset to offset + length.
     */
    public synchronized boolean isFilled(int offset, int length) {
        for (Segment segment : segments) {
            int start = segment.getStart();
            int end = segment.getStart() + segment.getLength();
            if (start <= offset && offset + length <= end) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only grows; old bytes are copied to the front and the rest of the new array is zero.
     */
    public final void ensureCapacity(int capacity) {
        synchronized (this) {
            if (capacity > buffer.length) {
                byte[] newBuffer = new byte[capacity];
                System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
                buffer = newBuffer;
            }
        }
    }

    @Override
    public synchronized boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (obj == this)
            return true;
        if (!(obj.getClass().equals(FragmentBuffer.class)))
            return false;
        FragmentBuffer other = (FragmentBuffer) obj;
        // These four checks require buffers and segment sets to be both null or both non-null
        // before the null-accepting Arrays.equals and the set's own equals.
        return (other.buffer != null || this.buffer == null)
                && (other.buffer == null || this.buffer != null)
                && (other.segments != null || this.segments == null)
                && (other.segments == null || this.segments != null)
                && Arrays.equals(other.buffer, this.buffer)
                && other.segments.equals(this.segments);
    }

    @Override
    public int hashCode() {
        return 7 + 3 * Arrays.hashCode(buffer) + 2 * segments.hashCode();
    }

    @Override
    public synchronized String toString() {
        return "FragmentBuffer [" + buffer.length + ", " + segments + "]";
    }

    public FragmentBuffer(int bufferSize) {
        buffer = new byte[bufferSize];
        segments = new HashSet<Segment>();
    }

    public synchronized void write(int writeOffset, byte[] value) {
        write(writeOffset, value, 0, value.length);
    }

    public synchronized void write(int writeOffset, byte[] value,
            int valueOffset, int valueLength) {
        int totalLength = writeOffset + valueLength;
        if (totalLength > buffer.length) {
            // Doubles the needed end, e.g. a 20-byte write at 1990 into 2000 bytes needs 2010 and
            // grows the array to 4020.
            ensureCapacity(Math.max(totalLength, buffer.length) * 2);
        }
        System.arraycopy(value, valueOffset, buffer, writeOffset, valueLength);
        // merge the written range with the segments it touches
        for (Segment segment : new ArrayList<Segment>(segments)) {
            // Range already inside one segment: bytes are copied but no segment changes.
            if (segment.getStart() <= writeOffset
                    && writeOffset + valueLength <= segment.getStart()
                            + segment.getLength()) {
                return;
            } else if (segment.getStart() <= writeOffset
                    && writeOffset <= segment.getStart() + segment.getLength()) {
                valueLength = writeOffset + valueLength - segment.getStart();
                writeOffset = segment.getStart();
                segments.remove(segment);
            } else if (writeOffset <= segment.getStart()
                    && segment.getStart() + segment.getLength() <= writeOffset
                            + valueLength) {
                segments.remove(segment);
            } else if (writeOffset <= segment.getStart()
                    && segment.getStart() <= writeOffset + valueLength) {
                valueLength = segment.getStart() + segment.getLength()
                        - writeOffset;
                segments.remove(segment);
            }
        }
        segments.add(Segment.of(writeOffset, valueLength));
    }

    public int size() {
        synchronized (this) {
            return buffer.length;
        }
    }

    /**
     * Returns the longest run of written bytes starting at offset within a single segment, or 0
     * when offset is unwritten or past the array.
     */
    public synchronized int availableFrom(int offset) {
        if (offset >= buffer.length) {
            return 0;
        }
        int maxAvailable = 0;
        for (Segment segment : segments) {
            int start = segment.getStart();
            int end = segment.getStart() + segment.getLength();
            if (start <= offset && offset < end) {
                if (end - offset > maxAvailable) {
                    maxAvailable = end - offset;
                }
            }
        }
        return maxAvailable;
    }

    /**
     * Returns the unwritten range from gapOffset, limited to gapLength; e.g. with bytes 0 to 99
     * written, a request at 50 for 100 gives start 100 length 50, and a fully covered request
     * gives length 0.
     */
    public synchronized Segment findGap(int gapOffset, int gapLength) {
        int requestOffset = gapOffset;
        int availableLength = gapLength;
        for (Segment segment : segments) {
            if (segment.getStart() <= gapOffset
                    && gapOffset + availableLength <= segment.getStart()
                            + segment.getLength()) {
                availableLength = 0;
                break;
            } else if (segment.getStart() <= gapOffset
                    && gapOffset < segment.getStart() + segment.getLength()) {
                int end = segment.getStart() + segment.getLength();
                availableLength = gapOffset + availableLength - end;
                gapOffset = end;
            } else if (gapOffset <= segment.getStart()
                    && segment.getStart() + segment.getLength() <= gapOffset
                            + availableLength) {
                // segment lies inside the gap; the gap stops where the segment begins
                availableLength = segment.getStart() - gapOffset;
            } else if (requestOffset <= segment.getStart()
                    && segment.getStart() < gapOffset + availableLength) {
                availableLength = segment.getStart() - gapOffset;
            }
        }
        return Segment.of(gapOffset, availableLength);
    }

    /**
     * Equality and hashing use only start and length, letting the enclosing set find equal ranges.
     */
    public static class Segment implements Serializable {

        public static Segment of(int start, int length) {
            return new Segment(start, length);
        }

        public int start;

        public int length;

        public Segment(int start, int length) {
            this.start = start;
            this.length = length;
        }

        public int getStart() {
            return start;
        }

        public int getLength() {
            return length;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null)
                return false;
            if (obj == this)
                return true;
            if (!(obj.getClass().equals(Segment.class)))
                return false;
            Segment other = (Segment) obj;
            return (other.start == this.start)
                    && (other.length == this.length);
        }

        @Override
        public int hashCode() {
            return 5 + 2 * start + 3 * length;
        }

        @Override
        public String toString() {
            // Shows the inclusive last index, e.g. start 10 length 5 prints "[10 .. 14 (5)]".
            return "[" + start + " .. " + (start + length - 1) + " ("
                    + length + ")]";
        }

    }

	public byte[] getBuffer() {
		return buffer;
	}


}
