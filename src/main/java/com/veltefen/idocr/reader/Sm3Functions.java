/*
 * Supplies the block compression and helper routines behind Sm3Digest. hashPair turns a 32-byte
 * state and a 64-byte block into words, runs compress over the words that expandMessage derives,
 * and turns the result back into bytes. Words are built and rotated through byte arrays:
 * intToBytes and bytesToInt reverse ByteUtil's byte order, and rotateLeft combines whole-byte and
 * sub-byte shifts. padMessage appends the closing bits and the message length so the final data
 * fills whole blocks.
 */
package com.veltefen.idocr.reader;

public class Sm3Functions {
    public static final byte[] initVector = new byte[]{(byte) 115, (byte) 128, (byte) 22, (byte) 111, (byte) 73, (byte) 20, (byte) 178, (byte) 185, (byte) 23, (byte) 36, (byte) 66, (byte) 215, (byte) 218, (byte) 138, (byte) 6, (byte) 0, (byte) 169, (byte) 111, (byte) 48, (byte) 188, (byte) 22, (byte) 49, (byte) 56, (byte) 170, (byte) 227, (byte) 141, (byte) 238, (byte) 77, (byte) 176, (byte) 251, (byte) 14, (byte) 78};
    /**
     * The first 16 rounds use one constant and the rest another; compress rotates each by its
     * round index.
     */
    public static int[] roundConstants = new int[64];

    static {
        for (int i = 0; i < 16; i++) {
            roundConstants[i] = 2043430169;
        }
        for (int i = 16; i < 64; i++) {
            roundConstants[i] = 2055708042;
        }
    }

    /**
     * x is the 32-byte chaining state and y one 64-byte block, giving 8 and 16 words.
     */
    public static byte[] hashPair(byte[] x, byte[] y) {
        return wordsToBytes(compress(bytesToWords(x), bytesToWords(y)));
    }

    public static byte[] intToBytes(int value) {
        return reverseBytes(ByteUtil.intToBytes(value));
    }

    public static byte[] reverseBytes(byte[] input) {
        byte[] dst = new byte[input.length];
        for (int i = 0; i < dst.length; i++) {
            dst[i] = input[(dst.length - i) - 1];
        }
        return dst;
    }

    /**
     * Input length must be a multiple of 4, because each step copies a full 4-byte word.
     */
    public static int[] bytesToWords(byte[] input) {
        int[] output = new int[(input.length / 4)];
        byte[] word = new byte[4];
        for (int i = 0; i < input.length; i += 4) {
            System.arraycopy(input, i, word, 0, word.length);
            output[i / 4] = bytesToInt(word);
        }
        return output;
    }

    public static int bytesToInt(byte[] bytes) {
        return ByteUtil.bytesToInt(reverseBytes(bytes));
    }

    public static byte[] wordsToBytes(int[] input) {
        byte[] output = new byte[(input.length * 4)];
        for (int i = 0; i < input.length; i++) {
            System.arraycopy(intToBytes(input[i]), 0, output, i * 4, 4);
        }
        return output;
    }

    /**
     * Pads to whole 64-byte blocks: a 0x80 byte, then zeros, then an 8-byte length slot holding
     * multiplier*512 plus the input's bits. 5 bytes give 407 padding bits, a 51-byte pad and 64
     * bytes in all; 60 bytes first go negative, take the 960 branch and give 128 bytes.
     */
    public static byte[] padMessage(byte[] input, int multiplier) {
        long padding = (long) (448 - ((input.length * 8) + 1) % 512);
        if (padding < 0) {
            padding = (long) (960 - ((input.length * 8) + 1) % 512);
        }
        byte[] padBits = new byte[((((int) padding) + 1) / 8)];
        padBits[0] = (byte) -128;
        long newLength = (((long) multiplier) * 512) + (((long) input.length) * 8);
        byte[] newInput = new byte[((padBits.length + input.length) + 8)];
        System.arraycopy(input, 0, newInput, 0, input.length);
        System.arraycopy(padBits, 0, newInput, 0 + input.length, padBits.length);
        byte[] lengthBytes = reverseBytes(ByteUtil.longToBytes(newLength));
        System.arraycopy(lengthBytes, 0, newInput, (input.length + 0) + padBits.length, lengthBytes.length);
        return newInput;
    }

