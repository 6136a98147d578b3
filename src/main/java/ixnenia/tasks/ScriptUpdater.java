/*
 * Checks an online source for a newer script catalogue version, downloads the scripts published
 * since the locally stored version, and pairs each with the local script it replaces so the user
 * can review the result in a dialog. open reads the local scripts and stored version on the
 * calling thread, fetches the online version, then hands the merge to the Swing event thread
 * through invokeLater. mergeScripts records each pairing in scriptModel; a local script that has
 * diverged is kept as a renamed copy, and changed is set so the header notes it. applyChanges
 * later saves every recorded pair and stores onlineVersion as the new local version, so it relies
 * on open having set that field.
 */
package ixnenia.tasks;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;
import org.jdesktop.swingx.JXHeader;

import ixnenia.ApplicationState;
import ixnenia.UpdateChecker;
import ixnenia.feed.ProxySettingsPanel;
import ixnenia.model.Script;
import ixnenia.model.ScriptDao;
import ixnenia.model2.ScriptModel;

/**
 * Panel placed inside the update dialog; its table shows scriptModel, and it overrides
 * WizardBase's applyChanges to persist the reviewed changes.
 */
public class ScriptUpdater extends WizardBase {

    /**
     * Local script store; loadAll must run before getScripts, and applyChanges saves through this
     * same instance.
     */
    ScriptDao scriptList = new ScriptDao();
    /**
     * Collects change entries of new script, old script and a label during the merge; it backs the
     * dialog table and is read back by applyChanges.
     */
    ScriptModel scriptModel = new ScriptModel();
    /**
     * Null until fetchOnlineVersion succeeds; written to the config as the new local version on
     * apply.
     */
    Integer onlineVersion;
    /**
     * Set once any local script has been detached as a renamed copy; nothing resets it, so it
     * stays true for the life of this instance.
     */
    boolean changed;
    /**
     * Created in mergeScripts only when there are new scripts to show, and read again at the end
     * of that method to append a note.
     */
    JXHeader header;

    // shipped sources of the built-in scripts; their text is not in the tree
    private static final String syncKey1 = "";
    /**
     * syncScriptState compares each of these with the text of one local script; mergeScripts fixes
     * which constant goes with which script.
     */
    private static final String syncKey2 = "";
    private static final String syncKey3 = "";
    private static final String syncKey4 = "";
    private static final String syncKey5 = "";
    private static final String syncKey6 = "";
    private static final String syncKey7 = "";
    private static final String syncKey8 = "";
    private static final String syncKey9 = "";
    private static final String syncKey10 = "";
    private static final String syncKey11 = "";
    private static final String syncKey12 = "";
    private static final String syncKey13 = "";
    private static final String syncKey14 = "";
    private static final String syncKey15 = "";
    private static final String syncKey16 = "";
    private static final String syncKey17 = "";
    private static final String syncKey18 = "";
    private static final String syncKey19 = "";

