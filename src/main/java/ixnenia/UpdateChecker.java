/*
 * Checks for a newer release in the background: start spawns a thread that reads one line from a
 * URL built from two URL-encoded system properties, connecting through the proxy from
 * ProxySettingsPanel. With the suspended flag at zero, nothing is shown in debug mode, or when the
 * line equals currentVersion, or when it is not five characters long. Otherwise the user is asked
 * whether to open a page in the browser, or only given an info message when the desktop API is
 * unsupported. Network, URL and encoding failures are logged as warnings and never reach the user.
 */
package ixnenia;

import java.awt.Desktop;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.logging.Level;
import java.util.logging.Logger;

import ixnenia.feed.ProxySettingsPanel;

public class UpdateChecker {
    public static final String productId;
    /**
     * Compared with the first response line; an equal line means no newer release.
     */
    public static final String currentVersion;
    public static final Double requiredVersion;

    /**
     * Each call starts a new thread, so the caller never waits on the network request.
     */
    public void start() {
        (new Thread(new UpdateCheckThreadTask(this))).start();
    }

    private void checkForUpdate() {
        // Snapshot of the global flag; when nonzero, the three version tests below are skipped and
        // answer keeps the debug-mode value.
        int suspended = ApplicationState.suspended;
        String firstProperty = this.readSystemProperty("");
        String secondProperty = this.readSystemProperty("");
        BufferedReader reader = null;

        try {
            URL url = new URL("" + urlEncodeParam(firstProperty) + "" + urlEncodeParam(secondProperty));
            reader = new BufferedReader(new InputStreamReader(url.openConnection(ProxySettingsPanel.resolveProxy()).getInputStream()));

            try {
                // Only the first line of the response is read, and it is taken as the latest
                // version.
                String latestVersion = reader.readLine();
                // answer is reused as a chain: each block returns when it is true, then loads the
                // next test.
                boolean answer = ApplicationState.isDebugMode();
                if (suspended == 0) {
                    if (answer) {
                        return;
                    }

                    answer = currentVersion.equals(latestVersion);
                }

                if (suspended == 0) {
                    if (answer) {
                        return;
                    }

                    // Only five-character versions go on; for example "1.4.2" passes, while
                    // "1.10.3" has six characters and ends the check silently.
                    answer = latestVersion.length() != 5;
                }

                if (suspended == 0) {
                    if (answer) {
                        return;
                    }

                    // The last test picks between the yes/no prompt, when the desktop API is
                    // supported, and the plain info message.
                    answer = Desktop.isDesktopSupported();
                }

                // without desktop support only an info message is shown
                askToOpen: {
                    if (suspended == 0) {
                        if (!answer) {
                            break askToOpen;
                        }

                        // The question embeds latestVersion; answering no ends the check with no
                        // further message.
                        answer = ApplicationState.getMainApp().showYesNoQuestion("", "" + latestVersion + "" + "", ApplicationState.getMainApp());
                    }

                    if (!answer) {
                        return;
                    }

                    try {
                        // A successful browse returns here and skips the info message; a bad URI
                        // is logged and, with suspended zero, also returns.
                        Desktop.getDesktop().browse(new URI(""));
                        return;
                    } catch (URISyntaxException e) {
                        Logger.getLogger(UpdateChecker.class.getName()).log(Level.SEVERE, null, e);
                        if (suspended == 0) {
                            return;
                        }
                    }
                }

                // Reached when the desktop API is unsupported, or after a URI error while
                // suspended.
                ApplicationState.getMainApp().showInfo("", "" + latestVersion + "" + "");
            } finally {
                reader.close();
            }
        } catch (MalformedURLException e) {
            // These three failure kinds are logged as warnings only, so the user sees nothing.
            Logger.getLogger(UpdateChecker.class.getName()).log(Level.WARNING, null, e);
        } catch (UnsupportedEncodingException e) {
            Logger.getLogger(UpdateChecker.class.getName()).log(Level.WARNING, null, e);
        } catch (IOException e) {
            Logger.getLogger(UpdateChecker.class.getName()).log(Level.WARNING, null, e);
        } finally {
            try {
                if (suspended != 0 || reader != null) {
                    reader.close();
                }

            } catch (IOException e) {
                Logger.getLogger(UpdateChecker.class.getName()).log(Level.WARNING, null, e);
            }
        }

    }

    private String readSystemProperty(String key) {
        // Reads the JVM-wide system properties; an absent key gives null.
        return System.getProperties().getProperty(key);
    }

    private static String urlEncodeParam(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "").replace("", "").replace("", "");
    }

    /**
     * Static entry point that lets UpdateCheckThreadTask reach the private checkForUpdate.
     */
    static void runUpdateCheck(UpdateChecker checker) {
        checker.checkForUpdate();
    }

    static {
        productId = "";
        currentVersion = "";
        requiredVersion = 1.4;
    }
}
