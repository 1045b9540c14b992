// Stand-in for the Meta Audience Network SDK, which is not served here: a failed load.
package com.facebook.ads;

public class AdError {
}
