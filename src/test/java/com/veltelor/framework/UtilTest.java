/*
 * Covers the static helpers of Util, FileUtil and MD5Util. Files are written into a JUnit
 * TemporaryFolder through write. The user stored by UserUtil is cleared after each test, because
 * appendIntoTokens and appendActivityId read its token. The cases fix several behaviours: how
 * numbers and sizes are cut to two decimals, how URL parameters are added without duplicating ones
 * already present, how the click throttle is reset through lastClickTime, which bounds
 * readFromFile accepts, and that MD5 gives the same output from another thread.
 */
package com.veltelor.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.veltelor.framework.bean.UserBean;
import com.veltelor.framework.utils.FileUtil;
import com.veltelor.framework.utils.MD5Util;
import com.veltelor.framework.utils.UserUtil;
import com.veltelor.framework.utils.Util;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CompletableFuture;

/** Util, FileUtil and MD5Util: formatting, URL tokens, click throttle, file reads and sizes. */
@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    /**
     * A fresh directory is created for each test and deleted afterwards, so file names can repeat
     * across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The token saved by the URL test is stored globally; clearing it keeps later tests from
     * seeing a logged-in user.
     */
    @After
    public void clearUser() {
        UserUtil.clearUserData();
    }

    /**
     * Creates missing parent directories first, so nested names such as a/b/dst.txt work, and
     * replaces any existing content.
     */
    private File write(String name, String text) throws Exception {
        File f = new File(tmp.getRoot(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void numbersAreFormatted() {
        // formatDouble cuts to two decimals rather than rounding: 1.239 gives 1.23, and the
        // negative value is cut toward zero to -1.23.
        assertEquals("1.23", Util.formatDouble(1.239));
        assertEquals("-1.23", Util.formatDouble(-1.239));
        assertEquals("0.29", Util.formatDouble(0.29));
        // formatAmount adds thousands separators and also cuts .891 to .89. It keeps the leading
        // number from 12abc and gives an empty string when there is no number.
        assertEquals("1,234,567.89", Util.formatAmount("1234567.891"));
        assertEquals("12.00", Util.formatAmount("12abc"));
        assertEquals("", Util.formatAmount("abc"));
        // Sizes step by 1024: 1023 stays in bytes, 1536 is 1.50K, and every unit shows two
        // decimals.
        assertEquals("0.00B", FileUtil.formatFileSize(0));
        assertEquals("1023.00B", FileUtil.formatFileSize(1023));
        assertEquals("1.00K", FileUtil.formatFileSize(1024));
        assertEquals("1.50K", FileUtil.formatFileSize(1536));
        assertEquals("1.00M", FileUtil.formatFileSize(1048576));
        assertEquals("1.00G", FileUtil.formatFileSize(1073741824L));
    }

    @Test
    public void urlsGetTokenActivityAndParams() {
        UserBean user = new UserBean();
        user.token = "tk";
        UserUtil.saveUserBean(user);
        assertEquals("http://h/p?intoTokens=tk", Util.appendIntoTokens("http://h/p"));
        assertEquals("http://h/p?a=1&intoTokens=tk", Util.appendIntoTokens("http://h/p?a=1"));
        // An intoTokens value already in the URL is kept, not replaced by the stored token.
        assertEquals("http://h/p?intoTokens=x", Util.appendIntoTokens("http://h/p?intoTokens=x"));
        assertNull(Util.appendIntoTokens(null));
        assertEquals("http://h/p?intoTokens=tk&activityId=9", Util.appendActivityId("http://h/p", "9"));
        // When the token is already a path segment, only activityId is added; otherwise the
        // intoTokens parameter comes first.
        assertEquals("http://h/intoTokens/tk?activityId=9", Util.appendActivityId("http://h/intoTokens/tk", "9"));
        // An existing activityId is kept and the new 9 is dropped, but the token is still
        // appended.
        assertEquals("http://h/p?activityId=1&intoTokens=tk", Util.appendActivityId("http://h/p?activityId=1", "9"));

        // Keys match whole: ab=1 is not taken for b.
        assertEquals("2", FileUtil.getUrlParam("http://h/p?ab=1&b=2", "b"));
        assertEquals("1", FileUtil.getUrlParam("a=1&b=2", "a"));
        // A name that appears only as a value, like b in a=b, is not found and gives an empty
        // string.
        assertEquals("", FileUtil.getUrlParam("http://h/p?a=b&c=d", "b"));
    }

    @Test
    public void clicksAreThrottled() {
        // Resetting the shared static makes the first click count as fresh, whatever earlier tests
        // did.
        Util.lastClickTime = 0;
        assertTrue(Util.isClickAllowed());
        assertFalse(Util.isClickAllowed());
        // Moving the last click back by a full interval acts as if that much time had passed,
        // without sleeping.
        Util.lastClickTime -= Util.CLICK_INTERVAL_MS;
        assertTrue(Util.isClickAllowed());
    }

    @Test
    public void readFromFileChecksTheRange() throws Exception {
        String path = write("digits", "0123456789").getPath();
        // A length of -1 reads to the end of the file.
        assertArrayEquals("0123456789".getBytes(), Util.readFromFile(path, 0, -1));
        assertArrayEquals("456".getBytes(), Util.readFromFile(path, 4, 3));
        assertArrayEquals("456789".getBytes(), Util.readFromFile(path, 4, -1));
        // A negative offset, a zero length, a range past the 10-byte end (8 + 3 = 11), an offset
        // equal to the size and a missing file all give null.
        assertNull(Util.readFromFile(path, -1, 2));
        assertNull(Util.readFromFile(path, 0, 0));
        assertNull(Util.readFromFile(path, 8, 3));
        assertNull(Util.readFromFile(path, 10, -1));
        assertNull(Util.readFromFile(path + "x", 0, 1));
    }

    @Test
    public void filesAreCopiedMeasuredAndRead() throws Exception {
        File src = write("a/src.txt", "line1\nline2");
        File dst = write("a/b/dst.txt", "a much longer old content");
        FileUtil.copyFile(src, dst);
        // The longer old content is gone completely, so the copy replaces the file instead of
        // writing over its start.
        assertEquals("line1\nline2", new String(Files.readAllBytes(dst.toPath()), StandardCharsets.UTF_8));
        FileUtil.copyFile(src, new File(tmp.getRoot(), "a/b/c.txt"));
        write("a/b/c/d/e.txt", "12345");
        // The size covers every file under a, nested ones included: src and dst hold 11 bytes each
        // after the copy, c.txt another 11, and e.txt 5.
        assertEquals(11 + 11 + 11 + 5, FileUtil.getFolderSize(new File(tmp.getRoot(), "a")));
        // Lines are joined without their line breaks, and a missing file gives null.
        assertEquals("line1line2", FileUtil.readFileToString(src.getPath()));
        assertNull(FileUtil.readFileToString(src.getPath() + "x"));
    }

    @Test
    public void md5IsLowerHexOnEveryThread() throws Exception {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.md5(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.md5("abc"));
        // Repeating the hash on a common-pool thread checks that the result does not depend on the
        // calling thread.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CompletableFuture.supplyAsync(() -> MD5Util.md5("abc")).get());
        // Each byte becomes two uppercase hex digits: 0xab is AB, 1 is zero-padded to 01, and -1
        // is FF.
        assertEquals("AB01FF", MD5Util.bytesToHexUpper(new byte[]{(byte) 0xab, 1, -1}));
    }
}
