// Stand-in for Firebase's InstanceIdResult: the push token of a successful instance id request.
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