    /**
     * Each of the 64 rounds mixes a rotated round constant into ss1, adds msg[1] in tt1 and msg[0]
     * in tt2, then shifts the eight registers; the result is the final registers XORed with the
     * input state.
     */
    public static int[] compress(int[] block, int[] message) {
        int a = block[0];
        int b = block[1];
        int c = block[2];
        int d = block[3];
        int e = block[4];
        int f = block[5];
        int g = block[6];
        int h = block[7];
        int t = 0;
        int[][] msg = expandMessage(message);
        for (int i = 0; i < 64; i++) {
            t = rotateLeft(a, 12) + e + rotateLeft(roundConstants[i], i);
            int ss1 = rotateLeft(t, 7);
            int ss2 = rotateLeft(a, 12) ^ ss1;
            int tt1 = (ffFunction(a, b, c, i) + d) + ss2 + msg[1][i];
            int tt2 = (ggFunction(e, f, g, i) + h) + ss1 + msg[0][i];
            d = c;
            c = rotateLeft(b, 9);
            b = a;
            a = tt1;
            h = g;
            g = rotateLeft(f, 19);
            f = e;
            e = permute0(tt2);
        }
        return new int[]{block[0] ^ a, block[1] ^ b, block[2] ^ c, block[3] ^ d, block[4] ^ e, block[5] ^ f, block[6] ^ g, block[7] ^ h};
    }

    /**
     * Rounds 0 to 15 use plain XOR; later rounds use bitwise majority here and bitwise choice in
     * ggFunction.
     */
    public static int ffFunction(int baseX, int baseY, int baseZ, int index) {
        if (index < 0 || index > 15) {
            return majority(baseX, baseY, baseZ);
        }
        return parity(baseX, baseY, baseZ);
    }

    public static int ggFunction(int baseX, int baseY, int baseZ, int index) {
        if (index < 0 || index > 15) {
            return choose(baseX, baseY, baseZ);
        }
        return xorAll(baseX, baseY, baseZ);
    }

    public static int parity(int baseX, int baseY, int baseZ) {
        return (baseX ^ baseY) ^ baseZ;
    }

    public static int xorAll(int baseX, int baseY, int baseZ) {
        return (baseX ^ baseY) ^ baseZ;
    }

    public static int choose(int baseX, int baseY, int baseZ) {
        // Each result bit comes from baseY where baseX has a 1 and from baseZ where it has a 0.
        return (~baseX & baseZ) | (baseY & baseX);
    }

    public static int majority(int baseX, int baseY, int baseZ) {
        return ((baseX & baseZ) | (baseX & baseY)) | (baseY & baseZ);
    }

    /**
     * Expects at most 68 words, 16 from one block. Words 16 to 67 follow from a recurrence over
     * earlier words, and mash[j] is temp[j] XOR temp[j+4] for j below 64.
     */
    public static int[][] expandMessage(int[] message) {
        int[] temp = new int[68];
        int[] mash = new int[64];
        int i = 0;
        while (i < message.length) {
            temp[i] = message[i];
            i++;
        }
        for (int i2 = 16; i2 < temp.length; i2++) {
            temp[i2] = (permute1(((temp[i2 - 16] ^ temp[i2 - 9]) ^ rotateLeft(temp[i2 - 3], 15))) ^ rotateLeft(temp[i2 - 13], 7)) ^ temp[i2 - 6];
        }
        for (int i3 = 0; i3 < mash.length; i3++) {
            mash[i3] = temp[i3] ^ temp[i3 + 4];
        }
        return new int[][]{temp, mash};
    }

    /**
     * Rotations above 31 wrap, so round 40 rotates by 8; a rotation of 12 becomes one whole-byte
     * move plus a 4-bit shift.
     */
    public static int rotateLeft(int value, int rotation) {
        int normalizedRotation = rotation % 32;
        byte[] bytes = intToBytes(value);
        int whole = normalizedRotation / 8;
        int rem = normalizedRotation % 8;
        if (whole > 0) {
            bytes = rotateByteArray(bytes, whole);
        }
        if (rem > 0) {
            bytes = shiftBytesLeft(bytes, rem);
        }
        return bytesToInt(bytes);
    }

    /**
     * Each byte keeps its own bits shifted up and takes the top bits of the next byte, with the
     * last byte wrapping to the first; the rotation must be 1 to 7, which rotateLeft ensures.
     */
    public static byte[] shiftBytesLeft(byte[] input, int rotation) {
        byte[] dst = new byte[input.length];
        for (int i = 0; i < dst.length; i++) {
            dst[i] = (byte) ((byte) ((input[i] & 255) << rotation));
            dst[i] = (byte) (dst[i] | ((byte) ((input[(i + 1) % dst.length] & 255) >> (8 - rotation))));
        }
        return dst;
    }

    /**
     * Moves the first rotation bytes to the end, so [b0,b1,b2,b3] rotated by 1 gives
     * [b1,b2,b3,b0].
     */
    public static byte[] rotateByteArray(byte[] input, int rotation) {
        byte[] dst = new byte[input.length];
        System.arraycopy(input, rotation, dst, 0, input.length - rotation);
        System.arraycopy(input, 0, dst, input.length - rotation, rotation);
        return dst;
    }

    /**
     * permute0 mixes tt2 in each round, and permute1 is used during message expansion.
     */
    public static int permute0(int value) {
        return (value ^ rotateLeft(value, 9)) ^ rotateLeft(value, 17);
    }

    public static int permute1(int value) {
        return (rotateLeft(value, 15) ^ value) ^ rotateLeft(value, 23);
    }
}
