package com.lf.commons.upload;

import java.net.Authenticator;
import java.net.PasswordAuthentication;

/**
 * An {@link Authenticator} that answers every authentication request
 * with a fixed login name and password.
 *
 */
public class UrlAuthenticator extends Authenticator {

    /** The login name. */
    private final String login;

    /** The password. */
    private final String password;


    /**
     * Creates a new authenticator.
     *
     * @param  login the login name to use.
     * @param  password the password to use.
     */
    public UrlAuthenticator(String login, String password) {
        super();
        this.login = login;
        this.password = password;
    }


    /**
     * Returns the login name and password.
     *
     * @return the credentials.
     */
    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(login, password.toCharArray());
    }
}
