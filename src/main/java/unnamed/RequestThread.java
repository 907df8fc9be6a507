/*
 * Works through a HighScoreClient's two-slot request queue on its own thread, one HTTP request at
 * a time, while the current screen has id 9. For the front slot it opens a read connection, checks
 * the response code and reads the whole body. In finally it closes the stream and connection,
 * gives the body to the PortalScreen as text or bytes according to the client's state, and moves
 * slot 1 to the front. The busy flag is raised for each request, the stop flag is checked between
 * steps, and an empty URL string marks an empty slot.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

final class RequestThread extends Thread {

    /**
     * Holds the queue, connection, stream and flags, which are reached through HighScoreClient's
     * static accessors or its fields.
     */
    private final HighScoreClient client;

    RequestThread(HighScoreClient client) {
        this.client = client;
    }

    /**
     * Runs until the front slot is empty: every way out of a request (reply, error, stop) passes
     * finally, which moves the second request to the front, and the loop then sends it.
     */
    public final synchronized void run() {
        while (HighScoreClient.getPendingUrls(client)[0].length() > 0) {
            // Leaving the portal screen ends the thread. The cast below relies on screen 9 being a
            // PortalScreen.
            if (Core.Display.app.currentScreen.screenId != 9)
                return;
            PortalScreen activity = (PortalScreen) Core.Display.app.currentScreen;
            byte response[] = null;
            client.busy = true;
            try {
                HighScoreClient.setConnection(client, (HttpConnection) Connector.open(HighScoreClient.getPendingUrls(client)[0],
                        Connector.READ));
                // The User-Agent has the form J2ME;<gameCode>-<version>.
                HighScoreClient.getConnection(client).setRequestProperty("User-Agent",
                        (new StringBuffer()).append("J2ME;").append(ResultScreen.gameCode).append("-").append(Core.Display.app.version)
                                .toString());
                // A stop here drops the request: the continue still runs finally, which shifts the
                // queue, so the request is not retried.
                if (HighScoreClient.getConnection(client) == null || HighScoreClient.isStopped(client)) {
                    client.busy = false;
                    HighScoreClient.clearStopped(client, false);
                    continue;
                }
                // A 404 and any other non-200 code each end the request through finish, each with
                // its own message.
                if (HighScoreClient.getConnection(client).getResponseCode() != HttpConnection.HTTP_OK) {
                    if (HighScoreClient.getConnection(client).getResponseCode() == HttpConnection.HTTP_NOT_FOUND) {
                        HighScoreClient.finish(client, "Yêu c\u1EA7u không xác th\u1EF1c!");
                        continue;
                    }
                    HighScoreClient.finish(client, "Máy ch\u1EE7 \u0111ang r\u1EA5t b\u1EADn ho\u1EB7c không s\u1EB5n s\u00E0ng. Vui l\u00F2ng th\u1EED l\u1EA1i sau!");
                    continue;
                }
                HighScoreClient.setInputStream(client, HighScoreClient.getConnection(client).openInputStream());
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                if (HighScoreClient.getInputStream(client) == null || HighScoreClient.isStopped(client)) {
                    client.busy = false;
                    HighScoreClient.clearStopped(client, false);
                    continue;
                }
                int b;
                while ((b = HighScoreClient.getInputStream(client).read()) != -1)
                    buffer.write(b);
                // A stop during the read discards the body, because response is still null when
                // finally runs.
                if (HighScoreClient.getInputStream(client) == null || HighScoreClient.isStopped(client)) {
                    client.busy = false;
                    HighScoreClient.clearStopped(client, false);
                    continue;
                }
                response = buffer.toByteArray();
                buffer.close();
                // Keep going with the next queued request unless stopped
                if (HighScoreClient.getInputStream(client) != null && !HighScoreClient.isStopped(client)) {
                    continue;
                }
                // Reached when the stream is gone or a stop arrived after the read. Response is
                // already set, so finally still delivers it, and the method then returns below
                // instead of looping.
                client.busy = false;
                HighScoreClient.clearStopped(client, false);
            } catch (SecurityException e) {
                HighScoreClient.finish(client, "Không th\u1EC3 k\u1EBFt n\u1ED1i!\nB\u1EA1n c\u1EA7n cho ph\u00E9p \u1EE9ng d\u1EE5ng n\u00E0y \u0111\u01B0\u1EE3c ph\u00E9p truy c\u1EADp m\u1EA1ng!");
                continue;
            } catch (IOException e) {
                // A stop closes the connection under a blocked read: dropped quietly, as above.
                if (HighScoreClient.isStopped(client)) {
                    client.busy = false;
                    HighScoreClient.clearStopped(client, false);
                    continue;
                }
                HighScoreClient.finish(client, "L\u1ED7i truy c\u1EADp! Vui l\u00F2ng th\u1EED l\u1EA1i sau!");
                continue;
            } catch (Exception e) {
                client.busy = false;
                HighScoreClient.clearStopped(client, false);
                continue;
            } finally {
                try {
                    if (HighScoreClient.getInputStream(client) != null)
                        HighScoreClient.getInputStream(client).close();
                    if (HighScoreClient.getConnection(client) != null)
                        HighScoreClient.getConnection(client).close();
                } catch (IOException e) {
                    System.out.println("HTTTP Error: Huy khong duoc!");
                }
                HighScoreClient.setInputStream(client, null);
                HighScoreClient.setConnection(client, null);
                // State 0 delivers the body decoded as UTF-8 and state 1 delivers the raw bytes;
                // any other state delivers nothing. pendingTypes[0] tells the screen which request
                // this answers.
                if (response != null)
                    if (HighScoreClient.getState(client) == 0) {
                        try {
                            activity.onResponse(HighScoreClient.getPendingTypes(client)[0], new String(response, "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    } else if (HighScoreClient.getState(client) == 1)
                        activity.onResponse(HighScoreClient.getPendingTypes(client)[0], response);
                // Move the second queued request to the front
                if (HighScoreClient.getPendingUrls(client)[1].length() > 0) {
                    HighScoreClient.getPendingTypes(client)[0] = HighScoreClient.getPendingTypes(client)[1];
                    // The page value moves along with its URL and type.
                    client.pendingPages[0] = client.pendingPages[1];
                    HighScoreClient.getPendingUrls(client)[0] = HighScoreClient.getPendingUrls(client)[1];
                    HighScoreClient.getPendingUrls(client)[1] = "";
                } else {
                    // With slot 1 empty, clearing slot 0 makes the loop condition false.
                    HighScoreClient.getPendingUrls(client)[0] = "";
                }
                client.busy = false;
                HighScoreClient.clearStopped(client, false);
            }
            return;
        }
    }
}
