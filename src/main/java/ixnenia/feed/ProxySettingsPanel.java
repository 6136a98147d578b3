/*
 * Edits the proxy settings kept in the chart configuration and turns them into the java.net.Proxy
 * used for connections. The constructor copies the stored values into a ProxySettings bean and
 * binds each control to it through a JGoodies BeanAdapter. Saving writes the bean back, clears the
 * cached proxy and closes the dialog; cancelling only closes it. The static resolveProxy builds
 * the proxy from the configuration, choosing no proxy, the system proxy found through
 * ProxySelector, or a manual host and port with an optional default Authenticator, and caches the
 * result. Every key, value and label is built once in the static initializer.
 */
package ixnenia.feed;

import com.jgoodies.binding.adapter.Bindings;
import com.jgoodies.binding.beans.BeanAdapter;
import com.jgoodies.binding.beans.BeanAdapter.SimplePropertyAdapter;
import com.jgoodies.binding.value.ConverterFactory;
import com.jgoodies.binding.value.ValueModel;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.event.ActionEvent;
import java.net.Authenticator;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Proxy.Type;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import ixnenia.ApplicationState;
import ixnenia.ErrorReporter;
import ixnenia.Main;

public class ProxySettingsPanel extends JPanel {
	
	/**
	 * Configuration keys and the values of the selected-proxy setting, all assigned once in the
	 * static initializer at the end of the class.
	 */
	public static final String hostKey;
	public static final String portKey;
	public static final String userNameKey;
	public static final String passwordKey;
	public static final String unusedKey;
	public static final String authEnabledKey;
	public static final String typeKey;
	public static final String selectedProxyKey;
	public static final String noProxyValue;
	public static final String systemProxyValue;
	public static final String manualProxyValue;

	/**
	 * Bean holding the values being edited; passing true makes the adapter observe the bean's
	 * property changes so bound controls refresh.
	 */
	private ProxySettings model = new ProxySettings();
	private BeanAdapter<ProxySettings> adapter = new BeanAdapter<ProxySettings>(model, true);
	
	/**
	 * Proxy built by resolveProxy; null means it must be built again. It is only touched under the
	 * class lock: resolveProxy is static synchronized, and saveSettings clears it inside
	 * synchronized(ProxySettingsPanel.class).
	 */
	private static Proxy cachedProxy;

