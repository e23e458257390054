package com.selriren.content.classic.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /** TestInstructions starts a mock test only with 200 MB (20 MB) free: the storage's real free space, in MB (under Robolectric the
     *  device's storage lies in the temporary directory). */
    @Test
    public void checkStorageAnswersTheFreeSpaceInMegabytes() {
        double freeMegabytes = new File(System.getProperty("java.io.tmpdir")).getUsableSpace() / 1048576.0;
        assertEquals(freeMegabytes, Utils.checkStorage(), freeMegabytes / 100);
    }
}
