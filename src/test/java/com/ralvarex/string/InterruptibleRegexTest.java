/*
 * Runs one pattern that matches quickly and one that backtracks without end, expecting true and
 * then false. It then scans every live thread's stack for code of InterruptibleRegex's nested
 * classes, to show that the stopped match has really ended.
 */
package com.ralvarex.string;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** InterruptibleRegex: a match that runs past its 100 ms is stopped and answers no. */
public class InterruptibleRegexTest {

    @Test
    public void aMatchThatRunsLongIsStoppedAndAnswersNo() throws Exception {
        InterruptibleRegex regex = new InterruptibleRegex();
        assertTrue(regex.checkAsync("13800138000", "^1[3-9]\\d{9}$"));
        // Thirty "a," pieces with no P in them make (.*,){11}P try a vast number of splits before
        // it can fail.
        assertFalse(regex.checkAsync(new String(new char[30]).replace("\0", "a,"), "(.*,){11}P"));
        Thread.sleep(500);
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse("the match still runs", frame.getClassName().startsWith(InterruptibleRegex.class.getName() + "$"));
            }
        }
    }
}