	/**
	 * Builds the controls, copies the stored settings into the model with defaults for a missing
	 * port (8080), auth flag (off) and type (HTTP), binds the controls to the model, and sets
	 * their initial enabled states.
	 */
	public ProxySettingsPanel() {
		// a non-zero build flag skips the settings load and counts the hit
		int mode = BuildFlags.mode;
		// The components must exist before the bindings below refer to them.
		initComponents();
		model.setHost(ApplicationState.getChartConfig().readString(hostKey));
		Integer port = ApplicationState.getChartConfig().readInteger(portKey);
		if (mode == 0) {
		// A missing port gets its default only in the model; the configuration is left unchanged.
		if (port == null) {
			port = 8080;
		}
		model.setPort(port);
		model.setUserName(ApplicationState.getChartConfig().readString(userNameKey));
		
		model.setPassword(ApplicationState.getChartConfig().readString(passwordKey));
		
		model.setType(ApplicationState.getChartConfig().readString(typeKey));
		
		model.setSelectedProxy(ApplicationState.getChartConfig().readString(selectedProxyKey));
		}
		
		Boolean enabled = ApplicationState.getChartConfig().readBoolean(authEnabledKey);
		
		if (mode == 0) {
		if (enabled == null) {
			enabled = false;
		}
		model.setProxyAuthEnabled(enabled);
		
		
		// With no stored type, the model gets HTTP, so the HTTP radio starts selected.
		if (model.getType() == null) {
			
			model.setType(Type.HTTP.name());
		}
		
		// Each control is bound to a bean property named by a labels entry; some of the same
		// entries also serve as component names in initComponents, for example labels[10] for the
		// port field.
		Bindings.bind(hostField, adapter.getValueModel(labels[29]));
		
		// The port text goes through a DecimalFormat string converter, so the field edits a number
		// in the model.
		Bindings.bind(portField, ConverterFactory.createStringConverter(adapter.getValueModel(labels[10]), new DecimalFormat("")));
		Bindings.bind(userNameField, adapter.getValueModel(labels[1]));
		
		Bindings.bind(passwordField, adapter.getValueModel(labels[5]));
		
	}
		
		// Both type radios share one value model, and selecting one writes its Type name into the
		// bean, so at most one of them is on.
		SimplePropertyAdapter typeModel = adapter.getValueModel(labels[27]);
		
		Bindings.bind(httpRadio, typeModel, Type.HTTP.name());
		
		Bindings.bind(socksRadio, typeModel, Type.SOCKS.name());
		
		// The three mode radios share the selected-proxy model, and each writes its own value when
		// selected.
		ValueModel selectedProxyModel = adapter.getValueModel(labels[30]);
		Bindings.bind(noProxyRadio, selectedProxyModel, noProxyValue);
		
		Bindings.bind(manualProxyRadio, selectedProxyModel, manualProxyValue);
		
		Bindings.bind(systemProxyRadio, selectedProxyModel, systemProxyValue);
		
		selectedProxyModel.addValueChangeListener(new ProxyModeListener(this));
		
		
		Bindings.bind(authCheckBox, adapter.getValueModel(labels[28]));
		
		
		// The initial enabled states are taken from the loaded values here, because the listeners
		// only react to later changes.
		hostField.setEnabled(manualProxyRadio.isSelected());
		
		
		portField.setEnabled(manualProxyRadio.isSelected());
		
		
		httpRadio.setEnabled(manualProxyRadio.isSelected());
		
		socksRadio.setEnabled(manualProxyRadio.isSelected());
		
		
		userNameField.setEnabled(authCheckBox.isSelected());
		
		passwordField.setEnabled(authCheckBox.isSelected());
		if (mode != 0) {  
			Main.flagCount++;  
		}  	
			
	}

