// Stand-in for Play services' Api: only the type of LocationServices.API, which GoogleApiClient.Builder takes.
package com.google.android.gms.common.api;

public final class Api {
}
