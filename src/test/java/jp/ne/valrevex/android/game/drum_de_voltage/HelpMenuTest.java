/*
 * Drives the help menu through Host. The FAQ link opens a view intent only after a connection
 * check against a local GameServer answers; a refused port shows the connection-error alert and
 * opens nothing. With no logged error the report button is grey and tapping it shows an alert.
 * Logging an error turns its border orange within 100 frames. The support button is visible and in
 * the game's object list, and the two columns do not overlap.
 */
package jp.ne.valrevex.android.game.drum_de_voltage;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;

import app.scene.MenuScene;
import jp.ne.valrevex.util.andr_applet.RgbColor;
import jp.ne.valrevex.util.andr_applet.TextWidget;
import server.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Guards the help menu's links and the error log and report. */
@RunWith(RobolectricTestRunner.class)
public class HelpMenuTest {
    @Test
    public void linkOpensAfterConnectionCheckAndNoAnswerAlerts() throws Exception {
        Host host = openHelp();
        TextWidget faq = host.get(help(host), "faqButton");
        GameServer server = new GameServer();
        // The server is stopped in finally, so a failing tap does not leave it running.
        try {
            host.game.setServer(server.getUrl());
            host.tap(faq);
            // The check runs on another thread; wait for it to finish, then run what it posted.
            host.drainConnections();
        } finally {
            server.stop();
        }
        Intent opened = shadowOf(host.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(host.game.getFaqUrl(), opened.getDataString());
        // One tap opens exactly one page.
        assertNull("one tap, one page", shadowOf(host.activity).getNextStartedActivity());

        int closed;
        // Binds a free port and closes it at once, so nothing should be listening on it for the
        // next check.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        host.game.setServer("http://127.0.0.1:" + closed);
        host.tap(faq);
        host.drainConnections();
        // Exactly one dialog: the connection error, with no page opened.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.activity.getString(R.string.TITLE_ERROR_INTERNET_CONNECTION), shadowOf(alert).getTitle());
        assertEquals(host.activity.getString(R.string.ERROR_INTERNET_CONNECTION), shadowOf(alert).getMessage());
        assertNull(shadowOf(host.activity).getNextStartedActivity());
    }

    @Test
    public void reportWithoutLogAlertsAndLoggedErrorHighlightsReportButton() throws Exception {
        Host host = openHelp();
        TextWidget report = host.get(help(host), "errorReportButton");
        assertFalse(host.game.hasErrorLog());
        // Grey border while no error is logged.
        assertEquals(new RgbColor(0x8c, 0x8c, 0x8c), host.get(report, "borderColor"));
        GameServer server = new GameServer();
        try {
            host.game.setServer(server.getUrl());
            host.tap(report);
            // The report runs off the main thread, so this waits in real time for its alert.
            host.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            server.stop();
        }
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(host.activity.getString(R.string.label_code_neg10), shadowOf(alert).getTitle());
        assertEquals(host.activity.getString(R.string.text_code_neg10), shadowOf(alert).getMessage());

        host.game.logError(new IllegalStateException("test"));
        assertTrue(host.game.hasErrorLog());
        // The border changes only as frames pass, so 100 frames run before the check.
        host.frames(100);
        assertEquals(RgbColor.ORANGE, host.get(report, "borderColor"));
    }

    @Test
    public void supportButtonIsDrawnAndColumnsDoNotOverlap() {
        Host host = openHelp();
        TextWidget support = host.get(help(host), "supportButton");
        assertTrue(support.isVisible());
        assertTrue(host.<List<?>>get(host.game, "gameObjects").contains(support));
        TextWidget left = host.get(help(host), "materialListButton");
        TextWidget right = host.get(help(host), "faqButton");
        // The left column's right edge lies before the right column's left edge.
        assertTrue(left.getPosX() + left.getWidth() < right.getPosX());
    }

    /** Launch, skip the splash, tap the title's help button: the help page (2) shows the menu. */
    private static Host openHelp() {
        Host host = new Host();
        host.skipSplash();
        host.tap(host.<TextWidget>get(host.top(), "helpButton"));
        assertEquals(2, (int) host.get(host.top(), "page"));
        return host;
    }

    private static MenuScene help(Host host) {
        // The help menu is read from the top scene's helpScene field.
        return host.get(host.top(), "helpScene");
    }
}