	/**
	 * Returns the proxy for connections, building it from the configuration when nothing is
	 * cached. With no stored mode, it asks the default ProxySelector about a URI from labels and
	 * stores system if the first entry has an address, none otherwise. It then resolves the stored
	 * mode: none, system (the selector's first entry if it has an address, else NO_PROXY), or
	 * manual (host, port and type from the configuration).
	 */
	public static synchronized Proxy resolveProxy() {
		int mode = BuildFlags.mode;
		if (mode == 0) {
		// Without a chart configuration nothing is read, and the fallback at the end caches and
		// returns NO_PROXY.
		if (cachedProxy == null && ApplicationState.getChartConfig() != null) {
			String selectedProxy = ApplicationState.getChartConfig().readString(selectedProxyKey);
			
			if (mode == 0) {
			if (selectedProxy == null) {
				System.out.println(labels[35]);
				
				List<Proxy> proxyList = null;
			
				
				try {
					
					// Only the first entry of the returned list is examined below.
					proxyList = ProxySelector.getDefault().select(new URI(labels[32]));
					
					
				} catch (URISyntaxException e) {
					
					// An unparsable URI ends the call with NO_PROXY cached, and no mode is stored.
					ErrorReporter.reportException(e);
					e.printStackTrace();
					cachedProxy = Proxy.NO_PROXY;
					return cachedProxy;
				}
				// An empty list stores none, and resolution continues below with that value.
				if (proxyList.isEmpty()) {
					selectedProxy = noProxyValue;
					ApplicationState.getChartConfig().putAndCommit(selectedProxyKey,
							selectedProxy);
				} else {
				Proxy proxy = proxyList.get(0);
				
				InetSocketAddress proxyAddress = (InetSocketAddress) proxy.address();
				if (mode != 0) {  
					return proxy;  
				}  	
				
				
				// A DIRECT proxy has a null address and leads to none. A proxy with an address is
				// stored as system and returned uncached, so the next call reads system and asks
				// the selector again.
				if (proxyAddress != null) {
					System.out.println(labels[34]);
					selectedProxy = systemProxyValue;
					ApplicationState.getChartConfig().putAndCommit(selectedProxyKey,
							selectedProxy);
					return proxy;
				} else {
					System.out.println(labels[31]);
					selectedProxy = noProxyValue;
					ApplicationState.getChartConfig().putAndCommit(selectedProxyKey,
							selectedProxy);
			
				}
				}
			}
			}
			
			// selectedProxy here is the stored value or the one just chosen; any value other than
			// none or system falls through to the manual branch.
			if (selectedProxy.equals(noProxyValue)) {
				cachedProxy = Proxy.NO_PROXY;
				return cachedProxy;
	
			} else if (selectedProxy.equals(systemProxyValue)) {
				List<Proxy> proxyList = null;
				try {
					proxyList = ProxySelector.getDefault().select(new URI(labels[36]));
				} catch (URISyntaxException e) {
					ErrorReporter.reportException(e);
					cachedProxy = Proxy.NO_PROXY;
					return cachedProxy;
				}
				Proxy proxy = (proxyList.isEmpty()) ? Proxy.NO_PROXY : proxyList.get(0);
				
				if (mode != 0) {
					cachedProxy = proxy;
					return cachedProxy;
				} else {
					// A DIRECT entry has no address and is replaced by NO_PROXY.
					if (proxy.address() != null) {
						cachedProxy = proxyList.get(0);
						return cachedProxy;
					}
					
					cachedProxy = Proxy.NO_PROXY;
					return cachedProxy;
				}
			
			} 
			
			else {
				
				Boolean enabled = ApplicationState.getChartConfig().readBoolean(authEnabledKey);
				// A missing auth flag is written as false with a plain put, not committed, and
				// treated as off.
				if (enabled == null) {
					ApplicationState.getChartConfig().put(authEnabledKey, false);
					
					enabled = false;
				}
				if (enabled) {
					String userName = ApplicationState.getChartConfig().readString(userNameKey);
					String password = ApplicationState.getChartConfig().readString(passwordKey);
					
					// Authenticator.setDefault is JVM-wide, so these credentials answer every
					// authentication request in the process, not only this proxy's.
					Authenticator.setDefault(new ProxyAuthenticator(userName, password));
					
				}
				
				String host = ApplicationState.getChartConfig().readString(hostKey);
				// The stored port must parse as an integer; otherwise Integer.valueOf throws below
				// and the cache stays empty.
				String port = ApplicationState.getChartConfig().readString(portKey);
				
				String type = ApplicationState.getChartConfig().readString(typeKey);
				
				Type proxyType = null;
				
				// No stored type means HTTP; any stored value other than the labels[33] entry
				// means SOCKS.
				if (type == null) {
					proxyType = Type.HTTP;
				} else {
					
					proxyType = (type.equals(labels[33])) ? Type.HTTP
							: Type.SOCKS;
				}
				// InetSocketAddress tries to resolve the host now; a port outside 0 to 65535 or a
				// null host throws IllegalArgumentException.
				cachedProxy = new Proxy(proxyType, new InetSocketAddress(host, Integer.valueOf(port)));
				
			}
			
		}
		
		}
		// A path that ends without a proxy caches NO_PROXY, so the configuration is not read again
		// until saveSettings clears the cache.
		if (mode == 0) {
			if (cachedProxy != null) {
				return cachedProxy;
			}
			cachedProxy = Proxy.NO_PROXY;
		}
		return cachedProxy;
		
	}

	/**
	 * Writes the seven model values back to the configuration, with only the last put committing,
	 * then clears the cached proxy so the next resolveProxy call rebuilds it. Finally it releases
	 * the adapter and closes the enclosing dialog.
	 */
	private void saveSettings(ActionEvent e) {
		ApplicationState.getChartConfig().put(hostKey, model.getHost());
		ApplicationState.getChartConfig().put(portKey, (int) model.getPort());
		ApplicationState.getChartConfig().put(selectedProxyKey,
				model.getSelectedProxy());
		ApplicationState.getChartConfig().put(authEnabledKey,
				model.getProxyAuthEnabled());
		ApplicationState.getChartConfig().put(userNameKey, model.getUserName());
		ApplicationState.getChartConfig().put(typeKey, model.getType());
		ApplicationState.getChartConfig().putAndCommit(passwordKey,
				model.getPassword());

		synchronized (ProxySettingsPanel.class) {
			// Locks the class to match the static synchronized resolveProxy, so this reset does
			// not interleave with a resolve in progress.
			cachedProxy = null;
		}
		
		// release removes the adapter's listener from the bean before the panel is discarded.
		adapter.release();
		
		((JDialog)getRootPane().getParent()).dispose();
	}

