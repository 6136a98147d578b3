/*
 * Decides whether the application's license is active and keeps the answer in static fields that
 * every instance shares. checkLicense decrypts a stored license number and reads a status from a
 * URL built from it. A first line equal to a hex digest of the number activates the license, and a
 * second line may carry an encrypted due date. When the request fails with an I/O error,
 * checkLocalExpiry decides instead from a locally stored encrypted expiry time. All three checking
 * methods read the static counter, which CountingDate raises, and checkLicense only contacts the
 * network while it is zero.
 */
package ixnenia.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.Main;
import ixnenia.UpdateChecker;
import ixnenia.activation.DigestUtil;
import ixnenia.feed.ProxySettingsPanel;
import ixnenia.model.SettingsStore;
import ixnenia.support.DesCipher;

public class TrialChecker 
{

    /**
     * Each instance has its own store handle, but the license result lives in the static fields.
     */
    private SettingsStore settings = new SettingsStore();
    static private boolean active;
    static private boolean checked;
    /**
     * Public and mutable; zero is the state in which the full checks run.
     */
    public static int counter;
    /**
     * Seven entries. Index 0 is the key for the encrypted local expiry, 1 the URL prefix, 2 the
     * status meaning inactive, 3 an error-message prefix, 4 the key for the encrypted license
     * number, 5 the key for the due date in milliseconds and 6 the prefix recorded in checked.
     */
    private static final String[] strings;

