package ixnenia.activation;

/**
 * The hidden strings of RegistrationPanel2.
 */
class RegistrationStrings {
    static final String[] strings = new String[44];
}
