/*
 * Contract for a host: five no-argument OnF callbacks, a title setter, and a show/hide pair for a
 * loading state.
 */
package com.draletor.ariana.interfaces;

public interface IFragmentListener {

    void OnFAboutUs();

    void OnFIntroduction();

    void OnFAccount();

    void OnFSupport();

    void OnFInbox();

    void setTitle(String title);

    void showLoading();

    void hideLoading();
}
