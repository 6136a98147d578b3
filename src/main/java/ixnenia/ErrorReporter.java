/*
 * Sends a crash report for a throwable to a remote endpoint, usually after asking the user, and
 * skips repeats. Both report methods share one path. They read a stored preference, build a key
 * from the top stack frame, and collect some system properties and an environment variable into
 * one text block. They then put the product, contact or details, the trace and that block into a
 * JSON object and hand it to postReport. The server's reply can overwrite the stored preference so
 * that later calls stop early. The static table decoded below supplies the keys, messages and URL,
 * and reportedTraces is shared by both report methods.
 */
package ixnenia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.codehaus.jettison.json.JSONObject;

import ixnenia.feed.ProxySettingsPanel;
import ixnenia.model.SettingsStore;

public class ErrorReporter {

    /**
     * Keys (top frame class name plus method name) already handled in this JVM. Both report
     * methods read and add to this list, so each failing location is handled at most once per run.
     * It grows by one entry per distinct location.
     */
    private static List<String> reportedTraces = new ArrayList<String>();
    /**
     * Filled once by the static initializer, before any method can run. The methods use fixed
     * positions in it.
     */
    private static final String[] strings;
    static {
        String[] encoded = new String[] {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to match the 40 encoded entries. The highest index used below is 39.
        String[] decoded = new String[40];
        // each entry is masked with a repeating five-value XOR key
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key depends only on pos % 5, so it repeats every five chars. For example,
                // pos 7 gives 7 % 5 = 2, which selects 75, the same key as pos 2.
                switch (pos % 5) {
                    case 0:
                        key = 106;
                        break;
                    case 1:
                        key = 69;
                        break;
                    case 2:
                        key = 75;
                        break;
                    case 3:
                        key = 16;
                        break;
                    default:
                        key = 16;
                        break;
                }
                // XOR with the same key is its own inverse, so running this loop twice restores
                // the input.
                chars[pos] = (char) (chars[pos] ^ key);
            }
            // Interning lets equal entries share one instance. The comparisons below still use
            // equals.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }

    public static void main(String[] args) {
    }

    /**
     * Interactive variant: asks before sending, asks for a contact string, and shows a dialog for
     * both success and failure.
     */
    public static void reportException(Throwable error) {
        error.printStackTrace();
        // An OutOfMemoryError skips the whole report path and only shows a message (see the else
        // branch).
        if (!(error instanceof OutOfMemoryError)) {
            String localPref = "";
            // With no config the preference stays empty, so neither of the two checks below
            // matches and reporting goes on.
            SettingsStore cfg = ApplicationState.getChartConfig();
            if (cfg != null) {
                cfg = ApplicationState.getChartConfig();
                localPref = cfg.readString(strings[18]);
            }
            // One stored value shows a message and stops, and another stops silently. The reply
            // handling below writes exactly these two values, so an earlier server reply decides
            // what later calls do.
            if (strings[17].equals(localPref)) {
                ApplicationState.getMainApp().showError(strings[38], strings[32]);
                return;
            }
            if (strings[13].equals(localPref)) return;
            String trace = stackTraceToString(error);
            // A throwable with an empty stack trace gets no key, so it is never de-duplicated and
            // is handled on every call.
            if (error.getStackTrace().length > 0) {
                // Example: a top frame in class a.B, method run, gives the key "a.Brun".
                String traceKey = ((error.getStackTrace())[0].getClassName()) + ((error.getStackTrace())[0].getMethodName());
                if (reportedTraces.contains(traceKey)) {
                    return;
                }
                reportedTraces.add(traceKey);
            }
            System.out.println(strings[34]);
            error.printStackTrace();
            System.out.println(strings[34]);
            // Cancel returns without sending. With no main app there is no dialog and the report
            // proceeds without asking.
            if ((ApplicationState.getMainApp()) != null && !((ApplicationState.getMainApp()).showOkCancelQuestion(strings[38], strings[29]))) return;
            String email = null;
            // The result stays null when there is no main app or the dialog yields null. It is
            // normalized below.
            if ((ApplicationState.getMainApp()) != null) email = (ApplicationState.getMainApp()).showInputDialog(strings[35], strings[21]);
            try {
                String prod = strings[24];
                StringBuffer extra = new StringBuffer();
                // Each call adds one line of the form name, separator, value. A missing property
                // returns null, which StringBuffer appends as the text "null".
                appendSystemProperty(extra, strings[33]);
                appendSystemProperty(extra, strings[31]);
                appendSystemProperty(extra, strings[22]);
                appendSystemProperty(extra, strings[25]);
                appendSystemProperty(extra, strings[8]);
                appendSystemProperty(extra, strings[7]);
                appendSystemProperty(extra, strings[11]);
                appendSystemProperty(extra, strings[26]);
                appendSystemProperty(extra, strings[10]);
                extra.append(strings[30]);
                // System.getenv returns null for an unset variable, which is likewise appended as
                // "null".
                extra.append(System.getenv(strings[36]));
                // A missing or blank contact is replaced by a fixed default, so the field is
                // always filled.
                if (email != null) {
                    email = email.trim();
                    if (email.isEmpty()) {
                        email = strings[20];
                    }
                } else {
                    email = strings[20];
                }
                JSONObject obj = new JSONObject();
                obj.put(strings[12], prod);
                obj.put(strings[37], email);
                obj.put(strings[16], trace);
                obj.put(strings[14], extra.toString());
                // postReport returns null on failure. equals(null) is false, so the preference
                // stays unchanged, and the print below shows "null".
                String reply = postReport(obj.toString());
                // Reply mapping: a strings[17] reply stores strings[17], the value that shows a
                // message and stops. A strings[9] reply stores strings[13], the value that stops
                // silently.
                if (strings[17].equals(reply)) {
                    ApplicationState.getChartConfig().putAndCommit(strings[18], strings[17]);
                }
                if (strings[9].equals(reply)) {
                    ApplicationState.getChartConfig().putAndCommit(strings[18], strings[13]);
                }
                System.out.println(strings[23] + reply);
                if (ApplicationState.getMainApp() != null) ApplicationState.getMainApp().showInfo(strings[35], strings[28]);
            } catch (Exception e2) {
                e2.printStackTrace();
                if (ApplicationState.getMainApp() != null) ApplicationState.getMainApp().showError(strings[35], strings[27]);
            }
        } else {
            ApplicationState.getMainApp().showError(strings[19], strings[15]);
        }
    }

    /**
     * Same path as reportException, but details take the contact field's place and are appended to
     * the question text. When sendWithNoApproval is true the question is skipped entirely. This
     * method shows no dialog after sending, whether it succeeds or fails.
     */
    public static void reportExceptionWithDetails(Throwable error, String details, boolean sendWithNoApproval) {
        error.printStackTrace();
        if (!(error instanceof OutOfMemoryError)) {
            String localPref = "";
            SettingsStore cfg = ApplicationState.getChartConfig();
            if (cfg != null) {
                cfg = ApplicationState.getChartConfig();
                localPref = cfg.readString(strings[18]);
            }
            if (strings[17].equals(localPref)) {
                ApplicationState.getMainApp().showError(strings[38], strings[32]);
                return;
            }
            if (strings[13].equals(localPref)) return;
            String trace = stackTraceToString(error);
            if (error.getStackTrace().length > 0) {
                String traceKey = ((error.getStackTrace())[0].getClassName()) + ((error.getStackTrace())[0].getMethodName());
                if (reportedTraces.contains(traceKey)) {
                    return;
                }
                reportedTraces.add(traceKey);
            }
            System.out.println(strings[34]);
            error.printStackTrace();
            System.out.println(strings[34]);
            boolean report = sendWithNoApproval;
            if (!report) {
                if ((ApplicationState.getMainApp()) != null && !((ApplicationState.getMainApp()).showOkCancelQuestion(strings[38],
                    strings[39] + details))) return;
            }
            try {
                String prod = strings[24];
                StringBuffer extra = new StringBuffer();
                appendSystemProperty(extra, strings[33]);
                appendSystemProperty(extra, strings[31]);
                appendSystemProperty(extra, strings[22]);
                appendSystemProperty(extra, strings[25]);
                appendSystemProperty(extra, strings[8]);
                appendSystemProperty(extra, strings[7]);
                appendSystemProperty(extra, strings[11]);
                appendSystemProperty(extra, strings[26]);
                appendSystemProperty(extra, strings[10]);
                extra.append(strings[30]);
                extra.append(System.getenv(strings[36]));
                // Normalized only after the prompt, so the question shows the raw value, possibly
                // null.
                if (details != null) {
                    details = details.trim();
                    if (details.isEmpty()) {
                        details = strings[20];
                    }
                } else {
                    details = strings[20];
                }
                JSONObject obj = new JSONObject();
                obj.put(strings[12], prod);
                obj.put(strings[37], details);
                obj.put(strings[16], trace);
                obj.put(strings[14], extra.toString());
                String reply = postReport(obj.toString());
                if (strings[17].equals(reply)) {
                    ApplicationState.getChartConfig().putAndCommit(strings[18], strings[17]);
                }
                if (strings[9].equals(reply)) {
                    ApplicationState.getChartConfig().putAndCommit(strings[18], strings[13]);
                }
                System.out.println(strings[23] + reply);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            ApplicationState.getMainApp().showError(strings[19], strings[15]);
        }
    }

    /**
     * Captures the same text printStackTrace would print, including the cause chain.
     */
    public static String stackTraceToString(Throwable exc) {
        StringWriter sw = null;
        PrintWriter pw = null;
        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            exc.printStackTrace(pw);
            // The return value is computed before the finally block closes the writers.
            return sw.toString();
        } finally {
            try {
                if (pw != null) {
                    pw.close();
                }
                if (sw != null) {
                    sw.close();
                }
            } catch (IOException ignore) {
            }
        }
    }

    /**
     * Example: for property p with value v, this adds "p", the separator, "v" and a newline.
     */
    private static void appendSystemProperty(StringBuffer extra, String prop) {
        extra.append(prop);
        extra.append(strings[6]);
        extra.append(System.getProperties().getProperty(prop));
        extra.append("\n");
    }

    /**
     * Posts strings[2] followed by the URL-encoded JSON through the proxy from
     * ProxySettingsPanel.resolveProxy. Returns the whole reply, or null if a malformed URL, an
     * unsupported encoding or an I/O error occurs.
     */
    private static String postReport(String body) {
        BufferedReader br = null;
        try {
            URL url = new URL(strings[0]);
            URLConnection conn = url.openConnection(ProxySettingsPanel.resolveProxy());
            conn.setDoOutput(true);
            conn.addRequestProperty(strings[5], strings[4]);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            // The charset is named by strings[1]. An unknown name throws
            // UnsupportedEncodingException, so the method returns null.
            body = URLEncoder.encode(body, strings[1]);
            System.out.println(strings[3] + body);
            wr.write(strings[2] + body);
            wr.flush();
            // Opening the input stream completes the request and waits for the reply. For an HTTP
            // URL, an error status surfaces here as an IOException.
            br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            String reply = "";
            // Lines are joined with no separator, so the two-line reply "a" and "b" becomes "ab".
            while ((line = br.readLine()) != null) {
                reply += line;
            }
            wr.close();
            br.close();
            // Cleared so that the finally block does not close the reader a second time.
            br = null;
            return reply;
        } catch (MalformedURLException ex) {
            Logger.getLogger(ErrorReporter.class.getName()).log(Level.WARNING, null, ex);
        } catch (UnsupportedEncodingException ex) {
            Logger.getLogger(ErrorReporter.class.getName()).log(Level.WARNING, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(ErrorReporter.class.getName()).log(Level.WARNING, null, ex);
        } finally {
            try {
                if (br != null) {
                    br.close();
                }
            } catch (IOException ex) {
                Logger.getLogger(ErrorReporter.class.getName()).log(Level.WARNING, null, ex);
            }
        }
        return null;
    }
}
