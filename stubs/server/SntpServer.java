/*
 * Stand-in for an SNTP time server, which can't be had here: on UDP port 123 of this machine it
 * answers each client request with its own clock, the local one moved by a given shift.
 */
package server;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class SntpServer implements Runnable {
    private static final long SECONDS_1900_TO_1970 = 2208988800L;

    private final DatagramSocket socket;
    private final long shiftMillis;

    public SntpServer(long shiftMillis) throws IOException {
        this.socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), 123));
        this.shiftMillis = shiftMillis;
        Thread thread = new Thread(this, "sntp");
        thread.setDaemon(true);
        thread.start();
    }

    public void stop() {
        socket.close();
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                long received = System.currentTimeMillis() + shiftMillis;
                if (packet.getLength() < 48 || (buffer[0] & 7) != 3) {
                    continue;
                }
                // leap indicator 0, the client's version, mode 4 (server); stratum 1
                buffer[0] = (byte) ((buffer[0] & 0x38) | 4);
                // Root delay, dispersion, reference id and reference stamp keep the client's
                // bytes; an SNTP server fills them in.
                buffer[1] = 1;
                // originate: the request's transmit stamp
                System.arraycopy(buffer, 40, buffer, 24, 8);
                writeTimestamp(buffer, 32, received);
                writeTimestamp(buffer, 40, System.currentTimeMillis() + shiftMillis);
                socket.send(new DatagramPacket(buffer, 48, packet.getSocketAddress()));
            } catch (IOException closed) {
                // the socket was closed by stop()
            }
        }
    }

    private static void writeTimestamp(byte[] buffer, int offset, long millis) {
        long seconds = millis / 1000 + SECONDS_1900_TO_1970;
        long fraction = (millis % 1000) * 0x100000000L / 1000;
        for (int i = 0; i < 4; i++) {
            buffer[offset + i] = (byte) (seconds >> (24 - 8 * i));
            buffer[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
        }
    }
}
