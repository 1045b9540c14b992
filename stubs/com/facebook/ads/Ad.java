// Stand-in for the Meta Audience Network SDK, which is not served here: the ad that a callback
// reports on.
package com.facebook.ads;

public interface Ad {
}
