/*
 * Checks that DigestUtils.getHashSha256 hashes a file's contents with the named algorithm and
 * returns lowercase hex. The file is written under Robolectric's app files directory.
 */
package com.huawei.game.common.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class DigestUtilsTest {
    @Test
    public void hashesAFileAsLowercaseHex() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "msg.m4a");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("abc".getBytes(StandardCharsets.UTF_8));
        }

        // The 32-byte SHA-256 digest of the three bytes written gives 64 lowercase hex characters,
        // two per byte.
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
            DigestUtils.getHashSha256(file, "SHA-256"));
    }
}
