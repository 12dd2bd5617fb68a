/*
 * Callback interface that receives one decoded TLV item: its tag, length and value bytes.
 */
package com.utils;

public interface SaveTLVOBJCallback {
    void saveTLVOBJ(short tag, int length, byte[] value);
}
