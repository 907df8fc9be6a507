/*
 * A background thread that requests game info over HTTP, sending a User-Agent built from the game
 * code, the app version and the client info. A 200 reply that is non-empty and does not start with
 * "R:" goes to PortalScreen.parseGameInfo. Any other status, such a reply, or any exception turns
 * MainMenuScreen.showMoreGames off.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

public final class GameInfoFetcher extends Thread {
    private final PortalScreen owner;

    public GameInfoFetcher(PortalScreen caller) {
        this.owner = caller;
    }

    public final void run() {
        HttpConnection conn = null;
        String url = "http://highscore.example/highscore/?ctrl=gameinfo";

        System.out.println("initStep1");
        System.out.println(new StringBuffer().append(" connecting *").append(url).append("*").toString());

        try {
            // The header must be set before getResponseCode, which sends the request and ends the
            // setup state.
            conn = (HttpConnection) Connector.open(url, Connector.READ);
            System.out.println(new StringBuffer().append(" User-Agent: J2ME;")
                    .append(ResultScreen.gameCode).append("-")
                    .append(Core.Display.app.version).append(";")
                    .append(PortalScreen.getClientInfo(this.owner)).toString());
            conn.setRequestProperty(
                    "User-Agent",
                    new StringBuffer().append("J2ME;")
                            .append(ResultScreen.gameCode).append("-")
                            .append(Core.Display.app.version).append(";")
                            .append(PortalScreen.getClientInfo(this.owner)).toString());
            if (conn.getResponseCode() == HttpConnection.HTTP_OK) {
                byte[] data = null;
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // Reads one byte at a time until -1, with no length limit.
                InputStream dis = conn.openInputStream();

                int ch;
                while ((ch = dis.read()) != -1)
                    bos.write(ch);

                data = bos.toByteArray();
                // The bytes are decoded with the platform's default charset.
                String reply = new String(data);

                System.out.println(new StringBuffer().append(" str *").append(reply).append("*").toString());
                if (reply.startsWith("R:") || reply.equals(""))
                    MainMenuScreen.showMoreGames = false;
                else
                    PortalScreen.parseGameInfo(this.owner, reply);
                bos.close();
                dis.close();
            } else
                MainMenuScreen.showMoreGames = false;
        } catch (SecurityException e) {
            MainMenuScreen.showMoreGames = false;
        } catch (IOException e) {
            MainMenuScreen.showMoreGames = false;
        } catch (Exception e) {
            MainMenuScreen.showMoreGames = false;
        } finally {
            if (conn != null) {
                try {
                    conn.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // This runs on every path, so the load state goes back to 0 after success and failure
            // alike.
            PortalScreen.setLoadState(this.owner, 0);
        }
    }
}
