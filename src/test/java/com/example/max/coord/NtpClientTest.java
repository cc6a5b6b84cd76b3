package com.example.max.coord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.SntpServer;

/** SNTP time. */
@RunWith(RobolectricTestRunner.class)
public class NtpClientTest {

    @Test
    public void requestTimeTakesServerClockOrFailsWithNoAnswer() throws Exception {
        long hour = 3600000;
        SntpServer server = new SntpServer(hour);
        NtpClient client = new NtpClient();
        try {
            assertTrue(client.requestTime("localhost"));
            assertEquals(System.currentTimeMillis() + hour, client.ntpTime, 1000);
        } finally {
            server.stop();
        }
        assertFalse(new NtpClient().requestTime("localhost"));
    }
}
