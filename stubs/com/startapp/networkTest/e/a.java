/* Stand-in for part of the StartApp SDK (an ad service, not served here), as the SDK files of this project call it. */
package com.startapp.networkTest.e;

import org.apache.commons.net.ntp.NTPUDPClient;

import java.io.IOException;
import java.net.InetAddress;

/** An NTP query, handed to commons-net: a(host) asks the server, a() gives the time it answered. */
public final class a {
    private long a = -1L;

    public boolean a(String host) {
        NTPUDPClient client = new NTPUDPClient();
        client.setDefaultTimeout(10000);
        try {
            client.open();
            org.apache.commons.net.ntp.TimeInfo info = client.getTime(InetAddress.getByName(host));
            info.computeDetails();
            Long offset = info.getOffset();
            if (offset == null) {
                return false;
            }
            a = System.currentTimeMillis() + offset;
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            client.close();
        }
    }

    public long a() {
        return a;
    }
}
