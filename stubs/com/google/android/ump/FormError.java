/*
 * Stand-in for Google's User Messaging Platform (consent SDK), which is not served here: the
 * consent form is a local dialog that stores the choice as TCF does.
 */
package com.google.android.ump;

public class FormError {
}
