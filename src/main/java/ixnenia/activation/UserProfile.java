/*
 * Holds the registration form's data: name, country, email, login, broker, data provider and
 * trading and data flags. As an AbstractValueModel it offers the whole profile as its value and
 * refuses to have that value replaced. Only setEmail and setUserName fire property change events,
 * so bound listeners are told of those two changes alone. The other setters just assign their
 * field. As a Validator it reports an error when the target's email is empty.
 */
package ixnenia.activation;

import com.jgoodies.binding.value.AbstractValueModel;
import com.jgoodies.common.base.Strings;
import com.jgoodies.validation.ValidationResult;
import com.jgoodies.validation.Validator;

/**
 * A presentation model for user profile information.
 */
public class UserProfile extends AbstractValueModel
    implements Validator<UserProfile> {

    private String firstName;
    private String lastName;
    private String country;
    private String email;

    private String userName;
    private String password;

    private String onlineBroker;
    private String dataProvider;

    private boolean eodData;
    private boolean realtimeData;

    private boolean stocks;
    private boolean options;
    private boolean features;
    private boolean forex;
    private boolean cfds;
    private boolean bonds;
    private boolean mutualFunds;

    /**
     * Text table used for an exception message, the toString result, two property names and the
     * validation message.
     */
    private static final String[] strings = {
        decode(""), decode(""), decode(""), decode(""), decode("")
    };



    // Strings are stored XOR-masked with a rotating five-value key
    private static String decode(String masked) {
        // Same scheme as the other decode routines, with its own masks; index 3 uses 3 % 5 = 3,
        // mask 75.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0: mask = 48; break;
                case 1: mask = 121; break;
                case 2: mask = 94; break;
                case 3: mask = 75; break;
                default: mask = 104; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }



    // Access to Bean Properties **********************************************

    public String getFirstName() {
        return firstName;
    }


    /**
     * Assigns without firing an event, unlike setEmail and setUserName, so bound views are not
     * told of this change.
     */
    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public String getLastName() {
        return lastName;
    }


    public void setLastName(String lastName) {
        this.lastName = lastName;
    }


    public String getCountry() {
        return country;
    }


    public void setCountry(String country) {
        this.country = country;
    }


    public String getEmail() {
        return email;
    }


    public void setEmail(String email) {
        // The old value is kept before assigning so the event can carry both old and new values.
        String oldEmail = this.email;
        this.email = email;
        // The event is fired under the property name strings[2].
        changeSupport.firePropertyChange(strings[2], oldEmail, email);
    }


    public String getUserName() {
        return userName;
    }


    public void setUserName(String userName) {
        String oldUserName = this.userName;
        this.userName = userName;
        // The event is fired under the property name strings[3].
        changeSupport.firePropertyChange(strings[3], oldUserName, userName);
    }


    public String getPassword() {
        return password;
    }


    public void setPassword(String password) {
        // The password is kept as a plain String field and fires no event.
        this.password = password;
    }


    public String getOnlineBroker() {
        return onlineBroker;
    }


    public void setOnlineBroker(String onlineBroker) {
        this.onlineBroker = onlineBroker;
    }


    public String getDataProvider() {
        return dataProvider;
    }


    public void setDataProvider(String dataProvider) {
        this.dataProvider = dataProvider;
    }


    public boolean isEodData() {
        return eodData;
    }


    public void setEodData(boolean eodData) {
        this.eodData = eodData;
    }


    public boolean isRealtimeData() {
        return realtimeData;
    }


    public void setRealtimeData(boolean realtimeData) {
        this.realtimeData = realtimeData;
    }


    public boolean isStocks() {
        return stocks;
    }


    public void setStocks(boolean stocks) {
        this.stocks = stocks;
    }


    public boolean isOptions() {
        return options;
    }


    public void setOptions(boolean options) {
        this.options = options;
    }


    public boolean isFeatures() {
        return features;
    }


    public void setFeatures(boolean features) {
        this.features = features;
    }


    public boolean isForex() {
        return forex;
    }


    public void setForex(boolean forex) {
        this.forex = forex;
    }


    public boolean isCfds() {
        return cfds;
    }


    public void setCfds(boolean cfds) {
        this.cfds = cfds;
    }


    public boolean isBonds() {
        return bonds;
    }


    public void setBonds(boolean bonds) {
        this.bonds = bonds;
    }


    public boolean isMutualFunds() {
        return mutualFunds;
    }


    public void setMutualFunds(boolean mutualFunds) {
        this.mutualFunds = mutualFunds;
    }


    @Override
    public String toString() {
        // Returns fixed text from the table, not any field values.
        return strings[1];
    }


    @Override
    public Object getValue() {
        // The model's value is the profile itself, so a binding sees the whole object rather than
        // a single field.
        return this;
    }


    @Override
    public void setValue(Object newValue) {
        // Always throws, so the profile cannot be swapped through the value model; change it
        // through the setters.
        throw new UnsupportedOperationException(strings[0]);
    }


    @Override
    public ValidationResult validate(UserProfile target) {
        // Checks the target passed in, not this instance, and looks only at the email.
        ValidationResult result = new ValidationResult();
        // Strings.isEmpty is true for null or a zero-length string, so an email of "   " passes
        // this check.
        if( Strings.isEmpty(target.getEmail()) ) {
            result.addError(strings[4]);
        }
        return result;
    }

}
