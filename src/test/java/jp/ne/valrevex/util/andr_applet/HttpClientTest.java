/*
 * Checks HttpClient's code-to-message tables against the app's string resources, then runs real
 * GET, POST and async POST requests against a local GameServer. The message test first installs a
 * ResourceTable as the primary config, because the lookups go through it. The request test then
 * takes a free loopback port, closes it, and shows that a request there gives null, both when
 * called directly and through the async callback.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.GameServer;

/** Guards the server code messages and real requests of HttpClient (stand-in server on 127.0.0.1). */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    /**
     * Codes that have both a label_code_ and a text_code_ string; a negative code n uses the
     * suffix neg with its absolute value, so -50 maps to label_code_neg50.
     */
    private static final int[] CODES = {0, -1, -2, -3, -4, -5, -6, -7, -8, -9, -10,
            -50, -51, -52, -53, -54, -55, -80, -81, -82, -83, -98, -99};

    @Test
    public void codesMapToTheirLabelAndText() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        AppServices.setPrimaryConfig(new ResourceTable(res));
        String pkg = "jp.ne.valrevex.android.game.drum_de_voltage";
        for (int code : CODES) {
            String suffix = code == 0 ? "0" : "neg" + -code;
            assertEquals(res.getString(res.getIdentifier("label_code_" + suffix, "string", pkg)), HttpClient.getLabelById(code));
            assertEquals(res.getString(res.getIdentifier("text_code_" + suffix, "string", pkg)), HttpClient.getTextById(code));
        }
        // Codes outside the table, such as 1 or -11, give an empty string rather than null.
        assertEquals("", HttpClient.getLabelById(1));
        assertEquals("", HttpClient.getTextById(-11));
    }

    @Test
    public void requestReturnsLastLineAndClosedPortGivesNull() throws Exception {
        GameServer server = new GameServer();
        HttpClient client = new HttpClient();
        // Async replies come back through this queue, so poll can wait up to 10 seconds for each
        // one.
        BlockingQueue<String> replies = new ArrayBlockingQueue<>(2);
        try {
            client.setUrl(server.getUrl() + "/soft/game/common/connection_test.json");
            assertEquals("{\"result\":\"ok\"}", client.get("ping"));
            FormData form = new FormData();
            form.put("ping", "1");
            assertEquals("{\"result\":\"ok\"}", client.post(form));
            // A null form still posts; String.valueOf turns a null reply into the text "null" so
            // it can go in the queue.
            client.postAsync(null, reply -> replies.add(String.valueOf(reply)));
            assertEquals("{\"result\":\"ok\"}", replies.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop();
        }
        int closedPort;
        // Binding port 0 gets a free loopback port, and closing the socket at the end of the try
        // leaves no listener on it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = socket.getLocalPort();
        }
        client = new HttpClient();
        client.setUrl("http://127.0.0.1:" + closedPort + "/soft/game/common/connection_test.json");
        assertNull(client.get("ping"));
        client.postAsync(null, reply -> replies.add(String.valueOf(reply)));
        assertEquals("null", replies.poll(10, TimeUnit.SECONDS));
        // Nothing is left in the queue after the two polls, so no callback delivered an extra
        // reply.
        assertTrue(replies.isEmpty());
    }
}
