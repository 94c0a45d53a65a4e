/*
 * Checks that GetMessage's parser turns a reply whose data is null into a result with an empty
 * list that still keeps the reply's total page count.
 */
package com.welroren.ay.net;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GetMessageTest {

    @Test
    public void aReplyWithNoMessagesGivesAnEmptyPage() throws Exception {
        GetMessage.MessageInfo info = new GetMessage("1", 1, null)
                .parser(new JSONObject("{\"status\":\"1\",\"message\":\"\",\"data\":null,\"page\":1,\"totalpage\":1}"));
        assertEquals(0, info.list.size());
        assertEquals(1, info.totalpage);
    }
}
