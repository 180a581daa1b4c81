/* Stand-in for Facebook Audience Network (an ad service, not served here): no ad ever loads. */
package com.facebook.ads;

public interface Ad {
}
