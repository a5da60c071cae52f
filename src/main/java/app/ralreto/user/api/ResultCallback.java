/*
 * Single-method callback interface through which code hands back one String result.
 */
package app.ralreto.user.api;

public interface ResultCallback {

    void onResult(String result);
}
