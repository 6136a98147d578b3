/*
 * java.net.Authenticator that answers every credential request with the user name and password
 * given at construction, building a fresh char array on each call.
 */
package ixnenia.feed;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

final class ProxyAuthenticator extends Authenticator {
    final String userName;
    final String password;

    ProxyAuthenticator(String userName, String password) {
        this.userName = userName;
        this.password = password;
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(userName, password.toCharArray());
    }
}