    // Strings are stored XOR-masked with a five-value repeating key.
    static
    {
        String[] encoded = { "", "", "", "", "", "", "" };
        // Character i of each entry is XORed with the value chosen by i mod 5, so position 7 uses
        // the third value; applying the same XOR again restores the text.
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 6;
                        break;
                    case 2:
                        key = 2;
                        break;
                    case 3:
                        key = 107;
                        break;
                    default:
                        key = 119;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            encoded[n] = new String(chars).intern();
        }
        strings = encoded;
    }

    /**
     * Returns the cached flag at once if the counter is nonzero or the license is already active;
     * otherwise it runs the online check.
     */
    public boolean checkLicense() {
        int counter = TrialChecker.counter;
        if(counter == 0) {
        if(getActive()) {
            return true;
        } else {
        // With no stored license number it returns false and leaves the active flag as it was.
        String encryptedNumber = settings.readString(strings[4]);
        if(encryptedNumber == null) {
            return false;
        }
        DesCipher cipher = new DesCipher();
        String licenseNumber;
        try {
            // The default key must be set before decrypt is called.
            cipher.initDefaultKey();
            licenseNumber = cipher.decrypt(encryptedNumber);
            checked = licenseNumber.startsWith(strings[6]);
        } catch (Exception e) {
            // Any decryption failure is reported together with the current checked value, and the
            // method returns false.
            ErrorReporter.reportExceptionWithDetails(e, strings[3] + checked, true);
            return false;
        }
        BufferedReader in = null;
        try {
            // The license number is appended to the prefix as it is, with no URL encoding.
            URL checkPage = new URL(strings[1] + licenseNumber);
            in = new BufferedReader(
                    new InputStreamReader(
                    checkPage.openConnection(ProxySettingsPanel.resolveProxy()).getInputStream()));
            try {
                String status = in.readLine();
                boolean debug = ApplicationState.isDebugMode();
                if(counter == 0) {
                if(!debug) {
                    String scheme = strings[2];
                    GregorianCalendar localScheme = new GregorianCalendar();
                    // One month from now; this is the longest expiry that is stored locally.
                    localScheme.add(Calendar.MONTH, 1);
                    // An empty response or the inactive status clears the stored local expiry and
                    // deactivates the license.
                    if(status == null || status.equals(scheme)) {
                        settings.putAndCommit(strings[0], "");
                        setActive(false);
                        return getActive();
                    }
                    // The first line must equal the hex digest of the upper-cased, trimmed license
                    // number.
                    String expectedStatus = DigestUtil.hexDigest(licenseNumber.toUpperCase().trim());
                    if(expectedStatus.equals(status)) {
                        String hashValue = in.readLine();
                        if(hashValue != null) {
                            try {
                                String decoded = cipher.decrypt(hashValue);
                                Calendar dueDate = Calendar.getInstance();
                                // The decrypted text must be a decimal millisecond count; a
                                // NumberFormatException is not caught here and propagates out of
                                // the method.
                                dueDate.setTimeInMillis(Long.valueOf(decoded).longValue());
                                settings.put(strings[5], dueDate.getTimeInMillis());
                                // The stored expiry is the earlier of the due date and one month
                                // ahead: a due date 10 days away is kept as is, while one 90 days
                                // away is capped at a month.
                                if(dueDate.before(localScheme)) {
                                    localScheme.setTimeInMillis(dueDate.getTimeInMillis());
                                }
                                Calendar calendar = Calendar.getInstance();
                                // Once the due date has passed, it stores the expiry and returns
                                // false without changing the active flag.
                                if(calendar.after(dueDate)) {
                                    settings.putAndCommit(strings[0], cipher.encrypt("" + localScheme.getTimeInMillis()));
                                    return false;
                                }
                            } catch (NoSuchAlgorithmException e) {
                                ErrorReporter.reportException(e);
                            } catch (NoSuchPaddingException e) {
                                ErrorReporter.reportException(e);
                            } catch (InvalidKeyException e) {
                                ErrorReporter.reportException(e);
                            } catch (IllegalBlockSizeException e) {
                                ErrorReporter.reportException(e);
                            } catch (BadPaddingException e) {
                                ErrorReporter.reportException(e);
                            }
                        }
                        // A digest match activates the license and stores the capped expiry for
                        // later offline checks.
                        settings.putAndCommit(strings[0], cipher.encrypt("" + localScheme.getTimeInMillis()));
                        setActive(true);
                        return getActive();
                    }
                    // status does not match the expected digest; deactivated once the reader is closed
                }
                else {
                setActive(false);
                return getActive();
                }
                } else {
                return debug;
                }
            } finally {
                in.close();
            }
        } catch (MalformedURLException e) {
            return checkLocalExpiry();
        } catch (UnsupportedEncodingException e) {
            return checkLocalExpiry();
        } catch (IOException e) {
            return checkLocalExpiry();
        } finally {
            try {
                if(in != null) {
                    in.close();
                }
            } catch (IOException e) {
                Logger.getLogger(UpdateChecker.class.getName()).log(Level.WARNING, null, e);
            }
        }
        // Reached when the status is neither the inactive marker nor the expected digest.
        setActive(false);
        return getActive();
        }}
        return getActive();
    }        

    
    /**
     * Active only if now is before the stored expiry and that expiry is no later than one month
     * and one day ahead. For example, 20 days ahead is active, 40 days ahead is inactive, and a
     * past time is inactive. With a nonzero counter, only the first test applies.
     */
    private boolean checkLocalExpiry() {
        int counter = TrialChecker.counter;
        try {
            String encryptedDate = settings.readString(strings[0]);
            if(encryptedDate == null) {
                return false;
            }
            DesCipher cipher = new DesCipher();
            cipher.initDefaultKey();
            String longExpDateText = cipher.decrypt(encryptedDate);
            // Text that is not numeric throws; the catch below reports it and returns false,
            // leaving the active flag unchanged.
            Date longExpDate = new Date(Long.valueOf(longExpDateText).longValue());
            GregorianCalendar shortDate = new GregorianCalendar();
            shortDate.add(Calendar.MONTH, 1);
            shortDate.add(Calendar.DAY_OF_MONTH, 1);              
            Date currentDate = new Date();
            boolean dueToExpire = currentDate.before(longExpDate);
            if(counter == 0) {
            if(!dueToExpire) {
                setActive(false);
                return getActive();
            }
            Date oneMoreThanShort = shortDate.getTime();
            dueToExpire = oneMoreThanShort.after(longExpDate);
            }
            setActive(dueToExpire);
            return getActive();
        } catch (Exception e) {
            ErrorReporter.reportException(e);
            return false;
        }
    }

    
    static public boolean getActive() {
        return active;
    }

    static public void setActive(boolean active) {
        TrialChecker.active = active;
    }

    static public boolean getChecked() {
        return checked;
    }

    /**
     * Converts the gap between the stored due date and now into days and rounds it with
     * Math.round: 36 hours ahead gives 1.5, which becomes 2, and 36 hours past gives -1.5, which
     * becomes -1. With no stored date it returns 0.
     */
    public long getDaysRemaining() {        
        int counter = TrialChecker.counter;
        Long longDate = settings.readLongValue(strings[5]);
        if(longDate == null) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(longDate.longValue());
        Calendar currentDate = Calendar.getInstance();
        long ms = longDate.longValue() - currentDate.getTimeInMillis();
        double minutes = ((double)ms) / 60000d;
        double hrs = minutes / 60;
        double days = hrs / 24d;
        long round = Math.round(days);
        // A nonzero counter also raises Main.counter.
        if(counter != 0) {
        Main.counter++;
        }
        return round;
    }
}
