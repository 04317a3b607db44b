/*
 * Checks AdWebView against a local HTTP server from the JDK: the view fetches the text at its link
 * attribute, loads it as HTML with that link as base URL, and passes a tapped link to
 * WebViewActivity2. The second test shows AnswerRightDialog, waits for its delayed result text,
 * and checks that restart runs the callback and dismisses while close only dismisses.
 */
package com.lantetia.skip;

import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lantetia.skip.tt.MainActivity;
import com.lantetia.skip.tt.WebViewActivity2;
import com.lantetia.skip.view.AdWebView;
import com.lantetia.skip.view.AnswerRightDialog;
import com.qiyinruanjian.skip.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two controls that screens can place: AdWebView and AnswerRightDialog.
 */
public class ControlsTest extends AppTest {

    @Test
    public void adWebViewShowsThePageItsLinkReturnsAndOpensTappedLinks() throws Exception {
        // Port 0 lets the system pick a free loopback port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        String page = "http://localhost:" + server.getAddress().getPort() + "/page";
        String html = "<a href=\"/page\">广告</a>";
        server.createContext("/ad", exchange -> {
            // Leading spaces and a trailing newline are added, so the later equality check shows
            // that the view trims the body.
            byte[] body = ("  " + html + "\n").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            MainActivity main = startApp();
            String link = "http://localhost:" + server.getAddress().getPort() + "/ad";
            AdWebView ad = new AdWebView(main, Robolectric.buildAttributeSet().addAttribute(R.attr.link, link).build());
            // Polls up to 100 times at 50 ms, idling the main looper each time, until the response
            // has been loaded into the view.
            for (int i = 0; i < 100 && shadowOf(ad).getLastLoadDataWithBaseURL() == null; i++) {
                Thread.sleep(50);
                idle();
            }
            // The content is loaded as data, not by URL.
            assertNull(shadowOf(ad).getLastLoadedUrl());
            assertEquals(html, shadowOf(ad).getLastLoadDataWithBaseURL().data);
            assertEquals(link, shadowOf(ad).getLastLoadDataWithBaseURL().baseUrl);

            // Every method of this proxy returns the same Uri; the client is expected to read only
            // its URL.
            WebResourceRequest tap = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(page + "/more"));
            // True means the view handles the tap itself and starts another screen instead of
            // navigating in place.
            assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, tap));
            WebViewActivity2 web = next(main, WebViewActivity2.class);
            assertEquals(page + "/more", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        } finally {
            // Stops the server with no delay, even when an assertion has failed.
            server.stop(0);
        }
    }

    @Test
    public void answerDialogShowsItsResultThenRestartsOrCloses() {
        MainActivity main = startApp();
        // A one-element array, so the lambda can record that it was called.
        boolean[] restarted = {false};
        AnswerRightDialog dialog = new AnswerRightDialog(main, "答对了", v -> restarted[0] = true);
        dialog.show();
        View result = dialog.findViewById(R.id.tv_result);
        // The result starts hidden and appears within 400 ms of main-looper time.
        assertEquals(View.INVISIBLE, result.getVisibility());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, result.getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_close).getVisibility());
        assertEquals("答对了", ((android.widget.TextView) result).getText().toString());
        dialog.findViewById(R.id.tv_restart).performClick();
        assertTrue(restarted[0]);
        assertFalse(dialog.isShowing());

        // The same dialog is shown again to test the close button on its own.
        restarted[0] = false;
        dialog.show();
        dialog.findViewById(R.id.tv_close).performClick();
        assertFalse(restarted[0]);
        assertFalse(dialog.isShowing());
    }
}
