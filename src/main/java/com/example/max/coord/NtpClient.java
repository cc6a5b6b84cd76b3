/*
 * Asks a time server over UDP port 123 for the current time and works out how far the local clock
 * is from it. requestTime fills a 48-byte client packet, stamps it with the local wall time, sends
 * it and reads the reply into the same buffer. It times the exchange with the monotonic
 * elapsedRealtime clock and stores the corrected time and the round trip in fields. It returns
 * false on any exception, so ntpTime only holds a new result after a call returned true.
 * readTimestamp and readUnsignedInt turn the reply's big-endian 64-bit timestamps into
 * milliseconds since 1970.
 */
package com.example.max.coord;

import android.os.SystemClock;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class NtpClient {

    /**
     * Holds the corrected wall-clock time in milliseconds at the moment the response arrived.
     */
    long ntpTime;
    private long receiveElapsedRealtime;
    private long roundTripDelay;

    public final boolean requestTime(String ntpHost) {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // If no reply arrives within 15 seconds, receive throws, the catch swallows it and the
            // method returns false.
            socket.setSoTimeout(15000);
            InetAddress inetAddress = InetAddress.getByName(ntpHost);
            // The reply overwrites this buffer, so the offsets read later hold the server's
            // fields.
            byte[] buf = new byte[48];
            DatagramPacket request = new DatagramPacket(buf, buf.length, inetAddress, 123);

            // leap indicator 0, version 3, mode 3 (client)
            buf[0] = 0x1B;

            long sendSystemTime = System.currentTimeMillis();
            // elapsedRealtime is monotonic, so a wall-clock change during the wait does not
            // distort the measured interval.
            long sendElapsedRealtime = SystemClock.elapsedRealtime();
            long sendSystemTimeInSeconds = sendSystemTime / 1000L;
            long sendFraction = sendSystemTime - sendSystemTimeInSeconds * 1000L;
            // 2208988800 seconds separate the 1900 epoch used by NTP from the 1970 epoch used by
            // Java.
            long ntpTimeInSeconds = sendSystemTimeInSeconds + 2208988800L;
            buf[40] = (byte) (ntpTimeInSeconds >> 24);
            buf[41] = (byte) (ntpTimeInSeconds >> 16);
            buf[42] = (byte) (ntpTimeInSeconds >> 8);
            buf[43] = (byte) ntpTimeInSeconds;
            // Scales milliseconds to a 32-bit binary fraction of a second, for example 500 ms
            // gives 500 * 2^32 / 1000 = 0x80000000. Only its top three bytes are copied, and byte
            // 47 gets a random value.
            long ntpFraction = sendFraction * 4294967296L / 1000L;
            buf[44] = (byte) (ntpFraction >> 24);
            buf[45] = (byte) (ntpFraction >> 16);
            buf[46] = (byte) (ntpFraction >> 8);
            buf[47] = (byte) (Math.random() * 255.0);

            socket.send(request);
            DatagramPacket response = new DatagramPacket(buf, buf.length);
            socket.receive(response);

            long receivedElapsedRealtime = SystemClock.elapsedRealtime();
            // Local wall time at receipt is the send wall time plus the monotonic elapsed time, so
            // the whole calculation rests on one wall-clock reading.
            long responseTime = sendSystemTime + (receivedElapsedRealtime - sendElapsedRealtime);
            long originateTime = readTimestamp(buf, 24);
            long receiveTime = readTimestamp(buf, 32);
            long transmitTime = readTimestamp(buf, 40);
            // The round trip is the local elapsed time minus the server's hold time, for example
            // 100 ms elapsed with a 2 ms hold gives 98.
            long roundTripTime = (receivedElapsedRealtime - sendElapsedRealtime) - (transmitTime - receiveTime);
            // With originate 1000, receive 1510, transmit 1512 and response 1102, the offset is
            // ((1512-1102)+(1510-1000))/2 = 460, so ntpTime becomes 1562.
            long clockOffset = ((transmitTime - responseTime) + (receiveTime - originateTime)) / 2;
            this.ntpTime = responseTime + clockOffset;
            this.receiveElapsedRealtime = receivedElapsedRealtime;
            roundTripDelay = roundTripTime;
            return true;
        } catch (Exception e) {
            // the request failed; report it through the return value
        } finally {
            if (socket != null) {
                socket.close();
            }
        }
        return false;
    }

    /**
     * Reads four bytes big-endian. Each negative Java byte is mapped back to 128..255, for example
     * 0xFF becomes 0x7f+0x80 = 255, so the long result lies in 0..2^32-1.
     */
    private static long readUnsignedInt(byte[] buffer, int offset) {
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];
        // treat each byte as unsigned
        return ((long) ((b0 & 0x80) == 0x80 ? (b0 & 0x7f) + 0x80 : b0) << 24)
                + ((long) ((b1 & 0x80) == 0x80 ? (b1 & 0x7f) + 0x80 : b1) << 16)
                + ((long) ((b2 & 0x80) == 0x80 ? (b2 & 0x7f) + 0x80 : b2) << 8)
                + ((b3 & 0x80) == 0x80 ? (b3 & 0x7f) + 0x80 : b3);
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        // NTP seconds count from 1900, converted here to milliseconds since 1970
        long seconds = (readUnsignedInt(buffer, offset) - 2208988800L) * 1000L;
        // Turns the 32-bit fraction into whole milliseconds, rounding down, for example 0x80000000
        // * 1000 / 2^32 = 500.
        long fraction = (readUnsignedInt(buffer, offset + 4) * 1000L) / 4294967296L;
        return seconds + fraction;
    }
}
