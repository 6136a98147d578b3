package ixnenia.activation;

import java.util.regex.Pattern;

/**
 * Syntax check of an e-mail address.
 */
class EmailValidator {

    private static final Pattern ADDRESS = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    /** True if the text looks like name@domain.tld. */
    static boolean isValid(String email) {
        return email != null && ADDRESS.matcher(email).matches();
    }
}
