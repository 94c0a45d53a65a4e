package com.fenrilio.helper.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class UtilLogTest {

    @Test
    public void aLongMessageIsLoggedInPiecesOfAtMost4000() {
        StringBuilder msg = new StringBuilder();
        // Builds numbers separated by spaces until the text reaches 9000 characters, which must
        // split into three pieces.
        for (int i = 0; msg.length() < 9000; i++) {
            msg.append(i).append(' ');
        }
        String text = msg.toString().trim();
        // The leading blanks and the trailing newline are expected to be trimmed, since the joined
        // pieces equal the trimmed text.
        UtilLog.e("long", "  " + text + "\n");

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("long");
        assertEquals(3, logs.size());
        StringBuilder joined = new StringBuilder();
        for (ShadowLog.LogItem item : logs) {
            assertTrue(item.msg.length() <= 4000);
            joined.append(item.msg);
        }
        // No characters may be lost or added at the split points.
        assertEquals(text, joined.toString());
        // The middle piece is a full 4000 characters.
        assertEquals(4000, logs.get(1).msg.length());
    }

    @Test
    public void aBlankMessageLogsNothingAndExactly4000IsOnePiece() {
        // Text that is only blank logs nothing.
        UtilLog.e("blank", " \n\t ");
        assertTrue(ShadowLog.getLogsForTag("blank").isEmpty());

        // Exactly 4000 characters still fits one piece.
        UtilLog.e("edge", new String(new char[4000]).replace('\0', 'x'));
        assertEquals(1, ShadowLog.getLogsForTag("edge").size());
    }
}
