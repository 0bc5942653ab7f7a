// Stand-in for the ad service's AdRequest: a plain request with nothing in it. Nothing goes to a network.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