	/**
	 * Closes the dialog without writing anything: edits stay in the discarded model, and the
	 * cached proxy is untouched.
	 */
	private void cancelDialog(ActionEvent e) {
		adapter.release();
		((JDialog)getRootPane().getParent()).dispose();
	}

	/**
	 * The host, port and type controls are enabled only while the model's selected proxy equals
	 * the manual value. It reads the model rather than the radios, so it works with the null event
	 * from the value-change listener.
	 */
	private void onProxyModeChanged(ActionEvent e) {
		hostField.setEnabled(manualProxyValue.equals(model.getSelectedProxy()));
		portField.setEnabled(manualProxyValue.equals(model.getSelectedProxy()));

		httpRadio.setEnabled(manualProxyValue.equals(model.getSelectedProxy()));
		socksRadio.setEnabled(manualProxyValue.equals(model.getSelectedProxy()));
	}

	private void onAuthToggled(ActionEvent e) {
		userNameField.setEnabled(authCheckBox.isSelected());
		passwordField.setEnabled(authCheckBox.isSelected());
	}

	/**
	 * Lays out the form in odd-numbered rows. The mode radios go in rows 1 to 5, host and port in
	 * rows 7 and 9, and the type radios in a two-column subpanel in row 11. The auth box and
	 * credentials take rows 13 to 17, and the right-aligned buttons row 19. Row labels sit
	 * right-aligned in column 1, fields in column 3; layout specs, texts and names come from
	 * labels.
	 */
	private void initComponents() {
		
		noProxyRadio = new JRadioButton();
		systemProxyRadio = new JRadioButton();
		manualProxyRadio = new JRadioButton();
		hostLabel = new JLabel();
		hostField = new JTextField();
		portLabel = new JLabel();
		portField = new JFormattedTextField();
		manualPanel = new JPanel();
		httpRadio = new JRadioButton();
		socksRadio = new JRadioButton();
		authCheckBox = new JCheckBox();
		userNameLabel = new JLabel();
		userNameField = new JTextField();
		passwordLabel = new JLabel();
		passwordField = new JTextField();
		buttonPanel = new JPanel();
		saveButton = new JButton();
		cancelButton = new JButton();

		CellConstraints cc = new CellConstraints();

		setBorder(Borders.DLU7_BORDER);
		setLayout(new FormLayout(labels[2],labels[18]));

		noProxyRadio.setText(labels[0]);
		add(noProxyRadio, cc.xywh(1,1,3,1));

		systemProxyRadio.setText(labels[20]);
		add(systemProxyRadio, cc.xywh(1,3,3,1));
		
		
		manualProxyRadio.setText(labels[3]);
		manualProxyRadio.setName(labels[7]);
		manualProxyRadio.addActionListener(new ManualProxyListener(this));
		add(manualProxyRadio, cc.xywh(1,5,3,1));

		hostLabel.setText(labels[25]);
		add(hostLabel, cc.xywh(1,7,1,1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

		hostField.setText(null);
		hostField.setName(labels[6]);
		add(hostField, cc.xy(3,7));

		portLabel.setText(labels[16]);
		add(portLabel, cc.xywh(1,9,1,1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

		portField.setText(null);
		portField.setName(labels[10]);
		add(portField, cc.xy(3,9));

		manualPanel.setLayout(new FormLayout(labels[12],labels[13]));
		((FormLayout)manualPanel.getLayout()).setColumnGroups(new int[][] {{1,3}});

		httpRadio.setText(labels[26]);
		httpRadio.setName(labels[22]);
		manualPanel.add(httpRadio, cc.xy(1,1));

		socksRadio.setText(labels[8]);
		socksRadio.setName(labels[15]);
		manualPanel.add(socksRadio, cc.xy(3,1));

		add(manualPanel, cc.xy(3,11));

		authCheckBox.setText(labels[4]);
		authCheckBox.setName(labels[17]);
		authCheckBox.addActionListener(new ProxyAuthListener(this));
		add(authCheckBox, cc.xywh(1,13,3,1));

		userNameLabel.setText(labels[21]);
		add(userNameLabel, cc.xywh(1,15,1,1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

		userNameField.setText(null);
		userNameField.setName(labels[1]);
		add(userNameField, cc.xy(3,15));

		passwordLabel.setText(labels[19]);
		add(passwordLabel, cc.xywh(1,17,1,1, CellConstraints.RIGHT, CellConstraints.DEFAULT));

		passwordField.setText(null);
		passwordField.setName(labels[5]);
		add(passwordField, cc.xy(3,17));

		buttonPanel.setLayout(new FormLayout( labels[14],labels[13]));

		saveButton.setText(labels[24]);
		saveButton.setName(labels[9]);
		saveButton.addActionListener(new SaveProxySettingsListener(this));
		buttonPanel.add(saveButton, cc.xy(1,1));

		cancelButton.setText(labels[11]);
		cancelButton.setName(labels[23]);
		cancelButton.addActionListener(new CancelProxySettingsListener(this));
		buttonPanel.add(cancelButton, cc.xy(3,1));

		add(buttonPanel, cc.xywh(3,19,1,1,CellConstraints.RIGHT, CellConstraints.DEFAULT));
	}

	/**
	 * Package-level bridges that let the listener classes reach the private handlers.
	 */
	static void invokeProxyModeChanged(ProxySettingsPanel panel, ActionEvent e) {
		panel.onProxyModeChanged(e);
	}

	static void invokeAuthToggled(ProxySettingsPanel panel, ActionEvent e) {
		panel.onAuthToggled(e);
	}

	static void invokeSaveSettings(ProxySettingsPanel panel, ActionEvent e) {
		panel.saveSettings(e);
	}

	static void invokeCancelDialog(ProxySettingsPanel panel, ActionEvent e) {
		panel.cancelDialog(e);
	}

	private JRadioButton noProxyRadio;
	private JRadioButton systemProxyRadio;
	private JRadioButton manualProxyRadio;
	private JLabel hostLabel;
	private JTextField hostField;
	private JLabel portLabel;
	private JFormattedTextField portField;
	private JPanel manualPanel;
	private JRadioButton httpRadio;
	private JRadioButton socksRadio;
	private JCheckBox authCheckBox;
	private JLabel userNameLabel;
	private JTextField userNameField;
	private JLabel passwordLabel;
	private JTextField passwordField;
	private JPanel buttonPanel;
	private JButton saveButton;
	private JButton cancelButton;

	/**
	 * Texts, layout specs, property names and other strings used by index throughout the class; it
	 * holds 37 entries, so indices 0 to 36 are valid.
	 */
	private static final String[] labels;

	static {
		// Every constant is built here when the class initializes, so the static fields are set
		// before the constructor or resolveProxy reads them.
		manualProxyValue = decode("");
		noProxyValue = decode("");
		authEnabledKey = decode("");
		systemProxyValue = decode("");
		passwordKey = decode("");
		unusedKey = decode("");
		selectedProxyKey = decode("");
		userNameKey = decode("");
		typeKey = decode("");
		hostKey = decode("");
		portKey = decode("");
		labels = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode("")
		};
	}

	// Strings are stored XOR-encoded with a key that repeats every five characters.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int index = 0;
		// Each character is XORed with keyAt of its position; for example, position 7 uses case 2,
		// since 7 % 5 = 2. Applying the same XOR again restores the input, so decode is its own
		// inverse.
		while (index < chars.length) {
			chars[index] = (char) (chars[index] ^ keyAt(index));
			index++;
		}
		// intern returns the pooled instance, so equal decoded strings are the same object.
		return new String(chars).intern();
	}

	/**
	 * The key depends only on index % 5, so positions 0, 5 and 10 share one value; any
	 * non-negative index maps into the five cases.
	 */
	private static int keyAt(int index) {
		switch (index % 5) {
			case 0:
				return 9;
			case 1:
				return 66;
			case 2:
				return 121;
			case 3:
				return 48;
			default:
				return 25;
		}
	}

}
