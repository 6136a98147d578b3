/*
 * Bean holding proxy host, port, type, selection and credentials. Only setPort, setType and
 * setSelectedProxy fire property-change events to registered listeners, keyed by entries of
 * keyNames. Host, user name, password and the auth flag change without events, so listeners never
 * hear of them.
 */
package ixnenia.feed;

import com.jgoodies.binding.beans.ExtendedPropertyChangeSupport;

import java.beans.PropertyChangeListener;

public class ProxySettings {
    private String host;
    private long port = 0;
    private String userName;
    private String password;
    private String type;
    private String selectedProxy;
    private boolean proxyAuthEnabled;
    /**
     * Uses this bean as the source of every fired change event.
     */
    private ExtendedPropertyChangeSupport changeSupport = new ExtendedPropertyChangeSupport(this);
    private static final String[] keyNames = {"", "", ""};


    public void addPropertyChangeListener(PropertyChangeListener l) {
        changeSupport.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changeSupport.removePropertyChangeListener(l);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;

    }

    public long getPort() {
        return port;
    }

    public void setPort(long port) {
        // Fires before assigning, so a listener calling getPort during the event still sees the
        // old value. The longs are boxed because events carry Objects.
        changeSupport.firePropertyChange(keyNames[2], Long.valueOf(this.port), Long.valueOf(port));
        this.port = port;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String proxyType) {
        String ov = this.type;
        this.type = proxyType;
        // Unlike setPort, this assigns first, so listeners reading getType see the new value.
        changeSupport.firePropertyChange(keyNames[0], ov, proxyType);
    }

    public boolean getProxyAuthEnabled() {
        return proxyAuthEnabled;
    }

    public void setProxyAuthEnabled(boolean value) {
        this.proxyAuthEnabled = value;
    }

    public String getSelectedProxy() {
        return selectedProxy;
    }

    public void setSelectedProxy(String proxyType) {
        String ov = this.selectedProxy;
        this.selectedProxy = proxyType;
        changeSupport.firePropertyChange(keyNames[1], ov, proxyType);
    }
}