    /**
     * Holds UI text, config keys, JSON field names and URLs, filled once in the static
     * initializer; callers index it by position, so entries must not be reordered.
     */
    private static final String[] STRINGS;

    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", ""
        };
        // Every entry is decoded at class load, so the table is ready before any instance exists.
        STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            STRINGS[index] = decode(encoded[index]);
        }
    }

    // Reverses the XOR mask applied to the string table
    private static String decode(String value) {
        // Works on a copy of the characters; the key depends only on the position modulo 5, so the
        // same mask repeats every five characters and the output keeps the input's length.
        char[] chars = value.toCharArray();
        for (int pos = 0; pos < chars.length; pos++) {
            int key;
            switch (pos % 5) {
                case 0:
                    key = 2;
                    break;
                case 1:
                    key = 8;
                    break;
                case 2:
                    key = 111;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ key);
        }
        // Interning lets equal decoded strings share one instance.
        return new String(chars).intern();
    }
    
    /**
     * Runs the blocking network call on the calling thread and moves to the event thread only for
     * the merge and dialog; an IOException or an unreadable version ends the check silently with
     * no dialog.
     */
    public void open() {
        // The local list and stored version are captured before the network call, so the later
        // merge compares against this snapshot.
        scriptList.loadAll();
        List<Script> scripts = scriptList.getScripts();
        
        // May be null when no version has been stored yet; mergeScripts then treats it as version
        // 0.
        Integer oldVersion = ApplicationState.getChartConfig().readInteger(STRINGS[0]);
        
        try {
            onlineVersion = fetchOnlineVersion();
        } catch (IOException ex) {
            return;
        }
        
        if (onlineVersion == null) {
            return;
        }
        
        // Show update form once we're back on the EDT
        Runnable showUpdateDialog = () -> {
            // Runs after open has returned, using the snapshot captured above.
            mergeScripts(oldVersion, scripts);
        };
    
        SwingUtilities.invokeLater(showUpdateDialog);
    }
    
    /**
     * Matches each downloaded script to a local one and records it in scriptModel as kept,
     * replaced or added, marking matched scripts persistent. IO or JSON failures are logged and
     * leave whatever changes were already recorded.
     */
    private void mergeScripts(Integer value, List<Script> originalScripts) {
        try {
            List<Script> newScripts;
            
            // Only fetch when the local scripts are older than the online version
            if (value == null || value < onlineVersion) {
                // Fix the version if not set, ensures first run will get all scripts
                if (value == null) {
                    value = 0;
                }
                // Asks for scripts newer than the local version: with stored 3 and online 5 the
                // request carries 3, while stored 5 and online 5 never reaches this line.
                newScripts = fetchScripts(value);
                
                // An empty result means nothing to review, so no dialog is built.
                if (newScripts.isEmpty()) {
                    return;
                }
                
                JDialog dialog = new JDialog(ApplicationState.getMainApp());
                
                dialog.setTitle(STRINGS[27]);
                
                header = new JXHeader();
                header.setTitle(STRINGS[21]);
                header.setDescription(STRINGS[29]);
                header.setMinimumSize(new Dimension(200, 100));
                
                // The second argument is the layout constraint for the dialog's BorderLayout
                // content pane; add(this) without one places the panel in the center.
                dialog.add(header, STRINGS[26]);
                
                getTable().setModel(scriptModel);
                
                dialog.add(this);
                
                dialog.setSize(800, 400);
                dialog.setLocationRelativeTo(null);
                
                // JDialog is modeless by default, so setVisible returns at once and the loop below
                // fills scriptModel while the dialog is already showing.
                dialog.setVisible(true);
                
                for (Script newScript : newScripts) {
                    // Names with either of two prefixes only trigger a console message; those
                    // scripts are still merged below.
                    if (newScript.getName().startsWith(STRINGS[19])) {
                        System.out.println(STRINGS[23]);
                    } else if (newScript.getName().startsWith(STRINGS[16])) {
                        System.out.println(STRINGS[23]);
                    }

                    for (Script oldScript : originalScripts) {
                        Integer oldId = oldScript.getUniqueScriptId();

                        // Local scripts that already carry a unique id are matched by that id
                        // alone; continue skips the id and name rules below, and scanning goes on
                        // through the rest of the list.
                        if (oldId > 0) {
                            if (newScript.getUniqueScriptId().equals(oldScript.getUniqueScriptId())) {
                                newScript.setId(oldScript.getId());
                                // When the local script's changedToOnlineVersion flag is set, it
                                // becomes a separate record: id cleared, not persistent, name
                                // prefixed, unique id 0, so saving it inserts a copy while
                                // newScript takes over the original id.
                                if (oldScript.getChangedToOnlineVersion()) {
                                    oldScript.setId(null);
                                    oldScript.setPersistent(false);
                                    oldScript.setName(STRINGS[2] + oldScript.getName());
                                    oldScript.setUniqueScriptId(0);
                                    scriptModel.addChange(newScript, oldScript, STRINGS[3]);
                                    changed = true;
                                } else {
                                    scriptModel.addChange(newScript, oldScript, STRINGS[1]);
                                }
                                // Marking the incoming script persistent keeps it from being
                                // listed again as an addition below.
                                newScript.setChangedToOnlineVersion(false);
                                newScript.setPersistent(true);
                            }
                            
                            continue;
                        }

                        // Local scripts without a unique id are matched by database id, or further
                        // down by name, to one specific online unique id and then compared with a
                        // reference text.
                        oldId = oldScript.getId();
                        
                        // A local script that was never saved has no id to match on.
                        if (oldId == null) {
                            continue;
                        } else if (oldScript.getId() == 1 && newScript.getUniqueScriptId() == 4) {
                            syncScriptState(syncKey1, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 2 && newScript.getUniqueScriptId() == 2) {
                            syncScriptState(syncKey2, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 3 && newScript.getUniqueScriptId() == 1) {
                            syncScriptState(syncKey3, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 4 && newScript.getUniqueScriptId() == 3) {
                            syncScriptState(syncKey4, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 8 && newScript.getUniqueScriptId() == 5) {
                            syncScriptState(syncKey5, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 9 && newScript.getUniqueScriptId() == 6) {
                            syncScriptState(syncKey6, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 11 && newScript.getUniqueScriptId() == 7) {
                            syncScriptState(syncKey7, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 12 && newScript.getUniqueScriptId() == 8) {
                            syncScriptState(syncKey8, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 15 && newScript.getUniqueScriptId() == 9) {
                            syncScriptState(syncKey9, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 30 && newScript.getUniqueScriptId() == 10) {
                            syncScriptState(syncKey10, oldScript, newScript);
                            break;
                        } else if (oldScript.getId() == 24 && newScript.getUniqueScriptId() == 17) {
                            syncScriptState(syncKey11, oldScript, newScript);
                            break;
                        } else if (STRINGS[25].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 25) {
                            syncScriptState(syncKey12, oldScript, newScript);
                            break;
                        } else if (STRINGS[24].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 18) {
                            syncScriptState(syncKey13, oldScript, newScript);
                            break;
                        } else if (STRINGS[32].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 19) {
                            syncScriptState(syncKey14, oldScript, newScript);
                            break;
                        } else if (STRINGS[31].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 20) {
                            syncScriptState(syncKey15, oldScript, newScript);
                            break;
                        } else if (STRINGS[17].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 21) {
                            syncScriptState(syncKey16, oldScript, newScript);
                            break;
                        } else if (STRINGS[18].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 22) {
                            syncScriptState(syncKey17, oldScript, newScript);
                            break;
                        } else if (STRINGS[30].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 23) {
                            syncScriptState(syncKey18, oldScript, newScript);
                            break;
                        } else if (STRINGS[22].equals(oldScript.getName()) && newScript.getUniqueScriptId() == 24) {
                            syncScriptState(syncKey19, oldScript, newScript);
                            break;
                        }
                    }
                    
                    // A script still not persistent found no local counterpart and is recorded as
                    // an addition with no old script.
                    if (!newScript.isPersistent()) {
                        scriptModel.addChange(newScript, null, STRINGS[28]);
                        newScript.setChangedToOnlineVersion(false);
                    }
                }
            }
        } catch (IOException ex) {
            // Either failure is logged; a dialog already shown keeps the changes recorded so far.
            Logger.getLogger(ScriptUpdater.class.getName()).log(Level.SEVERE, null, ex);
        } catch (JSONException ex) {
            Logger.getLogger(ScriptUpdater.class.getName()).log(Level.SEVERE, null, ex);
        }
       
        // Appends a note to the header when any local copy was detached.
        if (changed) {
            header.setDescription(header.getDescription() + STRINGS[20]);
        }
    }

    /**
     * newScript always inherits the local id, and the local text is compared with the given
     * reference text. A match records a plain replacement; a mismatch detaches the local script as
     * mergeScripts does, so the user's edits survive as a renamed copy. Either way newScript
     * becomes persistent and is not also listed as an addition.
     */
    private void syncScriptState(String string, Script oldScript, Script newScript) {
        newScript.setId(oldScript.getId());
        if (string.equals(oldScript.getScript())) {
            // Local script still matches the shipped source
            scriptModel.addChange(newScript, oldScript, STRINGS[1]);
            newScript.setPersistent(true);
            
            return;
        }
        
        oldScript.setPersistent(false);
        oldScript.setId(null);
        oldScript.setName(STRINGS[2] + oldScript.getName());
        oldScript.setUniqueScriptId(0);
        scriptModel.addChange(newScript, oldScript, STRINGS[3]);
        changed = true;

        newScript.setPersistent(true);
    }
    
    /**
     * Runs the merge on the given instance without open; whenever value is non-null the comparison
     * needs the instance's onlineVersion already set.
     */
    static void runMerge(ScriptUpdater updater, Integer value, List<Script> originalScripts) {
        updater.mergeScripts(value, originalScripts);
    }

    private void reset() {
        
    }
    
    /**
     * The request URL is a base from the table with the local version appended, so version 3
     * appends 3.
     */
    private List<Script> fetchScripts(Integer value) throws IOException, JSONException {
        URL url = new URL(STRINGS[33] + value);
        URLConnection connection = url.openConnection(ProxySettingsPanel.resolveProxy());
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        // Only the first line of the response is parsed, so the JSON array must arrive on a single
        // line.
        JSONArray scripts = new JSONArray(reader.readLine());

        return parseScripts(scripts);
    }

    /**
     * A missing required field or an element that is not an object throws and aborts the whole
     * list.
     */
    private List<Script> parseScripts(JSONArray objs) throws JSONException {
        List<Script> tmp = new ArrayList<>();

        for (int i = 0; i < objs.length(); i++) {
            JSONObject obj = (JSONObject) objs.get(i);

            Script script = new Script();

            script.setName(obj.getString(STRINGS[13]));
            script.setScript(obj.getString(STRINGS[12]));
            // Numeric fields are read as long and narrowed to int.
            script.setType((int) obj.getLong(STRINGS[8]));
            script.setDescription(obj.optString(STRINGS[7]));
            script.setRevision((int) obj.getLong(STRINGS[6]));
            // Category falls back to null when absent, while the description falls back to the
            // library default.
            script.setCategory(obj.optString(STRINGS[10], null));
            // The core flag is cast directly, so the JSON value must be a boolean.
            script.setCoreScript((Boolean) obj.get(STRINGS[11]));
            script.setUniqueScriptId((int) obj.getLong(STRINGS[9]));

            Double minVer = obj.getDouble(STRINGS[5]);

            // Scripts whose minimum version exceeds UpdateChecker.requiredVersion are dropped:
            // with 2.0 required, a script needing 2.5 is skipped and one needing 1.5 is kept.
            if (UpdateChecker.requiredVersion >= minVer) {
                tmp.add(script);
            }
        }

        return tmp;
    }

    /**
     * Reads the first line of the version resource; an empty response or a line that is not a
     * plain integer yields null, which open treats as nothing to do.
     */
    private Integer fetchOnlineVersion() throws IOException {
        URL url = new URL(STRINGS[4]);
        URLConnection connection = url.openConnection(ProxySettingsPanel.resolveProxy());
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

        String str = reader.readLine();

        if (str == null) {
            return null;
        }

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    void applyChanges(ActionEvent e) {
        // Each pair saves the old script, when there is one, before the new one, so a detached
        // copy is stored as its own record.
        for (TradePair pair : scriptModel.getChanges()) {
            if (pair.getSecond() != null) {
                scriptList.save(pair.getSecond());
            }
            scriptList.save(pair.getFirst());
        }
        
        ApplicationState.getMainApp().refresh();
        // Storing onlineVersion means the next open compares against it and fetches only newer
        // scripts.
        ApplicationState.getChartConfig().setValue(STRINGS[0], onlineVersion + "");
        
        ((JDialog)getRootPane().getParent()).dispose();
        
        // Shows a confirmation once the dialog has been disposed.
        ApplicationState.getMainApp().showInfo(STRINGS[14], STRINGS[15]);
    }
}
