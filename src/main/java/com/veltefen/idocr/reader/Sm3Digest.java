/*
 * Computes a 32-byte hash over 64-byte blocks. update collects input in buffer and compresses each
 * full block into state through Sm3Functions.hashPair, counting blocks in blockCount. finalState
 * pads whatever is still buffered with the total bit length and compresses the padded tail.
 * digestHex runs this whole sequence for one byte array and returns hex.
 */
package com.veltefen.idocr.reader;

public class Sm3Digest {
    public int bufferLength;
    public byte[] buffer = new byte[64];
    public int blockCount = 0;
    public byte[] state = ((byte[]) Sm3Functions.initVector.clone());

    /**
     * Chains the block into the running state in place and counts it; padMessage later uses that
     * count to include the bits already hashed.
     */
    public final void compressBlock(byte[] blockData) {
        byte[] newState = Sm3Functions.hashPair(this.state, blockData);
        byte[] bArr = this.state;
        System.arraycopy(newState, 0, bArr, 0, bArr.length);
        this.blockCount++;
    }

    /**
     * The loop runs once, since the buffer holds exactly one block.
     */
    public final void processBuffer() {
        byte[] block = new byte[64];
        int i = 0;
        while (i < 64) {
            System.arraycopy(this.buffer, i, block, 0, block.length);
            compressBlock(block);
            i += 64;
        }
        this.bufferLength = 0;
    }

    /**
     * A full buffer is compressed only when more data or the final call arrives. With 10 bytes
     * buffered and 200 new, 54 fill the buffer, that block and two further 64-byte blocks are
     * compressed, and the last 18 bytes stay buffered.
     */
    public void update(byte[] data, int offset, int length) {
        int availableSpace = 64 - this.bufferLength;
        if (availableSpace < length) {
            System.arraycopy(data, offset, this.buffer, this.bufferLength, availableSpace);
            int dataOffset = offset + availableSpace;
            int remaining = length - availableSpace;
            processBuffer();
            while (remaining > 64) {
                System.arraycopy(data, dataOffset, this.buffer, 0, 64);
                dataOffset += 64;
                remaining -= 64;
                processBuffer();
            }
            length = remaining;
            offset = dataOffset;
        }
        System.arraycopy(data, offset, this.buffer, this.bufferLength, length);
        this.bufferLength += length;
    }

    /**
     * Returns the state array itself rather than a copy.
     */
    public final byte[] finalState() {
        byte[] block = new byte[64];
        byte[] dst = new byte[this.bufferLength];
        System.arraycopy(this.buffer, 0, dst, 0, dst.length);
        byte[] buf = Sm3Functions.padMessage(dst, this.blockCount);
        int i = 0;
        while (i < buf.length) {
            System.arraycopy(buf, i, block, 0, block.length);
            compressBlock(block);
            i += 64;
        }
        return this.state;
    }

    /**
     * Writes from offset of output, so output needs at least offset + 32 bytes. state has
     * then been advanced, so reusing the instance continues from the finished state.
     */
    public int doFinal(byte[] output, int offset) {
        byte[] hash = finalState();
        System.arraycopy(hash, 0, output, offset, hash.length);
        return 32;
    }

    public static String digestHex(byte[] toDigest) {
        byte[] digest = new byte[32];
        Sm3Digest sm3Digest = new Sm3Digest();
        sm3Digest.update(toDigest, 0, toDigest.length);
        sm3Digest.doFinal(digest, 0);
        return CodecUtil.toHex(digest);
    }
}
