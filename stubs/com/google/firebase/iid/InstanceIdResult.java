// Stand-in for Firebase instance id (com.google.firebase.iid), whose token comes from Google's servers:
// here the token is made on the device and kept per install.
package com.google.firebase.iid;

/** What FirebaseInstanceId.getInstanceId() completes with. */
public interface InstanceIdResult {
    String getToken();
}
